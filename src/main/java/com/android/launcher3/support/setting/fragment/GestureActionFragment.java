/*
 * Shows the seven configurable gestures with the action currently stored for each, and opens an
 * editor for a tapped gesture. Labels are filled from LauncherPrefs2 when the view is created. A
 * tap starts GestureSettingActivity for a result, passing the gesture's id and title. A RESULT_OK
 * reply is saved to the prefs and that gesture's label is refreshed. Gesture ids run from 0 to 6,
 * with 6 for double tap, and getLabelView maps each id to its TextView.
 */
package com.android.launcher3.support.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.LauncherPrefs2;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.GestureEventTracker;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.support.setting.GestureSettingActivity;

import java.net.URISyntaxException;

public class GestureActionFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Request code used to recognise the editor's reply in onActivityResult.
     */
    private static final int REQUEST_CODE_GESTURE_EDIT = 88;

    private TextView label0;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private TextView label4;
    private TextView label5;
    private TextView label6;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gesture;
    }

    @Override
    protected void onContentViewCreated(View content) {
        super.onContentViewCreated(content);

        content.findViewById(R.id.swipe_up_container).setOnClickListener(this);
        content.findViewById(R.id.swipe_down_container).setOnClickListener(this);
        content.findViewById(R.id.double_tap_container).setOnClickListener(this);
        content.findViewById(R.id.pinch_in_container).setOnClickListener(this);
        content.findViewById(R.id.pinch_out_container).setOnClickListener(this);
        content.findViewById(R.id.multi_swipe_up_container).setOnClickListener(this);
        content.findViewById(R.id.multi_swipe_down_container).setOnClickListener(this);

        // Fields are named after the action id they show, not their screen order; label6, the
        // double-tap label, comes from view l6.
        label0 = (TextView) content.findViewById(R.id.label0);
        label1 = (TextView) content.findViewById(R.id.label1);
        label6 = (TextView) content.findViewById(R.id.l6);
        label2 = (TextView) content.findViewById(R.id.label2);
        label3 = (TextView) content.findViewById(R.id.label3);
        label4 = (TextView) content.findViewById(R.id.label4);
        label5 = (TextView) content.findViewById(R.id.label5);
        // Action ids: 0 swipe up, 1 swipe down, 6 double tap, 2 pinch in,
        // 3 pinch out, 4 two-finger swipe up, 5 two-finger swipe down.
        refreshLabel(0);
        refreshLabel(1);
        refreshLabel(6);
        refreshLabel(2);
        refreshLabel(3);
        refreshLabel(4);
        refreshLabel(5);


        setHasOptionsMenu(true);
    }

    /**
     * Turns the stored action for one gesture into display text. Built-in keywords map to fixed
     * strings. "none" (in any case) and an empty or null action show as unset. Anything else is
     * treated as an intent URI and shown with the label of the activity it resolves to.
     */
    private void refreshLabel(int actionType) {
        TextView textView = getLabelView(actionType);
        // Ids with no label view, such as -1, leave the screen untouched.
        if (textView == null) {
            return;
        }
        String label = null;
        String action = LauncherPrefs2.getInstance().getGestureAction(actionType);
        if ("all_apps".equals(action)) {
            label = getString(R.string.open_applist);
        } else if ("expand_status_bar".equals(action)) {
            label = getString(R.string.open_notification_bar);
        } else if ("last_application".equals(action)) {
            label = getString(R.string.back_last_app);
        } else if ("hide_photo".equals(action)) {
            label = getString(R.string.open_hide_picture);
        } else if ("hide_application".equals(action)) {
            label = getString(R.string.open_hide_app);
        } else if ("web_search".equals(action)) {
            label = getString(R.string.web_search);
        } else if ("all_apps_search".equals(action)) {
            label = getString(R.string.search);
        } else if ("gesture".equals(action)) {
            label = getString(R.string.action_choice_gesture);
        } else if (!TextUtils.isEmpty(action)) {
            if (action.equalsIgnoreCase("none")) {
                label = getString(R.string.unset);
            } else {
                Intent intent = null;
                try {
                    intent = Intent.parseUri(action, 0);
                    PackageManager pm = activity.getPackageManager();
                    ResolveInfo resolveInfo = pm.resolveActivity(intent, 65536);
                    if (resolveInfo != null) {
                        // Concatenating with "" turns the CharSequence label into a String.
                        String labelName = resolveInfo.loadLabel(pm) + "";
                        label = labelName;
                    } else {
                        ErrorLogger.log("已被卸载:" + action);
                        LauncherPrefs2.getInstance().setGestureAction(actionType, null);
                    }
                } catch (URISyntaxException e) {
                    // A malformed URI is only printed; the label stays null and the stored value
                    // is kept.
                    e.printStackTrace();
                }
            }
        } else if (TextUtils.isEmpty(action)) {
            label = getString(R.string.unset);
            // Writes null back for this gesture whenever its stored action is empty.
            LauncherPrefs2.getInstance().setGestureAction(actionType, null);
        }
        textView.setText(label);
    }

    /**
     * Returns null for ids outside 0 to 6.
     */
    private TextView getLabelView(int actionType) {
        TextView textView = null;
        switch (actionType) {
            case 0:
                textView = label0;
                break;
            case 1:
                textView = label1;
                break;
            case 6:
                textView = label6;
                break;
            case 2:
                textView = label2;
                break;
            case 3:
                textView = label3;
                break;
            case 4:
                textView = label4;
                break;
            case 5:
                textView = label5;
                break;
        }
        return textView;
    }


    @Override
    public void onClick(View view) {
        // If the view id matches no branch, these defaults reach the editor unchanged: actionId -1
        // and title 0.
        int titleRes = 0;
        int actionId = -1;
        int id = view.getId();
        if (id == R.id.swipe_up_container) {
            titleRes = R.string.swipe_up;
            actionId = 0;
            GestureEventTracker.logSwipeUpAction(view.getContext());
        } else if (id == R.id.swipe_down_container) {
            titleRes = R.string.swipe_down;
            actionId = 1;
            GestureEventTracker.logSwipeDown(view.getContext());
        } else if (id == R.id.double_tap_container) {
            titleRes = R.string.double_tap;
            actionId = 6;
            GestureEventTracker.logDoubleTap(view.getContext());
        } else if (id == R.id.pinch_in_container) {
            titleRes = R.string.pinch_in;
            actionId = 2;
            GestureEventTracker.logPinchIn(view.getContext());
        } else if (id == R.id.pinch_out_container) {
            titleRes = R.string.pinch_out;
            actionId = 3;
            GestureEventTracker.logPinchOut(view.getContext());
        } else if (id == R.id.multi_swipe_up_container) {
            titleRes = R.string.two_fingers_swipe_up;
            actionId = 4;
            GestureEventTracker.logSwipeUpTwoFingers(view.getContext());
        } else if (id == R.id.multi_swipe_down_container) {
            titleRes = R.string.two_fingers_swipe_down;
            actionId = 5;
            GestureEventTracker.logSwipeDownTwoFingers(view.getContext());
        }
        Intent intent = new Intent(view.getContext(), GestureSettingActivity.class);
        // applyActionResult reads the actionId from the editor's result, not from this method, so
        // the editor has to send it back.
        intent.putExtra("actionId", actionId);
        intent.putExtra("title", titleRes);
        startActivityForResult(intent, REQUEST_CODE_GESTURE_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_GESTURE_EDIT:
                // Cancelled or other results leave the prefs and labels as they were.
                if (resultCode == Activity.RESULT_OK) {
                    applyActionResult(data);
                }
                break;
        }
    }

    private void applyActionResult(Intent data) {
        String action = data.getStringExtra("action");
        // A reply without actionId falls back to 0, the swipe-up gesture.
        int actionId = data.getIntExtra("actionId", 0);
        LauncherPrefs2.getInstance().setGestureAction(actionId, action);
        // Refreshing right after saving shows the new choice. For example, a picked app's URI
        // resolves to that app's name, while an app that no longer resolves is cleared again.
        refreshLabel(actionId);
    }
}
