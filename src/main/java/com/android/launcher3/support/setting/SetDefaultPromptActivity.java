/*
 * Dialog-style prompt that asks the user to make this launcher the home app. The content view
 * slides up into place the first time the window gains focus. The confirm and cancel buttons each
 * record a tracking event before finishing with their result, and the back key takes the cancel
 * path.
 */
package com.android.launcher3.support.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.android.launcher3.R;
import com.android.launcher3.actions.HomeKeyTracker;
import com.android.launcher3.actions.LauncherInitTracker;

/**
 * Prompts to set this launcher as home; confirm returns RESULT_OK, cancel and back return
 * RESULT_CANCELED.
 */
public class SetDefaultPromptActivity extends Activity implements View.OnClickListener {

    private View animatedView;
    private android.view.animation.AnimationSet slideAnimation;

    private boolean animationStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_set_home_diag);
        initAnimation();
        initViews();
    }

    private void initAnimation() {
        slideAnimation = new AnimationSet(false);
        // From-y is 1.0 of the view's own height and to-y is 0, so the view starts one full height
        // below its place and rises into it over 200 ms.
        TranslateAnimation slide = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        slide.setDuration(200);
        slideAnimation.addAnimation(slide);
    }

    private void initViews() {
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        animatedView = findViewById(R.id.animated_view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag stops later focus changes, such as returning from another window, from
        // replaying the slide.
        if (hasFocus && !animationStarted) {
            // Waiting for focus means the window is already shown when the slide starts.
            animatedView.startAnimation(slideAnimation);
            animationStarted = true;
        }
    }

    private void onCancelClicked() {
        HomeKeyTracker.trackCancel(this);
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onConfirmClicked() {
        LauncherInitTracker.trackHomeSetOkClick(this);
        setResult(RESULT_OK);
        finish();
    }
    
    @Override
    public void onBackPressed() {
    	onCancelClicked();
    	finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                onCancelClicked();
                break;
            case R.id.btn_confirm:
                onConfirmClicked();
                break;
        }
    }
}
