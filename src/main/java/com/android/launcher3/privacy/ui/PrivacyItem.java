package com.android.launcher3.privacy.ui;

/**
 * One cell of the 3x3 pattern grid.
 */
public class PrivacyItem {
    private final int row;
    private final int column;

    PrivacyItem(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }
}
