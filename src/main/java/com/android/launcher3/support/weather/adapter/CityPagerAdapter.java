/*
 * Feeds the weather ViewPager one WeatherFragment per city and passes the City and its position as
 * the fragment's arguments. It also records each fragment the pager instantiates in a SparseArray
 * keyed by position and drops it on destroyItem. This lets the activity reach the live pages, for
 * example to change units.
 */
package com.android.launcher3.support.weather.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.launcher3.support.weather.bean.City;
import com.android.launcher3.support.weather.fragment.WeatherFragment;

import java.util.List;

public class CityPagerAdapter extends FragmentPagerAdapter {

    private List<City> cities;
    private Context context;
    /**
     * Holds only the pages currently instantiated, keyed by page position.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();

    public CityPagerAdapter(Context context, FragmentManager fm, List<City> cities) {
        super(fm);
        this.context = context;
        this.cities = cities;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle b = new Bundle();
        b.putSerializable("city", cities.get(position));
        b.putInt("position", position);

        return Fragment.instantiate(context, WeatherFragment.class.getName(), b);
    }

    @Override
    public int getCount() {
        // Reads the list's size on each call, so clearing and refilling the list and then calling
        // notifyDataSetChanged changes the page count.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a fragment the FragmentManager already holds instead of
        // calling getItem, so recording it here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }
}
