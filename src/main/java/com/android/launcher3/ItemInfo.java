package com.android.launcher3;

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
}
