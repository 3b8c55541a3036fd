/*
 * Static helpers that turn a weather condition string into the Weather enum, and then into
 * drawables, integer condition codes from resources and text colors. They pick day or night
 * artwork from the device clock. A typical path is parseWeather to getWeatherCode to
 * getWeatherIconForCode, or parseWeather straight to getWeatherIcon. The choice of units and the
 * wind text come from a LauncherPrefs setting, falling back to the locale's country, while the
 * language prefix comes from the default locale. The only fixed state is the pair of daytime hour
 * bounds.
 */
package com.android.launcher3.support.weather.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.support.weather.bean.Weather;
import com.android.launcher3.support.weather.bean.WeatherDetail;

import java.util.Calendar;
import java.util.Locale;

public class WeatherUtils {

    /**
     * Daytime is the half-open hour range [6, 18) on the 24-hour clock, read by isDaytime: 6:00
     * through 17:59 count as day, and 18:00 onward or before 6:00 as night.
     */
    private static final int DAY_HOUR_BEGIN = 6;
    private static final int DAY_HOUR_END = 18;


    /**
     * The weather service's address: the "weather_base_url" setting (e.g. a stand-in's
     * http://127.0.0.1:8765) or else the given one.
     */
    public static String getServiceUrl(String defaultUrl) {
        return LauncherPrefs.getInstance().getString("weather_base_url", defaultUrl);
    }

    /**
     * Every clock on screen fetches its weather again, in the language of the current locale.
     */
    public static void refreshWeather() {
        WeatherNotifier.getInstance().refreshWeather();
    }

    /**
     * Maps the default locale's language to a tag and wraps it as a path segment, e.g. zh_TW gives
     * "lang:TW/", zh_CN "lang:CN/" and en_US "lang:EN/". A language not listed gives an empty
     * string, so appending the result then adds nothing.
     */
    public static String getLanguagePrefix() {
        String lang = "";
        String language = Locale.getDefault().getLanguage().toLowerCase();
        if ("zh".equals(language)) {
            lang = "CN";
            String country = Locale.getDefault().getCountry().toLowerCase();
            // The country is matched with contains, so any Chinese locale whose country includes
            // tw or hk selects TW; every other Chinese locale, including one with no country,
            // stays CN.
            if (country.contains("tw") || country.contains("hk")) {
                lang = "TW";
            }
        } else if ("en".equals(language)) {
            lang = "EN";
        } else if ("es".equals(language)) {
            lang = "SP";
        } else if ("hi".equals(language)) {
            lang = "HI";
        } else if ("pt".equals(language)) {
            lang = "BR";
        } else if ("ru".equals(language)) {
            lang = "RU";
        } else if ("ko".equals(language)) {
            lang = "KR";
        } else if ("fr".equals(language)) {
            lang = "FR";
        } else if ("tr".equals(language)) {
            lang = "TR";
        } else if ("in".equals(language)) {
            lang = "ID";
        } else if ("ja".equals(language)) {
            lang = "JP";
        } else if ("th".equals(language)) {
            lang = "TH";
        } else if ("de".equals(language)) {
            lang = "DL";
        } else if ("nl".equals(language)) {
            lang = "NL";
        } else if ("vi".equals(language)) {
            lang = "VU";
        } else if ("da".equals(language)) {
            lang = "DK";
        } else if ("it".equals(language)) {
            lang = "IT";
        } else if ("pl".equals(language)) {
            lang = "PL";
        } else if ("ar".equals(language)) {
            lang = "AR";
        } else if ("km".equals(language)) {
            lang = "KM";
        } else if ("cs".equals(language)) {
            lang = "CZ";
        } else if ("nb".equals(language)) {
            lang = "NO";
        } else if ("fi".equals(language)) {
            lang = "FI";
        }

        return TextUtils.isEmpty(lang) ? "" : "lang:" + lang + "/";
    }

    /**
     * Matching is exact and case-sensitive after trimming: " rain " gives RAIN, but "Rain" or
     * "light rain" give UNKNOWN. A null value throws NullPointerException at trim, before anything
     * is logged.
     */
    public static Weather parseWeather(String value) {
        String condition = value.trim();
        ErrorLogger.log("getWeather:"+condition);
        if ("clear".equals(condition) ||
                "sunny".equals(condition)) {
            return Weather.CLEAR;
        } else if ("cloudy".equals(condition) ||
                "partlycloudy".equals(condition) ||
                "mostlycloudy".equals(condition)) {
            return Weather.CLOUDY;
        } else if ("rain".equals(condition) ||
                "chancerain".equals(condition)) {
            return Weather.RAIN;
        } else if ("snow".equals(condition) ||
                "flurries".equals(condition) ||
                "chanceflurries".equals(condition) ||
                "chancesnow".equals(condition)) {
            return Weather.SNOW;
        } else if ("tstorms".equals(condition) ||
                "chancetstorms".equals(condition)) {
            return Weather.TSTORMS;
        } else if ("sleet".equals(condition) ||
                "chancesleet".equals(condition)) {
            return Weather.SLEET;
        } else if ("fog".equals(condition)) {
            return Weather.FOG;
        } else if ("hazy".equals(condition) ||
                "haze".equals(condition)) {
            return Weather.HAZE;
        } else if ("unknown".equals(condition)) {
            return Weather.UNKNOWN;
        } else {
            return Weather.UNKNOWN;
        }
    }

