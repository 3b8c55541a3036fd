/*
 * Holds the four views of one forecast item, looked up by id once when the holder is created, so
 * ForecastAdapter.bindItem only sets their content. The owner field keeps the adapter that created
 * the holder.
 */
package com.android.launcher3.support.weather.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

class ForecastViewHolder extends RecyclerView.ViewHolder {

    final ForecastAdapter owner;

    public ForecastViewHolder(ForecastAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        title = (TextView) itemView.findViewById(R.id.day_text12);
        icon = (ImageView) itemView.findViewById(R.id.day_icon12);
        highTemp = (TextView) itemView.findViewById(R.id.day_max_temp12);
        lowTemp = (TextView) itemView.findViewById(R.id.day_min_temp12);
    }

    protected TextView title;
    protected ImageView icon;
    protected TextView highTemp;
    protected TextView lowTemp;
}
