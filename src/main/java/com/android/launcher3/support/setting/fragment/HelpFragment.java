/*
 * Help screen with five rows, each of which logs a click through SettingsTracker and then opens a
 * web page through ActivityIntentChecker. Four rows take their URLs from string resources; the
 * last opens a fixed page address with openFacebookPage.
 */
package com.android.launcher3.support.setting.fragment;

import android.view.View;

import com.android.launcher3.R;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.actions.SettingsTracker;
import com.android.launcher3.base.BaseFragment;

public class HelpFragment extends BaseFragment implements View.OnClickListener {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_help;
    }

    @Override
    protected void onContentViewCreated(View content) {
        super.onContentViewCreated(content);
        // All five rows share this fragment as their listener and are told apart by view id in
        // onClick.
        content.findViewById(R.id.how_to_use).setOnClickListener(this);
        content.findViewById(R.id.faq_1_container).setOnClickListener(this);
        content.findViewById(R.id.faq_2_container).setOnClickListener(this);
        content.findViewById(R.id.faq_3_container).setOnClickListener(this);
        content.findViewById(R.id.faq_facebook_container).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The resource numbers are offset from the row names: how_to_use opens setting_faq1_url,
        // and each faq_N row opens setting_faq(N+1)_url.
        if (id == R.id.how_to_use) {
            SettingsTracker.logHowToUseClick(view.getContext());
            // The activity field is the context for opening the page, while logging uses the
            // clicked view's context.
            ActivityIntentChecker.openUrl(activity, getResources().getString(R.string.setting_faq1_url));
        } else if (id == R.id.faq_1_container) {
            SettingsTracker.logFaq1Click(view.getContext());
            ActivityIntentChecker.openUrl(activity, getResources().getString(R.string.setting_faq2_url));
        } else if (id == R.id.faq_2_container) {
            SettingsTracker.logFaq2Click(view.getContext());
            ActivityIntentChecker.openUrl(activity, getResources().getString(R.string.setting_faq3_url));
        } else if (id == R.id.faq_3_container) {
            SettingsTracker.logFaq3Click(view.getContext());
            ActivityIntentChecker.openUrl(activity, getResources().getString(R.string.setting_faq4_url));
        } else if (id == R.id.faq_facebook_container) {
            SettingsTracker.logFacebookClick(view.getContext());
            ActivityIntentChecker.openFacebookPage(activity,
                    "https://www.facebook.com/example-app-page/");
        }
    }
}
