/*
 * Checks workspace page transitions: picking a style in the chooser activity, switching styles
 * through LauncherPrefs, the page indicator, and the menu. Each test installs 21 apps so the
 * workspace has two pages. Pausing and then resuming the Launcher is how a changed style takes
 * effect. dragHalfAPage fake-drags the pager half a page, so the second page's transform can be
 * read at position 0.5.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.support.setting.PageTransfomerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageTransitionTest {

    @Test
    public void aChosenTransitionIsTheOneTheWorkspaceUses() {
        ActivityController<Launcher> controller = startOnTwoPages();
        Launcher launcher = controller.get();
        // A long click on the first page opens the menu, whose transition entry starts the
        // chooser; the chooser is built from that started intent.
        TestApps.find(launcher.getWindow().getDecorView(), CellLayout.class).get(0).performLongClick();
        launcher.findViewById(R.id.menu_transition).performClick();
        PageTransfomerActivity chooser = Robolectric.buildActivity(PageTransfomerActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Before any choice, only the None row is selected; the row's text serves as the failure
        // message.
        for (SelectAbleBubbleTextView row : rows(chooser)) {
            assertEquals(row.getText().toString(), row.getText().equals("None"), row.isSelected());
        }
        for (SelectAbleBubbleTextView row : rows(chooser)) {
            if (row.getText().equals("Fade rotate")) {
                row.performClick();
            }
        }
        // A tap on a row finishes the chooser; pause and resume then let the Launcher apply the
        // new style.
        assertTrue(chooser.isFinishing());
        controller.pause().resume();
        // At half a page, the chosen Fade rotate style leaves the second page at alpha 0.5,
        // checked within 0.01.
        assertEquals(0.5f, dragHalfAPage(launcher).getAlpha(), 0.01f);
    }

    @Test
    public void anotherStyleUndoesTheOldOnesEffect() {
        ActivityController<Launcher> controller = startOnTwoPages();
        // Style 3 is applied and the page is dragged to 0.5; switching to -1 and resuming must set
        // that same page's alpha back to exactly 1.
        LauncherPrefs.setPageTransformStyle(3);
        controller.pause().resume();
        View page = dragHalfAPage(controller.get());
        LauncherPrefs.setPageTransformStyle(-1);
        controller.pause().resume();
        assertEquals(1f, page.getAlpha(), 0f);
    }

    @Test
    public void indicatorMarksTheCurrentPageAndMenuKeyOpensTheChooser() {
        Launcher launcher = startOnTwoPages().get();
        View root = launcher.getWindow().getDecorView();
        List<DefaultScreenIcon> dots = TestApps.find(root, DefaultScreenIcon.class);
        assertEquals(2, dots.size());
        // Two dots, one per page; the selection follows setCurrentItem.
        assertTrue(dots.get(0).isSelected() && !dots.get(1).isSelected());
        TestApps.find(root, LauncherViewPager.class).get(0).setCurrentItem(1);
        assertTrue(!dots.get(0).isSelected() && dots.get(1).isSelected());

        // The menu key opens the same menu, whose transition entry starts PageTransfomerActivity.
        launcher.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        launcher.findViewById(R.id.menu_transition).performClick();
        Intent menu = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PageTransfomerActivity.class.getName(), menu.getComponent().getClassName());
    }

    private static ActivityController<Launcher> startOnTwoPages() {
        // Twenty-one apps overflow one page, which the two-dot check relies on.
        for (int i = 0; i < 21; i++) {
            TestApps.install("com.example.app" + i, "App " + i);
        }
        return Robolectric.buildActivity(Launcher.class).setup();
    }

    private static List<SelectAbleBubbleTextView> rows(PageTransfomerActivity chooser) {
        return TestApps.find(chooser.getWindow().getDecorView(), SelectAbleBubbleTextView.class);
    }

    /** Drags the workspace half way to the second page and returns that page, now at position 0.5. */
    private static View dragHalfAPage(Launcher launcher) {
        LauncherViewPager workspace = TestApps.find(launcher.getWindow().getDecorView(),
                LauncherViewPager.class).get(0);
        // A negative drag of half the width scrolls toward the next page; the drag is not ended,
        // so the pages stay at that position.
        workspace.beginFakeDrag();
        workspace.fakeDragBy(-workspace.getWidth() / 2f);
        // The second CellLayout found inside the pager is taken as the second page.
        return TestApps.find(workspace, CellLayout.class).get(1);
    }
}
