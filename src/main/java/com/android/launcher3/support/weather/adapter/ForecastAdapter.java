/*
 * Shows a forecast's hourly WeatherCondition entries in a RecyclerView, with each item a quarter
 * of the screen wide. Each item gets a title, an icon chosen from the condition, and two
 * temperature texts with a unit suffix picked by the metric flag. setMetric changes that flag and
 * redraws the items. The unit strings are read once in the constructor.
 */
package com.android.launcher3.support.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.support.weather.bean.Atmosphere;
import com.android.launcher3.support.weather.bean.WeatherCondition;
import com.android.launcher3.support.weather.bean.WeatherForecast;
import com.android.launcher3.support.weather.util.WeatherUtils;

import java.util.List;

/**
 *  天气预报的适配器
 */
public class ForecastAdapter extends RecyclerView.Adapter {

    /**
     * Entries come from forecast.getHours(); a null list gives zero items.
     */
    private List<WeatherCondition> cities;
    private Context context;
    private int itemWidth;
    private boolean metric;
    private String celsiusUnit;
    private String fahrenheitUnit;

    public ForecastAdapter(Context context, WeatherForecast forecast) {
        this.context = context;
        cities = forecast.getHours();
        // The width is fixed when the adapter is built. For example, a screen 1080 pixels wide
        // gives 270-pixel items, so four items span the screen width.
        itemWidth = DisplayUtils.getScreenWidth(context) / 4;
        metric = LauncherPrefs.isMetricUnits();
        celsiusUnit = context.getString(R.string.celsius_unit);
        fahrenheitUnit = context.getString(R.string.fahrenheit_unit);
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
        // Redraws every item, so both temperature texts switch their field and unit suffix.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ForecastViewHolder) holder, position);
    }

    public void bindItem(ForecastViewHolder holder, int position) {
        WeatherCondition city = cities.get(position);
        Atmosphere atmosphere = city.getAtmosphere();

        // The first item is labelled with the "now" string; later items show the atmosphere's
        // direction value.
        if(position == 0) {
            holder.title.setText(R.string.now);
        }else {
            holder.title.setText(atmosphere.getDirection());
        }
        holder.icon.setImageResource(WeatherUtils.getWeatherIcon(city.getCondition()));

        String highTemp;
        String lowTemp;
        // The metric and non-metric branches read different fields of the condition, and each
        // appends its own unit suffix.
        if(metric) {
            highTemp = city.getCode() + celsiusUnit;
            lowTemp = city.getTemperature() + celsiusUnit;
        }else {
            highTemp = city.getName() + fahrenheitUnit;
            lowTemp = city.getIcon() + fahrenheitUnit;
        }

        holder.highTemp.setText(highTemp);
        holder.lowTemp.setText(lowTemp);

    }

    public ForecastViewHolder createHolder(ViewGroup parent, int viewType) {
        View layout = View.inflate(parent.getContext(), R.layout.forecast_day_layout, null);
        // LayoutParams are set here because inflating with a null parent gives the view none; the
        // width fixes each item to a quarter of the screen.
        layout.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, RecyclerView.LayoutParams.MATCH_PARENT));
        return new ForecastViewHolder(this, layout);
    }

}
