/*
 * Span-size lookup for SearchResultAdapter's four-column grid: text rows of types 1, 3 and 4 fill
 * a whole row and every other item takes one column. E.g. a type 1 row followed by five icons lays
 * out as that row, then four icons, then one.
 */
package com.android.launcher3.support.search.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.android.launcher3.support.search.data.SearchItem;

public class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {

    final SearchResultAdapter adapter;

    public SpanSizeProvider(SearchResultAdapter adapter){
        this.adapter = adapter;
        // Span indexes are cached rather than recomputed on each layout.
        setSpanIndexCacheEnabled(true);
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = 1;
        SearchItem searchItem = adapter.dataProvider.getItems().get(position);
        switch (searchItem.type){
            case 1:
            case 3:
            case 4:
                spanSize = 4;
                break;
        }
        return spanSize;
    }

}
