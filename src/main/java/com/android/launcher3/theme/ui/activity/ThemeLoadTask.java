/*
 * Rebuilds the theme and font lists of a ThemeDetailActivity from a fixed catalog. onPreExecute
 * empties the activity's itemController on the UI thread, and doInBackground only waits two
 * seconds. onPostExecute then fills fresh themeList and fontList fields on the activity from
 * ThemeCatalog's parallel arrays and hands only themeList to itemController.
 */
package com.android.launcher3.theme.ui.activity;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.android.launcher3.theme.ui.ThemeCatalog;
import com.android.launcher3.theme.ui.bean.FontBean;
import com.android.launcher3.theme.ui.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

class ThemeLoadTask extends AsyncTask<Void, Void, String[]> {
    final ThemeDetailActivity activity;

    ThemeLoadTask(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return loadThemeNames(params);
    }

    @Override
    protected void onPostExecute(String[] themeNames) {
        populateThemeLists(themeNames);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Runs before the background wait, so the controller stays empty for the whole delay.
        this.activity.itemController.clear();
    }

    protected String[] loadThemeNames(Void... params) {
        SystemClock.sleep(2000);
        // The returned names are only passed on to the superclass in populateThemeLists, which
        // builds the lists from ThemeCatalog instead.
        return new String[]{"", ""};
    }

    protected void populateThemeLists(String[] themeNames) {
        int count;
        super.onPostExecute(themeNames);
        this.activity.themeList = new ArrayList();
        // Theme packages walk the whole catalog and others only its first six entries, so
        // themePackages and themeIds need at least that many items.
        if (this.activity.isThemePackage) {
            count = ThemeCatalog.themeCount;
        } else {
            count = 6;
        }
        // The package currently shown is left out of both lists.
        for (int themeIndex = 0; themeIndex < count; themeIndex++) {
            String pkg = ThemeCatalog.themePackages[themeIndex];
            if (!this.activity.packageName.equals(pkg)) {
                ThemeBean themeBean = new ThemeBean();
                themeBean.setPackageName(pkg);
                List<String> screenShootUrls = new ArrayList();
                // Each theme gets two screenshot URLs built from its catalog id with the suffixes
                // _1 and _2, each passed through ThemeCatalog.url, and the first also serves as
                // the preview.
                for (int screenShootIndex = 1; screenShootIndex <= 2; screenShootIndex++) {
                    String url = ThemeCatalog.url("http://images.example/desktop/topic/" + ThemeCatalog.themeIds[themeIndex] + "_" + screenShootIndex + ".jpg");
                    screenShootUrls.add(url);
                }
                themeBean.setPreviewUrl((String) screenShootUrls.get(0));
                themeBean.setScreenShoot(screenShootUrls);
                this.activity.themeList.add(themeBean);
            }
        }
        // fontList is refilled here, but this method does not pass it to itemController.
        this.activity.fontList = new ArrayList();
        for (int fontIndex = 0; fontIndex < ThemeCatalog.fontCount; fontIndex++) {
            String fontPackageName = ThemeCatalog.fontPackages[fontIndex];
            if (!this.activity.packageName.equals(fontPackageName)) {
                FontBean fontBean = new FontBean();
                fontBean.setPackageName(fontPackageName);
                fontBean.setPreviewUrl(ThemeCatalog.url(ThemeCatalog.fontPreviewUrls[fontIndex]));
                this.activity.fontList.add(fontBean);
            }
        }
        this.activity.itemController.setThemes(this.activity.themeList);
    }
}
