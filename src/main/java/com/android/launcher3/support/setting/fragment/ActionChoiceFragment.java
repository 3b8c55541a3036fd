/*
 * Lists the gesture actions a user can choose and reports the choice to the hosting activity. Each
 * tapped row is logged and then turned into one action string: a keyword for built-in actions, or
 * an intent URI for rows that open an activity. The string goes to the host's
 * GestureActionListener, which onAttach captures when the activity implements that interface.
 */
package com.android.launcher3.support.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.GestureEventTracker;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.support.setting.LauncherSettingActivity;
import com.android.launcher3.support.setting.callback.GestureActionListener;

public class ActionChoiceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only when the attached activity implements GestureActionListener; otherwise it stays
     * null.
     */
    private GestureActionListener host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof GestureActionListener)  {
            host = (GestureActionListener) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action_choice;
    }

    @Override
    protected void onContentViewCreated(View content) {
        super.onContentViewCreated(content);
        // All eleven rows share this fragment as their listener; onClick tells them apart by view
        // id.
        content.findViewById(R.id.none_container).setOnClickListener(this);
        content.findViewById(R.id.hideapp_container).setOnClickListener(this);
        content.findViewById(R.id.applelist_container).setOnClickListener(this);
        content.findViewById(R.id.backapp_container).setOnClickListener(this);
        content.findViewById(R.id.notification_bar_container).setOnClickListener(this);
        content.findViewById(R.id.web_search_container).setOnClickListener(this);
        content.findViewById(R.id.search_container).setOnClickListener(this);
        content.findViewById(R.id.private_picture_container).setOnClickListener(this);
        content.findViewById(R.id.gestures_container).setOnClickListener(this);
        content.findViewById(R.id.set_application_container).setOnClickListener(this);
        content.findViewById(R.id.hide_picture_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each branch fills exactly one of action or intent. The keywords are the same ones
        // GestureActionFragment.refreshLabel maps back to labels.
        String action = null;
        Intent intent = null;

        int id = view.getId();
        // "none" is stored as a keyword, and refreshLabel shows it as unset, the same as an empty
        // action.
        if (id == R.id.none_container) {
            action = "none";
            GestureEventTracker.logNoneAction(view.getContext());
        } else if (id == R.id.hideapp_container) {
            action = "hide_application";
            GestureEventTracker.logHideAppAction(view.getContext());
        } else if (id == R.id.applelist_container) {
            action = "all_apps";
            GestureEventTracker.logAppDrawerAction(view.getContext());
        } else if (id == R.id.backapp_container) {
            action = "last_application";
            GestureEventTracker.logRecentAppsAction(view.getContext());
        } else if (id == R.id.notification_bar_container) {
            action = "expand_status_bar";
            GestureEventTracker.logNotificationsAction(view.getContext());
        } else if (id == R.id.web_search_container) {
            action = "web_search";
            GestureEventTracker.logSearchWebAction(view.getContext());
        } else if (id == R.id.search_container) {
            action = "all_apps_search";
            GestureEventTracker.logSearchAppsAction(view.getContext());
        } else if (id == R.id.private_picture_container) {
            // Rows that open a screen build an intent instead of a keyword; the intent is turned
            // into a string after the chain.
            intent = new Intent(view.getContext(), PrivacyActivity.class);
            GestureEventTracker.logPrivacyAction(view.getContext());
        } else if (id == R.id.hide_picture_container) {
            action = "hide_photo";
            GestureEventTracker.logHideImageAction(view.getContext());
        } else if (id == R.id.set_application_container) {
            intent = new Intent(view.getContext(), LauncherSettingActivity.class);
            GestureEventTracker.logLauncherSetAction(view.getContext());
        } else if (id == R.id.gestures_container) {
            action = "gesture";
            GestureEventTracker.logGestureAction(view.getContext());
        }

        // toUri(0) turns the intent into a string that Intent.parseUri can rebuild, so it can be
        // stored like a keyword. For example, the privacy row yields a URI naming PrivacyActivity,
        // which refreshLabel resolves to that activity's label.
        if (intent != null) {
            action = intent.toUri(0);
        }
        // A click on an id outside the chain reaches here with action still null.
        host.onActionSelected(action);
    }
}
