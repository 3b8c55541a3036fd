/*
 * Builds and shows the overflow menu of a password screen when clicked. The disable-password entry
 * is added first, only when passReqType is 1, and the forgot-password entry is always added. The
 * menu is anchored at the owner's background view, and the owner receives the choice.
 */
package com.android.launcher3.privacy;

import android.view.View;

import com.android.launcher3.R;

import java.util.LinkedList;
import java.util.List;

class MenuClickListener implements View.OnClickListener {
    final AbstractPasswordFragment owner;

    MenuClickListener(AbstractPasswordFragment outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(View v) {
        final String forgetPwd = owner.mActivity.getResources().getString(R.string.action_forget_password);
        List<String> menuItems = new LinkedList<String>();
        if (owner.mActivity.passReqType == 1) {
            menuItems.add(owner.mActivity.getResources().getString(R.string.action_disable_pass));
        }
        menuItems.add(forgetPwd);
        PrivacyActivity.showPopupMenuAt(menuItems.toArray(new String[0]), owner.mBackgroundView, owner);
    }
}
