/*
 * Wraps an Android UserHandle; equality and hash code follow the wrapped handle, so two wrappers
 * of the same user count as one map key.
 */
package com.android.launcher3.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user an item belongs to.
 */
public class UserHandleProvider {

    /**
     * Package-private so IconCache can read it.
     */
    final UserHandle user;

    private UserHandleProvider(UserHandle user) {
        this.user = user;
    }

    public static UserHandleProvider getCurrentUser() {
        return new UserHandleProvider(Process.myUserHandle());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHandleProvider && user.equals(((UserHandleProvider) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }
}
