/*
 * Base class for the privacy activity's password-entry screens. Subclasses supply the content
 * view, the validity check and the error feedback, and pass each finished input to
 * onPasswordEntered. When no password is stored, or the request type is 4 or 5, input runs in two
 * stages: the second entry must match the first before it is saved or handed to the
 * security-question dialog. Otherwise the input is compared with the stored digit or gesture
 * password, and a match performs the action chosen by mActivity.passReqType. mInputStage and
 * mFirstInput carry state between the stages, and initViews needs mContainer and mActivity set
 * first.
 */
package com.android.launcher3.privacy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterInitializeStats;
import com.android.launcher3.actions.PrivacyEventLogger;

import java.util.Set;

public abstract class AbstractPasswordFragment implements OnIndexSelectedListener {
	protected PrivacyActivity mActivity;
	protected PrivacyLockFragment mListener;
	/**
	 * 0 while waiting for the first of two matching inputs and 1 after it; it drops back to 0 when
	 * the second input differs.
	 */
	protected int mInputStage = 0;
	/**
	 * Input kept from stage 0 so that the stage-1 input can be compared with it.
	 */
	protected String mFirstInput;
	protected ViewGroup mContainer;
	protected TextView mHintText;
	protected ImageView mStatusIcon;
	protected ImageView mAppIcon;
	protected ImageView mNextButton;
	
	/**
	 * Static, so all instances share it. Menu index 0 sets it on type 1 and initViews clears it.
	 * If it is set when a type-1 unlock succeeds, the locked package is removed from the
	 * locked-app set.
	 */
	public static boolean mUnlockFailed = false;
	
	public abstract View createContentView();
	
	protected abstract boolean isPasswordValid(String password);
	protected abstract void onFirstInputDone();
	protected abstract void onPasswordError();
	
	public static boolean isPasswordEmpty() {
		return TextUtils.isEmpty(PrivacyManager.getInstance().digitPassword);
	}
	
	public AbstractPasswordFragment(PrivacyLockFragment listener) {
		mListener = listener;
	}
	
	
	@Override
	public void onIndexSelected(int index) {
		boolean isAppLock = (mActivity.passReqType == 1);
		// Index 1 on type 1, or index 0 on any other type, opens the security-question dialog;
		// index 0 on type 1 only raises mUnlockFailed.
		if (index == 1 && isAppLock || index == 0 && !isAppLock) {
			// With setVerifyAnswer(true) the dialog checks the answer against the stored one.
			showPasswordDialog(null).setVerifyAnswer(true);
			
			// Log event while reset pwd in unlock screen
			if (!isPasswordEmpty()) {
				PrivacyEventLogger.logPrivacyEvent("ForgetPassword");
			}
		} else if (index == 0 && isAppLock) {
			mUnlockFailed = true;
		}
	}
	
	/**
	 * Clears mUnlockFailed, binds the views inside mContainer, picks the header icon by request
	 * type and sets up the menu button.
	 */
	protected void initViews() {
		mUnlockFailed = false;
		mBackgroundView = (SurfaceView) mContainer.findViewById(R.id.surface_view);
		mHintText = (TextView) mContainer.findViewById(R.id.prompt_text);
		mAppIcon = (ImageView) mContainer.findViewById(R.id.wrapper);
		mNextButton = (ImageView) mContainer.findViewById(R.id.root_next);
		
		if (mActivity.passReqType == 1) {
			String hiddenPackageName = LockState.getInstance().lockedPackage;
			// Returning here skips the menu-button setup below, so the button keeps its layout
			// default.
			if (hiddenPackageName == null) {
				return;
			}
			// If the package can't be found or its icon can't be loaded, the icon view is left
			// unchanged.
			try {
				PackageManager pm = LauncherApplication.getInstance().getPackageManager();
				ApplicationInfo appInfo = pm.getApplicationInfo(hiddenPackageName, 0);
				Drawable appIcon = appInfo.loadIcon(pm);
				mAppIcon.setImageDrawable(appIcon);
			} catch (Exception e) {
			}
		} else if (mActivity.passReqType == 6) {
			mAppIcon.setImageResource(R.drawable.ic_pass_data);
		} else if (mActivity.passReqType == 2) {
			mAppIcon.setImageResource(R.drawable.ic_pass_wifi);
		} else if (mActivity.passReqType == 3) {
			mAppIcon.setImageResource(R.drawable.ic_pass_bluetooth);
		}
		
		// The menu button is hidden when no password exists yet, when there is no listener, or
		// when the type is 4 or 5; otherwise it opens MenuClickListener.
		if (isPasswordEmpty() || mListener == null || mActivity.passReqType == 5 || mActivity.passReqType == 4) {
			mNextButton.setVisibility(View.INVISIBLE);
		} else {
			mNextButton.setVisibility(View.VISIBLE);
			mNextButton.setImageResource(R.drawable.ic_password);
			mNextButton.setOnClickListener(new MenuClickListener(this));
		}
	}
	
