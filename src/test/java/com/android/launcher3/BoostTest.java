/*
 * Tests the Boost icon, which kills background apps to free memory and reports the result in an
 * overlay window. Memory figures come from the DeviceMemory shadow. Setup resets it to 4096 MB
 * total with 1024 MB available; each test then starts processes with run(), taps the icon and
 * waits in result() for the overlay the window manager holds. DeviceMemory.killed records, in
 * order, which packages were ended.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.support.boost.view.BoostIcon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMemory.class)
public class BoostTest {

    private Launcher launcher;
    private BoostIcon icon;

    /** Adds the Boost icon from the widget drawer, then starts the launcher again. */
    @Before
    public void startWithABoostIcon() {
        TestApps.install("com.example.music", "Music");
        TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.clock", "Clock");
        // Resets memory before any launcher starts, so the icon's first readings see 4096 MB total
        // and 1024 MB free.
        DeviceMemory.reset(4096, 1024);
        Launcher first = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the menu with the menu key, then its widget entry. It then taps Boost in the
        // package list, which places the icon on the workspace.
        first.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        first.findViewById(R.id.menu_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestApps.icon(first.findViewById(R.id.package_list).getRootView(), "Boost").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second launcher, built after LauncherAppState is initialised again, must still find
        // the placed BoostIcon on its workspace.
        LauncherAppState.init(RuntimeEnvironment.getApplication());
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        icon = TestApps.find(launcher.findViewById(R.id.workspace), BoostIcon.class).get(0);
    }

    /** The result hides after its time, and the next one can show. */
    @After
    public void letTheResultHide() {
        // Advances the main looper five seconds so the shown result can hide before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Runs the device until the boost's result shows; returns the result's view. */
    private View result() throws InterruptedException {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Polls up to 500 rounds. Each round sleeps 10 ms of real time for work off the main
        // thread, then advances the main looper 100 ms. The window that contains
        // download_progress_layout is the result overlay.
        for (int i = 0; i < 500; i++) {
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
                if (window.findViewById(R.id.download_progress_layout) != null) {
                    return window;
                }
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no boost result shown");
    }

    private static String text(View overlay, int id) {
        TextView view = overlay.findViewById(id);
        // Returns null for a hidden view, so a test can tell a hidden text from an empty one.
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void anIconFromTheDrawerStaysAfterARestartAndItsTapFreesMemory() throws Exception {
        assertTrue(icon.getTag() instanceof AnimationConfig);
        // The launcher's own process (80 MB) is whitelisted. Music (150 MB) and maps (50 MB) are
        // killed, freeing 200 MB.
        DeviceMemory.run(launcher.getPackageName(), 100, 80);
        DeviceMemory.run("com.example.music", 101, 150);
        DeviceMemory.run("com.example.maps", 102, 50);

        icon.performClick();
        assertTrue(launcher.findViewById(R.id.boost_view).isShown());
        View overlay = result();

        // Only the two other packages are killed, music before maps.
        assertEquals(Arrays.asList("com.example.music", "com.example.maps"), DeviceMemory.killed);
        assertEquals("200M freed", text(overlay, R.id.progress_tv));
        assertEquals("5%", text(overlay, R.id.percent_tv));
        // Once the result shows, the boost animation view is hidden again, and the icon can still
        // be long-pressed into a drag.
        assertFalse(launcher.findViewById(R.id.boost_view).isShown());
        assertTrue(icon.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
    }

    @Test
    public void appsThatRunWidgetsOrClocksAreNeverKilled() throws Exception {
        // Registers clock's Tick receiver for the widget update broadcast, so its process counts
        // among the spared widget processes. Only music is killed.
        ComponentName receiver = new ComponentName("com.example.clock", "com.example.clock.Tick");
        ActivityInfo info = TestApps.activity(receiver.getPackageName(), receiver.getClassName(), null);
        // processName must equal the name DeviceMemory gives the running process, which is its
        // package name, or the whitelist would not match it.
        info.processName = receiver.getPackageName();
        shadowOf(launcher.getPackageManager()).addOrUpdateReceiver(info);
        shadowOf(launcher.getPackageManager()).addIntentFilterForReceiver(receiver,
                new IntentFilter("android.appwidget.action.APPWIDGET_UPDATE"));
        DeviceMemory.run("com.example.clock", 101, 60);
        DeviceMemory.run("com.example.music", 102, 150);

        icon.performClick();
        result();

        assertEquals(Arrays.asList("com.example.music"), DeviceMemory.killed);
    }

    @Test
    public void nothingFreedShowsAHintInsteadOfTheAmount() throws Exception {
        // Only the launcher's own process runs, so nothing is killed. The overlay then hides the
        // percentage and shows one of two hint strings.
        DeviceMemory.run(launcher.getPackageName(), 100, 80);

        icon.performClick();
        View overlay = result();

        assertTrue(DeviceMemory.killed.isEmpty());
        assertEquals(null, text(overlay, R.id.percent_tv));
        assertTrue(text(overlay, R.id.progress_hint_tv).matches(launcher.getString(R.string.wall_progress_hint1)
                + "|" + launcher.getString(R.string.wall_progress_hint2)));
    }

    /** Two results given at once show one after the other. */
    @Test
    public void twoResultsGivenAtOnceShowOneAfterTheOther() throws Exception {
        // Both results are queued straight through ToastHelper, without a boost. The first shows;
        // after 4 s the second takes its place.
        ToastHelper.showDownloadProgress(launcher, 100, 1024);
        ToastHelper.showDownloadProgress(launcher, 200, 1024);
        assertEquals("100M freed", text(result(), R.id.progress_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("200M freed", text(result(), R.id.progress_tv));
    }

    /** A theme's icon drawable that shows the share of memory in use. */
    public static class MemoryGauge extends ColorDrawable {
        /**
         * Each percent the icon passes to setRamProgress, kept in call order.
         */
        final List<Integer> shown = new ArrayList<>();

        public void setRamProgress(int percent) {
            shown.add(percent);
        }
    }

    @Test
    public void aThemedIconDrainsItsGaugeAndShowsTheFreedMemory() throws Exception {
        // Music takes 1024 MB, but available memory stays at 1024 of 4096 MB, so the gauge first
        // reads 75, the share in use. The boost drains it to 0 and frees the full 1024 MB.
        DeviceMemory.run("com.example.music", 101, 1024);
        MemoryGauge gauge = new MemoryGauge();
        icon.setCustomDrawable(gauge);
        assertEquals(Arrays.asList(75), gauge.shown);

        icon.performClick();
        View overlay = result();

        assertFalse(launcher.findViewById(R.id.boost_view).isShown());
        assertTrue(gauge.shown.contains(0));
        assertEquals("1024M freed", text(overlay, R.id.progress_tv));
    }
}
