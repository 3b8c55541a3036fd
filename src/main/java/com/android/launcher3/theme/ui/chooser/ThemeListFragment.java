/*
 * Paged list of themes built from the static ThemeCatalog arrays. Each loadItems call first sleeps
 * 2 seconds. It then returns up to ten new entries, starting where the previous page stopped.
 * Tapping an entry opens its detail screen for a result and reports the tap to DiyTracker; an OK
 * result closes the host activity.
 */
package com.android.launcher3.theme.ui.chooser;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.android.launcher3.actions.DiyTracker;
import com.android.launcher3.base.BaseGridAdapter;
import com.android.launcher3.base.BaseListFragment;
import com.android.launcher3.theme.ui.ThemeCatalog;
import com.android.launcher3.theme.ui.activity.ThemeDetailActivity;
import com.android.launcher3.theme.ui.adapter.ThemeListAdapter;
import com.android.launcher3.theme.ui.bean.ThemeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment of themes.
 */
public class ThemeListFragment extends BaseListFragment<ThemeBean> {

  /**
   * Number of catalog entries handed out so far, and the index of the next one. It only grows, so
   * a refresh continues from here instead of restarting.
   */
  private int loadedCount = 0;

  @Override
  public BaseGridAdapter<ThemeBean> createAdapter() {
    return new ThemeListAdapter(activity, items, this);
  }

  @Override
  protected List<ThemeBean> loadItems(boolean refreshing) {
    // Blocks the calling thread for 2 seconds on every page, before any entries are built.
    SystemClock.sleep(2000);

    List<ThemeBean> list = new ArrayList<>();
    if (loadedCount < ThemeCatalog.themeCount) {
      FirstLoop:
      for (int i = loadedCount, end = loadedCount + 10; i < end; i++) {
        loadedCount++;
        ThemeBean theme = new ThemeBean();
        // Ids are 1-based: catalog index i gets id i + 1, because loadedCount was already
        // incremented.
        theme.setId(loadedCount);
        // onClick passes this value to the theme's details and DiyTracker as the package name.
        theme.setPackageName(ThemeCatalog.themePackages[i]);
        theme.setName(ThemeCatalog.themeNames[i]);
        theme.setDownloadUrl(ThemeCatalog.url(ThemeCatalog.themeDownloadUrls[i]));
        List<String> screenshots = new ArrayList<>();
        // This runs once, so each theme has exactly one screenshot, and that screenshot is also
        // its preview URL.
        for (int j = 1; j <= 1; j++) {
          screenshots.add(ThemeCatalog.url(ThemeCatalog.themePreviewUrls[i]));
        }
        theme.setScreenShoot(screenshots);
        theme.setPreviewUrl(screenshots.get(0));
        list.add(theme);
        if (loadedCount >= ThemeCatalog.themeCount) {
          break FirstLoop;
        }
      }
    }
    return list;
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    Object tag = v.getTag();
    if (tag != null && tag instanceof ThemeBean) {
      ThemeBean theme = (ThemeBean) tag;
      // Request code 100 lets onActivityResult tell this detail screen's result apart from other
      // results.
      startActivityForResult(new Intent(activity, ThemeDetailActivity.class).putExtra("bean", theme), 100);
      DiyTracker.trackTheme(v.getContext(),theme.getPackageName());
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only an OK result from the detail screen closes the activity; any other result leaves the
    // list open.
    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
      activity.finish();
    }
  }
}
