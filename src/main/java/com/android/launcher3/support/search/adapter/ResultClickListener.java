/*
 * Click handler for local shortcut icons: it reads the SearchShortcut that the adapter tags on the
 * view and launches its target through ActivityIntentChecker; views tagged with anything else do
 * nothing.
 */
package com.android.launcher3.support.search.adapter;

import android.view.View;

import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.support.search.bean.SearchShortcut;

class ResultClickListener implements View.OnClickListener {

    final SearchResultAdapter adapter;

    ResultClickListener(SearchResultAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && tag instanceof SearchShortcut) {
            SearchShortcut shortcut = (SearchShortcut) tag;
            ActivityIntentChecker.launch(v.getContext(), shortcut.getTarget());
        }
    }

}
