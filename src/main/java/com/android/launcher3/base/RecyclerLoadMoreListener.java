/*
 * Starts the next page load when scrolling leaves the last adapter item completely visible, as
 * long as the controller reports more data. Only a linear or grid layout manager yields a
 * position; any other leaves it at -1, which never matches the last index, so no load starts.
 */
package com.android.launcher3.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class RecyclerLoadMoreListener extends RecyclerView.OnScrollListener {

    final BaseRecyclerFragment controller;

    RecyclerLoadMoreListener(BaseRecyclerFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!controller.hasMore) return;
        int itemCount = controller.adapter.getItemCount();
        if (itemCount <= 0) return;

        int position = -1;
        if (controller.layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) controller.layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (controller.layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) controller.layoutManager).findLastCompletelyVisibleItemPosition();
        }
        switch (controller.mode) {
            case OVER_BOTTOM: {
                itemCount--;
                // With 20 items the last index is 19; this fires on every scroll event while item
                // 19 stays fully visible, so loadData(false) can be called repeatedly.
                if (position == itemCount) {
                    controller.loadData(false);
                } else {
                    // OVER_BOTTOM hides the footer whenever the last item is not fully in view.
                    controller.hideFooterContainer();
                }
                break;
            }
            case EMBED_RECYCLER: {
                itemCount--;
                if (position == itemCount) {
                    controller.loadData(false);
                }
                break;
            }
        }
    }
}
