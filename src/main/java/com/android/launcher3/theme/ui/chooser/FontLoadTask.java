/*
 * Background loader for FontPickerActivity. Off the main thread, it scans the launcher model's app
 * list for packages whose names start with the font prefix and builds a ThemeProvider for each.
 * Back on the main thread, it passes the list to the owner's showFonts.
 */
package com.android.launcher3.theme.ui.chooser;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;

import java.util.ArrayList;
import java.util.List;

class FontLoadTask extends AsyncTask<Void, Void, List<ThemeProvider>> {

    final FontPickerActivity owner;

    FontLoadTask(FontPickerActivity owner) {
        this.owner = owner;
    }

    protected List<ThemeProvider> doInBackground(Void[] params) {
        return loadInstalledFonts(params);
    }

    protected void onPostExecute(List<ThemeProvider> themeProviders) {
        onFontsLoaded(themeProviders);
    }

    protected List<ThemeProvider> loadInstalledFonts(Void... params) {
        List<ThemeProvider> themes = new ArrayList<ThemeProvider>();
        List<AppInfo> appsInfo = LauncherAppState.getInstance().getModel().getAppsList().getApps();
        // Only installed font packages are listed
        if (appsInfo != null) {
            int size = appsInfo.size();
            for (int i = 0; i < size; i++) {
                // The size is checked again on each pass, so a list that shrinks during the scan
                // does not cause an index error.
                if (i < appsInfo.size()) {
                    AppInfo app = (AppInfo) appsInfo.get(i);
                    String packageName = app.componentName.getPackageName();
                    if (packageName.startsWith("com.nordetix.launcher.font.")) {
                        try {
                            themes.add(ThemeManager.getInstance().createPackageTheme(owner.activity, packageName));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return themes;
    }

    protected void onFontsLoaded(List<ThemeProvider> themeProviders) {
        super.onPostExecute(themeProviders);
        // Runs on the main thread, where the owner builds the adapter.
        owner.showFonts(themeProviders);
    }
}
