/*
 * Flat record of a full weather report for one place. It holds a condition category, place and
 * time data, numeric readings, text descriptions, air-quality figures, sun and moon times, and
 * references to a CityLocation and a Station. Every field is package-private and has a setter, but
 * only some have getters, so values such as observedTime, country or pm25 can be written but not
 * read from outside the package. Numeric fields default to zero and object fields to null, so an
 * unset reading and a zero reading look the same.
 */
package com.android.launcher3.support.weather.bean;

public class WeatherDetail {
    /**
     * Null until setCondition is called, so a reader checking for an unknown sky has to treat both
     * null and UNKNOWN.
     */
    Weather condition;

    String cityName;
    /**
     * observedTime and expiresTime are longs with no unit fixed in this class. Neither has a
     * public getter.
     */
    long observedTime;
    long expiresTime;
    String timezone;
    String region;
    String country;
    String zipCode;

    /**
     * Temperatures are floats so fractional degrees survive. getTemperature and
     * getApparentTemperature return them unchanged.
     */
    float temperatureValue;
    float apparentTemperature;
    /**
     * These fields end in Value while their setters drop the suffix. For example, setWindSpeed(12)
     * stores 12 in windSpeedValue, which getWindSpeed then returns.
     */
    int humidityValue;
    int windSpeedValue;
    int windDirectionValue;
    int uvIndex;
    int dewPoint;
    /**
     * Wind chill is text, unlike the int dewPoint, so it is stored and returned exactly as given.
     */
    String windChill;

    String weekday;
    String sunriseTime;
    int precipitation;

    String description;
    String shortDescription;
    String airQuality;
    String airQualityLevel;
    String sunsetTime;

    String iconUrl;
    String iconCode;
    String backgroundUrl;
    int cloudCover;

    String lunarDate;
    /**
     * Several string fields share one declaration. Each still has its own setter, and none of them
     * has a getter.
     */
    String alert,alertLevel,alertUrl,feelsLike,dressingTip;
    String aqiDescription;
    /**
     * Pollutant readings are strings, so no numeric range check applies. None of them has a
     * getter.
     */
    String pm25,pm10,so2;

    String moonPhaseName;
    String moonsetTime;

    /**
     * Both are stored by reference as passed to setLocation and setStation. Only location has a
     * getter.
     */
    CityLocation location;
    Station station;

    public Weather getCondition() {
        return condition;
    }

    public void setCondition(Weather condition) {
        this.condition = condition;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setObservedTime(long observedTime) {
        this.observedTime = observedTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setTemperatureValue(float temperatureValue) {
        this.temperatureValue = temperatureValue;
    }

    /**
     * The parameter name differs from the field it writes. The value goes to apparentTemperature,
     * which getApparentTemperature reads back.
     */
    public void setApparentTemperatureValue(float temperatureValue) {
        this.apparentTemperature = temperatureValue;
    }

    /**
     * Stores into humidityValue, which has no matching getter.
     */
    public void setHumidity(int humidityValue) {
        this.humidityValue = humidityValue;
    }

    public void setWindSpeed(int windSpeed) {
        this.windSpeedValue = windSpeed;
    }

    public void setWindDirection(int windDirection) {
        this.windDirectionValue = windDirection;
    }

    public int getWindSpeed() {
        return windSpeedValue;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setDewPoint(int dewPoint) {
        this.dewPoint = dewPoint;
    }

    public String getWindChill() {
        return windChill;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setPrecipitation(int precipitation) {
        this.precipitation = precipitation;
    }

    public String getDescription() {
        return description;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public void setCloudCover(int cloudCover) {
        this.cloudCover = cloudCover;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setMoonPhaseName(String moonPhaseName) {
        this.moonPhaseName = moonPhaseName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setMoonsetTime(String moonsetTime) {
        this.moonsetTime = moonsetTime;
    }

    public float getTemperature() {
        return temperatureValue;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public float getApparentTemperature() {
        return apparentTemperature;
    }

    public void setAlertLevel(String alertLevel) {
        this.alertLevel = alertLevel;
    }

    public CityLocation getLocation() {
        return location;
    }

    public void setAlertUrl(String alertUrl) {
        this.alertUrl = alertUrl;
    }

    public void setFeelsLike(String feelsLike) {
        this.feelsLike = feelsLike;
    }

    public void setDressingTip(String dressingTip) {
        this.dressingTip = dressingTip;
    }

    public void setAirQuality(String airQuality) {
        this.airQuality = airQuality;
    }

    public void setAirQualityLevel(String airQualityLevel) {
        this.airQualityLevel = airQualityLevel;
    }

    public void setWindChill(String windChill) {
        this.windChill = windChill;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconCode(String iconCode) {
        this.iconCode = iconCode;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setAqiDescription(String aqiDescription) {
        this.aqiDescription = aqiDescription;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setPm10(String pm10) {
        this.pm10 = pm10;
    }

    public void setSo2(String so2) {
        this.so2 = so2;
    }

    public void setLocation(CityLocation location) {
        this.location = location;
    }

    public void setStation(Station station) {
        this.station = station;
    }


}
