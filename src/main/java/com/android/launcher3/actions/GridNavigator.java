/*
 * Turns dpad and paging key codes into a navigation target inside a grid of cells. The matrix
 * builders turn CellLayout children into int[x][y] arrays that hold child indexes, with -1 for
 * empty cells. resolveNavigation searches such a matrix from the current item, first straight
 * along the pressed axis and then in widening diagonals. When nothing is found and page navigation
 * is allowed, or for the page, home and end keys, it returns fixed negative codes instead of an
 * index. findEdgeView scans a page's container from a column chosen by such a code and the layout
 * direction.
 */
package com.android.launcher3.actions;

import android.view.KeyEvent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.ShortcutsAndWidgetsContainer;

import java.util.Arrays;

/**
 * Interprets keycodes from a dpad as directional navigation commands.  also provides some nice
 * tables to describe directionality in a 2D grid of cells.
 */
public class GridNavigator {

    /**
     * DEL and FORWARD_DEL count as navigation keys here, but resolveNavigation has no case for
     * them, so they resolve to -1.
     */
    public static boolean isNavigationKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT  ||
               keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
               keyCode == KeyEvent.KEYCODE_DPAD_UP    ||
               keyCode == KeyEvent.KEYCODE_DPAD_DOWN  ||
               keyCode == KeyEvent.KEYCODE_PAGE_UP    ||
               keyCode == KeyEvent.KEYCODE_PAGE_DOWN  ||
               keyCode == KeyEvent.KEYCODE_MOVE_HOME  ||
               keyCode == KeyEvent.KEYCODE_MOVE_END   ||
               keyCode == KeyEvent.KEYCODE_DEL        ||
               keyCode == KeyEvent.KEYCODE_FORWARD_DEL;
    }

    // Returns an item index, -1 for no target, or a negative code for a page-level target.
    public static int resolveNavigation(int keyCode, int countX, int countY, int[][] delimiterMatrix,
            int currentItemIndex, int currentPage, int totalPages, boolean allowPageNavigation) {
        // -1 stays the result for any key without a case below.
        int ret = -1;

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                ret = findVerticalTarget(currentItemIndex, countX, countY, delimiterMatrix, -1);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                ret = findVerticalTarget(currentItemIndex, countX, countY, delimiterMatrix, 1);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                ret = findHorizontalTarget(currentItemIndex, countX, countY, delimiterMatrix, -1);
                // Left with no target gives -2 when an earlier page exists, otherwise -10 when a
                // later page exists. With neither, or with page navigation off, the result stays
                // -1.
                if (allowPageNavigation && ret == -1 && currentPage > 0) {
                    ret = -2;
                } else if (allowPageNavigation && ret == -1 && currentPage < totalPages - 1) {
                    ret = -10;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ret = findHorizontalTarget(currentItemIndex, countX, countY, delimiterMatrix, 1);
                // Right mirrors this: it gives -9 when a later page exists, otherwise -5 when an
                // earlier page exists.
                if (allowPageNavigation && ret == -1 && currentPage < totalPages - 1) {
                    ret = -9;
                } else if (allowPageNavigation && ret == -1 && currentPage > 0) {
                    ret = -5;
                }
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                // The page, home and end keys ignore the current item and the matrix.
                ret = getStartTarget(currentPage);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                ret = getEdgeTarget(currentPage, totalPages);
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                ret = getFirstEdgeTarget();
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                ret = getLastEdgeTarget();
                break;
            default:
                break;
        }
        return ret;
    }

    private static int[][] createMatrix(int xCount, int yCount) {
        // The first index is the column and the second is the row. Every cell starts at -1, the
        // empty marker that getCellValue and the searches test for.
        int[][] ret = new int[xCount][yCount];
        for (int i = 0; i < xCount; i++) {
            Arrays.fill(ret[i], -1);
        }
        return ret;
    }

    /**
     * Each child is stored only at its origin cell, so a child spanning several cells marks just
     * its cellX and cellY. If two children share a cell, the later index wins.
     */
    public static int[][] buildOccupancyMatrix(CellLayout layout) {
        ShortcutsAndWidgetsContainer container = layout.getShortcutsAndWidgets();
        int xCount = layout.getCountX();
        int yCount = layout.getCountY();
        boolean isRtl = container.isRtlLayout();
        int[][] mat = createMatrix(xCount, yCount);
        for (int i = 0; i < container.getChildCount(); i++) {
            int x = ((CellLayout.LayoutParams) container.getChildAt(i).getLayoutParams()).cellX;
            int y = ((CellLayout.LayoutParams) container.getChildAt(i).getLayoutParams()).cellY;
            // In RTL the column is mirrored; for example, cellX 0 on a 4-column grid lands in
            // column 3.
            int xPos = isRtl ? xCount - x - 1 : x;
            mat[xPos][y] = i;
        }
        return mat;
    }

    /**
     * Joins all of leftLayout with one extra row or column of rightLayout's children. Those
     * children are numbered after leftLayout's; for example, with 5 children in leftLayout,
     * rightLayout's child 2 is stored as 7.
     */
    public static int[][] buildCombinedMatrix(CellLayout leftLayout, CellLayout rightLayout,
            boolean vertical, int separation, boolean skipEdge) {
        ShortcutsAndWidgetsContainer edge1 = leftLayout.getShortcutsAndWidgets();
        ShortcutsAndWidgetsContainer edge2 = rightLayout.getShortcutsAndWidgets();
        int xCount = 0;
        int yCount = 0;

        // vertical stacks the two layouts' rows and otherwise puts their columns side by side. The
        // other dimension is taken from leftLayout alone.
        if (vertical) {
            xCount = leftLayout.getCountX();
            yCount = leftLayout.getCountY() + rightLayout.getCountY();        
        } else {
            xCount = leftLayout.getCountX() + rightLayout.getCountX();
            yCount = leftLayout.getCountY();
        }

        int[][] mat = createMatrix(xCount, yCount);

        for (int i = 0; i < edge1.getChildCount(); i++) {
            int x = ((CellLayout.LayoutParams) edge1.getChildAt(i).getLayoutParams()).cellX;
            int y = ((CellLayout.LayoutParams) edge1.getChildAt(i).getLayoutParams()).cellY;
            mat[x][y] = i;
        }

        // Walks rightLayout's children from last to first; when skipEdge is false, child 0 is not
        // placed.
        for (int i = edge2.getChildCount() - 1; i >= (skipEdge ? 0 : 1); i--) {
            if (vertical) {
                int x = ((CellLayout.LayoutParams) edge2.getChildAt(i).getLayoutParams()).cellX;

                int offset = 0;
                // Positions past separation move back one cell, and with skipEdge the position at
                // separation moves too. For example, with separation 2 and skipEdge false, cellX 3
                // goes to column 2 and cellX 2 stays put.
                if ((skipEdge && x >= separation) || (!skipEdge && x > separation)) {
                    offset = -1;
                }

                // Every placed child goes into the single row right after leftLayout's rows.
                mat[x + offset][leftLayout.getCountY()] = i + edge1.getChildCount();
            } else {
                int y = ((CellLayout.LayoutParams) edge2.getChildAt(i).getLayoutParams()).cellY;
                int offset = 0;
                if ((skipEdge && y >= separation) || (!skipEdge && y > separation)) {
                    offset = -1;
                }

                // Horizontally, they all go into the single column right after leftLayout's
                // columns.
                mat[leftLayout.getCountX()][y + offset] = i + edge1.getChildCount();
            }    
        }

        return mat;
    }

    /**
     * Adds one column to the layout's grid and writes the value 100 at row insertPos instead of a
     * child index. A negative offset shifts every child right by -offset and puts the 100 in
     * column 0; for example, with offset -1, cellX 2 goes to column 3. Otherwise children keep
     * their columns and the 100 goes in column offset.
     */
    public static int[][] buildMatrixWithOffset(CellLayout leftLayout, int offset, int insertPos) {
        ShortcutsAndWidgetsContainer edge1 = leftLayout.getShortcutsAndWidgets();

        int xCount = leftLayout.getCountX() + 1;
        int yCount = leftLayout.getCountY();
 
        int[][] mat = createMatrix(xCount, yCount);

        for (int i = 0; i < edge1.getChildCount(); i++) {
            int x = ((CellLayout.LayoutParams) edge1.getChildAt(i).getLayoutParams()).cellX;
            int y = ((CellLayout.LayoutParams) edge1.getChildAt(i).getLayoutParams()).cellY;
            if (offset < 0) {
                mat[x - offset][y] = i;
            } else {
                mat[x][y] = i;
            }
        }

        if (offset < 0) {
            mat[0][insertPos] = 100;
        } else {
            mat[offset][insertPos] = 100;
        }

        return mat;
    }

    private static int findVerticalTarget(int start, int xCount, int yCount,
            int[][] matrix, int direction) {
        int ret = -1;

        // After the scan, xPos holds the start cell's row and yPos its column. If several cells
        // hold start, the last one found wins. If none does, both stay -1, and the lookups below
        // fall outside the grid and return -1.
        int xPos = -1;
        int yPos = -1;

        if (matrix == null) {
            throw new IllegalStateException("Dpad navigation requires a matrix.");
        }

        // Determine where we're going.
        for (int x = 0; x < xCount; x++) {
            for (int y = 0; y < yCount; y++) {
                if (matrix[x][y] == start) {
                    xPos = y;
                    yPos = x;
                }
            }
        }

        // First pass: the same column, stepping row by row in direction until the grid edge.
        for (int y = xPos + direction; y < yCount && y >= 0; y += direction) {
            ret = getCellValue(yPos, y, xCount, yCount, matrix);
            if (ret != -1) {
                return ret;
            }
        }

        // Second pass: for each column distance i, it checks the columns i to either side,
        // starting i rows ahead, with the side in direction's sign checked first. For example,
        // starting at column 2, row 3 and going down, i=1 checks (3,4), (1,4), (3,5), (1,5) and
        // onward, and i=2 starts at (4,5), (0,5).
        for (int i = 1; i < xCount; i++) {
            int yPosPlus = yPos + i * direction;
            int yPosMinus = yPos - i * direction;
            int xPosForward = xPos + i * direction;
            while (xPosForward < yCount && xPosForward >= 0) {
                ret = getCellValue(yPosPlus, xPosForward, xCount, yCount, matrix);
                if (ret != -1) {
                    return ret;
                }
                ret = getCellValue(yPosMinus, xPosForward, xCount, yCount, matrix);
                if (ret != -1) {
                    return ret;
                }
                xPosForward += direction;
            }
        }

        // Only -1 reaches here, either the initial value or the last miss.
        return ret;
    }

    private static int findHorizontalTarget(int start, int xCount, int yCount,
            int[][] matrix, int direction) {
        int ret = -1;

        int xPos = -1;
        int yPos = -1;

        if (matrix == null) {
            throw new IllegalStateException("Dpad navigation requires a matrix.");
        }

        // Determine where we're going.
        for (int x = 0; x < xCount; x++) {
            for (int y = 0; y < yCount; y++) {
                if (matrix[x][y] == start) {
                    xPos = y;
                    yPos = x;
                }
            }
        }

        // The horizontal search mirrors the vertical one: it first steps along the start row,
        // column by column.
        for (int x = yPos + direction; x < xCount && x >= 0; x += direction) {
            ret = getCellValue(x, xPos, xCount, yCount, matrix);
            if (ret != -1) {
                return ret;
            }
        }

        // Then, for each row distance i, it checks rows i above and below, starting i columns
        // ahead. For example, starting at row 1, column 0 and going right, i=1 checks column 1 in
        // rows 2 and 0, then column 2, and so on.
        for (int i = 1; i < yCount; i++) {
            int xPosPlus = xPos + i * direction;
            int xPosMinus = xPos - i * direction;
            int yPosForward = yPos + i * direction;
            while (yPosForward < xCount && yPosForward >= 0) {
                ret = getCellValue(yPosForward, xPosPlus, xCount, yCount, matrix);
                if (ret != -1) {
                    return ret;
                }
                ret = getCellValue(yPosForward, xPosMinus, xCount, yCount, matrix);
                if (ret != -1) {
                    return ret;
                }
                yPosForward += direction;
            }
        }

        return ret;
    }

    private static int getFirstEdgeTarget() {
        return -6;
    }

    private static int getLastEdgeTarget() {
        return -7;
    }

    /**
     * Page down gives -8 while later pages exist and -7 on the last page, the same code that
     * move-end returns.
     */
    private static int getEdgeTarget(int page, int totalPages) {
        return (page < totalPages - 1) ? -8 : -7;
    }

    /**
     * Page up gives -3 after the first page and -6 on it, the same code that move-home returns.
     */
    private static int getStartTarget(int page) {
        return (page > 0) ? -3 : -6;
    }

    private static boolean isValidCell(int x, int y, int xCount, int yCount) {
        return x >= 0 && x < xCount && y >= 0 && y < yCount;
    }
    
    private static int getCellValue(int x, int y, int xCount, int yCount,
            int[][] matrix) {
        // Out-of-range coordinates and empty cells both read as -1, so the searches can step past
        // the grid edges without their own bounds checks.
        return isValidCell(x, y, xCount, yCount) && matrix[x][y] != -1 ? matrix[x][y] : -1;
    }

    // Searches the page from a start column downwards, scanning rows from the start view's row up to 0.
    public static View findEdgeView(ShortcutsAndWidgetsContainer edge, View start, int direction) {
        // xPos holds the start view's row.
        int xPos = ((CellLayout.LayoutParams) start.getLayoutParams()).cellY;

        boolean isRtl = edge.isRtlLayout();
        // The scan starts at column 0 when direction is -9 in LTR, or any other code in RTL;
        // otherwise it starts at the last column. Because the loop counts down, starting at 0
        // searches column 0 only.
        int xStart = (direction == -9 ^ isRtl) ? 0 : ((CellLayout) edge.getParent()).getCountX() - 1;

        for (int i = xStart; i >= 0; i--) {
            // Within each column, rows run from the start row up to row 0, and the first non-null
            // child is returned; the method returns null if every cell is empty.
            for (int yPos = xPos; yPos >= 0; yPos--) {
                View v = edge.getChildAt(i, yPos);
                if (v != null) {
                    return v;
                }
            }
        }

        return null;
    }
}
