/*
 * Base activity that, after each setContentView call, finds the layout's toolbar view and installs
 * it as the support action bar. It then styles the bar: title shown, up button on with a close
 * icon, no logo, and elevation taken from a dimension resource.
 */
package com.android.launcher3;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class BaseToolbarActivity extends AppCompatActivity {
    private Toolbar toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initToolbar();
    }


    /**
     * Runs after the layout is set, because the toolbar lookup searches the inflated content.
     */
    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        Resources resources = getResources();
        // getDimensionPixelSize converts the dimension to whole pixels, which is the unit
        // setElevation takes.
        int elevation = resources.getDimensionPixelSize(R.dimen.default_header_elevation);
        actionBar.setElevation(elevation);
        Drawable supportDrawable = resources.getDrawable(R.mipmap.is_sdk_close);
        actionBar.setHomeAsUpIndicator(supportDrawable);
    }


    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }
}
