package com.android.launcher3.widget.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out the rows of the drawer's widget list one under another.
 */
class WidgetLayoutManager extends LinearLayoutManager {

    WidgetLayoutManager(CustomWidgetContainer container, Context context) {
        super(context);
    }
}
