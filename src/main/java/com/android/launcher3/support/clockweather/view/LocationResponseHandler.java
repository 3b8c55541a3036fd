/*
 * First step of the weather fetch: handles the reply to the container's geolookup request, reads
 * the coordinates and hands them back through onLocationFound, while any failure ends in
 * showLoadFailed.
 */
package com.android.launcher3.support.clockweather.view;

import com.android.launcher3.actions.ErrorLogger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class LocationResponseHandler extends AsyncHttpResponseHandler {

    final ClockWeatherContainer container;

    final boolean forceRefresh;

    LocationResponseHandler(final ClockWeatherContainer container, final boolean forceRefresh) {
        super();
        this.container = container;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Cleared before parsing, so the failure view accepts retry taps once any answer has
        // arrived.
        container.loading = false;
        ErrorLogger.log("request location by network success");
        String json = new String(responseBody);
        try {
            JSONObject root = new JSONObject(json);
            // Expects an object under location with numeric lat and lon; a missing field throws
            // JSONException and shows the failure view.
            JSONObject locationJson = root.getJSONObject("location");
            double latitude = locationJson.getDouble("lat");
            double longitude = locationJson.getDouble("lon");
            double[] location = new double[]{latitude, longitude};
            container.onLocationFound(location, forceRefresh);
        } catch (JSONException e) {
            e.printStackTrace();
            container.showLoadFailed();
        }
    }

    /**
     * Shows the failure view even for a forced refresh, unlike WeatherResponseHandler.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        ErrorLogger.log("request location by network failed");
        container.showLoadFailed();
    }
}
