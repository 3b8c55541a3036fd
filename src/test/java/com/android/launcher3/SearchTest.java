/*
 * Drives the launcher's search through real activities under Robolectric and checks what the user
 * sees. The home screen's search bar starts web search, and a long press on the all-apps button
 * starts local search. The tests cover results, history, the link menu, the engine choice and a
 * blank query. Each test types into a query field, clicks, then idles the main looper so posted
 * work has run before it asserts. Web search history and the chosen engine outlive one activity
 * instance, so a second instance built later shows what the first one stored. The nested Contacts
 * provider answers contact lookups from two fixed rows, and StartDriver reuses it.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.android.launcher3.support.recentused.manager.RecentUsedAppManager;
import com.android.launcher3.support.search.activity.LocalSearchActivity;
import com.android.launcher3.support.search.activity.WebSearchActivity;
import com.android.launcher3.support.search.db.WebSearchHistoryDao;
import com.android.launcher3.support.search.fragment.WebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Expected prefix of a web search URL; the query is appended percent-encoded, so "rock & roll"
     * becomes rock%20%26%20roll (space to %20, ampersand to %26), while a plain word such as
     * "maps" is appended unchanged.
     */
    private static final String GOOGLE = "https://www.google.com/search?hl=en-US&ie=UTF-8&source=android-browser&q=";

    @Before
    public void setUp() {
        // The DAO is a process singleton; each test has a new application and database.
        WebSearchHistoryDao.instance = null;
    }

    @Test
    public void searchBarOpensWebSearchWhoseQueryIsKeptInTheHistory() {
        // The bar is asserted hidden by default; show-search is then turned on and the activity
        // paused and resumed, so the click on the bar comes after the launcher has resumed with
        // the new setting.
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        assertFalse(launcher.findViewById(R.id.search_bar).isShown());
        LauncherPrefs2.getInstance().setShowSearch(true);
        home.pause().resume();
        launcher.findViewById(R.id.search_bar).performClick();
        // getNextStartedActivity takes the intent off the queue; handing it to buildActivity gives
        // the web search activity the same extras the launcher sent.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<WebSearchActivity> controller = Robolectric.buildActivity(WebSearchActivity.class, intent).setup();
        search(controller.get(), "rock & roll");
        assertEquals(GOOGLE + "rock%20%26%20roll", shownUrl(controller.get()));
        // The first instance is destroyed before a second one is built, so the history checked
        // next must come from storage and not from the first activity's views.
        controller.pause().stop().destroy();

        WebSearchActivity again = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        idle();
        // The history list holds the query followed by a final "Clear search history" row; tapping
        // the query's row runs the same search again and loads the same URL.
        assertEquals(Arrays.asList("rock & roll", "Clear search history"), TestApps.texts(again.findViewById(R.id.rv_history_list)));
        TestApps.text(again.findViewById(R.id.rv_history_list), "rock & roll").performClick();
        idle();
        assertEquals(GOOGLE + "rock%20%26%20roll", shownUrl(again));
    }

    @Test
    public void menuCopiesOrOpensTheLink() {
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        search(activity, "maps");
        activity.findViewById(R.id.engine_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();

        // The popup is not laid out on screen here, so items are fired through the shadow's
        // listener with items looked up in its menu; copy puts the URL on the clipboard and open
        // starts an ACTION_VIEW intent for it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_copy));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GOOGLE + "maps", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_open));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(GOOGLE + "maps"), view.getData());
    }

    @Test
    public void longPressOnAppsFindsAppsContactsAndShortcutsAndStartsThem() {
        // Only one installed app has a label containing "wiki". READ_CONTACTS is granted and the
        // nested provider is registered under ContactsContract.AUTHORITY, so the local search's
        // contact queries reach its two rows.
        TestApps.install("com.example.wikireader", "Wiki Reader");
        TestApps.install("com.example.camera", "Camera");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        launcher.findViewById(R.id.all_apps_button).performLongClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LocalSearchActivity.class.getName(), intent.getComponent().getClassName());

        LocalSearchActivity search = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.search_edittext);
        // The upper-case query still finds the lower-case labels, and results come in two headed
        // sections: apps with a shortcut, then contacts.
        edit.setText("WIKI");
        idle();
        View results = search.findViewById(R.id.shortcut_local_result);
        assertEquals(Arrays.asList("Apps", "Wiki Reader", "Wikipedia", "Contacts", "Ann Wiki"),
                TestApps.texts(results));

        // The shortcut row opens a web page URI, and the contact row opens the lookup URI built
        // from the provider's first row (id 7 and its lookup key).
        TestApps.text(results, "Wikipedia").performClick();
        assertEquals(Uri.parse("https://www.wikipedia.org/"), shadowOf(search).getNextStartedActivity().getData());
        TestApps.text(results, "Ann Wiki").performClick();
        assertEquals(ContactsContract.Contacts.getLookupUri(7, "ann"), shadowOf(search).getNextStartedActivity().getData());
        List<String> told = new ArrayList<>();
        // The listener is added before the app is started, so the single entry in told proves that
        // starting an app from the results notifies recent-app listeners exactly once.
        RecentUsedAppManager.getInstance().addListener(() -> told.add("recent apps changed"));
        TestApps.text(results, "Wiki Reader").performClick();
        assertEquals(new ComponentName("com.example.wikireader", "com.example.wikireader.Main"),
                shadowOf(search).getNextStartedActivity().getComponent());
        assertEquals(1, told.size());

        // A blank query shows the recently used apps.
        edit.setText("");
        idle();
        // The app started above is now the only recently used app, listed under its heading.
        assertEquals(Arrays.asList("Recently used", "Wiki Reader"), TestApps.texts(search.findViewById(R.id.shortcut_local_result)));
    }

    @Test
    public void shortcutsMatchTheirKeywordsPinyin() {
        // "lanya" does not occur in the label "Bluetooth", so the hit must come from the
        // shortcut's other keywords; the idle lets the filtered results post before they are read.
        LocalSearchActivity search = Robolectric.buildActivity(LocalSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText("lanya");
        idle();
        assertEquals(Arrays.asList("Apps", "Bluetooth"), TestApps.texts(search.findViewById(R.id.shortcut_local_result)));
    }

    @Test
    public void blankQueryShowsToastAndSearchesNothing() {
        FragmentActivity activity = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        // A query of three spaces counts as blank: a toast is shown, no web view fragment is added
        // under its tag, and nothing is written to the history.
        search(activity, "   ");
        assertEquals("Search content is empty", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_webview_fragment"));
        assertEquals(0, WebSearchHistoryDao.getInstance().getHistories().size());
    }

    @Test
    public void chosenEngineIsKept() {
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        activity.findViewById(R.id.web_engine_icon).performClick();
        ListView engines = null;
        // The engine list is shown in its own window and not in the activity's view tree, so every
        // root view known to WindowManagerGlobal is searched; the last one that holds
        // engine_listview is kept, and if none does, engines stays null and the click below
        // throws.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(R.id.engine_listview);
            engines = found != null ? (ListView) found : engines;
        }
        // Idling lets the list lay out its rows, so getChildAt(2) returns a view to click.
        idle();
        // The third row is chosen, and a new activity then searches with it, which shows the
        // choice is stored and not held by the first instance.
        engines.performItemClick(engines.getChildAt(2), 2, 0);

        WebSearchActivity again = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        search(again, "tea");
        assertEquals("http://www.bing.com/search?q=tea", shownUrl(again));
    }

    @Test
    public void clearingTheHistoryAsksFirstThenEmptiesIt() {
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class).setup().get();
        search(activity, "news");
        activity.onBackPressed();
        idle();
        // Back from the results shows the history; the clear row opens a confirmation dialog, and
        // the history still holds its one entry until the dialog's confirm button is clicked.
        TestApps.text(activity.findViewById(R.id.rv_history_list), "Clear search history").performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, WebSearchHistoryDao.getInstance().getHistories().size());
        // Confirming empties both the list on screen and the stored history; the idle lets the
        // list refresh first.
        dialog.findViewById(R.id.tv_clear_confirm).performClick();
        idle();
        assertTrue(TestApps.texts(activity.findViewById(R.id.rv_history_list)).isEmpty());
        assertEquals(0, WebSearchHistoryDao.getInstance().getHistories().size());
    }

    /**
     * Shared by the web search tests. The idle after submit lets the web view fragment be added,
     * so shownUrl can find it right after.
     */
    private static void search(FragmentActivity activity, String query) {
        ((EditText) activity.findViewById(R.id.web_search_edittext)).setText(query);
        activity.findViewById(R.id.web_search_submit).performClick();
        idle();
    }

    private static String shownUrl(FragmentActivity activity) {
        // Precondition: a search has run; otherwise no fragment has the tag, the cast yields null
        // and getUrl throws a NullPointerException.
        return ((WebViewFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_webview_fragment")).getUrl();
    }

    private static void idle() {
        // Runs every main-looper task that is already due, without moving the looper's clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's contacts: two people, found by a part of their name. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor takes the caller's projection, and each row is added positionally. The
            // projection must therefore list exactly three columns, in the order id, lookup key,
            // display name; MatrixCursor.addRow throws IllegalArgumentException when the counts
            // differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first selection argument is reduced to a bare lower-case fragment, e.g. "%WIKI%"
            // becomes "wiki" and matches only the first row. An empty fragment matches both rows,
            // since every string contains "", and a null args array throws.
            String part = args[0].replace("%", "").toLowerCase();
            Object[][] people = {{7L, "ann", "Ann Wiki"}, {8L, "bob", "Bob Stone"}};
            for (Object[] person : people) {
                if (person[2].toString().toLowerCase().contains(part)) {
                    cursor.addRow(person);
                }
            }
            return cursor;
        }

        /**
         * The remaining methods only satisfy ContentProvider; the provider keeps no state and
         * nothing can be written to it.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
