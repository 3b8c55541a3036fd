package com.android.launcher3.privacy.list;

/**
 * Posted by setItems so the adapter refresh runs on the handler's thread.
 */
class NotifyRunnable implements Runnable {
    final PickerAdapter adapter;

    NotifyRunnable(PickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        this.adapter.notifyDataSetChanged();
    }
}
