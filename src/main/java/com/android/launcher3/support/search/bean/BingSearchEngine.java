/*
 * Search engine for Bing: getSearchUrl appends the URL-encoded query as the q parameter over plain
 * http, so "a&b" becomes q=a%26b; name and icon come from resources.
 */
package com.android.launcher3.support.search.bean;

import android.net.Uri;

import com.android.launcher3.R;

/**
 * @Title: BingSearchEngine
 * @Description: bing engine
 */
public class BingSearchEngine extends AbsSearchEngine {
    private static final String BING_URL = "http://www.bing.com";

    @Override
    public String getSearchUrl(String query) {
        return "http://www.bing.com/search?q=" + Uri.encode(query);
    }

    @Override
    public int getNameRes() {
        return R.string.engine_bing;
    }

    @Override
    public int getIconRes() {
        return R.drawable.bing;
    }
}
