/*
 * Turns a weather response's JSON into bean objects. One method handles the current observation
 * with its optional display and observation locations, and another handles the forecast with its
 * text days and dated daily entries. Each method returns null only for null input; otherwise it
 * fills a new object field by field. The first missing or mistyped key throws a JSONException,
 * which is printed and stops the filling, so the caller gets a partly filled object with no
 * failure signal. The key on each line, not the setter's name, decides what a field holds.
 */
package com.android.launcher3.support.weather.util;

import com.android.launcher3.support.weather.bean.Atmosphere;
import com.android.launcher3.support.weather.bean.CityLocation;
import com.android.launcher3.support.weather.bean.DailyForecast;
import com.android.launcher3.support.weather.bean.Station;
import com.android.launcher3.support.weather.bean.WeatherCondition;
import com.android.launcher3.support.weather.bean.WeatherDetail;
import com.android.launcher3.support.weather.bean.WeatherForecast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherJsonParser {
    public static WeatherDetail parseCurrentObservation(JSONObject json) {
        if (json == null) {
            return null;
        }

        WeatherDetail weather = new WeatherDetail();
        try {
            // getLong and getInt throw when a key is absent or not numeric. For example, a missing
            // wind_gust_mph leaves every later field unset, including both locations.
            weather.setObservedTime(json.getLong("observation_epoch"));
            weather.setExpiresTime(json.getLong("local_epoch"));
            // The icon key is turned into a condition through WeatherUtils.parseWeather, and
            // WeatherFragment derives its text color from that condition.
            weather.setCondition(WeatherUtils.parseWeather(json.getString("icon")));
            weather.setCityName(json.getString("weather"));
            weather.setTimezone(json.getString("temperature_string"));
            // temp_f and temp_c go into the temperature and apparent temperature fields, which
            // WeatherFragment reads in Fahrenheit and Celsius mode respectively.
            weather.setTemperatureValue((float) json.getInt("temp_f"));
            weather.setApparentTemperatureValue((float) json.getInt("temp_c"));
            weather.setRegion(json.getString("relative_humidity"));
            weather.setCountry(json.getString("wind_string"));
            weather.setZipCode(json.getString("wind_dir"));
            weather.setHumidity(json.getInt("wind_degrees"));
            weather.setWindSpeed(json.getInt("wind_mph"));
            weather.setWindDirection(json.getInt("wind_gust_mph"));
            weather.setUvIndex(json.getInt("wind_kph"));
            weather.setDewPoint(json.getInt("wind_gust_kph"));

            weather.setSunriseTime(json.getString("pressure_mb"));
            weather.setSunsetTime(json.getString("pressure_in"));
            weather.setMoonPhaseName(json.getString("pressure_trend"));
            weather.setMoonsetTime(json.getString("dewpoint_string"));
            weather.setPrecipitation(json.getInt("dewpoint_f"));
            weather.setCloudCover(json.getInt("dewpoint_c"));

            weather.setAlert(json.getString("heat_index_string"));
            weather.setAlertLevel(json.getString("heat_index_f"));
            weather.setAlertUrl(json.getString("heat_index_c"));

            weather.setFeelsLike(json.getString("windchill_string"));
            weather.setDressingTip(json.getString("windchill_f"));
            weather.setAirQuality(json.getString("windchill_c"));
            weather.setAirQualityLevel(json.getString("feelslike_string"));
            // feelslike_f, feelslike_c, visibility_mi and visibility_km fill windChill,
            // description, shortDescription and iconUrl, the four strings WeatherFragment picks
            // between by unit.
            weather.setWindChill(json.getString("feelslike_f"));
            weather.setDescription(json.getString("feelslike_c"));
            weather.setShortDescription(json.getString("visibility_mi"));
            weather.setIconUrl(json.getString("visibility_km"));
            weather.setIconCode(json.getString("solarradiation"));
            weather.setBackgroundUrl(json.getString("UV"));

            weather.setLunarDate(json.getString("precip_1hr_string"));
            weather.setWeekday(json.getString("precip_1hr_in"));
            weather.setAqiDescription(json.getString("precip_1hr_metric"));
            weather.setPm25(json.getString("precip_today_string"));
            weather.setPm10(json.getString("precip_today_in"));
            weather.setSo2(json.getString("precip_today_metric"));

            // Both location blocks are optional: has() skips an absent block and leaves that field
            // unset. A present block is parsed by its own method, which catches its own errors.
            if (json.has("display_location")) {
                weather.setLocation(parseDisplayLocation(json.getJSONObject("display_location")));
            }
            if (json.has("observation_location")) {
                weather.setStation(parseObservationLocation(json.getJSONObject("observation_location")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return weather;
    }

    public static CityLocation parseDisplayLocation(JSONObject json) {
        if (json == null) {
            return null;
        }

        CityLocation location = new CityLocation();
        try {
            // Keys from full through wmo are read as strings, and latitude, longitude and
            // elevation as doubles. A failure keeps every field set before it.
            location.setProvince(json.getString("full"));
            location.setCity(json.getString("city"));
            location.setDistrict(json.getString("state"));
            location.setTown(json.getString("state_name"));
            location.setStreet(json.getString("country"));
            location.setPostalCode(json.getString("country_iso3166"));
            location.setTimeZone(json.getString("zip"));
            location.setAddress(json.getString("magic"));
            location.setGeoId(json.getString("wmo"));
            location.setLatitude(json.getDouble("latitude"));
            location.setLongitude(json.getDouble("longitude"));
            location.setAltitude(json.getDouble("elevation"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return location;
    }

    public static Station parseObservationLocation(JSONObject json) {
        if (json == null) {
            return null;
        }

        Station station = new Station();
        try {
            // Reads the same key names as the display block but fewer of them, and stores
            // elevation as a string.
            station.setStationCode(json.getString("full"));
            station.setStationName(json.getString("city"));
            station.setProvince(json.getString("state"));
            station.setCity(json.getString("country"));
            station.setDistrict(json.getString("country_iso3166"));
            station.setLatitude(json.getDouble("latitude"));
            station.setLongitude(json.getDouble("longitude"));
            station.setUpdateTime(json.getString("elevation"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return station;
    }

    public static WeatherForecast parseForecast(JSONObject json) {
        if (json == null) {
            return null;
        }

        WeatherForecast forecast = new WeatherForecast();
        try {
            // setDays runs only after the whole loop succeeds, so a bad text entry leaves the
            // forecast with neither days nor hours.
            JSONObject txtForecastJson = json.getJSONObject("txt_forecast");
            JSONArray daysArray = txtForecastJson.getJSONArray("forecastday");
            List<DailyForecast> daysForecastList = new ArrayList<>();
            int arraySize = daysArray.length();
            for (int i = 0; i < arraySize; i++) {
                JSONObject dailyJson = daysArray.getJSONObject(i);
                // Each day holds a reference to its forecast. fcttext goes into high and
                // fcttext_metric into low, which WeatherFragment shows as its Fahrenheit and
                // Celsius summaries.
                DailyForecast dailyForecast = new DailyForecast(forecast);
                dailyForecast.setDay(dailyJson.getString("title"));
                dailyForecast.setHigh(dailyJson.getString("fcttext"));
                dailyForecast.setLow(dailyJson.getString("fcttext_metric"));
                daysForecastList.add(dailyForecast);
            }
            forecast.setDays(daysForecastList);

            // This part starts after the days are attached, so a failure here keeps the days but
            // never sets the hours list.
            List<WeatherCondition> hoursForecastList = new ArrayList<>();
            JSONObject simpleForecastJson = json.getJSONObject("simpleforecast");
            JSONArray hoursArray = simpleForecastJson.getJSONArray("forecastday");
            for (int i = 0; i < hoursArray.length(); i++) {
                JSONObject hourJson = hoursArray.getJSONObject(i);
                JSONObject date = hourJson.getJSONObject("date");
                JSONObject highJson = hourJson.getJSONObject("high");
                JSONObject lowJson = hourJson.getJSONObject("low");

                WeatherCondition hour = new WeatherCondition(forecast);
                // Highs and lows in both units are kept as strings in name, code, icon and
                // temperature. The conditions text goes into humidity, and the icon becomes a
                // parsed condition.
                hour.setName(highJson.getString("fahrenheit"));
                hour.setCode(highJson.getString("celsius"));
                hour.setIcon(lowJson.getString("fahrenheit"));
                hour.setTemperature(lowJson.getString("celsius"));
                hour.setHumidity(hourJson.getString("conditions"));
                hour.setCondition(WeatherUtils.parseWeather(hourJson.getString("icon")));

                // The date object goes into an Atmosphere linked back to this entry: epoch, day,
                // month and year as numbers, and the month and weekday names as strings.
                Atmosphere atmosphere = new Atmosphere(hour);
                atmosphere.setUpdateTime(date.getLong("epoch"));
                atmosphere.setPressure(date.getInt("day"));
                atmosphere.setVisibility(date.getInt("month"));
                atmosphere.setWindSpeed(date.getInt("year"));
                atmosphere.setSunrise(date.getString("monthname"));
                atmosphere.setSunset(date.getString("monthname_short"));
                atmosphere.setMoonPhase(date.getString("weekday"));
                atmosphere.setDirection(date.getString("weekday_short"));

                hour.setAtmosphere(atmosphere);
                hoursForecastList.add(hour);
            }
            forecast.setHours(hoursForecastList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return forecast;
    }
}
