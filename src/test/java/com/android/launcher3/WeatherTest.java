/*
 * Drives the launcher's clock-and-weather widget, its weather screen and the city picker under
 * Robolectric, with weather answers coming from a local HTTP server whose address is written into
 * the launcher's preferences before each test. Most tests place the clock from the home menu's
 * widget drawer. They then pump the main looper with waitFor until the weather panel shows,
 * because answers do not arrive within a single idle. The field clock points at the clock under
 * test, and every clock found or placed is kept in clocks so the teardown can detach them. A
 * restart is re-initialising LauncherAppState and building a new Launcher.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.android.launcher3.support.clockweather.service.UpdateTimeService;
import com.android.launcher3.support.clockweather.view.ClockWeatherContainer;
import com.android.launcher3.support.clockweather.widget.ClockWeatherWidget;
import com.android.launcher3.support.weather.activity.WeatherActivity;
import com.android.launcher3.support.weather.activity.WeatherCityActivity;
import com.android.launcher3.support.weather.adapter.CityPagerAdapter;
import com.android.launcher3.support.weather.bean.City;
import com.android.launcher3.support.weather.database.CityDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * Captured when the test object is built, so the teardown can restore the default locale after
     * the locale test switches it to France.
     */
    private final Locale locale = Locale.getDefault();
    private StandInServer server;
    private ClockWeatherContainer clock;
    /**
     * Every clock container placed or found during a test; a restart adds the new launcher's
     * clocks, so after one restart it holds two.
     */
    private final List<ClockWeatherContainer> clocks = new ArrayList<>();

    @Before
    public void startStandIn() throws Exception {
        server = new StandInServer(0);
        setServer(server.url());
    }

    @After
    public void stopStandIn() {
        // The cast assumes each recorded clock is still attached to a ViewGroup when the test
        // ends.
        for (ClockWeatherContainer shown : clocks) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        // The default locale is restored last, after the local server is stopped.
        server.stop();
        Locale.setDefault(locale);
    }

    /**
     * Points weather requests at url through the preference key weather_base_url. commit() stores
     * it synchronously, so a request made right after already sees the new address.
     */
    private static void setServer(String url) {
        LauncherPrefs.getInstance().edit().putString("weather_base_url", url).commit();
    }

    /** Runs the main looper until the condition holds, while the answers come from the server. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time. Each pass idles the main looper to run
        // posted results, then sleeps 20 ms so work off the main thread can progress. If the
        // condition already holds, it returns without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Panels are found by a tag string from resources, such as view_weather_content for loaded
     * weather and view_weather_load_failed for the failure panel.
     */
    private View panel(int tag) {
        return clock.findViewWithTag(clock.getResources().getString(tag));
    }

    /** The launcher starts; the clock found on its home screen is the one the tests look at. */
    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        clocks.addAll(TestApps.find(launcher.findViewById(R.id.workspace), ClockWeatherContainer.class));
        // A fresh install may have no clock, leaving clock null. After a restart the last entry
        // belongs to the new launcher, because earlier entries came from the previous one.
        clock = clocks.isEmpty() ? null : clocks.get(clocks.size() - 1);
        return launcher;
    }

    /** The clock-and-weather widget is added from the widget drawer of the home menu. */
    private Launcher startWithClock() {
        Launcher launcher = start();
        // The menu key opens the home menu, and its widget item opens the drawer, whose list is
        // R.id.package_list.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TestApps.icon(launcher.findViewById(R.id.package_list), "Clock and weather").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) takes the clock as the only container on this launcher's workspace.
        clock = TestApps.find(launcher.findViewById(R.id.workspace), ClockWeatherContainer.class).get(0);
        clocks.add(clock);
        return launcher;
    }

    private void waitForClockWeather() throws InterruptedException {
        waitFor(() -> panel(R.string.view_weather_content).isShown());
    }

    /** The clock's weather is tapped: the weather screen opens on its place. */
    private WeatherActivity openWeatherScreen(Launcher launcher) throws InterruptedException {
        waitForClockWeather();
        panel(R.string.view_weather_content).performClick();
        // The tap only records the start of WeatherActivity, so the test builds that activity
        // itself from the recorded intent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        // The screen counts as loaded once the current page's temperature text is non-empty.
        waitFor(() -> text(currentPage(weather), R.id.tvTempText).length() > 0);
        return weather;
    }

    private static View currentPage(WeatherActivity weather) {
        ViewPager pager = (ViewPager) weather.findViewById(R.id.view_pager);
        // The page for the pager's current item is the fragment at the same index in the adapter's
        // fragment list.
        return ((CityPagerAdapter) pager.getAdapter()).getFragments().get(pager.getCurrentItem()).getView();
    }

    @Test
    public void theClockFromTheDrawerShowsTheWeatherOfTheIpPlaceAndStaysAfterARestart() throws Exception {
        startWithClock();
        waitForClockWeather();
        assertEquals("San Francisco, California", text(clock, R.id.location_text));
        assertEquals("Partly Cloudy", text(clock, R.id.weather_text));
        assertEquals("66", text(clock, R.id.temperature));
        assertEquals("°F", text(clock, R.id.temperature_unit));
        // Only the HH:MM shape is checked, since the time follows the wall clock.
        assertTrue(text(clock, R.id.hour_minute).matches("\\d\\d:\\d\\d"));

        // After the simulated restart the clock must come back from storage: clocks then holds the
        // old and the new container, 2 in all.
        LauncherAppState.init(RuntimeEnvironment.getApplication());
        start();
        assertEquals(2, clocks.size());
        waitForClockWeather();
        assertEquals("San Francisco, California", text(clock, R.id.location_text));
    }

    @Test
    public void weatherScreenShowsTheForecastAndTheUnitToggleReachesTheClock() throws Exception {
        WeatherActivity weather = openWeatherScreen(startWithClock());
        View page = currentPage(weather);
        assertEquals("San Francisco, California", text(weather.getWindow().getDecorView(), R.id.subtitle_view));
        assertEquals("66", text(page, R.id.tvTempText));
        assertEquals("Partly Cloudy", text(page, R.id.tvConditionText));
        RecyclerView forecast = (RecyclerView) page.findViewById(R.id.forecast_list);
        assertEquals(5, forecast.getAdapter().getItemCount());
        assertEquals("Now", text(forecast.getChildAt(0), R.id.day_text12));

        // The done button switches the unit. 66 °F becomes (66 − 32) × 5 / 9 = 18.9, shown as 19,
        // and one second of looper time lets the change reach the home-screen clock.
        weather.findViewById(R.id.weather_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("19", text(page, R.id.tvTempText));
        assertTrue(text(forecast.getChildAt(0), R.id.day_max_temp12).endsWith("°C"));
        assertEquals("19", text(clock, R.id.temperature));
        assertEquals("°C", text(clock, R.id.temperature_unit));
    }

    /** "Add city" on the weather screen: the picker searches the query and its first result is added. */
    private static ListView addCity(WeatherActivity weather, String query) throws InterruptedException {
        weather.findViewById(R.id.add_city).performClick();
        // The picker is started for a result and is built from that intent. The query is submitted
        // with the search IME action, and the result list gets its adapter only once the server
        // has answered.
        ShadowActivity.IntentForResult request = shadowOf(weather).getNextStartedActivityForResult();
        WeatherCityActivity picker = Robolectric.buildActivity(WeatherCityActivity.class, request.intent).setup().get();
        TextView search = (TextView) picker.findViewById(R.id.searchCity);
        search.setText(query);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) picker.findViewById(R.id.resultList);
        waitFor(() -> results.getAdapter() != null);
        // The first row must finish the picker with RESULT_OK. Its result intent is then handed
        // back to the weather screen by hand.
        shadowOf(results).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(weather).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return results;
    }

    @Test
    public void cityPickerFindsACityByItsFirstLettersAndItGetsItsPage() throws Exception {
        WeatherActivity weather = openWeatherScreen(startWithClock());
        ListView results = addCity(weather, "ber");
        // The query ber yields two results with Berlin first. Adding it moves the pager to the new
        // second page, index 1, and the indicator grows to two children.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Berlin, Berlin", ((City) results.getAdapter().getItem(0)).getName());
        assertEquals("Berlin, Berlin", text(weather.getWindow().getDecorView(), R.id.subtitle_view));
        assertEquals(1, ((ViewPager) weather.findViewById(R.id.view_pager)).getCurrentItem());
        waitFor(() -> text(currentPage(weather), R.id.tvTempText).length() > 0);
        assertEquals("46", text(currentPage(weather), R.id.tvTempText));
        assertEquals("Rain", text(currentPage(weather), R.id.tvConditionText));
        assertEquals(2, ((ViewGroup) weather.findViewById(R.id.page_indicator)).getChildCount());
    }

    @Test
    public void addedCitiesAndTheirPagesStayAfterTheClocksNextFetch() throws Exception {
        WeatherActivity weather = openWeatherScreen(startWithClock());
        addCity(weather, "tok");
        addCity(weather, "mad");

        // After the restart, the weather screen opened from the new clock must list the stored
        // cities in the order they were added, with one pager page each.
        LauncherAppState.init(RuntimeEnvironment.getApplication());
        weather = openWeatherScreen(start());
        List<String> cities = new ArrayList<>();
        for (City city : CityDao.getInstance().getAllCities(weather)) {
            cities.add(city.getName());
        }
        assertEquals(Arrays.asList("San Francisco, California", "Tokyo, Tokyo", "Madrid, Madrid"), cities);
        assertEquals(3, ((ViewPager) weather.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void aLocaleChangeRefetchesTheWeatherInTheNewLanguage() throws Exception {
        startWithClock();
        waitForClockWeather();
        // Changing the default locale and sending ACTION_LOCALE_CHANGED must make the clock fetch
        // again. The French condition text proves a new request was made, and 19 is the Celsius
        // form of 66 °F.
        Locale.setDefault(Locale.FRANCE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        waitFor(() -> text(clock, R.id.weather_text).equals("Partiellement nuageux"));
        assertEquals("19", text(clock, R.id.temperature));
    }

    @Test
    public void anEmptyCityQuerySendsNothing() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // A separate loopback server counts each request and answers 404 with no body, since -1
        // means no response body. Port 0 lets the system pick a free port.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        recorder.start();
        setServer("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + recorder.getAddress().getPort());
        try {
            WeatherCityActivity picker = Robolectric.buildActivity(WeatherCityActivity.class).setup().get();
            TextView query = (TextView) picker.findViewById(R.id.searchCity);
            // An empty query must send nothing; the 300 ms sleep and the idle give a stray request
            // time to arrive before the count is checked.
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, requests.get());
            // A single letter is enough to send exactly one request.
            query.setText("b");
            query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            waitFor(() -> requests.get() == 1);
        } finally {
            // stop(0) closes the recorder at once, also when an assertion fails.
            recorder.stop(0);
        }
    }

    @Test
    public void aFailedRequestShowsTheFailedPanelAndRetryLoads() throws Exception {
        // The /down path makes the first load fail, as the awaited failed panel shows. Tapping
        // that panel after restoring the base URL loads again.
        setServer(server.url() + "/down");
        startWithClock();
        waitFor(() -> panel(R.string.view_weather_load_failed).isShown());
        setServer(server.url());
        panel(R.string.view_weather_load_failed).performClick();
        waitForClockWeather();
        assertEquals("San Francisco, California", text(clock, R.id.location_text));
    }

    @Test
    public void offlineTheCityPickerShowsTheNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the picker must show its network error right away, without any
        // looper idling, and keep the no-results view hidden.
        shadowOf(cm).setActiveNetworkInfo(null);
        WeatherCityActivity picker = Robolectric.buildActivity(WeatherCityActivity.class).setup().get();
        TextView query = (TextView) picker.findViewById(R.id.searchCity);
        query.setText("ber");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.network_error).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.no_results).getVisibility());
    }

    @Test
    public void theClockAppWidgetIsUpdatedEveryMinuteWhilePlaced() {
        Context context = RuntimeEnvironment.getApplication();
        // Creating the app widget must start UpdateTimeService and schedule a repeating alarm of
        // 60000 ms, one minute. Firing that alarm starts the service again.
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(ClockWeatherWidget.class, R.layout.widget_clock_single);
        assertEquals(UpdateTimeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        assertEquals(UpdateTimeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Running a start command on the service directly makes the test fail if that command
        // throws.
        Robolectric.buildService(UpdateTimeService.class).create().startCommand(0, 1);

        // Deleting the only placed widget must cancel every scheduled alarm.
        new ClockWeatherWidget().onDeleted(context, new int[]{id});
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
