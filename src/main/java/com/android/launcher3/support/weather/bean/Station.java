/*
 * Mutable description of an observing station: its code, name, administrative area and
 * coordinates. The update time is a string rather than a long timestamp like the one in
 * Atmosphere. The class has setters only, and WeatherDetail receives one through setStation.
 */
package com.android.launcher3.support.weather.bean;

public class Station {
    String stationCode,stationName,province,city,district;
    double latitude, longitude;
    String updateTime;

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }



}
