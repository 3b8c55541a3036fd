/*
 * Feeds the font grid in FontPickerActivity. Position 0 is a fixed default-font cell, and each
 * later position shows one installed font package from the list that FontLoadTask built. The
 * constructor sizes every cell once from the screen width and the owner's column count. It also
 * sets up an image fetcher with a disk cache for previews. Binding tags each cell either with the
 * string that the owner's click handler checks for the default font or with the ThemeProvider
 * itself, and it marks the cell that matches ThemeManager's current font.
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
 * Grid adapter showing the default font first, followed by the installed font packages.
 */
class FontAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ThemeProvider> fonts;
    private int itemWidth;
    private LinearLayout.LayoutParams itemLayoutParams;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Only ever set here, to false, so the selected dot stays hidden on every bind.
     */
    private boolean selectionEnabled = false;
    private ThemeProvider selectedFont;
    private ImageFetcher imageFetcher;
    private final FontPickerActivity owner;

    public FontAdapter(FontPickerActivity owner,Context context, List<ThemeProvider> fonts, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        this.owner = owner;
        this.context = context;
        this.fonts = fonts;
        float dotRatio = 2.3466666f;
        int numColumns = owner.columnCount;
        // Cell width is the screen width split into columns, minus one and a half times the
        // horizontal padding; e.g. 1080 px, 2 columns and 16 px padding give 540 - 24 = 516.
        int screenWidth = (int) (DisplayUtils.getScreenWidth(this.context) / numColumns - owner.getResources().getDimensionPixelSize(R.dimen.item_padding_horizontal) * 1.5f);
        itemWidth = screenWidth;
        // Height divides the width by the fixed ratio, so the 516 px example gives about 219 px;
        // every cell shares these layout params.
        int screenHeight = (int) (screenWidth / dotRatio);
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenHeight);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // The fetcher gets the cell size so previews are decoded to fit it.
        imageFetcher = new ImageFetcher(this.context, screenWidth, screenHeight);
        // Previews are cached under a folder on external storage, which is created here if absent
        // so the cache can write to it.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "rclauncher/cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        ImageCacheParams cacheParams =  new ImageCacheParams(this.context, cacheDir.getAbsolutePath());
        // The cache is registered through the owner's fragment manager.
        imageFetcher.addImageCache(owner.getFragmentManager(), cacheParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateFontViewHolder(parent, viewType);
    }

    public FontViewHolder onCreateFontViewHolder(ViewGroup parent, int viewType) {
        View favoriteItemLayout = LayoutInflater.from(context).inflate(R.layout.item_cell_font, parent, false);
        return new FontViewHolder(this, favoriteItemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindFontViewHolder((FontViewHolder) holder, position);
    }

    /**
     * Only position 0 gets type 1 (default font); every other position gets type 2 (installed
     * font). Both types inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            case 0:
                viewType = 1;
                break;
            default:
                viewType = 2;
                break;
        }
        return viewType;
    }

    public void onBindFontViewHolder(FontViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                // This string tag is what FontPickerActivity.onClick compares to open the
                // default-font dialog.
                holder.itemView.setTag("TAG_DEFAULT_FONT");
                holder.itemView.setOnClickListener(clickListener);
                holder.itemView.setOnLongClickListener(longClickListener);
                View cellViewGroup = holder.itemView.findViewById(R.id.item_cell);
                View cellSelectedBadge = holder.itemView.findViewById(R.id.item_cell_selected_dot);
                View leftUpBadge = holder.itemView.findViewById(R.id.item_cell_left_up_dot);
                View currentThemeBadge = holder.itemView.findViewById(R.id.item_cell_left_down_dot);
                ImageView previewImageView = (ImageView) holder.itemView.findViewById(R.id.preview_image_view);
                cellViewGroup.setLayoutParams(itemLayoutParams);
                previewImageView.setImageResource(R.drawable.theme_default);
                currentThemeBadge.setVisibility(View.GONE);
                cellSelectedBadge.setVisibility(View.GONE);
                // A null current font means the default font is in use, which shows the lower-left
                // current badge instead of the upper-left one.
                boolean current = ThemeManager.getInstance().getCurrentFont() == null;
                if (current) {
                    leftUpBadge.setVisibility(View.GONE);
                    currentThemeBadge.setVisibility(View.VISIBLE);
                } else {
                    leftUpBadge.setVisibility(View.VISIBLE);
                    currentThemeBadge.setVisibility(View.GONE);
                }
                break;
            case 2:
                // position 0 is the default font, so installed fonts are shifted by one
                ThemeProvider theme = fonts.get(position - 1);
                // The ThemeProvider tag sends clicks to the owner's branch that launches that font
                // package.
                holder.itemView.setTag(theme);
                holder.itemView.setOnClickListener(clickListener);
                holder.itemView.setOnLongClickListener(longClickListener);

                cellViewGroup = holder.itemView.findViewById(R.id.item_cell);
                cellViewGroup.setLayoutParams(itemLayoutParams);
                previewImageView = (ImageView) holder.itemView.findViewById(R.id.preview_image_view);
                TextView nameTextView = (TextView) holder.itemView.findViewById(R.id.name_text_view);
                cellSelectedBadge = holder.itemView.findViewById(R.id.item_cell_selected_dot);
                leftUpBadge = holder.itemView.findViewById(R.id.item_cell_left_up_dot);
                currentThemeBadge = holder.itemView.findViewById(R.id.item_cell_left_down_dot);
                // selectionEnabled stays false, so this hides the selected dot.
                cellSelectedBadge.setVisibility(selectionEnabled && selectedFont == theme ? View.VISIBLE : View.GONE);
                cellSelectedBadge.setSelected(true);
                // With selection off, this shows the badge when the current theme's title equals
                // this font's title; the check below then sets the badge again from the current
                // font.
                int currentVisibility = selectionEnabled ? View.GONE : (ThemeManager.getInstance().getCurrentTheme().getTitle().equals(theme.getTitle())) ? View.VISIBLE : View.GONE;
                currentThemeBadge.setVisibility(currentVisibility);
                previewImageView.setTag(9998);
                imageFetcher.loadImage(theme, previewImageView, itemWidth, itemLayoutParams.height);
                // Concatenating with an empty string shows "null" instead of throwing when the key
                // is null.
                nameTextView.setText(theme.getKey() + "");
                // The upper-left badge is hidden on every installed-font cell.
                leftUpBadge.setVisibility(View.GONE);
                // A font cell is current when the current font's getPackageName2 value equals this
                // entry's title; the null check skips the comparison while the default font is
                // active.
                current = (ThemeManager.getInstance().getCurrentFont() != null && ThemeManager.getInstance().getCurrentFont().getPackageName2().equals(theme.getTitle()));
                if (current) {
                    currentThemeBadge.setVisibility(View.VISIBLE);
                } else {
                    currentThemeBadge.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    public int getItemCount() {
        // One extra row for the default cell, which still shows when the list is null; e.g. three
        // fonts give four rows.
        return fonts == null ? 1 : fonts.size() + 1;
    }
}
