/*
 * Runs the first-run welcome screen. On creation it records in shared preferences that the screen
 * was shown, stores a temperature unit taken from the locale, and sizes its views as fractions of
 * the screen. initViews loads a bundled background, blurs a downscaled copy of the current
 * wallpaper and decodes a sampled header image; these bitmaps stay in fields until onDestroy
 * detaches them from the views and recycles them. The next button only reveals an overlay.
 * option_1 sets the bundled starting_start image as wallpaper and option_2 keeps the current one;
 * both, like the back key, open Launcher as the home activity and finish this screen.
 */
package com.android.launcher3.support.wizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;
import com.android.launcher3.actions.BitmapRecycler;
import com.android.launcher3.actions.DefaultLauncherChecker;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.LauncherInitTracker;
import com.android.launcher3.actions.WallpaperUtils;
import com.android.launcher3.support.weather.util.WeatherUtils;
import com.blur.util.BlurUtils;

public class GettingStart extends Activity implements View.OnClickListener {

    View nextButton;
    TextView titleView, descriptionView;
    ImageView headerImage;
    ImageView backgroundImage;
    FrameLayout frameContainer;
    RelativeLayout rootLayout;
    RelativeLayout overlayLayout;
    LinearLayout leftPanel, rightPanel;
    View topSpacer;
    View dividerView;
    ImageView blurredImage;

    /**
     * Fractions of screen width or height used by initViews. On a 1080 x 1920 screen,
     * imageWidthRatio gives 439 px, imageMarginRatio 56 px, bottomMarginRatio a 402 px margin,
     * titleMarginRatio 408 px and spacerHeightRatio 115 px.
     */
    final float iconHeightRatio = 0.229f;
    final float bottomMarginRatio = 0.209375f;
    final float imageWidthRatio = 0.407f;
    final float imageMarginRatio = 0.05277f;
    final float titleMarginRatio = 0.2125f;
    final float spacerHeightRatio = 0.06f;


    /**
     * Bitmaps held by this activity; onDestroy clears them from their views first and then
     * recycles them.
     */
    private Bitmap wallpaperBitmap;
    private Bitmap cachedBitmap;
    private Bitmap blurredBitmap;
    Bitmap headerBitmap;

    Animation fadeAnimation;

    private Context context = this;

    private final Handler handler = new GettingStartHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls depend on it.
        setContentView(R.layout.getting_start);

        initState();
        initViews();

