/*
 * Stand-in, not part of the app: the weather service's four requests, answered in the shapes the
 * app's parsers read, computed from the places in cities.tsv and from the request (the place by
 * client address or by lat,lon; the "lang:XX" path segment; the query text). Any key segment is
 * taken.
 *   GET /api/{key}/geolookup/[lang:XX/]q/autoip.json                   {"location":{...}}
 *   GET /api/{key}/conditions[/forecast]/[lang:XX/]q/{lat},{lon}.json  {"current_observation":{...},"forecast":{...}}
 *   GET /aq?query={text}                                 {"RESULTS":[the places whose name starts so]}
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Unlike a live weather service, each answer here is computed from one fixed row of the data file,
 * so a place's conditions, temperature and wind are the same on every request, and only the epochs
 * and forecast dates follow the clock.
 */
class WeatherRoutes {

    // The columns of cities.tsv.
    private static final int NAME = 0, STATE = 1, COUNTRY = 2, LAT = 3, LON = 4, WMO = 5, ZIP = 6, TZ = 7,
            ICON = 8, TEMP_C = 9, HUMIDITY = 10, WIND_KPH = 11, WIND_DIR = 12, VISIBILITY_KM = 13, ADDRESSES = 14;

    private static final List<String> ICONS = Arrays.asList("clear", "partlycloudy", "cloudy", "rain", "snow",
            "tstorms", "fog", "hazy", "sleet");

    private static final List<String> COMPASS = Arrays.asList("N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE",
            "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW");

    // Condition texts in the order of ICONS, by the service's language code; others get English.
    private static final Map<String, String[]> TEXTS = new HashMap<>();
    private static final Map<String, Locale> LOCALES = new HashMap<>();

    static {
        TEXTS.put("EN", new String[]{"Clear", "Partly Cloudy", "Overcast", "Rain", "Snow", "Thunderstorm", "Fog",
                "Haze", "Sleet"});
        TEXTS.put("FR", new String[]{"Dégagé", "Partiellement nuageux", "Couvert", "Pluie", "Neige", "Orage",
                "Brouillard", "Brume", "Grésil"});
        TEXTS.put("DL", new String[]{"Klar", "Teilweise bewölkt", "Bedeckt", "Regen", "Schnee", "Gewitter", "Nebel",
                "Dunst", "Schneeregen"});
        TEXTS.put("SP", new String[]{"Despejado", "Parcialmente nublado", "Nublado", "Lluvia", "Nieve", "Tormenta",
                "Niebla", "Neblina", "Aguanieve"});
        LOCALES.put("EN", Locale.ENGLISH);
        LOCALES.put("FR", Locale.FRENCH);
        LOCALES.put("DL", Locale.GERMAN);
        LOCALES.put("SP", new Locale("es"));
    }

    private final List<String[]> places = new ArrayList<>();

