package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ContentValues;
import android.content.Context;

/**
 * An app widget: in the widget drawer, a provider with the cells it spans; on the home screen,
 * also the widget id bound to it.
 */
public class WidgetItem extends AppInfo2 {

    public AppWidgetProviderInfo info;
    public int appWidgetId = -1;

    public WidgetItem(Context context, AppWidgetProviderInfo info) {
        this.info = info;
        title = info.loadLabel(context.getPackageManager());
        float density = context.getResources().getDisplayMetrics().density;
        spanX = cellsFor(info.minWidth / density);
        spanY = cellsFor(info.minHeight / density);
    }

    WidgetItem(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    /**
     * A copy of a drawer entry for the home screen, bound to the given widget id.
     */
    WidgetItem(WidgetItem widget, int appWidgetId) {
        this(appWidgetId);
        info = widget.info;
        title = widget.title;
        spanX = widget.spanX;
        spanY = widget.spanY;
    }

    /** A widget n cells long is at least 70 * n - 30 dp long. */
    private static int cellsFor(float dp) {
        return Math.max(1, (int) Math.ceil((dp + 30) / 70));
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.ITEM_TYPE, LauncherProvider.ITEM_TYPE_APPWIDGET);
        values.put(LauncherProvider.APPWIDGET_ID, appWidgetId);
        values.put(LauncherProvider.TITLE, String.valueOf(title));
    }
}
