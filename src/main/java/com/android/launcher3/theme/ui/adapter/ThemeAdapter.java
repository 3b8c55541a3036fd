/*
 * Lays out a theme detail list on a six-span grid from a GridItemList. The rows are a header with
 * a screenshot pager and tabs, three-per-row theme cards, two-per-row font cards and a footer
 * spacer. Each GridItem's type picks the layout in createHolder and the binding in bindHolder, and
 * ThemeSpanSizeLookup reads the same list to set span widths. Card sizes are computed once from
 * screen width and gap. Tab clicks go to tabClickListener, and card clicks go to itemClickListener
 * with the bound bean as the view's tag.
 */
package com.android.launcher3.theme.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.launcher3.R;
import com.android.launcher3.actions.DisplayUtils;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.theme.ui.GridItem;
import com.android.launcher3.theme.ui.GridItemList;
import com.android.launcher3.theme.ui.bean.ThemeBean;

public class ThemeAdapter extends RecyclerView.Adapter {
    /**
     * Ordered rows to show. Each item's type picks the view type and span, and its theme, font or
     * spacing fills the row.
     */
    GridItemList themeItems;
    ThemeBean theme;
    private Context context;
    private int screenWidth;
    private int gap;
    /**
     * Six spans per row: the lookup gives types 2, 3 or 6 spans, so a row holds three cards, two
     * cards or one full-width item.
     */
    private GridLayoutManager layoutManager;
    /**
     * These four sizes are set only in the constructor.
     */
    private int cardWidth = 0;
    private int cardHeight = 0;
    private int wideCardWidth = 0;
    private int wideCardHeight = 0;
    /**
     * Package-visible so the tab click listeners can forward clicks to it.
     */
    View.OnClickListener tabClickListener;
    private View.OnClickListener itemClickListener;
    private boolean hideFirstTab;
    private boolean showTip = false;

    public ThemeAdapter(Context context, ThemeBean theme, GridItemList themeItems, boolean hideFirstTab, View.OnClickListener tabClickListener, View.OnClickListener itemClickListener) {
        this.context = context;
        this.themeItems = themeItems;
        this.theme = theme;
        ThemeSpanSizeLookup lookup = new ThemeSpanSizeLookup(this);
        layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(lookup);
        this.tabClickListener = tabClickListener;
        this.itemClickListener = itemClickListener;
        this.screenWidth = DisplayUtils.getScreenWidth(this.context);
        this.hideFirstTab = hideFirstTab;
        this.gap = this.context.getResources().getDimensionPixelSize(R.dimen.gap_size);
        // Two cards per row leave three gaps: both outer edges and one between. For example, a
        // 1080 px screen with a 12 px gap gives (1080 - 36) / 2 = 522 px.
        this.cardWidth = (screenWidth - gap * 3) / 2;
        this.cardHeight = (int) (cardWidth * 0.4559387f);
        // Three per row leave four gaps: on the same screen, (1080 - 48) / 3 = 344 px.
        this.wideCardWidth = (screenWidth - gap * 4) / 3;
        this.wideCardHeight = (int) (wideCardWidth * 1.7790698f);
    }

    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public int getWideCardHeight() {
        return wideCardHeight;
    }

    public int getGap() {
        return gap;
    }

