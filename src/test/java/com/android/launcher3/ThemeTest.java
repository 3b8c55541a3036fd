/*
 * Robolectric tests that drive the launcher's theme handling through its real screens and
 * broadcasts, then check rendered icon pixels, the system wallpaper and the stored theme, font and
 * wallpaper choices. Each test starts from freshProcess, which clears the ThemeManager and
 * WallpaperDao singletons and installs two launchable apps. restart repeats that, reinitializes
 * LauncherAppState and builds a new Launcher, so the assertions after it check what was loaded
 * again. installPlugin fakes a theme package whose Resources serve the given XML and a font as raw
 * resources, and broadcast sends the apply-theme intent and drains the main looper before the test
 * asserts anything.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.support.wizard.GettingStart;
import com.android.launcher3.theme.ui.activity.DownloadedThemeDetailActivity;
import com.android.launcher3.theme.ui.activity.LocalPersonalizationActivity;
import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.database.WallpaperDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Native graphics makes eraseColor, compress and getPixel operate on real pixels, which every
 * colour assertion here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperShadow.class)
public class ThemeTest {

    /**
     * Expected centre colours of the Browser icon: BROWSER under the default theme, EMAIL once a
     * plugin maps the browser component to theme_icon_email.
     */
    private static final int BROWSER = Color.rgb(230, 120, 30);
    private static final int EMAIL = Color.rgb(200, 40, 60);
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() throws Exception {
        // The private static instance field is cleared by reflection, so the next getInstance call
        // builds a new manager instead of reusing the previous test's.
        Field instance = ThemeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        WallpaperDao.instance = null;
        // Browser carries the browser category and Notes carries none, and the default-theme test
        // expects only Browser to get the BROWSER colour.
        TestApps.install("com.example.browser", "Browser", Intent.CATEGORY_APP_BROWSER);
        TestApps.install("com.example.notes", "Notes");
    }

    private Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Drains work posted to the main thread during setup, so icons are bound before any test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private Launcher restart() throws Exception {
        // Singletons are cleared before init and start, so both of them recreate the state instead
        // of reusing it.
        freshProcess();
        LauncherAppState.init(app);
        return start();
    }

    /** The colour in the middle of an icon, and whether its corner is cut away by the template. */
    private static int[] icon(Launcher launcher, String title) {
        // Index 1 of getCompoundDrawables is the top drawable, and the cast fails if that drawable
        // is not a bitmap.
        Bitmap bitmap = ((BitmapDrawable) TestApps.icon(launcher.getWindow().getDecorView(), title)
                .getCompoundDrawables()[1]).getBitmap();
        // Returns {centre ARGB, alpha of pixel (0,0)}; for a 96x96 bitmap the centre is (48,48),
        // and an alpha of 0 means the corner is transparent.
        return new int[]{bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2),
                Color.alpha(bitmap.getPixel(0, 0))};
    }

    /** A plugin package whose raw "config" is the given XML and whose raw "font" is a font file. */
    private void installPlugin(String packageName, String config) throws Exception {
        TestApps.install(packageName, packageName);
        Resources own = app.getResources();
        // Uses the system font file when it exists, otherwise an empty array, so the "font"
        // resource then yields an empty stream.
        byte[] font = Files.exists(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"))
                ? Files.readAllBytes(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")) : new byte[0];
        // Registered per package name so the package manager returns these Resources when code
        // asks for the plugin's resources.
        ShadowPackageManager.resources.put(packageName, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                if ("raw".equals(type)) {
                    // Raw "config" maps to id 1, "font" to 2 and any other raw name to 0.
                    return "config".equals(name) ? 1 : "font".equals(name) ? 2 : 0;
                }
                // Other types are looked up in the test app's own package, so names like
                // theme_icon_email or default_wallpaper resolve to its resources.
                return super.getIdentifier(name, type, app.getPackageName());
            }

            @Override
            public InputStream openRawResource(int id) {
                // Any id other than 1, including 0, gets the font bytes.
                return new ByteArrayInputStream(id == 1 ? config.getBytes(StandardCharsets.UTF_8) : font);
            }
        });
    }

    private void broadcast(String packageName, int type) {
        // The tests send theme_type 0 to apply a theme and 1 to apply a font.
        app.sendBroadcast(new Intent("com.android.launcher3.action.APPLY_THEME")
                .putExtra("theme_plugin_package_name", packageName).putExtra("theme_type", type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultThemeDrawsTheHomeScreenAlsoAfterARestart() throws Exception {
        Launcher launcher = start();
        assertEquals(BROWSER, icon(launcher, "Browser")[0]);
        assertEquals(0, icon(launcher, "Browser")[1]);
        assertNotEquals(BROWSER, icon(launcher, "Notes")[0]);
        assertEquals(0, icon(launcher, "Notes")[1]);

        launcher = restart();
        assertEquals(BROWSER, icon(launcher, "Browser")[0]);
        assertEquals(0, icon(launcher, "Notes")[1]);
    }

    @Test
    public void theWizardsCurrentKeepsTheDeviceWallpaperAndAThemeChosenInTheChooserSetsItsOwn() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        // A 40x20 blue bitmap, read back at (0,0), tells whether the device wallpaper was
        // replaced.
        Bitmap own = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        own.eraseColor(Color.BLUE);
        wallpapers.setBitmap(own);
        installPlugin("com.nordetix.launcher.theme.red", "<theme><wallpaper resource=\"default_wallpaper\"/></theme>");
        Launcher launcher = start();
        // The launcher starts the wizard on its first run, and that started intent builds the
        // wizard activity.
        GettingStart wizard = Robolectric.buildActivity(GettingStart.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
        wizard.findViewById(R.id.next_button).performClick();
        wizard.findViewById(R.id.option_2).performClick();
        assertEquals(Color.BLUE, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        LocalPersonalizationActivity chooser = Robolectric.buildActivity(LocalPersonalizationActivity.class).setup().get();
        RecyclerView themes = (RecyclerView) chooser.findViewById(R.id.theme_recycler_view);
        // Waits until the chooser lists two themes, then long-clicks the second.
        WeatherTest.waitFor(() -> themes.getChildCount() == 2);
        themes.getChildAt(1).performLongClick();
        // The long click starts the detail screen for a result, and its intent builds the preview.
        DownloadedThemeDetailActivity preview = Robolectric.buildActivity(DownloadedThemeDetailActivity.class,
                shadowOf(chooser).getNextStartedActivityForResult().intent).setup().get();
        preview.findViewById(R.id.applyButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.nordetix.launcher.theme.red", ThemeManager.getInstance().getCurrentTheme().getTitle());
        // The applied plugin declares a wallpaper, so the system bitmap must no longer be blue.
        assertNotEquals(Color.BLUE, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
    }

    @Test
    public void pluginBroadcastAppliesAnInstalledThemeOnly() throws Exception {
        Launcher launcher = start();
        broadcast("com.nordetix.launcher.theme.absent", 0);
        // With the package missing, the current theme stays the app's own, titled with its package
        // name.
        assertEquals(app.getPackageName(), ThemeManager.getInstance().getCurrentTheme().getTitle());

        installPlugin("com.nordetix.launcher.theme.red", "<theme><icon componentName=\"browser\""
                + " resource=\"theme_icon_email\"/><iconTemplate resource=\"theme_icon_template\"/></theme>");
        broadcast("com.nordetix.launcher.theme.red", 0);
        assertEquals("com.nordetix.launcher.theme.red", ThemeManager.getInstance().getCurrentTheme().getTitle());
        assertEquals(EMAIL, icon(launcher, "Browser")[0]);

        launcher = restart();
        assertEquals(EMAIL, icon(launcher, "Browser")[0]);
    }

    @Test
    public void fontChoiceIsKeptAndDefaultClearsIt() throws Exception {
        start();
        installPlugin("com.nordetix.launcher.font.sans", "<theme><font resource=\"font\"/></theme>");
        broadcast("com.nordetix.launcher.font.sans", 1);

        restart();
        assertEquals("com.nordetix.launcher.font.sans", ThemeManager.getInstance().getCurrentFont().getPackageName2());

        // Passing null resets to the default font, which must still be unset after a restart.
        ThemeManager.getInstance().setFont(null);
        restart();
        assertNull(ThemeManager.getInstance().getCurrentFont());
    }

    @Test
    public void wallpapersTabListsSavedWallpapersAndDropsMissingFiles() throws Exception {
        WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888));
        start();
        File file = new File(app.getFilesDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4x4 JPEG for id 1, while id 2 points to gone.jpg, which is never
            // written.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        save(1, file.getPath());
        save(2, new File(app.getFilesDir(), "gone.jpg").getPath());

        LocalPersonalizationActivity chooser = Robolectric.buildActivity(LocalPersonalizationActivity.class).setup().get();
        ((ViewPager) chooser.findViewById(R.id.vp_slippingtab)).setCurrentItem(1);
        RecyclerView grid = (RecyclerView) chooser.findViewById(R.id.recyclerview);
        WeatherTest.waitFor(() -> grid.getAdapter() != null);
        // The grid shows two items while the store keeps only id 1, so the entry with the missing
        // file has been deleted.
        assertEquals(2, grid.getAdapter().getItemCount());
        List<WallpaperBean> kept = WallpaperDao.getInstance().getAllWallpapers();
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getId());
    }

    private static void save(long id, String path) {
        WallpaperBean bean = new WallpaperBean();
        bean.setId(id);
        bean.setFileUrl(path);
        WallpaperDao.getInstance().save(bean);
    }
}
