/*
 * Applies the result of the add-apps picker that ShowAddAppsDialogRunnable opens, acting on the
 * owning HiddenAppsFragment. On confirm, each chosen app that is still in mHiddenApps moves to
 * mVisibleApps, the grid refreshes and the list is saved; cancel only dismisses the dialog.
 */
package com.android.launcher3.privacy;

import com.android.launcher3.AppInfo;
import com.android.launcher3.FolderHost;
import com.android.launcher3.actions.PrivacyCenterHideAppsStats;

import java.util.ArrayList;

class AddAppsCallback implements FolderHost {
	final ShowAddAppsDialogRunnable mTask;
	
	AddAppsCallback(ShowAddAppsDialogRunnable task) {
		mTask = task;
	}
	
	@Override
	public void onAppsConfirmed(FolderHost sender, ArrayList<AppInfo> appInfos) {
		// A null or empty selection returns before the dialog is dismissed or anything is logged.
		if (appInfos == null || appInfos.isEmpty()) {
			return;
		}
		
		PrivacyHomeFragment.markPromoShown(1);
		
		mTask.mDialog.dismiss();
		
		for (AppInfo appInfo : appInfos) {
			// An app is added only if it was really removed from mHiddenApps, so an app already in
			// the grid list is not added twice.
			if (mTask.mOwner.mHiddenApps.remove(appInfo)) {
				mTask.mOwner.mVisibleApps.add(appInfo);
			}
		}
		mTask.mOwner.mAdapter.notifyDataSetChanged();
		
		mTask.mOwner.saveHiddenApps();
		
		PrivacyCenterHideAppsStats.logEvent("AddAppsThenOk");
	}
	
	@Override
	public void onAppClicked(FolderHost sender, AppInfo appInfo, boolean selected) {
		PrivacyCenterHideAppsStats.logEvent("AddAppsThenClick");
	}
	
	@Override
	public void onCancelled(FolderHost sender) {
		PrivacyCenterHideAppsStats.logEvent("AddAppsThenCancel");
		
		mTask.mDialog.dismiss();
	}
}
