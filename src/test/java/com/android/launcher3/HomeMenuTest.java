/*
 * Drives the home screen under Robolectric: page swipes, the overview menu, adding, deleting and
 * choosing the home page, dragging icons to remove, uninstall or a folder, package broadcasts, and
 * the Tools and More folders. Each test installs apps, then start() builds a fresh Launcher after
 * destroying the previous one, so a second start() shows what was kept. Touch input goes through
 * the drag layer as synthetic MotionEvents. idle() advances the main looper one second after
 * steps, so animations and posted work finish.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.testing.LauncherExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    /**
     * The current launcher's controller, kept so start() can destroy it before building the next.
     */
    private ActivityController<Launcher> controller;

    /** Installs apps enough for the given number of home screen pages. */
    private static void install(int pages) {
        // Calculator and Music get app categories. The folder tests find Calculator in Tools and
        // Music in More.
        TestApps.install("com.example.calculator", "Calculator", Intent.CATEGORY_APP_CALCULATOR);
        TestApps.install("com.example.music", "Music", Intent.CATEGORY_APP_MUSIC);
        TestApps.install("com.example.maps", "Maps");
        // Sixteen extra apps for every page past the first: pages 2 installs App 0 to App 15, and
        // pages 1 installs none.
        for (int i = 0; i < (pages - 1) * 16; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
    }

    private Launcher start() {
        if (controller != null) {
            // Pauses, stops and destroys the previous activity, so only one launcher is alive at a
            // time.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View root(Launcher launcher) {
        return launcher.getWindow().getDecorView();
    }

    private static LauncherViewPager workspace(Launcher launcher) {
        return (LauncherViewPager) launcher.findViewById(R.id.workspace);
    }

    /** Opens the menu by the menu key. */
    private static View menu(Launcher launcher) {
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle();
        return launcher.findViewById(R.id.overview_panel);
    }

    /** A finger moves from the centre of view by dx, dy in 100 ms. */
    private static void swipe(Launcher launcher, View view, float dx, float dy) {
        Rect rect = new Rect();
        launcher.getDragLayer().getDescendantRect(view, rect);
        // Eleven events 10 ms apart: DOWN at step 0, MOVE at steps 1 to 9, UP at step 10. Each
        // step moves a tenth of dx, dy from the centre, so dx of -200 ends 200 px left.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action,
                    rect.exactCenterX() + dx * i / 10, rect.exactCenterY() + dy * i / 10, 0));
        }
        idle();
    }

    /** Long-presses an item and drops it on the centre of target. */
    private static void drag(Launcher launcher, View item, View target) {
        assertTrue(launcher.onLongClick(item));
        idle();
        drop(launcher, target);
    }

    private static void drop(Launcher launcher, View target) {
        Rect rect = new Rect();
        launcher.getDragLayer().getDescendantRect(target, rect);
        // A lone UP at the target's centre ends the drag that onLongClick began.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                rect.exactCenterX(), rect.exactCenterY(), 0));
    }

    @Test
    public void aSwipeThatStartsOnAnIconTurnsThePage() {
        install(2);
        Launcher launcher = start();
        // The swipe starts on the Tools folder icon, yet it must still turn to page 1.
        swipe(launcher, TestApps.icon(root(launcher), "Tools"), -200, 0);
        assertEquals(1, workspace(launcher).getCurrentItem());
    }

    @Test
    public void theMenuShowsItsEntriesAndSystemSettingsStart() {
        install(1);
        Launcher launcher = start();
        // A long press on the first cell layout opens the same overview panel as the menu key.
        TestApps.find(root(launcher), CellLayout.class).get(0).performLongClick();
        View menu = launcher.findViewById(R.id.overview_panel);
        assertEquals(Arrays.asList("System settings", "Launcher settings", "Widgets", "Wallpapers", "Transition", "Themes", "Add screen", "Delete screen",
                "Set as home screen"), TestApps.texts(menu));
        launcher.findViewById(R.id.menu_system_setting).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
        assertFalse(menu.isShown());
    }

    @Test
    public void anAddedScreenStaysAndAnEmptyOneIsDeleted() {
        install(1);
        Launcher launcher = start();
        // With one page, the delete entry is disabled. Adding a page moves to the new page at
        // index 1.
        assertFalse(menu(launcher).findViewById(R.id.menu_delete_screen).isEnabled());
        launcher.findViewById(R.id.menu_add_screen).performClick();
        assertEquals(1, workspace(launcher).getCurrentItem());

        // The added page survives the restart. Deleting the empty page 1 leaves one page, and
        // after another restart Maps is still found on it.
        launcher = start();
        assertEquals(2, workspace(launcher).getAdapter().getCount());
        workspace(launcher).setCurrentItem(1);
        menu(launcher).findViewById(R.id.menu_delete_screen).performClick();
        assertEquals(1, workspace(launcher).getAdapter().getCount());

        launcher = start();
        assertEquals(1, workspace(launcher).getAdapter().getCount());
        TestApps.icon(root(launcher), "Maps");
    }

    @Test
    public void theHomeScreenIsKeptAndTheHomeKeyTurnsToIt() {
        install(2);
        Launcher launcher = start();
        workspace(launcher).setCurrentItem(1);
        // Marks page 1 as home, which selects its default_screen_icon.
        menu(launcher).findViewById(R.id.menu_set_home_screen).performClick();
        assertTrue(launcher.findViewById(R.id.default_screen_icon).isSelected());

        launcher = start();
        assertEquals(1, workspace(launcher).getCurrentItem());
        workspace(launcher).setCurrentItem(0);
        // A home intent turns the pager back to the saved home page, index 1, not page 0.
        controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        assertEquals(1, workspace(launcher).getCurrentItem());
    }

    @Test
    public void deletingAScreenBeforeTheHomeScreenMovesItUp() {
        install(1);
        Launcher launcher = start();
        // Adds two pages, each add moving to the new page, and sets index 2 as home. Deleting
        // empty page 1 then leaves 2 pages, and after a restart home opens at index 1, one place
        // up.
        menu(launcher);
        launcher.findViewById(R.id.menu_add_screen).performClick();
        menu(launcher);
        launcher.findViewById(R.id.menu_add_screen).performClick();
        menu(launcher).findViewById(R.id.menu_set_home_screen).performClick();
        workspace(launcher).setCurrentItem(1);
        menu(launcher).findViewById(R.id.menu_delete_screen).performClick();

        launcher = start();
        assertEquals(2, workspace(launcher).getAdapter().getCount());
        assertEquals(1, workspace(launcher).getCurrentItem());
    }

    @Test
    public void anItemDroppedOnRemoveIsGoneAfterARestartButStaysInTheDrawer() {
        install(1);
        Launcher launcher = start();
        drag(launcher, TestApps.icon(root(launcher), "Maps"), launcher.findViewById(R.id.delete_target));
        // Removing takes the shortcut off the home screen only. After a restart the drawer still
        // lists the app.
        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));

        launcher = start();
        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));
        launcher.findViewById(R.id.all_apps_button).performClick();
        idle();
        assertTrue(TestApps.titles(launcher.findViewById(R.id.apps_view)).contains("Maps"));
    }

    @Test
    public void aFlungItemIsRemoved() {
        install(1);
        Launcher launcher = start();
        View maps = TestApps.icon(root(launcher), "Maps");
        launcher.onLongClick(maps);
        // Three events 10 ms apart move from y 400 up to 200 and end in UP. This quick upward
        // fling must remove the dragged item without a drop target and leave no animated view.
        for (int i = 0; i < 3; i++) {
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, i * 10,
                    i == 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, 400 - i * 100, 0));
        }
        idle();
        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));
        assertEquals(null, launcher.getDragLayer().getAnimatedView());

        launcher = start();
        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));
    }

    @Test
    public void uninstallIsOfferedForAppsOnly() {
        install(1);
        Launcher launcher = start();
        View uninstall = launcher.findViewById(R.id.uninstall_target);
        View tools = TestApps.icon(root(launcher), "Tools");
        launcher.onLongClick(tools);
        idle();
        // A folder gets no uninstall target. It is dropped back on itself before the next drag.
        assertFalse(uninstall.isShown());
        drop(launcher, tools);

        drag(launcher, TestApps.icon(root(launcher), "Maps"), uninstall);
        // Dropping an app on uninstall starts ACTION_DELETE for its package, but the icon stays
        // until the package is really removed.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:com.example.maps", intent.getDataString());
        TestApps.icon(root(launcher), "Maps");
    }

    /** The system says that a package changed, as it does after an install or an uninstall. */
    private static void packageChanged(String action, String packageName, boolean replacing) {
        // Sends the package as a package: URI with EXTRA_REPLACING, the form the system uses.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null))
                .putExtra(Intent.EXTRA_REPLACING, replacing));
        idle();
    }

    /**
     * Opens Tools and collects its titles, swipes the folder pager to the next folder and adds its
     * titles, then closes with back.
     */
    private static List<String> toolsAndMore(Launcher launcher) {
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        List<String> titles = TestApps.titles(folders.getCurrentFolder());
        swipe(launcher, folders.getPager(), -200, 0);
        titles.addAll(TestApps.titles(folders.getCurrentFolder()));
        launcher.onBackPressed();
        return titles;
    }

    @Test
    public void uninstalledAppsLeaveTheHomeScreenAndFoldersAndAnInstalledOneIsInTheDrawer() {
        install(1);
        Launcher launcher = start();
        drag(launcher, TestApps.icon(root(launcher), "Maps"), launcher.findViewById(R.id.uninstall_target));
        // Maps and Calculator leave the package manager before their broadcasts. Music's removal
        // is flagged as replacing, and it stays in place.
        for (String app : new String[]{"com.example.maps", "com.example.calculator"}) {
            ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            packages.removeActivity(new ComponentName(app, app + ".Main"));
            packages.removePackage(app);
            packageChanged(Intent.ACTION_PACKAGE_REMOVED, app, false);
        }
        packageChanged(Intent.ACTION_PACKAGE_REMOVED, "com.example.music", true);
        TestApps.install("com.example.quill", "Quill");
        packageChanged(Intent.ACTION_PACKAGE_ADDED, "com.example.quill", false);

        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));
        // Tools loses Calculator and keeps only its Add apps entry, while More still holds Music.
        assertEquals(Arrays.asList("Add apps", "Music", "Add apps"), toolsAndMore(launcher));
        launcher.findViewById(R.id.all_apps_button).performClick();
        idle();
        List<String> drawer = TestApps.titles(launcher.findViewById(R.id.apps_view));
        assertTrue(drawer.containsAll(Arrays.asList("Quill", "Music")));
        assertFalse(drawer.contains("Maps") || drawer.contains("Calculator"));

        // After a restart, the saved home screen and folders match what the broadcasts left.
        launcher = start();
        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));
        assertEquals(Arrays.asList("Add apps", "Music", "Add apps"), toolsAndMore(launcher));
    }

    @Test
    public void anAppDroppedOnAFolderJoinsIt() {
        install(1);
        Launcher launcher = start();
        // Maps dropped on Tools leaves the page and joins after Calculator, ahead of the Add apps
        // entry.
        drag(launcher, TestApps.icon(root(launcher), "Maps"), TestApps.icon(root(launcher), "Tools"));
        assertFalse(TestApps.titles(root(launcher)).contains("Maps"));

        launcher = start();
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        assertEquals(Arrays.asList("Calculator", "Maps", "Add apps"), TestApps.titles(folders.getCurrentFolder()));
    }

    @Test
    public void theOpenFolderPagesToTheSecondFolder() {
        install(1);
        Launcher launcher = start();
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        swipe(launcher, folders.getPager(), -200, 0);
        // A left swipe on the pager moves from Tools to the second folder, More.
        assertEquals("More", folders.getCurrentFolder().getInfo().title);
        assertEquals(Arrays.asList("Music", "Add apps"), TestApps.titles(folders.getCurrentFolder()));
    }

    @Test
    public void theLauncherExtensionStarts() {
        install(1);
        // LauncherExtension, built like Launcher, must show the workspace with the Tools folder.
        Launcher launcher = Robolectric.buildActivity(LauncherExtension.class).setup().get();
        TestApps.icon(root(launcher), "Tools");
    }
}
