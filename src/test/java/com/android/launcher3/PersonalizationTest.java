package com.android.launcher3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.android.launcher3.theme.ui.ThemeCatalog;
import com.android.launcher3.theme.ui.activity.ThemeDetailActivity;
import com.android.launcher3.theme.ui.bean.ThemeBean;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalizationTest {

    private static final byte[] THEME_FILE = read("stubs/standin/personalization/theme_download.bin");
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        server = new StandInServer(0);
        LauncherPrefs.getInstance().edit().putString("theme_base_url", server.url()).commit();
        network(ConnectivityManager.TYPE_WIFI, true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
    }

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The first theme of the hub's list, as the theme tab builds it. */
    private static ThemeBean theme(int id) {
        ThemeBean bean = new ThemeBean();
        bean.setId(id);
        bean.setName(ThemeCatalog.themeNames[id - 1]);
        bean.setPackageName(ThemeCatalog.themePackages[id - 1]);
        bean.setDownloadUrl(ThemeCatalog.url(ThemeCatalog.themeDownloadUrls[id - 1]));
        bean.setScreenShoot(Arrays.asList(ThemeCatalog.url(ThemeCatalog.themePreviewUrls[id - 1])));
        bean.setPreviewUrl(bean.getScreenShoot().get(0));
        return bean;
    }

    /** The theme's details; a tap on Download; the service the tap asks for, run. */
    private DownloadTheme download(ThemeBean bean) throws Exception {
        ThemeDetailActivity detail = Robolectric.buildActivity(ThemeDetailActivity.class,
                new Intent(app, ThemeDetailActivity.class).putExtra("bean", bean)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_download).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadThemeService.class, start).create().startCommand(0, 1);
        WeatherTest.waitFor(() -> DownloadThemeDao.getStatus(app, bean.getId()) == 6);
        return DownloadThemeDao.queryTheme(app, bean.getId());
    }

    @Test
    public void themeDownloadCompletesThroughTheProvider() throws Exception {
        DownloadTheme done = download(theme(1));
        assertEquals(THEME_FILE.length, done.getTotalSize());
        assertArrayEquals(THEME_FILE, read(done.getFilePath()));
    }

    @Test
    public void secondRequestResumesFromTheBytesOnDisk() throws Exception {
        // An earlier download of theme 2 stopped after 20000 bytes (kept here as zeros, so that
        // a download from the start would show).
        ThemeBean bean = theme(2);
        DownloadTheme stopped = new DownloadTheme(bean);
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

        byte[] expected = THEME_FILE.clone();
        Arrays.fill(expected, 0, 20000, (byte) 0);
        assertArrayEquals(expected, read(download(bean).getFilePath()));
    }

    @Test
    public void noNetworkShowsTheNoNetToast() throws Exception {
        network(ConnectivityManager.TYPE_WIFI, false);
        DownloadThemeDao.requestDownload(app, theme(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRunningDownloadIsNotStartedTwice() throws Exception {
        DownloadTheme running = new DownloadTheme(theme(1));
        running.setStatus(5);
        DownloadThemeDao.insertTheme(app, running);
        DownloadThemeDao.requestDownload(app, theme(1));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
