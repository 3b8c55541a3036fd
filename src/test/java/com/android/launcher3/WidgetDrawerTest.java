/*
 * Checks what the home menu's widget drawer places on the home screen and that it survives a
 * restart: an app widget that needs the bind request, a shortcut returned by an
 * ACTION_CREATE_SHORTCUT activity, and the recent-apps strip. installWidget and installShortcut
 * register providers with Robolectric's widget and package managers before the launcher starts.
 * Every tap goes through idle, which sleeps just over a second because the drawer's tap guard and
 * the recorded use times follow the wall clock. A restart re-initialises LauncherAppState and
 * builds a fresh Launcher, so anything checked afterwards must have been stored.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.support.recentused.view.RecentUsedAppContainer;
import com.android.launcher3.view.SearchIconView;
import com.android.launcher3.widget.custom.CustomWidgetContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetDrawerTest {

    /** An app widget of 180 x 40 dp: 3 x 1 cells. */
    static void installWidget() {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.providerInfo = TestApps.activity("com.example.clock", "com.example.clock.ClockWidget", "Clock widget");
        info.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        info.minWidth = 180;
        info.minHeight = 40;
        // Registering the provider with Robolectric's AppWidgetManager is what makes the drawer
        // list it as a widget.
        shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).addInstalledProvider(info);
    }

    static ComponentName installShortcut() {
        ActivityInfo info = TestApps.activity("com.example.contacts", "com.example.contacts.DirectDial", "Direct dial");
        // The activity must be known to the package manager and answer ACTION_CREATE_SHORTCUT for
        // the drawer to offer it as a shortcut maker. The returned component is what the launcher
        // must start for a result.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        ComponentName component = new ComponentName(info.packageName, info.name);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(component, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        return component;
    }

    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    private static Launcher restart() {
        LauncherAppState.init(RuntimeEnvironment.getApplication());
        return start();
    }

    /** Runs the main looper; a second goes by (the drawer's tap guard and the use times go by the wall clock). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // 1001 ms is just over one second, so two taps never fall within the same second.
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the widget drawer from the home menu. */
    public static View drawerOf(Launcher launcher) {
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_widget).performClick();
        idle();
        // The root view is returned so both the list and the drawer's other controls, such as
        // back, can be found from it.
        return launcher.findViewById(R.id.package_list).getRootView();
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    private static <T extends View> List<T> homeScreen(Launcher launcher, Class<T> type) {
        return TestApps.find(launcher.findViewById(R.id.workspace), type);
    }

    @Test
    public void anAppWidgetFromTheDrawerIsBoundOnTheHomeScreenAndAfterARestart() {
        TestApps.install("com.example.mail", "Mail");
        installWidget();
        Launcher launcher = start();
        View drawer = drawerOf(launcher);
        tap(drawer.findViewById(R.id.back));
        // After back, each row tagged with a WidgetItem is tapped; only one widget is installed
        // here.
        for (TextView row : TestApps.find(drawer, TextView.class)) {
            if (row.getTag() instanceof WidgetItem) {
                tap(row);
            }
        }
        // Binding needs permission, so the launcher asks with ACTION_APPWIDGET_BIND for a result.
        // Answering RESULT_OK with no data lets it place the widget.
        ShadowActivity.IntentForResult bind = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        shadowOf(launcher).receiveResult(bind.intent, Activity.RESULT_OK, null);
        idle();

        List<AppWidgetHostView> widgets = homeScreen(restart(), AppWidgetHostView.class);
        assertEquals(1, widgets.size());
        assertEquals("com.example.clock", widgets.get(0).getAppWidgetInfo().provider.getPackageName());
        // 180 x 40 dp gives a horizontal span of 3 cells.
        assertEquals(3, ((CellLayout.LayoutParams) widgets.get(0).getLayoutParams()).cellHSpan);
    }

    /** Taps the shortcut maker in the drawer, which is asked for a shortcut and answers with data (null: cancelled). */
    private static void makeShortcut(Launcher launcher, ComponentName maker, Intent data) {
        tap(TestApps.icon(drawerOf(launcher), "Direct dial"));
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, request.intent.getAction());
        assertEquals(maker, request.intent.getComponent());
        // Null data is answered as RESULT_CANCELED and any other data as RESULT_OK. Back then
        // closes the drawer.
        shadowOf(launcher).receiveResult(request.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        launcher.onBackPressed();
        idle();
    }

    @Test
    public void aShortcutFromTheDrawerStartsWhatItsMakerReturnedAlsoAfterARestart() {
        TestApps.install("com.example.mail", "Mail");
        ComponentName dial = installShortcut();
        Launcher launcher = start();
        Intent call = new Intent(Intent.ACTION_CALL, android.net.Uri.parse("tel:5550101"));
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        // The maker answers with the call intent to start, a title and an 8 x 8 bitmap filled red.
        makeShortcut(launcher, dial, new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, call)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Call Ann").putExtra(Intent.EXTRA_SHORTCUT_ICON, icon));
        // No custom widget container may stay open once the shortcut is added.
        assertTrue(TestApps.find(launcher.getWindow().getDecorView(), CustomWidgetContainer.class).isEmpty());
        TestApps.icon(launcher.findViewById(R.id.workspace), "Call Ann").performClick();
        assertTrue(call.filterEquals(shadowOf(launcher).getNextStartedActivity()));

        launcher = restart();
        BubbleTextView shortcut = TestApps.icon(launcher.findViewById(R.id.workspace), "Call Ann");
        // The icon survives the restart: the top compound drawable's first pixel is still red.
        assertEquals(Color.RED, ((BitmapDrawable) shortcut.getCompoundDrawables()[1]).getBitmap().getPixel(0, 0));
        shortcut.performClick();
        assertTrue(call.filterEquals(shadowOf(launcher).getNextStartedActivity()));
    }

    @Test
    public void aCancelledShortcutMakerLeavesNothing() {
        TestApps.install("com.example.mail", "Mail");
        ComponentName dial = installShortcut();
        Launcher launcher = start();
        List<String> before = TestApps.titles(launcher.findViewById(R.id.workspace));
        makeShortcut(launcher, dial, null);

        // A cancelled maker must change neither the titles shown now nor those stored for the next
        // start.
        assertEquals(before, TestApps.titles(launcher.findViewById(R.id.workspace)));
        assertEquals(before, TestApps.titles(restart().findViewById(R.id.workspace)));
    }

    @Test
    public void theStripShowsLaunchedAppsNewestFirstWithoutUnusedOnesAndStartsThem() {
        TestApps.install("com.example.mail", "Mail");
        ComponentName maps = TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.notes", "Notes");
        Launcher launcher = start();
        // The strip is placed first, then Mail and Maps are launched in that order. Notes is never
        // launched, so it must not appear.
        tap(TestApps.icon(drawerOf(launcher), "Recent apps"));
        tap(TestApps.icon(launcher.findViewById(R.id.workspace), "Mail"));
        tap(TestApps.icon(launcher.findViewById(R.id.workspace), "Maps"));
        // Clearing the recorded starts leaves only the strip's own start for the final check.
        shadowOf(launcher).clearNextStartedActivities();

        launcher = restart();
        assertEquals(1, homeScreen(launcher, RecentUsedAppContainer.class).size());
        List<String> shown = new ArrayList<>();
        for (SearchIconView icon : homeScreen(launcher, SearchIconView.class)) {
            // Icons without a tag are skipped as empty slots of the strip.
            if (icon.getTag() != null) {
                shown.add(((AppInfo) icon.getTag()).title.toString());
            }
        }
        assertEquals(Arrays.asList("Maps", "Mail"), shown);
        ((View) homeScreen(launcher, SearchIconView.class).get(0).getParent()).performClick();
        assertEquals(maps, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void aTapWithNoFreeCellAddsNothing() {
        // Sixteen installed apps fill the home screen, so neither the shortcut maker nor the strip
        // finds a free cell. No request for a result is started, and nothing is stored.
        for (int i = 0; i < 16; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        installShortcut();
        Launcher launcher = start();
        shadowOf(launcher).clearNextStartedActivities();
        tap(TestApps.icon(drawerOf(launcher), "Direct dial"));
        tap(TestApps.icon(drawerOf(launcher), "Recent apps"));
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());

        assertTrue(TestApps.titles(restart().findViewById(R.id.workspace)).indexOf("Direct dial") < 0);
        // launcher still refers to the launcher from before the restart.
        assertEquals(0, homeScreen(launcher, RecentUsedAppContainer.class).size());
    }
}
