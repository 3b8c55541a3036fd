/*
 * Adapts a flat item list to a ListView of rows, each a horizontal LinearLayout holding
 * columnCount equal-width cells inflated from the subclass's layout. getCount and getRowItems
 * slice the list by columnCount, and a short last row is filled with nulls that show as invisible
 * cells. getView builds a row only when no recycled one is given, then pads each cell and binds it
 * through bindItem.
 */
package com.android.launcher3.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGridAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    /**
     * Must be at least 1; getCount divides by it.
     */
    protected int columnCount = 1;

    private int layoutRes;
    protected int rowMinHeight = -1;

    /**
     * Full width with weight 1, so cells share a row equally; one instance serves every cell of
     * every row.
     */
    protected LinearLayout.LayoutParams itemParams;

    protected abstract int getItemLayoutRes();

    protected abstract void bindItem(View view, T t, int position);

    protected int getItemPadding(){
        return 0;
    }

    public BaseGridAdapter(Context context, List<T> items, int columnCount) {
        this.context = context;
        this.items = items;
        // getItemLayoutRes runs inside this constructor, before a subclass's own field
        // initializers have run.
        layoutRes = getItemLayoutRes();
        this.columnCount = columnCount;
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    public void setRowMinHeight(int rowMinHeight) {
        this.rowMinHeight = rowMinHeight;
    }

    protected int getRowMinHeight() {
        return rowMinHeight;
    }

    /**
     * Receives the shared cell params before a new row's cells are added, so a change here applies
     * to all rows.
     */
    protected void applyRowLayout(ViewGroup.LayoutParams params) {

    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Appends in place with no notification; the list view is refreshed separately, as
     * BaseListFragment does with message 101.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        int size = items.size();
        // Rounds up: 7 items in 3 columns gives 2 + 1 = 3 rows.
        int count = (size / columnCount) + (size % columnCount == 0 ? 0 : 1);
        return count;
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List<T> rowItems = getRowItems(position);
        int rowSize = rowItems.size();
        LinearLayout row = null;
        if (convertView == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int rowHeight = getRowMinHeight();
            if (rowHeight > 0) {
                row.setMinimumHeight(rowHeight);
            }
            applyRowLayout(itemParams);
            // getRowItems always returns columnCount entries, so every row gets columnCount cells
            // and a recycled row has a child for each index.
            for (int i = 0; i < rowSize; i++) {
                View subView = View.inflate(context, layoutRes, null);
                row.addView(subView, itemParams);
            }
        } else {
            row = (LinearLayout) convertView;
        }
        for (int i = 0; i < rowSize; i++) {
            T t = rowItems.get(i);
            View item = row.getChildAt(i);
            if (t == null) {
                item.setVisibility(View.INVISIBLE);
                continue;
            } else {
                item.setVisibility(View.VISIBLE);
            }
            // Flat index of the cell: row 2, column 1 with 3 columns gives 7.
            int itemIdx = position * columnCount + i;
            // Outer edges get the full padding and inner edges half, so two neighbours add up to
            // one full gap: with padding 20 the first cell has 20 left and 10 right, a middle cell
            // 10 and 10, the last 10 and 20. A single-column row takes the first-cell branch.
            int columnPadding = getItemPadding();
            int rightPadding = columnPadding/2;
            //第一个children
            if (i == 0){
                item.setPadding(columnPadding,columnPadding,rightPadding,0);
            }else if (i==rowSize-1){//最后的children
                item.setPadding(rightPadding,columnPadding,columnPadding,0);
            }else {//中间的children
                item.setPadding(rightPadding,columnPadding,rightPadding,0);
            }
            bindItem(item, t, itemIdx);
        }
        return row;
    }

    private List<T> getRowItems(int position) {
        List<T> result = new ArrayList<>();
        int fromIdx = position * columnCount;
        for (int i = 0; i < columnCount; i++) {
            int idx = fromIdx + i;
            if (idx < items.size()) {
                T t = items.get(idx);
                result.add(t);
            } else {
                result.add(null);
            }
        }
        return result;
    }
}
