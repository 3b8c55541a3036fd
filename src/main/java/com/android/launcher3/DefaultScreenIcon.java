/*
 * Image view that marks itself selected when a reported screen id equals the id stored through
 * setScreenId, so its selected-state drawable shows whether it belongs to the reported screen.
 * Until setScreenId is called the stored id is 0.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DefaultScreenIcon extends ImageView implements ScreenIdListener {
    private long screenId;

    public DefaultScreenIcon(Context context) {
        this(context, null);
    }

    public DefaultScreenIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultScreenIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
    }

    @Override
    public void onScreenIdChanged(long screenId) {
        updateSelection(screenId);
    }

    public void updateSelection(long screenId) {
        // Selection depends only on equality: the stored id selects the view, and any other id
        // clears the selection.
        boolean selected = this.screenId == screenId;
        setSelected(selected);
    }


    public void setScreenId(long screenId) {
        this.screenId = screenId;
    }

    public long getScreenId() {
        return screenId;
    }
}
