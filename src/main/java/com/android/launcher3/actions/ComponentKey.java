/*
 * Immutable lookup key that pairs a ComponentName with a UserHandleProvider. The constructor
 * computes the hash once from both fields, and equals compares the same two fields, so keys behave
 * consistently in hash maps and sets. describe renders the key as text, using the serial number
 * that IconCache gives for the user.
 */
package com.android.launcher3.actions;

import android.content.ComponentName;
import android.content.Context;

import com.android.launcher3.compat.IconCache;
import com.android.launcher3.compat.UserHandleProvider;

import java.util.Arrays;

public class ComponentKey {

    public final ComponentName componentName;

    public final UserHandleProvider user;

    private final int hash;

    public ComponentKey(ComponentName componentName, UserHandleProvider user) {
        // These checks run only when assertions are enabled; otherwise null arguments pass
        // through.
        assert componentName != null;
        assert user != null;
        this.componentName = componentName;
        this.user = user;
        hash = Arrays.hashCode(new Object[]{componentName, user});
    }

    /**
     * Builds the flattened component name, then "#" and the user's serial number.
     */
    public String describe(Context context) {
        String desc = componentName.flattenToString();
        if (user != null) {
            desc += "#" + IconCache.getInstance(context).getSerialNumberForUser(user);
        }
        return desc;
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        ComponentKey other = (ComponentKey) o;
        return other.componentName.equals(componentName) && other.user.equals(user);
    }
}
