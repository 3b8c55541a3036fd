/*
 * Process-wide registry of WeatherListener objects, created on the first getInstance call.
 * WeatherFragment pushes each parsed weather through notifyWeatherChanged, and refreshWeather asks
 * clock containers to reload.
 */
package com.android.launcher3.support.weather.util;

import com.android.launcher3.support.clockweather.view.ClockWeatherContainer;
import com.android.launcher3.support.weather.bean.WeatherDetail;

import java.util.ArrayList;
import java.util.List;

public class WeatherNotifier {
    private List<WeatherListener> listeners;
    private static WeatherNotifier instance;

    private WeatherNotifier() {
        listeners = new ArrayList<>();
    }

    public static WeatherNotifier getInstance() {
        if (instance == null) {
            instance = new WeatherNotifier();
        }
        return instance;
    }

    /**
     * Duplicates aren't checked, so a listener added twice is called twice, and each remove call
     * drops one entry.
     */
    public void addListener(WeatherListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WeatherListener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks every clock among the listeners to fetch its weather again.
     */
    public void refreshWeather() {
        // Loops over a copy so that a listener may register or unregister while refreshing.
        for (WeatherListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof ClockWeatherContainer) {
                ((ClockWeatherContainer) listener).refreshWeather();
            }
        }
    }

    public void notifyWeatherChanged(WeatherDetail weather) {
        for (WeatherListener listener : listeners) {
            listener.onWeatherChanged(weather);
        }
    }
}
