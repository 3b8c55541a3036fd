/*
 * Search engine for Baidu: getSearchUrl appends the URL-encoded query as the wd parameter, so "a
 * b" becomes wd=a%20b; name and icon come from app resources.
 */
package com.android.launcher3.support.search.bean;

import android.net.Uri;

import com.android.launcher3.R;

/**
 * @Title: BaiduSearchEngine
 * @Description: baidu engine
 */
public class BaiduSearchEngine extends AbsSearchEngine {
    private static final String BAIDU_URL = "https://www.baidu.com";

    @Override
    public String getSearchUrl(String query) {
        return "https://www.baidu.com/s?wd=" + Uri.encode(query);
    }

    @Override
    public int getNameRes() {
        return R.string.engine_baidu;
    }

    @Override
    public int getIconRes() {
        return R.drawable.baidu;
    }
}
