package com.android.launcher3.support.search.bean;

/**
 * One row of the web search history: the query and when it was last searched, in milliseconds.
 */
public class WebSearchHistory {
    private long id;
    private String query;
    private long lastQueryTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public long getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(long lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }
}
