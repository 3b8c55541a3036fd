/*
 * Grid adapter for the wallpaper picker. The first positions are header cells: the local-app
 * header that opens the app chooser and/or the default-wallpaper cell. After them comes one cell
 * per saved wallpaper, offset by headerCount. Each cell's tag (a marker string or the
 * WallpaperBean) and the fragment's listeners route clicks back to the fragment. When editMode is
 * on, wallpaper cells show a check mark that follows selectedWallpapers. The default bitmap
 * decoded here is owned by the adapter and is freed by releaseBitmap.
 */
package com.android.launcher3.theme.ui.chooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.R;
import com.android.launcher3.actions.BitmapRecycler;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.theme.ui.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

class WallpaperAdapter extends
        RecyclerView.Adapter<WallpaperViewHolder> {
    private List<WallpaperBean> wallpapers;
    private Context context;

    private OnClickListener localClickListener, wallpaperClickListener;

    private OnLongClickListener longClickListener;

    /**
     * These two flags choose which header cells appear and decide the view types of the first
     * positions.
     */
    private boolean showLocalItem = false;
    private boolean showDefaultItem = true;

    /**
     * Offset between adapter positions and indexes into wallpapers.
     */
    private int headerCount;

    /**
     * Membership uses contains and remove, so selection depends on WallpaperBean's equals.
     */
    private List<WallpaperBean> selectedWallpapers = new ArrayList<WallpaperBean>();
    private boolean editMode = false;
    private int itemHeight;
    private android.support.v7.widget.RecyclerView.LayoutParams itemLayoutParams = null;
    private Bitmap defaultBitmap = null;

    final WallpaperPickerFragment fragment;

    public WallpaperAdapter(WallpaperPickerFragment fragment, Context context, List<WallpaperBean> wallpapers,
            OnClickListener localClickListener,
            OnClickListener wallpaperClickListener,
            OnLongClickListener olSelect) {
        this.fragment = fragment;
        this.context = context;
        this.wallpapers = wallpapers;
        this.localClickListener = localClickListener;
        this.wallpaperClickListener = wallpaperClickListener;
        this.longClickListener = olSelect;
        // Cell height is derived from the screen width. For example, 1080 / 3 columns = 360, and
        // 360 / 1.157 ≈ 311.1, cast to 311 px.
        itemHeight = (int) (DisplayUtils.getScreenWidth(this.context) / fragment.spanCount / 1.157F);
        // A template LayoutParams instance, copied for every bound cell.
        itemLayoutParams = new android.support.v7.widget.RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        // Computed once in the constructor; changing the flags later does not update it.
        headerCount = showDefaultItem || showLocalItem ? 1 : 0;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of each side, so 1/16 of the pixels; a 1080×1920
        // image becomes 270×480.
        options.inSampleSize = 4;
        defaultBitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.default_wallpaper, options);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isAllSelected() {
        // True when the selected count equals the list size, so an empty list with nothing
        // selected counts as all selected; a null list gives false.
        return wallpapers != null && selectedWallpapers.size() == wallpapers.size();
    }

    /**
     * Adds the wallpaper if it is absent and removes it otherwise. It then rebinds every cell so
     * the check marks match the selection.
     */
    public void toggleSelection(WallpaperBean wallpaper) {
        if (!selectedWallpapers.contains(wallpaper)) {
            selectedWallpapers.add(wallpaper);
        } else {
            selectedWallpapers.remove(wallpaper);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // When neither header flag is set, every position keeps TYPE_ITEM.
        int viewType = TYPE_ITEM;
        // With both headers, position 0 is the local header and position 1 is the default cell.
        if (showDefaultItem && showLocalItem) {
            switch (position) {
                case 0:
                    viewType = TYPE_HEADER;
                    break;
                case 1:
                    viewType = TYPE_DEFAULT_HEADER;
                    break;
                default:
                    viewType = TYPE_ITEM;
            }
        } else if (!showDefaultItem && showLocalItem) {
            switch (position) {
                case 0:
                    viewType = TYPE_HEADER;
                    break;
                default:
                    viewType = TYPE_ITEM;
            }
        } else if (showDefaultItem && !showLocalItem) {
            switch (position) {
                case 0:
                    viewType = TYPE_DEFAULT_HEADER;
                    break;
                default:
                    viewType = TYPE_ITEM;
            }
        }
        return viewType;
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // This stays null only for an unknown view type; getItemViewType returns just the three
        // types handled below.
        WallpaperViewHolder viewHolder = null;
        View mHeaderView = null;
        switch (viewType) {
            case TYPE_HEADER:
                mHeaderView = LayoutInflater.from(context).inflate(
                        R.layout.item_wallpaper_header, parent, false);
                viewHolder = new WallpaperViewHolder(this, mHeaderView);
                break;
            case TYPE_ITEM:
            // The default cell uses the wallpaper cell layout; binding fills it with the default
            // bitmap and shows the corner badge.
            case TYPE_DEFAULT_HEADER:
                mHeaderView = LayoutInflater.from(context).inflate(
                        R.layout.item_wallpaper, parent, false);
                viewHolder = new WallpaperViewHolder(this, mHeaderView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        holder.view.setMinimumHeight(itemHeight);
        // Copying the template gives each bound view its own LayoutParams at the computed height.
        holder.view.setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(itemLayoutParams));
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                holder.view.setTag(LOCAL_WALLPAPER_SET_TAG);
                holder.view.setOnClickListener(localClickListener);
                // The long-click listener is cleared because a recycled view may still carry the
                // one set for a wallpaper cell.
                holder.view.setOnLongClickListener(null);
                break;
            case TYPE_DEFAULT_HEADER:
                holder.view.setTag(DEFAULT_WALLPAPER_SET_TAG);
                holder.view.setOnClickListener(wallpaperClickListener);
                holder.view.setOnLongClickListener(null);
                ImageView previewView = (ImageView) holder.view.findViewById(R.id.iv_preview);
                View corner = holder.view.findViewById(R.id.corner);
                View check = holder.view.findViewById(R.id.iv_check);
                previewView.setImageBitmap(defaultBitmap);
                corner.setVisibility(View.VISIBLE);
                // The check mark is hidden because the default cell never takes part in selection.
                check.setVisibility(View.GONE);
                break;
            case TYPE_ITEM:
                // Subtracting the header count gives the list index: with only the default header,
                // position 1 maps to wallpapers[0].
                int i = position - headerCount;
                WallpaperBean wallpaper = wallpapers.get(i);
                holder.view.setTag(wallpaper);
                holder.view.setOnClickListener(wallpaperClickListener);
                holder.view.setOnLongClickListener(longClickListener);
                ImageView preview = (ImageView) holder.view.findViewById(R.id.iv_preview);
                View corner0 = holder.view.findViewById(R.id.corner);
                preview.setMinimumHeight(itemHeight);
                preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = new StringBuilder().append("file://").append(wallpaper.getFileUrl()).toString();
                ImageLoader2.getInstance().display(path, preview);
                ImageView iv = (ImageView) holder.view.findViewById(R.id.iv_check);
                // Both branches set visibility and selection explicitly, so a recycled cell never
                // keeps the previous cell's check state.
                if (editMode) {
                    iv.setVisibility(View.VISIBLE);
                    if (selectedWallpapers.contains(wallpaper)) {
                        iv.setSelected(true);
                    } else {
                        iv.setSelected(false);
                    }
                } else {
                    iv.setVisibility(View.GONE);
                }
                // The corner badge belongs only to the default cell, so it is hidden again on
                // recycled wallpaper cells.
                corner0.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list still shows the header cells; with one header and two wallpapers the grid
        // has 3 cells.
        return wallpapers == null ? headerCount : wallpapers.size()
                + headerCount;
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_DEFAULT_HEADER = 3;

    /**
     * The fragment's onClick compares a tapped view's tag with these values, using equals, to
     * route header taps.
     */
    public static final String LOCAL_WALLPAPER_SET_TAG = "local_wallpaper_set_tag";
    public static final String DEFAULT_WALLPAPER_SET_TAG = "default_wallpaper_set_tag";

    /**
     * Call this once the adapter is no longer needed, as the fragment's onDestroy does; the
     * default cell must not be bound after this.
     */
    public void releaseBitmap() {
        BitmapRecycler.recycle(defaultBitmap);
    }
}
