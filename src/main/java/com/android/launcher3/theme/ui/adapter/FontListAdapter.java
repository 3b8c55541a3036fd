/*
 * Binds font preview images into a grid whose rows are as wide as the screen less padding on both
 * sides. Every row gets the same click listener and carries its FontBean as the view tag.
 */
package com.android.launcher3.theme.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.base.BaseGridAdapter;
import com.android.launcher3.theme.ui.bean.FontBean;

import java.util.List;

public class FontListAdapter extends BaseGridAdapter<FontBean> {
    private View.OnClickListener clickListener;
    public int itemHeight;
    private int padding;

    public FontListAdapter(Context context, List<FontBean> items, View.OnClickListener listener) {
        super(context, items, 1);
        padding = context.getResources().getDimensionPixelSize(R.dimen.common_row_spacing_small);
        int cellWidth = (DisplayUtils.getScreenWidth(context) / 1) - padding * 2;
        // Height keeps a fixed width-to-height ratio plus one padding: on a 1080-pixel screen with
        // 16-pixel padding, cellWidth is 1048, 1048 / 2.3466666 truncates to 446, and itemHeight
        // is 462.
        itemHeight = (int) (cellWidth / 2.3466666f) + padding;
        clickListener = listener;
    }

    @Override
    protected int getItemPadding() {
        return padding;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.theme_grid_item_font_img;
    }

    @Override
    protected void applyRowLayout(ViewGroup.LayoutParams params) {
        super.applyRowLayout(params);
        params.height = itemHeight;
    }

    @Override
    protected void bindItem(View view, FontBean bean, int position) {
        ImageView wallpaperImg = (ImageView) view.findViewById(R.id.image);
        Object data = view.getTag();
        // A recycled view that last showed another font drops its old image, so it is not seen
        // while the new one loads.
        if (data != null && !data.equals(bean)) {
            wallpaperImg.setImageBitmap(null);
        }
        ImageLoader2.getInstance().displayImage(bean.getPreviewUrl(), wallpaperImg);
        view.setTag(bean);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }
}
