/*
 * Logs a language-change message on any broadcast it receives and, unless LauncherPrefs reports
 * weather updates disabled, asks WeatherUtils to refresh the weather.
 */
package com.android.launcher3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.support.weather.util.WeatherUtils;

public class LanguageChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ErrorLogger.log("language changed");
        if(!LauncherPrefs.isWeatherUpdateDisabled())
            WeatherUtils.refreshWeather();
    }
}
