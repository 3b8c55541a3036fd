/*
 * Comparator for plain strings that applies the factory's title rule, so strings sort like app
 * titles: those starting with a letter or digit come first, then collator order decides.
 */
package com.android.launcher3.sorting;

import java.util.Comparator;

class StringComparator implements Comparator<String> {

    final AppComparatorFactory factory;

    StringComparator(AppComparatorFactory factory) {
        this.factory = factory;
    }

    @Override
    public int compare(String a, String b) {
        return compareTitles(a, b);
    }

    public int compareTitles(String a, String b) {
        return factory.compareTitles(a, b);
    }
}
