/*
 * Feeds the theme grid in ThemePickerActivity from the list that ThemeLoadTask built, whose first
 * entry is the default theme. The constructor sizes every cell once from the screen width and the
 * owner's column count. It also sets up an image fetcher with a disk cache for previews. Each
 * bound cell is tagged with its ThemeProvider, which the owner's click and long-click handlers
 * read. The cell whose title matches ThemeManager's current theme gets the current badge.
 */
package com.android.launcher3.theme.ui.chooser;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.support.imagefetcher.ImageCacheParams;
import com.android.launcher3.support.imagefetcher.ImageFetcher;
import com.android.launcher3.theme.ThemeManager;
import com.android.launcher3.theme.ThemeProvider;

import java.io.File;
import java.util.List;

/**
 * Grid adapter showing the default theme and the installed theme packages.
 */
class ThemeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ThemeProvider> themes;
    private int itemWidth;
    private LinearLayout.LayoutParams itemLayoutParams;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Only ever false here, so the selected dot stays hidden and the current badge depends only on
     * the title match.
     */
    private boolean selectionEnabled = false;
    private ThemeProvider selectedTheme;
    private ImageFetcher imageFetcher;
    private final ThemePickerActivity owner;

    public ThemeAdapter(ThemePickerActivity owner, Context context, List<ThemeProvider> themes, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.owner = owner;
        this.context = context;
        this.themes = themes;
        float dotRatio = 0.5625f;//9.0f / 16.0f;
        int numColumns = owner.columnCount;
        // Same sizing rule as the font grid; e.g. 1080 px, 3 columns and 16 px padding give 360 -
        // 24 = 336 px.
        int screenWidth = (int) (DisplayUtils.getScreenWidth(this.context) / numColumns - owner.getResources().getDimensionPixelSize(R.dimen.item_padding_horizontal) * 1.5f);
        itemWidth = screenWidth;
        // Dividing by 0.5625 makes cells taller than wide: 336 / 0.5625 gives about 597 px.
        int screenHeight = (int) (screenWidth / dotRatio);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        imageFetcher = new ImageFetcher(this.context, screenWidth, screenHeight);
        // Previews are cached under a folder on external storage, which is created here if absent.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "rclauncher/cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ImageCacheParams cacheParams =  new ImageCacheParams(this.context, cacheDir.getAbsolutePath());
        imageFetcher.addImageCache(owner.getFragmentManager(), cacheParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateThemeViewHolder(parent, viewType);
    }

    public ThemeViewHolder onCreateThemeViewHolder(ViewGroup parent, int viewType) {
        View favoriteItemLayout = LayoutInflater.from(context).inflate(R.layout.item_cell_theme, parent, false);
        return new ThemeViewHolder(this, favoriteItemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindThemeViewHolder((ThemeViewHolder) holder, position);
    }

    public void onBindThemeViewHolder(ThemeViewHolder holder, int position) {
        // Unlike the font grid, there is no fixed extra cell; the default theme is simply the
        // list's first entry.
        ThemeProvider theme = themes.get(position);
        holder.itemView.setTag(theme);
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(longClickListener);
        View cellViewGroup = holder.itemView.findViewById(R.id.item_cell);
        cellViewGroup.setLayoutParams(itemLayoutParams);
        ImageView previewImageView = (ImageView) holder.itemView.findViewById(R.id.preview_image_view);
        TextView nameTextView = (TextView) holder.itemView.findViewById(R.id.name_text_view);
        View cellSelectedBadge = holder.itemView.findViewById(R.id.item_cell_selected_dot);
        View leftUpBadge = holder.itemView.findViewById(R.id.item_cell_left_up_dot);
        View currentThemeBadge = holder.itemView.findViewById(R.id.item_cell_left_down_dot);
        cellSelectedBadge.setVisibility(selectionEnabled && selectedTheme == theme ? View.VISIBLE : View.GONE);
        cellSelectedBadge.setSelected(true);
        // The current-theme match is by title, so two entries with the same title would both show
        // the badge.
        int currentVisibility = selectionEnabled ? View.GONE : (ThemeManager.getInstance().getCurrentTheme().getTitle().equals(theme.getTitle())) ? View.VISIBLE : View.GONE;
        currentThemeBadge.setVisibility(currentVisibility);
        boolean isDefaultTheme = ThemeManager.getInstance().isOwnPackage(theme.getTitle());
        // All three branches hide the upper-left badge, so it never appears in this grid.
        if (isDefaultTheme) {
            if (currentVisibility == View.VISIBLE) {
                leftUpBadge.setVisibility(View.GONE);
            } else {
                leftUpBadge.setVisibility(View.GONE);
            }
        } else {
            leftUpBadge.setVisibility(View.GONE);
        }
        // A theme without pages gets no fetch and its preview is cleared, so a recycled cell does
        // not keep the previous theme's image.
        if (theme.getPageCount() > 0) {
            previewImageView.setTag(0);
            imageFetcher.loadImage(theme, previewImageView, itemWidth, itemLayoutParams.height);
        } else {
            previewImageView.setImageDrawable(null);
        }
        // Concatenating with an empty string shows "null" instead of throwing when the key is
        // null.
        nameTextView.setText(theme.getKey() + "");

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid.
        return themes == null ? 0 : themes.size();
    }
}
