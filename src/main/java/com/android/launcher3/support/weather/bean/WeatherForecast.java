/*
 * Holds a forecast as two lists, daily entries and hourly conditions. Both are null until set and
 * are stored by reference, without copying.
 */
package com.android.launcher3.support.weather.bean;

import java.util.List;

public class WeatherForecast {
    List<DailyForecast> days;
    List<WeatherCondition> hours;

    public List<DailyForecast> getDays() {
        return days;
    }

    public void setDays(List<DailyForecast> days) {
        this.days = days;
    }

    public List<WeatherCondition> getHours() {
        return hours;
    }

    public void setHours(List<WeatherCondition> hours) {
        this.hours = hours;
    }
}
