/*
 * One day's entry in a WeatherForecast, holding the day label and high and low temperatures as
 * strings.
 */
package com.android.launcher3.support.weather.bean;

public class DailyForecast {
    String day;
    String high;
    String low;
    /**
     * Set once in the constructor. Calling setDays on the forecast does not change this
     * back-reference.
     */
    final WeatherForecast forecast;

    public DailyForecast(WeatherForecast forecast) {
        this.forecast = forecast;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

}
