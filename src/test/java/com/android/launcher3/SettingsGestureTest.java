/*
 * Checks that settings switches and gesture bindings made on the settings pages are stored and
 * then act on the home screen. Helpers open the settings, either directly with an optional "tag"
 * extra or through the home menu. A gesture is bound by tapping its row, choosing an action in the
 * picker activity, and handing the picker's result back to the settings with receiveResult.
 * Gestures on the home screen are made from MotionEvents sent to the launcher's drag layer, after
 * the home activity is paused and resumed so it works with the new bindings. StartDriver reuses
 * openSettingsFromMenu, pick, deliver, swipe and pinch.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.support.setting.GestureSettingActivity;
import com.android.launcher3.support.setting.LauncherSettingActivity;
import com.android.launcher3.support.setting.view.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsGestureTest {

    @Test
    public void aSwitchIsKeptAndShownAgain() {
        // Defaults are asserted first: search off and privacy protection on. One click on each
        // flips both, and privacy switched off reads back as isPrivacyProtectDisabled.
        LauncherSettingActivity settings = openSettings(null);
        SwitchButton search = (SwitchButton) settings.findViewById(R.id.show_search);
        SwitchButton privacy = (SwitchButton) settings.findViewById(R.id.privacy_protect_switch_button);
        assertTrue(!search.isChecked() && privacy.isChecked());
        search.performClick();
        privacy.performClick();
        assertTrue(LauncherPrefs2.getInstance().isPrivacyProtectDisabled());

        // A new settings activity reads both switches back from storage, so the flipped states
        // must survive the first instance.
        settings = openSettings(null);
        assertTrue(((SwitchButton) settings.findViewById(R.id.show_search)).isChecked());
        assertFalse(((SwitchButton) settings.findViewById(R.id.privacy_protect_switch_button)).isChecked());
    }

    @Test
    public void swipeUpBoundInTheSettingsOpensAllApps() {
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSettingActivity settings = openSettingsFromMenu(home.get());
        // The gestures page opens in the same activity, so the gesture rows bound next are found
        // in it.
        settings.findViewById(R.id.browser_setting_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bind(settings, R.id.swipe_up_container, R.id.applelist_container);
        assertEquals("Open all apps", label(settings, R.id.label0));

        home.pause().resume();
        // One finger moving 200 px up; the shortcut bound above must make the apps view visible.
        swipe(home.get(), 1, -200);
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.apps_view).getVisibility());
    }

    @Test
    public void twoFingerSwipeBoundToAnAppStartsIt() {
        ComponentName notes = TestApps.install("com.example.notes", "Notes");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSettingActivity settings = openSettings("tag_gesture_settings");
        // The picker's second tab lists apps; the row is reached through the parent of its label,
        // since the label's parent is the clickable row.
        GestureSettingActivity picker = pick(settings, R.id.multi_swipe_up_container);
        ((ViewGroup) picker.findViewById(R.id.tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((View) TestApps.text(picker.getWindow().getDecorView(), "Notes").getParent()).performClick();
        deliver(settings, picker);
        assertEquals("Notes", label(settings, R.id.label4));

        home.pause().resume();
        // Two fingers side by side moving 200 px up; the started intent must name the chosen app's
        // component.
        swipe(home.get(), 2, -200);
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(notes, started.getComponent());
    }

    @Test
    public void doubleTapBoundToGestureSettingsOpensTheGesturePageAlone() {
        TestApps.install("com.example.notes", "Notes");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSettingActivity settings = openSettings("tag_gesture_settings");
        bind(settings, R.id.double_tap_container, R.id.gestures_container);
        assertEquals("Gesture settings", label(settings, R.id.l6));

        home.pause().resume();
        // Two taps in a row at the centre of the drag layer, each a DOWN and an UP 50 ms apart,
        // make the double tap.
        tap(home.get());
        tap(home.get());
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        // The started intent opens the settings on the gesture page only: the swipe row is shown
        // and the search switch is not.
        settings = Robolectric.buildActivity(LauncherSettingActivity.class, started).setup().get();
        assertTrue(settings.findViewById(R.id.swipe_up_container).isShown());
        assertFalse(settings.findViewById(R.id.show_search).isShown());
    }

    @Test
    public void noneLeavesTheGestureUnbound() {
        // Gesture 0, the one label0 shows for swipe up, is preset to "all_apps", so binding None
        // is seen to replace an existing action; after the swipe the apps view stays GONE.
        LauncherPrefs2.getInstance().setGestureAction(0, "all_apps");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSettingActivity settings = openSettings("tag_gesture_settings");
        bind(settings, R.id.swipe_up_container, R.id.none_container);
        assertEquals("None", label(settings, R.id.label0));

        home.pause().resume();
        swipe(home.get(), 1, -200);
        assertEquals(View.GONE, home.get().findViewById(R.id.apps_view).getVisibility());
    }

    @Test
    public void anUninstalledAppIsClearedFromItsLabel() {
        ComponentName notes = TestApps.install("com.example.notes", "Notes");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(notes);
        // The gesture's action is stored as the app's launch intent in URI form (toUri with flags
        // 0); the settings page turns it back into the app's label.
        LauncherPrefs2.getInstance().setGestureAction(3, launch.toUri(0));
        assertEquals("Notes", label(openSettings("tag_gesture_settings"), R.id.label3));

        // Once the package is removed, the next opening of the settings shows an empty label and
        // the stored action for gesture 3 is gone.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
        assertEquals("", label(openSettings("tag_gesture_settings"), R.id.label3));
        assertNull(LauncherPrefs2.getInstance().getGestureAction(3));
    }

    /**
     * A null tag adds no extra, so the activity opens on its default page; the idle lets work
     * posted during setup finish before views are read.
     */
    static LauncherSettingActivity openSettings(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherSettingActivity.class);
        if (tag != null) {
            intent.putExtra("tag", tag);
        }
        LauncherSettingActivity settings = Robolectric.buildActivity(LauncherSettingActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** The menu key opens the home menu, whose "launcher settings" entry opens the settings. */
    static LauncherSettingActivity openSettingsFromMenu(Launcher launcher) {
        // The menu key is delivered straight to onKeyUp with an ACTION_UP event alone; no key-down
        // is sent.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_launcher_setting).performClick();
        LauncherSettingActivity settings = Robolectric.buildActivity(LauncherSettingActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** Taps a gesture's row, then an action in the picker it opens; the result goes back to the page. */
    static void bind(LauncherSettingActivity settings, int gestureRow, int actionRow) {
        GestureSettingActivity picker = pick(settings, gestureRow);
        picker.findViewById(actionRow).performClick();
        deliver(settings, picker);
    }

    static GestureSettingActivity pick(LauncherSettingActivity settings, int gestureRow) {
        settings.findViewById(gestureRow).performClick();
        // The request is only peeked, so it stays queued for deliver, which takes it with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(settings).peekNextStartedActivityForResult().intent;
        GestureSettingActivity picker = Robolectric.buildActivity(GestureSettingActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    static void deliver(LauncherSettingActivity settings, Activity picker) {
        // Precondition: the click in the picker has already finished it; the queued request from
        // the settings is then answered with the picker's result code and result intent, in the
        // order a real return would bring them.
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        // receiveResult matches the answer to the request intent from the queue, and the idle lets
        // the settings page update its labels.
        shadowOf(settings).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(Activity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static void tap(Launcher launcher) {
        View root = launcher.findViewById(R.id.drag_layer);
        // Both events hit the centre of the drag layer at the same point, with the UP 50 ms after
        // the DOWN, so they form a tap and not a move.
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 1, x, y, 0));
        root.dispatchTouchEvent(event(down, 50, MotionEvent.ACTION_UP, 1, x, y, 0));
    }

    /** A quick vertical swipe by fingers side by side on the home screen. */
    static void swipe(Launcher launcher, int fingers, int dy) {
        gesture(launcher, fingers, dy, 0);
    }

    /** Two fingers move apart by spread pixels, or together where it is negative. */
    public static void pinch(Launcher launcher, int spread) {
        gesture(launcher, 2, 0, spread);
    }

    private static void gesture(Launcher launcher, int fingers, int dy, int spread) {
        View root = launcher.findViewById(R.id.drag_layer);
        float x = root.getWidth() / 2f;
        float y = root.getHeight() / 2f + 100;
        // A negative spread starts the fingers further apart so they can close: pinch(-260) starts
        // at 300 px and ends at 40 px, while any other spread starts at 80 px, e.g. pinch(260)
        // ends at 340 px.
        float gap = spread < 0 ? 40 - spread : 80;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(event(down, 0, MotionEvent.ACTION_DOWN, 1, x, y, gap));
        if (fingers == 2) {
            // The second finger goes down 5 ms after the first, with pointer index 1 shifted into
            // the action's pointer-index bits.
            root.dispatchTouchEvent(event(down, 5, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, x, y, gap));
        }
        // Four MOVE events at 15, 25, 35 and 45 ms each cover a quarter of the path: dy -200 puts
        // the fingers at -50, -100, -150 and -200 px, and the gap grows by a quarter of spread per
        // step.
        for (int step = 1; step <= 4; step++) {
            root.dispatchTouchEvent(event(down, 5 + step * 10, MotionEvent.ACTION_MOVE, fingers, x,
                    y + dy * step / 4f, gap + spread * step / 4f));
        }
        // With two fingers the last event lifts pointer 1 only, as ACTION_POINTER_UP with index 1;
        // one finger ends with ACTION_UP. Either way it comes at 50 ms at the final position.
        int up = fingers == 2 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                : MotionEvent.ACTION_UP;
        root.dispatchTouchEvent(event(down, 50, up, fingers, x, y + dy, gap + spread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fingers gap pixels apart, centred on x. */
    private static MotionEvent event(long down, long at, int action, int fingers, float x, float y, float gap) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at x + gap * (i - 0.5): one finger is gap/2 left of x, and two fingers
            // sit gap/2 either side of it, e.g. gap 80 around x 360 gives 320 and 400.
            coords[i].x = x + gap * (i - 0.5f);
            coords[i].y = y;
        }
        // The trailing arguments are metaState 0, buttonState 0, x and y precision 1, deviceId 0,
        // edgeFlags 0, source 0 and flags 0. Pointer ids equal their indices, so a MOVE with two
        // pointers matches the ones put down earlier.
        return MotionEvent.obtain(down, down + at, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