    WeatherRoutes(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                places.add(line.split("\t"));
            }
        }
    }

    void api(HttpExchange exchange) throws IOException {
        List<String> parts = Arrays.asList(exchange.getRequestURI().getPath().split("/"));
        int q = parts.indexOf("q");
        // The key segment is never checked, so any key is accepted, where a keyed service would
        // refuse an unknown one.
        if (q < 3 || q != parts.size() - 2 || !parts.get(q + 1).endsWith(".json")) {
            StandInServer.send(exchange, 404, "{\"response\":{\"error\":{\"type\":\"unknownfeature\"}}}");
            return;
        }
        String lang = "EN";
        List<String> features = new ArrayList<>();
        for (String part : parts.subList(3, q)) {
            if (part.startsWith("lang:")) {
                lang = part.substring(5);
            } else {
                features.add(part);
            }
        }
        String query = parts.get(q + 1).substring(0, parts.get(q + 1).length() - 5);
        String[] place = "autoip".equals(query)
                ? placeOfAddress(exchange.getRemoteAddress().getAddress().getHostAddress()) : nearest(query);
        if (place == null || features.isEmpty()) {
            StandInServer.send(exchange, 404, "{\"response\":{\"error\":{\"type\":\"querynotfound\"}}}");
            return;
        }
        List<Object> answer = new ArrayList<>();
        for (String feature : features) {
            if ("geolookup".equals(feature)) {
                answer.addAll(Arrays.asList("location", obj("city", place[NAME], "state", place[STATE],
                        "country_iso3166", place[COUNTRY], "zip", place[ZIP], "tz_long", place[TZ],
                        "lat", place[LAT], "lon", place[LON])));
            } else if ("conditions".equals(feature)) {
                answer.addAll(Arrays.asList("current_observation", observation(place, lang)));
            } else if ("forecast".equals(feature)) {
                answer.addAll(Arrays.asList("forecast", forecast(place, lang)));
            }
        }
        StandInServer.send(exchange, 200, obj(answer.toArray()).toString());
    }

    void autocomplete(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        String text = raw != null && raw.startsWith("query=")
                ? URLDecoder.decode(raw.substring(6), "UTF-8").toLowerCase(Locale.ROOT) : "";
        List<Object> results = new ArrayList<>();
        for (String[] place : places) {
            if (!text.isEmpty() && place[NAME].toLowerCase(Locale.ROOT).startsWith(text)) {
                String zmw = place[ZIP] + ".1." + place[WMO];
                TimeZone zone = TimeZone.getTimeZone(place[TZ]);
                results.add(obj("name", place[NAME] + ", " + place[STATE], "type", "city", "c", place[COUNTRY],
                        "zmw", zmw, "tz", place[TZ], "tzs", zone.getDisplayName(zone.inDaylightTime(new java.util.Date()),
                                TimeZone.SHORT, Locale.ENGLISH), "l", "/q/zmw:" + zmw,
                        "ll", place[LAT] + " " + place[LON], "lat", place[LAT], "lon", place[LON]));
            }
        }
        StandInServer.send(exchange, 200, obj("RESULTS", new Json(results.toString())).toString());
    }

    private String[] placeOfAddress(String address) {
        for (String[] place : places) {
            for (String prefix : place[ADDRESSES].split(",")) {
                if (address.startsWith(prefix)) {
                    return place;
                }
            }
        }
        return null;
    }

    /**
     * The place nearest to "lat,lon", or null if the query is no position.
     */
    private String[] nearest(String query) {
        String[] position = query.split(",");
        if (position.length != 2) {
            return null;
        }
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(position[0]);
            lon = Double.parseDouble(position[1]);
        } catch (NumberFormatException e) {
            return null;
        }
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : places) {
            double dLat = Double.parseDouble(place[LAT]) - lat;
            double dLon = (Double.parseDouble(place[LON]) - lon) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLon * dLon < best) {
                best = dLat * dLat + dLon * dLon;
                nearest = place;
            }
        }
        return nearest;
    }

    private Json observation(String[] place, String lang) {
        double c = Double.parseDouble(place[TEMP_C]);
        double kph = Double.parseDouble(place[WIND_KPH]);
        double km = Double.parseDouble(place[VISIBILITY_KM]);
        int humidity = Integer.parseInt(place[HUMIDITY]);
        // Wind chill below 10 °C in a wind, else the air's temperature.
        double feels = c < 10 && kph > 4.8
                ? 13.12 + 0.6215 * c - 11.37 * Math.pow(kph, 0.16) + 0.3965 * c * Math.pow(kph, 0.16) : c;
        long dewC = Math.round(c - (100 - humidity) / 5.0);
        long now = System.currentTimeMillis() / 1000;
        String full = place[NAME] + ", " + place[STATE];
        // Pressure, UV, solar radiation, precipitation, heat index and wind chill are fixed values
        // for every place, and the gusts are just the wind times 1.3, where a live service reports
        // them as measured.
        return obj("display_location", obj("full", full, "city", place[NAME], "state", place[STATE],
                        "state_name", place[STATE], "country", place[COUNTRY], "country_iso3166", place[COUNTRY],
                        "zip", place[ZIP], "magic", "1", "wmo", place[WMO], "latitude", place[LAT],
                        "longitude", place[LON], "elevation", "0.0"),
                "observation_location", obj("full", full, "city", place[NAME], "state", place[STATE],
                        "country", place[COUNTRY], "country_iso3166", place[COUNTRY], "latitude", place[LAT],
                        "longitude", place[LON], "elevation", "0 ft"),
                "observation_epoch", "" + now, "local_epoch", "" + now,
                "weather", text(place[ICON], lang), "icon", place[ICON],
                "temperature_string", f1(fahrenheit(c)) + " F (" + f1(c) + " C)",
                "temp_f", round1(fahrenheit(c)), "temp_c", c, "relative_humidity", humidity + "%",
                "wind_string", "From the " + place[WIND_DIR] + " at " + f1(kph / 1.609) + " MPH",
                "wind_dir", place[WIND_DIR], "wind_degrees", COMPASS.indexOf(place[WIND_DIR]) * 45 / 2,
                "wind_mph", round1(kph / 1.609), "wind_gust_mph", round1(kph * 1.3 / 1.609),
                "wind_kph", kph, "wind_gust_kph", round1(kph * 1.3),
                "pressure_mb", "1013", "pressure_in", "29.92", "pressure_trend", "0",
                "dewpoint_string", Math.round(fahrenheit(dewC)) + " F (" + dewC + " C)",
                "dewpoint_f", Math.round(fahrenheit(dewC)), "dewpoint_c", dewC,
                "heat_index_string", "NA", "heat_index_f", "NA", "heat_index_c", "NA",
                "windchill_string", "NA", "windchill_f", "NA", "windchill_c", "NA",
                "feelslike_string", f1(fahrenheit(feels)) + " F (" + f1(feels) + " C)",
                "feelslike_f", f1(fahrenheit(feels)), "feelslike_c", f1(feels),
                "visibility_mi", f1(km / 1.609), "visibility_km", f1(km),
                "solarradiation", "--", "UV", "0",
                "precip_1hr_string", "0.00 in ( 0 mm)", "precip_1hr_in", "0.00", "precip_1hr_metric", " 0",
                "precip_today_string", "0.00 in (0 mm)", "precip_today_in", "0.00", "precip_today_metric", "0");
    }

    /**
     * Five days from today in the place's time zone: the place's weather, turning partly cloudy on
     * some days, with highs and lows around its temperature.
     */
    private Json forecast(String[] place, String lang) {
        double c = Double.parseDouble(place[TEMP_C]);
        Locale locale = LOCALES.containsKey(lang) ? LOCALES.get(lang) : Locale.ENGLISH;
        ZoneId zone = ZoneId.of(place[TZ]);
        LocalDate today = LocalDate.now(zone);
        List<Object> texts = new ArrayList<>();
        List<Object> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Each forecast day is derived from the station number and the day index, not
            // predicted: (wmo + 7i) mod 5 − 2 gives an offset from −2 to 2, which shifts the high
            // and low and turns a negative day partly cloudy. For example, with wmo 12345 on day
            // 1, (12345 + 7) mod 5 is 2, so the offset is 0 and the place's own icon stays.
            int change = (Integer.parseInt(place[WMO]) + 7 * i) % 5 - 2;
            String icon = i == 0 || change >= 0 ? place[ICON] : "partlycloudy";
            long high = Math.round(c + 3 + change);
            long low = Math.round(c - 5 + change);
            LocalDate day = today.plusDays(i);
            String weekday = day.getDayOfWeek().getDisplayName(TextStyle.FULL, locale);
            if (i < 2) {
                texts.add(obj("title", weekday,
                        "fcttext", text(icon, lang) + ". " + Math.round(fahrenheit(high)) + "/" + Math.round(fahrenheit(low)) + "°F. ",
                        "fcttext_metric", text(icon, lang) + ". " + high + "/" + low + "°C. "));
            }
            days.add(obj("date", obj("epoch", "" + day.atStartOfDay(zone).toEpochSecond(),
                            "day", day.getDayOfMonth(), "month", day.getMonthValue(), "year", day.getYear(),
                            "monthname", day.getMonth().getDisplayName(TextStyle.FULL, locale),
                            "monthname_short", day.getMonth().getDisplayName(TextStyle.SHORT, locale),
                            "weekday", weekday,
                            "weekday_short", day.getDayOfWeek().getDisplayName(TextStyle.SHORT, locale)),
                    "high", obj("fahrenheit", "" + Math.round(fahrenheit(high)), "celsius", "" + high),
                    "low", obj("fahrenheit", "" + Math.round(fahrenheit(low)), "celsius", "" + low),
                    "conditions", text(icon, lang), "icon", icon));
        }
        return obj("txt_forecast", obj("forecastday", new Json(texts.toString())),
                "simpleforecast", obj("forecastday", new Json(days.toString())));
    }

    private static String text(String icon, String lang) {
        String[] texts = TEXTS.containsKey(lang) ? TEXTS.get(lang) : TEXTS.get("EN");
        return texts[ICONS.indexOf(icon)];
    }

    private static double fahrenheit(double celsius) {
        return celsius * 9 / 5 + 32;
    }

    private static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static String f1(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * A JSON object of the given keys and values; a String value is quoted, a number or Json is not.
     */
    private static Json obj(Object... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            json.append(i == 0 ? "" : ",").append(quote((String) keysAndValues[i])).append(':')
                    .append(value instanceof String ? quote((String) value) : value.toString());
        }
        return new Json(json.append('}').toString());
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * JSON text, written as it is.
     */
    private static class Json {
        final String text;

        Json(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
