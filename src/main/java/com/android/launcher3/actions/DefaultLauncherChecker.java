package com.android.launcher3.actions;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.launcher3.LauncherPrefs;

/**
 * Whether this launcher is the default home app, and the steps that let the user choose again.
 */
public class DefaultLauncherChecker {

    // A second HOME activity, off in the manifest. Turning it on and off again makes the
    // system forget the home app it had been told to always use.
    private static final String FAKE_LAUNCHER = "com.android.launcher3.support.setting.FakeLauncherActivity";

    public static boolean isDefaultLauncher(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && context.getPackageName().equals(info.activityInfo.packageName);
    }

    public static void toggleLauncherComponent(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        ComponentName fake = new ComponentName(activity, FAKE_LAUNCHER);
        boolean enabled = pm.getComponentEnabledSetting(fake) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        pm.setComponentEnabledSetting(fake, enabled ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static void resetDefaultLauncher(Activity activity) {
        toggleLauncherComponent(activity);
    }

    /**
     * Forgets this app as the one to always use for home.
     */
    public static void clearDefaultLauncher(Activity activity) {
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
    }

    /**
     * Records in the launcher's preferences whether this launcher is the default now.
     */
    public static void saveDefaultLauncherState(Context context) {
        LauncherPrefs.getInstance().edit()
                .putBoolean("launcher.is_default_launcher", isDefaultLauncher(context))
                .apply();
    }
}
