/*
 * Screen that lets the user pick an action for a gesture. It shows settings pages in a tabbed
 * pager, and when a page reports a choice through onActionSelected, the activity returns that
 * choice as its result. The caller passes a title resource and an actionId in the intent. The
 * actionId is sent back unchanged, so the caller knows which gesture the action belongs to. Back,
 * the toolbar home button and the back view all end with RESULT_CANCELED.
 */
package com.android.launcher3.support.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.base.LauncherBaseActivity;
import com.android.launcher3.support.setting.adapter.SettingsPagerAdapter;
import com.android.launcher3.support.setting.callback.GestureActionListener;
import com.android.launcher3.theme.ui.view.PagerSlidingTabStrip;

public class GestureSettingActivity extends LauncherBaseActivity implements
		View.OnClickListener,
		GestureActionListener {
	
	private int title;
	private int actionId;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private SettingsPagerAdapter pagerAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gesture_settings_activity);
		readIntentExtras();
		initViews();
	}
	
	public void readIntentExtras() {
		// Both extras default to 0, and a title of 0 keeps the toolbar's own title.
		title = getIntent().getIntExtra("title", 0);
		actionId = getIntent().getIntExtra("actionId", 0);
	}
	
	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (title != 0) {
			getSupportActionBar().setTitle(title);
		}
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
        
        pagerAdapter = new SettingsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // The pager is moved to the second page and straight back, so it ends on the first page.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(0);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.back: {
				onBackPressed();
			}
		}
	}

	@Override
	public void onActionSelected(String action) {
		Intent intent = new Intent();
		intent.putExtra("action", action);
		intent.putExtra("actionId", actionId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
