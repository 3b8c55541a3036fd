/*
 * Editor-action listener for WebSearchActivity's field: the IME search action runs
 * WebSearchActivity.search with the field's current text and is reported as handled; other actions
 * return false.
 */
package com.android.launcher3.support.search.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class WebEditorActionListener implements TextView.OnEditorActionListener {

    final WebSearchActivity activity;

    WebEditorActionListener(WebSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            String searchStr = v.getText().toString();

            activity.search(searchStr);
            return true;
        }
        return false;
    }
}
