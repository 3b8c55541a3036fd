/*
 * Privacy settings screen that shows its items in an expandable list whose groups all start
 * expanded and cannot be collapsed by tapping. showUsageAccessDialog either shows a dialog that
 * leads to the system usage-access settings, or, when access is not denied, starts the check
 * thread at once. Work left in pendingAction runs once on the next onResume, which also starts the
 * check thread; cancelling the dialog clears it instead.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterApplockStats;
import com.android.launcher3.privacy.list.GroupViewHolder;
import com.android.launcher3.privacy.list.PrivacyListAdapter;
import com.android.launcher3.privacy.ui.HeaderExpandableListView;

public class UsageAccessFragment extends PrivacyFragment {
    private PrivacyListAdapter adapter;
    /**
     * Run once by the next onResume, or cleared without running by DialogCancelListener when the
     * dialog is cancelled.
     */
    public Runnable pendingAction;

    /**
     * Returns true only when the dialog was shown; otherwise the check thread starts immediately
     * and false is returned.
     */
    public boolean showUsageAccessDialog() {
        boolean shown = false;
        if (PrivacyManager.isUsageAccessDenied()) {
            Dialog usageAccessDialog = new Dialog(this.activity2, android.R.style.Theme_Translucent_NoTitleBar);
            // requestFeature must be called before setContentView, or the window throws.
            usageAccessDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            usageAccessDialog.setContentView(2130968776);

            TextView dialogTitle = (TextView) usageAccessDialog.findViewById(R.id.usage_access_text_view);

            View.OnClickListener buttonListener = new UsageAccessDialogClick(this, usageAccessDialog);
            usageAccessDialog.setOnCancelListener(new DialogCancelListener(this));

            // Every wired button shares the listener, which dismisses the dialog before acting.
            int buttons[] = {R.id.ok};
            for (final int button : buttons) {
                usageAccessDialog.findViewById(button).setOnClickListener(buttonListener);
            }

            usageAccessDialog.show();
            PrivacyCenterApplockStats.logEvent("Android5SettingDisplay");
            shown = true;
        } else {
            PrivacyManager.getInstance().startCheckThread(true);
        }
        return shown;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingAction is nulled after it runs, so a later resume does not repeat it.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
            // back from the usage-access settings: the monitor could not start before
            PrivacyManager.getInstance().startCheckThread(true);
        }
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean showMenu) {
        // The title is set only when the menu is shown.
        if (showMenu) {
            activity.setTitle(2131296490);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final HeaderExpandableListView blackListView = new HeaderExpandableListView(activity2);
        blackListView.setBackgroundColor(Color.WHITE);
        blackListView.setDrawingCacheEnabled(false);
        blackListView.setFadingEdgeLength(0);
        blackListView.setHeaderDividersEnabled(true);
        blackListView.setDividerHeight(0);
        this.adapter = new PrivacyListAdapter(blackListView, activity2, this);
        View headerView = inflater.inflate(2130968679, null);
        GroupViewHolder holder = new GroupViewHolder(headerView);
        // The header is made non-clickable, so taps on it have no effect.
        headerView.setOnClickListener(null);
        headerView.setClickable(false);
        blackListView.setHeaderView(headerView);
        blackListView.setGroupIndicator(null);
        // Consuming group taps, together with the expansion loop below, keeps every group open.
        blackListView.setOnGroupClickListener(new GroupClickListener(this));
        // The adapter also handles clicks on child rows.
        blackListView.setOnChildClickListener(this.adapter);
        blackListView.setAdapter(this.adapter);
        for (int i = 0; i < this.adapter.getGroupCount(); ++i) {
            blackListView.expandGroup(i);
        }
        return blackListView;
    }
}
