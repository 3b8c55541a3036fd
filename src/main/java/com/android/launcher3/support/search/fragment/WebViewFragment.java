/*
 * Shows search results in a WebView with JavaScript enabled. The page URL comes from the "url"
 * argument, both when the view is created and when updateArguments brings a new search. Loading
 * progress reaches the progress view through WebPageClient.
 */
package com.android.launcher3.support.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.launcher3.R;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.support.search.view.WebLoadProgressView;

public class WebViewFragment extends BaseFragment {
    private WebView webView;
    WebLoadProgressView progressView;
    private WebViewClient client = new WebPageClient(this);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web_view;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        webView = (WebView) contentView.findViewById(R.id.wv_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        progressView = (WebLoadProgressView) contentView.findViewById(R.id.webload);
        // Loading comes last so the client's callbacks find progressView already set.
        loadUrl(getArguments());
    }

    public void loadUrl(Bundle bundle) {
        String url = getUrlFromArguments(bundle);
        webView.loadUrl(url);
    }

    /**
     * Takes the arguments of a new search on the shown page and loads its url.
     */
    public void updateArguments(Bundle args) {
        if (getArguments() != null) {
            // Merging keeps the stored arguments current; when there are no existing arguments,
            // the new url is still loaded.
            getArguments().putAll(args);
        }
        loadUrl(args);
    }

    private String getUrlFromArguments(Bundle bundle) {
        // A null bundle falls back to the Google home page, while a bundle without "url" yields
        // null.
        return bundle != null ? bundle.getString("url") : "https://www.google.com/";
    }

    public String getUrl() {
        // Returns what the WebView currently shows, which can differ from the requested url after
        // redirects or navigation.
        return webView.getUrl();
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Skipped when no view was created; destroy releases only this WebView.
		if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.destroy();
            webView = null;
        }
	}
}
