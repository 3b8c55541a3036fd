/*
 * Applies BaseListFragment's load outcomes on the looper of the thread that created it: 101
 * refreshes the adapter, 103 toasts the String in obj, 104 shows the error and footer retry
 * states, and 105 shows the empty state.
 */
package com.android.launcher3.base;

import android.os.Handler;
import android.os.Message;

import com.android.launcher3.actions.ToastHelper;

class LoadHandler extends Handler {
    final BaseListFragment owner;

    LoadHandler(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what){
            case 101: // 数据已更新
                owner.adapter.notifyDataSetChanged();
                break;
            case 103: { // 提示消息
                String msgStr = (String) msg.obj;
                ToastHelper.showToast(owner.activity, msgStr);
                break;
            }
            case 104: // 加载失败
                owner.showError();
                owner.showFooterRetry();
                break;
            case 105: // 无数据
                owner.showEmpty();
                break;
        }
    }
}
