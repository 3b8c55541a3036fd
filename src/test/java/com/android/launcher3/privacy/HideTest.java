/*
 * Robolectric tests that hide apps, photos and videos through the privacy centre and check the
 * effects on the launcher's home screen, app drawer, local search and recent apps strip, and on
 * the files in storage. Each test resets the privacy singletons with CallBlockingTest.freshPrivacy
 * and installs fresh media data. A page is reached either by a pinch-out gesture bound in the
 * launcher preferences or by the centre's top buttons, and unlock enters the password on it.
 * Hiding and restoring files finishes on worker threads, so waitFor polls a condition while idling
 * the main looper. The page, items and tap helpers find fragments by their class-name tags and act
 * on grid items by file path.
 */
package com.android.launcher3.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherPrefs2;
import com.android.launcher3.R;
import com.android.launcher3.SettingsGestureTest;
import com.android.launcher3.TestApps;
import com.android.launcher3.WidgetDrawerTest;
import com.android.launcher3.gesture.GestureConstants;
import com.android.launcher3.privacy.data.HiddenBean;
import com.android.launcher3.privacy.data.PrivacyDbHelper;
import com.android.launcher3.support.search.activity.LocalSearchActivity;
import com.android.launcher3.view.SearchIconView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Hiding apps, photos and videos from the privacy centre, behind its password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HideTest {

    /**
     * Installed fresh before each test; the tests add images and videos through it and count what
     * remains on the device.
     */
    private MediaData media;

    @Before
    public void freshState() throws Exception {
        CallBlockingTest.freshPrivacy();
        media = MediaData.install();
    }

    public static void idle() {
        // Runs the main-looper tasks due within the next 300 ms of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Opens the privacy centre with open and enters the password 1234; a first visit sets it, with
     * the question's answer, before.
     */
    public static PrivacyActivity unlock(Intent open) {
        // On a first visit, a separate activity sets the password and is then finished, so the
        // activity built for open always asks for 1234 to be typed.
        if (PrivacyManager.getInstance().digitPassword == null) {
            PrivacyActivity first = start(new Intent());
            PrivacyTest.setPassword(first);
            first.finish();
        }
        // open may be the intent a launcher gesture started, so the centre opens on the page that
        // intent selects.
        PrivacyActivity activity = start(open);
        PrivacyTest.type(activity, "1234");
        return activity;
    }

    private static PrivacyActivity start(Intent intent) {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The home screen, with a pinch out bound to action (a gesture of the settings). */
    private static Launcher launcher(String pinchOutAction) {
        // The preference is set before the Launcher is built, so the pinch out in the tests runs
        // the chosen action.
        LauncherPrefs2.getInstance().setGestureAction(GestureConstants.PINCH_OUT, pinchOutAction);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        idle();
        return launcher;
    }

    private static List<String> drawer(Launcher launcher) {
        // Opens the app drawer to read its titles, and back closes it so later checks see the home
        // screen again.
        launcher.onClickAllAppsButton(null);
        idle();
        List<String> titles = TestApps.titles(launcher.findViewById(R.id.apps_view));
        launcher.onBackPressed();
        return titles;
    }

    /** The texts the local search shows for query. */
    private static List<String> searched(String query) {
        // A new search activity is built for each query; idle lets the result list update after
        // the text changes.
        LocalSearchActivity search = Robolectric.buildActivity(LocalSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edittext)).setText(query);
        idle();
        List<String> texts = new ArrayList<>();
        for (TextView text : TestApps.find(search.findViewById(R.id.shortcut_local_result), TextView.class)) {
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void hiddenAppsLeaveTheHomeScreenTheDrawerAndSearchAndComeBackWhenUnhidden() {
        TestApps.install("com.example.notes", "Notes");
        TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.radio", "Radio");
        Launcher launcher = launcher(GestureConstants.HIDDEN_APP);
        View home = launcher.findViewById(R.id.workspace);
        assertTrue(TestApps.titles(home).containsAll(List.of("Notes", "Maps", "Radio")));

        // the hide-application gesture opens the hidden apps' page once the password is entered
        SettingsGestureTest.pinch(launcher, 260);
        PrivacyActivity activity = unlock(shadowOf(launcher).getNextStartedActivity());
        assertTrue(page(activity, HiddenAppsFragment.class).isShown());
        // The wrapper view opens the picker dialog over all apps.
        activity.findViewById(R.id.wrapper).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView picker = (GridView) dialog.findViewById(R.id.item_edit_grid);
        // The items are matched by the adapter's titles, not by position, so only Notes and Maps
        // are clicked whatever the grid's order.
        for (int i = 0; i < picker.getCount(); i++) {
            String title = ((AppInfo) picker.getAdapter().getItem(i)).title.toString();
            if (title.equals("Notes") || title.equals("Maps")) {
                picker.performItemClick(picker.getChildAt(i), i, i);
            }
        }
        dialog.findViewById(R.id.item_edit_confirm).performClick();
        idle();

        GridView hidden = (GridView) activity.findViewById(R.id.root_container);
        // Both picked apps must now be on the hidden page's grid.
        assertEquals(2, hidden.getCount());
        assertFalse(TestApps.titles(home).contains("Notes"));
        assertFalse(TestApps.titles(home).contains("Maps"));
        assertTrue(TestApps.titles(home).contains("Radio"));
        List<String> shown = drawer(launcher);
        assertFalse(shown.contains("Notes"));
        assertTrue(shown.contains("Radio"));
        assertFalse(searched("notes").contains("Notes"));
        assertTrue(searched("radio").contains("Radio"));

        // a long press selects Notes; the left button shows it again
        HiddenAppsFragment page = (HiddenAppsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(HiddenAppsFragment.class.getName());
        // The order of mVisibleApps is not fixed, so the position of Notes is found: 0 if item 0
        // is Notes, otherwise 1.
        int notes = page.mVisibleApps.get(0).title.toString().equals("Notes") ? 0 : 1;
        // The long-click listener is called directly with a null view; this selects Notes without
        // a laid-out cell.
        hidden.getOnItemLongClickListener().onItemLongClick(hidden, null, notes, notes);
        // The left button unhides the selected app, so Notes returns to the home screen and the
        // drawer while Maps stays hidden.
        activity.findViewById(R.id.left_button).performClick();
        idle();
        assertEquals(1, hidden.getCount());
        assertTrue(TestApps.titles(home).contains("Notes"));
        assertFalse(TestApps.titles(home).contains("Maps"));
        assertTrue(drawer(launcher).contains("Notes"));
        // the model still holds the hidden app: the privacy pages read it there
        List<String> all = new ArrayList<>();
        for (AppInfo app : LauncherAppState.getInstance().getModel().getAllAppsList().getApps()) {
            all.add(app.title.toString());
        }
        assertTrue(all.contains("Maps"));
    }

    @Test
    public void aHiddenAppLeavesTheRecentAppsStripAndItsCellStartsNothing() {
        ComponentName maps = TestApps.install("com.example.maps", "Maps");
        Launcher launcher = launcher(GestureConstants.HIDDEN_APP);
        // Tapping the Recent apps entry and then the Maps icon leaves Maps in a SearchIconView
        // cell of the strip, as the next assertion checks.
        WidgetDrawerTest.tap(TestApps.icon(WidgetDrawerTest.drawerOf(launcher), "Recent apps"));
        WidgetDrawerTest.tap(TestApps.icon(launcher.findViewById(R.id.workspace), "Maps"));
        SearchIconView cell = TestApps.find(launcher.findViewById(R.id.workspace), SearchIconView.class).get(0);
        assertEquals(maps, ((AppInfo) cell.getTag()).componentName);

        // Hides Maps directly through the manager, using its flattened component name, without
        // going through the privacy pages.
        PrivacyManager.getInstance().setHiddenApps(List.of(maps.flattenToString()));
        idle();
        // The cell must drop both its app and its icon once Maps is hidden.
        assertNull(cell.getTag());
        assertNull(cell.getDrawable());
        // Cleared so that only an activity started by the click below could be seen.
        shadowOf(launcher).clearNextStartedActivities();
        ((View) cell.getParent()).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    /** Runs the main looper until the privacy pages' worker threads are done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round idles 300 ms of fake time and sleeps 20 ms of real time, for at most 500
        // rounds. A last idle and the assertion fail the test if the condition never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    public static View page(PrivacyActivity activity, Class<? extends Fragment> type) {
        // Finds the fragment added under its class name and returns its root view.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    static HiddenItemsFragment items(PrivacyActivity activity, Class<? extends HiddenItemsFragment> type) {
        return (HiddenItemsFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /** Taps the item of the page's grid whose file is file. */
    static void tap(HiddenItemsFragment page, File file, boolean longPress) {
        for (int i = 0; i < page.items.size(); i++) {
            HiddenBean item = page.items.get(i);
            // A hidden item is matched by origPath and any other item by mFilePath, so the same
            // file is found on device pickers and on hidden pages. After hiding, a photo's
            // mFilePath points at its hidden copy, while origPath keeps the DCIM path.
            if (file.getPath().equals(item.isHidden() ? item.origPath : item.mFilePath)) {
                if (longPress) {
                    // A long press selects the item; a plain click is passed to the grid's
                    // item-click handling.
                    page.gridView.getOnItemLongClickListener().onItemLongClick(page.gridView, null, i, i);
                } else {
                    page.gridView.performItemClick(null, i, i);
                }
                return;
            }
        }
        // Reached only when no item on the page matches the file.
        throw new AssertionError("no " + file + " on the page");
    }

    @Test
    public void aHiddenPhotoLeavesTheDeviceAndIsRestoredToItsPath() throws Exception {
        File photo = media.addImage("DCIM/Camera/IMG_1.jpg", Color.RED);
        // Both images lie in DCIM/Camera, so the device shows one album below.
        File other = media.addImage("DCIM/Camera/IMG_2.jpg", Color.BLUE);
        // the hide-photo gesture opens the photos page once the password is entered
        Launcher launcher = launcher(GestureConstants.HIDDEN_PHOTO);
        SettingsGestureTest.pinch(launcher, 260);
        PrivacyActivity activity = unlock(shadowOf(launcher).getNextStartedActivity());
        assertTrue(page(activity, PhotoAlbumFragment.class).isShown());
        // The add button opens the device's albums; picking the album then opens the picker over
        // its photos.
        activity.findViewById(R.id.btn_add_gallery).performClick();
        idle();
        // the device's albums, then the picker over the album's photos
        GridView albums = (GridView) page(activity, GalleryAlbumFragment.class).findViewById(R.id.root_container);
        assertEquals(1, albums.getCount());
        albums.performItemClick(null, 0, 0);
        idle();
        tap(items(activity, HiddenItemsFragment.class), photo, false);
        activity.findViewById(R.id.left_button).performClick();
        // Type 1 is the type these tests read for photos; the hiding finishes on a worker thread,
        // so the test waits for its row.
        waitFor(() -> !PrivacyDbHelper.getInstance().getHiddenFilesByType(1).isEmpty());

        // Only the tapped photo leaves its path and the media store; the other image stays.
        assertFalse(photo.exists());
        assertTrue(other.exists());
        assertEquals(1, media.count("images"));
        HiddenBean hidden = PrivacyDbHelper.getInstance().getHiddenFilesByType(1).get(0);
        assertEquals(photo.getPath(), hidden.origPath);
        // The hidden copy lives at mFilePath, while origPath keeps where the photo came from.
        assertTrue(new File(hidden.mFilePath).exists());
        GridView hiddenAlbums = (GridView) page(activity, PhotoAlbumFragment.class).findViewById(R.id.grid_gallery);
        assertEquals(1, hiddenAlbums.getCount());

        // the album's page, then the photo's own page: its restore button puts it back
        hiddenAlbums.performItemClick(null, 0, 0);
        idle();
        tap(items(activity, HiddenMediaFragment.class), photo, false);
        idle();
        assertTrue(page(activity, HiddenMediaFragment2.class).isShown());
        // The right button on the single photo's page restores the photo.
        activity.findViewById(R.id.right_button).performClick();
        // the restore copies the file on a worker thread, then drops its row and calls back
        waitFor(() -> photo.exists() && hiddenAlbums.getCount() == 0);
        // After the restore, the hidden copy and its row are gone.
        assertFalse(new File(hidden.mFilePath).exists());
        assertTrue(PrivacyDbHelper.getInstance().getHiddenFilesByType(1).isEmpty());
        List<Intent> scans = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the restored file's URI, so the media store is told about it
        // again.
        assertEquals(Uri.fromFile(photo), scans.get(scans.size() - 1).getData());
        assertEquals(0, hiddenAlbums.getCount());
    }

    /** The unlocked privacy centre, on the picker that its videos page's add button opens. */
    private static PrivacyActivity videoPicker() {
        PrivacyActivity activity = unlock(new Intent());
        // privacy_top_button4 opens the videos page, whose add button opens the picker of the
        // device's videos.
        activity.findViewById(R.id.privacy_top_button4).performClick();
        idle();
        activity.findViewById(R.id.btn_add_gallery).performClick();
        idle();
        return activity;
    }

    @Test
    public void aHiddenVideoIsListedAndDeletedForGood() throws Exception {
        File video = media.addVideo("Movies/clip.mp4", 125000);
        PrivacyActivity activity = videoPicker();
        HiddenItemsFragment picker = items(activity, HiddenItemsFragment.class);
        // The picker shows the duration as minutes and seconds: 125000 ms is 125 s, which is 2 min
        // 5 s, shown as 02:05.
        assertEquals("02:05", picker.items.get(0).extra_data);
        tap(picker, video, false);
        activity.findViewById(R.id.left_button).performClick();
        // Type 2 is the type these tests read for videos.
        waitFor(() -> !PrivacyDbHelper.getInstance().getHiddenFilesByType(2).isEmpty());

        assertFalse(video.exists());
        assertEquals(0, media.count("video"));
        // The videos page must list the hidden copy, which exists at its own path.
        HiddenItemsFragment videos = items(activity, VideoListFragment.class);
        assertEquals(1, videos.gridView.getCount());
        File copy = new File(videos.items.get(0).mFilePath);
        assertTrue(copy.exists());

        // a long press selects it, the delete button removes it for good
        tap(videos, video, true);
        // With the video selected, the left button deletes the hidden copy; neither file remains,
        // and the row is dropped.
        activity.findViewById(R.id.left_button).performClick();
        idle();
        assertFalse(copy.exists());
        assertFalse(video.exists());
        assertEquals(0, videos.gridView.getCount());
        assertTrue(PrivacyDbHelper.getInstance().getHiddenFilesByType(2).isEmpty());
    }

    @Test
    public void twoVideosOfOneNameFromTwoFoldersKeepAHiddenCopyEach() throws Exception {
        // Both files are named clip.mp4 but sit in different folders; the test checks that their
        // hidden copies get distinct paths, so that one does not overwrite the other.
        File movie = media.addVideo("Movies/clip.mp4", 1000);
        File download = media.addVideo("Download/clip.mp4", 2000);
        PrivacyActivity activity = videoPicker();
        HiddenItemsFragment picker = items(activity, HiddenItemsFragment.class);
        tap(picker, movie, false);
        tap(picker, download, false);
        activity.findViewById(R.id.left_button).performClick();
        waitFor(() -> PrivacyDbHelper.getInstance().getHiddenFilesByType(2).size() == 2);

        List<HiddenBean> hidden = PrivacyDbHelper.getInstance().getHiddenFilesByType(2);
        assertNotEquals(hidden.get(0).mFilePath, hidden.get(1).mFilePath);
        assertTrue(new File(hidden.get(0).mFilePath).exists());
        assertTrue(new File(hidden.get(1).mFilePath).exists());
    }
}

