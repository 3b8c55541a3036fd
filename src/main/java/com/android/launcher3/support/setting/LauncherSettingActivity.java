/*
 * Settings host that swaps three fragments (common, gesture and help) in one container by tag.
 * showFragment hides the fragment under currentTag and shows the requested one, or creates and
 * adds it. It then commits at once and records the new tag, and the toolbar title follows the tag.
 * The common page is always placed first, back returns to it from the other two pages, and back on
 * the common page finishes the activity. The fragment callbacks open the gesture page (primary)
 * and the help page (secondary).
 */
package com.android.launcher3.support.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.support.setting.fragment.GestureActionFragment;
import com.android.launcher3.support.setting.fragment.HelpFragment;
import com.android.launcher3.support.setting.fragment.PrivacySettingFragment;
import com.android.launcher3.support.setting.fragment.SettingCallbacks;

public class LauncherSettingActivity extends LauncherBaseActivity implements
		View.OnClickListener,
		SettingCallbacks {
	
	private String currentTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_launcher_settings_activity);
		initToolbar();
		// After recreation the fragment manager restores the fragments itself, so only the current
		// tag and its title are restored here rather than the fragments being added again.
		if (savedInstanceState != null) {
			currentTag = savedInstanceState.getString("current_tag");
			updateTitle(currentTag);
			return;
		}
		showFragmentByTag("tag_common_settings");
		// A tag passed in the intent opens on top of the common page, so back from it lands on the
		// common page.
		String tag = getIntent().getStringExtra("tag");
		if (!TextUtils.isEmpty(tag)) {
			showFragmentByTag(tag);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("current_tag", currentTag);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setElevation(getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
	}
	
	private void showFragmentByTag(String tag) {
		showFragment(tag, null);
	}
	
	protected void showFragment(String tag, Bundle extras) {
		if (TextUtils.isEmpty(tag)) {
			return;
		}
		updateTitle(tag);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// An existing fragment with this tag is reused by showing it, so each tag is added at most
		// once.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		Fragment currFragment = null;
		if (!TextUtils.isEmpty(currentTag)) {
			currFragment = fragmentManager.findFragmentByTag(currentTag);
		}
		if (currFragment != null) {
			transaction.hide(currFragment);
		}
		if (fragment != null) {
			transaction.show(fragment);
		} else {
			fragment = createFragment(tag, extras);
			if (fragment != null) {
				// The back stack entry is recorded, but onBackPressed is overridden without
				// calling super, so the back key never pops it.
				transaction.addToBackStack(null);
				transaction.add(R.id.fragment_container, fragment, tag);
			} else {
				// Only the three known tags can be created; any other tag that has not been added
				// yet ends here with an exception.
				throw new IllegalArgumentException("getFragment returns null");
			}
		}
		transaction.commit();
		// Running the transaction at once means findFragmentByTag sees the result on the next
		// call, before currentTag is read again.
		fragmentManager.executePendingTransactions();
		currentTag = tag;
	}
	
	private void updateTitle(String tag) {
		if ("tag_help_us".equals(tag)) {
			getSupportActionBar().setTitle(R.string.help_us);
		} else if ("tag_common_settings".equals(tag)) {
			getSupportActionBar().setTitle(R.string.settings);
		} else if ("tag_gesture_settings".equals(tag)) {
			getSupportActionBar().setTitle(R.string.gesture);
		} else {
			getSupportActionBar().setTitle(R.string.settings);
		}
	}
	
	protected Fragment createFragment(String tag, Bundle extras) {
		Fragment fragment = null;
		if (!TextUtils.isEmpty(tag)) {
			if ("tag_common_settings".equals(tag)) {
				fragment = Fragment.instantiate(this, PrivacySettingFragment.class.getName(), extras);
			} else if ("tag_gesture_settings".equals(tag)) {
				fragment = Fragment.instantiate(this, GestureActionFragment.class.getName(), extras);
			} else if ("tag_help_us".equals(tag)) {
				fragment = Fragment.instantiate(this, HelpFragment.class.getName(), extras);
			}
		}
		return fragment;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back: {
				onBackPressed();
			}
		}
	}
	
	@Override
	public void onPrimaryAction() {
		showFragmentByTag("tag_gesture_settings");
	}

	@Override
	public void onSecondaryAction() {
		showFragmentByTag("tag_help_us");
	}
	
	@Override
	public void onBackPressed() {
		// A null or unknown currentTag also finishes the activity.
		if ("tag_common_settings".equals(currentTag)) {
			finish();
		} else if ("tag_help_us".equals(currentTag) || "tag_gesture_settings".equals(currentTag)) {
			showFragmentByTag("tag_common_settings");
		} else {
			finish();
		}
	}
}
