/*
 * Asks whether a newly installed app should be locked. The package name comes from the
 * sKeyLockInstall extra, and its label is loaded for the prompt. A missing name, a null
 * ApplicationInfo or any exception during the lookup ends the activity before a dialog is built.
 * Otherwise a translucent, title-less theme is set and an AlertDialog is shown with cancel and
 * dismiss listeners. The yes and no buttons share one AddPackageConfirmListener, which is given
 * the package name.
 */
package com.android.launcher3.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.launcher3.R;

public class NewAppTipActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String pkgName = getIntent().getStringExtra("sKeyLockInstall");
        if ( TextUtils.isEmpty(pkgName) )
            finish();
        else
        {
            String appName;
            try
            {
                PackageManager pm = getPackageManager();
                // getApplicationInfo throws for a package that isn't installed; the catch below
                // turns that into finish.
                ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
                if ( appInfo == null )
                {
                    finish();
                    return;
                }
                appName = appInfo.loadLabel(pm).toString(); 
            }
            catch ( Exception ignore )
            {
                finish();
                return;
            }

            setTheme(android.R.style.Theme_Translucent_NoTitleBar);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setOnCancelListener(new NewAppTipCancelListener(this));
            builder.setOnDismissListener(new NewAppTipDismissListener(this));

            DialogInterface.OnClickListener addListener = new AddPackageConfirmListener(this, pkgName);
            builder.setTitle(R.string.new_app_title)
                   .setMessage("Lock "+appName+" ?")
                   .setNegativeButton(android.R.string.no, addListener)
                   .setPositiveButton(android.R.string.yes, addListener)
                   .show();
        }
    }
}
