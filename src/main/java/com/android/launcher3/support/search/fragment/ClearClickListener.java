/*
 * Confirm button of the clear-history dialog: empties the fragment's history through its manager,
 * then closes the dialog.
 */
package com.android.launcher3.support.search.fragment;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final RecentSearchFragment fragment;
    
    ClearClickListener(RecentSearchFragment fragment){
    	this.fragment = fragment;
    }
    
	@Override
	public void onClick(View view) {
		fragment.historyManager.clear();
		fragment.clearDialog.dismiss();
	}
}
