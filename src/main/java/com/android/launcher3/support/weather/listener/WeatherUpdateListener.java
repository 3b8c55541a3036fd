/*
 * Host callback that receives a weather text color and the reporting page's position.
 */
package com.android.launcher3.support.weather.listener;

public interface WeatherUpdateListener {
    void onWeatherUpdated(int color, int position);
}
