package com.android.launcher3.support.search.data;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BitmapIconDrawable;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PinyinHelper;
import com.android.launcher3.allapps.RecentUsedComparator;
import com.android.launcher3.support.recentused.manager.RecentUsedAppManager;
import com.android.launcher3.support.search.adapter.SearchResultAdapter;
import com.android.launcher3.support.search.bean.SearchShortcut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * The items of the local search grid: the recently used apps for an empty query; for a query the
 * matching apps and shortcuts under the apps header, then the matching contacts under theirs.
 * A tap on an app or a contact comes back here and starts it; a started app becomes the most
 * recently used, and the recent-apps listeners are told.
 */
public class SearchDataProvider implements View.OnClickListener {

    /** One row of the grid. */
    private static final int RECENT_COUNT = 4;

    private final Context context;

    private final List<SearchItem> items = new ArrayList<>();

    private final List<SearchShortcut> shortcuts;

    private SearchResultAdapter adapter;

    public SearchDataProvider(Context context) {
        this.context = context;
        shortcuts = loadShortcuts();
        if (!canReadContacts() && context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_CONTACTS}, 0);
        }
    }

    public void setAdapter(SearchResultAdapter adapter) {
        this.adapter = adapter;
    }

    public List<SearchItem> getItems() {
        return items;
    }

    /**
     * The recently used apps, the latest first, as the home screen's recent-apps strip sorts them;
     * apps never used are left out.
     */
    public void reset() {
        items.clear();
        List<AppInfo> apps = getApps();
        Collections.sort(apps, new RecentUsedComparator());
        for (AppInfo app : apps) {
            if (app.lastUsedTime == 0L || items.size() == RECENT_COUNT) {
                break;
            }
            items.add(appItem(app));
        }
        if (!items.isEmpty()) {
            items.add(0, new SearchItem(1));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Apps match by title or its pinyin, shortcuts by title, keyword or the keyword's pinyin,
     * contacts by name; case is ignored.
     */
    public void search(String query) {
        String key = query.trim().toLowerCase();
        items.clear();
        for (AppInfo app : getApps()) {
            if (matches(app.title.toString(), key)) {
                items.add(appItem(app));
            }
        }
        for (SearchShortcut shortcut : shortcuts) {
            if (matches(shortcut.getTitle(), key) || shortcut.getKeyword().toLowerCase().contains(key)
                    || shortcut.getPinyin().toLowerCase().contains(key)) {
                SearchItem item = new SearchItem(5);
                item.shortcut = shortcut;
                items.add(item);
            }
        }
        if (!items.isEmpty()) {
            items.add(0, new SearchItem(3));
        }
        List<SearchItem> contacts = searchContacts(key);
        if (!contacts.isEmpty()) {
            items.add(new SearchItem(4));
            items.addAll(contacts);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        SearchItem item = (SearchItem) v.getTag();
        context.startActivity(item.intent);
        if (item.app != null) {
            LauncherAppState.getInstance().getModel().updateLastUsedTime(context, item.app,
                    System.currentTimeMillis() / 1000);
            RecentUsedAppManager.getInstance().notifyListeners();
        }
    }

    private static boolean matches(String text, String key) {
        return text.toLowerCase().contains(key) || PinyinHelper.toPinyin(text).toLowerCase().contains(key);
    }

    private List<AppInfo> getApps() {
        return new ArrayList<>(LauncherAppState.getInstance().getModel().getAllAppsList().getApps());
    }

    private SearchItem appItem(AppInfo app) {
        SearchItem item = new SearchItem(2);
        item.app = app;
        item.title = app.title;
        item.intent = app.intent;
        item.iconDrawable = new BitmapIconDrawable(app.iconBitmap);
        return item;
    }

    private boolean canReadContacts() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Contacts whose name holds the key, by name; none without the permission to read them.
     */
    private List<SearchItem> searchContacts(String key) {
        List<SearchItem> found = new ArrayList<>();
        if (!canReadContacts()) {
            return found;
        }
        Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
                new String[]{Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME},
                Contacts.DISPLAY_NAME + " LIKE ?", new String[]{"%" + key + "%"}, Contacts.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SearchItem item = new SearchItem(2);
                item.title = cursor.getString(2);
                item.intent = new Intent(Intent.ACTION_VIEW,
                        Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1)));
                item.iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_search_contact);
                found.add(item);
            }
            cursor.close();
        }
        return found;
    }

    /**
     * The shortcuts of res/raw/search_shortcuts.json, by priority.
     */
    private List<SearchShortcut> loadShortcuts() {
        List<SearchShortcut> list = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.search_shortcuts)) {
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                SearchShortcut shortcut = new SearchShortcut();
                shortcut.setTitle(entry.getString("title"));
                shortcut.setKeyword(entry.getString("keyword"));
                shortcut.setUrl(entry.getString("url"));
                shortcut.setPriority(entry.optInt("priority", shortcut.getPriority()));
                if (entry.has("icon")) {
                    shortcut.setIconUri(Uri.parse(entry.getString("icon")));
                }
                list.add(shortcut);
            }
        } catch (IOException | JSONException e) {
            ErrorLogger.log(e);
        }
        Collections.sort(list);
        return list;
    }
}
