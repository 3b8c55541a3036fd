/*
 * Binds theme beans to cards in a base grid adapter given 3 in its constructor. Each card gets its
 * preview image and name and is tagged with its bean for the click listener. The row height is
 * computed once in the constructor and applied in applyRowLayout.
 */
package com.android.launcher3.theme.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.base.BaseGridAdapter;
import com.android.launcher3.theme.ui.bean.ThemeBean;

import java.util.List;

public class ThemeListAdapter extends BaseGridAdapter<ThemeBean> {

    private View.OnClickListener clickListener = null;

    public int cardHeight = 0;

    private int spacing;

    public ThemeListAdapter(Context context, List<ThemeBean> data, View.OnClickListener clickListener) {
        super(context, data, 3);
        int width = DisplayUtils.getScreenWidth(context) / 3;
        // The minimum row height scales a third of the screen width by a fixed ratio.
        float rowHeight = width / 0.5934066f;
        setRowMinHeight((int) rowHeight);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.gap_size_2);
        // For example, with width 360 and spacing 12: (360 - 18) / 0.5625 = 608, plus 12 gives
        // 620.
        cardHeight = (int) ((width - (spacing + spacing / 2)) / 0.5625f) + spacing;
        this.clickListener = clickListener;
    }

    @Override
    protected int getItemPadding() {
        return spacing;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_grid_hot_topic;
    }

    @Override
    protected void applyRowLayout(ViewGroup.LayoutParams layoutParams) {
        super.applyRowLayout(layoutParams);
        // Runs after the base layout so that the fixed cardHeight replaces the height it set.
        layoutParams.height = cardHeight;
    }

    @Override
    protected void bindItem(View itemView, ThemeBean item, int position) {
        ImageView cover = (ImageView) itemView.findViewById(R.id.preview);
        // Cleared first so a recycled card drops the previous theme's image while the new one
        // loads.
        cover.setImageBitmap(null);
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        ImageLoader2.getInstance().display(item.getPreviewUrl(), cover);
        nameView.setText(item.getName());
        itemView.setTag(item);
        if (clickListener != null) {
            itemView.setOnClickListener(clickListener);
        }
    }
}
