/*
 * Drives the Launcher home screen under Robolectric and checks several behaviours: the default
 * layout, drag and drop on the workspace and inside a folder, folder opening and renaming, key
 * focus, and adding apps to a folder. Five apps are installed before each test. Each test starts
 * the Launcher through start(). Calling start() again tears down the running activity and builds a
 * new one, which stands for a restart, so any change must come back from what the Launcher stored.
 * Icons are found by title through TestApps. Positions are read from each icon's CellLayout layout
 * params as [cellX, cellY].
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The Launcher activity now running; start() destroys it before building the next one, so only
     * one Launcher is alive at a time.
     */
    private ActivityController<Launcher> controller;
    /**
     * Component returned when the calculator app is installed; the folder test compares the
     * started intent against it.
     */
    private ComponentName calculator;

    @Before
    public void installApps() {
        // Three apps carry an app category and two do not; the tests below expect Calculator and
        // Calendar in the Tools folder and Mail at cell [3, 3].
        calculator = TestApps.install("com.example.calculator", "Calculator", Intent.CATEGORY_APP_CALCULATOR);
        TestApps.install("com.example.calendar", "Calendar", Intent.CATEGORY_APP_CALENDAR);
        TestApps.install("com.example.mail", "Mail", Intent.CATEGORY_APP_EMAIL);
        TestApps.install("com.example.maps", "Maps");
        TestApps.install("com.example.music", "Music");
    }

    /**
     * Returns a freshly set-up Launcher: setup() runs create, start and resume, and idling the
     * main looper then runs the work those steps posted, so the workspace is filled before the
     * caller looks for icons.
     */
    private Launcher start() {
        if (controller != null) {
            // Pausing, stopping and destroying the previous activity in order lets a second call
            // act as a restart rather than a second Launcher beside the first.
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View root(Launcher launcher) {
        return launcher.getWindow().getDecorView();
    }

    private static void idle() {
        // Unlike idling the looper alone, this advances the clock by one second, so tasks posted
        // with a delay after a click also run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Drags the icon to the centre of cell x, y of its page. */
    private static void drag(Launcher launcher, View icon, int x, int y) {
        // The icon's grandparent is taken as the CellLayout of its page; the cast fails if the
        // icon sits at another depth.
        CellLayout page = (CellLayout) icon.getParent().getParent();
        Rect rect = new Rect();
        // Offset of the page inside the drag layer, because the touch below is dispatched to the
        // drag layer in its own coordinates.
        launcher.getDragLayer().getDescendantRect(page, rect);
        // Cells are taken as equal in size: the page's width and height are split evenly by its
        // column and row counts.
        float cellWidth = page.getWidth() / (float) page.getCountX();
        float cellHeight = page.getHeight() / (float) page.getCountY();
        // The long click must report that it started the drag; a single ACTION_UP at the target
        // then ends it, with no DOWN or MOVE events.
        assertTrue(launcher.onLongClick(icon));
        // Cell centre: for a page 400 wide at left 20 with 4 columns, cellWidth is 100, and x = 2
        // gives 20 + 100 * 2.5 = 270.
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                rect.left + cellWidth * (x + 0.5f), rect.top + cellHeight * (y + 0.5f), 0));
    }

    private static int[] cellOf(View icon) {
        // Reads the cell from the layout params, not from the view's pixel position, so it shows
        // where the layout placed the item.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
        return new int[]{lp.cellX, lp.cellY};
    }

    @Test
    public void firstRunShowsTheDefaultLayoutWithAFolder() {
        Launcher launcher = start();
        // Tools must be a folder icon, and Calculator is absent from the page titles because the
        // folder holds it, as the folder test below lists.
        assertTrue(TestApps.icon(root(launcher), "Tools") instanceof FolderIcon);
        assertEquals("[3, 3]", Arrays.toString(cellOf(TestApps.icon(root(launcher), "Mail"))));
        assertFalse(TestApps.titles(root(launcher)).contains("Calculator"));
    }

    @Test
    public void aMovedItemStaysAfterARestart() {
        Launcher launcher = start();
        // Maps is moved to cell [2, 2]; the second start() builds a new Launcher, so the repeated
        // check shows the move was stored.
        drag(launcher, TestApps.icon(root(launcher), "Maps"), 2, 2);
        assertEquals("[2, 2]", Arrays.toString(cellOf(TestApps.icon(root(launcher), "Maps"))));

        launcher = start();
        assertEquals("[2, 2]", Arrays.toString(cellOf(TestApps.icon(root(launcher), "Maps"))));
    }

    @Test
    public void aDropOnAnOccupiedCellLeavesTheItemInPlace() {
        Launcher launcher = start();
        int[] before = cellOf(TestApps.icon(root(launcher), "Maps"));
        // Cell [3, 3] holds Mail, so this drop lands on an occupied cell: Maps must keep its old
        // cell, Mail must stay put, and Maps must be visible again after the drag.
        drag(launcher, TestApps.icon(root(launcher), "Maps"), 3, 3);
        assertEquals(Arrays.toString(before), Arrays.toString(cellOf(TestApps.icon(root(launcher), "Maps"))));
        assertEquals("[3, 3]", Arrays.toString(cellOf(TestApps.icon(root(launcher), "Mail"))));
        assertEquals(View.VISIBLE, TestApps.icon(root(launcher), "Maps").getVisibility());
    }

    @Test
    public void aFolderOpensRenamesAndCloses() {
        Launcher launcher = start();
        // The container is looked up once, so the same view can be checked for open state, listed
        // titles and, after back, visibility.
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        assertTrue(folders.isOpen());
        // The folder lists its apps followed by the Add apps entry.
        assertEquals(Arrays.asList("Calculator", "Calendar", "Add apps"), TestApps.titles(folders));

        TestApps.icon(folders, "Calculator").performClick();
        // A tap on a folder item starts that app's activity.
        assertEquals(calculator, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A tap on the page indicator shows the title editor; DONE commits the name Work.
        tapCentre(launcher.findViewById(R.id.folder_page_indicator));
        EditText title = (EditText) launcher.findViewById(R.id.folderTitle);
        assertTrue(title.isShown());
        title.setText("Work");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A second edit is ended with the back key before the IME; the editor hides, and the
        // checks below expect Games, so this path keeps the typed name too.
        tapCentre(launcher.findViewById(R.id.folder_page_indicator));
        title.setText("Games");
        title.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(title.isShown());
        // Back closes the folder; idle() lets the close finish before its visibility is checked.
        launcher.onBackPressed();
        idle();
        assertEquals(View.GONE, folders.getVisibility());
        // The return value is unused: looking the icon up by the title Games, here and again after
        // the restart, is the whole check.
        TestApps.icon(root(launcher), "Games");

        launcher = start();
        TestApps.icon(root(launcher), "Games");
    }

    private static void tapCentre(View view) {
        // A DOWN and an UP at the same centre point, with no delay between them, form the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void anAppMovedInAFolderKeepsItsPlace() {
        Launcher launcher = start();
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        View folders = launcher.findViewById(R.id.folder_container);
        // Calendar, second in the folder, is dropped on the folder page's first cell, which swaps
        // the two apps; the restart below shows the order was stored.
        drag(launcher, TestApps.icon(folders, "Calendar"), 0, 0);
        assertEquals(Arrays.asList("Calendar", "Calculator", "Add apps"), TestApps.titles(folders));

        launcher = start();
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        assertEquals(Arrays.asList("Calendar", "Calculator", "Add apps"),
                TestApps.titles(launcher.findViewById(R.id.folder_container)));
    }

    @Test
    public void arrowKeysMoveTheFocusInAFolder() {
        Launcher launcher = start();
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        View folders = launcher.findViewById(R.id.folder_container);
        // Calculator must take focus first, since the key event goes to the focused view.
        assertTrue(TestApps.icon(folders, "Calculator").requestFocus());
        // DPAD_RIGHT moves focus to the next icon in the folder, and the focus indicator becomes
        // visible.
        TestApps.icon(folders, "Calculator").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(TestApps.icon(folders, "Calendar").isFocused());
        assertTrue(launcher.findViewById(R.id.folder_focus_indicator).isShown());
    }

    @Test
    public void renamingToAnEmptyNameKeepsTheOldOne() {
        Launcher launcher = start();
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        tapCentre(launcher.findViewById(R.id.folder_page_indicator));
        EditText title = (EditText) launcher.findViewById(R.id.folderTitle);
        // An empty title is committed with DONE; after the restart the folder must still be found
        // as Tools.
        title.setText("");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);

        launcher = start();
        TestApps.icon(root(launcher), "Tools");
    }

    @Test
    public void anAppAddedToAFolderStaysThere() {
        Launcher launcher = start();
        FolderContainerView folders = (FolderContainerView) launcher.findViewById(R.id.folder_container);
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        // Add apps opens the picker grid of installed apps.
        TestApps.icon(folders, "Add apps").performClick();
        GridView picker = (GridView) launcher.findViewById(R.id.item_edit_grid);
        // Finds the position of Music by scanning the picker adapter's AppInfo titles in order.
        int music = 0;
        while (!((AppInfo) picker.getAdapter().getItem(music)).title.equals("Music")) {
            music++;
        }
        // The click passes no view and uses the position as the item id as well; confirming then
        // adds Music to the folder ahead of the Add apps entry.
        picker.performItemClick(null, music, music);
        launcher.findViewById(R.id.item_edit_confirm).performClick();
        assertEquals(Arrays.asList("Calculator", "Calendar", "Music", "Add apps"), TestApps.titles(folders));

        launcher = start();
        TestApps.icon(root(launcher), "Tools").performClick();
        idle();
        assertEquals(Arrays.asList("Calculator", "Calendar", "Music", "Add apps"),
                TestApps.titles(launcher.findViewById(R.id.folder_container)));
    }
}
