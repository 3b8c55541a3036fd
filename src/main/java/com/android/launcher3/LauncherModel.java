/*
 * Fills the installed-apps list from the activities that answer the launcher intent, then reads
 * the favourites rows into home-screen items. It passes those items to Callbacks and attaches each
 * folder's apps to it by container id. On an empty table it first writes a default layout from
 * XML, then places every remaining app in a free cell and queries again. startLoader must fill the
 * app list before the workspace loads, because the default layout is built from that list. Item
 * rows go through the content resolver, and last-use times go to shared preferences.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;

import com.android.launcher3.actions.ErrorLogger;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed apps and the items of the home screen, kept in the favourites table.
 */
public class LauncherModel {

    /**
     * Container of items placed straight on the home screen. Loading treats any other container as
     * the id of a folder row, and addItems treats -1 as an item with no place yet.
     */
    static final long CONTAINER_DESKTOP = -100;
    // The preferences file of each app's last use in seconds, keyed by its flattened component.
    private static final String LAST_USED_PREFS = "last_used";

    /**
     * Shows what the model loads and adds.
     */
    public interface Callbacks {
        /**
         * Receives only items whose container is the home screen, never folder contents.
         */
        void bindItems(ArrayList<ItemInfo> items);

        /** Gives an item not placed yet a free area of the home screen; false if there is none. */
        boolean findSpaceForItem(ItemInfo item);
    }

    private final LauncherAppState app;
    /**
     * Cleared and refilled by loadAllApps; the default layout takes its copy from it.
     */
    private final AllAppsList allAppsList = new AllAppsList();

    LauncherModel(LauncherAppState app) {
        this.app = app;
    }

    public AllAppsList getAllAppsList() {
        return allAppsList;
    }

    public AllAppsList getAllApps() {
        return allAppsList;
    }

    public AllAppsList getAppsList() {
        return allAppsList;
    }

    /**
     * The installed apps by package name; of a package with several activities, the last one.
     */
    public Map<String, AppInfo> getAppMap() {
        // A later entry for the same package overwrites an earlier one in the map, so the last
        // activity in list order wins.
        Map<String, AppInfo> apps = new HashMap<>();
        for (AppInfo appInfo : allAppsList.data) {
            apps.put(appInfo.componentName.getPackageName(), appInfo);
        }
        return apps;
    }

    void startLoader(Callbacks callbacks) {
        // Apps load first because an empty table is filled from allAppsList.data.
        loadAllApps();
        callbacks.bindItems(loadWorkspace());
    }

    void loadAllApps() {
        Context context = app.getContext();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        // An app with no stored time gets 0.
        SharedPreferences lastUsed = context.getSharedPreferences(LAST_USED_PREFS, Context.MODE_PRIVATE);
        // Cleared first so that a repeated load does not duplicate entries.
        allAppsList.data.clear();
        for (ResolveInfo info : infos) {
            AppInfo appInfo = new AppInfo(context, info);
            appInfo.iconBitmap = app.getIconCache().getIconBitmap(appInfo.componentName,
                    app.getDeviceProfile().iconSize);
            appInfo.lastUsedTime = lastUsed.getLong(appInfo.componentName.flattenToString(), 0);
            allAppsList.data.add(appInfo);
        }
    }

