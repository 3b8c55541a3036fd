/*
 * Back-key handler for WebSearchActivity's field. While web results are current it switches the
 * header: to the search layout if the search button shows, otherwise to the recent layout. It then
 * returns true; with any other fragment it returns false.
 */
package com.android.launcher3.support.search.activity;

import com.android.launcher3.BackKeyHandler;

class WebBackKeyListener implements BackKeyHandler {

    final WebSearchActivity activity;

    WebBackKeyListener(WebSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBackKey() {
        if("tag_webview_fragment".equals(activity.currentTag)){
            if(activity.searchButton.isShown()){
                activity.showSearchLayout();
            }else{
                activity.showRecentLayout();
            }
            return true;
        }
        return false;
    }
}
