/*
 * Backs a list of search engines with one row each, showing the engine's icon and name resources
 * and a check mark on the selected row. WebSearchActivity supplies the engine list and sets the
 * selection, and getView reads both each time a row is bound.
 */
package com.android.launcher3.support.search.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.support.search.bean.AbsSearchEngine;

import java.util.List;

class SearchEngineAdapter extends BaseAdapter {
    final WebSearchActivity activity;
    public List<AbsSearchEngine> engines;
    /**
     * Position of the checked row; -1 matches no position, so no row is checked.
     */
    private int selectedPosition = -1;
    public Context context;

    public SearchEngineAdapter(WebSearchActivity activity, Context context, List engines) {
        this.activity = activity;
        this.context = context;
        this.engines = engines;
    }

    /**
     * Only stores the position; rows show it the next time they are bound, since nothing here
     * refreshes the list.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return engines == null ? 0 : engines.size();
    }

    public AbsSearchEngine getEngine(int position) {
        return activity.engines.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEngine(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates the layout only otherwise.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.search_engine_pop_list_item, null);
        }
        AbsSearchEngine engine = engines.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.icon);
        TextView nameView = (TextView) convertView.findViewById(R.id.name);
        ImageView checkView = (ImageView) convertView.findViewById(R.id.check);
        iconView.setImageResource(engine.getIconRes());
        nameView.setText(engine.getNameRes());
        checkView.setSelected(position == selectedPosition);
        return convertView;
    }

}
