/*
 * Describes one cell of the theme chooser grid as a type code plus the payload that type uses.
 * Each static factory sets the type and position and fills only its own field, leaving the other
 * payload fields null or zero.
 */
package com.android.launcher3.theme.ui;

import com.android.launcher3.theme.ui.bean.FontBean;
import com.android.launcher3.theme.ui.bean.ThemeBean;

public class GridItem {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_THEME_ITEM = 1;
    public static final int TYPE_FONT_ITEM = 2;
    public static final int TYPE_FONT_SPACING = 5;

    // 0: header;
    // 1: theme;
    // 2: font;
    // 5: font spacing;
    public int type;

    public ThemeBean theme;

    public FontBean font;

    /**
     * Height to pad by, as computed in GridItemList.setFonts; zero for every type other than
     * spacing.
     */
    public int spacing;

    /**
     * GridItemList sets this to the item's index in its list, with the header at 0 and entries
     * from 1.
     */
    public int position;


    public static GridItem ofHeader(int position) {
        GridItem item = new GridItem();
        item.type = TYPE_HEADER;
        item.position = position;
        return item;
    }

    public static GridItem ofTheme(int position, ThemeBean themeBean) {
        GridItem item = new GridItem();
        item.type = TYPE_THEME_ITEM;
        item.position = position;
        item.theme = themeBean;
        return item;
    }

    public static GridItem ofFont(int position, FontBean fontBean) {
        GridItem item = new GridItem();
        item.type = TYPE_FONT_ITEM;
        item.position = position;
        item.font = fontBean;
        return item;
    }

    public static GridItem ofSpacing(int position, int spacing) {
        GridItem item = new GridItem();
        item.type = TYPE_FONT_SPACING;
        item.position = position;
        item.spacing = spacing;
        return item;
    }
}
