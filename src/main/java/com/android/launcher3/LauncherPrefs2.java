package com.android.launcher3;

/**
 * The settings of the gesture and privacy screens, in the launcher's settings file.
 */
public class LauncherPrefs2 {

    private static final LauncherPrefs2 instance = new LauncherPrefs2();

    public static LauncherPrefs2 getInstance() {
        return instance;
    }

    /**
     * The action bound to the gesture, or null if none.
     */
    public String getGestureAction(int gesture) {
        return LauncherPrefs.getPrefs().getString("gesture_action_" + gesture, null);
    }

    /**
     * A null action unbinds the gesture.
     */
    public void setGestureAction(int gesture, String action) {
        LauncherPrefs.getPrefs().edit().putString("gesture_action_" + gesture, action).apply();
    }

    public boolean isPrivacyProtectDisabled() {
        return LauncherPrefs.getPrefs().getBoolean("privacy_protect_disabled", false);
    }

    public void setPrivacyProtectDisabled(boolean disabled) {
        LauncherPrefs.getPrefs().edit().putBoolean("privacy_protect_disabled", disabled).apply();
    }

    /**
     * Whether the home screen shows the web search bar; off until the settings turn it on.
     */
    public boolean isShowSearch() {
        return LauncherPrefs.getPrefs().getBoolean("show_search", false);
    }

    public void setShowSearch(boolean show) {
        LauncherPrefs.getPrefs().edit().putBoolean("show_search", show).apply();
    }
}
