/*
 * Posted by HiddenAppsFragment.showAddAppsDialog to fill the picker with the candidate apps and
 * attach an AddAppsCallback, which reaches back through this runnable for the owner fragment and
 * for the dialog to dismiss.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;

import com.android.launcher3.ItemEditView;

import java.util.ArrayList;

class ShowAddAppsDialogRunnable implements Runnable {
	final HiddenAppsFragment mOwner;
	final ItemEditView mView;
	final ArrayList mApps;
	final Dialog mDialog;
	
	ShowAddAppsDialogRunnable(HiddenAppsFragment owner, ItemEditView view, ArrayList apps, Dialog dialog) {
		this.mOwner = owner;
		this.mView = view;
		this.mApps = apps;
		this.mDialog = dialog;
	}
	
	
	@Override
	public void run() {
		// The apps are set before the callback is attached.
		mView.setApps(this.mApps);
		mView.setCallback(new AddAppsCallback(this));
	}
}
