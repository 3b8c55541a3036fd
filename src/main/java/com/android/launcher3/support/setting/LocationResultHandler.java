/*
 * Handler that takes message 301 carrying an Intent and passes it to
 * LauncherAction.handleLocationResult; it ignores other message codes.
 */
package com.android.launcher3.support.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LocationResultHandler extends Handler {
	
	final LauncherAction launcher;
	LocationResultHandler(LauncherAction l){
		launcher = l;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
			case 301: {
				Intent intent = (Intent) msg.obj;
				launcher.handleLocationResult(intent);
				break;
			}
		}
	}
}
