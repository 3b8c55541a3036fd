/*
 * Runnable that ConversationLoadThread posts to the main handler to close its progress dialog once
 * loading ends, whether it succeeded or threw.
 */
package com.android.launcher3.privacy.list;

class DismissDialogTask implements java.lang.Runnable {

    final ConversationLoadThread loaderThread;

    DismissDialogTask(ConversationLoadThread loaderThread) {
        this.loaderThread = loaderThread;
    }

    @Override
    public void run() {
        loaderThread.progressDialog.dismiss();
    }
}
