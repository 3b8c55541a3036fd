package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ui.activity.LocalPersonalizationActivity;
import com.android.launcher3.theme.ui.activity.WallpaperDetailActivity;
import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.database.WallpaperDao;

import uk.co.senab.photoview.PhotoView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

/**
 * The README's start: a device with some apps starts the launcher; prints what the home screen, its
 * folder and the all-apps drawer show and writes target/launcher.png, folder.png and all_apps.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    private static final String[] APPS = {"Phone", "Messages", "Camera", "Browser", "Clock", "Calendar",
            "Gallery", "Settings", "Maps", "Music", "Mail", "Calculator", "Contacts", "Notes", "Weather",
            "Files", "Photos", "Store", "Radio", "Recorder", "Compass", "Translate", "News", "Video"};

    private static final String[] CATEGORIES = {"", Intent.CATEGORY_APP_MESSAGING, "", Intent.CATEGORY_APP_BROWSER,
            "", Intent.CATEGORY_APP_CALENDAR, Intent.CATEGORY_APP_GALLERY, "", Intent.CATEGORY_APP_MAPS, "",
            Intent.CATEGORY_APP_EMAIL, Intent.CATEGORY_APP_CALCULATOR, Intent.CATEGORY_APP_CONTACTS, "", "", "", "",
            "", "", "", "", "", "", ""};

    @Test
    public void start() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        System.out.println("Home screen shows: " + TestApps.titles(root));
        write(root, "target/launcher.png");
        TestApps.icon(root, "Tools").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Folder Tools shows: " + TestApps.titles(launcher.findViewById(R.id.folder_container)));
        write(root, "target/folder.png");
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("All-apps drawer shows: " + TestApps.titles(launcher.findViewById(R.id.apps_view)));
        write(root, "target/all_apps.png");
    }

    /**
     * Themes: the home screen drawn from the default theme; the chooser's themes tab applies the
     * default theme through its dialog; the wallpapers tab sets a saved wallpaper; both stay after a
     * restart. Writes target/theme_home.png, theme_chooser.png and wallpaper_detail.png.
     */
    @Test
    @Config(shadows = WallpaperShadow.class)
    public void themes() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        System.out.println("Theme in force: " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + "; wallpaper " + wallpaperColour());
        write(root, "target/theme_home.png");

        File file = new File(launcher.getFilesDir(), "saved_wallpaper.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap saved = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            saved.eraseColor(Color.rgb(120, 40, 90));
            saved.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WallpaperBean bean = new WallpaperBean();
        bean.setId(7);
        bean.setFileUrl(file.getPath());
        WallpaperDao.getInstance().save(bean);

        LocalPersonalizationActivity chooser = Robolectric.buildActivity(LocalPersonalizationActivity.class).setup().get();
        RecyclerView themes = (RecyclerView) chooser.findViewById(R.id.theme_recycler_view);
        RecyclerView wallpapers = (RecyclerView) chooser.findViewById(R.id.recyclerview);
        waitFor(() -> themes.getAdapter() != null && wallpapers.getAdapter() != null);
        ImageView preview = (ImageView) themes.getChildAt(0).findViewById(R.id.preview_image_view);
        waitFor(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() > 0);
        System.out.println("Chooser tabs: " + texts(chooser.findViewById(R.id.pst_tab))
                + "; themes: " + texts(themes));
        write(chooser.getWindow().getDecorView(), "target/theme_chooser.png");
        themes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Applied " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + "; chooser finished: " + chooser.isFinishing() + "; wallpaper " + wallpaperColour());

        chooser = Robolectric.buildActivity(LocalPersonalizationActivity.class).setup().get();
        ((ViewPager) chooser.findViewById(R.id.vp_slippingtab)).setCurrentItem(1);
        RecyclerView saved = (RecyclerView) chooser.findViewById(R.id.recyclerview);
        waitFor(() -> saved.getAdapter() != null && saved.getChildCount() == 2);
        System.out.println("Wallpapers tab: " + saved.getAdapter().getItemCount() + " cells (default + saved)");
        saved.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, detailIntent).setup().get();
        PhotoView photo = (PhotoView) detail.findViewById(R.id.pv_wallpaper);
        waitFor(() -> photo.getDrawable() != null);
        write(detail.getWindow().getDecorView(), "target/wallpaper_detail.png");
        detail.findViewById(R.id.btn_set_wallpaper).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Set the saved wallpaper: " + ShadowToast.getTextOfLatestToast() + "; wallpaper " + wallpaperColour());

        LauncherAppState.init(RuntimeEnvironment.getApplication());
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After a restart: theme " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + ", wallpaper " + wallpaperColour());
    }

    private static String wallpaperColour() {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper == null) {
            return "none";
        }
        return wallpaper.isRecycled() ? "set" : String.format("#%06X", wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2) & 0xFFFFFF);
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestApps.find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void write(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
