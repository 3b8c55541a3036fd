/*
 * Contract for a single yes/no check that reports whether something is currently enabled.
 */
package com.android.launcher3.theme.ui.callback;

public interface Condition {
    boolean isEnabled();
}
