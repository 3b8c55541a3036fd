package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.support.setting.GestureSettingActivity;
import com.android.launcher3.support.setting.LauncherSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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

    private static void write(View root, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }

    /**
     * Settings and gestures: opens the launcher settings and each of its pages, binds swipe up to
     * all apps and a two-finger swipe up to an app, then makes both gestures on the home screen.
     */
    @Test
    public void settingsAndGestures() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSettingActivity settings = SettingsGestureTest.openSettings(null);
        System.out.println("Settings show: " + texts(settings));
        write(settings.getWindow().getDecorView(), "target/settings.png");
        settings.findViewById(R.id.contact_us_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Help shows: " + texts(settings));
        write(settings.getWindow().getDecorView(), "target/settings_help.png");
        settings.onBackPressed();
        settings.findViewById(R.id.browser_setting_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Gestures show: " + texts(settings));

        GestureSettingActivity picker = SettingsGestureTest.pick(settings, R.id.swipe_up_container);
        System.out.println("Swipe up picker shows: " + texts(picker));
        write(picker.getWindow().getDecorView(), "target/gesture_actions.png");
        picker.findViewById(R.id.applelist_container).performClick();
        SettingsGestureTest.deliver(settings, picker);

        picker = SettingsGestureTest.pick(settings, R.id.multi_swipe_up_container);
        ((ViewPager) picker.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write(picker.getWindow().getDecorView(), "target/gesture_apps.png");
        ((View) TestApps.find(picker.findViewById(R.id.app_list), TextView.class).get(2).getParent()).performClick();
        SettingsGestureTest.deliver(settings, picker);
        System.out.println("Gestures show: " + texts(settings));
        write(settings.getWindow().getDecorView(), "target/settings_gestures.png");

        home.pause().resume();
        SettingsGestureTest.swipe(home.get(), 1, -200);
        System.out.println("Swipe up on the home screen shows: " + TestApps.titles(home.get().findViewById(R.id.apps_view)));
        home.get().onBackPressed();
        SettingsGestureTest.swipe(home.get(), 2, -200);
        System.out.println("Two fingers swipe up starts: " + shadowOf(home.get()).getNextStartedActivity().getComponent());
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestApps.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }
}
