/*
 * Hosts one child view that shows time and weather, and drives it by calling methods looked up by
 * name on that child (updateTime, onWeatherLoading, onWeatherLoadFailed, updateWeatherData). On
 * attach it registers three broadcast receivers, a preferences listener and a WeatherNotifier
 * listener, then binds the child and starts a fetch; detach undoes each registration. A fetch is
 * two HTTP GETs: an autoip geolookup handled by LocationResponseHandler, then a conditions request
 * at the returned coordinates handled by WeatherResponseHandler, which calls back into showWeather
 * or showLoadFailed. The ready flag gates every call into the child, and weatherInfo keeps the
 * last shown result for redraws.
 */
package com.android.launcher3.support.clockweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.actions.ApiRequests;
import com.android.launcher3.actions.NetworkUtil;
import com.android.launcher3.actions.ReflectionUtils;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.support.clockweather.listener.ClockWeatherListener;
import com.android.launcher3.support.weather.activity.WeatherActivity;
import com.android.launcher3.support.weather.bean.City;
import com.android.launcher3.support.weather.bean.WeatherDetail;
import com.android.launcher3.support.weather.database.CityDao;
import com.android.launcher3.support.weather.util.WeatherListener;
import com.android.launcher3.support.weather.util.WeatherNotifier;
import com.android.launcher3.support.weather.util.WeatherUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;

public class ClockWeatherContainer extends LinearLayout implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, View.OnLongClickListener, ClockWeatherListener, WeatherListener {

    final int refreshIntervalMinutes = 60;

    final long refreshIntervalMillis = refreshIntervalMinutes * 2 * 60 * 1000l;

    /**
     * Keys of the map that showWeather builds and ClockWeatherView.updateWeatherData reads;
     * KEY_ICON maps to an Integer weather code, the others to strings.
     */
    public static final String KEY_WEATHER = "key_weather_string";

    public static final String KEY_LOCATION = "key_location_string";

    public static final String KEY_ICON = "key_temperature_icon_id";

    public static final String KEY_TEMPERATURE = "key_temperature_string";

    public static final String KEY_TEMPERATURE_UNIT = "key_temperature_unit_string";

    private Calendar calendar;

    /**
     * Last result passed to showWeather, null until the first one arrives; checkDateChanged
     * refetches while it is null, onCelsiusChanged redraws from it, and WeatherResponseHandler
     * leaves it on screen instead of showing the failure view.
     */
    WeatherDetail weatherInfo;

    /**
     * Optional views found by tag anywhere in the child's subtree; when present their clicks go to
     * onClick, which tells them apart by identity.
     */
    private View previousButton;

    private View nextButton;

    private View contentView;

    private View loadingView;

    private View failedView;

    private View weatherView;

    /**
     * Each receiver is created once in init and registered on every attach: TimeTickReceiver gets
     * time, time-zone and date changes, RefreshReceiver the per-minute ACTION_TIME_TICK,
     * ConnectivityReceiver connectivity changes.
     */
    private BroadcastReceiver timeTickReceiver;

    private BroadcastReceiver connectivityReceiver;

    private BroadcastReceiver refreshReceiver;

    private boolean showAmpm = true;

    private boolean daytime = false;

    /**
     * False until bindViews finishes; every call into the child checks it, so callbacks that
     * arrive before binding do nothing to the child.
     */
    private boolean ready;

    /**
     * Reflective handles on the child, looked up in bindViews; each invoke site skips its call
     * when its handle or the child is null.
     */
    Method updateTimeMethod;

    Method loadingMethod;

    Method loadFailedMethod;

    Method weatherDataMethod;

    Context context;


    /**
     * True from showLoading until the location reply arrives or showLoadFailed runs; while set, a
     * tap on the failure view only shows a toast instead of starting another request.
     */
    boolean loading;

    public ClockWeatherContainer(Context context) {
        super(context);
        init();
    }

