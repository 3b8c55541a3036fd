/*
 * Dialog button listener that starts the service with the prepared intent. The download service
 * starts only when the user confirms the mobile-network prompt.
 */
package com.android.launcher3.theme.ui.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

final class StartServiceClickListener implements DialogInterface.OnClickListener {
    final Context context;
    final Intent intent;

    StartServiceClickListener(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startService(intent);
    }
}
