/*
 * Activity that only runs the base creation step and sets no content view.
 */
package com.android.launcher3;

import android.app.Activity;
import android.os.Bundle;

public class FolderAppPickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
