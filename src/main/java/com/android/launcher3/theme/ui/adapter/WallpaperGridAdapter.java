/*
 * Lays out wallpaper previews in a vertical list where each adapter position is one row of up to
 * three pictures. Cell sizes come from the screen width in the constructor; getRowViewType picks
 * one of three row layouts by position, createItemViewHolder inflates that layout and sizes its
 * three containers, and bindItem fills them from getRowItems. A loading row only spins a rotating
 * image. Each filled container carries its WallpaperBean as tag and the shared click listener.
 */
package com.android.launcher3.theme.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.base.BaseRecyclerAdapter;
import com.android.launcher3.base.ItemViewHolder;
import com.android.launcher3.widget.custom.GridSpacingDecoration;
import com.android.launcher3.theme.ui.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperGridAdapter extends BaseRecyclerAdapter {
    private int itemWidth;
    private int itemHeight;
    private int wideItemWidth;
    private int wideItemHeight;
    private View.OnClickListener clickListener;
    /**
     * One animation instance is shared by every loading row.
     */
    private RotateAnimation loadingAnimation;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder returns an ItemViewHolder.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public WallpaperGridAdapter(Context context, View.OnClickListener l) {
        super(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.common_row_spacing);
        int deviceWidth = DisplayUtils.getScreenWidth(context);

        // With a 720-pixel screen and 8-pixel padding, itemWidth is (720 - 32) / 3 = 229, and
        // itemHeight truncates 229 * 0.8895349 to 203.
        itemWidth = (deviceWidth - padding * 4) / 3;
        itemHeight = (int) (itemWidth * 0.8895349f);

        // The wide cell takes the width left after one small cell and three paddings: 720 - 24 -
        // 229 = 467, and its height is 416 after truncation.
        wideItemWidth = deviceWidth - padding * 3 - itemWidth;
        wideItemHeight = (int) (wideItemWidth * 0.8914286f);
        this.clickListener = l;
        // Spins full turns about the view's centre, 500 ms per turn, at constant speed, repeating
        // without end.
        loadingAnimation = new RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setDuration(500);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    protected int getItemsPerRow() {
        // Three wallpapers share one row.
        return 3;
    }

    @Override
    public int getRowViewType(int position) {
        // Rows cycle with period four: positions 0, 4, 8 are type 1, positions 2, 6 are type 3,
        // and odd positions are type 2. Type 1 puts the wide cell first, type 3 puts it last, and
        // type 2 has three small cells.
        return position % 4 == 0 ? 1 : position % 2 == 0 ? 3 : 2;
    }

    @Override
    public List<RecyclerView.ItemDecoration> getItemDecorations() {
        List<RecyclerView.ItemDecoration> decorations = new ArrayList<>();
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.common_row_spacing);
        // Spacing for a single column, since each list entry is a whole row.
        decorations.add(new GridSpacingDecoration(1, spacing));
        return decorations;
    }

    @Override
    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The base adapter's holder, when it returns one, is used as it is; only a null result
        // leads to inflating a wallpaper row.
        ItemViewHolder holder = super.createItemViewHolder(parent, viewType);
        if (holder == null) {
            View view = null;
            switch (viewType) {
                case 1:
                    view = View.inflate(parent.getContext(), R.layout.theme_grid_format_wallpaper_row1, null);
                    View container21 = view.findViewById(R.id.container1);
                    View container22 = view.findViewById(R.id.container2);
                    View container23 = view.findViewById(R.id.container3);
                    // Layout params are replaced outright, so container sizes come from the
                    // constructor rather than from the inflated layout.
                    container21.setLayoutParams(new LinearLayout.LayoutParams(wideItemWidth, wideItemHeight));
                    container22.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    container23.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    break;
                case 2:
                    view = View.inflate(parent.getContext(), R.layout.theme_grid_format_wallpaper_row2, null);
                    View container31 = view.findViewById(R.id.container1);
                    View container32 = view.findViewById(R.id.container2);
                    View container33 = view.findViewById(R.id.container3);
                    container31.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    container32.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    container33.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    break;
                case 3:
                    view = View.inflate(parent.getContext(), R.layout.theme_grid_format_wallpaper_row3, null);
                    View container41 = view.findViewById(R.id.container1);
                    View container42 = view.findViewById(R.id.container2);
                    View container43 = view.findViewById(R.id.container3);
                    container41.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    container42.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                    container43.setLayoutParams(new LinearLayout.LayoutParams(wideItemWidth, wideItemHeight));
                    break;
            }
            holder = new ItemViewHolder(this, view);
        }
        return holder;
    }

    public void bindItem(ItemViewHolder holder, int position) {
        // -2 marks the loading row
        if (getItemViewType(position) == -2) {
            holder.rowView.findViewById(R.id.loading_progress).startAnimation(loadingAnimation);
        } else {
            ImageView image1 = (ImageView) holder.rowView.findViewById(R.id.image1);
            ImageView image2 = (ImageView) holder.rowView.findViewById(R.id.image2);
            ImageView image3 = (ImageView) holder.rowView.findViewById(R.id.image3);
            View container1 = holder.rowView.findViewById(R.id.container1);
            View container2 = holder.rowView.findViewById(R.id.container2);
            View container3 = holder.rowView.findViewById(R.id.container3);
            // All three slots are hidden first, so a recycled row that gets fewer than three
            // wallpapers shows nothing in the unused slots; INVISIBLE keeps their space.
            container1.setVisibility(View.INVISIBLE);
            container2.setVisibility(View.INVISIBLE);
            container3.setVisibility(View.INVISIBLE);

            // Only the first three entries are shown; the switch has no case beyond index 2.
            List<WallpaperBean> rowItems = getRowItems(position);
            for (int i = 0; i < rowItems.size(); i++) {
                WallpaperBean wallpaper = rowItems.get(i);
                switch (i) {
                    case 0:
                        container1.setVisibility(View.VISIBLE);
                        Object data = container1.getTag();
                        // When the container last showed another wallpaper, its old bitmap is
                        // cleared so it is not seen while the new preview loads.
                        if (data != null && !data.equals(wallpaper)) {
                            image1.setImageBitmap(null);
                        }
                        // The tag is what the next bind compares against, and it sits on the same
                        // view the click listener receives.
                        container1.setTag(wallpaper);
                        ImageLoader2.getInstance().displayImage(wallpaper.getPreviewUrl(), image1);
                        container1.setOnClickListener(clickListener);
                        break;
                    case 1:
                        Object data1 = container2.getTag();
                        if (data1 != null && !data1.equals(wallpaper)) {
                            image2.setImageBitmap(null);
                        }
                        container2.setVisibility(View.VISIBLE);
                        container2.setTag(wallpaper);
                        ImageLoader2.getInstance().displayImage(wallpaper.getPreviewUrl(), image2);
                        container2.setOnClickListener(clickListener);

                        break;
                    case 2:
                        Object data2 = container3.getTag();
                        if (data2 != null && !data2.equals(wallpaper)) {
                            image3.setImageBitmap(null);
                        }
                        container3.setVisibility(View.VISIBLE);
                        container3.setTag(wallpaper);
                        ImageLoader2.getInstance().displayImage(wallpaper.getPreviewUrl(), image3);
                        container3.setOnClickListener(clickListener);
                        break;
                }
            }
        }
    }

}
