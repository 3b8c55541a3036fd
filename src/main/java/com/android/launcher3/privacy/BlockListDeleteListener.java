/*
 * Handles the yes and no buttons of the delete confirmation for one block list entry. The dialog
 * closes on either button. Yes deletes the entry from the database, reloads the page's list from
 * the database and refreshes the adapter. It then reruns updateTabIndicator so the empty view
 * matches the new count.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterBlockCallsStats;
import com.android.launcher3.privacy.data.ContactBean;
import com.android.launcher3.privacy.data.PrivacyDbHelper;

import java.util.LinkedList;
import java.util.List;

class BlockListDeleteListener implements View.OnClickListener {
    final PrivacyMainPage owner;

    final Dialog dialog;

    final ContactBean entry;

    BlockListDeleteListener(PrivacyMainPage owner, Dialog dialog, ContactBean entry) {
        this.owner = owner;
        this.dialog = dialog;
        this.entry = entry;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Any view id other than yes counts as no and only logs the event.
        if (R.id.yes == view.getId()) {
            PrivacyCenterBlockCallsStats.logEvent("BlackListDeleteYes");
            List<ContactBean> list = new LinkedList<ContactBean>();
            list.add(entry);
            PrivacyDbHelper.getInstance().deleteBlackList(list);
            // The list is reloaded instead of edited in place, so the page shows exactly what the
            // database now holds.
            owner.blockList = PrivacyDbHelper.getInstance().getBlackList();
            owner.blockListAdapter.notifyDataSetChanged();
            owner.updateTabIndicator(owner.viewPager.getCurrentItem());
        } else {
            PrivacyCenterBlockCallsStats.logEvent("BlackListDeletNo");
        }
    }
}
