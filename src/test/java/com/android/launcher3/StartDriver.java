package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.launcher3.support.search.activity.LocalSearchActivity;
import com.android.launcher3.support.search.activity.WebSearchActivity;
import com.android.launcher3.support.search.fragment.WebViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(SearchTest.Contacts.class, ContactsContract.AUTHORITY);
        LauncherPrefs2.getInstance().setShowSearch(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        write(launcher.getWindow().getDecorView(), "target/search_bar.png");
        launcher.findViewById(R.id.search_bar).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Search bar starts: " + intent.getComponent().getShortClassName());

        WebSearchActivity web = Robolectric.buildActivity(WebSearchActivity.class, intent).setup().get();
        ((EditText) web.findViewById(R.id.web_search_edittext)).setText("weather today");
        web.findViewById(R.id.web_search_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment page = (WebViewFragment) web.getSupportFragmentManager().findFragmentByTag("tag_webview_fragment");
        System.out.println("Web view loads: " + page.getUrl());
        write(web.getWindow().getDecorView(), "target/web_search.png");
        web.findViewById(R.id.engine_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_copy));
        ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        System.out.println("Copy link puts on the clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_open));
        System.out.println("Open in browser starts: " + shadowOf(web).getNextStartedActivity());
        web.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Recent searches show: " + texts(web.findViewById(R.id.rv_history_list)));
        write(web.getWindow().getDecorView(), "target/web_history.png");

        launcher.findViewById(R.id.all_apps_button).performLongClick();
        intent = shadowOf(launcher).getNextStartedActivity();
        System.out.println("A long press on Apps starts: " + intent.getComponent().getShortClassName());
        LocalSearchActivity local = Robolectric.buildActivity(LocalSearchActivity.class, intent).setup().get();
        ((EditText) local.findViewById(R.id.search_edittext)).setText("w");
        shadowOf(Looper.getMainLooper()).idle();
        View results = local.findViewById(R.id.shortcut_local_result);
        System.out.println("Local search for \"w\" shows: " + texts(results));
        write(local.getWindow().getDecorView(), "target/local_search.png");
        for (TextView cell : TestApps.find(results, TextView.class)) {
            if (cell.getText().toString().equals("Weather")) {
                cell.performClick();
            }
        }
        System.out.println("A tap on Weather starts: " + shadowOf(local).getNextStartedActivity().getComponent());
        ((EditText) local.findViewById(R.id.search_edittext)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Local search with no query shows: " + texts(results));
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : TestApps.find(root, TextView.class)) {
            texts.add(view.getText().toString());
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
