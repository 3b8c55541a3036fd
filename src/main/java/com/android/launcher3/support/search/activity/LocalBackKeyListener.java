/*
 * Back-key handler for LocalSearchActivity's search field: it hides the search bar and keyboard,
 * brings back the search button, and returns false.
 */
package com.android.launcher3.support.search.activity;

import com.android.launcher3.BackKeyHandler;

class LocalBackKeyListener implements BackKeyHandler {

    final LocalSearchActivity activity;

    LocalBackKeyListener(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBackKey() {
        activity.hideSearchBar();
        return false;
    }
}
