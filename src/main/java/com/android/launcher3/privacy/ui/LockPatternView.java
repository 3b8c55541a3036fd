/*
 * Holds the drawn pattern twice: as an ordered list of cells for drawing lines and reporting, and
 * as a 3x3 flag grid for hit tests and dot styling. addCell and resetCells are the only writers,
 * and they keep both in step. Touch events grow the pattern through detectCell, report copies to
 * the listener and request a redraw, and onDraw reads the same state plus the last touch point.
 * setPattern and the saved state rebuild the pattern without calling the listener.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a pattern is drawn by touch. The listener hears of a new pattern
 * (onReset, onDone), of each cell added (onItemsSelected) and of the finished pattern
 * (onItemsDeselected).
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /**
     * Picks the drawing color: Wrong has its own, while Correct and Animate share the other.
     */
    DisplayMode patternDisplayMode = DisplayMode.Correct;
    private final List<PrivacyItem> pattern = new ArrayList<PrivacyItem>();
    private final boolean[][] selected = new boolean[3][3];
    private SelectionListener listener;
    /**
     * True from a down event until up or cancel; only then does onDraw trail a line to the finger.
     */
    private boolean inProgress;
    private float touchX, touchY;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        patternDisplayMode = mode;
        if (mode == DisplayMode.Wrong) {
            // Each call in Wrong mode posts one more ClearWrongPatternTask, two seconds out.
            postDelayed(new ClearWrongPatternTask(this), 2000);
        }
        invalidate();
    }

    /**
     * Rows and columns must lie in 0..2, or addCell indexes past the grid; the listener is not
     * called.
     */
    public void setPattern(DisplayMode mode, List<PrivacyItem> items) {
        resetCells();
        for (PrivacyItem item : items) {
            addCell(item);
        }
        setDisplayMode(mode);
    }

    public void clearPattern() {
        resetCells();
        patternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    private void resetCells() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
    }

    /**
     * There is no duplicate check here; during touch, hitCell refuses cells already selected.
     */
    private void addCell(PrivacyItem item) {
        selected[item.getRow()][item.getColumn()] = true;
        pattern.add(item);
    }

    private float cellSize() {
        // A third of the shorter side, so the grid stays square: a 900x1200 view gives 300.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        // Centers the square grid in the view; in the 900x1200 example column 1 sits at 0 + 450 =
        // 450, and centerY puts row 0 at 150 + 150 = 300.
        return (getWidth() - cellSize() * 3) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - cellSize() * 3) / 2 + cellSize() * (row + 0.5f);
    }

    /** The cell whose dot lies under the point, or null. */
    private PrivacyItem hitCell(float x, float y) {
        // The hit radius is a third of a cell, 100 for a 300 cell, so neighbouring dots 300 apart
        // never both match; a dot already selected yields null, so each cell joins once.
        float radius = cellSize() / 3;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                if (Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    return selected[row][column] ? null : new PrivacyItem(row, column);
                }
            }
        }
        return null;
    }

    private void detectCell(float x, float y) {
        PrivacyItem item = hitCell(x, y);
        if (item != null) {
            addCell(item);
            if (listener != null) {
                // The listener gets a copy, so later cells don't change a list it kept.
                listener.onItemsSelected(new ArrayList<PrivacyItem>(pattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view leaves the touch unhandled by returning false.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture always starts from an empty pattern, even if the last one was
                // never cleared.
                clearPattern();
                inProgress = true;
                if (listener != null) {
                    listener.onReset();
                    listener.onDone();
                }
                detectCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into this move event are checked in order before the current one,
                // so a quick swipe still adds the cells it crossed, in the order crossed.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectCell(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectCell(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onItemsDeselected(new ArrayList<PrivacyItem>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onReset();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = patternDisplayMode == DisplayMode.Wrong ? 0xFFF44336 : 0xFF3F51B5;
        float size = cellSize();
        linePaint.setColor(color);
        // A twelfth of a cell: 25 for a 300 cell.
        linePaint.setStrokeWidth(size / 12);
        for (int i = 1; i < pattern.size(); i++) {
            PrivacyItem a = pattern.get(i - 1);
            PrivacyItem b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            PrivacyItem last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                dotPaint.setColor(selected[row][column] ? color : 0xFF9E9E9E);
                // Selected dots are drawn larger, with a radius of a sixth of a cell (50) against
                // a tenth (30).
                canvas.drawCircle(centerX(column), centerY(row), selected[row][column] ? size / 6 : size / 10, dotPaint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // Each cell becomes one digit, row*3 + column, so top-left, centre and bottom-right save
        // as "048".
        StringBuilder cells = new StringBuilder();
        for (PrivacyItem item : pattern) {
            cells.append(item.getRow() * 3 + item.getColumn());
        }
        state.cells = cells.toString();
        // Stored as the enum ordinal, so reordering DisplayMode changes what a saved state
        // restores to.
        state.displayMode = patternDisplayMode.ordinal();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        List<PrivacyItem> items = new ArrayList<PrivacyItem>();
        for (char c : state.cells.toCharArray()) {
            // The inverse of the save encoding: '5' gives row 1, column 2.
            items.add(new PrivacyItem((c - '0') / 3, (c - '0') % 3));
        }
        // Goes through setPattern, so a restored Wrong mode schedules its clearing again.
        setPattern(DisplayMode.values()[state.displayMode], items);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();

        String cells = "";
        int displayMode;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read in the order writeToParcel writes: the string, then the int.
            cells = in.readString();
            displayMode = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(cells);
            out.writeInt(displayMode);
        }
    }
}
