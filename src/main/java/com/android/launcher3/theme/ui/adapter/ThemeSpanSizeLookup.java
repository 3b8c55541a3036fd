/*
 * Gives each row its width in the adapter's six-span grid from the item's type: type 1 takes 2
 * spans, type 2 takes 3, and any other type takes the full 6. Span index caching is enabled.
 */
package com.android.launcher3.theme.ui.adapter;

import android.support.v7.widget.GridLayoutManager;

public class ThemeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ThemeAdapter adapter;
    public ThemeSpanSizeLookup(ThemeAdapter themeAdapter) {
        adapter=themeAdapter;
        this.setSpanIndexCacheEnabled(true);
    }

    @Override
    public int getSpanSize(int position) {
        switch (adapter.themeItems.getItems().get(position).type) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 0:
                return 6;
            case 3:
                return 6;
            default:
                break;
        }
        return 6;
    }
}
