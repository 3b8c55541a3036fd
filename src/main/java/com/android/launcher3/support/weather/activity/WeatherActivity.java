/*
 * Shows one weather page per saved city in a ViewPager, with a page indicator, the current city's
 * name as a subtitle, and Celsius/Fahrenheit labels. Saved cities load from CityDao at creation.
 * The add button opens WeatherCityActivity for a result, and a returned city is saved, the list is
 * reloaded in place, and the pager moves to that city. The done button flips the unit preference
 * and passes it to each live WeatherFragment through the adapter's fragment map. Updates arrive
 * through onWeatherUpdated with a colour and a page position, and only one for the current page
 * cross-fades the background.
 */
package com.android.launcher3.support.weather.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.PageIndicator;
import com.android.launcher3.PageItem;
import com.android.launcher3.R;
import com.android.launcher3.support.weather.adapter.CityPagerAdapter;
import com.android.launcher3.support.weather.bean.City;
import com.android.launcher3.support.weather.database.CityDao;
import com.android.launcher3.support.weather.fragment.WeatherFragment;
import com.android.launcher3.support.weather.listener.WeatherUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取天气的Activity
 */
public class WeatherActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, WeatherUpdateListener {

    /**
     * Holds the activity itself as the Context for DAO calls, intents and adapters.
     */
    private Context context = this;
    /**
     * Current unit choice, where true means metric and is passed to fragments as "use Celsius". It
     * is read from LauncherPrefs and flipped by the done button.
     */
    private boolean metric;
    private View backgroundView;
    private TextView celsiusLabel;
    private TextView fahrenheitLabel;
    private TextView cityNameView;
    private ViewPager viewPager;
    private List<City> cities;
    private PageIndicator pageIndicator;

    private CityPagerAdapter pagerAdapter;
    /**
     * Colour currently shown behind the pages. It starts as weather_edit_bg and is the starting
     * colour of each cross-fade in onWeatherUpdated.
     */
    private int backgroundColor;

