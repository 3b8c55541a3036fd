/*
 * Orders apps by title using the factory's rule. When titles tie and both items are AppInfo,
 * sortKey decides, and then the user order from BaseAppComparator. A tie where either item is not
 * an AppInfo stays 0.
 */
package com.android.launcher3.sorting;

import android.content.Context;

import com.android.launcher3.AppInfo;
import com.android.launcher3.AppInfo2;

class AppTitleComparator extends BaseAppComparator {

    final AppComparatorFactory factory;

    AppTitleComparator(AppComparatorFactory factory, Context context) {
        super(context);
        this.factory = factory;
    }

    @Override
    public final int compareApps(AppInfo2 a, AppInfo2 b) {
        a.title.toString();
        b.title.toString();
        int result = factory.compareTitles(a.title.toString(), b.title.toString());
        if (result == 0 && a instanceof AppInfo && b instanceof AppInfo) {
            AppInfo mA = (AppInfo) a;
            AppInfo mB = (AppInfo) b;
            // mA.sortKey must not be null, because compareTo is called on it.
            result = mA.sortKey.compareTo(mB.sortKey);
            if (result == 0) {
                result = super.compareApps(a, b);
            }
        }
        return result;
    }
}
