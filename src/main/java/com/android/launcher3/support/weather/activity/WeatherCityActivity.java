/*
 * Lets the user search for a city by name and return the chosen one to the caller. The keyboard's
 * search action calls search, which hides the keyboard and then either shows the network-error
 * view or sends a GET to the autocomplete service with a SearchResponseHandler. That handler
 * passes the JSON to parseCities, which fills the list with city results or shows the no-results
 * view. Tapping a row returns the City through CityItemClickListener, while the back key or back
 * button ends with RESULT_CANCELED.
 */
package com.android.launcher3.support.weather.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import com.android.launcher3.R;
import com.android.launcher3.actions.ApiRequests;
import com.android.launcher3.actions.NetworkUtil;
import com.android.launcher3.support.weather.bean.City;
import com.android.launcher3.support.weather.util.WeatherUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市的Activity
 *
 */
public class WeatherCityActivity extends Activity implements View.OnClickListener {

    private Context context = this;
    private ListView resultList;
    private EditText searchInput;

    private View loadingView;
    private View emptyView;
    private View noResultsView;
    private View networkErrorView;

    /**
     * Package-private so CityItemClickListener can read the tapped City; a new adapter replaces it
     * on each search that finds cities.
     */
    CityListAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity_citylist);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.backImgBtn).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.searchCity);
        emptyView = findViewById(R.id.empty_view);
        loadingView = findViewById(R.id.loading);
        noResultsView = findViewById(R.id.no_results);
        networkErrorView = findViewById(R.id.network_error);
        resultList = (ListView) findViewById(R.id.resultList);
        // The empty view shows until a search finds cities, and again after the adapter is
        // cleared.
        resultList.setEmptyView(emptyView);
        resultList.setOnItemClickListener(new CityItemClickListener(this));

        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    public void search() {
        String query = searchInput.getText().toString();
        // Empty input is ignored: no request is sent and the status views do not change.
        if(!TextUtils.isEmpty(query)) {
            hideKeyboard();
            if(!NetworkUtil.isNetworkAvailable(context)) {
                showStatus(1);
            }else {
                // The host goes through WeatherUtils.getServiceUrl first, and the /aq path and the
                // query are appended after it.
                String url = WeatherUtils.getServiceUrl("http://autocomplete.wunderground.com") + "/aq?query=" + query;
                ApiRequests.sendGet(context, url, new SearchResponseHandler(this));
            }
        }
    }

    /**
     * Only RESULTS entries of type "city" become City objects, and other types are skipped. For
     * example, a city entry plus one entry of another type gives one row. A JSONException stops
     * the loop but keeps the cities read so far, so a partial list can still show.
     */
    protected void parseCities(String json) {
        if(!TextUtils.isEmpty(json)) {
            List<City> cities = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(json);

                JSONArray resultArray = object.getJSONArray("RESULTS");
                for(int i = 0, size = resultArray.length(); i < size; i++) {
                    JSONObject searchResult = resultArray.getJSONObject(i);
                    String type = searchResult.getString("type");

                    if("city".equals(type)) {
                        String name = searchResult.getString("name");
                        String cc = searchResult.getString("c");
                        String zmw = searchResult.getString("zmw");
                        String tz = searchResult.getString("tz");
                        String tzs = searchResult.getString("tzs");
                        String l = searchResult.getString("l");
                        String ll = searchResult.getString("ll");
                        double lat = searchResult.getDouble("lat");
                        double lon = searchResult.getDouble("lon");

                        City city = new City();
                        city.setName(name);
                        city.setCountryCode(cc);
                        city.setType(type);
                        city.setZmw(zmw);
                        city.setTz(tz);
                        city.setTzs(tzs);
                        city.setL(l);
                        city.setLl(ll);
                        city.setLat(lat);
                        city.setLon(lon);
                        cities.add(city);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

            // When there are no cities, the no-results state is shown and the adapter is removed,
            // so rows from an earlier search disappear.
            if(cities == null || cities.size() == 0) {
                showStatus(2);
                resultList.setAdapter(null);
            }else {
                // State 0 matches no branch in showStatus, so this only hides every status view.
                showStatus(0);
                cityAdapter = new CityListAdapter(this, cities);
                resultList.setAdapter(cityAdapter);
            }
        }else {
            showStatus(2);
        }

    }

    /**
     * Hides every status view, then shows the one for the state: 2 for no results and 1 for a
     * network error. Any other value leaves all of them hidden.
     */
    void showStatus(int state) {
        hideAllStates();
        if(state == 2) {
            noResultsView.setVisibility(View.VISIBLE);
        }else if(state == 1) {
            networkErrorView.setVisibility(View.VISIBLE);
        }else if(state == 2) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllStates() {
        noResultsView.setVisibility(View.GONE);
        networkErrorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.backImgBtn) {
            onBackPressed();
        }
    }

    /**
     * Both the system back key and the back image button end here, giving the caller
     * RESULT_CANCELED, which WeatherActivity's onActivityResult skips.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