	protected SurfaceView mBackgroundView;
	
	/**
	 * Same as showPasswordDialog; the given answer becomes the controller's expected answer.
	 */
	public SecurityQuestionController bindPassword(String correctAnswer) {
		return showPasswordDialog(correctAnswer);
	}

	/**
	 * Replaces everything in mContainer with the reset-password layout and returns its controller
	 * so that the caller can configure it; the password views are gone after this call.
	 */
	public SecurityQuestionController showPasswordDialog(String correctAnswer) {
		if (mStatusIcon != null && mStatusIcon.getVisibility() == View.VISIBLE) {
			mStatusIcon.setImageResource(R.drawable.ic_ok);
		}
		
		ViewGroup container = mContainer;
		container.removeAllViews();
		
		View dialog = LayoutInflater.from(mActivity).inflate(R.layout.privacy_lock_reset_password, null);
		final SecurityQuestionController controller = new SecurityQuestionController(mActivity,
				dialog, correctAnswer);
		
		container.addView(dialog);
		
		return controller;
	}
	
	/**
	 * Picks the digit or gesture password by PrivacyManager.isDigitPass; the result may be empty
	 * when that kind is not set.
	 */
	protected String getStoredPassword() {
		PrivacyManager manager = PrivacyManager.getInstance();
		return manager.isDigitPass ? manager.digitPassword : manager.gesturePassword;
	}
	
