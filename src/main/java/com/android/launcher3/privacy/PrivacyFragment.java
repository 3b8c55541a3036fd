/*
 * Base for privacy screens: it caches the hosting PrivacyActivity in onCreate, turns off the
 * options menu, and lets each subclass apply its title and menu through applyPrivacyState.
 */
package com.android.launcher3.privacy;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.launcher3.base.BaseFragment;

public abstract class PrivacyFragment extends BaseFragment {
    protected PrivacyActivity activity2;

    public boolean allowsBackNavigation() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // activity2 stays null until onCreate has run, so any code that uses it needs the fragment
        // created first.
        activity2 = (PrivacyActivity) getActivity();
    }

    public abstract void applyPrivacyState(PrivacyActivity activity, boolean showMenu);

    @Override
    public int getLayoutId() {
        return 0;
    }
}
