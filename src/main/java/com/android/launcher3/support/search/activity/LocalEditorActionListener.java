/*
 * Editor-action listener for LocalSearchActivity's search field: it reports the IME search action
 * as handled and does nothing else, since results already follow each text change.
 */
package com.android.launcher3.support.search.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LocalEditorActionListener implements TextView.OnEditorActionListener {

    final LocalSearchActivity activity;

    LocalEditorActionListener(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return (actionId == EditorInfo.IME_ACTION_SEARCH);
    }
}
