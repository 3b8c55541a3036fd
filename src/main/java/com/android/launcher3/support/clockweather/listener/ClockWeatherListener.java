/*
 * Marker interface with no methods, used as the listener type for weather requests.
 */
package com.android.launcher3.support.clockweather.listener;

public interface ClockWeatherListener {}