    /**
     * Picks an online_ drawable for the enum, and null keeps the clear-day default. Only CLEAR,
     * CLOUDY, RAIN and SNOW switch between day and night art through isDaytime; FOG, HAZE,
     * TSTORMS, SLEET and UNKNOWN show one image at any hour.
     */
    public static int getWeatherIcon(Weather condition) {
        int icon = R.drawable.online_clear_day;
        if (condition != null) {
            boolean isDayTime = isDaytime();
            switch (condition) {
                case CLEAR:
                    icon = isDayTime ? R.drawable.online_clear_day : R.drawable.online_clear_night;
                    break;
                case CLOUDY:
                    icon = isDayTime ? R.drawable.online_cloudy_day : R.drawable.online_cloudy_night;
                    break;
                case FOG:
                    icon = R.drawable.online_fog_day;
                    break;
                case HAZE:
                    icon = R.drawable.online_haze_day;
                    break;
                case RAIN:
                    icon = isDayTime ? R.drawable.online_rain_day : R.drawable.online_rain_night;
                    break;
                case SNOW:
                    icon = isDayTime ? R.drawable.online_snow_day : R.drawable.online_snow_night;
                    break;
                case TSTORMS:
                    icon = R.drawable.online_tstorms;
                    break;
                case SLEET:
                    icon = R.drawable.online_sleet;
                    break;
                case UNKNOWN:
                    icon = R.drawable.online_unknown_day;
                    break;
            }
        }
        return icon;
    }

    /**
     * Reverse lookup from an integer condition code to a weather_ drawable. The code is compared
     * against the condition_ integer resources in order, and the first equal one wins. A code
     * equal to none of them keeps the clear-day icon. Only CLEAR, CLOUDY, RAIN and SNOW get night
     * variants here too. The codes compared are the same resources that getWeatherCode returns.
     */
    public static int getWeatherIconForCode(Context context, int conditionCode) {

        int icon = R.drawable.weather_clear_day;
        Resources res = context.getResources();
        boolean isDayTime = isDaytime();

        if (conditionCode == res.getInteger(R.integer.condition_clear)) {
            icon = isDayTime ? R.drawable.weather_clear_day : R.drawable.weather_clear_night;
        } else if (conditionCode == res.getInteger(R.integer.condition_cloudy)) {
            icon = isDayTime ? R.drawable.weather_cloudy_day : R.drawable.weather_cloudy_night;
        } else if (conditionCode == res.getInteger(R.integer.condition_rain)) {
            icon = isDayTime ? R.drawable.weather_rain_day : R.drawable.weather_rain_night;
        } else if (conditionCode == res.getInteger(R.integer.condition_snow)) {
            icon = isDayTime ? R.drawable.weather_snow_day : R.drawable.weather_snow_night;
        } else if (conditionCode == res.getInteger(R.integer.condition_storms)) {
            icon = R.drawable.weather_tstorms;
        } else if (conditionCode == res.getInteger(R.integer.condition_sleet)) {
            icon = R.drawable.weather_sleet;
        } else if (conditionCode == res.getInteger(R.integer.condition_fog)) {
            icon = R.drawable.weather_fog_day;
        } else if (conditionCode == res.getInteger(R.integer.condition_hazy)) {
            icon = R.drawable.weather_haze_day;
        } else if (conditionCode == res.getInteger(R.integer.condition_unknown)) {
            icon = R.drawable.weather_unknown_day;
        }
        return icon;
    }

    /**
     * Maps the enum to its condition_ integer resource, starting from condition_unknown. Switching
     * on a null condition throws NullPointerException, unlike getWeatherIcon, which accepts null.
     */
    public static int getWeatherCode(Context context, Weather condition) {
        Resources res = context.getResources();
        int code = res.getInteger(R.integer.condition_unknown);
        switch (condition) {
            case CLEAR:
                code = res.getInteger(R.integer.condition_clear);
                break;
            case CLOUDY:
                code = res.getInteger(R.integer.condition_cloudy);
                break;
            case FOG:
                code = res.getInteger(R.integer.condition_fog);
                break;
            case HAZE:
                code = res.getInteger(R.integer.condition_hazy);
                break;
            case RAIN:
                code = res.getInteger(R.integer.condition_rain);
                break;
            case SNOW:
                code = res.getInteger(R.integer.condition_snow);
                break;
            case TSTORMS:
                code = res.getInteger(R.integer.condition_storms);
                break;
            case SLEET:
                code = res.getInteger(R.integer.condition_sleet);
                break;
            case UNKNOWN:
                code = res.getInteger(R.integer.condition_unknown);
        }
        return code;
    }

