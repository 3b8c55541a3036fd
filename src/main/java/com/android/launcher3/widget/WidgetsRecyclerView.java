package com.android.launcher3.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.android.launcher3.model.WidgetList;

/**
 * The widget drawer's list of the device's app widgets; it starts at the top for each new list.
 */
public class WidgetsRecyclerView extends RecyclerView {

    public WidgetsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidgets(WidgetList widgets) {
        scrollToPosition(0);
    }
}
