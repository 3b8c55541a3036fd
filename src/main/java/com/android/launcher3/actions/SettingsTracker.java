/*
 * Reports settings-screen actions under the "LauncherSettings_" event id through sendEvent. The
 * track methods each send one fixed label. The log methods are a second set of entry points: some
 * forward to a track method and share its label, and the rest send labels of their own. Because of
 * that sharing, a click reported through logPermissionClick and one through
 * trackSetDefaultLauncher land on the same count.
 */
package com.android.launcher3.actions;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class SettingsTracker {

    /**
     * Each call records one event and keeps no state, so reporting one click through two entry
     * points counts it twice.
     */
    private static void sendEvent(Context context, String type) {
        MobclickAgent.onEvent(context, "LauncherSettings_", type);
    }

    public static void trackSetDefaultLauncher(Context context) {
        sendEvent(context, "SetDefaultLauncher");
    }

    public static void trackGesture(Context context) {
        sendEvent(context, "Gesture");
    }

    public static void trackHelpUs(Context context) {
        sendEvent(context, "HelpUs");
    }

    public static void trackHelpUsBug(Context context) {
        sendEvent(context, "HelpUs_Bug");
    }

    public static void trackHelpUsTranslation(Context context) {
        sendEvent(context, "HelpUs_translation");
    }

    public static void trackHelpUsFunction(Context context) {
        sendEvent(context, "HelpUs_Function");
    }

    public static void trackHelpUsTester(Context context) {
        sendEvent(context, "HelpUs_Tester");
    }

    public static void trackHelpUsFacebook(Context context) {
        sendEvent(context, "HelpUs_Facebook");
    }

    public static void trackRateUs(Context context) {
        sendEvent(context, "RateUs");
    }

    public static void trackShareUs(Context context) {
        sendEvent(context, "ShareUs");
    }

    public static void trackPrivacyTerm(Context context) {
        sendEvent(context, "PrivacyTerm");
    }

    /**
     * The settings rows' events: a row with an event of its own above sends that one.
     */
    public static void logPermissionClick(Context context) {
        // Sent as "SetDefaultLauncher".
        trackSetDefaultLauncher(context);
    }

    public static void logBrowserSettingClick(Context context) {
        // Sent as "Gesture".
        trackGesture(context);
    }

    public static void logContactUsClick(Context context) {
        // Sent as "HelpUs", the same label trackHelpUs sends.
        trackHelpUs(context);
    }

    public static void logFacebookClick(Context context) {
        // Sent as "HelpUs_Facebook".
        trackHelpUsFacebook(context);
    }

    public static void logMoreAppsClick(Context context) {
        sendEvent(context, "MoreApps");
    }

    public static void logInstructionsClick(Context context) {
        sendEvent(context, "Instructions");
    }

    public static void logUpgradeProClick(Context context) {
        sendEvent(context, "UpgradePro");
    }

    /**
     * The how-to and FAQ labels reuse the "HelpUs_" prefix, so they sort next to the help-us
     * labels above.
     */
    public static void logHowToUseClick(Context context) {
        sendEvent(context, "HelpUs_HowToUse");
    }

    public static void logFaq1Click(Context context) {
        sendEvent(context, "HelpUs_Faq1");
    }

    public static void logFaq2Click(Context context) {
        sendEvent(context, "HelpUs_Faq2");
    }

    public static void logFaq3Click(Context context) {
        sendEvent(context, "HelpUs_Faq3");
    }
}
