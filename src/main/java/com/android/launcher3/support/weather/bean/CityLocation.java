/*
 * Mutable place record filled through setters. It holds administrative names from province down to
 * street, a postal code, time zone, free-form address and geo identifier, plus latitude, longitude
 * and altitude as doubles. WeatherDetail holds one as its location.
 */
package com.android.launcher3.support.weather.bean;

public class CityLocation {

    String province;
    String city;
    String district;
    String town;
    String street;
    String postalCode;
    String timeZone;
    String address;
    /**
     * Plain string with no format check. getGeoId returns whatever setGeoId last stored, or null
     * if it was never set.
     */
    String geoId;
    /**
     * Coordinates default to 0.0 until set, so an unset location reads as the point 0,0 rather
     * than as missing.
     */
    double latitude;
    double longitude;
    double altitude;

    /**
     * The place's full name ("full" of display_location), e.g. "San Francisco, CA".
     */
    public String getName() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGeoId() {
        return geoId;
    }

    public void setGeoId(String geoId) {
        this.geoId = geoId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

}
