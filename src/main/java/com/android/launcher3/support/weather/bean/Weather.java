/*
 * Weather categories held by WeatherCondition and WeatherDetail; unset fields there are null, not
 * UNKNOWN.
 */
package com.android.launcher3.support.weather.bean;

public enum Weather {
    CLEAR,
    CLOUDY,
    RAIN,
    SNOW,
    TSTORMS,
    SLEET,
    FOG,
    HAZE,
    UNKNOWN
}
