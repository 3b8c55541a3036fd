package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Picks apps from a grid; Add and Cancel report to the FolderHost callback.
 */
public class ItemEditView extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final GridView grid;
    private FolderHost callback;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BubbleTextView cell = convertView != null ? (BubbleTextView) convertView : new BubbleTextView(getContext());
            cell.setBackgroundResource(R.drawable.item_edit_cell);
            cell.applyFromAppInfo(apps.get(position), LauncherAppState.getInstance().getIconCache());
            return cell;
        }
    };

    public ItemEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.item_edit_view, this);
        grid = (GridView) findViewById(R.id.item_edit_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.item_edit_cancel).setOnClickListener(this);
        findViewById(R.id.item_edit_confirm).setOnClickListener(this);
    }

    public void setApps(ArrayList<AppInfo> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        grid.clearChoices();
        adapter.notifyDataSetChanged();
    }

    public void setCallback(FolderHost callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        callback.onAppClicked(callback, apps.get(position), grid.isItemChecked(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_edit_confirm) {
            ArrayList<AppInfo> selected = new ArrayList<>();
            for (int i = 0; i < apps.size(); i++) {
                if (grid.isItemChecked(i)) {
                    selected.add(apps.get(i));
                }
            }
            callback.onAppsConfirmed(callback, selected);
        } else {
            callback.onCancelled(callback);
        }
    }
}
