/*
 * Runnable posted by ContactPickerFragment.setDataSource that attaches the picker's adapter to its
 * list and then starts loading items.
 */
package com.android.launcher3.privacy;

class AttachAdapterTask implements Runnable {
    final ContactPickerFragment picker;

    AttachAdapterTask(ContactPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void run() {
        picker.listView.setAdapter(picker.contactSource);
        picker.contactSource.loadItems();
    }
}
