/*
 * Base Comparator for launcher items that orders only by owning user. compare passes to
 * compareApps, which subclasses override to add their own keys and then fall back to this version.
 */
package com.android.launcher3.sorting;

import android.content.Context;

import com.android.launcher3.AppInfo2;
import com.android.launcher3.compat.IconCache;
import com.android.launcher3.compat.UserHandleProvider;

import java.util.Comparator;

public abstract class BaseAppComparator<T extends AppInfo2> implements Comparator<T> {
    /**
     * Used here only to map each user to its serial number.
     */
    private final IconCache iconCache;
    private final UserHandleProvider currentUser;

    @Override
    public int compare(T a, T b) {
        return compareApps(a, b);
    }

    /**
     * The current user is read once here, so this comparator keeps using that user for as long as
     * it exists.
     */
    public BaseAppComparator(Context context) {
        iconCache = IconCache.getInstance(context);
        currentUser = UserHandleProvider.getCurrentUser();
    }

    // Items of the current user come first, others are ordered by user serial number
    public int compareApps(T a, T b) {
        // Items of the same user always give 0. For example, items of users A and B, neither of
        // them current, with serial numbers 10 and 0, give 1, so B's item sorts first.
        return a.user.equals(b.user) ? 0 : currentUser.equals(a.user) ? -1 : currentUser.equals(b.user) ? 1
                : Long.valueOf(iconCache.getSerialNumberForUser(a.user))
                .compareTo(iconCache.getSerialNumberForUser(b.user));
    }
}
