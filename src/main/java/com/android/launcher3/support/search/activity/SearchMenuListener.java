/*
 * Handles the page menu of the web search screen. For the WebViewFragment found under the tag
 * "tag_webview_fragment", it either copies the page's current URL to the clipboard or opens it in
 * a browser, and logs each choice. The activity's popup menu is dismissed after every click,
 * whether or not such a fragment exists.
 */
package com.android.launcher3.support.search.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.android.launcher3.R;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.actions.WebSearchTracker;
import com.android.launcher3.support.search.fragment.WebViewFragment;

class SearchMenuListener implements PopupMenu.OnMenuItemClickListener {
    final WebSearchActivity activity;

    SearchMenuListener(WebSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_webview_fragment");
        // Without that fragment there is no URL, so neither action runs.
        if (fragment != null && fragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) fragment;
            String url = webViewFragment.getUrl();
            if (id == R.id.menu_copy) {
                WebSearchTracker.logCopyLink(activity);
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", url);
                clipboard.setPrimaryClip(clip);
            } else if (id == R.id.menu_open) {
                WebSearchTracker.logOpenInBrowser(activity);
                ActivityIntentChecker.startBrowser(activity, url);
            }
        }
        activity.dismissEnginePopupMenu();
        // False reports the click as not consumed.
        return false;
    }
}
