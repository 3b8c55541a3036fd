package com.android.launcher3.privacy.list;

import com.android.launcher3.privacy.data.ContactBean;

import java.util.List;

/**
 * Posted by setItems so the adapter's items change and refresh on the handler's thread.
 */
class NotifyRunnable implements Runnable {
    final PickerAdapter adapter;
    final List<ContactBean> items;

    NotifyRunnable(PickerAdapter adapter, List<ContactBean> items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public void run() {
        this.adapter.items = items;
        this.adapter.notifyDataSetChanged();
    }
}
