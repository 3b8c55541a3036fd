/*
 * Holds one search shortcut: title, keyword with its pinyin form, target URL, icon and a sort
 * priority. Shortcuts sort ascending by priority, so smaller values come first.
 */
package com.android.launcher3.support.search.bean;

import android.net.Uri;

import com.android.launcher3.actions.PinyinHelper;

public class SearchShortcut implements Comparable {
    private String title;
    private String keyword;
    private String pinyin;
    private String url;
    /**
     * Shortcuts left unset keep this large default and sort after any that are given a smaller
     * priority.
     */
    private int priority = 999999;
    private Uri iconUri;

    
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Pinyin is only ever set here, so it stays in step with the keyword.
        this.pinyin = PinyinHelper.toPinyin(keyword);
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * What a tap starts: the url, an intent URI or any other URI to view.
     */
    public String getTarget() {
        return url;
    }

    public Uri getIconUri() {
        return iconUri;
    }

    public void setIconUri(Uri iconUri) {
        this.iconUri = iconUri;
    }

    public int comparePriority(SearchShortcut shortcut) {
        // Negative when this shortcut comes first; for example, priorities 3 and 10 give -7.
        return getPriority()- shortcut.getPriority();
    }

    @Override
    public int compareTo(Object another) {
        // Comparing with anything other than a SearchShortcut throws ClassCastException.
        SearchShortcut shortcut = (SearchShortcut) another;
        return this.comparePriority(shortcut);
    }
}
