/*
 * Paged list screen on a RecyclerView. onContentViewCreated finds the state views, inflates the
 * footer and places it by mode: OVER_BOTTOM pins it to the bottom of the root layout,
 * EMBED_RECYCLER hands it to the adapter as the last row. It then attaches decorations, layout
 * manager, adapter and a RecyclerLoadMoreListener and starts a refresh. loadData runs loadItems on
 * a DataLoadThread, and onLoadResult sends the outcome to ListMessageHandler as message codes; the
 * show and hide methods switch between the full-screen states, the footer states and the list.
 */
package com.android.launcher3.base;

import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.launcher3.R;

import java.util.List;

public abstract class BaseRecyclerFragment<T> extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rootLayout;
    protected RecyclerView recyclerView;
    private ViewGroup stateContainer;
    private View loadingView;
    private View emptyView;
    private View retryView;

    private ViewGroup footerContainer;


    private View footerLoadingView;
    private View footerEndView;
    private View footerRetryView;
    /**
     * Set from getListMode; the adapter and resetFooter read it.
     */
    LoadMode mode;
    BaseRecyclerAdapter adapter;
    RecyclerView.LayoutManager layoutManager;

    protected abstract List<T> loadItems(boolean refresh);

    protected abstract BaseRecyclerAdapter createAdapter();

    /**
     * Guards loadData against overlapping loads; onLoadResult clears it on the load thread.
     */
    private boolean loading = false;
    /**
     * Cleared by an empty result and set again by a refresh.
     */
    boolean hasMore = true;
    protected int page = 1;
    private Handler handler = new ListMessageHandler(this);

    protected void onViewReady() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_recycler;
    }

    protected LoadMode getListMode() {
        return LoadMode.EMBED_RECYCLER;
    }


    protected int getFooterLayoutId() {
        return R.layout.layout_loading_footer;
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        stateContainer = (ViewGroup) view.findViewById(2131755289);
        loadingView = view.findViewById(2131755290);
        emptyView = view.findViewById(R.id.empty);
        retryView = view.findViewById(2131755292);
        retryView.setOnClickListener(this);


        int layoutId = getFooterLayoutId();
        // A footer layout is required; 0 throws here.
        if (layoutId == 0) {
            throw new IllegalArgumentException("base load recycler fragment must has a footer load layout");
        }
        footerContainer = (ViewGroup) View.inflate(view.getContext(), layoutId, null);
        footerLoadingView = footerContainer.findViewById(2131755269);
        footerEndView = footerContainer.findViewById(2131755270);
        footerRetryView = footerContainer.findViewById(R.id.state_retry);
        footerRetryView.setOnClickListener(this);

        adapter = createAdapter();
        mode = getListMode();
        // The mode reaches the adapter before setAdapter, because item counts and view types
        // switch on it.
        adapter.setMode(mode);
        switch (mode) {
            case OVER_BOTTOM:
                RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rootLayout.addView(footerContainer, footerParams);
                break;
            case EMBED_RECYCLER:
                adapter.setEmbedView(footerContainer);
                break;
        }

        List<RecyclerView.ItemDecoration> itemDecorations = adapter.getItemDecorations();
        if (itemDecorations != null && !itemDecorations.isEmpty()) {
            for (RecyclerView.ItemDecoration i : itemDecorations) {
                recyclerView.addItemDecoration(i);
            }
        }

        layoutManager = adapter.createLayoutManager();
        // Only LinearLayoutManager-based managers pass; anything else throws before the adapter is
        // attached.
        if (!(layoutManager instanceof LinearLayoutManager)
                && !(layoutManager instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("LayoutManager must extend LinearLayoutManager or " +
                    "GridLayoutManager");
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerLoadMoreListener(this));

        onViewReady();
        loadData(true);
    }


    /**
     * A refresh covers the screen with the loading state, while a page load shows only the footer
     * spinner.
     */
    protected void loadData(boolean refresh) {
        if (loading) {
            return;
        }
        loading = true;
        if (refresh) {
            showLoadingState();
            // A refresh restarts paging from page 1.
            page = 1;
            hasMore = true;
        } else {
            showFooterLoadingState();
        }
        new DataLoadThread(this, refresh).start();
    }

    /**
     * Only counters change here; adapter data and view changes go through the handler.
     */
    final void onLoadResult(List<T> result, boolean refresh) {
        // page advances on data or empty results but not on failure, so a retry requests the same
        // page.
        int code = getResultCode(result, refresh);
        switch (code) {
            case 100:
                // Posted before message 101, so the handler applies the new data before handling
                // the change message.
                handler.post(() -> adapter.appendItems(result));
                notifyDataChanged();
                page += 1;
                break;
            case 103:
                handler.post(() -> adapter.setItems(result));
                notifyDataChanged();
                page += 1;
                break;
            case 101:
                handler.sendEmptyMessage(104);
                break;
            case 102:
                handler.sendEmptyMessage(105);
                hasMore = false;
                page += 1;
                break;
        }
        loading = false;
        // Afterwards 106 goes out when the adapter reports no rows and this result brought none,
        // otherwise 107.
        if (adapter.getItemCount() == 0 && (result == null || result.isEmpty())) {
            handler.sendEmptyMessage(106);
        } else {
            handler.sendEmptyMessage(107);
        }
    }

    // 101 失败，102 无数据，103 刷新，100 追加
    protected int getResultCode(List<T> result, boolean refresh) {
        int state;
        if (result == null) {
            state = 101;
        } else if (result.size() == 0) {
            state = 102;
        } else {
            if (refresh) {
                state = 103;
            } else {
                state = 100;
            }
        }
        return state;
    }

    protected void notifyDataChanged() {
        handler.sendEmptyMessage(101);
    }

    /**
     * Each state method shows one child of its group: full-screen states hide the footer
     * container, and footer states hide the state container.
     */
    private void showLoadingState() {
        stateContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
    }

    /**
     * Package-private and final: callable from this package, not overridable.
     */
    final void showRetryState() {
        stateContainer.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
    }

    final void showEmptyState() {
        stateContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        footerContainer.setVisibility(View.GONE);
    }

    private void showFooterLoadingState() {
        footerContainer.setVisibility(View.VISIBLE);
        footerLoadingView.setVisibility(View.VISIBLE);
        footerEndView.setVisibility(View.GONE);
        footerRetryView.setVisibility(View.GONE);
        stateContainer.setVisibility(View.GONE);
    }

    final void showFooterRetryState() {
        footerContainer.setVisibility(View.VISIBLE);
        footerRetryView.setVisibility(View.VISIBLE);
        footerLoadingView.setVisibility(View.GONE);
        footerEndView.setVisibility(View.GONE);
        stateContainer.setVisibility(View.GONE);
    }

    /**
     * OVER_BOTTOM hides the footer; EMBED_RECYCLER keeps it as the last row showing the end view.
     */
    final void resetFooter() {
        switch (mode) {
            case OVER_BOTTOM:
                footerContainer.setVisibility(View.GONE);
                break;
            case EMBED_RECYCLER:
                footerContainer.setVisibility(View.VISIBLE);
                footerEndView.setVisibility(View.VISIBLE);
                footerRetryView.setVisibility(View.GONE);
                footerLoadingView.setVisibility(View.GONE);
                break;
        }
        stateContainer.setVisibility(View.GONE);
    }

    /**
     * hideRecycler and showRecycler swap the list and the state container.
     */
    final void hideRecycler() {
        stateContainer.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    final void showRecycler() {
        recyclerView.setVisibility(View.VISIBLE);
        stateContainer.setVisibility(View.GONE);
    }

    final void hideFooterContainer() {
        footerContainer.setVisibility(View.GONE);
    }

    final void showFooterContainer() {
        footerContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // This id is the one retryView was found by, so tapping the full-screen retry reloads
            // from page 1.
            case 2131755292:
                loadData(true);
                break;
        }
    }
}
