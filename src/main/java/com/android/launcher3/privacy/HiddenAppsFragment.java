/*
 * Shows as a grid the apps named in PrivacyManager's hidden-app set, launches one on tap, and lets
 * the user add or drop apps. At creation, apps from the launcher model are split: those whose
 * flattened component name is in the set go to mVisibleApps, which the grid shows, and the rest go
 * to mHiddenApps, which the add dialog offers. A long press starts selection mode, tracked in
 * mSelectedApps, and the left button then moves the selection back to mHiddenApps. Each list
 * change is written back through saveHiddenApps, and HiddenAppsAdapter's notify calls
 * refreshTitleAndButtons.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ItemEditView;
import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PrivacyCenterHideAppsStats;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class HiddenAppsFragment extends PrivacyFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnIndexSelectedListener {
	protected View mSelectAllView;
	protected View mHintView;
	
	/**
	 * Turned on by a long press. While it is on, taps toggle selection instead of launching, the
	 * add button is hidden, and back leaves the mode instead of the screen.
	 */
	boolean mSelectionMode = false;
	
	private GridView mAppGrid;
	BaseAdapter mAdapter = new HiddenAppsAdapter(this);
	
	/**
	 * Cleared on entering and on leaving selection mode.
	 */
	Set<AppInfo> mSelectedApps = new HashSet<AppInfo>();
	/**
	 * Apps not in the stored set; the add dialog offers a copy of this list.
	 */
	List<AppInfo> mHiddenApps = new LinkedList<AppInfo>();
	/**
	 * Apps in the stored set, in grid order; saveHiddenApps stores exactly this list.
	 */
	List<AppInfo> mVisibleApps = new LinkedList<AppInfo>();
	/**
	 * Every model app with a full component name, filled in onContentViewCreated.
	 */
	private Set<AppInfo> mAllApps = new HashSet<AppInfo>();
	private PackageManager mPackageManager;
	private ImageView mSelectAllIcon;
	IconCache mAppInfoProvider;
	
	private View mAddButton;
	
	
	/**
	 * Outside selection mode, or with nothing selected, shows the fixed title with no left button;
	 * otherwise it shows the count, for example 3, with a back-icon left button.
	 */
	private void updateTitle() {
		int selectedCount = mSelectedApps.size();
		
		if (!mSelectionMode || selectedCount <= 0) {
			activity2.setTitle(R.string.hidden_apps_fragment_title);
			activity2.setLeftButton(0, null);
		} else {
			activity2.setTitle(String.valueOf(selectedCount));
			activity2.setLeftButton(R.drawable.ic_back, this);
		}
	}
	
	/**
	 * With selection mode off or an empty grid, select-all is hidden and the hint appears only
	 * when there are apps. Otherwise the select-all icon is checked only when every grid app is
	 * selected, for example 4 of 4.
	 */
	protected void refreshTitleAndButtons() {
		if (!mSelectionMode || mAdapter.getCount() == 0) {
			activity2.setTitle(getTitleResId());
			mSelectAllView.setVisibility(View.INVISIBLE);
			mHintView.setVisibility(mAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
			updateTitle();
		} else {
			activity2.setTitle(String.valueOf(mSelectedApps.size()));
			mSelectAllView.setVisibility(View.VISIBLE);
			mHintView.setVisibility(View.GONE);
			if (mSelectedApps.size() == mVisibleApps.size()) {
				mSelectAllIcon.setImageResource(R.drawable.select_all_checked);
			} else {
				mSelectAllIcon.setImageResource(R.drawable.select_all_unchecked);
			}
			
			if (mSelectedApps.size() > 0) {
				activity2.setLeftButton(R.drawable.ic_back, this);
			} else {
				updateTitle();
			}
		}
	}
	
	/**
	 * Returning true consumes the back press: in selection mode it clears the selection and leaves
	 * the mode, and the screen stays open.
	 */
	@Override
	public boolean allowsBackNavigation() {
		boolean handled;
		if (mSelectionMode) {
			mSelectedApps.clear();
			mSelectionMode = false;
			mAddButton.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged();
			handled = true;
		} else {
			handled = super.allowsBackNavigation();
		}
		return handled;
	}
	
	/**
	 * Moves the selected apps from the grid list into mHiddenApps, leaves selection mode and saves
	 * the list, so those apps appear in the add dialog again.
	 */
	private void unhideSelectedApps() {
		for (AppInfo app : mSelectedApps) {
			mVisibleApps.remove(app);
			mHiddenApps.add(app);
		}
		
		if (mSelectionMode) {
			mSelectionMode = false;
			mAddButton.setVisibility(View.VISIBLE);
		}
		
		mSelectedApps.clear();
		mAdapter.notifyDataSetChanged();
		saveHiddenApps();
		refreshTitleAndButtons();
		
		PrivacyCenterHideAppsStats.logEvent("LongPressUnhide");
	}
	
	@Override
	public int getLayoutId() {
		// The icon cache is fetched here, so mAppInfoProvider is set before the adapter binds any
		// cell.
		mAppInfoProvider = LauncherAppState.getInstance().getIconCache();
		return R.layout.privacy_hidden_apps_fragment;
	}
	
	@Override
	protected void onContentViewCreated(View contentView) {
		super.onContentViewCreated(contentView);
		
		mHintView = contentView.findViewById(R.id.hint_text);
		
		mSelectAllView = contentView.findViewById(R.id.title_right);
		mSelectAllView.setOnClickListener(this);
		
		mSelectAllIcon = (ImageView) contentView.findViewById(R.id.check_icon);
		
		mAddButton = contentView.findViewById(R.id.wrapper);
		
		Set<String> hiddenApps = PrivacyManager.getInstance().getHiddenApps();
		
		for (AppInfo app : LauncherAppState.getInstance().getModel().getAllApps().data) {
			ComponentName cn = app.componentName;
			// Apps without a package or class name are skipped, because they cannot be matched in
			// the stored flattened form.
			if (cn != null && cn.getPackageName() != null
					&& cn.getClassName() != null) {
				mAllApps.add(app);
				
				// Membership uses the ComponentName.flattenToString form, the same form
				// saveHiddenApps writes.
				if (hiddenApps.contains(cn.flattenToString())) {
					mVisibleApps.add(app);
				} else {
					mHiddenApps.add(app);
				}
			}
		}
		
		for (int btnId : new int[] { R.id.wrapper }) {
			contentView.findViewById(btnId).setOnClickListener(this);
		}
		
		mPackageManager = getActivity().getPackageManager();
		mAppGrid = (GridView) contentView.findViewById(R.id.root_container);
		mAppGrid.setOnItemClickListener(this);
		mAppGrid.setOnItemLongClickListener(this);
		mAppGrid.setEmptyView(contentView.findViewById(R.id.text_base));
		mAppGrid.setAdapter(mAdapter);
		
		// This notify runs refreshTitleAndButtons once, so the header and hint match the lists
		// just loaded.
		mAdapter.notifyDataSetChanged();
	}
	
	private int getTitleResId() {
		return R.string.hidden_apps_fragment_title;
	}
	
	/**
	 * Builds a translucent, untitled dialog and shows it; 250 ms later ShowAddAppsDialogRunnable
	 * fills its picker with the candidate apps and attaches the confirm callback.
	 */
	private void showAddAppsDialog() {
		Dialog addAppsDialog = new Dialog(this.activity2, android.R.style.Theme_Translucent_NoTitleBar);
		
		View dialog = LayoutInflater.from(this.activity2).inflate(R.layout.privacy_lock_password, null);
		ItemEditView view = (ItemEditView) dialog.findViewById(R.id.root_container);
		
		TextView tv = (TextView) view.findViewById(R.id.dialog_title);
		tv.setText(R.string.folder_add_apps_title);
		
		final ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
		
		// A copy is used so that moves made by AddAppsCallback do not change the list handed to
		// the picker.
		allApps.addAll(mHiddenApps);
		
		LauncherApplication.sHandler.postDelayed(new ShowAddAppsDialogRunnable(this, view, allApps, addAppsDialog), 250);
		
		addAppsDialog.setContentView(dialog);
		addAppsDialog.show();
	}
	
	/**
	 * The first long press starts selection mode with an empty selection, and every long press
	 * adds the pressed app; returning true marks the long press as handled.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (!mSelectionMode) {
			mSelectionMode = true;
			mAddButton.setVisibility(View.GONE);
			mSelectedApps.clear();
		}
		mSelectedApps.add(mVisibleApps.get(position));
		mAdapter.notifyDataSetChanged();
		
		PrivacyCenterHideAppsStats.logEvent("LongPress");
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppInfo app = mVisibleApps.get(position);
		
		if (!mSelectionMode) {
			try {
				// LockState is set to this package and marked unlocked before the launch, and the
				// activity finishes even if the launch throws.
				LockState.getInstance().lockedPackage = app.componentName.getPackageName();
				LockState.getInstance().unlocked = true;
				
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setComponent(app.componentName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				LauncherApplication.getInstance().startActivity(intent);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			
			this.activity2.finish();
		} else {
			PrivacyCenterHideAppsStats.logEvent("LongPressThenClick");
			
			// In selection mode a tap toggles the app in or out of the selection.
			if (mSelectedApps.contains(app)) {
				mSelectedApps.remove(app);
			} else {
				mSelectedApps.add(app);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void applyPrivacyState(PrivacyActivity activity, boolean isPrivate) {
		// Also stores the activity as activity2, which the header and navigation calls use.
		activity2 = activity;
		
		if (isPrivate) {
			activity.setTitleColor(-16537100);
		}
	}
	
	/**
	 * Writes the grid list as flattened component names, replacing the stored set.
	 */
	final void saveHiddenApps() {
		List<String> visibleApps = new LinkedList<String>();
		for (AppInfo app : mVisibleApps) {
			visibleApps.add(app.componentName.flattenToString());
		}
		
		PrivacyManager.getInstance().setHiddenApps(visibleApps);
	}

	/**
	 * Any index flips the app gesture-open setting.
	 */
	@Override
	public void onIndexSelected(int index) {
		boolean open = PrivacyManager.getInstance().isAppGestureOpenEnabled();
		PrivacyManager.getInstance().setAppGestureOpenEnabled(!open);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		if (mSelectAllView == v) {
			// When every grid app is already selected, the selection is cleared; otherwise all of
			// them are selected.
			if (mSelectedApps.size() == mVisibleApps.size()) {
				mSelectedApps.clear();
			} else {
				mSelectedApps.addAll(mVisibleApps);
			}
			
			refreshTitleAndButtons();
			
			mAdapter.notifyDataSetChanged();
		} else if (R.id.left_button == viewId) {
			int selectedCount = mSelectedApps.size();
			
			// The left button acts only in selection mode with at least one app selected.
			if (mSelectionMode && selectedCount > 0) {
				unhideSelectedApps();
			}
		} else if (R.id.wrapper == viewId) {
			showAddAppsDialog();
			
			PrivacyCenterHideAppsStats.logEvent("AddAppsButton");
		}
	}
}