	/**
	 * Checks run in order: validity first, then the two-stage set or reset branch, then comparison
	 * with the stored password. Example with no stored password: a first input of 1234 moves to
	 * stage 1. Entering 1234 again opens the security-question dialog with 1234 as the answer,
	 * while 1235 resets to stage 0 and shows the error hint.
	 */
	protected void onPasswordEntered(String input) {
		final int passReqType = mActivity.passReqType;
		
		if (!isPasswordValid(input)) {
			onPasswordError();
			
			mListener.addUnlockRecord();
			// The retry hint depends on the subclass: PasswordLockView gets the digital text, any
			// other subclass the graphic one.
			mHintText.setText(AbstractPasswordFragment.this instanceof PasswordLockView ? R.string.password_hint_unlock_digital :
				R.string.password_hint_unlock_graphic);
			
		} else if (isPasswordEmpty() || passReqType == 4 || passReqType == 5) {
			if (mInputStage == 0) {
				if (isPasswordEmpty()) {
					PrivacyCenterInitializeStats.logEvent("InitializeSetPd_SecondInput");
				}
				
				onFirstInputDone();
				mFirstInput = input;
				mInputStage++;
				updateHintText();
				if (mStatusIcon != null && mStatusIcon.getVisibility() == View.VISIBLE) {
					mStatusIcon.setImageResource(R.drawable.ic_retry);
				}
			} else {
				if (input.equals(mFirstInput)) {
					final boolean empty = isPasswordEmpty();
					if (empty) {
						PrivacyCenterInitializeStats.logEvent("InitializeSetPd_Second_Succeed");
						// With no stored password, the confirmed input goes to the
						// security-question dialog instead of being saved here.
						showPasswordDialog(mFirstInput);
					} else {
						boolean digital = passReqType == 5;
						boolean isPin = PrivacyManager.getInstance().isDigitPass;
						// Type 5 saves with the opposite kind flag to the current isDigitPass,
						// while type 4 keeps the same flag.
						PrivacyManager.getInstance().setPassword(digital ? !isPin : isPin, mFirstInput);
						mActivity.popFragment();
					}
				} else {
					final boolean empty = isPasswordEmpty();
					if (empty) {
						PrivacyCenterInitializeStats.logEvent("InitializeSetPd_Second_Error");
					}
					
					// Going back to stage 0 means both inputs must be entered again.
					mInputStage = 0;
					
					onPasswordError();
					
					mListener.addUnlockRecord();
					mHintText.setText(R.string.password_hint_error);
					// ActionRunnable runs with this fragment one second after the error hint is
					// shown.
					LauncherApplication.sHandler.postDelayed(new ActionRunnable(AbstractPasswordFragment.this), 1000);
					
					if (mStatusIcon != null) {
						mStatusIcon.setImageResource(R.drawable.ic_error);
					}
				}
			}
		} else {
			String storedPassword = getStoredPassword();
			
			PrivacyActivity activity = mActivity;
			
			// If the selected kind has no stored password, the input is saved as that kind without
			// confirmation and tab 0 is shown.
			if (TextUtils.isEmpty(storedPassword)) {
				PrivacyManager.getInstance().setPassword(PrivacyManager.getInstance().isDigitPass, input);
				activity.selectTab(0);
			} else if (!input.equals(storedPassword)) {
				if (!isPasswordEmpty()) {
					PrivacyEventLogger.logPrivacyEvent("UnlockPageInputError");
				}
				onPasswordError();
				
				mListener.addUnlockRecord();
			} else if (1 == passReqType) {
				if (mUnlockFailed && mActivity.passReqType == 1) {
					PrivacyEventLogger.logPrivacyEvent("UnlockPageInputRight");
					String hiddenPackageName = LockState.getInstance().lockedPackage;
					if (hiddenPackageName != null) {
						Set<String> lockedApps = PrivacyManager.getInstance().lockedApps;
						// The set is changed in place and then passed back to setLockedApps to be
						// stored.
						lockedApps.remove(hiddenPackageName);
						PrivacyManager.getInstance().setLockedApps(lockedApps);
					}
				}
				// LockState is marked unlocked before the activity finishes.
				LockState.getInstance().unlocked = true;
				activity.finish();
			} else if (4 == passReqType) {
				PrivacyManager.getInstance().setPassword(PrivacyManager.getInstance().isDigitPass, input);
				activity.popFragment();
			} else if (6 == passReqType
					|| 3 == passReqType
					|| 2 == passReqType) {
				if (6 == passReqType) {
					PrivacyManager.getInstance().toggleDataState();
				} else if (3 == passReqType) {
					PrivacyManager.getInstance().toggleBluetoothState();
				} else if (2 == passReqType) {
					PrivacyManager.getInstance().toggleWifiState();
				}
				
				activity.passReqType = 100;
				activity.finish();
			} else {
				activity.popFragment();
				// The intent extra sKeyFragment names the fragment to show after unlocking; when
				// it is empty, tab 0 is selected instead.
				final String tag = mActivity.getIntent().getStringExtra("sKeyFragment");
				if (TextUtils.isEmpty(tag)) {
					activity.selectTab(0);
				} else {
					activity.showFragmentByTag(tag, null);
				}
			}
		}
	}
	
	/**
	 * The hint has three cases (no stored password, request type 4 or 5, and plain unlock), and in
	 * each case mInputStage picks the first or the second prompt.
	 */
	protected void updateHintText() {
		String storedData = getStoredPassword();
		if (TextUtils.isEmpty(storedData)) {
			if (mInputStage == 0) {
				mHintText.setText(R.string.password_hint_initial);
			} else {
				mHintText.setText(R.string.password_hint_confirm);
			}
		} else if (mActivity.passReqType == 5 || mActivity.passReqType == 4) {
			if (mInputStage == 0) {
				mHintText.setText(R.string.password_hint_reset_input);
			} else {
				mHintText.setText(R.string.password_hint_reset_confirm);
			}
		} else {
			if (mInputStage == 0) {
				mHintText.setText(R.string.password_hint_input);
			} else {
				mHintText.setText(R.string.password_hint_unlock_point_4);
			}
		}
	}
}
