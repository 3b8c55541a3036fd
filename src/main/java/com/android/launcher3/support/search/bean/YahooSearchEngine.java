/*
 * Search engine for Yahoo: getSearchUrl appends the URL-encoded query as the p parameter, so "a b"
 * becomes p=a%20b; name and icon are app resources.
 */
package com.android.launcher3.support.search.bean;

import android.net.Uri;

import com.android.launcher3.R;

/**
 * @Title: YahooSearchEngine
 * @Description: yahoo engine
 */
public class YahooSearchEngine extends AbsSearchEngine {
    private static final String YAHOO_URL = "https://search.yahoo.com/search?p=";

    @Override
    public String getSearchUrl(String query) {
        return "https://search.yahoo.com/search?p=" + Uri.encode(query);
    }

    @Override
    public int getNameRes() {
        return R.string.engine_yahoo;
    }

    @Override
    public int getIconRes() {
        return R.drawable.yahoo;
    }
}
