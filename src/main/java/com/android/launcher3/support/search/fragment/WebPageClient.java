/*
 * Drives the fragment's loading bar from WebView events: starts it when a page begins loading and
 * finishes it when loading completes.
 */
package com.android.launcher3.support.search.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
    final WebViewFragment fragment;

    WebPageClient(WebViewFragment webFragment) {
        this.fragment = webFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Reads progressView from the fragment, which is set before the first load begins.
        fragment.progressView.startLoading();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressView.finishLoading();
    }
}
