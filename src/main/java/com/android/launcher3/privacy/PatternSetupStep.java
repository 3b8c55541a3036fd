/*
 * Pattern-drawing step of password setup. It turns the drawn path into a string of cell digits and
 * passes it to the base class's onPasswordEntered when the finger lifts. The LockPatternView
 * reports selections and releases to this object. The base class calls back into onPasswordError
 * to show the wrong state and into onFirstInputDone to clear the grid after the first entry.
 */
package com.android.launcher3.privacy;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.R;
import com.android.launcher3.privacy.ui.LockPatternView;
import com.android.launcher3.privacy.ui.LockPatternView.DisplayMode;
import com.android.launcher3.privacy.ui.PrivacyItem;
import com.android.launcher3.privacy.ui.SelectionListener;

import java.util.LinkedList;
import java.util.List;

class PatternSetupStep extends AbstractPasswordFragment implements SelectionListener {
    private LockPatternView patternView;
    /**
     * Digits of the pattern currently being drawn; emptied by onDone.
     */
    private String pattern = "";

    public PatternSetupStep(PrivacyActivity activity, PrivacyLockFragment prev, LayoutInflater inflater) {
        super(prev);
        mContainer = (ViewGroup) inflater.inflate(2130968688, null);
        mActivity = activity;
        patternView = (LockPatternView) mContainer.findViewById(R.id.pattern);
        patternView.setOnPatternListener(this);
        initViews();
    }

    @Override
    public View createContentView() {
        return mContainer;
    }

    @Override
    protected void onPasswordError() {
        mHintText.setText(2131296636);
        patternView.setDisplayMode(DisplayMode.Wrong);
    }

    @Override
    protected void onFirstInputDone() {
        patternView.setPattern(DisplayMode.Correct, new LinkedList());
    }

    @Override
    protected boolean isPasswordValid(String content) {
        // A pattern needs at least four cells: "0124" passes, "012" does not.
        return content != null && content.length() >= 4;
    }

    @Override
    public void onReset() {
        patternView.setDisplayMode(DisplayMode.Correct);
    }

    @Override
    public void onDone() {
        pattern = "";
    }

    @Override
    public void onItemsSelected(List<PrivacyItem> items) {
        // Each cell is encoded as row * 3 + column.
        StringBuffer buf = new StringBuffer();
        for (PrivacyItem item : items) {
            // Example on the 3 by 3 grid that the factor implies: row 1, column 2 gives 5. A path
            // through (0,0), (1,1), (2,2) yields "048", and each cell fits in one digit from 0 to
            // 8.
            int row = item.getRow() * 3;
            int col = item.getColumn();
            buf.append(col + row);
        }
        pattern = buf.toString();
    }

    @Override
    public void onItemsDeselected(List<PrivacyItem> items) {
        // Lifting the finger submits the string built by the most recent onItemsSelected.
        onPasswordEntered(pattern);
    }
}