        // Only when this app is not the default home app, the checker's reset runs both before and
        // after its state is saved.
        if (!DefaultLauncherChecker.isDefaultLauncher(this)) {
            DefaultLauncherChecker.resetDefaultLauncher(this);
            DefaultLauncherChecker.saveDefaultLauncherState(context);
            DefaultLauncherChecker.resetDefaultLauncher(this);
        }
    }

    private void setFirstRunDisplayed() {
        SharedPreferences prefs = getSharedPreferences(LauncherAppState.getSharedPrefsName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("launcher.first_run_activity_displayed", true);
        // apply() writes asynchronously, so onCreate does not wait for the disk.
        editor.apply();
    }

    private void initState() {
        // Fades from 20% to full opacity over 400 ms.
        fadeAnimation = new AlphaAnimation(0.2f, 1f);
        fadeAnimation.setDuration(400);
        setFirstRunDisplayed();

        // Overwrites any stored unit choice each time this screen is created.
        WeatherUtils.updateTemperatureUnit();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        headerImage = (ImageView) findViewById(R.id.centerimage);
        backgroundImage = (ImageView) findViewById(R.id.backgroundimage);
        descriptionView = (TextView) findViewById(R.id.description);
        frameContainer = (FrameLayout) findViewById(R.id.centerlayout);
        leftPanel = (LinearLayout) findViewById(R.id.leftlayout);
        dividerView = findViewById(R.id.divider);
        rightPanel = (LinearLayout) findViewById(R.id.rightlayout);
        nextButton = findViewById(R.id.next_button);
        rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
        overlayLayout = (RelativeLayout) findViewById(R.id.customui_overlay);
        topSpacer = findViewById(R.id.spacerview);
        blurredImage = (ImageView) findViewById(R.id.blurredimage);
        findViewById(R.id.layerlayout);

        int pixWidth = DisplayUtils.getScreenWidth(context);
        int pixHeight = DisplayUtils.getScreenHeight(context);
        int dividerWidth = (int) (pixWidth * imageMarginRatio);
        int imgWidth = (int) (pixWidth * imageWidthRatio);
        // imgHeight keeps the screen's aspect ratio: on 1080 x 1920, 439 / 0.5625 = 780.4, giving
        // a 439 x 780 box.
        int imgHeight = (int) (imgWidth / (pixWidth / (float) pixHeight));
        int iconHeight = (int) (pixHeight * iconHeightRatio);

        RelativeLayout.LayoutParams layerParams = (RelativeLayout.LayoutParams) findViewById(R.id.toplayout).getLayoutParams();
        // The top layout is a third of the screen height, 633 px on a 1920-px screen. The params
        // object is changed in place and takes effect at the first layout pass after onCreate.
        layerParams.height = (int) (pixHeight * 0.33f);

        RelativeLayout.LayoutParams nextparams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        nextparams.setMargins(0, 0, 0, (int) (pixHeight * bottomMarginRatio));
        nextButton.setLayoutParams(nextparams);

        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        textParams.setMargins(0, (int) (pixHeight * titleMarginRatio), 0, 0);
        titleView.setLayoutParams(textParams);

        RelativeLayout.LayoutParams spacerParams = (RelativeLayout.LayoutParams) topSpacer.getLayoutParams();
        spacerParams.setMargins(0, (int) (pixHeight * spacerHeightRatio), 0, 0);
        topSpacer.setLayoutParams(spacerParams);

        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(imgWidth, imgHeight);

        RelativeLayout.LayoutParams wallpaperParams = new RelativeLayout.LayoutParams(imgWidth, imgHeight);

        // Both side panels share this one params instance, so a later change to it affects both.
        LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams(imgWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        leftPanel.setLayoutParams(sideParams);
        rightPanel.setLayoutParams(sideParams);

        headerImage.setLayoutParams(imgParams);
        backgroundImage.setLayoutParams(wallpaperParams);
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(dividerWidth, 1));

        // If the bundled background fails to load, the blur step and the root background are
        // skipped, but backgroundImage below still shows the current wallpaper.
        wallpaperBitmap = BitmapRecycler.loadResourceBitmap(context, R.drawable.getting_start_bg, pixWidth, pixHeight, 0);
        Drawable currentDrawable = WallpaperUtils.getWallpaperDrawable(context);

        if (wallpaperBitmap != null) {
            Bitmap currentBitmap = BitmapRecycler.drawableToBitmap(currentDrawable);
            int width = currentBitmap.getWidth();
            int height = currentBitmap.getHeight();
            // The wallpaper is shrunk by 4 on each side before the radius-24 blur, e.g. 1080 x
            // 1920 to 270 x 480, so the blur works on a sixteenth of the pixels. The scaled copy
            // is recycled right after blurring.
            int radio = 4;
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(currentBitmap, width / radio, height / radio, false);
            blurredBitmap = BlurUtils.blur(context, scaleBitmap, 24);
            BitmapRecycler.recycle(scaleBitmap);

            rootLayout.setBackground(new BitmapDrawable(getResources(), wallpaperBitmap));
            blurredImage.setImageBitmap(blurredBitmap);
        }
        backgroundImage.setImageDrawable(currentDrawable);


        // Two-pass decode: the first pass reads only the bounds, then inSampleSize is set to
        // ceil(imageHeight / screenHeight). A 3840-px-tall image on a 1920-px screen decodes at
        // half size, and an image no taller than the screen decodes at full size.
        final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getResources(), R.drawable.starting_start, decodeOptions);
        final int scale_1 = (int) Math.ceil(decodeOptions.outHeight / (float) pixHeight);
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inSampleSize = scale_1;
        headerBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.starting_start, decodeOptions);
        headerImage.setImageBitmap(headerBitmap);

        // All three clicks go to onClick, which tells them apart by view id.
        nextButton.setOnClickListener(this);
        findViewById(R.id.option_1).setOnClickListener(this);
        findViewById(R.id.option_2).setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        launchHome();
    }

    public void launchHome() {
        // Explicit MAIN/HOME intent to Launcher. finish() then removes this screen from the back
        // stack.
        Intent intent1 = new Intent(context, Launcher.class);
        intent1.setAction(Intent.ACTION_MAIN);
        intent1.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent1);
        finish();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Next only reveals the overlay and tracks the start event. It does not leave the screen.
        if (R.id.next_button == viewId) {
            showOverlay();
            LauncherInitTracker.trackStart(this);
        } else if (R.id.option_1 == viewId) {
            LauncherInitTracker.trackRecommendWallpaperClick(this);

            // This decode uses no sample size, so the image is set as wallpaper at full resolution
            // and is recycled only after setWallpaperBitmap returns.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.starting_start);
            WallpaperUtils.setWallpaperBitmap(this, bitmap);
            BitmapRecycler.recycle(bitmap);

            launchHome();
        } else if (R.id.option_2 == viewId) {
            LauncherInitTracker.trackCurrentWallpaperClick(this);

            launchHome();
        }
    }


    private void showOverlay() {
        // The overlay is shown at once, with no animation.
        overlayLayout.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views drop their bitmaps before those bitmaps are recycled, so a later draw does not
        // touch a recycled bitmap.
        if (backgroundImage != null) {
            backgroundImage.setImageBitmap(null);
        }

        if (headerImage != null) {
            headerImage.setImageBitmap(null);
        }

        if (cachedBitmap != null) {
            if (!cachedBitmap.isRecycled()) {
                cachedBitmap.recycle();
            }
            cachedBitmap = null;
        }

        BitmapRecycler.recycle(headerBitmap);

        overlayLayout.setBackground(null);
        rootLayout.setBackground(null);

        BitmapRecycler.recycle(wallpaperBitmap);
        BitmapRecycler.recycle(blurredBitmap);

        blurredImage.setImageBitmap(null);
    }
}
