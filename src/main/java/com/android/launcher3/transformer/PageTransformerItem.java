/*
 * An immutable value pairing a style id with its title, icon resource and transformer.
 * PageTransfomerActivity saves the id as the chosen style and passes the title to the tracker.
 */
package com.android.launcher3.transformer;

import com.android.launcher3.PageTransformer;

/**
 * A page transition style: its id, label, icon and transformer.
 */
public class PageTransformerItem {

    private final int id;
    private final String title;
    private final int iconResId;
    private final PageTransformer transformer;

    public PageTransformerItem(int id, String title, int iconResId, PageTransformer transformer) {
        this.id = id;
        this.title = title;
        this.iconResId = iconResId;
        this.transformer = transformer;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public PageTransformer getTransformer() {
        return transformer;
    }
}
