/*
 * Shows the recent search list and handles its taps. Once the view exists, it takes the shared
 * SearchHistoryManager, registers a new RecentSearchAdapter with it and asks it to reload. The
 * fragment serves as both of the adapter's listeners. A tagged row passes its WebSearchHistory to
 * the activity if the activity implements SearchHistoryListener, while an untagged clear button
 * opens a confirm dialog.
 */
package com.android.launcher3.support.search.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.SearchBarTracker;
import com.android.launcher3.actions.WebSearchTracker;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.support.search.bean.WebSearchHistory;
import com.android.launcher3.support.search.helper.SearchHistoryManager;
import com.android.launcher3.support.search.helper.SearchItemDecoration;

public class RecentSearchFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView historyView;
    private SearchHistoryListener listener;
    SearchHistoryManager historyManager;
    AlertDialog clearDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Activities that do not implement the listener get no selection callbacks, though taps
        // are still logged.
        if (activity instanceof SearchHistoryListener) {
            listener = (SearchHistoryListener) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmen_recent_search;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        historyView = (RecyclerView) contentView.findViewById(R.id.rv_history_list);
        historyManager = SearchHistoryManager.getInstance();
        RecentSearchAdapter recentSearchAdapter = new RecentSearchAdapter(this, activity, historyManager, this, this);
        historyManager.registerAdapter(recentSearchAdapter);
        historyView.setAdapter(recentSearchAdapter);
        historyView.setLayoutManager(recentSearchAdapter.getLayoutManager());
        historyView.addItemDecoration(new SearchItemDecoration(activity, 1));
        refreshHistory();
    }

    private void showClearDialog() {
        // The dialog is built once and reused; builder.show() already displays it, so the
        // isShowing check prevents a second show.
        if (clearDialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, 5);
            View layout = View.inflate(activity, R.layout.clear_websearch_history_dialog, null);
            layout.findViewById(R.id.tv_clear_dismiss).setOnClickListener(new DismissClickListener(this));
            layout.findViewById(R.id.tv_clear_confirm).setOnClickListener(new ClearClickListener(this));
            builder.setView(layout);
            clearDialog = builder.show();
        }
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Needs onContentViewCreated to have run first, since historyManager is set there.
     */
    public void refreshHistory() {
        reloadHistory();
    }

    public void reloadHistory() {
        historyManager.reload();
    }

    @Override
    public void onClick(View v) {
        Object target = v.getTag();
        // Any view without a tag, such as the clear buttons, takes the clear path; history rows
        // carry their WebSearchHistory as the tag.
        if (target == null && !(target instanceof WebSearchHistory)) {
            WebSearchTracker.logClearHistory(v.getContext());
            // With no history there is nothing to clear, so no dialog appears.
            if (historyManager.getHistories().size() > 0) {
                showClearDialog();
            }
        } else {
            WebSearchHistory history = (WebSearchHistory) target;
            SearchBarTracker.logClickHistory(activity);
            if (listener != null) {
                listener.onHistorySelected(history);
            }
        }
    }

}
