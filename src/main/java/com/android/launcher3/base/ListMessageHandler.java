/*
 * Turns numeric message codes into UI changes on the controller: a list refresh with footer
 * visibility chosen by load mode, retry and empty states, showing or hiding the recycler, and
 * toasts. Messages run on the thread whose looper was current when the handler was built, and
 * codes not listed are ignored.
 */
package com.android.launcher3.base;

import android.os.Handler;
import android.os.Message;

import com.android.launcher3.actions.ToastHelper;

class ListMessageHandler extends Handler {

    final BaseRecyclerFragment controller;

    ListMessageHandler(BaseRecyclerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 101: {
                // In OVER_BOTTOM mode a refresh hides the footer; EMBED_RECYCLER keeps it showing.
                if (controller.mode == LoadMode.OVER_BOTTOM) {
                    controller.hideFooterContainer();
                } else {
                    controller.showFooterContainer();
                }
                controller.adapter.notifyDataSetChanged();
                break;
            }
            case 104: {
                controller.showRetryState();
                controller.showFooterRetryState();
                break;
            }
            case 105: {
                controller.showEmptyState();
                controller.resetFooter();
                break;
            }
            case 106: {
                controller.hideRecycler();
                break;
            }
            case 103: {
                // message.obj must be a String, or this cast throws ClassCastException.
                String text = (String) message.obj;
                ToastHelper.showToast(controller.activity, text);
                break;
            }
            case 107: {
                controller.showRecycler();
                break;
            }
        }
    }
}
