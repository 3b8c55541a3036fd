/*
 * Handles a tap in the search-engine popup list. It logs a tracker event for the tapped position,
 * then makes the adapter's engine at that position the activity's current engine. It then marks
 * that engine selected, shows its icon, closes the popup and saves the position for the next
 * start. Positions 0 to 3 follow the order in which WebSearchActivity builds its engine list.
 */
package com.android.launcher3.support.search.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.actions.WebSearchTracker;
import com.android.launcher3.support.search.bean.AbsSearchEngine;

class EngineItemClickListener implements AdapterView.OnItemClickListener {

    final WebSearchActivity activity;

    EngineItemClickListener(WebSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 to 3 log an event; any other position skips logging but still runs the
        // selection steps below.
        switch (position) {
            case 0: {
                WebSearchTracker.logGoogleChoose(view.getContext());
            }
            break;
            case 1: {
                WebSearchTracker.logYahooChoose(view.getContext());
            }
            break;
            case 2: {
                WebSearchTracker.logBingChoose(view.getContext());
            }
            break;
            case 3: {
                WebSearchTracker.logBaiduChoose(view.getContext());
            }
            break;
        }
        AbsSearchEngine engine = activity.engineAdapter.getEngine(position);
        activity.currentEngine = engine;
        activity.engineAdapter.setSelectedPosition(position);
        activity.engineIcon.setImageResource(activity.currentEngine.getIconRes());
        activity.dismissEnginePopup();
        LauncherPrefs.setSearchEngineIndex(position);
    }
}
