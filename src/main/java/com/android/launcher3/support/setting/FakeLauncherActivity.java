/*
 * Activity with no layout or behaviour of its own beyond the default creation step.
 */
package com.android.launcher3.support.setting;

import android.app.Activity;
import android.os.Bundle;

public class FakeLauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
