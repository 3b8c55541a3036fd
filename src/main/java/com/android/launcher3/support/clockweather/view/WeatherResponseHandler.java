/*
 * Handles the reply to the conditions request that ClockWeatherContainer.requestWeatherAt sends,
 * calling back into that container; the forceRefresh flag fixed at construction decides how a
 * network failure is reported.
 */
package com.android.launcher3.support.clockweather.view;

import com.android.launcher3.R;
import com.android.launcher3.actions.ToastHelper;
import com.android.launcher3.support.weather.bean.WeatherDetail;
import com.android.launcher3.support.weather.util.WeatherJsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second stage of the fetch. It parses current_observation, shows it, and saves this place among
 * the cached cities.
 */
class WeatherResponseHandler extends AsyncHttpResponseHandler {

    final ClockWeatherContainer container;

    final boolean forceRefresh;

    WeatherResponseHandler(final ClockWeatherContainer container, final boolean forceRefresh) {
        super();
        this.container = container;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        try {
            JSONObject root = new JSONObject(json);
            JSONObject weatherObservation = root.getJSONObject("current_observation");
            WeatherDetail weatherInfo = WeatherJsonParser.parseCurrentObservation(weatherObservation);
            // showWeather stores the result on the container, which onFailure later consults to
            // decide whether to show the failure view.
            container.showWeather(weatherInfo);
            container.cacheCity(weatherInfo);
        } catch (JSONException err) {
            err.printStackTrace();
            container.showLoadFailed();
        }
    }


    /**
     * A forced refresh only shows a toast; otherwise the failure view appears only when no weather
     * has been shown yet, so an earlier result stays on screen.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (forceRefresh) {
            ToastHelper.showToastResId(container.context, R.string.error_weather);
        } else {
            if (container.weatherInfo == null) {
                container.showLoadFailed();
            }
        }
    }
}
