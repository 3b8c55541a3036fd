/*
 * Lists pickable contacts or numbers from a PickerAdapter and hands the selected ones to a
 * NumbersSelectedListener. setDataSource stores the adapter and callback, then posts
 * AttachAdapterTask to the shared handler, which binds the adapter to the ListView and loads the
 * items. The ListView is looked up in onContentViewCreated, so it must exist by the time that task
 * runs. When the page is shown, the title bar's left button becomes the save action handled by
 * onClick.
 */
package com.android.launcher3.privacy;

import android.view.View;
import android.widget.ListView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterBlockCallsStats;
import com.android.launcher3.privacy.data.ContactBean;
import com.android.launcher3.privacy.list.CallLogPicker;
import com.android.launcher3.privacy.list.ContactLoader2;
import com.android.launcher3.privacy.list.ContactPicker;
import com.android.launcher3.privacy.list.PickerAdapter;

import java.util.Collection;

public class ContactPickerFragment extends PrivacyFragment implements View.OnClickListener {
    /**
     * Set only through setDataSource; read by AttachAdapterTask and onClick.
     */
    PickerAdapter contactSource;
    private NumbersSelectedListener selectionCallback;
    ListView listView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_picker;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        listView = (ListView) contentView.findViewById(R.id.list);
        listView.setEmptyView(contentView.findViewById(android.R.id.empty));
        listView.setDividerHeight(0);
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean show) {
        if(show) {
            activity.setLeftButton(R.drawable.icon_title_add, this);
        }
    }

    @Override
    public void onClick(View clickedItem) {
        // Clicks are ignored until setDataSource has supplied both the adapter and the callback.
        if(R.id.left_button == clickedItem.getId() && contactSource != null && selectionCallback != null) {
            Collection<ContactBean> contacts = contactSource.getSelectedItems();

            // An empty selection logs nothing and does not call back.
            if(contacts.size() > 0) {
                // The type checks run in this order, so the first match decides which save event
                // is logged.
                if(contactSource instanceof ContactLoader2) {
                    PrivacyCenterBlockCallsStats.logEvent("AddNumFromSMSSave");
                } else if(contactSource instanceof CallLogPicker) {
                    PrivacyCenterBlockCallsStats.logEvent("AddNumFromCallsSave");
                } else if(contactSource instanceof ContactPicker) {
                    PrivacyCenterBlockCallsStats.logEvent("AddNumFromContactsSave");
                }
                selectionCallback.onNumbersSelected(contacts);
            }
        }
    }

    public void setDataSource(PickerAdapter source, NumbersSelectedListener callback) {
        contactSource = source;
        selectionCallback = callback;
        LauncherApplication.handler.post(new AttachAdapterTask(this));
    }
}
