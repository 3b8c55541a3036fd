package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The launcher's settings, and the folder geometry they give.
 */
public class LauncherPrefs {

    // ClockWeatherContainer listens for this key by its literal.
    private static final String WEATHER_CELSIUS = "weather_show_celcius";

    public final int folderCellGap;
    // A negative width means the cells share the folder's width.
    public final int folderCellWidthPx = -1;
    public final int folderCellHeightPx;
    public final int folderIconPadding;

    LauncherPrefs(Context context, DeviceProfile profile) {
        float density = context.getResources().getDisplayMetrics().density;
        folderCellGap = Math.round(8 * density);
        folderIconPadding = profile.iconDrawablePadding;
        folderCellHeightPx = profile.iconSize + folderIconPadding + Math.round(24 * density);
    }

    public static int calculateCellWidth(int width, int countX) {
        return width / countX;
    }

    /**
     * The page transition style of the home screen, a TransformRegistry id; -1 is no effect.
     */
    public static int getPageTransformStyle() {
        return getPrefs().getInt("page_transform_style", -1);
    }

    public static void setPageTransformStyle(int style) {
        getPrefs().edit().putInt("page_transform_style", style).apply();
    }

    /**
     * The number of home screen pages, kept so that an empty page stays; at least one.
     */
    public static int getScreenCount() {
        return getPrefs().getInt("screen_count", 1);
    }

    public static void setScreenCount(int count) {
        getPrefs().edit().putInt("screen_count", count).apply();
    }

    /**
     * The home screen page that the home key turns to.
     */
    public static int getDefaultScreen() {
        return getPrefs().getInt("default_screen", 0);
    }

    public static void setDefaultScreen(int screen) {
        getPrefs().edit().putInt("default_screen", screen).apply();
    }

    public static SharedPreferences getInstance() {
        return getPrefs();
    }

    public static boolean isWeatherUpdateDisabled() {
        return getPrefs().getBoolean("weather_update_disabled", false);
    }

    /**
     * Whether the weather shows metric units, Celsius among them; until set, as the weather pages
     * read it (WeatherUtils.useMetricUnits): metric outside the US.
     */
    public static boolean isWeatherCelsius() {
        return getPrefs().getBoolean(WEATHER_CELSIUS, !"us".equalsIgnoreCase(Locale.getDefault().getCountry()));
    }

    public static boolean isMetricUnits() {
        return isWeatherCelsius();
    }

    public static boolean getMetricUnits() {
        return isWeatherCelsius();
    }

    public static boolean hasMetricUnitsSetting() {
        return getPrefs().contains(WEATHER_CELSIUS);
    }

    public static void setMetricUnits(boolean metric) {
        getPrefs().edit().putBoolean(WEATHER_CELSIUS, metric).apply();
    }

    public static void setWeatherUnitsChanged(boolean changed) {
        getPrefs().edit().putBoolean("weather_units_changed", changed).apply();
    }

    public static long getLastWeatherUpdateTime() {
        return getPrefs().getLong("last_weather_update_time", 0);
    }

    public static void setLastWeatherUpdateTime(long time) {
        getPrefs().edit().putLong("last_weather_update_time", time).apply();
    }

    public static long getLastProgressTime() {
        return getPrefs().getLong("last_progress_time", 0);
    }

    public static void setLastProgressTime(long time) {
        getPrefs().edit().putLong("last_progress_time", time).apply();
    }

    public static long getRamExpireTime() {
        return getPrefs().getLong("ram_expire_time", 0);
    }

    public static long getRamRefreshTime() {
        return getPrefs().getLong("ram_refresh_time", 0);
    }

    public static void setRamRefreshTime(long time) {
        getPrefs().edit().putLong("ram_refresh_time", time).apply();
    }

    public static int getSearchEngineIndex(int defaultIndex) {
        return getPrefs().getInt("search_engine_index", defaultIndex);
    }

    public static void setSearchEngineIndex(int index) {
        getPrefs().edit().putInt("search_engine_index", index).apply();
    }

    public static int getSetDefaultCount() {
        return getPrefs().getInt("set_default_count", 0);
    }

    public static void setSetDefaultCount(int count) {
        getPrefs().edit().putInt("set_default_count", count).apply();
    }

    public static void setOverlayShown(boolean shown) {
        getPrefs().edit().putBoolean("overlay_shown", shown).apply();
    }

    static SharedPreferences getPrefs() {
        return LauncherAppState.getInstance().getContext()
                .getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), Context.MODE_PRIVATE);
    }
}
