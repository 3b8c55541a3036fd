/*
 * Runnable that sets the toolbar menu button and drawer lock from the depth of the fragment back
 * stack. Two or more entries lock the drawer closed and show one icon. A single entry unlocks the
 * drawer with another icon, unless that fragment is a PrivacyLockFragment. An empty stack hides
 * the button.
 */
package com.android.launcher3.privacy;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class ToolbarUpdater implements Runnable {
    final PrivacyActivity activity;

    ToolbarUpdater(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FragmentManager fm = activity.getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        // The activity handles the button's clicks whatever the depth.
        activity.menuButton.setOnClickListener(activity);
        if (backStackCount >= 2) {
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            activity.menuButton.setImageResource(2130837706);
            activity.menuButton.setVisibility(View.VISIBLE);
        } else if (backStackCount == 1) {
            // At depth one, the first fragment in the manager's list decides the state.
            Fragment f = fm.getFragments().get(0);

            boolean isPassword = f instanceof PrivacyLockFragment;

            // A lock fragment at depth one gets the same closed drawer and icon as a deeper stack.
            if (isPassword) {
                activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                activity.menuButton.setImageResource(2130837706);
            } else {
                activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                activity.menuButton.setImageResource(2130837747);
            }
            activity.menuButton.setVisibility(View.VISIBLE);
        } else {
            activity.menuButton.setVisibility(View.GONE);
        }
    }
}
