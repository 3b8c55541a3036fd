package com.android.launcher3.support.search.bean;

import java.io.Serializable;

/**
 * @Title: AbsSearchEngine
 * @Description: The base class of the engine
 */
public abstract class AbsSearchEngine implements Serializable {
    /**
     * Returns the page to load for a query; name and icon are resource ids.
     */
    public abstract String getSearchUrl(String query);
    public abstract int getNameRes();
    public abstract int getIconRes();
}
