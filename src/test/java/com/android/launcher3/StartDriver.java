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
     * Clock and weather, against the stand-in weather server: at -Dweather.base if one is running,
     * else one started here. The clock-and-weather widget is added to the home screen; a tap on its
     * weather opens the weather screen; a city is searched, added and shown; the unit is toggled.
     */
    @Test
    public void clockAndWeather() throws Exception {
        standin.StandInServer server = System.getProperty("weather.base") == null ? new standin.StandInServer(0) : null;
        LauncherPrefs.getInstance().edit().putString("weather_base_url",
                server != null ? server.url() : System.getProperty("weather.base")).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        com.android.launcher3.support.clockweather.view.ClockWeatherContainer clock =
                new com.android.launcher3.support.clockweather.view.ClockWeatherContainer(launcher);
        clock.addView(new com.android.launcher3.support.clockweather.view.ClockWeatherView(launcher));
        launcher.getDragLayer().addView(clock);
        View weatherPanel = clock.findViewWithTag(launcher.getString(R.string.view_weather_content));
        WeatherTest.waitFor(weatherPanel::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Clock widget shows: " + texts(clock));
        write(launcher.getWindow().getDecorView(), "target/clock_weather.png");

        weatherPanel.performClick();
        com.android.launcher3.support.weather.activity.WeatherActivity weather = Robolectric.buildActivity(
                com.android.launcher3.support.weather.activity.WeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        View screen = weather.getWindow().getDecorView();
        WeatherTest.waitFor(() -> texts(screen).contains("Now"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Weather screen shows: " + texts(screen));
        write(screen, "target/weather.png");

        weather.findViewById(R.id.add_city).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(weather).getNextStartedActivityForResult();
        android.app.Activity picker = Robolectric.buildActivity(
                com.android.launcher3.support.weather.activity.WeatherCityActivity.class, request.intent).setup().get();
        android.widget.TextView query = (android.widget.TextView) picker.findViewById(R.id.searchCity);
        query.setText("ber");
        query.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.widget.ListView results = (android.widget.ListView) picker.findViewById(R.id.resultList);
        WeatherTest.waitFor(() -> results.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("City search for \"ber\" shows: " + texts(picker.getWindow().getDecorView()));
        write(picker.getWindow().getDecorView(), "target/weather_city.png");
        shadowOf(results).performItemClick(0);
        shadowOf(weather).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        WeatherTest.waitFor(() -> texts(screen).contains("Rain"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Weather screen after adding Berlin shows: " + texts(screen));
        write(screen, "target/weather_berlin.png");

        weather.findViewById(R.id.weather_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("After the unit toggle the weather screen shows: " + texts(screen));
        System.out.println("and the clock widget shows: " + texts(clock));
        if (server != null) {
            server.stop();
        }
    }

    /** The texts shown under root, in tree order. */
    private static java.util.List<String> texts(View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.widget.TextView view : TestApps.find(root, android.widget.TextView.class)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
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
