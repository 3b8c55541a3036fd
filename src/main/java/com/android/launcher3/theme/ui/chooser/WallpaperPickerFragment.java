/*
 * Wallpaper picker screen. It sets up the grid and loads saved wallpapers in a background task,
 * which calls showWallpapers to attach the adapter. The fragment is the click and long-click
 * listener for every cell and every chooser row. onClick acts on the tapped view's tag: a saved
 * wallpaper opens its detail screen, or toggles selection in edit mode. The local header opens the
 * third-party app chooser, the default cell opens a confirm dialog, and a chooser row launches
 * that app. An OK result for request 1001, or the wallpaper-changed broadcast after an external
 * launch, closes the host activity.
 */
package com.android.launcher3.theme.ui.chooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.android.launcher3.R;
import com.android.launcher3.actions.BitmapRecycler;
import com.android.launcher3.actions.DiyTracker;
import com.android.launcher3.actions.PersonalizeLocalPageStats;
import com.android.launcher3.actions.WallpaperUtils;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.theme.ui.activity.WallpaperDetailActivity;
import com.android.launcher3.theme.ui.bean.WallpaperBean;
import com.android.launcher3.theme.ui.callback.Condition;
import com.android.launcher3.widget.custom.GridSpacingDecoration;

import java.util.List;

/**
 * 壁纸设置页面 Fragment
 */
public class WallpaperPickerFragment extends BaseFragment implements
        OnClickListener, OnLongClickListener, Condition {

    private WallpaperAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Column count, shared with WallpaperAdapter to compute the cell height.
     */
    int spanCount = 3;

    /**
     * Built by LoadWallpaperAppsTask and then reused; it is null until that task finishes.
     */
    AlertDialog appChooserDialog;
    /**
     * Created by showSetWallpaperDialog on first use and reused after that; both dialog button
     * listeners dismiss it.
     */
    AlertDialog setWallpaperDialog;

    // true after a third-party wallpaper app has been launched
    boolean launchedExternalApp = false;
    /**
     * Blocks a second app query while one is still running; LoadWallpaperAppsTask clears it once
     * its dialog is shown.
     */
    boolean loadingApps = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallpaper;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        recyclerView = (RecyclerView) contentView
                .findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                activity, spanCount);
        GridSpacingDecoration decor = new GridSpacingDecoration(spanCount,
                getResources().getDimensionPixelSize(R.dimen.spacing));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decor);
        // Loading starts only after recyclerView is assigned, because showWallpapers ignores
        // results while it is null.
        loadWallpapers();
    }

    private void loadWallpapers() {
        new LoadWallpapersTask(this).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter stays null if the load task never delivered its result.
        if (adapter != null) {
            adapter.releaseBitmap();
        }
        // Unregister only if launchWallpaperApp registered the receiver; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        if (receiverRegistered) {
            activity.unregisterReceiver(wallpaperReceiver);
            receiverRegistered = false;
        }
    }

    void showWallpapers(List<WallpaperBean> wallpapers) {
        // The view may be gone by the time the task finishes; the result is then dropped.
        if (recyclerView != null) {
            // The fragment is passed as the local-header, wallpaper and long-click listener, so
            // every cell's taps come back to this class.
            adapter = new WallpaperAdapter(this, activity, wallpapers, this,
                    this, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Reset on every tap; launchWallpaperApp sets it again only after starting an external
        // app.
        launchedExternalApp = false;
        Object tag = v.getTag();
        if (tag != null) {
            if (tag instanceof WallpaperBean) {
                WallpaperBean wallpaper = (WallpaperBean) tag;
                if (adapter.isEditMode()) {
                    onWallpaperSelected(wallpaper);
                } else {
                    Intent i = new Intent(activity,
                            WallpaperDetailActivity.class);
                    i.putExtra("extra_wallpaper_bean", wallpaper);
                    i.putExtra("extra_is_donwloaded_wallpaper",
                            true);
                    // External wallpaper apps use the same request code 1001, and onActivityResult
                    // handles both in the same way.
                    startActivityForResult(i, 1001);
                }
            } else if (tag instanceof String
                    && tag.equals(WallpaperAdapter.LOCAL_WALLPAPER_SET_TAG)) {
                showAppChooser();
            } else if (tag instanceof String
                    && tag.equals(WallpaperAdapter.DEFAULT_WALLPAPER_SET_TAG)) {
                showSetWallpaperDialog();
            } else if (tag instanceof ResolveInfo) {
                ResolveInfo info = (ResolveInfo) tag;
                launchWallpaperApp(info);
            }
        }
    }

    private void showSetWallpaperDialog() {
        PersonalizeLocalPageStats.onWallpaperClickDefault(activity);
        // Built once; later calls only show the stored dialog again.
        if (setWallpaperDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
            View layout = View.inflate(activity, R.layout.activity_set_wallpaper, null);
            layout.findViewById(R.id.cancel).setOnClickListener(
                    new DismissDialogClickListener(this));
            layout.findViewById(R.id.set).setOnClickListener(
                    new ApplyDefaultClickListener(this));
            builder.setView(layout);
            setWallpaperDialog = builder.show();
        }

        // builder.show() already displays the dialog when it is first created, so this check only
        // matters when it is reused.
        if (!setWallpaperDialog.isShowing()) {
            setWallpaperDialog.show();
        }
    }

    /**
     * Decodes the full-size default image and applies it, then recycles the bitmap. It then
     * finishes the activity with RESULT_OK.
     */
    final void setDefaultWallpaper() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_wallpaper);
        WallpaperUtils.setWallpaperBitmap(activity, bitmap);
        BitmapRecycler.recycle(bitmap);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    // 打开壁纸应用
    private void launchWallpaperApp(ResolveInfo info) {
        DiyTracker.trackMyWallpaperAdd(activity);
        // setPackage restricts the set-wallpaper intent to the app the user chose.
        startActivityForResult(
                new Intent(Intent.ACTION_SET_WALLPAPER).setPackage(info.activityInfo.packageName),
                1001);

        // The receiver is registered once per fragment; onDestroy unregisters it.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
            activity.registerReceiver(wallpaperReceiver, filter);
            receiverRegistered = true;
        }
        // appChooserDialog is set at this point because chooser rows exist only inside that
        // dialog.
        appChooserDialog.dismiss();
        // Set after the launch, so a later wallpaper-changed broadcast makes
        // WallpaperChangedReceiver close the activity.
        launchedExternalApp = true;
    }

    private void showAppChooser() {
        // A stored chooser is shown again. Otherwise the apps are queried, unless a query is
        // already running.
        if (appChooserDialog != null) {
            appChooserDialog.show();
        } else if (!loadingApps) {
            loadingApps = true;
            new LoadWallpaperAppsTask(this).execute();
        }
    }

    private void onWallpaperSelected(WallpaperBean wallpaper) {
        adapter.toggleSelection(wallpaper);
        refreshSelection();
    }

    private void refreshSelection() {
        if (isRecyclerShown()) {
            adapter.isAllSelected();
        }
    }

    private boolean isRecyclerShown() {
        // isShown is true only if this view and all its ancestors are visible.
        return recyclerView.isShown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This covers both the wallpaper detail screen and an external app started with 1001; on
        // success the OK result is passed up and the picker closes.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    /**
     * Created together with the fragment; receiverRegistered tracks whether it is currently
     * registered.
     */
    private BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver(
            this);
    private boolean receiverRegistered = false;
}
