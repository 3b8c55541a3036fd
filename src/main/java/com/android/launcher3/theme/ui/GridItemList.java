/*
 * Builds the flat list a ThemeAdapter shows: a header at index 0 followed by one entry per theme
 * or per font, replacing whatever was there before. After each rebuild it tells the adapter to
 * refresh; with no callback set, the list still changes but nothing is notified.
 */
package com.android.launcher3.theme.ui;

import com.android.launcher3.theme.ui.adapter.ThemeAdapter;
import com.android.launcher3.theme.ui.bean.FontBean;
import com.android.launcher3.theme.ui.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

public class GridItemList {
    private List<GridItem> items = new ArrayList<>();
    private ThemeAdapter callback;

    public void setCallback(ThemeAdapter adapter) {
        this.callback = adapter;
    }

    public List<GridItem> getItems() {
        return items;
    }

    public void setThemes(List<ThemeBean> themes) {
        int count = 0;
        this.items.clear();
        items.add(GridItem.ofHeader(0));
        count++;
        if (themes != null) {
            for (ThemeBean theme : themes) {
                items.add(GridItem.ofTheme(count, theme));
                count++;
            }
            // The tip is turned on only when a list, even an empty one, was supplied; null leaves
            // it as it was.
            if (this.callback != null) {
                this.callback.setShowTip(true);
            }
        }
        if (this.callback != null) {
            this.callback.notifyDataSetChanged();
        }
    }

    public void setFonts(List<FontBean> fonts) {
        int count = 0;
        this.items.clear();
        items.add(GridItem.ofHeader(0));
        count++;
        if (fonts != null) {
            for (FontBean font : fonts) {
                items.add(GridItem.ofFont(count, font));
                count++;
            }
            if (this.callback != null) {
                int size = items.size();
                // Rows needed for the fonts at two per row, rounded up; size counts the header,
                // hence the minus one. Three fonts give size 4 and 3/2 + 3%2 = 2 rows. An empty
                // list gives 0 rows, so the spacer below receives the full loading height.
                int rowSpan = (size - 1) / 2 + (size - 1) % 2;
                int actualHeight = rowSpan * callback.getCardHeight();
                int loadingHeight = (1 * callback.getWideCardHeight() + callback.getGap());
                if (actualHeight < loadingHeight) {
                    items.add(GridItem.ofSpacing(count++, (loadingHeight - (actualHeight))));
                }
                this.callback.setShowTip(true);
            }
        }
        if (this.callback != null) {
            this.callback.notifyDataSetChanged();
        }
    }

    public void clear() {
        this.items.clear();
        items.add(GridItem.ofHeader(0));
        if (this.callback != null) {
            this.callback.notifyDataSetChanged();
        }
    }
}
