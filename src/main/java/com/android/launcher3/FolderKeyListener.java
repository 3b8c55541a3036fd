package com.android.launcher3;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.actions.GridNavigator;

/**
 * Moves the focus between the items of a folder with the arrow keys.
 */
public class FolderKeyListener implements View.OnKeyListener {

    private final Folder folder;

    public FolderKeyListener(Folder folder) {
        this.folder = folder;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || !GridNavigator.isNavigationKey(keyCode)) {
            return false;
        }
        CellLayout layout = folder.mContent.getCurrentCellLayout();
        ShortcutsAndWidgetsContainer container = layout.getShortcutsAndWidgets();
        int target = GridNavigator.resolveNavigation(keyCode, layout.getCountX(), layout.getCountY(),
                GridNavigator.buildOccupancyMatrix(layout), container.indexOfChild(v), 0, 1, false);
        if (target >= 0 && target < container.getChildCount()) {
            container.getChildAt(target).requestFocus();
        }
        return true;
    }
}
