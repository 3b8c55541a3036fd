package com.android.launcher3.support.search.helper;

import com.android.launcher3.support.search.bean.WebSearchHistory;
import com.android.launcher3.support.search.db.WebSearchHistoryDao;
import com.android.launcher3.support.search.fragment.RecentSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The web search history as the recent list shows it, newest first, kept in WebSearchHistoryDao.
 * Every change reloads the list and tells the registered adapter.
 */
public class SearchHistoryManager {

    private static SearchHistoryManager instance;

    private List<WebSearchHistory> histories = new ArrayList<>();

    private RecentSearchAdapter adapter;

    public static SearchHistoryManager getInstance() {
        if (instance == null) {
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    public void registerAdapter(RecentSearchAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * A query already in the history only gets the new time.
     */
    public void addHistory(WebSearchHistory history) {
        WebSearchHistoryDao.getInstance().save(history);
        reload();
    }

    public List<WebSearchHistory> getHistories() {
        return histories;
    }

    public void clear() {
        WebSearchHistoryDao.getInstance().clearAll();
        reload();
    }

    public void reload() {
        histories = WebSearchHistoryDao.getInstance().getHistories();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
