/*
 * Builds and holds two sort orders, one for AppInfo2 items and one for plain strings. Both
 * comparators keep a reference back to this factory and pass title ordering to compareTitles, so
 * apps and strings follow the same rule and share one Collator.
 */
package com.android.launcher3.sorting;

import android.content.Context;

import com.android.launcher3.AppInfo2;

import java.text.Collator;
import java.util.Comparator;

public class AppComparatorFactory {

    /**
     * A Collator for the default locale at construction time; it compares by locale rules rather
     * than by raw character codes as String.compareTo does.
     */
    private final Collator collator = Collator.getInstance();
    private final BaseAppComparator<AppInfo2> appComparator;
    private final Comparator<String> stringComparator;

    public AppComparatorFactory(Context context) {
        appComparator = new AppTitleComparator(this, context);
        stringComparator = new StringComparator(this);
    }

    public Comparator<AppInfo2> getAppComparator() {
        return appComparator;
    }

    public Comparator<String> getStringComparator() {
        return stringComparator;
    }

    // Titles starting with a letter or digit sort before all others
    int compareTitles(String titleA, String titleB) {
        // An empty title counts as not alphanumeric; a null title would throw. For example, "Mail"
        // vs "#Notes" gives -1 from the first check alone, while "apple" vs "Banana" goes to the
        // collator.
        boolean alphaA = titleA.length() > 0 &&
                Character.isLetterOrDigit(titleA.codePointAt(0));
        boolean alphaB = titleB.length() > 0 &&
                Character.isLetterOrDigit(titleB.codePointAt(0));
        return alphaA && !alphaB ? -1 :
                !alphaA && alphaB ? 1 :
                        collator.compare(titleA, titleB);
    }
}
