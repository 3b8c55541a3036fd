/*
 * Conditions at a single point, used as the element type of WeatherForecast's hourly list. It
 * holds a Weather category, text name, code, icon, temperature and humidity, and an optional
 * Atmosphere. The forecast reference is fixed at construction, while the Atmosphere is attached
 * later and stays null until then.
 */
package com.android.launcher3.support.weather.bean;

public class WeatherCondition {
    Weather condition;
    String name;
    String code;
    String icon;
    /**
     * Kept as text, so callers must parse it before any arithmetic. WeatherDetail, by contrast,
     * stores its temperature as a float.
     */
    String temperature;
    String humidity;
    /**
     * Not linked back automatically. An Atmosphere built for another condition can be attached
     * here, and the two references may then disagree.
     */
    Atmosphere atmosphere;
    final WeatherForecast forecast;

    public WeatherCondition(WeatherForecast forecast) {
        this.forecast = forecast;
    }

    public Weather getCondition() {
        return condition;
    }

    public void setCondition(Weather condition) {
        this.condition = condition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public Atmosphere getAtmosphere() {
        return atmosphere;
    }

    public void setAtmosphere(Atmosphere atmosphere) {
        this.atmosphere = atmosphere;
    }
}
