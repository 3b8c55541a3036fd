package com.android.launcher3;

import android.view.View;

/**
 * Moves a page of a pager as it scrolls; position is 0 in place, -1 one page left, 1 one page right.
 */
public interface PageTransformer {

    void transformPage(View page, float position, int width, int height);

    void reset(View page);
}
