/*
 * Posted by CallLogLoader to dismiss its progress dialog on the handler.
 */
package com.android.launcher3.privacy.list;

class CallLoaderDismissTask implements Runnable {
    final CallLogLoader loader;

    CallLoaderDismissTask(CallLogLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        this.loader.dialog.dismiss();
    }
}
