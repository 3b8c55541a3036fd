/*
 * Walks through the launcher with Robolectric on a 360 x 640 dp xhdpi screen with native graphics,
 * printing what each screen shows and writing PNG screenshots under target/. Most tests first
 * install the apps in APPS, then drive real activities by clicks, key events, synthesized touches
 * and activity results taken from shadows and handed back with receiveResult. Several tests build
 * on helpers from SearchTest, SettingsGestureTest, WeatherTest, DefaultHomeTest and the privacy
 * tests. This class adds its own helpers for drawing (write), polling (waitFor), reading texts and
 * swiping. Work reaches the screen by idling the main looper, sometimes advancing its clock, or by
 * polling with real sleeps where other threads or a local server must answer. Launcher restarts
 * within a test rebuild the activity in the same process and show what was stored.
 */
package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.launcher3.actions.AlwaysUseOverlay;
import com.android.launcher3.actions.DefaultLauncherChecker;
import com.android.launcher3.gesture.GestureConstants;
import com.android.launcher3.support.boost.view.BoostIcon;
import com.android.launcher3.support.search.activity.LocalSearchActivity;
import com.android.launcher3.support.search.activity.WebSearchActivity;
import com.android.launcher3.support.search.fragment.WebViewFragment;
import com.android.launcher3.support.setting.GestureSettingActivity;
import com.android.launcher3.support.setting.LauncherAction;
import com.android.launcher3.support.setting.LauncherSettingActivity;
import com.android.launcher3.support.setting.SetDefaultPromptActivity;
import com.android.launcher3.support.wizard.GettingStart;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ui.activity.DownloadedThemeDetailActivity;
import com.android.launcher3.theme.ui.activity.LocalPersonalizationActivity;
import com.android.launcher3.theme.ui.activity.PersonalizationActivity;
import com.android.launcher3.theme.ui.activity.WallpaperDetailActivity;
import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.database.WallpaperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The README's start: a device with some apps starts the launcher; prints what the home screen, its
 * folder and the all-apps drawer show and writes target/launcher.png, folder.png and all_apps.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartDriver {

    /**
     * Each label also names its package, lower-cased after com.example., so "Phone" becomes
     * com.example.phone; later lookups such as removePackage("com.example.messages") must use the
     * same form. Most tests install all 24, the boost and hiding tests the first 10, and the
     * personalization test the first 6.
     */
    private static final String[] APPS = {"Phone", "Messages", "Camera", "Browser", "Clock", "Calendar",
            "Gallery", "Settings", "Maps", "Music", "Mail", "Calculator", "Contacts", "Notes", "Weather",
            "Files", "Photos", "Store", "Radio", "Recorder", "Compass", "Translate", "News", "Video"};

    /**
     * Paired with APPS by index, so both arrays must keep 24 entries in the same order; e.g. index
     * 1 pairs Messages with CATEGORY_APP_MESSAGING and index 17 pairs Store with
     * CATEGORY_APP_MARKET. A shorter CATEGORIES would throw ArrayIndexOutOfBoundsException inside
     * the install loops, which run to APPS.length.
     */
    private static final String[] CATEGORIES = {"", Intent.CATEGORY_APP_MESSAGING, "", Intent.CATEGORY_APP_BROWSER,
            "", Intent.CATEGORY_APP_CALENDAR, Intent.CATEGORY_APP_GALLERY, "", Intent.CATEGORY_APP_MAPS, Intent.CATEGORY_APP_MUSIC,
            Intent.CATEGORY_APP_EMAIL, Intent.CATEGORY_APP_CALCULATOR, Intent.CATEGORY_APP_CONTACTS, "", "", "", "",
            Intent.CATEGORY_APP_MARKET, "", "", "", "", "", ""};

    /** Each part starts as a new process would: the privacy centre's singletons are made anew. */
    @Before
    public void newProcess() throws Exception {
        com.android.launcher3.privacy.CallBlockingTest.freshPrivacy();
    }

    @Test
    public void start() throws Exception {
        // Installs every app with its category before the launcher is built, so the first load
        // already sees them.
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        // setup() takes the activity through create, start and resume; the idle after it runs what
        // the launcher posted to the main looper while loading, so the views read next are filled.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        System.out.println("Home screen shows: " + TestApps.titles(root));
        write(root, "target/launcher.png");
        // The Tools folder is found by its title, like an app icon, and a click opens it into the
        // folder container read on the next lines.
        TestApps.icon(root, "Tools").performClick();
        // Moves the main looper's clock on by a second, running every task posted with a delay in
        // that span, so the folder is fully open before its titles are read and the screen is
        // drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Folder Tools shows: " + TestApps.titles(
                ((FolderContainerView) launcher.findViewById(R.id.folder_container)).getCurrentFolder()));
        write(root, "target/folder.png");
        // Back closes the folder, and a further second of looper time lets the closing finish
        // before the all-apps button is clicked.
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        launcher.findViewById(R.id.all_apps_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("All-apps drawer shows: " + TestApps.titles(launcher.findViewById(R.id.apps_view)));
        write(root, "target/all_apps.png");
    }

    /**
     * The home menu and the drop targets: prints the menu's entries, adds a screen and makes it the
     * home screen, swipes from an icon, removes an item, drops an app on a folder and pages the open
     * folder to the next; writes target/home_menu.png, drop_targets.png and folder_pages.png.
     */
    @Test
    public void homeMenu() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        LauncherViewPager workspace = (LauncherViewPager) launcher.findViewById(R.id.workspace);
        // A long press on the first page's CellLayout opens the home menu in overview_panel; every
        // TextView in it is collected, in view order, as the menu's entries.
        TestApps.find(root, CellLayout.class).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> entries = new ArrayList<>();
        for (TextView entry : TestApps.find(launcher.findViewById(R.id.overview_panel), TextView.class)) {
            entries.add(entry.getText().toString());
        }
        System.out.println("Long press on a page shows the menu: " + entries);
        write(root, "target/home_menu.png");
        // A screen is added from the open menu; the menu key then opens the menu again so
        // set-home-screen can be clicked, and back leaves it. The printout gives the workspace
        // adapter's page count and getDefaultScreen() plus one, as a one-based page number.
        launcher.findViewById(R.id.menu_add_screen).performClick();
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_set_home_screen).performClick();
        launcher.onBackPressed();
        System.out.println("Add screen, then set as home screen: " + workspace.getAdapter().getCount()
                + " pages, home page " + (LauncherPrefs.getDefaultScreen() + 1));
        // Jumps to page 0 without animation (false) and idles, so the icons read next are on the
        // visible page.
        workspace.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        // Starts on the Tools icon and moves left by half the workspace width; the configured 360
        // dp at xhdpi gives a 720 px wide screen, so dx is -360, or -36 for each of the helper's
        // ten steps.
        swipe(launcher, TestApps.icon(root, "Tools"), -workspace.getWidth() / 2f);
        System.out.println("A swipe from the Tools icon turns to page " + (workspace.getCurrentItem() + 1));
        workspace.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();

        // One Rect is reused for every drop. getDescendantRect maps a view's bounds into
        // drag-layer coordinates, the ones the drag layer's dispatchTouchEvent reads, so each
        // ACTION_UP lands on the centre of its target.
        Rect rect = new Rect();
        // onLongClick is called directly to start dragging Mail; the single ACTION_UP over the
        // delete target then ends the drag there, with no DOWN or MOVE between.
        launcher.onLongClick(TestApps.icon(root, "Mail"));
        shadowOf(Looper.getMainLooper()).idle();
        write(root, "target/drop_targets.png");
        launcher.getDragLayer().getDescendantRect(launcher.findViewById(R.id.delete_target), rect);
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                rect.exactCenterX(), rect.exactCenterY(), 0));
        // The same pattern drops Phone onto the Tools folder icon, which the printouts after the
        // restart show as a folder item.
        launcher.onLongClick(TestApps.icon(root, "Phone"));
        shadowOf(Looper.getMainLooper()).idle();
        launcher.getDragLayer().getDescendantRect(TestApps.icon(root, "Tools"), rect);
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                rect.exactCenterX(), rect.exactCenterY(), 0));

        // Messages dropped on Uninstall; the system removes it and says so, then Quill is installed.
        launcher.onLongClick(TestApps.icon(root, "Messages"));
        // Idles after the long press before reading the uninstall target's bounds; the drop starts
        // an activity, taken and printed right after.
        shadowOf(Looper.getMainLooper()).idle();
        launcher.getDragLayer().getDescendantRect(launcher.findViewById(R.id.uninstall_target), rect);
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                rect.exactCenterX(), rect.exactCenterY(), 0));
        System.out.println("Messages dropped on Uninstall starts " + shadowOf(launcher).getNextStartedActivity());
        // The package manager's side of the uninstall is done by hand: the app's activity and
        // package are removed and ACTION_PACKAGE_REMOVED is broadcast with a package: URI. Then
        // Quill is installed and announced with ACTION_PACKAGE_ADDED, and one idle delivers both
        // broadcasts.
        shadowOf(launcher.getPackageManager()).removeActivity(new android.content.ComponentName(
                "com.example.messages", "com.example.messages.Main"));
        shadowOf(launcher.getPackageManager()).removePackage("com.example.messages");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.messages")));
        TestApps.install("com.example.quill", "Quill");
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.quill")));
        shadowOf(Looper.getMainLooper()).idle();
        // Two levels above the Tools icon is the view whose titles the printout gives as the first
        // page.
        System.out.println("Messages uninstalled, Quill installed; the first page shows: "
                + TestApps.titles((View) TestApps.icon(root, "Tools").getParent().getParent()));
        // The all-apps handler is called directly with a null view instead of through a click on
        // the button.
        launcher.onClickAllAppsButton(null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("The all-apps drawer shows: " + TestApps.titles(launcher.findViewById(R.id.apps_view)));
        // Finishing and building a new Launcher in the same process shows what was stored: the
        // page it opens on, the first page's items and the folder's contents.
        launcher.finish();

        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        root = launcher.getWindow().getDecorView();
        workspace = (LauncherViewPager) launcher.findViewById(R.id.workspace);
        System.out.println("After a restart the launcher opens on page " + (workspace.getCurrentItem() + 1));
        workspace.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Mail dropped on Remove, Phone on Tools, Messages uninstalled; the first page shows: "
                + TestApps.titles((View) TestApps.icon(root, "Tools").getParent().getParent()));
        // After the restart the folder is opened again; a swipe in its pager by half the folder's
        // width then turns to the next folder, whose title and items are printed.
        TestApps.icon(root, "Tools").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        System.out.println("Folder Tools shows: " + TestApps.titles(folders.getCurrentFolder()));
        swipe(launcher, folders.getPager(), -folders.getWidth() / 2f);
        System.out.println("A swipe in the open folder shows folder " + folders.getCurrentFolder().getInfo().title
                + ": " + TestApps.titles(folders.getCurrentFolder()));
        write(root, "target/folder_pages.png");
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
        // The widget and the shortcut source offered by the drawer are set up before the launcher
        // is built, so its first load can list them.
        WidgetDrawerTest.installWidget();
        WidgetDrawerTest.installShortcut();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        ((LauncherViewPager) launcher.findViewById(R.id.workspace)).setCurrentItem(1, false);
        // With page 1 current, items taken from the drawer go on the second page; the drawer is
        // opened again before each new item.
        openWidgetDrawer(launcher);
        System.out.println("Widget drawer shows: " + TestApps.titles(launcher.findViewById(R.id.package_list)));
        write(root, "target/widget_drawer.png");
        // Each tapInDrawer clicks, idles and then waits just over a second of wall time before the
        // next tap.
        tapInDrawer(TestApps.icon(root, "Recent apps"));
        openWidgetDrawer(launcher);
        tapInDrawer(TestApps.icon(root, "Direct dial"));
        // The shortcut starts an activity for result; its intent is answered with RESULT_OK and
        // extras giving the shortcut's name and a call intent for tel:5550101. That shortcut is
        // the icon tapped after the restart, whose started intent is printed.
        Intent ask = shadowOf(launcher).getNextStartedActivityForResult().intent;
        System.out.println("Direct dial is asked for a shortcut (" + ask.getAction() + ") and answers: call 5550101");
        shadowOf(launcher).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_SHORTCUT_NAME,
                "Call Ann").putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_CALL, Uri.parse("tel:5550101"))));
        // Back returns from the shortcut list to the widget list; every TextView row there is
        // printed, and only rows whose tag is a WidgetItem are tapped.
        tapInDrawer(launcher.findViewById(R.id.back));
        for (View row : TestApps.find(launcher.findViewById(R.id.widget_list), TextView.class)) {
            System.out.println("System widgets list shows: " + ((TextView) row).getText());
            if (row.getTag() instanceof WidgetItem) {
                tapInDrawer(row);
            }
        }
        // The bind request is peeked first, so its action can be printed without being taken off
        // the queue; the next line takes it and answers RESULT_OK with no data.
        System.out.println("The launcher asks to bind the widget: "
                + shadowOf(launcher).peekNextStartedActivityForResult().intent.getAction() + "; the user allows it");
        shadowOf(launcher).receiveResult(shadowOf(launcher).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, null);
        // Starting two apps from their icons gives the recent-apps strip something to show after
        // the restart.
        tapInDrawer(TestApps.icon(root, "Translate"));
        tapInDrawer(TestApps.icon(root, "News"));

        // The restarted Launcher reads its stored items; page 1 is made current and idled so the
        // second page's views, including the widget host, exist before they are searched.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((LauncherViewPager) launcher.findViewById(R.id.workspace)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        root = launcher.getWindow().getDecorView();
        // The clock app sends its widget's views, as a provider does on an update.
        android.widget.RemoteViews clock = new android.widget.RemoteViews("android", android.R.layout.simple_list_item_1);
        // The first AppWidgetHostView found receives the views, and updateAppWidget applies them
        // the way a provider update would; the host count is printed next.
        clock.setTextViewText(android.R.id.text1, "12:00");
        TestApps.find(root, android.appwidget.AppWidgetHostView.class).get(0).updateAppWidget(clock);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After a restart the home screen shows: " + TestApps.titles(root) + ", app widgets "
                + TestApps.find(root, android.appwidget.AppWidgetHostView.class).size());
        System.out.println("Recent apps strip shows: " + strip(root));
        TestApps.icon(root, "Call Ann").performClick();
        System.out.println("A tap on Call Ann starts " + shadowOf(launcher).getNextStartedActivity());
        write(root, "target/widgets_home.png");
    }

    /** The apps the recent-apps strip shows. */
    private static String strip(View root) {
        // Each SearchIconView's tag must be null or an AppInfo. Tagged cells add their title and a
        // space, e.g. two apps give "A B " with a trailing space; untagged cells add nothing.
        StringBuilder strip = new StringBuilder();
        for (View icon : TestApps.find(root, com.android.launcher3.view.SearchIconView.class)) {
            strip.append(icon.getTag() == null ? "" : ((AppInfo) icon.getTag()).title + " ");
        }
        return strip.toString();
    }

    /** The menu key, then the menu's Widgets entry. */
    private static void openWidgetDrawer(Launcher launcher) {
        // The menu key reaches onKeyUp directly with only an ACTION_UP event; the idle after the
        // Widgets click lets the drawer fill.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, then a second (the drawer ignores taps less than a second apart, by the wall clock). */
    private static void tapInDrawer(View view) throws InterruptedException {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pause runs on the wall clock, not the looper's, so every call costs just over a
        // second of real time.
        Thread.sleep(1001);
    }

    /** A finger moves from the centre of view by dx in 100 ms. */
    private static void swipe(Launcher launcher, View view, float dx) {
        // Eleven events from the view's centre, all with downTime 0: DOWN at 0 ms, nine MOVEs
        // every 10 ms, UP at 100 ms. x moves by dx * i / 10, so a dx of -360 passes -36, -72 and
        // so on, ending at -360.
        Rect rect = new Rect();
        launcher.getDragLayer().getDescendantRect(view, rect);
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action,
                    rect.exactCenterX() + dx * i / 10, rect.exactCenterY(), 0));
        }
        // A second of looper time after the finger lifts runs what the gesture posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The pagers end their scroll as the next frame is drawn.
        for (LauncherViewPager pager : TestApps.find(launcher.getDragLayer(), LauncherViewPager.class)) {
            pager.computeScroll();
        }
    }

    /**
     * With show-search on: the home screen's search bar opens web search, a query is searched and
     * kept in the history, its link copied and opened; a long press on the Apps button opens the
     * local search, which finds apps, contacts and shortcuts and starts them. Writes
     * target/search_bar.png, web_search.png, web_history.png and local_search.png.
     */
    @Test
    public void search() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        // Same contacts setup as SearchTest: READ_CONTACTS is granted and SearchTest.Contacts is
        // registered for ContactsContract.AUTHORITY, so local search gets its two rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(SearchTest.Contacts.class, ContactsContract.AUTHORITY);
        // Show-search is stored before the Launcher is built, so its first start already has the
        // search bar that is drawn and clicked next.
        LauncherPrefs2.getInstance().setShowSearch(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        write(launcher.getWindow().getDecorView(), "target/search_bar.png");
        launcher.findViewById(R.id.search_bar).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Search bar starts: " + intent.getComponent().getShortClassName());

        WebSearchActivity web = Robolectric.buildActivity(WebSearchActivity.class, intent).setup().get();
        ((EditText) web.findViewById(R.id.web_search_edittext)).setText("weather today");
        // The idle after submit lets the web view fragment be added under tag_webview_fragment,
        // which is read for its URL next.
        web.findViewById(R.id.web_search_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) web.getSupportFragmentManager().findFragmentByTag("tag_webview_fragment");
        System.out.println("Web view loads: " + page.getUrl());
        write(web.getWindow().getDecorView(), "target/web_search.png");
        // The engine button opens a popup menu whose items are fired through the shadow's
        // listener: copy, whose text is read back from the clipboard, then open, whose started
        // intent is printed.
        web.findViewById(R.id.engine_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_copy));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("Copy link puts on the clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_open));
        System.out.println("Open in browser starts: " + shadowOf(web).getNextStartedActivity());
        // Back from the results page shows the history list, printed and drawn.
        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Recent searches show: " + texts(web.findViewById(R.id.rv_history_list)));
        write(web.getWindow().getDecorView(), "target/web_history.png");

        // A long press on the all-apps button starts local search; its intent goes to
        // buildActivity so the activity gets the launcher's extras.
        launcher.findViewById(R.id.all_apps_button).performLongClick();
        intent = shadowOf(launcher).getNextStartedActivity();
        System.out.println("A long press on Apps starts: " + intent.getComponent().getShortClassName());
        LocalSearchActivity local = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
        ((EditText) local.findViewById(R.id.search_edittext)).setText("w");
        // After "w" is typed, the idle lets the results fill shortcut_local_result before its
        // texts are printed and drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View results = local.findViewById(R.id.shortcut_local_result);
        System.out.println("Local search for \"w\" shows: " + texts(results));
        write(local.getWindow().getDecorView(), "target/local_search.png");
        // Every TextView reading exactly "Weather" is clicked. If none does, nothing starts,
        // getNextStartedActivity returns null and the next line throws a NullPointerException.
        for (TextView cell : TestApps.find(results, TextView.class)) {
            if (cell.getText().toString().equals("Weather")) {
                cell.performClick();
            }
        }
        System.out.println("A tap on Weather starts: " + shadowOf(local).getNextStartedActivity().getComponent());
        ((EditText) local.findViewById(R.id.search_edittext)).setText("");
        // Clearing the query changes what the results view shows; it is printed again.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Local search with no query shows: " + texts(results));
    }

    /**
     * Keeps empty strings, unlike texts(Activity) below, which skips them. The overload is picked
     * by the argument's static type, so passing an activity selects the other method.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestApps.find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Clock and weather, against the stand-in weather server: at -Dweather.base if one is running,
     * else one started here. The clock-and-weather widget is added to the home screen; a tap on its
     * weather opens the weather screen; a city is searched, added and shown; the unit is toggled.
     */
    @Test
    public void clockAndWeather() throws Exception {
        // A StandInServer is started here only when no weather.base system property is set. Either
        // way the base URL is written to weather_base_url with commit(), which writes
        // synchronously, before the launcher is built.
        standin.StandInServer server = System.getProperty("weather.base") == null ? new standin.StandInServer(0) : null;
        LauncherPrefs.getInstance().edit().putString("weather_base_url",
                server != null ? server.url() : System.getProperty("weather.base")).commit();
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A new screen makes room; the home menu's Widgets entry opens the drawer.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        // A screen is added, and the menu key is sent again before the Widgets entry is clicked,
        // so each entry is clicked on a freshly opened menu.
        launcher.findViewById(R.id.menu_add_screen).performClick();
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Widget drawer shows: " + TestApps.titles(launcher.findViewById(R.id.package_list)));
        // Clicking "Clock and weather" in package_list adds the widget; the first
        // ClockWeatherContainer under the workspace is taken to be it.
        TestApps.icon(launcher.findViewById(R.id.package_list), "Clock and weather").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.android.launcher3.support.clockweather.view.ClockWeatherContainer clock = TestApps.find(
                launcher.findViewById(R.id.workspace), com.android.launcher3.support.clockweather.view.ClockWeatherContainer.class).get(0);
        // The weather part is found by its tag, which equals the string resource
        // view_weather_content, not by an id.
        View weatherPanel = clock.findViewWithTag(launcher.getString(R.string.view_weather_content));
        // WeatherTest.waitFor polls until the panel is shown, which depends on the server's
        // answer; a second of looper time then runs delayed work before the widget's texts are
        // printed and the screen drawn.
        WeatherTest.waitFor(weatherPanel::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Clock widget shows: " + texts(clock));
        write(launcher.getWindow().getDecorView(), "target/clock_weather.png");

        // The panel's click starts the weather screen; its intent is taken from the launcher's
        // shadow and built into a WeatherActivity.
        weatherPanel.performClick();
        com.android.launcher3.support.weather.activity.WeatherActivity weather = Robolectric.buildActivity(
                com.android.launcher3.support.weather.activity.WeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        View screen = weather.getWindow().getDecorView();
        // The lambda rereads the screen's texts on every poll until "Now" is among them.
        WeatherTest.waitFor(() -> texts(screen).contains("Now"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Weather screen shows: " + texts(screen));
        write(screen, "target/weather.png");

        // Adding a city starts the city picker for result. The query "ber" is typed,
        // IME_ACTION_SEARCH is fired on the field, and the poll waits until the result list has an
        // adapter.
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
        // The first result is clicked, and the picker's result code and data go back to the
        // weather screen through receiveResult with the original request; the poll then waits for
        // "Rain" to appear.
        shadowOf(results).performItemClick(0);
        shadowOf(weather).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        WeatherTest.waitFor(() -> texts(screen).contains("Rain"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Weather screen after adding Berlin shows: " + texts(screen));
        write(screen, "target/weather_berlin.png");

        // The done button toggles the unit; the weather screen and the clock widget are both
        // printed after a second of looper time.
        weather.findViewById(R.id.weather_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("After the unit toggle the weather screen shows: " + texts(screen));
        System.out.println("and the clock widget shows: " + texts(clock));

        // A restart: the clock fetches the weather again; the weather screen keeps Berlin.
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The restarted launcher is moved to its last page, adapter count minus one, and the
        // widget's weather panel is looked for there.
        LauncherViewPager pages = (LauncherViewPager) launcher.findViewById(R.id.workspace);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View restartedPanel = TestApps.find(launcher.findViewById(R.id.workspace),
                com.android.launcher3.support.clockweather.view.ClockWeatherContainer.class).get(0)
                .findViewWithTag(launcher.getString(R.string.view_weather_content));
        WeatherTest.waitFor(restartedPanel::isShown);
        restartedPanel.performClick();
        weather = Robolectric.buildActivity(com.android.launcher3.support.weather.activity.WeatherActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Prints the weather screen's page count and the names of the cities CityDao has stored.
        System.out.println("After a restart and the clock's fetch the weather screen has "
                + ((android.support.v4.view.ViewPager) weather.findViewById(R.id.view_pager)).getAdapter().getCount()
                + " pages, for " + com.android.launcher3.support.weather.database.CityDao.getInstance().getAllCities(weather)
                .stream().map(com.android.launcher3.support.weather.bean.City::getName).collect(java.util.stream.Collectors.toList()));
        // Only a server started here is stopped; one reached through weather.base is left running.
        if (server != null) {
            server.stop();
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

    /**
     * Settings and gestures: opens the launcher settings and each of its pages, binds swipe up to
     * all apps and a two-finger swipe up to an app, then makes both gestures on the home screen.
     */
    @Test
    public void settingsAndGestures() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        // The controller is kept, not just the activity, so the home screen can be paused and
        // resumed once the settings are changed.
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        LauncherSettingActivity settings = SettingsGestureTest.openSettingsFromMenu(home.get());
        System.out.println("Settings show: " + texts(settings));
        write(settings.getWindow().getDecorView(), "target/settings.png");
        // Turns the show-search switch on; the home screen's search bar is checked after the pause
        // and resume further down.
        settings.findViewById(R.id.show_search).performClick();
        // contact_us_container switches the settings to the help page in place. Its rows each
        // start an activity, taken one by one with getNextStartedActivity; back then returns to
        // the main page for the rate row.
        settings.findViewById(R.id.contact_us_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Help shows: " + texts(settings));
        write(settings.getWindow().getDecorView(), "target/settings_help.png");
        settings.findViewById(R.id.how_to_use).performClick();
        System.out.println("How to use opens: " + shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.faq_facebook_container).performClick();
        System.out.println("Facebook opens: " + shadowOf(settings).getNextStartedActivity());
        settings.onBackPressed();
        settings.findViewById(R.id.rate_five_star_container).performClick();
        System.out.println("Rate five stars opens: " + shadowOf(settings).getNextStartedActivity());
        // browser_setting_container shows the gestures page in the same activity.
        settings.findViewById(R.id.browser_setting_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Gestures show: " + texts(settings));

        // Swipe up gets applelist_container in the picker, the same choice SettingsGestureTest
        // binds to open all apps.
        GestureSettingActivity picker = SettingsGestureTest.pick(settings, R.id.swipe_up_container);
        System.out.println("Swipe up picker shows: " + texts(picker));
        write(picker.getWindow().getDecorView(), "target/gesture_actions.png");
        picker.findViewById(R.id.applelist_container).performClick();
        SettingsGestureTest.deliver(settings, picker);

        // For the two-finger swipe the picker's second tab lists apps; a second of looper time
        // lets it fill, then the third TextView in app_list is clicked through its parent row.
        picker = SettingsGestureTest.pick(settings, R.id.multi_swipe_up_container);
        ((ViewGroup) picker.findViewById(R.id.tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write(picker.getWindow().getDecorView(), "target/gesture_apps.png");
        ((View) TestApps.find(picker.findViewById(R.id.app_list), TextView.class).get(2).getParent()).performClick();
        SettingsGestureTest.deliver(settings, picker);
        System.out.println("Gestures show: " + texts(settings));
        write(settings.getWindow().getDecorView(), "target/settings_gestures.png");

        // The pause and resume come before any gesture, so the home screen works with the bindings
        // just stored.
        home.pause().resume();
        System.out.println("Show search bar turned on; the home screen's search bar is "
                + (home.get().findViewById(R.id.search_bar).isShown() ? "shown" : "hidden"));
        // One finger 200 px up opens the drawer; back closes it before the two-finger swipe, whose
        // started component is printed.
        SettingsGestureTest.swipe(home.get(), 1, -200);
        System.out.println("Swipe up on the home screen shows: " + TestApps.titles(home.get().findViewById(R.id.apps_view)));
        home.get().onBackPressed();
        SettingsGestureTest.swipe(home.get(), 2, -200);
        System.out.println("Two fingers swipe up starts: " + shadowOf(home.get()).getNextStartedActivity().getComponent());

        // Further bindings are written straight to LauncherPrefs2 with GestureConstants keys,
        // skipping the pages. Clock is tapped and its start taken off the queue, so the next
        // started activity is the one the swipe down makes.
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.SWIPE_DOWN, GestureConstants.LAST_APP);
        TestApps.icon(home.get().getWindow().getDecorView(), "Clock").performClick();
        shadowOf(home.get()).getNextStartedActivity();
        home.pause().resume();
        SettingsGestureTest.swipe(home.get(), 1, 200);
        System.out.println("Clock tapped, then swipe down (last application) starts: "
                + shadowOf(home.get()).getNextStartedActivity().getComponent());
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.PINCH_IN, GestureConstants.WEB_SEARCH);
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.TWO_FINGER_UP, GestureConstants.ALL_APP_SEARCH);
        home.pause().resume();
        // A two-finger swipe 200 px down, then pinch(-260), which starts the fingers 300 px apart
        // (40 minus -260) and ends them 40 px apart; each started component's short class name is
        // printed.
        SettingsGestureTest.swipe(home.get(), 2, 200);
        System.out.println("Two fingers swipe down (search apps) starts: "
                + shadowOf(home.get()).getNextStartedActivity().getComponent().getShortClassName());
        SettingsGestureTest.pinch(home.get(), -260);
        System.out.println("Pinch in (web search) starts: "
                + shadowOf(home.get()).getNextStartedActivity().getComponent().getShortClassName());
        // pinch(260) starts at the default 80 px gap and ends at 340 px; the printout adds the
        // started intent's sKeyFragment extra.
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.PINCH_OUT, GestureConstants.HIDDEN_APP);
        home.pause().resume();
        SettingsGestureTest.pinch(home.get(), 260);
        Intent hidden = shadowOf(home.get()).getNextStartedActivity();
        System.out.println("Pinch out (hidden apps) starts: " + hidden.getComponent().getShortClassName()
                + " on " + hidden.getStringExtra("sKeyFragment"));
    }

    /**
     * Texts of the whole window, with empty ones skipped so blank labels and empty fields do not
     * pad the printouts.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestApps.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * The boost: on a device with apps running in the background, the Boost icon is added from the
     * widget drawer (home menu, Widgets); a tap plays the animation (target/boost.png) and shows the
     * memory freed, as the device counts it (target/boost_result.png).
     */
    @Test
    @Config(shadows = DeviceMemory.class)
    public void boost() throws Exception {
        // DeviceMemory is the shadow named in @Config. reset sets its starting figures, and each
        // run adds one installed package with 100 + i and 40 + 20 * i, so the ten apps get 40, 60
        // … 220 as the last value, 1300 in all. What the boost kills is printed from
        // DeviceMemory.killed.
        DeviceMemory.reset(3072, 900);
        for (int i = 0; i < 10; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
            DeviceMemory.run("com.example." + APPS[i].toLowerCase(), 100 + i, 40 + 20 * i);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits just over a second of wall time before the tap, as tapInDrawer does.
        Thread.sleep(1001);
        // The Boost entry is looked for from the root view of package_list, so the whole drawer
        // window is searched.
        TestApps.icon(launcher.findViewById(R.id.package_list).getRootView(), "Boost").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Boost added from the widget drawer; the home screen shows: " + TestApps.titles(root));
        write(root, "target/boost_icon.png");
        BoostIcon icon = TestApps.find(root, BoostIcon.class).get(0);
        // With the choreographer paused, frame callbacks follow the looper clock, moved 16 ms at a
        // time below, so the animation can be caught at a chosen frame. At frame 110, about 1760
        // ms of looper time after the click, the screen is written and frames run normally again.
        ShadowChoreographer.setPaused(true);
        icon.performClick();
        WindowManager windowManager = (WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE);
        for (int frame = 1; frame < 1000; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (frame == 110) {
                write(root, "target/boost.png");
                ShadowChoreographer.setPaused(false);
            }
            // The result appears in its own window, so each frame looks through every view the
            // window manager holds for one containing download_progress_layout. When found, 500 ms
            // more looper time passes before its texts are printed and it is written, and the test
            // returns. After 999 frames without it the loop simply ends.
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
            // A short real sleep per frame gives other threads time to post back to the main
            // looper.
            Thread.sleep(5);
        }
    }

    /**
     * Themes, on a device with a wallpaper of its own: the home screen drawn from the default theme;
     * the menu's theme entry opens the chooser, whose themes tab previews the default theme over it
     * on a long press and applies it through its dialog; the wallpapers tab sets a saved wallpaper;
     * both stay after a restart. Writes target/theme_home.png, theme_chooser.png, theme_preview.png and
     * wallpaper_detail.png.
     */
    @Test
    @Config(shadows = WallpaperShadow.class)
    public void themes() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        // The device's own wallpaper, 72 x 128 in one colour, which wallpaperColour reports as
        // #1E6EA0 (30, 110 and 160 in hex).
        Bitmap own = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.rgb(30, 110, 160));
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(own);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = launcher.getWindow().getDecorView();
        System.out.println("Theme in force: " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + "; wallpaper " + wallpaperColour());
        write(root, "target/theme_home.png");

        // A 720 x 1280 image in one colour is written as JPEG to the app's files directory and
        // saved in WallpaperDao with id 7, so the chooser's wallpapers tab has two cells: the
        // default wallpaper and this one.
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

        // A long press on the first page opens the home menu, whose menu_theme entry starts the
        // chooser taken from the launcher's shadow.
        TestApps.find(root, CellLayout.class).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.findViewById(R.id.menu_theme).performClick();
        Intent chooserIntent = shadowOf(launcher).getNextStartedActivity();
        System.out.println("The menu's theme entry opens " + chooserIntent.getComponent().getShortClassName());
        LocalPersonalizationActivity chooser = Robolectric.buildActivity(LocalPersonalizationActivity.class, chooserIntent).setup().get();
        RecyclerView themes = (RecyclerView) chooser.findViewById(R.id.theme_recycler_view);
        RecyclerView wallpapers = (RecyclerView) chooser.findViewById(R.id.recyclerview);
        // Polls until both recycler views have adapters, then until the first theme's preview has
        // a drawable with a width above zero.
        waitFor(() -> themes.getAdapter() != null && wallpapers.getAdapter() != null);
        ImageView preview = (ImageView) themes.getChildAt(0).findViewById(R.id.preview_image_view);
        waitFor(() -> preview.getDrawable() != null && preview.getDrawable().getIntrinsicWidth() > 0);
        System.out.println("Chooser tabs: " + texts(chooser.findViewById(R.id.pst_tab))
                + "; themes: " + texts(themes));
        write(chooser.getWindow().getDecorView(), "target/theme_chooser.png");
        // A long press on the first theme starts its preview for result; the preview is polled
        // until its first page holds an image with a width.
        themes.getChildAt(0).performLongClick();
        Intent previewIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Activity previewScreen = Robolectric.buildActivity(DownloadedThemeDetailActivity.class, previewIntent).setup().get();
        ViewPager pages = (ViewPager) previewScreen.findViewById(R.id.vp_preview);
        waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable().getIntrinsicWidth() > 0);
        System.out.println("A long press previews: " + texts(previewScreen.findViewById(R.id.tv_title))
                + ", " + pages.getAdapter().getCount() + " page(s)");
        write(previewScreen.getWindow().getDecorView(), "target/theme_preview.png");
        // The preview's apply button is clicked, and ThemeManager's current theme key is printed
        // with whether the preview is finishing.
        previewScreen.findViewById(R.id.applyButton).performClick();
        System.out.println("Apply in the preview: theme " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + ", preview finished: " + previewScreen.isFinishing());
        // A short click on the same theme shows a dialog; bt_confirm applies it, and the printout
        // adds whether the chooser is finishing and the wallpaper colour.
        themes.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.bt_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Applied " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + "; chooser finished: " + chooser.isFinishing() + "; wallpaper " + wallpaperColour());

        // A new chooser is turned to its second tab, index 1; the poll waits until both wallpaper
        // cells are laid out, then the second, the saved one, is clicked.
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
        // Setting the wallpaper is taken as done when a toast appears.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Set the saved wallpaper: " + ShadowToast.getTextOfLatestToast() + "; wallpaper " + wallpaperColour());

        // LauncherAppState is initialised again with the application before the Launcher is
        // rebuilt, and the restart prints the stored theme and the wallpaper colour.
        LauncherAppState.init(RuntimeEnvironment.getApplication());
        launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After a restart: theme " + ThemeManager.getInstance().getCurrentTheme().getKey()
                + ", wallpaper " + wallpaperColour());
    }

    /**
     * Reads the system wallpaper from the shadow. No bitmap gives "none", and a recycled one,
     * whose pixels cannot be read, gives "set". Otherwise the centre pixel is printed with alpha
     * masked off as six hex digits, e.g. Color.rgb(120, 40, 90) gives #78285A.
     */
    private static String wallpaperColour() {
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper == null) {
            return "none";
        }
        return wallpaper.isRecycled() ? "set" : String.format("#%06X", wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2) & 0xFFFFFF);
    }

    /**
     * Polls at most 200 times, sleeping 25 ms of wall time and idling the main looper between
     * checks, so it gives up after about 5 s. It returns quietly either way, and the lines after
     * it show whether the condition was met.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The personalization hub, against the stand-in image and download server (at -Dtheme.base if
     * one is running, else one started here), on a device with wifi and a storage card: the home
     * menu's Wallpapers entry opens the hub on its wallpaper tab (target/hub.png); a wallpaper is
     * viewed (target/wallpaper_view.png), scrolled with its cursor, cropped, saved and set; the
     * saved one shows in the local chooser (target/hub_mine.png); a theme's details
     * (target/theme_detail.png) download the theme.
     */
    @Test
    @Config(shadows = WallpaperShadow.class)
    public void personalization() throws Exception {
        // Same server choice as the weather test, read from theme.base and written to
        // theme_base_url with commit() before the launcher starts.
        standin.StandInServer server = System.getProperty("theme.base") == null ? new standin.StandInServer(0) : null;
        LauncherPrefs.getInstance().edit().putString("theme_base_url",
                server != null ? server.url() : System.getProperty("theme.base")).commit();
        Context app = RuntimeEnvironment.getApplication();
        // The connectivity shadow reports a connected Wi-Fi network and external storage reports
        // mounted, so the hub starts with both in place.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_WIFI, 0, true, true));
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        for (int i = 0; i < 6; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_wallpaper).performClick();
        PersonalizationActivity hub = Robolectric.buildActivity(PersonalizationActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        View hubRoot = hub.getWindow().getDecorView();
        // Two polls: first until image1 exists, is shown and has a drawable; then until every
        // ImageView in the first RecyclerView has one.
        waitFor(() -> hubRoot.findViewById(R.id.image1) != null && hubRoot.findViewById(R.id.image1).isShown()
                && ((ImageView) hubRoot.findViewById(R.id.image1)).getDrawable() != null);
        waitFor(() -> TestApps.find(TestApps.find(hubRoot, RecyclerView.class).get(0), ImageView.class).stream()
                .allMatch(image -> image.getDrawable() != null));
        ViewPager tabs = (ViewPager) hub.findViewById(R.id.vp_slippingtab);
        // The current tab's title comes from the pager adapter's getPageTitle, printed with the
        // tab strip's texts and the first list's child count.
        System.out.println("The Wallpapers entry opens the hub on tab \"" + tabs.getAdapter().getPageTitle(tabs.getCurrentItem())
                + "\" of " + texts(hub.findViewById(R.id.pst_tab)) + ", wallpaper rows shown: "
                + TestApps.find(hubRoot, RecyclerView.class).get(0).getChildCount());
        write(hubRoot, "target/hub.png");

        // container1 opens a wallpaper for result; the request is kept in view so the detail's
        // result can be handed back against it later.
        hubRoot.findViewById(R.id.container1).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult view = shadowOf(hub).getNextStartedActivityForResult();
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, view.intent).setup().get();
        PhotoView photo = (PhotoView) detail.findViewById(R.id.pv_wallpaper);
        View loading = detail.findViewById(R.id.loading_view);
        waitFor(() -> photo.getDrawable() != null && !loading.isShown());
        System.out.println("A wallpaper is shown, its left edge at " + photo.getDisplayRect().left);
        write(detail.getWindow().getDecorView(), "target/wallpaper_view.png");
        // Drags across the cursor view: DOWN at its left edge, MOVE and UP at its right edge, all
        // at half its height and 50 ms apart. The photo's left edge is printed before and after.
        View cursor = detail.findViewById(R.id.icv_cursor);
        long now = android.os.SystemClock.uptimeMillis();
        cursor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, cursor.getHeight() / 2f, 0));
        cursor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, cursor.getWidth(), cursor.getHeight() / 2f, 0));
        cursor.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, cursor.getWidth(), cursor.getHeight() / 2f, 0));
        System.out.println("Dragged to the right end of the cursor, its left edge is at " + photo.getDisplayRect().left);
        write(detail.getWindow().getDecorView(), "target/wallpaper_scrolled.png");
        // The crop's effect is read after 100 ms of looper time, once the layout pass has run.
        detail.findViewById(R.id.tv_cropped).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("Crop centres it: left edge at " + photo.getDisplayRect().left + " after the layout pass");
        // Save and set each end when the loading view hides; the first entry in WallpaperDao is
        // printed as the kept file.
        detail.findViewById(R.id.btn_save_wallpaper).performClick();
        waitFor(() -> !loading.isShown());
        System.out.println("Save: " + ShadowToast.getTextOfLatestToast() + ", kept as "
                + WallpaperDao.getInstance().getAllWallpapers().get(0).getFileUrl() + "; left edge at " + photo.getDisplayRect().left);
        detail.findViewById(R.id.btn_set_wallpaper).performClick();
        waitFor(() -> !loading.isShown());
        System.out.println("Set: " + ShadowToast.getTextOfLatestToast() + "; wallpaper " + wallpaperColour());
        // The back button's result code goes to the hub with no data, through the request kept
        // above, and the printout shows whether the hub closes.
        detail.findViewById(R.id.btn_wallpaper_back).performClick();
        shadowOf(hub).receiveResult(view.intent, shadowOf(detail).getResultCode(), null);
        System.out.println("Back on the hub, it closes: " + hub.isFinishing());

        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_wallpaper).performClick();
        hub = Robolectric.buildActivity(PersonalizationActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        // On a reopened hub, btn_select starts the local chooser for result; its second tab is
        // polled until both cells exist.
        hub.findViewById(R.id.btn_select).performClick();
        LocalPersonalizationActivity mine = Robolectric.buildActivity(LocalPersonalizationActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        ((ViewPager) mine.findViewById(R.id.vp_slippingtab)).setCurrentItem(1);
        RecyclerView saved = (RecyclerView) mine.findViewById(R.id.recyclerview);
        waitFor(() -> saved.getAdapter() != null && saved.getChildCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Mine opens the local chooser; its wallpapers tab shows " + saved.getAdapter().getItemCount()
                + " cells: the default wallpaper and the saved ones, newest first");
        write(mine.getWindow().getDecorView(), "target/hub_mine.png");

        ((ViewPager) hub.findViewById(R.id.vp_slippingtab)).setCurrentItem(0);
        // Back on the hub's first tab, the poll waits for the theme preview image. Its
        // grandparent's texts are printed when that is a View, else the whole window's, and the
        // preview's parent opens the theme details.
        View hubAgain = hub.getWindow().getDecorView();
        waitFor(() -> hubAgain.findViewById(R.id.preview) != null && hubAgain.findViewById(R.id.preview).isShown()
                && ((ImageView) hubAgain.findViewById(R.id.preview)).getDrawable() != null);
        System.out.println("Themes tab shows: " + texts(hubAgain.findViewById(R.id.preview).getParent().getParent() instanceof View
                ? (View) hubAgain.findViewById(R.id.preview).getParent().getParent() : hubAgain));
        ((View) hubAgain.findViewById(R.id.preview).getParent()).performClick();
        com.android.launcher3.theme.ui.activity.ThemeDetailActivity theme = Robolectric.buildActivity(
                com.android.launcher3.theme.ui.activity.ThemeDetailActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        View themeRoot = theme.getWindow().getDecorView();
        // The details are taken as ready once the window holds more than three ImageViews.
        waitFor(() -> TestApps.find(themeRoot, ImageView.class).size() > 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        write(themeRoot, "target/theme_detail.png");
        // The reported network is switched to mobile data before Download is clicked, so the
        // confirmation dialog appears; its positive button goes ahead.
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                        android.net.ConnectivityManager.TYPE_MOBILE, 0, true, true));
        theme.findViewById(R.id.btn_download).performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("On mobile data, Download asks: " + shadowOf(ask).getTitle() + ": " + shadowOf(ask).getMessage()
                + "; confirmed");
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The download runs in a service: its start intent is taken from the application's shadow,
        // and the service is built, created and given one start command with flags 0 and start id
        // 1.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(com.android.launcher3.theme.ui.download.DownloadThemeService.class, download)
                .create().startCommand(0, 1);
        // Polls until DownloadThemeDao reports status 6 for id 1, the value the printout calls
        // done; the file's length on disk is then printed against the total size.
        waitFor(() -> com.android.launcher3.theme.ui.download.DownloadThemeDao.getStatus(app, 1) == 6);
        com.android.launcher3.theme.ui.download.DownloadTheme done =
                com.android.launcher3.theme.ui.download.DownloadThemeDao.queryTheme(app, 1);
        System.out.println("Download of " + done.getName() + ": status " + done.getStatus() + " (6 = done), "
                + new File(done.getFilePath()).length() + " of " + done.getTotalSize() + " bytes in " + done.getFilePath());
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The privacy centre as the settings' entry opens it: the first visit sets a digit password and
     * the question; the next visit needs the password, and a wrong try is photographed by the front
     * camera (Robolectric's camera shadow) and listed on the records page; the home page's menu
     * switches to a pattern lock. Writes target/privacy_lock.png, privacy_home.png,
     * privacy_records.png and privacy_pattern.png.
     */
    @Test
    public void privacy() throws Exception {
        // a first visit, whichever of the driver's methods ran before in this process
        android.hardware.Camera.CameraInfo front = new android.hardware.Camera.CameraInfo();
        // Camera 0 keeps a default CameraInfo, whose facing field defaults to 0,
        // CAMERA_FACING_BACK; camera 1 faces front, so a lookup for the front camera finds id 1.
        front.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        org.robolectric.shadows.ShadowCamera.addCameraInfo(1, front);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // One intent serves every visit; each visit builds a new PrivacyActivity from it.
        Intent open = new Intent(launcher, com.android.launcher3.privacy.PrivacyActivity.class);

        android.app.Activity privacy = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("First visit, lock screen says: " + text(privacy, R.id.prompt_text));
        // The first 1234 sets the password and the second confirms it; an answer is then typed for
        // the question and OK opens the home page.
        digits(privacy, "1234");
        System.out.println("After 1234: " + text(privacy, R.id.prompt_text));
        digits(privacy, "1234");
        System.out.println("After 1234 again, question: " + text(privacy, R.id.question_text_view));
        ((android.widget.TextView) privacy.findViewById(R.id.answer_input)).setText("pizza");
        privacy.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Answer pizza, OK: page " + text(privacy, R.id.title) + " shows " + texts(privacy.findViewById(R.id.content)));
        write(privacy.getWindow().getDecorView(), "target/privacy_home.png");
        // finish() ends this visit, so the next buildActivity is a new visit with the password
        // already set.
        privacy.finish();

        privacy = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Next visit, lock screen says: " + text(privacy, R.id.prompt_text));
        // A preview frame is built for the camera CameraHolder holds, sized as YUV 4:2:0 like
        // NV21, the platform's default preview format: width * height luma bytes, then half as
        // many chroma bytes, e.g. 640 x 480 gives 307200 + 153600 = 460800. Luma rises along each
        // row, column c getting c * 255 / width, and chroma is filled with 128.
        // invokePreviewCallback hands the frame to the registered callback.
        android.hardware.Camera camera = com.android.launcher3.privacy.camera.CameraHolder.getCamera();
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++) {
            frame[i] = (byte) (i % size.width * 255 / size.width);
        }
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
        // The wrong 9999 comes after the frame is delivered; the printout counts PrivacyManager's
        // snoop files.
        digits(privacy, "9999");
        System.out.println("After 9999: " + text(privacy, R.id.prompt_text) + "; intruder photos: "
                + com.android.launcher3.privacy.PrivacyManager.getInstance().getSnoopFiles().size());
        write(privacy.getWindow().getDecorView(), "target/privacy_lock.png");
        // The right password then shows a dialog; its record_view opens the records page, whose
        // list count is printed.
        digits(privacy, "1234");
        android.app.Dialog photo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("After 1234: the home page shows the photo: " + texts(photo.getWindow().getDecorView()));
        photo.findViewById(R.id.record_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.widget.ListView records = (android.widget.ListView) privacy.findViewById(R.id.list);
        System.out.println("Records page " + text(privacy, R.id.title) + " lists " + records.getAdapter().getCount() + " photo(s)");
        write(privacy.getWindow().getDecorView(), "target/privacy_records.png");

        // After tab1, left_button opens a popup window read from the application's shadow; the
        // second child of its title_bar switches to a pattern lock.
        privacy.findViewById(R.id.tab1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        privacy.findViewById(R.id.left_button).performClick();
        android.view.ViewGroup menu = (android.view.ViewGroup) shadowOf(launcher.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.title_bar);
        System.out.println("Home menu: " + texts(menu));
        menu.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Cells 0, 3, 6, 7 and 8 trace an L, down the left column and then along the bottom row;
        // the pattern is drawn twice to set and confirm it, and once more to open the next visit.
        pattern(privacy, 0, 3, 6, 7, 8);
        System.out.println("Pattern drawn: " + text(privacy, R.id.prompt_text));
        pattern(privacy, 0, 3, 6, 7, 8);
        privacy.finish();

        privacy = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Next visit, lock screen says: " + text(privacy, R.id.prompt_text));
        write(privacy.getWindow().getDecorView(), "target/privacy_pattern.png");
        pattern(privacy, 0, 3, 6, 7, 8);
        System.out.println("Pattern drawn: page " + text(privacy, R.id.title) + " shows " + texts(privacy.findViewById(R.id.content)));
    }

    /**
     * Call blocking, from the home menu's launcher settings and their privacy row, the password set on
     * this first visit: the privacy centre's Block calls page gets numbers from the messages, the call
     * log, the contacts and by hand, deletes one after its confirmation; a call from a listed number
     * rings and is ended, logged and notified. Writes target/call_picker.png, black_list.png and
     * blocked_calls.png.
     */
    @Test
    @Config(shadows = com.android.launcher3.privacy.CallBlockingTest.EndedCalls.class)
    public void callBlocking() throws Exception {
        // PhoneData.install gives the device contacts, message threads and calls; two of each are
        // added here, with numbers that the later steps pick, type or ring.
        com.android.launcher3.privacy.PhoneData phone = com.android.launcher3.privacy.PhoneData.install();
        phone.addContact("Alice", "5550001");
        phone.addContact("Bob", "5550002");
        phone.addThread("5550001", "See you at six", 3000);
        phone.addThread("5550003", "You won a prize! Reply now", 2000);
        phone.addCall("5550004", 3, 1000);
        phone.addCall("5550002", 1, 500);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The lock opens from the settings' privacy row; as on a first visit, 1234 is entered
        // twice and an answer given before OK.
        com.android.launcher3.privacy.PrivacyActivity privacy = openPrivacyFromSettings(launcher);
        System.out.println("Menu, launcher settings, privacy: the lock screen says " + text(privacy, R.id.prompt_text));
        digits(privacy, "1234");
        digits(privacy, "1234");
        ((android.widget.TextView) privacy.findViewById(R.id.answer_input)).setText("pizza");
        privacy.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // privacy_top_button5 opens the block calls page; the header button shows the number
        // sources, printed and then dismissed.
        privacy.findViewById(R.id.privacy_top_button5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Block calls: page " + text(privacy, R.id.title) + " shows " + texts(privacy.findViewById(R.id.content)));
        privacy.findViewById(R.id.privacy_header_button).performClick();
        android.app.Dialog sources = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Add a number from: " + texts(sources.getWindow().getDecorView()));
        sources.dismiss();

        // picked gives, per source, the row addFrom takes: messages 1, call log 0, contacts 1.
        // sourceNames only labels the printout, in the same order.
        String[] sourceNames = {"messages", "call log", "contacts"};
        int[] picked = {1, 0, 1};
        for (int source = 0; source < 3; source++) {
            com.android.launcher3.privacy.CallBlockingTest.addFrom(privacy, source, picked[source]);
        }
        // the contacts picker, shown again for its picture
        privacy.findViewById(R.id.privacy_header_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 2 of the source list is the same index the loop uses for contacts. The poll after it
        // waits up to 50 rounds of 20 ms sleep and 100 ms looper time for the picker list to fill.
        shadowOf((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.view_list)).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 50 && ((android.widget.ListView) privacy.findViewById(R.id.list)).getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Contacts picker lists: " + texts(privacy.findViewById(R.id.list)));
        write(privacy.getWindow().getDecorView(), "target/call_picker.png");
        // Back leaves the picker for the block list, where one more number is typed by hand.
        privacy.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        com.android.launcher3.privacy.CallBlockingTest.addByHand(privacy, "Dave", "5550077");
        System.out.println("Black list (picked from " + String.join(", ", sourceNames) + " and typed): "
                + com.android.launcher3.privacy.CallBlockingTest.shown(privacy, 0));
        write(privacy.getWindow().getDecorView(), "target/black_list.png");

        // The first ListView in privacy_pager is the block list; the delete button in its fourth
        // row opens a confirmation dialog, and yes removes that row.
        android.widget.ListView blackList = TestApps.find(privacy.findViewById(R.id.privacy_pager),
                android.widget.ListView.class).get(0);
        blackList.getChildAt(3).findViewById(R.id.delete_button).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("Delete Dave? " + texts(confirm.getWindow().getDecorView()));
        confirm.findViewById(R.id.yes).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Black list after yes: " + com.android.launcher3.privacy.CallBlockingTest.shown(privacy, 0));

        // ring plays an incoming call from a number on the list; ended calls are counted by the
        // EndedCalls shadow in @Config, and the first notification's contentView is applied into a
        // FrameLayout so its msg_from text can be read. A number not on the list rings next, for
        // comparison.
        com.android.launcher3.privacy.CallBlockingTest.ring("5550002");
        View notice = com.android.launcher3.privacy.CallBlockingTest.notifications().get(0)
                .contentView.apply(privacy, new android.widget.FrameLayout(privacy));
        System.out.println("Bob (5550002) rings: calls ended " + com.android.launcher3.privacy.CallBlockingTest.EndedCalls.count
                + ", the notification shows " + ((TextView) notice.findViewById(R.id.msg_from)).getText());
        com.android.launcher3.privacy.CallBlockingTest.ring("5550123");
        System.out.println("5550123 rings: calls ended " + com.android.launcher3.privacy.CallBlockingTest.EndedCalls.count);
        privacy.finish();

        // Reopening needs only the password; page five is opened again and shown(privacy, 1) reads
        // its blocked-calls list.
        privacy = openPrivacyFromSettings(launcher);
        digits(privacy, "1234");
        privacy.findViewById(R.id.privacy_top_button5).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Blocked calls after a restart: " + com.android.launcher3.privacy.CallBlockingTest.shown(privacy, 1));
        write(privacy.getWindow().getDecorView(), "target/blocked_calls.png");
    }

    private static String text(android.app.Activity activity, int id) {
        // The id must name a TextView in the activity, or the cast throws.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * ids is indexed by digit value, c - '0', so "1234" clicks digit_one through digit_four; any
     * other character gives an index outside 0 to 9 and throws. 300 ms of looper time then lets
     * the lock react.
     */
    private static void digits(android.app.Activity activity, String digits) {
        int[] ids = {R.id.digit_zero, R.id.digit_one, R.id.digit_two, R.id.digit_three, R.id.digit_four,
                R.id.digit_five, R.id.digit_six, R.id.digit_seven, R.id.digit_eight, R.id.digit_nine};
        for (char c : digits.toCharArray()) {
            activity.findViewById(ids[c - '0']).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Draws the cells (row * 3 + column) across the pattern view with one finger. */
    private static void pattern(android.app.Activity activity, int... cells) {
        // Cells are squares a third of the view's smaller side, centred in the view: for 600 x
        // 900, size is 200, left 0 and top 150, and cell 7 (row 2, column 1) is touched at (300,
        // 650). The actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP, with the UP at
        // the last cell's point.
        View view = activity.findViewById(R.id.pattern);
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2, top = (view.getHeight() - size * 3) / 2;
        for (int i = 0; i < cells.length; i++) {
            float x = left + size * (cells[i] % 3 + 0.5f), y = top + size * (cells[i] / 3 + 0.5f);
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, i == 0 ? 0 : 2, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * App lock, Wi-Fi lock and the new-app tip, on a device that has not given usage access yet:
     * the privacy centre's "Lock apps" list asks for it, then locks Chat and Wi-Fi; Chat coming to
     * the front (usage stats) shows the lock with its icon; turning Wi-Fi off asks for the password
     * and leaving the lock turns it on again; an installed app is offered for locking. Writes
     * target/app_lock_list.png and target/app_lock.png.
     */

    /** The home menu's launcher settings, then its privacy row: the privacy centre's lock screen. */
    private static com.android.launcher3.privacy.PrivacyActivity openPrivacyFromSettings(Launcher launcher) {
        // The settings are opened from the home menu, and the privacy row's start is read from the
        // application's shadow.
        LauncherSettingActivity settings = SettingsGestureTest.openSettingsFromMenu(launcher);
        settings.findViewById(R.id.privacy_protect_container).performClick();
        com.android.launcher3.privacy.PrivacyActivity privacy = Robolectric.buildActivity(
                com.android.launcher3.privacy.PrivacyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return privacy;
    }

    @Test
    public void appLock() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.app.AppOpsManager appOps = (android.app.AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        int uid = app.getApplicationInfo().uid;
        // Usage access starts as MODE_DEFAULT, not granted, and the privacy manager is taken down
        // and fetched again after that.
        shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(),
                android.app.AppOpsManager.MODE_DEFAULT);
        freshPrivacyManager();
        com.android.launcher3.privacy.PrivacyManager.getInstance();
        TestApps.install("com.example.chat", "Chat");
        TestApps.install("com.example.notes", "Notes");
        DefaultHomeTest.secondStart();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        org.robolectric.android.controller.ActivityController<com.android.launcher3.privacy.PrivacyActivity> controller =
                Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class,
                        new Intent(launcher, com.android.launcher3.privacy.PrivacyActivity.class)).setup();
        android.app.Activity privacy = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        digits(privacy, "1234");
        digits(privacy, "1234");
        ((android.widget.TextView) privacy.findViewById(R.id.answer_input)).setText("pizza");
        privacy.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // privacy_top_button opens the lock apps list; lockRows with a null tap only prints its
        // rows.
        privacy.findViewById(R.id.privacy_top_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Page " + text(privacy, R.id.title) + " lists: " + lockRows(privacy, null));

        // Tapping Chat without usage access shows a dialog; its OK starts an activity whose action
        // is printed, then access is granted through the app-ops shadow.
        lockRows(privacy, "Chat");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("A tap on Chat shows: " + texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.ok).performClick();
        System.out.println("OK starts: " + shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(appOps).setMode(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, uid, app.getPackageName(),
                android.app.AppOpsManager.MODE_ALLOWED);
        // The controller runs pause, stop, restart, start and resume, as when the user comes back
        // to the activity, so it resumes under the new access mode before Wi-Fi is tapped.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        lockRows(privacy, "Wi-Fi");
        System.out.println("Usage access allowed, back, and a tap on Wi-Fi: " + lockRows(privacy, null));
        write(privacy.getWindow().getDecorView(), "target/app_lock_list.png");
        privacy.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Back: page " + text(privacy, R.id.title) + " shows " + texts(privacy.findViewById(R.id.content)));

        android.app.usage.UsageStatsManager usage = (android.app.usage.UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // Chat gets daily usage stats with its last use at 2 ms. The loop polls up to 20 rounds,
        // each 100 ms of looper time and a 20 ms sleep, for the lock to be started.
        shadowOf(usage).addUsageStats(android.app.usage.UsageStatsManager.INTERVAL_DAILY,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.chat")
                        .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE / 2).setLastTimeUsed(2).build());
        Intent started = null;
        for (int i = 0; i < 20 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        android.app.Activity lock = Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        android.graphics.drawable.Drawable icon = ((android.widget.ImageView) lock.findViewById(R.id.wrapper)).getDrawable();
        // getIntExtra prints 100 when the intent has no request-type extra.
        System.out.println("Chat in front starts the lock (request " + started.getIntExtra("sKeyPassReqType", 100)
                + "), showing Chat's icon: " + (icon != null) + "; it says: " + text(lock, R.id.prompt_text));
        write(lock.getWindow().getDecorView(), "target/app_lock.png");
        digits(lock, "1234");
        System.out.println("After 1234 the lock closes: " + lock.isFinishing());

        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is turned off and the state change broadcast by hand. The lock is built from the
        // queued intent, then pause and stop leave it without the password, and the printout reads
        // whether Wi-Fi is enabled again.
        wifi.setWifiEnabled(false);
        app.sendBroadcast(new Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, android.net.wifi.WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        started = shadowOf(app).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<com.android.launcher3.privacy.PrivacyActivity> wifiLock =
                Robolectric.buildActivity(com.android.launcher3.privacy.PrivacyActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.println("Wi-Fi turned off starts the lock (request " + started.getIntExtra("sKeyPassReqType", 100)
                + "): " + text(wifiLock.get(), R.id.prompt_text));
        wifiLock.pause().stop();
        System.out.println("Leaving the lock without the password: Wi-Fi on again: " + wifi.isWifiEnabled());

        // A package with only a label is installed through the package manager's shadow, and
        // ACTION_PACKAGE_ADDED is broadcast. The tip activity is built from the started intent,
        // and its dialog's positive button is clicked. The locked apps are copied into a TreeSet
        // so they print in sorted order.
        android.content.pm.PackageInfo game = new android.content.pm.PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new android.content.pm.ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Robolectric.buildActivity(com.android.launcher3.privacy.NewAppTipActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        android.app.AlertDialog tip = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("Game installed, the tip asks: " + shadowOf(tip).getTitle() + ": " + shadowOf(tip).getMessage());
        tip.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Yes: locked apps " + new java.util.TreeSet<>(com.android.launcher3.privacy.PrivacyManager.getInstance().lockedApps));
        // Taken down again at the end, so a later test in this process does not meet this manager.
        freshPrivacyManager();
    }

    /** The lock list's rows as "title (locked)"; with a title, taps that row instead. */
    private static List<String> lockRows(android.app.Activity activity, String tap) {
        // Reads only the rows the list has laid out. A row without the lock image is printed in
        // brackets; the row titled tap is clicked and left out; any other row counts as locked
        // when its drawable was made from ic_lock_closed. A null tap clicks nothing, since
        // equals(null) is false.
        android.widget.ExpandableListView list = TestApps.find(activity.findViewById(R.id.content),
                android.widget.ExpandableListView.class).get(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.ImageView lock = (android.widget.ImageView) row.findViewById(R.id.privacy_item_toggle_lock_img);
            String title = ((TextView) row.findViewById(R.id.privacy_item_text)).getText().toString();
            if (lock == null) {
                rows.add("[" + title + "]");
            } else if (title.equals(tap)) {
                list.performItemClick(row, list.getPositionForView(row), 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            } else {
                boolean locked = shadowOf(lock.getDrawable()).getCreatedFromResId() == R.drawable.ic_lock_closed;
                rows.add(title + (locked ? " (locked)" : ""));
            }
        }
        return rows;
    }

    /** The privacy manager is a process singleton that outlives a test here: it stops, as with a new process. */
    private static void freshPrivacyManager() throws Exception {
        // Works by reflection. If the checkThread field holds a thread with a handler, that
        // handler gets an empty message with what -1 and the thread is joined for up to 2 s. The
        // manager is then unregistered as a broadcast receiver; IllegalArgumentException there
        // means it was not registered, and is ignored. Last, the static instance field is set to
        // null.
        Object manager = com.android.launcher3.privacy.PrivacyManager.getInstance();
        java.lang.reflect.Field field = manager.getClass().getDeclaredField("checkThread");
        field.setAccessible(true);
        Thread monitor = (Thread) field.get(manager);
        if (monitor != null) {
            java.lang.reflect.Method getHandler = monitor.getClass().getDeclaredMethod("getHandler");
            getHandler.setAccessible(true);
            android.os.Handler handler = (android.os.Handler) getHandler.invoke(monitor);
            if (handler != null) {
                handler.sendEmptyMessage(-1);
                monitor.join(2000);
            }
        }
        try {
            RuntimeEnvironment.getApplication().unregisterReceiver((android.content.BroadcastReceiver) manager);
        } catch (IllegalArgumentException notRegisteredHere) {
        }
        field = manager.getClass().getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Hiding apps, photos and videos in the privacy centre, behind its password, on a device with
     * apps, two photos in DCIM/Camera and a video in Movies (MediaData: the media store over small
     * files it writes). A pinch out bound to hidden apps opens their page once the password is
     * entered (later bound to hidden photos, the photos' page). The hide-apps page hides Clock and Maps: they leave the home screen, the Tools
     * folder and the drawer; Maps is shown again. A photo and the video are hidden from the device's lists (their
     * files move into .alpha_hidden and their media rows go), listed in the privacy pages, then the
     * photo is restored to its path and the video deleted. Writes target/hidden_apps.png,
     * hidden_photos.png and hidden_videos.png.
     */
    @Test
    public void hideAppsPhotosAndVideos() throws Exception {
        // Only the first ten apps are installed; MediaData.install sets up the media store, and
        // each add writes a small file at the given path.
        for (int i = 0; i < 10; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        com.android.launcher3.privacy.MediaData media = com.android.launcher3.privacy.MediaData.install();
        java.io.File photo = media.addImage("DCIM/Camera/IMG_0001.jpg", android.graphics.Color.RED);
        media.addImage("DCIM/Camera/IMG_0002.jpg", android.graphics.Color.BLUE);
        java.io.File video = media.addVideo("Movies/holiday.mp4", 125000);
        // Pinch out is bound to hidden apps before the Launcher is built, so its first start has
        // the binding.
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.PINCH_OUT, GestureConstants.HIDDEN_APP);
        org.robolectric.android.controller.ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        View home = launcher.findViewById(R.id.workspace);
        // The recent-apps strip goes on the second page, and Clock is started.
        ((LauncherViewPager) home).setCurrentItem(1, false);
        // The drawer adds the recent-apps strip to the second page, and tapping Clock starts it,
        // so the strip can show it.
        openWidgetDrawer(launcher);
        tapInDrawer(TestApps.icon(launcher.findViewById(R.id.package_list), "Recent apps"));
        tapInDrawer(TestApps.icon(home, "Clock"));
        System.out.println("Home screen shows: " + TestApps.titles(home) + "; folder Tools: " + tools(launcher)
                + "; the strip: " + strip(home));

        // pinch(260) spreads two fingers from 80 to 340 px; HideTest.unlock builds the privacy
        // activity from the started intent and enters the password.
        SettingsGestureTest.pinch(launcher, 260);
        com.android.launcher3.privacy.PrivacyActivity privacy = com.android.launcher3.privacy.HideTest.unlock(
                shadowOf(launcher).getNextStartedActivity());
        System.out.println("Pinch out (hide apps), password 1234 entered: page " + text(privacy, R.id.title));
        // wrapper opens the picker dialog. Items are matched by the adapter's AppInfo title, not
        // by their views, and clicked by position; confirm then hides them.
        privacy.findViewById(R.id.wrapper).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.GridView picker = (android.widget.GridView) dialog.findViewById(R.id.item_edit_grid);
        for (int i = 0; i < picker.getCount(); i++) {
            String title = ((AppInfo) picker.getAdapter().getItem(i)).title.toString();
            if (title.equals("Maps") || title.equals("Clock")) {
                picker.performItemClick(picker.getChildAt(i), i, i);
            }
        }
        dialog.findViewById(R.id.item_edit_confirm).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        android.widget.GridView hidden = (android.widget.GridView) privacy.findViewById(R.id.root_container);
        System.out.println("Maps and Clock hidden: page " + text(privacy, R.id.title) + " shows " + texts(hidden));
        write(privacy.getWindow().getDecorView(), "target/hidden_apps.png");
        // Home, folder and strip are printed again after hiding, then the drawer; tools() opens
        // and closes the folder each time it is called.
        System.out.println("Home screen shows: " + TestApps.titles(home) + "; folder Tools: " + tools(launcher)
                + "; the strip: " + strip(home));
        launcher.onClickAllAppsButton(null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("All-apps drawer shows: " + TestApps.titles(launcher.findViewById(R.id.apps_view)));
        launcher.onBackPressed();
        // The hidden grid's child whose texts include Maps gets a long click through the grid's
        // listener; left_button then shows that app again.
        for (int i = 0; i < hidden.getChildCount(); i++) {
            if (texts(hidden.getChildAt(i)).contains("Maps")) {
                hidden.getOnItemLongClickListener().onItemLongClick(hidden, hidden.getChildAt(i), i, i);
            }
        }
        privacy.findViewById(R.id.left_button).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        System.out.println("Maps shown again: page shows " + texts(hidden) + "; home screen shows " + TestApps.titles(home)
                + "; folder Tools: " + tools(launcher));
        privacy.finish();

        // db lists hidden files by type. The binding is switched to hidden photos, and the home
        // screen is paused and resumed before the next pinch.
        com.android.launcher3.privacy.data.PrivacyDbHelper db = com.android.launcher3.privacy.data.PrivacyDbHelper.getInstance();
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.PINCH_OUT, GestureConstants.HIDDEN_PHOTO);
        controller.pause().resume();
        SettingsGestureTest.pinch(launcher, 260);
        privacy = com.android.launcher3.privacy.HideTest.unlock(shadowOf(launcher).getNextStartedActivity());
        System.out.println("Pinch out (hide photos), password 1234 entered: page " + text(privacy, R.id.title));
        privacy.findViewById(R.id.btn_add_gallery).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        android.widget.GridView albums = (android.widget.GridView) privacy.findViewById(R.id.root_container);
        System.out.println("The device's albums: " + texts(albums));
        // The first album opens; the first photo is selected and left_button hides it, and the
        // poll waits until exactly one entry of type 1 is stored.
        albums.performItemClick(null, 0, 0);
        com.android.launcher3.privacy.HideTest.idle();
        android.widget.GridView photos = (android.widget.GridView) com.android.launcher3.privacy.HideTest.page(privacy,
                com.android.launcher3.privacy.HiddenItemsFragment.class).findViewById(R.id.gallery);
        System.out.println("Album Camera: page " + text(privacy, R.id.title) + " shows " + photos.getCount() + " photos");
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        privacy.findViewById(R.id.left_button).performClick();
        com.android.launcher3.privacy.HideTest.waitFor(() -> db.getHiddenFilesByType(1).size() == 1);
        com.android.launcher3.privacy.data.HiddenBean hiddenPhoto = db.getHiddenFilesByType(1).get(0);
        // The hidden entry's old and new paths are printed, with whether the old file still exists
        // and how many images the media store still holds.
        System.out.println("Photo hidden: " + hiddenPhoto.origPath + " -> " + hiddenPhoto.mFilePath + "; original there: "
                + new java.io.File(hiddenPhoto.origPath).exists() + "; media store holds " + media.count("images") + " photo(s)");
        android.widget.GridView hiddenAlbums = (android.widget.GridView) privacy.findViewById(R.id.grid_gallery);
        System.out.println("Page " + text(privacy, R.id.title) + " shows albums " + texts(hiddenAlbums));
        write(privacy.getWindow().getDecorView(), "target/hidden_photos.png");
        hiddenAlbums.performItemClick(null, 0, 0);
        com.android.launcher3.privacy.HideTest.idle();
        android.widget.GridView album = (android.widget.GridView) com.android.launcher3.privacy.HideTest.page(privacy,
                com.android.launcher3.privacy.HiddenMediaFragment.class).findViewById(R.id.gallery);
        // A long click selects the first photo of the hidden album, and right_button restores it;
        // the poll waits until no type-1 entry remains.
        album.getOnItemLongClickListener().onItemLongClick(album, album.getChildAt(0), 0, 0);
        privacy.findViewById(R.id.right_button).performClick();
        com.android.launcher3.privacy.HideTest.waitFor(() -> db.getHiddenFilesByType(1).isEmpty());
        System.out.println("Restored: " + hiddenPhoto.origPath + " there: " + new java.io.File(hiddenPhoto.origPath).exists()
                + "; hidden copy there: " + new java.io.File(hiddenPhoto.mFilePath).exists());
        privacy.finish();

        // A plain Intent opens the privacy centre without a gesture; privacy_top_button4 opens the
        // videos page.
        privacy = com.android.launcher3.privacy.HideTest.unlock(new Intent());
        System.out.println("Privacy centre opened, password 1234 entered: page " + text(privacy, R.id.title));
        privacy.findViewById(R.id.privacy_top_button4).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        privacy.findViewById(R.id.btn_add_gallery).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        android.widget.GridView videos = (android.widget.GridView) com.android.launcher3.privacy.HideTest.page(privacy,
                com.android.launcher3.privacy.HiddenItemsFragment.class).findViewById(R.id.gallery);
        System.out.println("Videos: page " + text(privacy, R.id.title) + " shows " + texts(videos));
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        privacy.findViewById(R.id.left_button).performClick();
        // After the first video is hidden, the poll waits for one type-2 entry; the hidden copy's
        // path is kept to check after the delete that the file is gone.
        com.android.launcher3.privacy.HideTest.waitFor(() -> db.getHiddenFilesByType(2).size() == 1);
        java.io.File copy = new java.io.File(db.getHiddenFilesByType(2).get(0).mFilePath);
        videos = (android.widget.GridView) com.android.launcher3.privacy.HideTest.page(privacy,
                com.android.launcher3.privacy.VideoListFragment.class).findViewById(R.id.gallery);
        System.out.println("Video hidden: " + video + " there: " + video.exists() + "; page " + text(privacy, R.id.title)
                + " shows " + videos.getCount() + " video(s) " + texts(videos));
        write(privacy.getWindow().getDecorView(), "target/hidden_videos.png");
        // A long click and left_button on the hidden video delete it; the printout shows whether
        // the copy remains and the page's count.
        videos.getOnItemLongClickListener().onItemLongClick(videos, videos.getChildAt(0), 0, 0);
        privacy.findViewById(R.id.left_button).performClick();
        com.android.launcher3.privacy.HideTest.idle();
        System.out.println("Deleted: hidden copy there: " + copy.exists() + "; page shows " + videos.getCount() + " video(s)");
    }

    private static List<String> tools(Launcher launcher) {
        // Each call opens Tools, reads its titles and closes it again, using two seconds of looper
        // time and leaving the folder closed.
        TestApps.icon(launcher.findViewById(R.id.workspace), "Tools").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> titles = TestApps.titles(((FolderContainerView) launcher.findViewById(R.id.folder_container)).getCurrentFolder());
        launcher.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return titles;
    }

    /**
     * The first start and the default home, on a device with another home app: the first-run wizard
     * shows (target/wizard.png, its wallpaper choice target/wizard_wallpaper.png), the recommended
     * wallpaper is set and the home screen comes, which asks to be the default home app
     * (target/set_home_prompt.png). "Not now", then the settings' "set as default" row
     * (target/settings_set_default.png) runs the flow: its hint over the system's chooser, where the
     * user picks the launcher with "Always", and the launcher checks and counts the result.
     */
    @SuppressWarnings("unchecked")
    @Test
    @Config(shadows = WallpaperShadow.class)
    public void defaultHome() throws Exception {
        for (int i = 0; i < APPS.length; i++) {
            TestApps.install("com.example." + APPS[i].toLowerCase(), APPS[i], CATEGORIES[i]);
        }
        // deviceWithOtherHome returns the package manager that chooseLauncherAsHome takes later.
        PackageManager pm = DefaultHomeTest.deviceWithOtherHome();
        // A 72 x 128 checkerboard of 8 px squares: the colour depends on whether x / 8 + y / 8 is
        // even, so (0, 0) and (8, 8) get the first colour and (8, 0) the second.
        Bitmap current = Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 128; y++) {
            for (int x = 0; x < 72; x++) {
                current.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? 0xFFFFC107 : 0xFF6A1B9A);
            }
        }
        WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(current);
        // Built with DefaultHomeTest's home intent; the first start launches the wizard, whose
        // intent is taken next.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class, DefaultHomeTest.homeIntent()).setup();
        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        System.out.println("The first start shows " + started.getComponent().getShortClassName());
        GettingStart wizard = Robolectric.buildActivity(GettingStart.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        write(wizard.getWindow().getDecorView(), "target/wizard.png");
        wizard.findViewById(R.id.next_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        write(wizard.getWindow().getDecorView(), "target/wizard_wallpaper.png");
        System.out.println("Before a choice, the wallpaper is still the device's own (what \"Current\" keeps): "
                + (shadowOf(WallpaperManager.getInstance(wizard)).getBitmap(WallpaperManager.FLAG_SYSTEM) == current));
        wizard.findViewById(R.id.option_1).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(wizard)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        System.out.println("Recommended wallpaper set: " + wallpaper.getWidth() + "x" + wallpaper.getHeight()
                + " (twice the screen's width)");

        // newIntent hands the wizard's started intent to the existing launcher instead of building
        // a new one.
        launcher.newIntent(shadowOf(wizard).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Then the home screen shows: " + TestApps.titles(launcher.get().getWindow().getDecorView()));
        // The prompt request is taken first, then the other queued starts are cleared so later
        // reads see only new ones.
        IntentForResult prompt = shadowOf(launcher.get()).getNextStartedActivityForResult();
        shadowOf(launcher.get()).clearNextStartedActivities();
        SetDefaultPromptActivity promptActivity = Robolectric.buildActivity(SetDefaultPromptActivity.class,
                prompt.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Not the default home app, so the home screen asks: "
                + TestApps.find(promptActivity.getWindow().getDecorView(), TextView.class).stream()
                .map(text -> text.getText().toString()).collect(Collectors.toList()));
        write(promptActivity.getWindow().getDecorView(), "target/set_home_prompt.png");
        // Cancel on the prompt, and its result code goes back to the launcher with no data.
        promptActivity.findViewById(R.id.btn_cancel).performClick();
        shadowOf(launcher.get()).receiveResult(prompt.intent, shadowOf(promptActivity).getResultCode(), null);

        LauncherSettingActivity settings = SettingsGestureTest.openSettingsFromMenu(launcher.get());
        View row = settings.findViewById(R.id.permission_container);
        System.out.println("Not now; then the home menu's Launcher settings show the row: " + texts(row));
        write(settings.getWindow().getDecorView(), "target/settings_set_default.png");
        row.performClick();
        // A one-element array receives the LauncherAction controller from runFlowToChooser
        // alongside the returned request. Creating it needs the raw ActivityController type, hence
        // the unchecked warning suppressed on the method.
        ActivityController<LauncherAction>[] action = new ActivityController[1];
        IntentForResult chooser = DefaultHomeTest.runFlowToChooser(shadowOf(settings).getNextStartedActivity(), action);
        // The overlays are added through the application context's window manager; every view
        // holding tv_title prints its title and content.
        WindowManagerImpl windows = (WindowManagerImpl) wizard.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        for (View overlay : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (overlay.findViewById(R.id.tv_title) != null) {
                System.out.println("Over the system's chooser: " + ((TextView) overlay.findViewById(R.id.tv_title)).getText()
                        + " / " + ((TextView) overlay.findViewById(R.id.tv_content)).getText());
            }
        }
        // chooseLauncherAsHome makes the launcher the home app, then the chooser request is
        // answered with RESULT_CANCELED on the LauncherAction activity. The printout reads
        // DefaultLauncherChecker, the count kept in LauncherPrefs and whether AlwaysUseOverlay is
        // still showing.
        DefaultHomeTest.chooseLauncherAsHome(pm);
        shadowOf(action[0].get()).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        System.out.println("The launcher chosen with \"Always\": default home " + DefaultLauncherChecker.isDefaultLauncher(wizard)
                + ", tries counted " + LauncherPrefs.getSetDefaultCount()
                + ", hint shown " + AlwaysUseOverlay.getInstance().isShowing(wizard));
    }
}
