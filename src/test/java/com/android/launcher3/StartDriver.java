package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
     * The widget drawer: lists the device's widgets, shortcuts and the launcher's own widgets; adds the
     * recent-apps strip, a shortcut and an app widget to the second page; two apps are started and
     * the strip shows them. Writes target/widget_drawer.png and target/widgets_home.png.
     */
    @Test
    public void widgetDrawer() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        WidgetDrawerTest.installWidget();
        WidgetDrawerTest.installShortcut();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        ((LauncherViewPager) launcher.findViewById(R.id.workspace)).setCurrentItem(1, false);
        launcher.showWidgetsView();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Widget drawer shows: " + TestApps.titles(launcher.findViewById(R.id.package_list)));
        write(root, "target/widget_drawer.png");
        tapInDrawer(TestApps.icon(root, "Recent apps"));
        launcher.showWidgetsView();
        tapInDrawer(TestApps.icon(root, "Direct dial"));
        tapInDrawer(launcher.findViewById(R.id.back));
        for (View row : TestApps.find(launcher.findViewById(R.id.widget_list), android.widget.TextView.class)) {
            System.out.println("System widgets list shows: " + ((android.widget.TextView) row).getText());
            if (row.getTag() instanceof WidgetItem) {
                tapInDrawer(row);
            }
        }
        System.out.println("The launcher asks to bind the widget: "
                + shadowOf(launcher).peekNextStartedActivityForResult().intent.getAction() + "; the user allows it");
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, null);
        tapInDrawer(TestApps.icon(root, "Translate"));
        tapInDrawer(TestApps.icon(root, "News"));

        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((LauncherViewPager) launcher.findViewById(R.id.workspace)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        root = launcher.getWindow().getDecorView();
        // The clock app sends its widget's views, as a provider does on an update.
        android.widget.RemoteViews clock = new android.widget.RemoteViews("android", android.R.layout.simple_list_item_1);
        clock.setTextViewText(android.R.id.text1, "12:00");
        TestApps.find(root, android.appwidget.AppWidgetHostView.class).get(0).updateAppWidget(clock);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After a restart the home screen shows: " + TestApps.titles(root) + ", app widgets "
                + TestApps.find(root, android.appwidget.AppWidgetHostView.class).size());
        StringBuilder strip = new StringBuilder();
        for (View icon : TestApps.find(root, com.android.launcher3.view.SearchIconView.class)) {
            strip.append(icon.getTag() == null ? "" : ((AppInfo) icon.getTag()).title + " ");
        }
        System.out.println("Recent apps strip shows: " + strip);
        write(root, "target/widgets_home.png");
    }

    /** A tap, then a second (the drawer ignores taps less than a second apart, by the wall clock). */
    private static void tapInDrawer(View view) throws InterruptedException {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1001);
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
