/*
 * Hosts the privacy center screens as support fragments inside a drawer layout with a custom title
 * bar and four tabs. The navigation methods reset the title text and buttons, then call
 * applyPrivacyState with false on a fragment being left and true on one being shown, so that
 * fragment sets up its own toolbar. The sKeyPassReqType extra picks a mode: for 2, 3 and 6 the
 * activity opens only when wifi, bluetooth or mobile data differs from the state PrivacyManager
 * requests, and onStop applies that state and finishes. A worker thread started on each resume
 * receives the image loads that mapImageToItem queues on its handler.
 */
package com.android.launcher3.privacy;

import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.ActivityRegistry;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PrivacyCenterInitializeStats;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.privacy.data.PreviewItem;
import com.android.launcher3.privacy.ui.ClickImageView;
import com.android.launcher3.privacy.ui.DropDownPopup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PrivacyActivity extends LauncherBaseActivity implements View.OnClickListener, Runnable
{
	/**
	 * Handler on the worker thread's looper. It is null until run() creates it and is cleared
	 * again when that loop ends, so every reader copies it to a local first.
	 */
	Handler handler;
	DrawerLayout drawerLayout;
	ClickImageView menuButton;
	/**
	 * Mode from the sKeyPassReqType extra, 100 when the extra is absent. Values 2, 3 and 6 select
	 * wifi, bluetooth and mobile data in canProceed and onStop; 1 makes a final back press start
	 * the Launcher.
	 */
	int passReqType = 100;	
	
	private View titleBarContainer;
	private Thread workerThread;
	private ImageView leftButton;
	private ImageView rightButton;
	private View tabsView;
	private View overlayView;
	private View titleBar;
	private TextView titleView;
	/**
	 * Tag of the fragment that showFragmentByTag showed last; the next call hides that fragment.
	 */
	private String previousTag;

	/**
	 * Filled in onCreate in tab1 to tab4 order, so a list index equals the tab number passed to
	 * selectTab.
	 */
	private List<TextView> tabTitles = new LinkedList<TextView>();
	private List<ImageView> tabIcons = new LinkedList<ImageView>();
	/**
	 * -1 means no tab has been selected yet, so selectTab has no previous tab to reset.
	 */
	private int selectedTab = -1;
	/**
	 * Two-way pairing of preview items and image views. itemToImage is also the lock for both
	 * maps, since the UI thread and the worker thread both change them.
	 */
	Map<PreviewItem, ImageView> itemToImage = new HashMap<PreviewItem, ImageView>();
	Map<ImageView, PreviewItem> imageToItem = new HashMap<ImageView, PreviewItem>();


	// Requested states: 1 = turn off, 2 = turn on, 3 = leave unchanged.
	// Nothing to do when the current state already matches the requested one.
	private boolean canProceed() {
		// Starts true, so modes other than 2, 3 and 6, and a requested state of 3, always proceed.
		// Example: passReqType 2, wifiState 1 and wifi already off gives false, and onCreate
		// finishes at once.
		boolean proceed = true;
		
		if (passReqType == 6) {
			if (PrivacyManager.getInstance().dataState != 3) {
				boolean isConnected = PrivacyManager.getInstance().telephonyManager.
						getDataState() == TelephonyManager.DATA_CONNECTED;
				boolean shouldConnect = (PrivacyManager.getInstance().dataState == 2);
				
				if(shouldConnect) {
					proceed = !isConnected;
				} else if(PrivacyManager.getInstance().dataState == 1) {
					proceed = isConnected;
				}
			}
		} else if ( passReqType == 2 ) {
			if (PrivacyManager.getInstance().wifiState != 3) {
				boolean isEnabled = PrivacyManager.getInstance().
						wifiManager.isWifiEnabled();
				boolean shouldEnable = (PrivacyManager.getInstance().wifiState == 2);
				
				if(shouldEnable) {
					proceed = !isEnabled;
				} else if(PrivacyManager.getInstance().wifiState == 1){
					proceed = isEnabled;
				}
				
			}
		} else if ( passReqType == 3 ) {
			if (PrivacyManager.getInstance().bluetoothState != 3) {
				boolean isEnabled = PrivacyManager.getInstance().
						bluetoothAdapter.isEnabled();
				boolean shouldEnable = (PrivacyManager.getInstance().bluetoothState == 2);
				if(shouldEnable) {
					proceed = !isEnabled;
				} else if(PrivacyManager.getInstance().bluetoothState == 1){
					proceed = isEnabled;
				}
			}
		}		
		
		return proceed;
	}
	
	public void setOverlayVisible(boolean visible) {
		overlayView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// Only modes 1, 2, 3 and 6 restart at PrivacyLockFragment on an empty back stack; any
		// other value keeps the current fragments and the old passReqType.
		int passReqType = getIntent().getIntExtra("sKeyPassReqType", 100);
		if ( passReqType == 1 || passReqType == 2 || passReqType == 3 || passReqType == 6 ) {
			this.passReqType = passReqType;
			clearBackStack();
			showFragment(PrivacyLockFragment.class, null);
		}
	}

	public void selectTab(int tabType) {
		// The drawer closes even when the tab is already selected. tabType must be 0 to 3, since
		// it indexes every array here and both tab lists.
		drawerLayout.closeDrawer(tabsView);
		
		if ( selectedTab == tabType )
			return;

		final int[] selectedIcons = {
				R.drawable.tab_apps_on,
				R.drawable.tab_photos_on,
				R.drawable.tab_settings_on,
				R.drawable.tab_add_on
		};
		final int[] unselectedIcons = {
				R.drawable.tab_apps,
				R.drawable.tab_photos,
				R.drawable.tab_settings,
				R.drawable.tab_add
		};
		// Tabs 0 and 3 both open PrivacyHomeFragment as their root.
		final String[] rootClasses = {
			PrivacyHomeFragment.class.getName(),
			PrivacyRecordsFragment.class.getName(),
			DisguisePage.class.getName(),
			PrivacyHomeFragment.class.getName(),
		};

		if ( rootClasses[tabType] != null )
			showRootFragment(rootClasses[tabType]);

		// Restores the previous tab's grey text and plain icon before highlighting the new one.
		if ( selectedTab >= 0 ) {
			tabTitles.get(selectedTab).setTextColor(0xFF404040);
			tabIcons.get(selectedTab).setImageResource(unselectedIcons[selectedTab]);
		}
		tabTitles.get(tabType).setTextColor(0xFF3F51B5);
		tabIcons.get(tabType).setImageResource(selectedIcons[tabType]);

		selectedTab = tabType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int passReqType = getIntent().getIntExtra("sKeyPassReqType", 100);
		this.passReqType = passReqType;
		
		// Finishes before any layout is set when the requested radio state already holds.
		if(!canProceed()) {
			finish();
			return;
		}
		
		setContentView(R.layout.main_page);

		drawerLayout = (DrawerLayout)findViewById(R.id.drawer);

		tabsView = findViewById(R.id.tabs);
		int[] ids = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
		// Each tab view sends clicks to onClick, which maps its id back to a tab index.
		for ( int id: ids ) {
			View view = tabsView.findViewById(id);
			tabTitles.add((TextView)view.findViewById(R.id.tab_title));
			tabIcons.add((ImageView)view.findViewById(R.id.icon));
			view.setOnClickListener(this);
		}

		overlayView = findViewById(R.id.overlay);

		titleBar = findViewById(R.id.title_bar);
		titleBarContainer = titleBar.findViewById(R.id.title_bar_container);
		menuButton = (ClickImageView)titleBar.findViewById(R.id.tag_button);
		
		menuButton.setOnClickListener(this);
		titleView = (TextView)titleBar.findViewById(R.id.title);
		leftButton = (ImageView)titleBar.findViewById(R.id.left_button);
		rightButton = (ImageView)titleBar.findViewById(R.id.right_button);

		ActionBar actionBar = getActionBar();
		if ( actionBar != null )
			actionBar.hide();

		if(AbstractPasswordFragment.isPasswordEmpty()) {
			PrivacyCenterInitializeStats.logEvent("InitializeSetPd_SecondInput");
		}

		// Every launch starts at the lock fragment, which becomes the first back stack entry.
		showFragment(PrivacyLockFragment.class, null);
	}

	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}
		
	protected Fragment showFragment(Class<? extends BaseFragment> theClass, Bundle args) {
		return showFragmentByTag(theClass.getName(), args);
	}

	protected Fragment showFragmentByTag(String tag, Bundle args) {
		if (TextUtils.isEmpty(tag) ) {
			finish();
			return null;
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// An existing fragment with this tag is shown again without a new back stack entry; only a
		// newly created one adds an entry.
		Fragment fragment = fm.findFragmentByTag(tag);
		Fragment prevFragment = TextUtils.isEmpty(previousTag) ? null : fm.findFragmentByTag(previousTag);
		
		// The previous fragment is told it is leaving and hidden rather than removed, so it keeps
		// its state; a failed cast or call is logged and the hide still happens.
		if (prevFragment != null) {
			try {
				PrivacyFragment prevPrivacyFragment = (PrivacyFragment)prevFragment;
				prevPrivacyFragment.activity2 = this;
				prevPrivacyFragment.applyPrivacyState(this, false);
			} catch (Exception e) {
				ErrorLogger.logException(e);
			}
			ft.hide(prevFragment);
		} 
		if ( fragment != null ) {
			ft.show(fragment);
		}
		else {
			// createFragment returns null for a tag it doesn't list, which ends the activity.
			fragment = createFragment(tag, args);
			if ( fragment == null ) {
				finish();
				return null;
			}

			ft.addToBackStack(null);
			ft.add(R.id.content, fragment, tag);
		}
		ft.commit();
		
		
		PrivacyFragment privacyFragment = (PrivacyFragment)fragment;
		try {
			// The title bar is cleared before applyPrivacyState true, so anything the incoming
			// fragment sets is not overwritten.
			setTitle(null);
			setLeftButton(0, null);
			setRightButton(0, null);
			setMenuButton(0, null);
			setTitleBarVisible(true);

			privacyFragment.activity2 = this;
			privacyFragment.applyPrivacyState(this, true);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		postFragmentUpdate();

		// Recorded after the commit so the next call knows which fragment to hide.
		previousTag = tag;
		return privacyFragment;
	}
	
	protected Fragment createFragment(String tag, Bundle args) {
		String[] classes = new String[] { 
			PrivacyLockFragment.class.getName(),
			UsageAccessFragment.class.getName(),
			PrivacyHomeFragment.class.getName(),
			HiddenAppsFragment.class.getName(),
			PhotoAlbumFragment.class.getName(),
			GalleryAlbumFragment.class.getName(), 
			HiddenItemsFragment.class.getName(), 
			VideoListFragment.class.getName(),
			VideoListFragment.class.getName(),
			PrivacyMainPage.class.getName(), 	
			HiddenMediaFragment.class.getName(), 
			ContactPickerFragment.class.getName(),
			HiddenMediaFragment2.class.getName(),
			PrivacyRecordsFragment.class.getName(),
			DisguisePage.class.getName(),
		};

		// Matches the tag by exact class name and builds the fragment by reflection with args;
		// when a name appears twice the first match is used.
		for (String className: classes) {
			if (className.equals(tag)) {
				return Fragment.instantiate(this, className, args);
			}
		}

		return null;
	}

	private void postFragmentUpdate() {
		// Runs ToolbarUpdater later on the main thread rather than inside this call.
		LauncherApplication.mainHandler.post(new ToolbarUpdater(this));
	}

	public boolean popBackStack() {
		return popFragment();
	}

	public boolean popFragment() {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();

		// The top fragment is taken from getFragments at index count-1, which relies on that list
		// following back stack order.
		final int count = fm.getBackStackEntryCount(); 
		if ( count >= 1 ) {
			try
			{
				PrivacyFragment fragment = (PrivacyFragment)fragments.get(count-1);
				if ( fragment != null ) {
					// A fragment whose allowsBackNavigation returns true leaves the stack
					// unchanged and the call reports true, so onBackPressed does nothing else.
					if ( fragment.allowsBackNavigation() ) {
						return true;
					}
					fragment.activity2 = this;
					fragment.applyPrivacyState(this, false);
				}
				setTitle(null);
				setLeftButton(0, null);
				setRightButton(0, null);
			} catch ( Exception ignore )
			{}

			// A cast failure above is ignored and the pop still happens.
			fm.popBackStack();	
			setTitleBarVisible(true);

			// The fragment beneath the popped one becomes visible and is told so.
			if ( count >= 2 ) {
				try
				{
					PrivacyFragment prevFragment = (PrivacyFragment)fragments.get(count-2);
					if ( prevFragment != null ) {
						prevFragment.activity2 = this;
						prevFragment.applyPrivacyState(this, true);
					}	 
				} catch(Exception ignore)
				{}
			}
			postFragmentUpdate();
		}
		// Example: with one entry the pop happens but false is returned, so onBackPressed finishes
		// the activity; with two entries true is returned.
		return count > 1;
	}
	
	private void showRootFragment(String fragmentName) {
		FragmentManager fragmentManager = getSupportFragmentManager();

		try
		{
			int count = fragmentManager.getBackStackEntryCount();
			List<Fragment> fragments = fragmentManager.getFragments();
			// Nothing changes when the only entry is already the requested root.
			if ( count == 1 ) {				
				PrivacyFragment fragment = (PrivacyFragment)fragments.get(0);
				if ( fragment != null && fragment.getClass().getName().equals(fragmentName) ) {
					return;
				}	
			}

			// Otherwise the root at index 0 is deactivated and every entry is popped immediately,
			// then the root is shown afresh below.
			if ( count != 0 ) { 
				PrivacyFragment rootFragment = (PrivacyFragment)fragments.get(0);
				if ( rootFragment != null ) {
					rootFragment.applyPrivacyState(this, false);
				}
				while( fragmentManager.getBackStackEntryCount() > 0 ) {
					fragmentManager.popBackStackImmediate();
				}
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}

		setTitle(null);
		setLeftButton(0, null);
		setRightButton(0, null);

		showFragmentByTag(fragmentName, null);
	}
	
	private void clearBackStack() {
		FragmentManager fragmentManager = getSupportFragmentManager();

		try
		{
			int count = fragmentManager.getBackStackEntryCount();
			// Same teardown as showRootFragment but nothing is shown; onNewIntent shows the lock
			// fragment next.
			if ( count != 0 ) { 
				List<Fragment> fragments = fragmentManager.getFragments();
				PrivacyFragment rootFragment = (PrivacyFragment)fragments.get(0);
				if ( rootFragment != null ) {
					rootFragment.applyPrivacyState(this, false);
				}
				while( fragmentManager.getBackStackEntryCount() > 0 ) {
					fragmentManager.popBackStackImmediate();
				}
			}
		} catch(Exception e) {
			ErrorLogger.logException(e);
		}

		setTitle(null);
		setLeftButton(0, null);
		setRightButton(0, null);
	}

	public void popToFragment(PrivacyFragment targetFragment) {		
		FragmentManager fm = getSupportFragmentManager();
		boolean shouldFinish = false;
		PrivacyFragment prevFragment = null;
	
		// Pops from the top until targetFragment is on top or the stack is empty. A null target
		// empties the stack without calling applyPrivacyState on the popped fragments.
		for ( ;; ) {
			try {
				List<Fragment> fragments = fm.getFragments();	
				int count = fm.getBackStackEntryCount();
				if ( count == 0 ) {
					break;
				}				
				prevFragment = (PrivacyFragment)fragments.get(count-1);
				if ( targetFragment != null ) {
					if ( prevFragment != targetFragment ) {
						if ( prevFragment != null ) {
							prevFragment.activity2 = this;
							prevFragment.applyPrivacyState(this, false);
						}
						fm.popBackStackImmediate();
						shouldFinish = true;
					}
					else {
						break;
					}
				}
				else {
					fm.popBackStackImmediate();
					shouldFinish = true;
				}
			} catch(Exception e) {
				ErrorLogger.logException(e);
			}
		}
		
		// When nothing was popped the title bar is left as it is.
		if ( !shouldFinish ) {
			return; 
		}
		setTitle(null);
		setLeftButton(0, null);
		setRightButton(0, null);
		// When the loop stopped at the target, prevFragment is that target and it is told it is
		// shown again.
		if ( prevFragment != null ) {
			prevFragment.activity2 = this;
			prevFragment.applyPrivacyState(this, true);
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new worker thread with its own looper starts on every resume. run() clears the maps
		// and creates the handler there.
		// A worker left from a pause without a stop is told to quit first.
		quitWorker();
		workerThread = new Thread(this);
		workerThread.start();
	}

	/**
	 * Drops queued message 2 loads from mapImageToItem and sends message 1, which quits the
	 * worker's looper, to the worker's handler.
	 */
	private void quitWorker() {
		Handler handler = this.handler;
		if ( handler != null ) {
			handler.removeMessages(2);
			handler.sendEmptyMessage(1);
		}
	}

    @Override
	protected void onStop() {
		super.onStop();
		
		quitWorker();
		
		boolean isConnected;
		WifiManager wifiManager;
		BluetoothAdapter bluetoothAdapter;
		boolean isEnabled;
		// Modes 6, 2 and 3 apply the requested data, wifi or bluetooth state as the activity
		// stops, then finish. Example: bluetoothState 2 with bluetooth off calls enable(). A state
		// of 3 changes nothing; any exception skips the rest, including finish.
		try {
			if (this.passReqType == 6) {
				if (PrivacyManager.getInstance().dataState != 3) {
					isConnected = PrivacyManager.getInstance().telephonyManager.
							getDataState() == TelephonyManager.DATA_CONNECTED;
					if (PrivacyManager.getInstance().dataState == 2) {
						if (!isConnected)
							DisplayUtils.setDataEnabled(true);
					} else if (PrivacyManager.getInstance().dataState == 1) {
						if (isConnected)
							DisplayUtils.setDataEnabled(false);
					}
				}

				this.finish();
			} else if ( this.passReqType == 2 ) {
				if (PrivacyManager.getInstance().wifiState != 3) {
					wifiManager = PrivacyManager.getInstance().wifiManager;
					isEnabled = wifiManager.isWifiEnabled();
					if (PrivacyManager.getInstance().wifiState == 2) {
						if (!isEnabled)
							wifiManager.setWifiEnabled(true);
					} else if (PrivacyManager.getInstance().wifiState == 1) {
						if (isEnabled)
							wifiManager.setWifiEnabled(false);
					}
				}
				
				this.finish();
				
			} else if ( this.passReqType == 3 ) {
				if (PrivacyManager.getInstance().bluetoothState != 3) {
					bluetoothAdapter = PrivacyManager.getInstance().bluetoothAdapter;
					isEnabled = bluetoothAdapter.isEnabled();
					if (PrivacyManager.getInstance().bluetoothState == 2) {
						if (!isEnabled)
							bluetoothAdapter.enable();
					} else if (PrivacyManager.getInstance().bluetoothState == 1) {
						if (isEnabled)
							bluetoothAdapter.disable();
					}
				}
				
				this.finish();
			}
		} catch (Exception e) {}
			
	}
	
	@Override
	public void finish() 
	{
		super.finish();
		// Reports to ActivityRegistry on every finish path, including the early one in onCreate.
		ActivityRegistry.onActivityFinished(this);
	}
	
	@Override
	public void onBackPressed() 
	{
		// An open drawer takes the back press before the fragment stack.
		if (drawerLayout.isDrawerOpen(tabsView)) {
			drawerLayout.closeDrawer(tabsView);
		}
		else if ( !popFragment() ) {
			// In mode 1 the Launcher is started and KillAppTask is posted to run after 1000 ms,
			// then this activity finishes.
			if ( passReqType == 1 ) {
				Intent intent = new Intent();
				intent.setClass(this, Launcher.class);
				startActivity(intent);

				LauncherApplication.mainHandler.postDelayed(new KillAppTask(this), 1000);
			}
			finish();
		}
	}

	@Override
	public void setTitleColor(int color) {
		// Colors the custom title bar background instead of the framework title.
		titleBar.setBackgroundColor(color);
	}
	
	void setTitleBarVisible(boolean visible) {
		// Visibility is set only when it differs from the current one.
		boolean isVisible = isTitleBarVisible();
		if ( visible && !isVisible ) {
			titleBar.setVisibility(View.VISIBLE);
		}
		else if ( !visible && isVisible ) {
			titleBar.setVisibility(View.GONE);
		}
	}
	
	private boolean isTitleBarVisible() {
		return titleBar.getVisibility() == View.VISIBLE;
	}
	
	@Override
	public void setTitle(int resource) {
		// 0 clears the text instead of being looked up as a resource.
		if ( resource == 0 )
			titleView.setText(null);
		else
			titleView.setText(resource);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMenuButton(int resource, View.OnClickListener listener) {
		// 0 removes the image and the click listener.
		if ( resource == 0 ) {
			menuButton.setImageResource(0);
			menuButton.setOnClickListener(null);
		}
		else {
			menuButton.setImageResource(resource);
			menuButton.setOnClickListener(listener);
		}
	}

	public void setLeftButton(int resource, View.OnClickListener listener) {
		// 0 hides the button but leaves its old listener attached.
		if ( resource == 0 )
			leftButton.setVisibility(View.GONE);
		else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(resource);
			leftButton.setOnClickListener(listener);	
		}
	}

	public void setRightButton(int resource, View.OnClickListener listener) {
		if ( resource == 0 )
			rightButton.setVisibility(View.GONE);
		else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(resource);
			rightButton.setOnClickListener(listener);	
		}
	}

	@Override
	public void onClick(View view) {
		if (view == menuButton) {
			// The menu button acts as back when two or more entries are stacked; otherwise it
			// opens the tab drawer.
			int count = getSupportFragmentManager().getBackStackEntryCount();
			menuButton.setOnClickListener(this);
			if (count >= 2) {
				onBackPressed();
			} else {
				drawerLayout.openDrawer(Gravity.START);
			}
		} else {
			// Tab ids tab1 to tab4 map to tab indexes 0 to 3.
			int id = view.getId();
			if ( R.id.tab1 == id ) {
				selectTab(0);
			}
			else if ( R.id.tab2 == id ) {
				selectTab(1);
			}
			else if ( R.id.tab3 == id ) {
				selectTab(2);
			}
			else if ( R.id.tab4 == id ) {
				selectTab(3);
			}
		}
	}

	public void showPopupMenu(String[] items, OnIndexSelectedListener listener) {
		showPopupMenu(items, titleBarContainer, listener);
	}
	
	public static void showPopupMenuAt(String[] items, View anchor, OnIndexSelectedListener listener) {
		showPopupMenu(items, anchor, listener);
	}

	public static void showPopupMenu(String[] items, View anchor, OnIndexSelectedListener listener) {
		// A null list shows nothing; an empty list shows an empty popup.
		if ( items == null )
			return;

		Context context = anchor.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		DropDownPopup popup = new DropDownPopup(context);
		View.OnClickListener clickListener = new TagClickListener(popup, listener);
		View menu = inflater.inflate(R.layout.popup_menu, null);
		ViewGroup menuContainer = (ViewGroup)menu.findViewById(R.id.title_bar);
		popup.setContentView(menu);
		
		int index = 0;
		for ( String item: items ) {
			View view = inflater.inflate(R.layout.tag_menu_item, null);
			TextView textView = (TextView)view.findViewById(R.id.title);
			textView.setText(item);
			// Each row is tagged with its index so TagClickListener can report which item was
			// chosen.
			view.setTag(index);
			view.setOnClickListener(clickListener);
			menuContainer.addView(view);
			++index;
		}

		Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_menu_anim);
		menu.startAnimation(animation);
		
		int xOffset = -20;
		int yOffset = 0;
		popup.showAt(anchor, xOffset, yOffset);
	}

	@Override
	public void run() {
		// Runs on workerThread. The handler created here belongs to this thread's looper, and both
		// fields are cleared once the loop ends, unless a newer worker has already replaced them.
		Looper.prepare();
		
		Handler looperHandler = new ImageLoadHandler(this);
		handler = looperHandler;

		// Cleared under the itemToImage lock, because the UI thread changes both maps in
		// mapImageToItem.
		synchronized (itemToImage) {
			itemToImage.clear();
			imageToItem.clear();
		}

		Looper.loop();
		// After quitWorker a newer worker may already own these fields, so they are only cleared
		// when they still belong to this thread.
		if ( handler == looperHandler )
			handler = null;
		if ( workerThread == Thread.currentThread() )
			workerThread = null;		
	}

	public void clearPendingMessages() {
		// Drops loads still queued on the worker, then forgets every pairing.
		if ( handler != null ) {
			handler.removeMessages(2);
		}

		synchronized (itemToImage) {
			itemToImage.clear();
			imageToItem.clear();
		}
	}

	public void mapImageToItem(PreviewItem item, ImageView imageView) {
		Handler handler = this.handler;
		// Nothing is queued for a null item or while no worker handler exists.
		if ( item == null || handler == null )
			return;
		
		Message message = Message.obtain();
		message.what = 2;
		message.obj = item; 
		synchronized (itemToImage) {
			// Keeps one item per image view. Example: if view V showed item A and now gets B, A's
			// entry is removed and both maps pair V with B.
			PreviewItem existingItem = imageToItem.get(imageView);
			if ( existingItem != null ) {
				itemToImage.remove(existingItem);
			}
			itemToImage.put(item, imageView);
			imageToItem.put(imageView, item);
		}
		// Delayed by 50 ms, so a clearPendingMessages call within that time drops the load.
		handler.sendMessageDelayed(message, 50);
	}
}
