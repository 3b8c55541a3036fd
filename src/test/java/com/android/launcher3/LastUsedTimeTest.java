/*
 * Checks that a last-used time written through LauncherModel survives a restart of the app state
 * and the Launcher, while an app that was never updated stays at 0.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastUsedTimeTest {

    /**
     * Reads the model that LauncherAppState holds at call time, so after the state is initialised
     * again the value comes from the new state.
     */
    private static long lastUsedTime(String packageName) {
        return LauncherAppState.getInstance().getModel().getAppMap().get(packageName).lastUsedTime;
    }

    @Test
    public void lastUsedTimeSurvivesARestart() {
        TestApps.install("com.example.mail", "Mail");
        TestApps.install("com.example.maps", "Maps");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        LauncherModel model = LauncherAppState.getInstance().getModel();
        // Only Maps gets a time (1234); Mail is left untouched as the control.
        model.updateLastUsedTime(launcher, model.getAppMap().get("com.example.maps"), 1234);

        // Initialising the app state again and building a second Launcher stand for the restart.
        LauncherAppState.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Launcher.class).setup();

        assertEquals(1234, lastUsedTime("com.example.maps"));
        assertEquals(0, lastUsedTime("com.example.mail"));
    }
}
