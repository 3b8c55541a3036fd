/*
 * Holds one weather place as a plain bean, with setters for every field and getters only for the
 * name, country code, place key, coordinates and WMO code. It implements Serializable so a whole
 * instance can travel in an extra; its fields are primitives and strings, which Java serializes
 * without extra code. Nothing here checks or links the fields, so callers keep them consistent.
 */
package com.android.launcher3.support.weather.bean;

import java.io.Serializable;

/**
 * A place whose weather is shown: a row of saved_cities, or an autocomplete result of the city
 * picker (handed back in the "city" extra, hence Serializable).
 */
public class City implements Serializable {

    /**
     * The id and the int and long fields default to 0 until their setters run.
     */
    private int id;
    private String name;
    private String countryCode;
    private String type;
    private String zmw;
    private String tz;
    private String tzs;
    private String l;
    private String ll;
    /**
     * Latitude and longitude are stored as given, with no range check; unset ones read as 0.0, a
     * point that is a real place on the map.
     */
    private double lat;
    private double lon;
    /**
     * Both times are set from outside as plain longs; this class neither orders nor checks them.
     */
    private long createdTime;
    private long lastUpdatedTime;
    private int prefer;
    private String wmo;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The autocomplete's place key "zip.magic.wmo".
     */
    public String getZmw() {
        return zmw;
    }

    public void setZmw(String zmw) {
        this.zmw = zmw;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public void setTzs(String tzs) {
        this.tzs = tzs;
    }

    public void setL(String l) {
        this.l = l;
    }

    public void setLl(String ll) {
        this.ll = ll;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastUpdatedTime(long lastUpdatedTime) {
        this.lastUpdatedTime = lastUpdatedTime;
    }

    public void setPrefer(int prefer) {
        this.prefer = prefer;
    }

    public String getWmo() {
        return wmo;
    }

    public void setWmo(String wmo) {
        this.wmo = wmo;
    }
}
