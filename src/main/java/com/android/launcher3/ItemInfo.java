package com.android.launcher3;

import android.content.ContentValues;

/**
 * An item of the home screen: where it stands and how many cells it spans.
 */
public class ItemInfo {

    public long id = -1;
    public long container = -1;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int rank;

    /**
     * Writes this item's row of the favourites table.
     */
    void onAddToDatabase(ContentValues values) {
        values.put(LauncherProvider.CONTAINER, container);
        values.put(LauncherProvider.SCREEN, screenId);
        values.put(LauncherProvider.CELL_X, cellX);
        values.put(LauncherProvider.CELL_Y, cellY);
        values.put(LauncherProvider.SPAN_X, spanX);
        values.put(LauncherProvider.SPAN_Y, spanY);
        values.put(LauncherProvider.RANK, rank);
    }
}
