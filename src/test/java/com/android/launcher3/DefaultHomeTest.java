/*
 * Drives the set-as-default-home flow under Robolectric, building each activity by hand and
 * passing results between them. deviceWithOtherHome adds a rival home activity and a system
 * package. runFlowToChooser starts LauncherAction, runs its ResolverActivity, feeds the result
 * back, and returns the home chooser request. chooseLauncherAsHome records this launcher as the
 * preferred home, as the user's Always pick would. Success is read from
 * LauncherPrefs.getSetDefaultCount, and failure from the extra on the intent LauncherAction starts
 * next.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.android.launcher3.actions.AlwaysUseOverlay;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.support.setting.LauncherAction;
import com.android.launcher3.support.setting.LauncherSettingActivity;
import com.android.launcher3.support.setting.ResolverActivity;
import com.android.launcher3.support.setting.SetDefaultPromptActivity;
import com.android.launcher3.support.wizard.GettingStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Set as default home (the settings' row and the prompt, the flow through the system's chooser, the
 * failure dialog) and the first-run wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHomeTest {

    /**
     * A home intent aimed at Launcher by its component.
     */
    static Intent homeIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), Launcher.class));
    }

    /**
     * MAIN with the HOME and DEFAULT categories. It registers the rival and also sets the
     * preferred activity.
     */
    static IntentFilter homeFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    static void secondStart() {
        // Marks the first-run activity as shown, so the launcher starts without GettingStart. The
        // last test shows that a first start opens it.
        LauncherPrefs.getInstance().edit().putBoolean("launcher.first_run_activity_displayed", true).apply();
    }

    /**
     * A device with another home app, which the system picks, and the system package, whose resolver
     * texts the flow reads.
     */
    static PackageManager deviceWithOtherHome() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo home = TestApps.activity("com.example.otherhome", "com.example.otherhome.Home", null);
        IntentFilter filter = homeFilter();
        // Priority 1 ranks the rival's filter above filters left at the default priority of 0.
        filter.setPriority(1);
        shadowOf(pm).addOrUpdateActivity(home);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(home.packageName, home.name), filter);
        PackageInfo system = new PackageInfo();
        system.packageName = "android";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = "android";
        shadowOf(pm).installPackage(system);
        return pm;
    }

    /**
     * In the system's chooser the user picks this launcher and taps "Always".
     */
    static void chooseLauncherAsHome(PackageManager pm) {
        // Sets Launcher as the preferred activity for the home filter, with no alternatives set.
        // From then on, the package manager resolves home to this launcher.
        pm.addPreferredActivity(homeFilter(), IntentFilter.MATCH_CATEGORY_EMPTY, null,
                new ComponentName(RuntimeEnvironment.getApplication(), Launcher.class));
    }

    /**
     * Runs LauncherAction, its ResolverActivity and the hint over the system's chooser, whose start it
     * returns; the LauncherAction goes in action[0].
     */
    static IntentForResult runFlowToChooser(Intent flow, ActivityController<LauncherAction>[] action) {
        // The caller's intent must target LauncherAction before it is used to build that activity.
        assertEquals(LauncherAction.class.getName(), flow.getComponent().getClassName());
        action[0] = Robolectric.buildActivity(LauncherAction.class, flow).setup();
        // LauncherAction's first step starts ResolverActivity for a result. That result code and
        // intent are handed back to it unchanged.
        IntentForResult resolverStart = shadowOf(action[0].get()).getNextStartedActivityForResult();
        ResolverActivity resolver = Robolectric.buildActivity(ResolverActivity.class, resolverStart.intent).setup().get();
        // The resolver finishes during setup, so its result is ready at once.
        assertTrue(resolver.isFinishing());
        shadowOf(action[0].get()).receiveResult(resolverStart.intent, shadowOf(resolver).getResultCode(),
                shadowOf(resolver).getResultIntent());
        // The home chooser request appears only after the looper advances 400 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        IntentForResult chooser = shadowOf(action[0].get()).getNextStartedActivityForResult();
        assertTrue(chooser.intent.hasCategory(Intent.CATEGORY_HOME));
        // Clears recorded starts, so later getNextStartedActivity calls see only what follows the
        // chooser's result.
        shadowOf(action[0].get()).clearNextStartedActivities();
        return chooser;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theSettingsRowRunsTheFlowAndChoosingTheLauncherCountsASuccess() {
        secondStart();
        PackageManager pm = deviceWithOtherHome();
        LauncherSettingActivity settings = SettingsGestureTest.openSettings(null);
        View row = settings.findViewById(R.id.permission_container);
        assertTrue(row.isShown());
        row.performClick();

        // A one-element array, so runFlowToChooser can hand back the LauncherAction controller
        // alongside its return value.
        ActivityController<LauncherAction>[] action = new ActivityController[1];
        IntentForResult chooser = runFlowToChooser(shadowOf(settings).getNextStartedActivity(), action);
        // While the chooser is up, the Always hint overlay shows over the settings activity.
        assertTrue(AlwaysUseOverlay.getInstance().isShowing(settings));
        chooseLauncherAsHome(pm);
        // The chooser returns RESULT_CANCELED in both outcomes. What differs is the preferred home
        // set just before: here the count becomes 1 and nothing else starts.
        shadowOf(action[0].get()).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, LauncherPrefs.getSetDefaultCount());
        assertFalse(AlwaysUseOverlay.getInstance().isShowing(settings));
        assertNull(shadowOf(action[0].get()).getNextStartedActivity());
        // Once the launcher is home, a freshly opened settings screen hides the row.
        assertFalse(SettingsGestureTest.openSettings(null).findViewById(R.id.permission_container).isShown());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aFailedTryOpensTheLauncherWithTheFailureDialogWhoseTryAgainCountsOn() {
        secondStart();
        PackageManager pm = deviceWithOtherHome();
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        ActivityController<LauncherAction>[] action = new ActivityController[1];
        IntentForResult chooser = runFlowToChooser(new Intent(launcher.get(), LauncherAction.class), action);
        // Without chooseLauncherAsHome the rival stays home. LauncherAction then finishes and
        // starts an intent flagged setting_default_launcher_failed.
        shadowOf(action[0].get()).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        Intent failed = shadowOf(action[0].get()).getNextStartedActivity();
        assertTrue(failed.getBooleanExtra("setting_default_launcher_failed", false));
        assertTrue(action[0].get().isFinishing());

        // Delivering that intent to the running launcher shows the failure dialog. Its positive
        // button starts the flow again, which succeeds this time, and the count reaches 2 across
        // both tries.
        launcher.newIntent(failed);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chooser = runFlowToChooser(shadowOf(launcher.get()).getNextStartedActivity(), action);
        chooseLauncherAsHome(pm);
        shadowOf(action[0].get()).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, LauncherPrefs.getSetDefaultCount());
        assertNull(shadowOf(action[0].get()).getNextStartedActivity());
    }

    @Test
    public void thePromptShowsOnlyWhenAnotherAppIsHomeAndOnlyItsConfirmRunsTheFlow() {
        secondStart();
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class, homeIntent()).setup();
        Launcher launcher = controller.get();
        // With no rival home installed, the home intent starts nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());

        deviceWithOtherHome();
        // Cancel first, then confirm. Each pass delivers a home intent that starts the prompt for
        // a result, and the prompt's result code goes back to the launcher. Only the confirm leads
        // to a LauncherAction start, and exactly one start follows the loop.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            controller.newIntent(homeIntent());
            IntentForResult prompt = shadowOf(launcher).getNextStartedActivityForResult();
            shadowOf(launcher).clearNextStartedActivities();
            SetDefaultPromptActivity promptActivity = Robolectric.buildActivity(SetDefaultPromptActivity.class,
                    prompt.intent).setup().get();
            promptActivity.findViewById(button).performClick();
            assertTrue(promptActivity.isFinishing());
            shadowOf(launcher).receiveResult(prompt.intent, shadowOf(promptActivity).getResultCode(), null);
        }
        assertEquals(LauncherAction.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void theFirstStartShowsTheWizardOnceWhoseRecommendedWallpaperIsSet() {
        // Without secondStart this is a first run, so the launcher starts GettingStart.
        Launcher first = Robolectric.buildActivity(Launcher.class).setup().get();
        Intent wizardStart = shadowOf(first).getNextStartedActivity();
        assertEquals(GettingStart.class.getName(), wizardStart.getComponent().getClassName());
        GettingStart wizard = Robolectric.buildActivity(GettingStart.class, wizardStart).setup().get();
        // Once the wizard is set up, the prefs hold a metric-units setting.
        assertTrue(LauncherPrefs.hasMetricUnitsSetting());
        View choice = wizard.findViewById(R.id.customui_overlay);
        assertFalse(choice.isShown());
        wizard.findViewById(R.id.next_button).performClick();
        assertTrue(choice.isShown());
        // Picking option_1 sets a system wallpaper twice the screen width. It then starts Launcher
        // and finishes the wizard.
        wizard.findViewById(R.id.option_1).performClick();

        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(wizard)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(2 * DisplayUtils.getScreenWidth(wizard), wallpaper.getWidth());
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), home.getComponent().getClassName());
        assertTrue(wizard.isFinishing());

        Launcher second = Robolectric.buildActivity(Launcher.class).setup().get();
        // The wizard's run marked first start as done, so a second launcher starts no activity.
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
