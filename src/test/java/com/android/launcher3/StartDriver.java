package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.launcher3.support.boost.view.BoostIcon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.FileOutputStream;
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
     * The boost: a device with apps running in the background; a tap on the Boost icon plays the
     * animation (target/boost.png) and shows the freed memory (target/boost_result.png).
     */
    @Test
    @Config(shadows = DeviceMemory.class)
    public void boost() throws Exception {
        DeviceMemory.reset(3072, 900);
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
            DeviceMemory.run("com.example." + APPS[i].toLowerCase(), 100 + i, 8 + 2 * i);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        BoostIcon icon = new BoostIcon(launcher);
        TestApps.find(root, CellLayout.class).get(0).addViewToCellLayout(icon, -1, View.generateViewId(), new CellLayout.LayoutParams(3, 3, 1, 1), true);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Home screen shows: " + TestApps.titles(root));
        write(root, "target/boost_icon.png");
        ShadowChoreographer.setPaused(true);
        icon.performClick();
        WindowManager windowManager = (WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE);
        for (int frame = 1; frame < 1000; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (frame == 80) {
                write(root, "target/boost.png");
                ShadowChoreographer.setPaused(false);
            }
            for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
                if (window.findViewById(R.id.download_progress_layout) != null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                    System.out.println("Killed: " + DeviceMemory.killed);
                    for (TextView text : TestApps.find(window, TextView.class)) {
                        System.out.println("Boost result shows: " + text.getText());
                    }
                    write(window, "target/boost_result.png");
                    return;
                }
            }
            Thread.sleep(1);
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
