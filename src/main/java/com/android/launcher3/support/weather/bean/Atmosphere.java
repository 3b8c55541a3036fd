/*
 * Mutable holder for the atmospheric readings of one WeatherCondition. It keeps a timestamp,
 * pressure, visibility and wind speed as integers, and sunrise, sunset, moon phase and wind
 * direction as unparsed strings.
 */
package com.android.launcher3.support.weather.bean;

public class Atmosphere {
    long updateTime;
    int pressure;
    int visibility;
    int windSpeed;
    String sunrise;
    String sunset;
    String moonPhase;
    String direction;
    /**
     * Fixed at construction. If that condition later gets a different Atmosphere through
     * setAtmosphere, this one still points to the condition it was built with.
     */
    final WeatherCondition condition;

    public Atmosphere(WeatherCondition condition) {
        this.condition = condition;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setMoonPhase(String moonPhase) {
        this.moonPhase = moonPhase;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
