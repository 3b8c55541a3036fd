package com.android.launcher3.support.search.bean;

import android.net.Uri;

import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;

import java.util.Locale;

/**
 * @Title: GoogleSearchEngine
 * @Description: google engine
 */
public class GoogleSearchEngine extends AbsSearchEngine {
    private static final String GOOGLE_URL = "https://www.google.com/";

    @Override
    public String getSearchUrl(String query) {
        Locale locale = Locale.getDefault();
        ErrorLogger.log("" + locale.getLanguage());
        ErrorLogger.log("" + locale.getCountry());
        // hl is language-country from the default locale, e.g. en-US for English in the United
        // States; the query follows q= URL-encoded.
        return "https://www.google.com/search?hl=" + locale.getLanguage() + "-" + locale.getCountry() + "&ie=UTF-8&source=android-browser&q=" + Uri.encode(query);
    }

    @Override
    public int getNameRes() {
        return R.string.engine_google;
    }

    @Override
    public int getIconRes() {
        return R.drawable.google;
    }
}
