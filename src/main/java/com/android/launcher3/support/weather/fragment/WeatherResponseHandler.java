/*
 * Routes the HTTP result back to its WeatherFragment: the response body becomes a string for
 * parseWeatherJson, and any failure shows the fragment's error state.
 */
package com.android.launcher3.support.weather.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class WeatherResponseHandler extends AsyncHttpResponseHandler {
    final WeatherFragment fragment;

    WeatherResponseHandler(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decodes the body with the platform default charset.
        String result = new String(responseBody);
        fragment.parseWeatherJson(result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        fragment.onLoadFailed();
    }
}
