package com.android.launcher3.base;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the launcher's own screens: an AppCompatActivity (support action bar and fragments)
 * that reports its sessions to the analytics.
 */
public class LauncherBaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
