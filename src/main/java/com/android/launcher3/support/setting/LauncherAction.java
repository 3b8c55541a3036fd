/*
 * Drives the flow that sets this launcher as the default home. On create it opens ResolverActivity
 * for result 201. When that returns, it opens the device's home picker, either for result 202 or
 * as a plain start, and 400 ms later, through LocationResultHandler, shows an overlay built from
 * the returned strings. When the picker result arrives, or when the activity stops without one,
 * checkDefaultLauncher counts the attempt and hides the overlay. It then records success, or, if
 * the resolver step had returned, reopens the Launcher flagged as failed.
 */
package com.android.launcher3.support.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.actions.AlwaysUseOverlay;
import com.android.launcher3.actions.DefaultLauncherChecker;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.LauncherInitTracker;
import com.android.launcher3.support.setting.resolver.ResolverHelper;

public class LauncherAction extends Activity {
	
	private boolean locationResultReceived = false;
	private boolean defaultResultReceived = false;

	/**
	 * The handler is created together with the activity, on the thread that builds it, and routes
	 * message 301 to handleLocationResult.
	 */
	private Handler handler = new LocationResultHandler(this);

	public void handleLocationResult(Intent data) {
		ErrorLogger.log("LauncherAction handleLocationResult");
		if (data != null) {
			AlwaysUseOverlay.getInstance().show(this, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, ResolverActivity.class);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setAction(Intent.ACTION_MAIN);
		startActivityForResult(intent, 201);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		ErrorLogger.log("LauncherAction onStop");
		if (!defaultResultReceived) {
			checkDefaultLauncher();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ErrorLogger.log("LauncherAction onDestroy");
	}

	private void checkDefaultLauncher() {
		ErrorLogger.log("checkMyLauncherDefault from LauncherAction");
		boolean mIsDefault = DefaultLauncherChecker.isDefaultLauncher(this);
		// The stored count is incremented before the check, so the first check ever sees launchNum
		// 1 and later ones see 2, 3 and so on.
		final int launchNum = LauncherPrefs.getSetDefaultCount() + 1;
		LauncherPrefs.setSetDefaultCount(launchNum);
		
		AlwaysUseOverlay.getInstance().hide(this);
		// Failure is reported only once the resolver step has returned; a stop before that only
		// counts the attempt.
		if (!mIsDefault && locationResultReceived) {
			ErrorLogger.log("checkMyLauncherDefault failed");
			Intent intent = new Intent(this, Launcher.class);
			intent.putExtra("setting_default_launcher_failed", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			startActivity(intent);
			finish();
		}
		if (mIsDefault) {
			if (launchNum == 1) {
				LauncherInitTracker.trackHomeSetOnceSuccessNum(this);
			} else {
				LauncherInitTracker.trackHomeSetFailureDiagThenSuccess(this);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 201: {
				ErrorLogger.log("LauncherAction REQUEST_LOCATION");
				showDevicePicker();
				locationResultReceived = true;
				Message message = Message.obtain();
				message.what = 301;
				message.obj = data;
				// The resolver's result intent reaches handleLocationResult 400 ms later through
				// the handler, after the picker has been launched.
				handler.sendMessageDelayed(message, 400);
				break;
			}
			
			case 202: {
				ErrorLogger.log("LauncherAction RequestDefaultLauncherSetResult");
				defaultResultReceived = true;
				checkDefaultLauncher();
				break;
			}
		}
	}
	
    private void showDevicePicker() {
    	ErrorLogger.log("LauncherAction showDeviceLauncherPicker");
        Intent intent = ResolverHelper.getPickerIntent(this);
        if (ActivityIntentChecker.canResolve(this, intent)) {
            // The picker intent can ask not to be started for a result. In that case no 202 result
            // will come, so the flag is set now and onStop runs no check.
            if (intent.getBooleanExtra("extra_need_request_for_result", true)) {
                startActivityForResult(intent, 202);
            } else {
                defaultResultReceived = true;
                startActivity(intent);
            }
        } else {
            // If no activity can handle the picker intent, the flow ends here as cancelled.
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