    /**
     * Rebinds position 0, where the header is expected, so bindHolder updates the tips view
     * without recreating the holder.
     */
    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        return themeItems.getItems().get(position).type;
    }

    /**
     * Inflates the row for a view type and sizes card rows to the precomputed dimensions.
     * Per-position content and margins are set later in bindHolder.
     */
    public ThemeViewHolder createHolder(ViewGroup parent, int viewType) {
        View row = null;
        switch (viewType) {
            case 0: // header
                row = View.inflate(parent.getContext(), R.layout.item_header, null);
                View tab1 = row.findViewById(R.id.tab1);
                View tab2 = row.findViewById(R.id.tab2);
                View tab3 = row.findViewById(R.id.tab3);
                View firstTab = row.findViewById(R.id.first);
                View secondTab = row.findViewById(R.id.second);
                View tips = row.findViewById(R.id.tips);
                // Sets the initial visibility; bindHolder applies the same flag again on every
                // bind.
                if (showTip) {
                    tips.setVisibility(View.VISIBLE);
                } else {
                    tips.setVisibility(View.GONE);
                }
                firstTab.setSelected(true);
                ViewPager viewPager = (ViewPager) row.findViewById(R.id.pager);
                // The pager's height is the screen width times a fixed ratio.
                viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (1.1527778f * screenWidth)));
                viewPager.setAdapter(new ScreenshotPagerAdapter(this, context));
                viewPager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.gap_size));
                tab1.setOnClickListener(tabClickListener);
                tab2.setOnClickListener(tabClickListener);
                tab3.setOnClickListener(tabClickListener);
                // The first and second tabs toggle each other's selected state and then forward
                // the click to tabClickListener, just as tab1 to tab3 do.
                firstTab.setOnClickListener(new FirstTabClickListener(this, firstTab, secondTab));
                secondTab.setOnClickListener(new SecondTabClickListener(this, firstTab, secondTab));
                // tab3 is hidden, and only one of tab1 and tab2 stays visible, depending on
                // hideFirstTab.
                tab3.setVisibility(View.GONE);
                if (hideFirstTab) {
                    tab1.setVisibility(View.GONE);
                } else {
                    tab2.setVisibility(View.GONE);
                }
                break;
            case 1: // three per row
                row = View.inflate(parent.getContext(), R.layout.item_normal, null);
                row.setLayoutParams(new RecyclerView.LayoutParams(wideCardWidth, wideCardHeight));
                break;
            case 2: // two per row
                row = View.inflate(parent.getContext(), R.layout.item_wide, null);
                row.setLayoutParams(new RecyclerView.LayoutParams(cardWidth, cardHeight));
                break;
            case 5: // footer
                row = View.inflate(parent.getContext(), R.layout.item_footer, null);
                break;
        }
        ThemeViewHolder holder = new ThemeViewHolder(this, row);
        return holder;
    }

    /**
     * The view type is read again from the list here, so it must match the type the holder was
     * created for.
     */
    public void bindHolder(ThemeViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                View tips = holder.card.findViewById(R.id.tips);
                if (showTip) {
                    tips.setVisibility(View.VISIBLE);
                } else {
                    tips.setVisibility(View.GONE);
                }
                break;
            case 1:
                View small = holder.card.findViewById(R.id.fl);
                ThemeBean bean = themeItems.getItems().get(position).theme;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) small.getLayoutParams();
                ImageView cover = (ImageView) holder.card.findViewById(R.id.cover);
                // The tag holds the bean last bound to this view. The old cover is cleared only
                // when the tag differs, so rebinding the same bean keeps its image. A null tag
                // means a fresh view with nothing to clear.
                Object temTag = small.getTag();
                if (temTag != null && !temTag.equals(bean)) {
                    // reset image for recycled view
                    cover.setImageBitmap(null);
                }
                // The bean stays as the tag for the next bind's check and for itemClickListener,
                // which receives this view.
                small.setTag(bean);
                small.setOnClickListener(itemClickListener);
                ImageLoader2.getInstance().display(bean.getPreviewUrl(), cover);
                // The margins assume type-1 items start at position 1, after a header at 0:
                // remainder 1 is the left column, 2 the middle and 0 the right. Outer edges get a
                // full gap and inner edges half, so neighbouring halves add up to one gap. For
                // example, positions 1, 2 and 3 get left margins of gap, gap/2 and gap/2.
                if (position % 3 == 1) {
                    layoutParams.leftMargin = gap;
                    layoutParams.topMargin = gap;
                    layoutParams.rightMargin = gap / 2;
                    layoutParams.bottomMargin = 0;
                } else if (position % 3 == 2) {
                    layoutParams.leftMargin = gap / 2;
                    layoutParams.topMargin = gap;
                    layoutParams.rightMargin = gap / 2;
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.leftMargin = gap / 2;
                    layoutParams.topMargin = gap;
                    layoutParams.rightMargin = gap;
                    layoutParams.bottomMargin = 0;
                }
                small.setLayoutParams(layoutParams);
                break;
            case 2:
                View normal = holder.card.findViewById(R.id.fl);
                LinearLayout.LayoutParams wideLayoutParams = (LinearLayout.LayoutParams) normal.getLayoutParams();
                ImageView wideCover = (ImageView) holder.card.findViewById(R.id.cover);
                Object tag = normal.getTag();
                if (tag != null && !tag.equals(themeItems.getItems().get(position).font)) {
                    // reset image for recycled view
                    wideCover.setImageBitmap(null);
                }
                GridItem item = themeItems.getItems().get(position);
                ImageLoader2.getInstance().display(item.font.getPreviewUrl(), wideCover);
                normal.setTag(themeItems.getItems().get(position).font);
                normal.setOnClickListener(itemClickListener);
                // Same scheme for two per row: odd positions are the left column with a full left
                // gap, and even positions are the right column with a full right gap.
                if (position % 2 == 1) {
                    wideLayoutParams.leftMargin = gap;
                    wideLayoutParams.topMargin = gap;
                    wideLayoutParams.bottomMargin = 0;
                    wideLayoutParams.rightMargin = gap / 2;
                } else {
                    wideLayoutParams.leftMargin = gap / 2;
                    wideLayoutParams.topMargin = gap;
                    wideLayoutParams.bottomMargin = 0;
                    wideLayoutParams.rightMargin = gap;
                }
                normal.setLayoutParams(wideLayoutParams);
                break;
            case 5:
                // Sets the height of the footer's header view to the item's spacing, replacing
                // that view's layout params with RelativeLayout ones.
                int spacing = themeItems.getItems().get(position).spacing;
                View header = holder.card.findViewById(R.id.header);
                header.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, spacing));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return themeItems.getItems().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
