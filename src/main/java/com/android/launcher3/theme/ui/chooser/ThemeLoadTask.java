/*
 * Background loader for ThemePickerActivity. Off the main thread, it builds a list that starts
 * with the owner's default theme. It then appends a ThemeProvider for every app in the launcher
 * model whose package name starts with the theme prefix. Back on the main thread, it passes the
 * list to the owner's showThemes.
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

class ThemeLoadTask extends AsyncTask<Void, Void, List<ThemeProvider>> {

    final ThemePickerActivity owner;

    ThemeLoadTask(ThemePickerActivity owner) {
        this.owner = owner;
    }

    protected List<ThemeProvider> doInBackground(Void[] params) {
        return loadInstalledThemes(params);
    }

    protected void onPostExecute(List<ThemeProvider> themeProviders) {
        onThemesLoaded(themeProviders);
    }

    protected List<ThemeProvider> loadInstalledThemes(Void... params) {
        List<ThemeProvider> themes = new ArrayList<ThemeProvider>();
        // 添加默认主题
        themes.addAll(owner.getDefaultThemes());
        List<AppInfo> appsInfo = LauncherAppState.getInstance().getModel().getAppsList().getApps();
        // 把已经下载的所有主题展示出来
        if (appsInfo != null) {
            int size = appsInfo.size();
            for (int i = 0; i < size; i++) {
                // The size is checked again on each pass, so a list that shrinks during the scan
                // does not cause an index error.
                if (i < appsInfo.size()) {
                    AppInfo app = (AppInfo) appsInfo.get(i);
                    String packageName = app.componentName.getPackageName();
                    if (packageName.startsWith("com.nordetix.launcher.theme.")) {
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

    protected void onThemesLoaded(List<ThemeProvider> themeProviders) {
        super.onPostExecute(themeProviders);
        owner.showThemes(themeProviders);
    }
}
