/*
 * Activity whose only own step is inflating the menu settings layout on top of the shared launcher
 * base activity setup.
 */
package com.android.launcher3.support.setting;

import android.os.Bundle;

import com.android.launcher3.R;
import com.android.launcher3.base.LauncherBaseActivity;

public class MenuSettingActivity extends LauncherBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_menu_setting_activity);
	}

}
