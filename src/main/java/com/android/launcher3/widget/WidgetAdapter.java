/*
 * Binds a flat WidgetList in which each entry is either a WidgetItem or a package title.
 * getItemViewType splits them by that test, and onCreateViewHolder makes package rows bold headers
 * and gives only widget rows the click and long-click listeners. setWidgets only stores the list,
 * so the caller refreshes the view after it.
 */
package com.android.launcher3.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.WidgetItem;
import com.android.launcher3.model.WidgetList;

/**
 * The rows of the widget list: a package's name, or one of its widgets with the cells it spans.
 * A widget row is tagged with its WidgetItem and tells the click listener of taps.
 */
public class WidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PACKAGE = 0;
    private static final int TYPE_WIDGET = 1;

    private final Context context;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    /**
     * Null until setWidgets runs; getItemCount then reports 0, so no row is bound against a null
     * list.
     */
    private WidgetList widgets;

    public WidgetAdapter(Context context, View.OnClickListener clickListener,
            View.OnLongClickListener longClickListener, Launcher launcher) {
        this.context = context;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public void setWidgets(WidgetList widgets) {
        this.widgets = widgets;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a WidgetItem counts as a package row.
        return widgets.get(position) instanceof WidgetItem ? TYPE_WIDGET : TYPE_PACKAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a gap of 8 px a row gets 16 px on the left and 8 px on the other sides, for both
        // row types.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.widget_drawer_gap);
        row.setPadding(padding * 2, padding, padding, padding);
        row.setTextColor(context.getResources().getColor(R.color.widget_drawer_text));
        // Package rows get no listeners, so taps on a header do nothing here.
        if (viewType == TYPE_PACKAGE) {
            row.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            // Widget rows share the two listeners, which tell rows apart by the tag set in
            // onBindViewHolder.
            row.setOnClickListener(clickListener);
            row.setOnLongClickListener(longClickListener);
        }
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        Object item = widgets.get(position);
        if (item instanceof WidgetItem) {
            WidgetItem widget = (WidgetItem) item;
            // The title, two spaces, then the span text; a 4 by 2 widget gets the dims format
            // filled with 4 and 2.
            row.setText(widget.title + "  " + context.getString(R.string.widget_dims_format, widget.spanX, widget.spanY));
        } else {
            // A package entry must be a CharSequence, or this cast throws ClassCastException.
            row.setText((CharSequence) item);
        }
        // The tag is reset on every bind, so a recycled row always carries its current entry.
        row.setTag(item);
    }

    @Override
    public int getItemCount() {
        // Zero rows while no list is set.
        return widgets == null ? 0 : widgets.size();
    }
}
