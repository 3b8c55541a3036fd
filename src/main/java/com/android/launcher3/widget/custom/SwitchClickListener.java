package com.android.launcher3.widget.custom;

import android.view.View;

/**
 * The drawer's switch button: from the widget list back to the grid, from the grid out of the drawer.
 */
class SwitchClickListener implements View.OnClickListener {

    private final CustomWidgetContainer container;

    SwitchClickListener(CustomWidgetContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        if (container.showingWidgets) {
            container.showPackageList();
        } else {
            container.goBack();
        }
    }
}
