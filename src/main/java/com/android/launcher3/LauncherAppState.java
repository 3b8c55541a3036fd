/*
 * Keeps one shared set of launcher objects for the process, made by init and returned by
 * getInstance, which gives null until init has run. The constructor builds the icon cache and
 * device profile before the model, and the model reaches them back through this object. Several
 * getters return the same object under different names.
 */
package com.android.launcher3;

import android.content.Context;

/**
 * Process singleton holding the app context, the model, the icon cache and the device profile.
 */
public class LauncherAppState {

    /**
     * Null until init runs; each call to init replaces it with a new set of objects.
     */
    private static LauncherAppState instance;

    private final Context context;
    private final LauncherModel model;
    private final IconCache iconCache;
    private final DeviceProfile deviceProfile;
    private final ComponentMapper componentMapper;
    private final ProfileHolder profileHolder;
    private final IconRequests iconRequests = new IconRequests();

    private LauncherAppState(Context context) {
        this.context = context;
        iconCache = new IconCache(context);
        deviceProfile = new DeviceProfile(context);
        // The model only stores this object here, but its loading reads the icon cache and device
        // profile through it, so both are built first.
        model = new LauncherModel(this);
        componentMapper = new ComponentMapper(context);
        // Must come after the device profile is assigned, because ProfileHolder copies that field
        // when it is created.
        profileHolder = new ProfileHolder();
    }

    static void init(Context context) {
        instance = new LauncherAppState(context);
    }

    public static LauncherAppState getInstance() {
        return instance;
    }

    public static String getSharedPreferencesKey() {
        return "com.android.launcher3.prefs";
    }

    public static String getSharedPrefsName() {
        return getSharedPreferencesKey();
    }

    public Context getContext() {
        return context;
    }

    public IconRequests getIconRequests() {
        return iconRequests;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public ComponentMapper getComponentMapper() {
        return componentMapper;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public ProfileHolder getProfile() {
        return profileHolder;
    }

    public ProfileHolder getModelHolder() {
        return profileHolder;
    }

    /**
     * The device profile under the names the icon views and the search results read.
     */
    public class ProfileHolder {

        /**
         * Reads the outer field at construction. That field is already set, because the holder is
         * created last in the constructor.
         */
        public final DeviceProfile deviceProfile = LauncherAppState.this.deviceProfile;
        public final DeviceProfile profile = deviceProfile;
    }
}
