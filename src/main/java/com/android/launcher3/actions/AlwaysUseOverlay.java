/*
 * Shows a full-screen hint window over other apps, shaped by intent extras, and removes it again.
 * One instance holds at most one overlay view in a static field, and show always calls hide first,
 * so a second show replaces the earlier window instead of stacking another. The intent picks one
 * of two layouts: a positioned "App" button that fades in, or a two-line text hint built from
 * string resources and the caller's label. Only an add that succeeds records in LauncherPrefs that
 * the overlay was shown.
 */
package com.android.launcher3.actions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.R;

public class AlwaysUseOverlay {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static AlwaysUseOverlay instance;
    /**
     * The window currently added, or null when none; because it is static, every caller shares it,
     * and it is what hide removes.
     */
    private static FrameLayout overlayView;

    public final static AlwaysUseOverlay getInstance() {
        if (instance == null) {
            instance = new AlwaysUseOverlay();
        }
        return instance;
    }

    private AlwaysUseOverlay() {
    }

    /**
     * Removes any earlier overlay first, so only one window is added at a time. The extras are
     * read only when "extra_use_always" is present; otherwise every default below stays and the
     * text layout is shown with the default label.
     */
    public void show(Context context, Intent intent) {
        hide(context);
        boolean hasUseCheckbox = false;
        boolean isShowPosition = false;
        int[] location = null;
        String useAlwaysExtra = "";
        String alwaysUseExtra = "";
        if (intent != null && intent.hasExtra("extra_use_always")) {
            if (intent.hasExtra("location")) {
                location = intent.getIntArrayExtra("location");
            }
            useAlwaysExtra = intent.getStringExtra("extra_use_always");
            alwaysUseExtra = intent.getStringExtra("extra_always_use");
            isShowPosition = intent.getBooleanExtra("extra_location_located", false);
            hasUseCheckbox = intent.getBooleanExtra("extra_has_use_checkbox", false);
        }
        AnimationSet animation = null;
        // The positioned variant needs both the "extra_location_located" flag and a "location"
        // array; location[0] and location[1] become the button's left and top margins, so {300,
        // 800} puts the 120x50 button's corner 300 px in and 800 px down.
        if (isShowPosition && location != null) {
            int x = location[0];
            int y = location[1];
            int statusBarHeight = intent.getIntExtra("statusBarHeight", 0);
            overlayView = (FrameLayout) View.inflate(context, R.layout.always_use_overlay2, null);
            Button appBtn = new Button(context);
            appBtn.setText("App");
            appBtn.setTextColor(0xff000000);
            appBtn.setBackgroundColor(0xffffffff);
            FrameLayout.LayoutParams appLp = new FrameLayout.LayoutParams(120, 50);
            appLp.setMargins(x, y, 0, 0);
            overlayView.addView(appBtn, appLp);
            // Fades the view from 20% to full opacity over 200 ms; it starts only after the window
            // has been added.
            animation = new AnimationSet(false);
            AlphaAnimation a = new AlphaAnimation(0.2f, 1.0f);
            a.setDuration(200);
            animation.addAnimation(a);
        } else {
            overlayView = (FrameLayout) View.inflate(context, R.layout.always_use_overlay, null);
            TextView useAlwaysTv = (TextView) overlayView.findViewById(R.id.tv_title);
            TextView alwaysUseTv = (TextView) overlayView.findViewById(R.id.tv_content);

            Resources res = context.getResources();
            String hintRes = res.getString(R.string.always_use_hint);
            String useRes = res.getString(R.string.use);
            String alwaysUseRes = res.getString(R.string.always_use);
            // An empty or missing label falls back to the default_text string, so the quoted label
            // on the second line is never blank.
            if (TextUtils.isEmpty(alwaysUseExtra)) {
                alwaysUseExtra = res.getString(R.string.default_text);
            }
            String alwaysUse = "";
            String useAlways = "";
            // With a checkbox, the first line highlights the caller's use-always label and the
            // second line shows the hint in dark grey. Without one, the hint joins the first line
            // and the second line quotes the always-use label in the highlight color.
            // Html.fromHtml turns the font tags into colored spans.
            if (hasUseCheckbox) {
                useAlways = useRes + " <font color=#00acff>" + useAlwaysExtra + "</font>";
                alwaysUse = alwaysUseRes + " <font color=#121212>" + hintRes + "</font>";
            } else {
                useAlways = useRes + " " + hintRes;
                alwaysUse = "<font color=#121212>" + alwaysUseRes + " \"</font><font color=#00acff>" + alwaysUseExtra + "</font><font color=#121212>" + "\"</font>";
            }
            useAlwaysTv.setText(Html.fromHtml(useAlways));
            alwaysUseTv.setText(Html.fromHtml(alwaysUse));
        }
        // The window manager comes from the application context, the same way hide fetches it to
        // remove the view.
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp = new WindowManager.LayoutParams();
        // These are the params passed to addView: a full-screen overlay window (from API 26 only the
        // application overlay type is allowed) that takes no touch or focus, so input falls through
        // to whatever lies beneath.
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.RGBA_8888;
        lp.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        // If the system refuses the window, the field is cleared before the exception is rethrown,
        // so hide and isShowing never see a view that was not attached.
        try {
            windowManager.addView(overlayView, lp);
        } catch (RuntimeException e) {
            overlayView = null;
            throw e;
        }
        // Reached only after addView succeeded.
        LauncherPrefs.setOverlayShown(true);
        if (animation != null) {
            overlayView.startAnimation(animation);
        }
    }

    /**
     * Does nothing when no overlay is held. removeViewImmediate detaches the window synchronously,
     * so a following show can add a new one at once.
     */
    public void hide(Context context) {
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (overlayView != null) {
            windowManager.removeViewImmediate(overlayView);
            overlayView = null;
        }

    }

    /**
     * True only while a view is held and it and all its ancestors are visible.
     */
    public boolean isShowing(Context context) {
        return overlayView != null && overlayView.isShown();
    }

}
