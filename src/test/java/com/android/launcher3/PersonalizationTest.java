/*
 * Exercises the personalization screens reached from the home menu's Wallpapers entry: the
 * wallpaper grid, a theme list, cropping, saving and setting a wallpaper, and theme downloads
 * through DownloadThemeService and DownloadThemeDao. Before each test a StandInServer starts and
 * its URL is stored as the theme_base_url preference. The active network is faked as connected
 * Wi-Fi and external storage as mounted, and the server stops after each test. Background loading
 * is awaited with WeatherTest.waitFor or TestApps.awaitThreads, and main-looper work runs by
 * idling the looper. Downloaded files are compared with the bytes of a stub file.
 */
package com.android.launcher3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.launcher3.theme.ui.ThemeCatalog;
import com.android.launcher3.theme.ui.activity.LocalPersonalizationActivity;
import com.android.launcher3.theme.ui.activity.PersonalizationActivity;
import com.android.launcher3.theme.ui.activity.ThemeDetailActivity;
import com.android.launcher3.theme.ui.activity.WallpaperDetailActivity;
import com.android.launcher3.theme.ui.bean.ThemeBean;
import com.android.launcher3.theme.ui.chooser.ThemeListFragment;
import com.android.launcher3.theme.ui.database.WallpaperDao;
import com.android.launcher3.theme.ui.download.DownloadTheme;
import com.android.launcher3.theme.ui.download.DownloadThemeDao;
import com.android.launcher3.theme.ui.download.DownloadThemeService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;
import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalizationTest {

    /**
     * Bytes of a stub file, read from a path relative to the working directory; download results
     * must match them byte for byte.
     */
    private static final byte[] THEME_FILE = read("stubs/standin/personalization/theme_download.bin");
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // The server's URL replaces the theme base URL, so requests built from that preference go
        // to it; commit() writes the value before the hub is opened.
        server = new StandInServer(0);
        LauncherPrefs.getInstance().edit().putString("theme_base_url", server.url()).commit();
        // Each test starts on connected Wi-Fi; a test that needs another network calls network()
        // again before acting.
        network(ConnectivityManager.TYPE_WIFI, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private void network(int type, boolean connected) {
        // Replaces the active network with one of the given type; connected sets both the detailed
        // state and the connected flag, while the network is always reported as available.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    private static byte[] read(String path) {
        // Checked I/O exceptions are wrapped, so the method can initialise a static field and be
        // called inside assertions.
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The hub, as the home menu's Wallpapers entry opens it. */
    private PersonalizationActivity openHub() {
        // The hub is reached as a user would reach it, by the menu key and then the Wallpapers
        // entry; the intent the Launcher started is used to build PersonalizationActivity.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_wallpaper).performClick();
        return Robolectric.buildActivity(PersonalizationActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
    }

    /** The wallpaper tab's grid, once its first page of wallpapers shows with their previews. */
    private static RecyclerView wallpaperGrid(PersonalizationActivity hub) throws Exception {
        View root = hub.getWindow().getDecorView();
        // Waits for exactly one RecyclerView with more than one child and for the first preview
        // image to have a drawable, so the tests see loaded thumbnails.
        WeatherTest.waitFor(() -> TestApps.find(root, RecyclerView.class).size() == 1
                && TestApps.find(root, RecyclerView.class).get(0).getChildCount() > 1
                && ((ImageView) root.findViewById(R.id.image1)).getDrawable() != null);
        return TestApps.find(root, RecyclerView.class).get(0);
    }

    @Test
    public void wallpaperEntryOpensTheHubOnTheWallpaperTabWithItsList() throws Exception {
        PersonalizationActivity hub = openHub();
        // The hub opens on tab index 1.
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_slippingtab)).getCurrentItem());
        RecyclerView grid = wallpaperGrid(hub);
        // 9 wallpapers in rows of 3, and the loading row.
        assertEquals(4, grid.getAdapter().getItemCount());
        // btn_select must start LocalPersonalizationActivity for a result, not with a plain start.
        hub.findViewById(R.id.btn_select).performClick();
        assertEquals(LocalPersonalizationActivity.class.getName(),
                shadowOf(hub).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** A theme list's count agrees with its adapter's while its first page loads, and counts that page once handed over. */
    @Test
    public void aThemeListAgreesWithItsAdapterWhileItsFirstPageLoads() throws Exception {
        PersonalizationActivity hub = openHub();
        ThemeListFragment themes = new ThemeListFragment();
        // commitNow attaches the fragment at once, so its loading starts before the wait below.
        hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, themes).commitNow();
        // Once the LoadThread threads are done, the loaded page may still wait on the main looper,
        // yet the list and adapter counts must already agree.
        TestApps.awaitThreads("LoadThread");
        ListView list = (ListView) themes.getView().findViewById(R.id.list);
        assertEquals(list.getAdapter().getCount(), list.getCount());
        // Idling delivers the handed-over page.
        shadowOf(Looper.getMainLooper()).idle();
        // A row of the 2 themes, and the footer.
        assertEquals(2, list.getCount());
    }

    /** A tap on the first wallpaper of the hub opens its screen, shown once the image has loaded. */
    private static WallpaperDetailActivity wallpaperDetail(PersonalizationActivity hub) throws Exception {
        // The first cell of the first grid row is tapped, and the detail activity is built from
        // the intent started for a result.
        wallpaperGrid(hub).getChildAt(0).findViewById(R.id.container1).performClick();
        Intent request = shadowOf(hub).getNextStartedActivityForResult().intent;
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class, request).setup().get();
        PhotoView photo = (PhotoView) detail.findViewById(R.id.pv_wallpaper);
        // Both a photo drawable and a hidden loading view are required, so loading has finished.
        WeatherTest.waitFor(() -> photo.getDrawable() != null && !detail.findViewById(R.id.loading_view).isShown());
        return detail;
    }

    @Test
    public void croppedCentresTheWallpaperAndItStaysAfterTheLayoutPass() throws Exception {
        WallpaperDetailActivity detail = wallpaperDetail(openHub());
        PhotoView photo = (PhotoView) detail.findViewById(R.id.pv_wallpaper);
        detail.findViewById(R.id.tv_cropped).performClick();
        // 100 ms lets the cropped layout settle before the display rect is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A negative left edge means the image is wider than the view, and equal overflow on both
        // sides centres it: for a 400 px view and a 600 px image, left is -100 and right is 500,
        // and 400 - 500 = -100, within 1 px.
        assertTrue(photo.getDisplayRect().left < 0);
        assertEquals(photo.getWidth() - photo.getDisplayRect().right, photo.getDisplayRect().left, 1);
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp", shadows = WallpaperShadow.class)
    public void onATallScreenAWallpaperWiderThanItsRatioIsCroppedAndSet() throws Exception {
        WallpaperDetailActivity detail = wallpaperDetail(openHub());
        detail.findViewById(R.id.btn_set_wallpaper).performClick();
        // The hidden loading view marks the end of setting the wallpaper; the success toast text
        // is checked afterwards.
        WeatherTest.waitFor(() -> !detail.findViewById(R.id.loading_view).isShown());
        assertEquals(app.getString(R.string.wallpaper_set_succeed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void aWallpaperIsSavedShownInTheLocalChooserAndSet() throws Exception {
        PersonalizationActivity hub = openHub();
        WallpaperDetailActivity detail = wallpaperDetail(hub);
        View loading = detail.findViewById(R.id.loading_view);

        // Saving and setting each end when the loading view hides, and each is checked by its own
        // toast text.
        detail.findViewById(R.id.btn_save_wallpaper).performClick();
        WeatherTest.waitFor(() -> !loading.isShown());
        assertEquals(app.getString(R.string.wallpaper_save_succeed), ShadowToast.getTextOfLatestToast());
        // The first stored wallpaper record must point at a non-empty file.
        assertTrue(new File(WallpaperDao.getInstance().getAllWallpapers().get(0).getFileUrl()).length() > 0);
        // The system wallpaper bitmap is captured before setting and must be a different object
        // afterwards.
        Bitmap themeWallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        detail.findViewById(R.id.btn_set_wallpaper).performClick();
        WeatherTest.waitFor(() -> !loading.isShown());
        assertEquals(app.getString(R.string.wallpaper_set_succeed), ShadowToast.getTextOfLatestToast());
        assertNotSame(themeWallpaper, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Back on the hub, the result closes it.
        detail.onBackPressed();
        // Robolectric does not deliver activity results by itself, so the detail's result code and
        // intent are passed to the hub by hand; the hub must then finish.
        shadowOf(hub).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        assertTrue(hub.isFinishing());

        // A new local chooser is switched to tab 1, whose list is checked once it has an adapter.
        LocalPersonalizationActivity chooser = Robolectric.buildActivity(LocalPersonalizationActivity.class).setup().get();
        ((ViewPager) chooser.findViewById(R.id.vp_slippingtab)).setCurrentItem(1);
        RecyclerView saved = (RecyclerView) chooser.findViewById(R.id.recyclerview);
        WeatherTest.waitFor(() -> saved.getAdapter() != null);
        // The default wallpaper and the saved one.
        assertEquals(2, saved.getAdapter().getItemCount());
    }

    /** A theme of the catalog, as the theme tab lists it. */
    private static ThemeBean theme(int id) {
        // Ids are 1-based: id 1 takes index 0 of each ThemeCatalog array, so an id above the
        // catalog size throws.
        ThemeBean bean = new ThemeBean();
        bean.setId(id);
        bean.setName(ThemeCatalog.themeNames[id - 1]);
        bean.setPackageName(ThemeCatalog.themePackages[id - 1]);
        bean.setDownloadUrl(ThemeCatalog.url(ThemeCatalog.themeDownloadUrls[id - 1]));
        return bean;
    }

    /** The card of the theme tab's theme at index, once the list shows. */
    private static View themeCard(PersonalizationActivity hub, int index) throws Exception {
        View root = hub.getWindow().getDecorView();
        List<View> cards = new ArrayList<>();
        // The list is cleared on each attempt so repeated checks don't pile up duplicates; a card
        // is the parent of each ImageView with id preview, and the wait ends at one card per
        // catalog theme.
        WeatherTest.waitFor(() -> {
            cards.clear();
            for (ImageView preview : TestApps.find(root, ImageView.class)) {
                if (preview.getId() == R.id.preview) {
                    cards.add((View) preview.getParent());
                }
            }
            return cards.size() == ThemeCatalog.themeCount;
        });
        // The index follows the order in which TestApps.find returns the previews.
        return cards.get(index);
    }

    /** A tap on the card opens the theme's details; a tap on Download. */
    private static void tapDownload(PersonalizationActivity hub, View card) {
        // The detail is built from the intent the card click started for a result; idling lets it
        // settle before Download is tapped.
        card.performClick();
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                shadowOf(hub).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_download).performClick();
    }

    /** Download is tapped on the theme's details; the service it asks for, run. */
    private DownloadTheme download(PersonalizationActivity hub, View card) throws Exception {
        tapDownload(hub, card);
        // Robolectric does not run a started service, so the service is built from the captured
        // intent and its start command is called with flags 0 and start id 1.
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadThemeService.class, start).create().startCommand(0, 1);
        // The card's tag is its ThemeBean; the wait ends when the DAO reports status 6 for that
        // id, and the finished record is then read back.
        long id = ((ThemeBean) card.getTag()).getId();
        WeatherTest.waitFor(() -> DownloadThemeDao.getStatus(app, id) == 6);
        return DownloadThemeDao.queryTheme(app, id);
    }

    @Test
    public void themeDownloadCompletesThroughTheProvider() throws Exception {
        PersonalizationActivity hub = openHub();
        DownloadTheme done = download(hub, themeCard(hub, 0));
        // The total size and the file contents must both match the stub file.
        assertEquals(THEME_FILE.length, done.getTotalSize());
        assertArrayEquals(THEME_FILE, read(done.getFilePath()));
    }

    @Test
    public void onAMobileNetworkDownloadAsksFirstAndItsConfirmStartsTheService() throws Exception {
        // On a connected mobile network the tap asks first: no service starts until the dialog's
        // positive button is pressed and the main looper idles.
        network(ConnectivityManager.TYPE_MOBILE, true);
        PersonalizationActivity hub = openHub();
        tapDownload(hub, themeCard(hub, 0));
        assertNull(shadowOf(app).getNextStartedService());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadThemeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void secondRequestResumesFromTheBytesOnDisk() throws Exception {
        // An earlier download of the second theme stopped after 20000 bytes (kept here as zeros,
        // so that a download from the start would show).
        PersonalizationActivity hub = openHub();
        View card = themeCard(hub, 1);
        // The stopped record is inserted first, then given its path, sizes and status 3 through
        // saveProgress.
        DownloadTheme stopped = new DownloadTheme((ThemeBean) card.getTag());
        File file = DownloadThemeDao.getThemeFile(stopped);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[20000]);
        }
        DownloadThemeDao.insertTheme(app, stopped);
        stopped.setFilePath(file.getAbsolutePath());
        stopped.setCurrentSize(20000);
        stopped.setTotalSize(THEME_FILE.length);
        stopped.setStatus(3);
        DownloadThemeDao.saveProgress(app, stopped);

        // A resumed download keeps the 20000 zero bytes on disk and writes the rest after them, so
        // only the bytes from offset 20000 on equal the stub file.
        byte[] expected = THEME_FILE.clone();
        Arrays.fill(expected, 0, 20000, (byte) 0);
        assertArrayEquals(expected, read(download(hub, card).getFilePath()));
    }

    @Test
    public void noNetworkShowsTheNoNetToast() throws Exception {
        // With Wi-Fi disconnected, requestDownload shows the no_net toast once the main looper
        // idles, and starts no service.
        network(ConnectivityManager.TYPE_WIFI, false);
        DownloadThemeDao.requestDownload(app, theme(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRunningDownloadIsNotStartedTwice() throws Exception {
        // A record for theme 1 with status 5 is already stored, so a new request for the same
        // theme must start no service.
        DownloadTheme running = new DownloadTheme(theme(1));
        running.setStatus(5);
        DownloadThemeDao.insertTheme(app, running);
        DownloadThemeDao.requestDownload(app, theme(1));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
