/*
 * Shows the weather for one city. On view creation it binds its views, reads the city and page
 * position from its arguments, and requests current conditions plus a forecast over HTTP.
 * WeatherResponseHandler sends the response back into parseWeatherJson on success or onLoadFailed
 * on failure, and these switch between the progress, content and error states. Parsed data fills
 * the text views and a horizontal forecast list, then a color goes to the host activity and the
 * weather object to WeatherNotifier. setUseCelsius redraws the same data in the other unit, and
 * HeightListener resizes the content container after its first real layout.
 */
package com.android.launcher3.support.weather.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.actions.ApiRequests;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.support.weather.adapter.ForecastAdapter;
import com.android.launcher3.support.weather.bean.City;
import com.android.launcher3.support.weather.bean.DailyForecast;
import com.android.launcher3.support.weather.bean.WeatherDetail;
import com.android.launcher3.support.weather.bean.WeatherForecast;
import com.android.launcher3.support.weather.listener.WeatherUpdateListener;
import com.android.launcher3.support.weather.util.WeatherJsonParser;
import com.android.launcher3.support.weather.util.WeatherNotifier;
import com.android.launcher3.support.weather.util.WeatherUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFragment extends BaseFragment implements View.OnClickListener {
    private City city;
    /**
     * Page index from the arguments, or -1 when absent; it is sent back with the weather color so
     * the host can tell which page reported.
     */
    private int position;
    /**
     * Decides which parsed fields are shown. It is read in onContentViewCreated and later changed
     * through setUseCelsius.
     */
    private boolean useCelsius;
    /**
     * Both weather and forecast stay null until a response parses, and setUseCelsius redraws
     * nothing while either is null.
     */
    private WeatherDetail weather;
    private WeatherForecast forecast;
    private WeatherUpdateListener updateListener;
    private ForecastAdapter forecastAdapter;

    private View weatherPanel;
    private View progressView;
    private View loadingText;
    private View retryButton;
    /**
     * Package-private so that HeightListener can read its height and call back after layout.
     */
    View contentContainer;
    private TextView tempText;
    private TextView conditionText;
    private TextView highLabel;
    private TextView minusSign;
    private TextView tempRangeText;
    private TextView humidityText;
    private TextView windText;
    private TextView dateText;
    private TextView summaryText;
    private RecyclerView forecastList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hosts that don't implement the interface leave updateListener null, and color updates
        // are then skipped.
        if (activity instanceof WeatherUpdateListener) {
            updateListener = (WeatherUpdateListener) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_weather;
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);

        // Read before loadWeather so the first parse already uses this unit. A setUseCelsius call
        // made before this point is overwritten here.
        useCelsius = WeatherUtils.useMetricUnits(activity);

        weatherPanel = view.findViewById(R.id.weatherPanel);
        progressView = view.findViewById(R.id.progress);
        loadingText = view.findViewById(R.id.tvLoading);
        retryButton = view.findViewById(R.id.btnRetry);
        retryButton.setOnClickListener(this);

        contentContainer = view.findViewById(R.id.desContainer);
        ViewTreeObserver viewTree = contentContainer.getViewTreeObserver();
        // Registered before any content loads. The listener runs on a later layout pass and
        // resizes the container from its measured height.
        viewTree.addOnGlobalLayoutListener(new HeightListener(this));

        tempText = (TextView) view.findViewById(R.id.tvTempText);
        conditionText = (TextView) view.findViewById(R.id.tvConditionText);
        highLabel = (TextView) view.findViewById(R.id.tvHighLabel);
        minusSign = (TextView) view.findViewById(R.id.tvMinusSign);
        tempRangeText = (TextView) view.findViewById(R.id.tvTempRangeText);
        humidityText = (TextView) view.findViewById(R.id.tvHumidityText);
        windText = (TextView) view.findViewById(R.id.tvWindText);
        dateText = (TextView) view.findViewById(R.id.tvDateText);
        summaryText = (TextView) view.findViewById(R.id.tvSummaryText);
        forecastList = (RecyclerView) view.findViewById(R.id.forecast_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        forecastList.setLayoutManager(layoutManager);

        // The arguments must carry a serializable City under "city", because loadWeather reads its
        // coordinates straight away; position falls back to -1.
        Bundle bundle = getArguments();
        city = (City) bundle.getSerializable("city");
        position = bundle.getInt("position", -1);

        // Runs last because parsing writes into the views bound above.
        loadWeather();
    }

    private void loadWeather() {
        // The progress state hides the panel and retry button until the handler reports back.
        showProgress();

        String lang = WeatherUtils.getLanguagePrefix();
        // Both coordinates are padded to six decimals and placed latitude first, then longitude,
        // in the query path.
        String lon = formatCoordinate(city.getLon());
        String lat = formatCoordinate(city.getLat());
        String url = WeatherUtils.getServiceUrl("http://api.wunderground.com") + "/api/YOUR_API_KEY/conditions/forecast/" + lang + "q/" + lat
                + "," + lon + ".json";

        // The handler calls parseWeatherJson on success and onLoadFailed on failure.
        ApiRequests.sendGet(activity, url, new WeatherResponseHandler(this));
    }

    // Sizes the content container so that it fills the space left on screen.
    protected void adjustBottomMargin(int oldHeight) {
        int screenHeight = DisplayUtils.getScreenHeight(activity);
        int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.weather_title_container_height);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.weather_temp_container_margin_top);
        boolean isResetMargin = false;
        // On screens 320 px tall or less, the top margin becomes a small negative share of the
        // height: 320 gives (int)(320 × -0.022187) = -7. Because it is subtracted below, the
        // bottom margin grows by 7.
        if (screenHeight <= 320) {
            isResetMargin = true;
            topMargin = (int) (screenHeight * -0.022187f);
        }
        int bottomIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.desktop_bottom_indicator_container_height);
        // The bottom margin takes whatever height is left. For example, 1920 − 72 status − 150
        // title − 40 top − 120 indicator − 900 content = 638 px.
        int targetBottomMargin = screenHeight - statusBarHeight - titleHeight - topMargin - bottomIndicatorHeight - oldHeight;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentContainer.getLayoutParams();
        layoutParams.bottomMargin = targetBottomMargin;
        // Only the small-screen case writes its negative top margin back; otherwise the layout's
        // own top margin stays.
        if (isResetMargin) {
            ErrorLogger.log("reset::::" + topMargin);
            layoutParams.topMargin = topMargin;
        }
        contentContainer.setLayoutParams(layoutParams);
    }

    // Pads the decimal part with zeros up to six digits.
    private String formatCoordinate(double value) {
        // Relies on Double's string form. For example, 116.4 gives "116.4", which has one decimal
        // digit, so five zeros make "116.400000"; six or more digits are left as they are.
        String result = value + "";
        int dotIndex = result.indexOf(".");
        String decimalPart = result.substring(dotIndex + 1);
        int length = decimalPart.length();
        if (length < 6) {
            int diff = 6 - length;
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < diff; i++) {
                buffer.append("0");
            }
            result = result + buffer.toString();
        }
        return result;
    }

    protected void parseWeatherJson(String result) {
        try {
            // A missing current_observation or forecast object throws here and shows the error
            // state. Missing fields inside them are caught by WeatherJsonParser instead, which
            // returns partly filled objects.
            JSONObject json = new JSONObject(result);
            JSONObject currentObservation = json.getJSONObject("current_observation");
            JSONObject forecastJsonObj = json.getJSONObject("forecast");
            weather = WeatherJsonParser.parseCurrentObservation(currentObservation);
            forecast = WeatherJsonParser.parseForecast(forecastJsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
            onLoadFailed();
            return;
        }
        if (weather != null) {
            showContent();

            int currentTemp;
            String description;
            String shortDesc;
            // Celsius mode reads the fields the parser fills from temp_c, feelslike_c and
            // visibility_km. Fahrenheit mode reads those filled from temp_f, feelslike_f and
            // visibility_mi, each followed by a resource string.
            if (useCelsius) {
                currentTemp = (int) weather.getApparentTemperature();
                description = weather.getDescription() + getResources().getString(R.string.da_days);
                shortDesc = weather.getIconUrl() + getResources().getString(R.string.degree_celsius);
            } else {
                currentTemp = (int) weather.getTemperature();
                description = weather.getWindChill() + getResources().getString(R.string.da_night);
                shortDesc = weather.getShortDescription() + getResources().getString(R.string.degree_fahrenheit);
            }

            // The sign has its own view, so the number is shown without it: -3 makes the minus
            // visible and the text "3". INVISIBLE keeps the sign's space so the digits don't
            // shift.
            if (currentTemp < 0) {
                minusSign.setVisibility(View.VISIBLE);
                currentTemp = Math.abs(currentTemp);
            } else {
                minusSign.setVisibility(View.INVISIBLE);
            }
            tempText.setText(currentTemp + "");
            // conditionText shows the value the parser takes from the "weather" key, and
            // humidityText shows the relative_humidity string.
            conditionText.setText(weather.getCityName());
            highLabel.setVisibility(View.VISIBLE);
            tempRangeText.setText(shortDesc);
            humidityText.setText(weather.getRegion());

            String speedText = WeatherUtils.formatWind(activity, weather);
            windText.setText(speedText);

            dateText.setText(description);

            // The host receives a text color derived from the parsed condition, tagged with this
            // page's position.
            int weatherColor = WeatherUtils.getWeatherTextColor(activity, weather.getCondition());
            if (updateListener != null) {
                updateListener.onWeatherUpdated(weatherColor, position);
            }

            // Every registered WeatherListener receives this same parsed object.
            WeatherNotifier.getInstance().notifyWeatherChanged(weather);
        }

        if (forecast != null) {
            forecastAdapter = new ForecastAdapter(activity, forecast);
            forecastList.setAdapter(forecastAdapter);

            // Reads the first two text forecast days. The Celsius branch uses their fcttext_metric
            // texts and the other branch their fcttext texts.
            DailyForecast todayForecast = forecast.getDays().get(0);
            DailyForecast tomorrowForecast = forecast.getDays().get(1);

            if (useCelsius) {
                String tempMin = todayForecast.getLow();
                String nextTempMin = tomorrowForecast.getLow();
                String tempDesc = tempMin + nextTempMin;
                // Joins today's and tomorrow's text unless tomorrow's starts with today's, in
                // which case only tomorrow's is kept: "Sunny." and "Sunny. Low 5C." give "Sunny.
                // Low 5C.". An empty text for today also yields just tomorrow's text through the
                // join.
                if (!TextUtils.isEmpty(tempMin)) {
                    if (nextTempMin.length() >= tempMin.length() && nextTempMin.startsWith(tempMin)) {
                        tempDesc = nextTempMin;
                    }
                }
                summaryText.setText(tempDesc);
            } else {
                String tempMax = todayForecast.getHigh();
                String nextTempMax = tomorrowForecast.getHigh();
                String tempDesc = tempMax + nextTempMax;
                if (!TextUtils.isEmpty(tempMax)) {
                    if (nextTempMax.length() >= tempMax.length() && nextTempMax.startsWith(tempMax)) {
                        tempDesc = nextTempMax;
                    }
                }
                summaryText.setText(tempDesc);
            }
        }
    }

    protected void onLoadFailed() {
        showError();
    }

    private void showProgress() {
        progressView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        weatherPanel.setVisibility(View.GONE);
    }

    private void showContent() {
        progressView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        weatherPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The error state keeps the progress view visible, hides the loading text and shows the retry
     * button, which calls loadWeather again.
     */
    private void showError() {
        progressView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
        weatherPanel.setVisibility(View.GONE);
    }

    /**
     * Stores the unit and, once both weather and forecast exist, redraws the temperature, date
     * text, wind and summary from the parsed data without a new request. Its branches repeat those
     * in parseWeatherJson, so the two must change together.
     */
    public void setUseCelsius(boolean useCelsius) {
        this.useCelsius = useCelsius;
        if (weather == null || forecast == null) {
            return;
        }

        int currentTemp;
        String description;
        String shortDesc;
        if (this.useCelsius) {
            currentTemp = (int) weather.getApparentTemperature();
            description = weather.getDescription() + getResources().getString(R.string.da_days);
            shortDesc = weather.getIconUrl() + getResources().getString(R.string.degree_celsius);
        } else {
            currentTemp = (int) weather.getTemperature();
            description = weather.getWindChill() + getResources().getString(R.string.da_night);
            shortDesc = weather.getShortDescription() + getResources().getString(R.string.degree_fahrenheit);
        }

        if (currentTemp < 0) {
            minusSign.setVisibility(View.VISIBLE);
            currentTemp = Math.abs(currentTemp);
        } else {
            minusSign.setVisibility(View.INVISIBLE);
        }
        tempText.setText(currentTemp + "");
        tempRangeText.setText(shortDesc);
        dateText.setText(description);

        // The adapter is switched too, so the forecast rows match the headline unit.
        forecastAdapter.setMetric(useCelsius);
        DailyForecast todayForecast;
        DailyForecast tomorrowForecast;
        todayForecast = forecast.getDays().get(0);
        tomorrowForecast = forecast.getDays().get(1);

        String speedText = WeatherUtils.formatWind(activity, weather);
        windText.setText(speedText);

        if (this.useCelsius) {
            String tempMin = todayForecast.getLow();
            String nextTempMin = tomorrowForecast.getLow();
            String tempDesc = tempMin + nextTempMin;
            if (!TextUtils.isEmpty(tempMin)) {
                if (nextTempMin.length() >= tempMin.length() && nextTempMin.startsWith(tempMin)) {
                    tempDesc = nextTempMin;
                }
            }
            summaryText.setText(tempDesc);
        } else {
            String tempMax = todayForecast.getHigh();
            String nextTempMax = tomorrowForecast.getHigh();
            String tempDesc = tempMax + nextTempMax;
            if (!TextUtils.isEmpty(tempMax)) {
                if (nextTempMax.length() >= tempMax.length() && nextTempMax.startsWith(tempMax)) {
                    tempDesc = nextTempMax;
                }
            }
            summaryText.setText(tempDesc);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the retry button is registered with this listener; a click restarts the request
        // from the progress state.
        int id = view.getId();
        if (id == R.id.btnRetry) {
            loadWeather();
        }
    }
}
