/*
 * Content view that ClockWeatherContainer drives by calling its public methods by name through
 * reflection. It inflates clock_weather_view into itself and then switches three tagged views
 * between content, loading and failure states as updateWeatherData, onWeatherLoading and
 * onWeatherLoadFailed are called, while updateTime rewrites the clock and date text.
 */
package com.android.launcher3.support.clockweather.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.actions.DeviceInfo;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.support.weather.util.WeatherUtils;

import java.util.Calendar;
import java.util.HashMap;

public class ClockWeatherView extends LinearLayout {

    TextView hourMinuteText;

    TextView amPmText;

    TextView dateText;

    TextView temperatureText;

    TextView temperatureUnitText;

    TextView locationText;

    TextView weatherText;

    ImageView weatherIcon;

    /**
     * Tagged state views; each state method makes exactly one of them visible and hides the other
     * two.
     */
    View weatherView;

    View loadingView;

    View failedView;

    public ClockWeatherView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, so the tag
     * and id lookups below search them.
     */
    private void initViews() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.clock_weather_view, this, true);
        setGravity(Gravity.CENTER);

        weatherView = findViewWithTag(getResources().getString(R.string.view_weather_content));
        loadingView = findViewWithTag(getResources().getString(R.string.view_weather_loading));
        failedView = findViewWithTag(getResources().getString(R.string.view_weather_load_failed));

        hourMinuteText = (TextView) findViewById(R.id.hour_minute);
        amPmText = (TextView) findViewById(R.id.am_pm);
        dateText = (TextView) findViewById(R.id.date);
        temperatureText = (TextView) findViewById(R.id.temperature);
        temperatureUnitText = (TextView) findViewById(R.id.temperature_unit);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        weatherText = (TextView) findViewById(R.id.weather_text);
        locationText = (TextView) findViewById(R.id.location_text);


        final View loadingIcon = findViewById(R.id.loading);
        // Spins the loading icon around its own center once every 500 ms, endlessly and at
        // constant speed.
        final RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(rotateAnim);

        int densityDpi = DisplayUtils.getDensityDpi(getContext());
        float hourMinTextSize = hourMinuteText.getTextSize();
        float dateTextSize = dateText.getTextSize();
        float scale = 1f;

        // Shrinks text on lower-density screens: up to 240 dpi by 0.7, up to 320 dpi by 0.8, above
        // that unchanged. At 240 dpi a 60 px clock becomes 42 px; the temperature follows the
        // clock's size and the smaller labels follow the date's.
        if (densityDpi <= 240) {
            scale = 0.7f;
        } else if (densityDpi <= 320) {
            scale = 0.8f;
        }

        // getTextSize() returns pixels, so the scaled sizes are set in pixels too
        if (scale != 1) {
            hourMinuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hourMinTextSize * scale);
            temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hourMinTextSize * scale);
            dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize * scale);
            amPmText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize * scale);
            temperatureUnitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize * scale);
            locationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize * scale);
            weatherText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize * scale);
        }

        // Below Jelly Bean MR1, as DeviceInfo reports, the clock uses a thin typeface loaded from
        // the app's assets.
        if (DeviceInfo.isBelowJellyBeanMr1()) {
            Typeface thinFont = Typeface.createFromAsset(getContext().getAssets(), "clock_thin.ttf");
            hourMinuteText.setTypeface(thinFont);
        }
    }


    /**
     * Expects the map built by ClockWeatherContainer.showWeather; text values go through string
     * concatenation, so an absent key shows as the text null, while KEY_ICON must hold an Integer
     * because unboxing a missing one throws NullPointerException. WeatherUtils turns the weather
     * code into a drawable id.
     */
    public void updateWeatherData(HashMap<String, Object> weatherMap) {
        weatherView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        failedView.setVisibility(GONE);


        locationText.setText(weatherMap.get(ClockWeatherContainer.KEY_LOCATION) + "");
        temperatureText.setText(weatherMap.get(ClockWeatherContainer.KEY_TEMPERATURE) + "");
        temperatureUnitText.setText(weatherMap.get(ClockWeatherContainer.KEY_TEMPERATURE_UNIT) + "");
        weatherText.setText(weatherMap.get(ClockWeatherContainer.KEY_WEATHER) + "");

        final int iconId = (Integer) weatherMap.get(ClockWeatherContainer.KEY_ICON);

        int icon = WeatherUtils.getWeatherIconForCode(getContext(), iconId);
        weatherIcon.setImageResource(icon);
    }


    /**
     * Shows 24-hour time from the current Calendar, so 9:05 reads "09:05" regardless of the
     * locale's 12/24-hour setting; the view named for AM/PM gets the weekday name and the date
     * view gets the date, both formatted by DateUtils.
     */
    public void updateTime() {
        long current = System.currentTimeMillis();

        Calendar calendar = Calendar.getInstance();
        String hourStr = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        String minStr = padTwoDigits(calendar.get(Calendar.MINUTE));
        hourMinuteText.setText(hourStr + ":" + minStr);

        String amPm = DateUtils.formatDateTime(getContext(), current, DateUtils.FORMAT_SHOW_WEEKDAY);
        amPmText.setText(amPm);

        String date = DateUtils.formatDateTime(getContext(), current, DateUtils.FORMAT_SHOW_DATE);
        dateText.setText(date);
    }


    /**
     * Does nothing if the inflated layout lacks any of the three tagged views.
     */
    public void onWeatherLoading() {
        if (weatherView != null && loadingView != null && failedView != null) {
            weatherView.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
            failedView.setVisibility(GONE);
        }
    }

    /**
     * Leaves only the failure view visible, which the container makes clickable for a retry.
     */
    public void onWeatherLoadFailed() {
        if (weatherView != null && loadingView != null && failedView != null) {
            weatherView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            failedView.setVisibility(VISIBLE);
        }
    }

    /**
     * Left-pads with a zero below 10: 7 becomes "07", while 12 stays "12".
     */
    private String padTwoDigits(int num){
        return (num < 10) ? "0" + num : (num+"");
    }
}
