/*
 * Exercises the privacy centre's locks end to end. These are per-app locks enforced by a
 * foreground monitor thread that reads usage stats, the package-installer lock, Wi-Fi and
 * Bluetooth locks driven by state broadcasts, and the prompt that offers to lock a newly installed
 * app. The PrivacyManager singleton outlives each test, so setup stops its monitor, unregisters it
 * as a receiver and resets the privacy state, and teardown stops the monitor again. A lock screen
 * is a PrivacyActivity start whose sKeyPassReqType extra tells which lock asked: 1 for an app, 2
 * for Wi-Fi, 3 for Bluetooth.
 */
package com.android.launcher3.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.TestApps;
import com.android.launcher3.privacy.ui.HeaderExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/**
 * App lock, installer lock, Wi-Fi / Bluetooth lock and the new-app tip, set in the privacy
 * centre's lock list behind its password (1234).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLockTest {

    private static final String CHAT = "com.example.chat";
    /**
     * Static and only ever incremented, so each toFront entry is newer than every entry added
     * before it, across tests too.
     */
    private static long lastUsed = 1;

    private Application app;

    @Before
    public void freshManager() throws Exception {
        // The manager is a process singleton; each test starts from an empty privacy state, on a
        // device that has not given the launcher usage access yet.
        app = RuntimeEnvironment.getApplication();
        // MODE_DEFAULT means usage access is not granted, so the first lock tap has to ask for it.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        // The monitor is stopped here as well, since a thread from an earlier test may still be
        // polling.
        stopMonitor();
        try {
            // Unregistering throws IllegalArgumentException when the manager was never registered
            // on this application, and that is ignored.
            app.unregisterReceiver(PrivacyManager.getInstance());
        } catch (IllegalArgumentException notRegisteredHere) {
        }
        CallBlockingTest.freshPrivacy();
    }

    @After
    public void stopMonitor() throws Exception {
        // The monitor is read from the private field checkThread by reflection. A message with
        // what -1 is sent to its handler, then the thread is joined for at most 2000 ms.
        Field field = PrivacyManager.class.getDeclaredField("checkThread");
        field.setAccessible(true);
        ForegroundAppMonitor monitor = (ForegroundAppMonitor) field.get(PrivacyManager.getInstance());
        if (monitor != null && monitor.getHandler() != null) {
            monitor.getHandler().sendEmptyMessage(-1);
            monitor.join(2000);
        }
    }

    private static void idle() {
        // Advances the main looper by 300 ms, so posts delayed within that window run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** From the home screen to the privacy centre's lock list: the first visit sets 1234. */
    private ActivityController<PrivacyActivity> lockList() {
        // A second start: the first-run wizard has been shown.
        LauncherPrefs.getInstance().edit().putBoolean("launcher.first_run_activity_displayed", true).apply();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(launcher, PrivacyActivity.class)).setup();
        idle();
        PrivacyActivity activity = controller.get();
        // PrivacyTest.setPassword completes the first visit's password setup; the top button then
        // opens the lock list.
        PrivacyTest.setPassword(activity);
        activity.findViewById(R.id.privacy_top_button).performClick();
        idle();
        return controller;
    }

    private static View row(PrivacyActivity activity, String title) {
        HeaderExpandableListView list = TestApps.find(activity.findViewById(R.id.content),
                HeaderExpandableListView.class).get(0);
        // Only rows that have a lock toggle image count, so a header with the same text is
        // skipped. Only rows currently laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = (TextView) row.findViewById(R.id.privacy_item_text);
            if (row.findViewById(R.id.privacy_item_toggle_lock_img) != null
                    && title.equals(text.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static void tap(PrivacyActivity activity, String title) {
        View row = row(activity, title);
        HeaderExpandableListView list = (HeaderExpandableListView) row.getParent();
        // performItemClick with the row's adapter position goes through the list's own click
        // handling, as a real tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        idle();
    }

    private static boolean lockShown(PrivacyActivity activity, String title) {
        ImageView lock = (ImageView) row(activity, title).findViewById(R.id.privacy_item_toggle_lock_img);
        // A row counts as locked when its toggle image was created from ic_lock_closed.
        return shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.ic_lock_closed;
    }

    private void allowUsageAccess() {
        usageAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void usageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid,
                app.getPackageName(), mode);
    }

    /** The usage stats now name this package as the last one used. */
    private void toFront(String packageName) {
        UsageStatsManager stats = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(stats).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(++lastUsed).build());
    }

    /** Lets the monitor poll for two seconds; the activity it starts, or null. */
    private Intent nextStart() throws InterruptedException {
        // Each round advances the looper 100 ms and sleeps 20 ms of real time for the monitor
        // thread. Fifty rounds bound the wait, and the first started activity ends it early.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
        }
        return null;
    }

    /** The monitor's lock screen for the app in front. */
    private PrivacyActivity lockScreen(Intent started) {
        assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
        // 100 is only the default for a missing extra; an app lock asks with type 1.
        assertEquals(1, started.getIntExtra("sKeyPassReqType", 100));
        PrivacyActivity lock = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
        idle();
        return lock;
    }

    /** The password and the lock set as the privacy centre does, with usage access allowed. */
    private void lockedWithPassword(String... packages) {
        PrivacyManager manager = PrivacyManager.getInstance();
        // The password, a security question and the locked set are stored first; only then is the
        // monitor started.
        manager.setPassword(true, "1234");
        manager.setQuestion(0, "pizza");
        manager.setLockedApps(new HashSet<>(Arrays.asList(packages)));
        allowUsageAccess();
        manager.startCheckThread(true);
    }

    @Test
    public void aLockedAppAsksForThePasswordWhenItComesToTheFront() throws Exception {
        TestApps.install(CHAT, "Chat");
        ActivityController<PrivacyActivity> controller = lockList();
        PrivacyActivity activity = controller.get();
        assertFalse(lockShown(activity, "Chat"));

        // The first tap asks for usage access; the lock is set on coming back with it allowed.
        tap(activity, "Chat");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        allowUsageAccess();
        // Pausing, stopping and restarting the activity mimics coming back from the settings
        // screen, where the lock is set now that access is allowed.
        controller.pause().stop().restart().start().resume();
        idle();
        assertTrue(lockShown(activity, "Chat"));
        assertTrue(PrivacyManager.getInstance().lockedApps.contains(CHAT));

        toFront(CHAT);
        PrivacyActivity lock = lockScreen(nextStart());
        // The app lock screen shows an image in R.id.wrapper.
        assertNotNull(((ImageView) lock.findViewById(R.id.wrapper)).getDrawable());
        PrivacyTest.type(lock, "1234");
        assertTrue(lock.isFinishing());
        // The right password finishes the lock screen and marks the lock state as unlocked.
        assertTrue(LockState.getInstance().unlocked);
    }

    @Test
    public void anUnlockedAppStaysUnlockedUntilItLeavesTheFront() throws Exception {
        TestApps.install(CHAT, "Chat");
        lockedWithPassword(CHAT);
        toFront(CHAT);
        PrivacyActivity lock = lockScreen(nextStart());
        PrivacyTest.type(lock, "1234");

        // While Chat stays in front, no new lock screen starts. Another app in front ends the
        // unlock, so Chat coming back is locked again.
        toFront(CHAT);
        assertNull(nextStart());
        toFront("com.example.notes");
        assertNull(nextStart());
        toFront(CHAT);
        lock = lockScreen(nextStart());

        // Back instead of the password returns home and stops the app.
        lock.onBackPressed();
        assertEquals(Launcher.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // One second of looper time lets the posted stop of the app run; the shadow then records
        // Chat as the background package.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals(CHAT, shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void theInstallerLockCoversThePackageInstaller() throws Exception {
        lockedWithPassword();
        // Without the installer lock, the installer coming to the front starts nothing.
        toFront("com.android.packageinstaller");
        assertNull(nextStart());

        PrivacyManager.getInstance().setLockInstall(true);
        toFront("com.android.packageinstaller");
        lockScreen(nextStart());
        assertEquals("com.android.packageinstaller", LockState.getInstance().lockedPackage);
    }

    @Test
    public void aWifiChangeIsUndoneWithoutThePassword() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts on and usage access is already allowed, so tapping the Wi-Fi row sets its
        // lock at once.
        wifi.setWifiEnabled(true);
        allowUsageAccess();
        PrivacyActivity activity = lockList().get();
        tap(activity, "Wi-Fi");
        assertTrue(lockShown(activity, "Wi-Fi"));

        // Turning Wi-Fi off and broadcasting the change must start the lock screen with type 2 and
        // the Wi-Fi image.
        wifi.setWifiEnabled(false);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(2, started.getIntExtra("sKeyPassReqType", 100));
        ActivityController<PrivacyActivity> lock = Robolectric.buildActivity(PrivacyActivity.class, started).setup();
        idle();
        assertEquals(R.drawable.ic_pass_wifi,
                shadowOf(((ImageView) lock.get().findViewById(R.id.wrapper)).getDrawable()).getCreatedFromResId());

        // Leaving the lock (home) turns Wi-Fi back on.
        lock.pause().stop();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(lock.get().isFinishing());
    }

    @Test
    public void theRightPasswordKeepsABluetoothChange() throws Exception {
        BluetoothAdapter bluetooth = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        bluetooth.disable();
        lockedWithPassword();
        // The Bluetooth lock is set to locked while Bluetooth is off.
        PrivacyManager.getInstance().setBluetoothLockStatus(PrivacyManager.LockStatus.locked);

        bluetooth.enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(3, started.getIntExtra("sKeyPassReqType", 100));
        ActivityController<PrivacyActivity> lock = Robolectric.buildActivity(PrivacyActivity.class, started).setup();
        idle();
        // After the right password and leaving the lock screen, Bluetooth stays on.
        PrivacyTest.type(lock.get(), "1234");
        lock.pause().stop();
        assertTrue(bluetooth.isEnabled());

        // Now on is the state kept: turning it off asks again.
        bluetooth.disable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        idle();
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("sKeyPassReqType", 100));
    }

    @Test
    public void aNewAppIsOfferedForLocking() {
        // A launcher is running when the package-added broadcast arrives.
        Robolectric.buildActivity(Launcher.class).setup();
        idle();
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        // The package is installed with a plain label, which the prompt shows.
        // ACTION_PACKAGE_ADDED with its package URI then starts NewAppTipActivity.
        shadowOf(app.getPackageManager()).installPackage(game);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NewAppTipActivity.class.getName(), started.getComponent().getClassName());
        NewAppTipActivity tip = Robolectric.buildActivity(NewAppTipActivity.class, started).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Lock Game ?", shadowOf(dialog).getMessage().toString());
        // Accepting the dialog must add the package to the locked apps and finish the tip
        // activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(PrivacyManager.getInstance().lockedApps.contains("com.example.game"));
        assertTrue(tip.isFinishing());
    }
}
