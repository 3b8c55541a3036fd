package com.android.launcher3.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.AlarmClock;

import com.android.launcher3.R;

import java.net.URISyntaxException;

/**
 * Starts other apps' activities: web pages, store pages, sharing, and the apps of packages.
 */
public class ActivityIntentChecker {

    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";
    // The publisher's name on the store; a placeholder, as the settings' Facebook page is.
    private static final String PUBLISHER = "Alpha Launcher";

    // The apps behind the clock widget's previous and next buttons: the clock, the calendar.
    private static Intent previousIntent;
    private static Intent nextIntent;

    public static boolean canResolve(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Starts a search shortcut's target: an intent URI, or any other URI to view.
     */
    public static void launch(Context context, String target) {
        try {
            start(context, Intent.parseUri(target, 0));
        } catch (URISyntaxException e) {
            ErrorLogger.log(e);
        }
    }

    public static void openUrl(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void startBrowser(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openFacebookPage(Activity activity, String url) {
        openUrl(activity, url);
    }

    /**
     * Searches the web for the launcher's instructions.
     */
    public static void openInstructions(Activity activity, String query) {
        openUrl(activity, "https://www.google.com/search?q=" + Uri.encode(query));
    }

    /**
     * The package's page in the store app, or on the store's web site where no store app is.
     */
    public static void openStore(Context context, String packageName) {
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName)))) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_DETAILS + packageName)));
        }
    }

    public static void rateApp(Activity activity) {
        openStore(activity, activity.getPackageName());
    }

    public static void openMoreApps(Activity activity) {
        if (!start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(PUBLISHER))))) {
            openUrl(activity, "https://play.google.com/store/apps/developer?id=" + Uri.encode(PUBLISHER));
        }
    }

    /**
     * Offers the app's store link to any app that shares text.
     */
    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + WEB_DETAILS + context.getPackageName());
        start(context, Intent.createChooser(send, null));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isPackageInstalled(context, packageName);
    }

    /**
     * Starts the package's app, or opens its store page when it has none to start.
     */
    public static void checkAndLaunch(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(activity, intent);
        } else {
            openStore(activity, packageName);
        }
    }

    public static void openPackage(Activity activity, String packageName) {
        checkAndLaunch(activity, packageName);
    }

    /**
     * Finds the apps for the clock widget's buttons; a button with no app does nothing.
     */
    public static void initNavigation(Context context) {
        previousIntent = resolvable(context, new Intent(AlarmClock.ACTION_SHOW_ALARMS));
        nextIntent = resolvable(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    }

    public static void goPrevious(Context context) {
        if (previousIntent != null) {
            start(context, previousIntent);
        }
    }

    public static void goNext(Context context) {
        if (nextIntent != null) {
            start(context, nextIntent);
        }
    }

    private static Intent resolvable(Context context, Intent intent) {
        return canResolve(context, intent) ? intent : null;
    }

    // Returns false, and logs, when no activity takes the intent.
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}