    /**
     * Returns the items of the home screen, with their folders filled; a first run writes the
     * default layout.
     */
    private ArrayList<ItemInfo> loadWorkspace() {
        Context context = app.getContext();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(LauncherProvider.CONTENT_URI, null, null, null, LauncherProvider.RANK);
        // An empty table means the first run: the defaults are written, then the table is queried
        // again.
        if (cursor.getCount() == 0) {
            cursor.close();
            loadDefaultWorkspace(context);
            cursor = resolver.query(LauncherProvider.CONTENT_URI, null, null, null, LauncherProvider.RANK);
        }
        ArrayList<ItemInfo> items = new ArrayList<>();
        // Folder contents are attached after the loop, because a folder's row may come after its
        // apps in rank order.
        HashMap<Long, FolderInfo> folders = new HashMap<>();
        ArrayList<PageItem> folderItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            ItemInfo item;
            String title = cursor.getString(cursor.getColumnIndexOrThrow(LauncherProvider.TITLE));
            int itemType = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.ITEM_TYPE));
            int appWidgetId = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.APPWIDGET_ID));
            if (itemType == LauncherProvider.ITEM_TYPE_FOLDER) {
                FolderInfo folder = new FolderInfo();
                folder.title = title;
                item = folder;
            } else if (itemType == LauncherProvider.ITEM_TYPE_APPWIDGET) {
                item = new WidgetItem(appWidgetId);
            } else if (itemType == LauncherProvider.ITEM_TYPE_CUSTOM_WIDGET) {
                item = new AnimationConfig(appWidgetId);
            } else {
                PageItem pageItem = itemType == LauncherProvider.ITEM_TYPE_SHORTCUT
                        ? new ShortcutAction(cursor.getBlob(cursor.getColumnIndexOrThrow(LauncherProvider.ICON)))
                        : new PageItem();
                pageItem.title = title;
                try {
                    // A row whose intent cannot be parsed is logged and skipped, and it ends up in
                    // neither list.
                    pageItem.intent = Intent.parseUri(cursor.getString(cursor.getColumnIndexOrThrow(LauncherProvider.INTENT)), 0);
                } catch (java.net.URISyntaxException e) {
                    ErrorLogger.logError(e);
                    continue;
                }
                item = pageItem;
            }
            item.id = cursor.getLong(cursor.getColumnIndexOrThrow(LauncherProvider.ID));
            item.container = cursor.getLong(cursor.getColumnIndexOrThrow(LauncherProvider.CONTAINER));
            item.screenId = cursor.getLong(cursor.getColumnIndexOrThrow(LauncherProvider.SCREEN));
            item.cellX = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.CELL_X));
            item.cellY = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.CELL_Y));
            item.spanX = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.SPAN_X));
            item.spanY = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.SPAN_Y));
            item.rank = cursor.getInt(cursor.getColumnIndexOrThrow(LauncherProvider.RANK));
            // Registered before the container check so that desktop folders can be found by id
            // later.
            if (item instanceof FolderInfo) {
                folders.put(item.id, (FolderInfo) item);
            }
            if (item.container == CONTAINER_DESKTOP) {
                items.add(item);
            } else {
                // Every row whose container is not the desktop must be a page item, because of
                // this cast.
                folderItems.add((PageItem) item);
            }
        }
        cursor.close();
        for (PageItem item : folderItems) {
            // The container must be the id of a folder row loaded above; folders.get returns null
            // otherwise.
            folders.get(item.container).contents.add(item);
        }
        return items;
    }

    /**
     * Writes the default layout, then every other app in the free cells of the pages in turn.
     */
    private void loadDefaultWorkspace(Context context) {
        DeviceProfile grid = app.getDeviceProfile();
        // findApp removes each app it matches from this copy, so what remains is placed in free
        // cells below.
        ArrayList<AppInfo> unplaced = new ArrayList<>(allAppsList.data);
        ArrayList<ItemInfo> placed = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.default_workspace_4x4);
        try {
            FolderInfo folder = null;
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                // An end tag closes the open folder, and a folder that got no apps is dropped.
                // This needs the matching start tag to have set folder.
                if (type == XmlPullParser.END_TAG && "folder".equals(parser.getName())) {
                    if (folder.contents.isEmpty()) {
                        placed.remove(folder);
                    }
                    folder = null;
                } else if (type == XmlPullParser.START_TAG && "folder".equals(parser.getName())) {
                    folder = new FolderInfo();
                    folder.title = parser.getAttributeValue(null, "title");
                    placeFromXml(parser, folder, CONTAINER_DESKTOP);
                    placed.add(folder);
                } else if (type == XmlPullParser.START_TAG && "favorite".equals(parser.getName())) {
                    AppInfo appInfo = findApp(context, unplaced, parser.getAttributeValue(null, "category"));
                    if (appInfo != null) {
                        PageItem item = new PageItem(appInfo);
                        if (folder != null) {
                            // Rank is the index within the folder, in XML order: 0, 1, 2 and so
                            // on.
                            item.rank = folder.contents.size();
                            folder.contents.add(item);
                        } else {
                            placeFromXml(parser, item, CONTAINER_DESKTOP);
                            placed.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parsing stops at the first error, such as a missing position attribute, but whatever
            // was placed so far is still written.
            ErrorLogger.logError(e);
        } finally {
            parser.close();
        }
        int cell = 0;
        // Cell counts across pages. With 4 columns and 4 rows perPage is 16, so cell 17 gives
        // screen 1, cellX 17%16%4 = 1 and cellY 17%16/4 = 0.
        int perPage = grid.numColumns * grid.numRows;
        for (AppInfo appInfo : unplaced) {
            PageItem item = new PageItem(appInfo);
            do {
                item.screenId = cell / perPage;
                item.cellX = cell % perPage % grid.numColumns;
                item.cellY = cell % perPage / grid.numColumns;
                // Advances even when the cell is free, so the next app starts searching from the
                // following cell.
                cell++;
            } while (isOccupied(placed, item));
            item.container = CONTAINER_DESKTOP;
            placed.add(item);
        }
        for (ItemInfo item : placed) {
            // The insert assigns item.id, and a folder's contents need that id before they are
            // written.
            addItem(context, item, null);
            if (item instanceof FolderInfo) {
                for (PageItem folderItem : ((FolderInfo) item).contents) {
                    // Set only after the folder's insert above, since the id comes from that
                    // insert.
                    folderItem.container = item.id;
                    addItem(context, folderItem, null);
                }
            }
        }
    }

    private static void placeFromXml(XmlResourceParser parser, ItemInfo item, long container) {
        item.container = container;
        // A missing or non-numeric attribute throws, and the catch in loadDefaultWorkspace ends
        // the parse.
        item.screenId = Long.parseLong(parser.getAttributeValue(null, "screen"));
        item.cellX = Integer.parseInt(parser.getAttributeValue(null, "x"));
        item.cellY = Integer.parseInt(parser.getAttributeValue(null, "y"));
    }

    /**
     * Matches on screen and top-left cell only.
     */
    private static boolean isOccupied(ArrayList<ItemInfo> items, ItemInfo cell) {
        for (ItemInfo item : items) {
            if (item.screenId == cell.screenId && item.cellX == cell.cellX && item.cellY == cell.cellY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes from apps the first that handles the category, or returns null.
     */
    private static AppInfo findApp(Context context, ArrayList<AppInfo> apps, String category) {
        // Activities are tried in the package manager's order, and the first one that is still in
        // apps is returned.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            ComponentName component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            for (AppInfo appInfo : apps) {
                if (appInfo.componentName.equals(component)) {
                    // Removal means the same app cannot be given to two favourites. Returning at
                    // once leaves the loop over apps before it could resume on the changed list.
                    apps.remove(appInfo);
                    return appInfo;
                }
            }
        }
        return null;
    }

    /**
     * Writes a new item; one on the home screen is shown through callbacks.
     */
    public void addItem(Context context, ItemInfo item, Callbacks callbacks) {
        // Wrapped in a mutable list, with animate false.
        addItems(context, new ArrayList<>(Collections.singletonList(item)), callbacks, false);
    }

    /**
     * Writes new items; those on the home screen are shown through callbacks in one bind. The
     * home screen shows them at once, so animate changes nothing. An item with no place yet gets
     * one from callbacks, or is left out.
     */
    public void addItems(Context context, ArrayList<? extends ItemInfo> items, Callbacks callbacks,
            boolean animate) {
        ArrayList<ItemInfo> shown = new ArrayList<>();
        for (ItemInfo item : items) {
            // An item with container -1 is written only if callbacks finds it a space. With null
            // callbacks it is dropped silently.
            if (item.container == -1 && (callbacks == null || !callbacks.findSpaceForItem(item))) {
                continue;
            }
            ContentValues values = new ContentValues();
            item.onAddToDatabase(values);
            // The new row id is the last segment of the URI that the insert returns.
            item.id = ContentUris.parseId(context.getContentResolver().insert(LauncherProvider.CONTENT_URI, values));
            // Only home-screen items are bound; items inside folders are written but not bound.
            if (item.container == CONTAINER_DESKTOP) {
                shown.add(item);
            }
        }
        // Nothing is bound when no home-screen item was written.
        if (callbacks != null && !shown.isEmpty()) {
            callbacks.bindItems(shown);
        }
    }

    /**
     * Stores when the app was last started, in seconds, on it and for the next load.
     */
    public void updateLastUsedTime(Context context, ItemInfo item, long seconds) {
        // The item must be an AppInfo, or the cast throws.
        AppInfo appInfo = (AppInfo) item;
        appInfo.lastUsedTime = seconds;
        // Uses the same key that loadAllApps reads. apply writes in the background.
        context.getSharedPreferences(LAST_USED_PREFS, Context.MODE_PRIVATE).edit()
                .putLong(appInfo.componentName.flattenToString(), seconds).apply();
    }

    public static void updateItemInfo(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // Overwrites the row with this id using the item's current fields.
        context.getContentResolver().update(LauncherProvider.CONTENT_URI, values,
                LauncherProvider.ID + "=?", new String[]{String.valueOf(item.id)});
    }

    /**
     * Deletes an item from the favourites table; a folder goes with the apps in it.
     */
    static void deleteItemFromDatabase(Context context, ItemInfo item) {
        String id = String.valueOf(item.id);
        // Matches the row itself and every row whose container is this id, which removes a
        // folder's apps. Rows nested deeper are not matched.
        context.getContentResolver().delete(LauncherProvider.CONTENT_URI,
                LauncherProvider.ID + "=? OR " + LauncherProvider.CONTAINER + "=?", new String[]{id, id});
    }

    public static void moveItemInDatabase(Context context, ItemInfo item, long container, long screenId,
            int cellX, int cellY) {
        // Fields change in memory first, and updateItemInfo then writes them all.
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        updateItemInfo(context, item);
    }
}
