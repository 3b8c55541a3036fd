/*
 * Telephony listener for the privacy manager. When mobile data connects or disconnects against the
 * manager's recorded dataState, it launches PrivacyActivity with request type 6. While the
 * blacklist is enabled, it asks the manager to reject a ringing call from the incoming number.
 */
package com.android.launcher3.privacy;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;

class PhoneStateMonitor extends PhoneStateListener {
    final PrivacyManager manager;

    PhoneStateMonitor(PrivacyManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDataConnectionStateChanged(int state) {
        ErrorLogger.log("onDataConnectionStateChanged -> " + state);
        try {
            PrivacyManager manager = this.manager;
            // No data check runs without a telephony manager or while dataState is 3.
            if (manager.telephonyManager != null && manager.dataState != 3) {

                // Intermediate states such as connecting or suspended are ignored.
                if (state == TelephonyManager.DATA_CONNECTED || state == TelephonyManager.DATA_DISCONNECTED) {
                    if (manager.dataState < 0) {
                        // A negative dataState is refreshed from the manager instead of opening
                        // the activity.
                        manager.updateDataState();
                    } else {
                        final boolean is_connected = state == TelephonyManager.DATA_CONNECTED;

                        // dataState 2 reacts to a disconnect and 1 to a connect; for example, with
                        // dataState 2 a DATA_DISCONNECTED event makes is_connected false and opens
                        // the activity.
                        if ((manager.dataState == 2 && !is_connected) ||
                                (manager.dataState == 1 && is_connected)) {
                            Intent intent = new Intent();
                            intent.setClass(LauncherApplication.getContext(), PrivacyActivity.class);
                            // Starting an activity from the application context requires a new
                            // task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("sKeyPassReqType", 6);
                            LauncherApplication.getContext().startActivity(intent);
                        }
                    }
                }
            }
        } finally {
            // finally ensures the base listener is still called if launching the activity throws.
            super.onDataConnectionStateChanged(state);
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // The base class receives call states only while the blacklist is enabled.
        if (manager.isBlackListEnabled()) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    try {
                        // A failed rejection is printed and does not stop the listener.
                        manager.rejectBlacklistedCall(incomingNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
