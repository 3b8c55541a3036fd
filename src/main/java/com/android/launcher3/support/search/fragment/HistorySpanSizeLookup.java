/*
 * Gives every position a span of one, so in the adapter's single-column grid each item takes a
 * full row; span indexes are cached.
 */
package com.android.launcher3.support.search.fragment;

import android.support.v7.widget.GridLayoutManager;

public class HistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final RecentSearchAdapter adapter;

    public HistorySpanSizeLookup(RecentSearchAdapter adapter) {
        this.adapter = adapter;
        setSpanIndexCacheEnabled(true);
    }

    @Override
    public int getSpanSize(int position) {
        switch (position) {
            default:
                return 1;
        }
    }
}
