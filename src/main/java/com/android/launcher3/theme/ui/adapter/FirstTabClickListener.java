/*
 * Click handler for the first header tab: it marks that tab selected and the second tab
 * unselected, then passes the click on to the adapter's shared tab listener when one is set.
 */
package com.android.launcher3.theme.ui.adapter;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final ThemeAdapter adapter;

    final View firstTab;

    final View secondTab;

    FirstTabClickListener(ThemeAdapter adapter, View firstTab, View secondTab) {
        this.adapter = adapter;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public void onClick(View view) {
        firstTab.setSelected(true);
        secondTab.setSelected(false);
        if (adapter.tabClickListener != null) {
            adapter.tabClickListener.onClick(view);
        }
    }
}
