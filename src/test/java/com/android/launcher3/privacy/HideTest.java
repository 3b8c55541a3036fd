package com.android.launcher3.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;
import com.android.launcher3.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Hiding apps, photos and videos from the privacy centre, behind its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HideTest {

    @Before
    public void freshManager() throws Exception {
        Field instance = PrivacyManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the privacy centre, sets the password 1234 on the first visit, enters it later. */
    static PrivacyActivity unlock(String fragment) {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class,
                new android.content.Intent().putExtra("sKeyFragment", fragment)).setup().get();
        idle();
        int[] digits = {R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four};
        boolean first = PrivacyManager.getInstance().digitPassword == null;
        for (int round = first ? 2 : 1; round > 0; round--) {
            for (int id : digits) {
                activity.findViewById(id).performClick();
            }
            idle();
        }
        if (first) {
            ((android.widget.TextView) activity.findViewById(R.id.answer_input)).setText("pizza");
            activity.findViewById(R.id.ok).performClick();
            idle();
        }
        return activity;
    }

    private static List<String> drawer(Launcher launcher) {
        launcher.onClickAllAppsButton(null);
        idle();
        List<String> titles = TestApps.titles(launcher.findViewById(R.id.apps_view));
        launcher.onBackPressed();
        return titles;
    }

    @Test
    public void hiddenAppsLeaveTheHomeScreenAndTheDrawerAndComeBackWhenUnhidden() {
        TestApps.install("com.example.notes", "Notes");
        TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.radio", "Radio");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        View home = launcher.findViewById(R.id.workspace);
        assertTrue(TestApps.titles(home).containsAll(List.of("Notes", "Maps", "Radio")));

        PrivacyActivity activity = unlock(null);
        activity.findViewById(R.id.privacy_top_button2).performClick();
        idle();
        activity.findViewById(R.id.wrapper).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView picker = (GridView) dialog.findViewById(R.id.item_edit_grid);
        for (int i = 0; i < picker.getCount(); i++) {
            String title = ((AppInfo) picker.getAdapter().getItem(i)).title.toString();
            if (title.equals("Notes") || title.equals("Maps")) {
                picker.performItemClick(picker.getChildAt(i), i, i);
            }
        }
        dialog.findViewById(R.id.item_edit_confirm).performClick();
        idle();

        GridView hidden = (GridView) activity.findViewById(R.id.root_container);
        assertEquals(2, hidden.getCount());
        assertFalse(TestApps.titles(home).contains("Notes"));
        assertFalse(TestApps.titles(home).contains("Maps"));
        assertTrue(TestApps.titles(home).contains("Radio"));
        List<String> shown = drawer(launcher);
        assertFalse(shown.contains("Notes"));
        assertTrue(shown.contains("Radio"));

        // a long press selects Notes; the left button shows it again
        HiddenAppsFragment page = (HiddenAppsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HiddenAppsFragment.class.getName());
        int notes = page.mVisibleApps.get(0).title.toString().equals("Notes") ? 0 : 1;
        hidden.getOnItemLongClickListener().onItemLongClick(hidden, null, notes, notes);
        activity.findViewById(R.id.left_button).performClick();
        idle();
        assertEquals(1, hidden.getCount());
        assertTrue(TestApps.titles(home).contains("Notes"));
        assertFalse(TestApps.titles(home).contains("Maps"));
        assertTrue(drawer(launcher).contains("Notes"));
        // the model still holds the hidden app: the privacy pages read it there
        List<String> all = new ArrayList<>();
        for (AppInfo app : LauncherAppState.getInstance().getModel().getAllAppsList().getApps()) {
            all.add(app.title.toString());
        }
        assertTrue(all.contains("Maps"));
    }
}
