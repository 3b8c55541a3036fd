/*
 * Installs two apps, launches the Launcher, and checks that both titles show on the home screen
 * and that tapping the Maps icon starts the Maps component.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void homeScreenShowsInstalledAppsAndATapStartsOne() {
        TestApps.install("com.example.mail", "Mail");
        ComponentName maps = TestApps.install("com.example.maps", "Maps");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        List<String> titles = TestApps.titles(launcher.getWindow().getDecorView());
        // Sorted because the test checks which titles show, not their order on screen.
        Collections.sort(titles);
        assertEquals(Arrays.asList("Mail", "Maps"), titles);

        // Each BubbleTextView whose text is Maps gets a click; the next started activity must then
        // be the component that install returned for Maps.
        for (BubbleTextView icon : TestApps.find(launcher.getWindow().getDecorView(), BubbleTextView.class)) {
            if (icon.getText().toString().equals("Maps")) {
                icon.performClick();
            }
        }
        assertEquals(maps, shadowOf(launcher).getNextStartedActivity().getComponent());
    }
}