    /**
     * The receivers are built here rather than on attach, so the same instances that get
     * registered are the ones later unregistered.
     */
    private void init() {
        context = getContext();
        setGravity(Gravity.CENTER);
        ActivityIntentChecker.initNavigation(context);
        calendar = Calendar.getInstance();
        timeTickReceiver = new TimeTickReceiver(this);
        connectivityReceiver = new ConnectivityReceiver(this);
        refreshReceiver = new RefreshReceiver(this);
    }

    /**
     * Each registration here is paired with one in onDetachedFromWindow; bindViews runs last and
     * on every attach, so the child is rebound and a new fetch starts each time the view returns
     * to a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        context.registerReceiver(timeTickReceiver, filter);

        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(connectivityReceiver, connectivityFilter);

        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(Intent.ACTION_TIME_TICK);
        context.registerReceiver(refreshReceiver, refreshFilter);

        LauncherPrefs.getInstance().registerOnSharedPreferenceChangeListener(this);
        WeatherNotifier.getInstance().addListener(this);
        bindViews();
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * a detach must follow a matching attach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.unregisterReceiver(timeTickReceiver);
        context.unregisterReceiver(connectivityReceiver);
        context.unregisterReceiver(refreshReceiver);
        LauncherPrefs.getInstance().unregisterOnSharedPreferenceChangeListener(this);
        WeatherNotifier.getInstance().removeListener(this);
    }

    /**
     * With more than one child this throws; with none, contentView is null and every reflective
     * call is skipped. findViewWithTag searches the whole subtree, so the tagged loading, failure,
     * content and arrow views may sit anywhere inside the child.
     */
    private void bindViews() {
        int childCount = getChildCount();
        if (childCount > 1) {
            throw new IllegalArgumentException("ClockWeatherContainer 只能有一个childView");
        }

        contentView = getChildAt(0);
        // The child is expected to expose these methods by name, updateWeatherData taking a
        // HashMap; ClockWeatherView does.
        updateTimeMethod = ReflectionUtils.findMethod(contentView, "updateTime");
        loadingMethod = ReflectionUtils.findMethod(contentView, "onWeatherLoading");
        loadFailedMethod = ReflectionUtils.findMethod(contentView, "onWeatherLoadFailed");
        weatherDataMethod = ReflectionUtils.findMethod(contentView, "updateWeatherData", HashMap.class);

        loadingView = findViewWithTag(getResources().getString(R.string.view_weather_loading));
        failedView = findViewWithTag(getResources().getString(R.string.view_weather_load_failed));
        nextButton = findViewWithTag(getResources().getString(R.string.view_weather_next));
        previousButton = findViewWithTag(getResources().getString(R.string.view_weather_previous));
        weatherView = findViewWithTag(getResources().getString(R.string.view_weather_content));

        if (weatherView != null) {
            weatherView.setOnClickListener(this);
            weatherView.setOnLongClickListener(this);
        }

        if (previousButton != null) {
            previousButton.setOnClickListener(this);
            previousButton.setOnLongClickListener(this);
        }

        if (nextButton != null) {
            nextButton.setOnClickListener(this);
            nextButton.setOnLongClickListener(this);
        }

        if (failedView != null) {
            failedView.setOnClickListener(this);
            failedView.setOnLongClickListener(this);
        }

        setGravity(Gravity.CENTER);

        // Set before the first updateTimeView and refreshWeather so that those calls reach the
        // child.
        ready = true;

        updateTimeView();

        refreshWeather();
    }

    /**
     * Runs on each ACTION_TIME_TICK through RefreshReceiver: redraws the clock, then refetches
     * weather if checkDateChanged decides to.
     */
    protected void refreshAll() {
        updateTimeView();
        checkDateChanged();
    }

    /**
     * Refetches when the network is up and either nothing has been shown yet or the day of month
     * differs from that of the last recorded request. Only day-of-month fields are compared: a
     * request on the 31st and a check on the 1st give |1 - 31| = 30, so it refetches; a later
     * check on the same day gives 0 and does not.
     */
    protected void checkDateChanged() {
        long midnightInMillis = System.currentTimeMillis() - LauncherPrefs.getLastWeatherUpdateTime();
        long lastUpdate = LauncherPrefs.getLastWeatherUpdateTime();
        Calendar lastUpdateCalendar = Calendar.getInstance();
        lastUpdateCalendar.setTimeInMillis(lastUpdate);
        int lastUpdateDay = lastUpdateCalendar.get(Calendar.DAY_OF_MONTH);
        lastUpdateCalendar.clear();
        lastUpdateCalendar.setTimeInMillis(System.currentTimeMillis());
        int currentDay = lastUpdateCalendar.get(Calendar.DAY_OF_MONTH);
        int changedDay = Math.abs(currentDay - lastUpdateDay);
        boolean dayChanged = changedDay >= 1;
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);