    /**
     * Request code that links the WeatherCityActivity result back to onActivityResult.
     */
    private final static int REQUEST_CITY = 501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_pager_layout);

        // Preferences must load before the views, because initViews uses metric to set the unit
        // labels' alpha.
        loadPreferences();
        initViews();
    }

    private void loadPreferences() {
        backgroundColor = getResources().getColor(R.color.weather_edit_bg);
        metric = LauncherPrefs.isMetricUnits();
    }

    private void initViews() {
        backgroundView = findViewById(R.id.fullscreen_background_view12);
        findViewById(R.id.weather_done_btn).setOnClickListener(this);
        celsiusLabel = (TextView) findViewById(R.id.celsius_label);
        fahrenheitLabel = (TextView) findViewById(R.id.fahrenheit_label);
        updateUnitLabels(metric);
        cityNameView = (TextView) findViewById(R.id.subtitle_view);
        pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setOnPageChangeListener(this);

        findViewById(R.id.add_city).setOnClickListener(this);

        // The pager adapter keeps this same list, so the later clear and addAll in
        // onActivityResult change what it shows without building a new adapter.
        cities = CityDao.getInstance().getAllCities(context);
        // The page count stays 0 when no city list comes back, which leaves the indicator empty
        // and the pager without an adapter.
        int pager = 0;
        if(cities != null) {
            pager = cities.size();
            pagerAdapter = new CityPagerAdapter(context, getSupportFragmentManager(), cities);
            viewPager.setAdapter(pagerAdapter);
            City firstCity = cities.get(0);
            cityNameView.setText(firstCity.getName());
        }

        ArrayList<PageItem> items = new ArrayList<>();
        // One PageItem per city; createPageItem gives each a default PageItem, so the items differ
        // only in how many there are.
        for(int i = 0; i < pager; i++) {
            items.add(createPageItem(i));
        }

        pageIndicator.setPages(items, true);
    }

    /**
     * The chosen unit's label is drawn at full opacity and the other is dimmed to 0.4.
     */
    private void updateUnitLabels(boolean metric) {
        if(metric) {
            celsiusLabel.setAlpha(1f);
            fahrenheitLabel.setAlpha(0.4f);
        }else {
            fahrenheitLabel.setAlpha(1f);
            celsiusLabel.setAlpha(0.4f);
        }
    }


    /**
     * The position is not used; every page gets a fresh default PageItem.
     */
    protected PageItem createPageItem(int position) {
        PageItem pageItem = new PageItem();
        return pageItem;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.add_city) {
            Intent intent = new Intent(context, WeatherCityActivity.class);
            startActivityForResult(intent, REQUEST_CITY);
        }else if(viewId == R.id.weather_done_btn) {
            // Toggles the unit instead of setting a fixed one. For example, metric true becomes
            // false, the Fahrenheit label goes to full opacity, and false is stored and sent to
            // the fragments.
            LauncherPrefs.setWeatherUnitsChanged(true);
            boolean metric = !this.metric;
            updateUnitLabels(metric);
            LauncherPrefs.setMetricUnits(metric);

            this.metric = metric;
            // The map holds only fragments the adapter currently has, since destroyItem removes
            // them. No adapter exists when no cities were loaded at start.
            if(pagerAdapter != null) {
                SparseArray<Fragment> sparseArray = pagerAdapter.getFragments();
                if(sparseArray != null) {
                    for(int i = 0, size = sparseArray.size(); i < size; i++) {
                        // The cast holds because CityPagerAdapter builds only WeatherFragment
                        // pages.
                        WeatherFragment fragment = (WeatherFragment) sparseArray.valueAt(i);
                        fragment.setUseCelsius(metric);
                    }
                }
            }
        }
    }

    /**
     * The picked city is saved and its page shown. Its wmo, which saved cities are told apart by,
     * is the last part of the autocomplete's "zip.magic.wmo" key.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            City city = (City) data.getSerializableExtra("city");
            city.setWmo(city.getZmw().substring(city.getZmw().lastIndexOf('.') + 1));
            CityDao.getInstance().saveCity(context, city);
            // With no cities at start there was no adapter yet, so one is created here on an empty
            // list that the reload below fills.
            if (cities == null) {
                cities = new ArrayList<>();
                pagerAdapter = new CityPagerAdapter(context, getSupportFragmentManager(), cities);
                viewPager.setAdapter(pagerAdapter);
            }
            // The list is refilled from storage instead of appended to, so pages follow the stored
            // order. The same list object is kept because the adapter reads it.
            cities.clear();
            cities.addAll(CityDao.getInstance().getAllCities(context));
            pagerAdapter.notifyDataSetChanged();
            ArrayList<PageItem> items = new ArrayList<>();
            for (int i = 0; i < cities.size(); i++) {
                items.add(createPageItem(i));
                // Matches by wmo, since the list now holds what CityDao returned rather than the
                // returned object. For example, if the picked city is third in storage, the pager
                // moves to page 2 and the subtitle shows its name.
                if (city.getWmo().equals(cities.get(i).getWmo())) {
                    viewPager.setCurrentItem(i);
                    cityNameView.setText(cities.get(i).getName());
                }
            }
            pageIndicator.setPages(items, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the subtitle in step with swiping; the position indexes the same list the adapter
        // uses.
        City city = cities.get(position);
        cityNameView.setText(city.getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onWeatherUpdated(int weatherBackgroundColor, int position) {

        // Ignores updates for pages other than the current one and repeats of the colour already
        // shown, so loading neighbouring pages does not repaint the background.
        if(viewPager.getCurrentItem() == position && backgroundColor != weatherBackgroundColor) {
            // The old colour is kept as the start of the fade, and the new one becomes current so
            // the next fade starts from it.
            int current = backgroundColor;
            backgroundColor = weatherBackgroundColor;
            ColorDrawable[] colorDrawables = { new ColorDrawable(current), new ColorDrawable(weatherBackgroundColor) };
            TransitionDrawable transitionDrawable = new TransitionDrawable(colorDrawables);
            backgroundView.setBackgroundDrawable(transitionDrawable);

            // Cross-fades from the old colour to the new one over 400 ms.
            transitionDrawable.startTransition(400);

        }
    }

}
