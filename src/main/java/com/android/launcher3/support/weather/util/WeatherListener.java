/*
 * Callback that WeatherNotifier invokes with each newly parsed current weather.
 */
package com.android.launcher3.support.weather.util;

import com.android.launcher3.support.weather.bean.WeatherDetail;

public interface WeatherListener {
    void onWeatherChanged(WeatherDetail weather);
}
