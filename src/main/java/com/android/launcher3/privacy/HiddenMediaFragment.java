package com.android.launcher3.privacy;

import android.view.View;

import com.android.launcher3.R;

public class HiddenMediaFragment extends HiddenItemsFragment {

    @Override
    protected void updateUi() {
        super.updateUi();

        boolean selected = selectedItems.size() > 0;
        if (!selected) {
            activity2.setRightButton(0, null);
            clearActionBar();
        } else {
            activity2.setRightButton(R.drawable.hide_gallery_delete, this);
            activity2.setLeftButton(R.drawable.hide_gallery_restore, this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.right_button == id) {
            if (listener != null && selectedItems.size() > 0) {
                listener.unhideItems(selectedItems, new UnhideCallback(this));
            }
        } else if (R.id.left_button == id) {
            if (listener != null && selectedItems.size() > 0) {
                listener.deleteItems(selectedItems, new DeleteCallback(this));
            }
        } else {
            super.onClick(v);
        }
    }

    protected void onListEmptied() {
        activity2.popBackStack();
    }

}