    public static boolean isDaytime() {
        // Uses the current hour in the default time zone, so a change of zone moves the day/night
        // switch on the next call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= DAY_HOUR_BEGIN && hour < DAY_HOUR_END) {
            return true;
        }
        return false;
    }

    /**
     * Stores metric units unless the locale's country is exactly US, and overwrites any earlier
     * stored choice: en_US stores false, while en_GB or a locale with no country store true.
     */
    public static void updateTemperatureUnit() {
        String country = Locale.getDefault().getCountry().toLowerCase();
        boolean isCelsius = !"us".equals(country);

        LauncherPrefs.setMetricUnits(isCelsius);
    }


    /**
     * The day and night colors apply only to CLEAR and CLOUDY; every other condition, and null,
     * takes the default color at any hour.
     */
    public static int getWeatherTextColor(Context context, Weather condition) {
        int color;
        Resources res = context.getResources();
        if (condition == Weather.CLEAR || condition == Weather.CLOUDY) {
            if (isDaytime()) {
                color = res.getColor(R.color.weather_text_color_day);
            } else {
                color = res.getColor(R.color.weather_text_color_night);
            }
        } else {
            color = res.getColor(R.color.weather_text_color_default);
        }

        return color;
    }


    // Converts the km/h wind speed to a Beaufort scale level, or -1 if out of range.
    public static int getBeaufortScale(WeatherDetail details) {
        // The value read is getUvIndex(), multiplied by 1000 and divided by 3600, as a km/h to m/s
        // conversion; getWindSpeed() is only logged. E.g. 36 gives 36000 / 3600 = 10.0, which
        // falls in [8, 10.8) and returns level 5.
        int metersPerHour = details.getUvIndex() * 1000;
        ErrorLogger.log("kph:"+details.getUvIndex());
        ErrorLogger.log("mph:"+details.getWindSpeed());

        float uv = metersPerHour / 60f / 60f;

        // Each band includes its lower bound and excludes its upper one, so exactly 0.3 gives 1.
        // Only a negative input falls through every band to return -1, and anything from 32.7 up
        // is 12.
        if (uv >= 0 && uv < 0.3) {
            return 0;
        } else if (uv >= 0.3 && uv < 1.6) {
            return 1;
        } else if (uv >= 1.6 && uv < 3.4) {
            return 2;
        } else if (uv >= 3.4 && uv < 5.5) {
            return 3;
        } else if (uv >= 5.5 && uv < 8) {
            return 4;
        } else if (uv >= 8 && uv < 10.8) {
            return 5;
        } else if (uv >= 10.8 && uv < 13.9) {
            return 6;
        } else if (uv >= 13.9 && uv < 17.2) {
            return 7;
        } else if (uv >= 17.2 && uv < 20.8) {
            return 8;
        } else if (uv >= 20.8 && uv < 24.5) {
            return 9;
        } else if (uv >= 24.5 && uv < 28.5) {
            return 10;
        } else if (uv >= 28.5 && uv < 32.7) {
            return 11;
        } else if (uv >= 32.7) {
            return 12;
        }

        return -1;
    }

    public static boolean useMetricUnits(Context context) {
        // A stored metric setting wins. Without one, the locale decides, with metric for every
        // country except US, the same rule updateTemperatureUnit stores.
        boolean isMetric = true;
        if (LauncherPrefs.hasMetricUnitsSetting()) {
            isMetric = LauncherPrefs.getMetricUnits();
        } else {
            String country = Locale.getDefault().getCountry().toLowerCase();
            isMetric = !"us".equals(country);
        }
        return isMetric;
    }

    public static String formatWind(Context context, WeatherDetail details) {
        boolean isMetric = useMetricUnits(context);
        String result = "";

        // Metric output is the Beaufort level followed by the beaufort_scale string, so a -1 level
        // is shown as is. Otherwise the output is the raw getWindSpeed() value with "mph"
        // appended, e.g. 12 gives "12mph".
        if (isMetric) {
            result = getBeaufortScale(details) + context.getString(R.string.beaufort_scale);
        } else {
            result = details.getWindSpeed() + "mph";
        }

        return result;
    }
}
