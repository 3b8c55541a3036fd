/*
 * Starts a city search when the keyboard's search action fires on the input field. It returns true
 * for that action to mark it consumed; any other action returns false, so the default handling
 * still applies.
 */
package com.android.launcher3.support.weather.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {

    final WeatherCityActivity activity;

    SearchEditorListener(WeatherCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean actionConsumed = false;
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.search();
            actionConsumed = true;
        }
        return actionConsumed;
    }
}
