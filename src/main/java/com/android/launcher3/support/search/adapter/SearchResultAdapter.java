/*
 * Renders a SearchDataProvider's items in a four-column grid, reading the provider's current list
 * for every count, type and bind. Each item's type picks a layout and a binding. Types 1, 3 and 4
 * are full-width text rows, 2 is an action icon whose clicks go to the provider, and 5 is a
 * shortcut icon that starts with a placeholder and then loads its real icon asynchronously.
 * SpanSizeProvider sets the widths, so the owning list must use getLayoutManager for that lookup
 * to apply.
 */
package com.android.launcher3.support.search.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.BitmapIconDrawable;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.support.search.data.SearchDataProvider;
import com.android.launcher3.support.search.data.SearchItem;
import com.android.launcher3.view.CustomIconView;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    private GridLayoutManager layoutManager;

    private SpanSizeProvider spanSizeLookup;

    SearchDataProvider dataProvider;

    /**
     * Decoded once and wrapped anew on every type 5 bind; released by releaseBitmap.
     */
    private Bitmap placeholderIcon;

    /**
     * Supplies iconSize, the square bounds of both placeholder and loaded icons.
     */
    DeviceProfile iconProfile;

    private View.OnClickListener itemClickListener;

    private View.OnClickListener headerClickListener;

    private Context context;

    public SearchResultAdapter(Context context,SearchDataProvider provider){
        this.context = context;
        dataProvider = provider;
        spanSizeLookup = new SpanSizeProvider(this);
        // Four columns: SpanSizeProvider gives text rows all 4 spans and icons 1, so icons sit
        // four to a row.
        layoutManager = new GridLayoutManager(context,4,OrientationHelper.VERTICAL,false);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        placeholderIcon = BitmapFactory.decodeResource(context.getResources(), 2130837708);
        iconProfile = LauncherAppState.getInstance().getModelHolder().profile;
        itemClickListener = new ResultClickListener(this);
        // The provider itself handles clicks on type 2 items.
        headerClickListener = provider;
    }

    public GridLayoutManager getLayoutManager(){
        return layoutManager;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is the view type, so buildViewHolder and bindItemView switch on the same
        // values.
        SearchItem item = dataProvider.getItems().get(position);
        return item.type;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    public SearchResultViewHolder buildViewHolder(ViewGroup parent, int viewType){
        SearchResultViewHolder holder;
        // Types 1, 3 and 4 share one layout; any type outside 1 to 5 throws.
        switch (viewType){
            case 1:
            case 3:
            case 4:
                holder = new SearchResultViewHolder(View.inflate(parent.getContext(), 2130968753, null));
                break;
            case 2:
                holder = new SearchResultViewHolder(View.inflate(parent.getContext(), 2130968726, null));
                break;
            case 5:
                holder = new SearchResultViewHolder(View.inflate(parent.getContext(), 2130968727, null));
                break;
            default:
                throw new IllegalArgumentException("not support view type");
        }
        return holder;
    }

    public void bindItemView(SearchResultViewHolder holder, int position){
        // Each branch sets every field its row type uses, because a recycled holder keeps whatever
        // its last item set.
        switch (holder.getItemViewType()){
            case 1:
            {
                TextView textView = (TextView) holder.contentView;
                textView.setText(2131296488);
                Resources res = textView.getContext().getResources();
                textView.setCompoundDrawablePadding(res.getDimensionPixelSize(2131493088));
                // Type 1 decodes its leading icon from resources on every bind and sizes it to a
                // square dimension.
                Drawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(res,
                        2130837773));
                int bound = res.getDimensionPixelSize(2131493089);
                drawable.setBounds(0, 0, bound, bound);
                textView.setCompoundDrawables(drawable, null, null, null);

            }
            break;
            case 3:
            {
                TextView textView = (TextView) holder.contentView;
                textView.setText(2131296486);
                // Clears any compound drawable and its padding so the row shows only its text.
                textView.setCompoundDrawables(null, null, null, null);
                textView.setCompoundDrawablePadding(0);
            }
            break;
            case 4:
            {
                TextView textView = (TextView) holder.contentView;
                textView.setText(2131296487);
                textView.setCompoundDrawables(null, null, null, null);
                textView.setCompoundDrawablePadding(0);
            }
            break;
            case 2:
            {
                SearchItem item = dataProvider.getItems().get(position);
                CustomIconView actionShortView = (CustomIconView) holder.contentView;
                // Action icons come ready-made from the item and are bound as the top drawable,
                // with the item's title as text.
                actionShortView.setIconBounds(item.iconDrawable);
                actionShortView.setCompoundDrawables(null, item.iconDrawable, null, null);
                actionShortView.setText(item.title);
                // The provider finds the tapped item by this tag.
                actionShortView.setTag(item);
                actionShortView.setOnClickListener(headerClickListener);
            }
            break;
            case 5:
            {
                SearchItem item = dataProvider.getItems().get(position);
                CustomIconView view = (CustomIconView) holder.contentView;
                // A fresh placeholder on every bind resets the top icon, so a recycled view shows
                // no earlier shortcut's icon while the new one loads.
                BitmapIconDrawable iconDrawable = new BitmapIconDrawable(placeholderIcon);
                iconDrawable.setFilterBitmap(true);
                iconDrawable.setBounds(0, 0, iconProfile.iconSize, iconProfile.iconSize);
                view.setCompoundDrawables(null, iconDrawable, null, null);
                // Tagged before the load, which IconLoadListener checks against the tag.
                view.setSearchShortcut(item.shortcut);
                Uri uri = item.shortcut.getIconUri();
                // Without an icon URI the placeholder stays.
                if(null != uri) {
                    ImageLoader2.getInstance().loadImage(uri.toString(), new IconLoadListener(this, view));
                }
                view.setOnClickListener(itemClickListener);
            }
            break;

        }
    }

    @Override
    public int getItemCount() {
        return dataProvider.getItems().size();
    }

    /**
     * Recycles the placeholder once and then nulls it, so a repeat call does nothing;
     * LocalSearchActivity calls it from onDestroy.
     */
    public void releaseBitmap(){
        if(placeholderIcon!=null){
            if(!placeholderIcon.isRecycled()){
                placeholderIcon.recycle();
            }
            placeholderIcon = null;
        }
    }
}
