/*
 * Fragment screen that lists the default theme and installed theme packages in a grid. Once its
 * view exists, it starts ThemeLoadTask, and the result becomes a ThemeAdapter bound to the grid.
 * Tapping a package theme launches its package, and a long press opens
 * DownloadedThemeDetailActivity. Both use request code 1102, and a RESULT_OK from either closes
 * the host activity with RESULT_OK. Tapping the default theme opens a confirmation dialog, whose
 * confirm button restores the default wallpaper and theme and closes the host. The dialog field is
 * shared with the dialog's button listeners and released in onDestroy.
 */
package com.android.launcher3.theme.ui.chooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.PersonalizeLocalPageStats;
import com.android.launcher3.actions.ThumbnailUtils;
import com.android.launcher3.actions.WallpaperUtils;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.theme.DefaultTheme;
import com.android.launcher3.theme.PackageTheme;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;
import com.android.launcher3.theme.ui.activity.DownloadedThemeDetailActivity;
import com.android.launcher3.widget.custom.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class ThemePickerActivity extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {

    AlertDialog dialog;
    /**
     * Read by ThemeAdapter to size cells, so it must match the grid's span count set below.
     */
    int columnCount = 3;
    private RecyclerView recyclerView;
    private ThemeAdapter adapter;

    void showThemes(List<ThemeProvider> themes) {
        // Does nothing if the grid view has not been created yet.
        if (recyclerView != null) {
            adapter = new ThemeAdapter(this, activity, themes, this, this);
            recyclerView.setAdapter(adapter);
        }
    }

    public int getLayoutId() {
        return R.layout.activity_theme_picker;
    }

    protected void onContentViewCreated(View rootView) {
        super.onContentViewCreated(rootView);
        GridSpacingDecoration decoration = new GridSpacingDecoration(columnCount, getResources().getDimensionPixelSize(R.dimen.item_padding_horizontal));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.theme_recycler_view);
        GridLayoutManager glm = new GridLayoutManager(activity, columnCount);
        recyclerView.setLayoutManager(glm);
        recyclerView.addItemDecoration(decoration);
        loadThemes();
    }

    private void loadThemes() {
        new ThemeLoadTask(this).execute();
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ThemeProvider) {
            ThemeProvider theme = (ThemeProvider) tag;
            // Only package themes have a launchable package; any other provider, such as the
            // default theme, goes to the dialog.
            boolean shouldChangeTheme = (theme instanceof PackageTheme);
            if (shouldChangeTheme) {
                // The theme's title is passed as the package name, so this opens that package's
                // launcher activity.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(theme.getTitle());
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, 1102);
            } else {
                showDefaultThemeDialog();
            }
        }
    }

    private void showDefaultThemeDialog() {
        PersonalizeLocalPageStats.onThemeClickDefault(activity);
        // Built once and reused; later calls only show it again if it was hidden. The stats call
        // above runs on every tap.
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
            final View defaultView = View.inflate(activity, R.layout.dialog_apply_default_theme, null);
            defaultView.findViewById(R.id.bt_cancel).setOnClickListener(new DismissThemeDialogListener(this));
            defaultView.findViewById(R.id.bt_confirm).setOnClickListener(new ApplyThemeListener(this));
            builder.setView(defaultView);
            dialog = builder.show();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void applyDefaultTheme() {
        //复位到初始壁纸_
        Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_wallpaper_3x4);
        WallpaperUtils.setWallpaperBitmap(activity, wallpaperBitmap);
        ThumbnailUtils.updateThumbnail(wallpaperBitmap);

        // Built from the same raw config as getDefaultThemes, but as a new instance.
        ThemeProvider theme = ThemeManager.getInstance().createDefaultTheme(activity);
        ThemeManager.getInstance().setTheme(theme);
        //finish the current activity after the theme applied

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1102:
                // Logs every result for this request code, including cancels.
                ErrorLogger.log("onActivity Result:" + resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A long press previews the theme; applying it there closes this picker as a plugin's result
     * does.
     */
    public boolean onLongClick(View view) {
        // ThemeAdapter tags every grid cell with a ThemeProvider, so the cast holds for this
        // grid's cells.
        ThemeProvider theme = (ThemeProvider) view.getTag();
        Intent intent = new Intent(activity, DownloadedThemeDetailActivity.class)
                .putExtra("isPlugin", theme instanceof PackageTheme)
                .putExtra("packageName", theme.getTitle())
                .putExtra("themeConfigFile", R.raw.config);
        // Reuses request code 1102, so onActivityResult handles the detail screen exactly like a
        // plugin launch.
        startActivityForResult(intent, 1102);
        return true;
    }

    /**
     * Called from ThemeLoadTask's background thread; returns a one-item list holding a freshly
     * created default theme.
     */
    final List<ThemeProvider> getDefaultThemes() {
        List<ThemeProvider> themes = new ArrayList<ThemeProvider>();
        ThemeProvider defaultTheme = ThemeManager.getInstance().createDefaultTheme(activity);
        themes.add(defaultTheme);
        return themes;
    }

    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared so the next showDefaultThemeDialog call builds a fresh dialog.
            dialog = null;
        }
    }
}
