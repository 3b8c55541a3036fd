/*
 * Drives the launcher's app drawer end to end under Robolectric: opening it from the all-apps
 * button, scrolling its grid, jumping through the letter index, launching an app, and closing it
 * by back or home. Apps are installed through TestApps before the activity is built. The main
 * looper is idled after each action so that posted layout and scroll work runs before anything is
 * read.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.allapps.IndexerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {

    @Test
    public void allAppsButtonOpensSortedGridWhoseIndexJumpsToALetter() {
        List<String> sorted = new ArrayList<>();
        // Forty titles, A1, A2 up to T2, in the order the drawer should show them.
        for (char c = 'A'; c <= 'T'; c++) {
            sorted.add(c + "1");
            sorted.add(c + "2");
        }
        // Installs them in reverse, so the drawer's order cannot come from install order. App i
        // gets sorted.get(i), so E1, at index 8, belongs to com.example.app8.
        for (int i = sorted.size() - 1; i >= 0; i--) {
            TestApps.install("com.example.app" + i, sorted.get(i));
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = launcher.findViewById(R.id.apps_list_view);
        List<String> seen = new ArrayList<>();
        // Four pages of scrolling, each by one grid height. Every title is collected once, in the
        // order it is first seen.
        for (int page = 0; page < 4; page++) {
            for (String title : TestApps.titles(grid)) {
                if (!seen.contains(title)) {
                    seen.add(title);
                }
            }
            grid.scrollBy(0, grid.getHeight());
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(sorted, seen);

        IndexerView indexer = (IndexerView) launcher.findViewById(R.id.apps_indexer);
        // The indexer's fifth child is expected to be E. Touching just inside its top must scroll
        // the grid so that E1 is the first visible title.
        View letterE = indexer.getChildAt(4);
        indexer.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, indexer.getWidth() / 2f, letterE.getTop() + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("E1", TestApps.titles(grid).get(0));

        // E1 was installed as com.example.app8, so tapping the first visible icon must start that
        // package's Main activity.
        TestApps.find(grid, BubbleTextView.class).get(0).performClick();
        assertEquals(new ComponentName("com.example.app8", "com.example.app8.Main"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void backOrHomeClosesTheDrawer() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        View appsView = launcher.findViewById(R.id.apps_view);
        launcher.onClickAllAppsButton(null);
        // Back must hide the drawer without finishing the launcher activity.
        launcher.onBackPressed();
        assertFalse(appsView.isShown());
        assertFalse(launcher.isFinishing());

        launcher.onClickAllAppsButton(null);
        // A home intent, like the one the home key sends, must also hide the drawer.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertFalse(appsView.isShown());
    }
}
