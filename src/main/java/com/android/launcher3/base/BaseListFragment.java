/*
 * Paged list screen on a ListView with full-screen loading, error and empty views plus an optional
 * footer. onContentViewCreated builds the views and adapter, then starts a refresh. loadData sets
 * the shared loading flag and starts a LoadThread, which calls loadItems and then onLoadResult off
 * the main thread; onLoadResult classifies the result, posts adapter changes and state messages to
 * LoadHandler, then clears loading. Scrolling near the end calls loadMoreIfNeeded, which loads the
 * next page while hasMore holds.
 */
package com.android.launcher3.base;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.launcher3.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener {
    protected View contentView;
    protected ListView listView;
    protected View loadingView;
    protected View errorView;
    protected View emptyView;
    protected BaseGridAdapter<T> adapter;
    private View footerView;
    private View footerLoadingView;
    private View footerRetryView;
    private View footerEndView;
    private boolean scrolledToBottom;
    private boolean loading = false;
    private boolean hasMore = true;
    protected List<T> items = new ArrayList<>();

    protected abstract List<T> loadItems(boolean refresh);

    public abstract BaseGridAdapter<T> createAdapter();

    protected int page = 1;

    /**
     * Created with the fragment, so its messages run on the looper of the thread that constructed
     * the fragment.
     */
    private Handler handler = new LoadHandler(this);

    protected void onAdapterReady(){

    }

    protected boolean isFooterEnabled(){
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_list;
    }

    protected int getErrorLayoutId() {
        return R.layout.layout_error;
    }

    protected int getEmptyLayoutId() {
        return R.layout.layout_empty;
    }

    protected int getLoadingLayoutId() {
        return 2130968649;
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        contentView = view.findViewById(R.id.container);
        listView = (ListView) contentView.findViewById(R.id.list);
        listView.setDivider(null);
        listView.setOnScrollListener(this);
        FrameLayout stateContainer = (FrameLayout) view.findViewById(R.id.state_container);
        // The ListView shows this container only while its adapter has no rows, so the state views
        // cover an empty list and are hidden once rows exist.
        listView.setEmptyView(stateContainer);


        loadingView = View.inflate(activity, getLoadingLayoutId(), null);
        errorView = View.inflate(activity, getErrorLayoutId(), null);
        emptyView = View.inflate(activity, getEmptyLayoutId(), null);
        stateContainer.addView(loadingView);
        stateContainer.addView(errorView);
        // All three state views stack in one FrameLayout; hideStateViews and the show methods keep
        // at most one of them visible.
        stateContainer.addView(emptyView);

        // A layout from getErrorLayoutId must contain load_retry, or this throws.
        View retryView = errorView.findViewById(R.id.load_retry);
        if (retryView == null) {
            throw new IllegalArgumentException("load failed layout does not contain view named 'load_retry'");
        }
        retryView.setOnClickListener(this);
        hideStateViews();

        // 添加 list footer
        if (isFooterEnabled()){
            footerView = View.inflate(activity, R.layout.item_list_footer, null);
            // The footer is added before setAdapter, which older ListView versions require.
            listView.addFooterView(footerView);
            footerLoadingView = footerView.findViewById(R.id.loading);
            View refIcon = footerView.findViewById(R.id.icon);
            // Spins the footer icon one full turn every 500 ms around its center, at constant
            // speed and without end.
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            refIcon.startAnimation(rotateAnimation);
            footerEndView = footerView.findViewById(R.id.state_end);
            footerRetryView = footerView.findViewById(R.id.state_retry);
            footerRetryView.findViewById(R.id.retry).setOnClickListener(this);
        }

        // 创建内容
        adapter = createAdapter();
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter is null");
        }
        listView.setAdapter(adapter);
        onAdapterReady();
        loadData(true);
    }

    private void hideStateViews() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        hideStateViews();
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void showError(){
        hideStateViews();
        errorView.setVisibility(View.VISIBLE);
        // A failed load also sets the footer to retry, so a failed page load offers retry at the
        // end of the list.
        showFooterRetry();
    }

    protected void showEmpty() {
        hideStateViews();
        emptyView.setVisibility(View.VISIBLE);
        // The empty view sits in the ListView's empty-view container, so on a list that already
        // has rows only the footer's end state is seen.
        showFooterEnd();
    }

    /**
     * Footer methods check isFooterEnabled before touching the footer views, which stay null when
     * it returns false.
     */
    protected void showFooterLoading(){
        if (isFooterEnabled()){
            footerLoadingView.setVisibility(View.VISIBLE);
            footerRetryView.setVisibility(View.GONE);
            footerEndView.setVisibility(View.GONE);
        }
    }

    public void showFooterRetry(){
        if (isFooterEnabled()){
            footerRetryView.setVisibility(View.VISIBLE);
            footerLoadingView.setVisibility(View.GONE);
            footerEndView.setVisibility(View.GONE);
        }
    }

    private void showFooterEnd(){
        if (isFooterEnabled()){
            footerEndView.setVisibility(View.VISIBLE);
            footerRetryView.setVisibility(View.GONE);
            footerLoadingView.setVisibility(View.GONE);
        }
    }

    protected void notifyError(){
        handler.sendEmptyMessage(104);
    }

    protected void notifyEmpty(){
        handler.sendEmptyMessage(105);
    }

    protected void loadData(boolean refresh) {
        // Drops the call while a load runs; onLoadResult clears the flag on the load thread.
        if (loading){
            return;
        }
        prepareLoad(refresh);
        // 加载数据
        new LoadThread(this, refresh).start();
    }

    /**
     * Runs on the load thread; only counters are touched here, and adapter data changes are posted
     * with the messages.
     */
    protected void onLoadResult(List<T> result, boolean refresh){
        // Result codes are not message codes: result 101 means failure, while message 101 from
        // notifyDataChanged means data changed.
        int code = getResultCode(result, refresh);
        // page advances on data or empty results but not on failure, so a retried load sees the
        // same page value.
        switch (code){
            case 101:
                notifyError();
                break;
            case 102:
                notifyEmpty();
                // An empty page ends paging until a refresh; meanwhile loadMoreIfNeeded only shows
                // the end footer.
                hasMore = false;
                page++;
                break;
            case 100:
                // The posted change is queued before message 101, so the handler swaps the data
                // before notifyDataSetChanged runs.
                handler.post(() -> adapter.addItems(result));
                notifyDataChanged();
                page++;
                break;
            case 103:
                handler.post(() -> adapter.setItems(result));
                notifyDataChanged();
                page++;
                break;
        }
        loading = false;
    }

    // 101 失败，102 无数据，103 刷新，100 追加
    protected int getResultCode(List<T> result, boolean refresh){
        if (result == null){
            return 101;
        }else if (result.size() == 0){
            return 102;
        }else {
            if (refresh){
                return 103;
            }else {
                return 100;
            }
        }
    }

    protected void notifyDataChanged(){
        handler.sendEmptyMessage(101);
    }

    protected void prepareLoad(boolean refresh) {
        loading = true;
        if (refresh) {
            // A refresh covers the list with the full loading view and allows paging again; the
            // footer spinner shows for every load.
            hasMore = true;
            showLoading();
        }
        showFooterLoading();
    }

    public void loadMoreIfNeeded(){
        // With the footer off no further page is ever requested; only the first refresh loads.
        if (!isFooterEnabled()){
            return;
        }
        if (loading){
            return;
        }
        if (hasMore()){
            loadData(false);
        }else {
            showFooterEnd();
        }
    }

    protected boolean hasMore() {
        return hasMore;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that stops near the end tries again; the loading flag stops duplicate loads.
        if (scrollState == SCROLL_STATE_IDLE && scrolledToBottom) {
            loadMoreIfNeeded();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer: 20 rows plus footer gives 21, and first 15 with 5
        // visible gives 20 >= 20, so the end counts as reached.
        scrolledToBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
        if (scrolledToBottom) {
            loadMoreIfNeeded();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The full-screen retry reloads from scratch, while the footer retry asks for the next
        // page.
        if (vId == R.id.load_retry) {
            loadData(true);
        } else if (vId == R.id.retry) {
            loadData(false);
        }
    }
}
