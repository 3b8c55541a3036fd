/*
 * Cancel button of the clear-history dialog: closes the dialog and leaves the history untouched.
 */
package com.android.launcher3.support.search.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final RecentSearchFragment fragment;
    
    DismissClickListener(RecentSearchFragment fragment){
    	this.fragment = fragment;
    }
    
	@Override
	public void onClick(View view) {
		fragment.clearDialog.dismiss();
	} 
}
