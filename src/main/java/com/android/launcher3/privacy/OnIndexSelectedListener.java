/*
 * Callback that receives the index of an item chosen from a list or popup.
 */
package com.android.launcher3.privacy;

public interface OnIndexSelectedListener {
    void onIndexSelected(int index);
}
