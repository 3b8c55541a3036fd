/*
 * Click handler for the second header tab: it marks that tab selected and the first tab
 * unselected, then passes the click on to the adapter's shared tab listener when one is set.
 */
package com.android.launcher3.theme.ui.adapter;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final ThemeAdapter adapter;

    final View firstTab;

    final View secondTab;

    SecondTabClickListener(ThemeAdapter adapter, View firstTab, View secondTab) {
        this.adapter = adapter;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public void onClick(View view) {
        firstTab.setSelected(false);
        secondTab.setSelected(true);
        if (adapter.tabClickListener != null) {
            adapter.tabClickListener.onClick(view);
        }
    }
}
