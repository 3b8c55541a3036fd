/*
 * Posted by ContactLoader to dismiss its progress dialog on the handler.
 */
package com.android.launcher3.privacy.list;

class ContactLoaderDismissTask implements Runnable {
    final ContactLoader loader;

    ContactLoaderDismissTask(ContactLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.dialog.dismiss();
    }
}
