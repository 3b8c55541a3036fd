/*
 * Receives the result of the city search request. On success the body is decoded as a String in
 * the platform default charset and passed to parseCities; on failure the no-results state is shown
 * through showStatus(2).
 */
package com.android.launcher3.support.weather.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class SearchResponseHandler extends AsyncHttpResponseHandler {

    final WeatherCityActivity activity;

    SearchResponseHandler(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String json = new String(responseBody);
        activity.parseCities(json);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.showStatus(2);
    }
}
