/*
 * Lists the intruder photos taken at unlock time. The records list is loaded from PrivacyManager
 * when the content view is created and is read by RecordsAdapter through this fragment. The menu
 * popup either toggles snoop recording or clears every record, and the choice comes back through
 * onIndexSelected.
 */
package com.android.launcher3.privacy;

import android.content.res.Resources;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.launcher3.R;
import com.android.launcher3.privacy.data.PrivateFile;

import java.util.List;

public class PrivacyRecordsFragment extends PrivacyFragment implements View.OnClickListener, OnIndexSelectedListener {

    List<PrivateFile> records;
    /**
     * Created together with the field, before records is loaded; getCount treats the still-null
     * list as empty.
     */
    private BaseAdapter adapter = new RecordsAdapter(this);

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        records = PrivacyManager.getInstance().getSnoopFiles();
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setEmptyView(contentView.findViewById(R.id.empty_message));
        listView.setAdapter(adapter);
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean show) {
        if(show) {
            activity.setTitleColor(0xfff36719);
            activity.setTitle(R.string.intruder_survillence);
            activity.setLeftButton(R.drawable.privacy_menu, this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pics;
    }

    @Override
    public void onClick(View clickedItem) {
        if(R.id.left_button == clickedItem.getId()) {
            boolean snoop = PrivacyManager.getInstance().isSnoopEnabled();
            Resources resources = activity2.getResources();
            // The first label reflects the recording state at the moment the menu opens.
            String[] actions = {
                    resources.getString(snoop ? R.string.disable_snoop_record : R.string.enable_snoop_record), resources.getString(R.string.clear_snoop_records)
            };
            activity2.showPopupMenu(actions, this);
        }
    }

    @Override
    public void onIndexSelected(int index) {
        if(index == 0) {
            boolean snoop = PrivacyManager.getInstance().isSnoopEnabled();
            PrivacyManager.getInstance().setSnoopEnabled(!snoop);
        } else if(index == 1) {
            // Clears the stored files and the in-memory list, then notifies the adapter so the
            // empty message appears.
            PrivacyManager.getInstance().clearSnoopFiles();
            records.clear();
            adapter.notifyDataSetChanged();
        }
    }
}
