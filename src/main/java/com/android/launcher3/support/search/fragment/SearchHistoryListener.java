/*
 * Receives the history entry a user taps in the recent list.
 */
package com.android.launcher3.support.search.fragment;

import com.android.launcher3.support.search.bean.WebSearchHistory;

public interface SearchHistoryListener {
    void onHistorySelected(WebSearchHistory history);
}
