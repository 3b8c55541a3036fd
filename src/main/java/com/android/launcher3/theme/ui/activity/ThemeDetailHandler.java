/*
 * Handler holding its ThemeDetailActivity; every message goes straight to the base Handler with no
 * other handling.
 */
package com.android.launcher3.theme.ui.activity;

import android.os.Handler;
import android.os.Message;

class ThemeDetailHandler extends Handler {
	
	final ThemeDetailActivity activity;
	
	ThemeDetailHandler(ThemeDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
	
}
