/*
 * Backs the city search ListView. Each row is an item_city_search view whose cityName text shows
 * the City at that position, and a row view passed back in for reuse is filled again instead of
 * inflating a new one.
 */
package com.android.launcher3.support.weather.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.support.weather.bean.City;

import java.util.List;

class CityListAdapter extends BaseAdapter {

    private List<City> cities;
    final WeatherCityActivity activity;

    public CityListAdapter(WeatherCityActivity activity, List cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows its empty view instead of failing.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    public City getCity(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the click listener picks the city by position, not by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_city_search, null);
        }

        City city = getCity(position);
        TextView name = (TextView) convertView.findViewById(R.id.cityName);
        name.setText(city.getName());

        return convertView;
    }

}