        if ((isNetworkAvailable && weatherInfo == null) || (isNetworkAvailable && dayChanged)) {
            refreshWeather();
        }
    }

    public void setAmpmShown(boolean show) {
        this.showAmpm = show;
        if (!this.ready) {
            return;
        }
    }

    /**
     * Exceptions from the reflective call are printed and swallowed, so a failing child leaves the
     * old clock text in place.
     */
    public void updateTimeView() {
        if (ready && updateTimeMethod != null && contentView != null) {
            try {
                updateTimeMethod.invoke(contentView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the two-step fetch without force, so a missing location shows the failure view and a
     * failed conditions request does so only if nothing was shown before.
     */
    public void refreshWeather() {
        requestLocationWeather(this);
    }


    /**
     * With a location it fetches conditions there; with none, a forced refresh stops here silently
     * while an automatic one shows the failure view.
     */
    public void onLocationFound(double[] location, boolean forceRefresh) {
        if (location != null) {
            requestWeatherAt(location, forceRefresh);
        } else if (!forceRefresh) {
            showLoadFailed();
        }
    }

    /**
     * The flag is raised before the ready check, so it is set even when the child is not yet
     * bound.
     */
    private void showLoading() {
        loading = true;
        if (ready && loadingMethod != null && contentView != null) {
            try {
                loadingMethod.invoke(contentView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Clears loading so that a later tap on the failure view can retry.
     */
    void showLoadFailed() {
        loading = false;
        if (ready && loadFailedMethod != null && contentView != null) {
            try {
                loadFailedMethod.invoke(contentView);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Records the request time when the request is sent, not when it succeeds; checkDateChanged
     * compares against this, so a failed request still counts for that day.
     */
    private void requestLocationWeather(ClockWeatherListener listener) {
        requestLocation(listener, false);
        LauncherPrefs.setLastWeatherUpdateTime(System.currentTimeMillis());
    }


    /**
     * Switches the child to its loading state, then sends the geolookup; the reply goes to a
     * LocationResponseHandler carrying forceRefresh, which continues with onLocationFound or
     * showLoadFailed.
     */
    private void requestLocation(ClockWeatherListener listener, boolean forceRefresh) {
        showLoading();
        String prefix = WeatherUtils.getLanguagePrefix();
        String url = WeatherUtils.getServiceUrl("http://api.wunderground.com") + "/api/YOUR_WUNDERGROUND_API_KEY/geolookup/"
                + prefix
                + "q/autoip.json";
        ApiRequests.sendGet(context, url, new LocationResponseHandler(this, forceRefresh));
    }


    /**
     * location must hold latitude at index 0 and longitude at index 1; for 39.9 and 116.4 the URL
     * ends in q/39.9,116.4.json after the conditions path and language prefix.
     */
    public void requestWeatherAt(double[] location, boolean forceRefresh) {
        double latitude = location[0];
        double longitude = location[1];
        String prefix = WeatherUtils.getLanguagePrefix();
        String url = WeatherUtils.getServiceUrl("http://api.wunderground.com") + "/api/YOUR_WUNDERGROUND_API_KEY/conditions/" + prefix + "q/" + latitude + "," + longitude + ".json";
        ApiRequests.sendGet(context, url, new WeatherResponseHandler(this, forceRefresh));
    }

    /**
     * Saves the reported place through CityDao, storing its geo id as the city's wmo value; does
     * nothing when the result carries no location.
     */
    protected void cacheCity(WeatherDetail weatherDetail) {
        if (weatherDetail.getLocation() != null) {
            String locationString = weatherDetail.getLocation().getName();
            double latitude = weatherDetail.getLocation().getLatitude();
            double longitude = weatherDetail.getLocation().getLongitude();
            City city = new City();
            city.setLat(latitude);
            city.setLon(longitude);
            city.setName(locationString);
            city.setType("city");
            city.setWmo(weatherDetail.getLocation().getGeoId());
            CityDao.getInstance().saveCity(context, city);
        }
    }

    /**
     * Ignores null results and results that arrive before binding; otherwise stores the result and
     * builds the map for the child's updateWeatherData.
     */
    void showWeather(WeatherDetail weatherInfo) {
        if (weatherInfo == null || !ready) {
            return;
        }
        daytime = WeatherUtils.isDaytime();
        this.weatherInfo = weatherInfo;
        int code = WeatherUtils.getWeatherCode(context, this.weatherInfo.getCondition());
        HashMap<String, Object> map = new HashMap<>();
        map.put(KEY_ICON, code);
        map.put(KEY_WEATHER, this.weatherInfo.getCityName() + "");
        map.put(KEY_LOCATION, (this.weatherInfo.getLocation() != null) ? this.weatherInfo.getLocation().getName() + "" : "");
        // Metric mode shows the apparent temperature with the Celsius sign, otherwise the plain
        // temperature with the Fahrenheit sign; the int cast truncates toward zero, so 21.7
        // becomes "21" and -3.6 becomes "-3".
        if (WeatherUtils.useMetricUnits(context)) {
            map.put(KEY_TEMPERATURE, (int) (this.weatherInfo.getApparentTemperature()) + "");
            map.put(KEY_TEMPERATURE_UNIT, context.getString(R.string.unit_sign_celsius));
        } else {
            map.put(KEY_TEMPERATURE, (int) (this.weatherInfo.getTemperature()) + "");
            map.put(KEY_TEMPERATURE_UNIT, context.getString(R.string.unit_sign_fahrenheit));
        }

        if (weatherDataMethod != null && contentView != null) {
            try {
                weatherDataMethod.invoke(contentView, map);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Redraws the cached result; showWeather picks the units itself from
     * WeatherUtils.useMetricUnits.
     */
    public void onCelsiusChanged(boolean celcius) {
        if (weatherInfo == null || !ready) {
            return;
        }
        showWeather(weatherInfo);
    }

    private String getDateContent() {
        long current = System.currentTimeMillis();
        return DateUtils.formatDateTime(getContext(), current, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
    }


    /**
     * A tap on the failure view retries with forceRefresh only when no request is in flight and
     * the network is available; otherwise a toast explains why nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (v == previousButton) {
            ActivityIntentChecker.goPrevious(context);
        } else if (v == nextButton) {
            ActivityIntentChecker.goNext(context);
        } else if (v == weatherView) {
            Intent intent = new Intent(context, WeatherActivity.class);
            context.startActivity(intent);
        } else if (v == failedView) {
            if (!loading) {
                if (NetworkUtil.isNetworkAvailable(context)) {
                    requestLocation(ClockWeatherContainer.this, true);
                } else {
                    ToastHelper.showToastResId(context, R.string.failed_loading_network);
                }
            } else {
                ToastHelper.showToastResId(context, R.string.auto_failed_loading_weather);
            }
        }
    }

    /**
     * Only the weather_show_celcius key triggers a redraw; other preference changes are ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("weather_show_celcius".equals(key)) {
            onCelsiusChanged(LauncherPrefs.isWeatherCelsius());
        }
    }

    /**
     * Passes the container itself, not the pressed child, to Launcher.onLongClick, so a long press
     * on any bound view acts on the whole widget; outside a Launcher the event is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (context instanceof Launcher) {
            return ((Launcher) context).onLongClick(ClockWeatherContainer.this);
        }
        return false;
    }

    /**
     * WeatherNotifier pushes results fetched elsewhere, which go through the same rendering path
     * as this view's own fetch.
     */
    @Override
    public void onWeatherChanged(WeatherDetail weatherDetail) {
        showWeather(weatherDetail);
    }
}
