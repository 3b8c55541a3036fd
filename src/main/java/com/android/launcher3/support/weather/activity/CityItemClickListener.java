/*
 * Handles a tap on a search result: it looks up the City at that row in the activity's adapter,
 * puts it in the "city" extra with RESULT_OK, and finishes the activity so the caller's
 * onActivityResult receives it.
 */
package com.android.launcher3.support.weather.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.launcher3.support.weather.bean.City;

class CityItemClickListener implements AdapterView.OnItemClickListener {

    final WeatherCityActivity activity;

    CityItemClickListener(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = activity.cityAdapter.getCity(position);
        Intent intent = new Intent();
        intent.putExtra("city", city);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
