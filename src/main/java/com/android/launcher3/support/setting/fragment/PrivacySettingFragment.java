/*
 * Main settings screen, made of tappable rows and three switches. Switch states are read from and
 * written to LauncherPrefs2. Most rows log a tracker event and then open an external page, an
 * activity or the home chooser. Two rows are handed to the host activity through SettingCallbacks
 * when the host implements that interface. The default-launcher row is shown only when this app is
 * not already the default launcher.
 */
package com.android.launcher3.support.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.launcher3.LauncherPrefs2;
import com.android.launcher3.R;
import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.actions.AlphaSettingTracker;
import com.android.launcher3.actions.DefaultLauncherChecker;
import com.android.launcher3.actions.SettingsTracker;
import com.android.launcher3.base.BaseFragment;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.support.setting.resolver.ResolverHelper;
import com.android.launcher3.support.setting.view.SwitchButton;

public class PrivacySettingFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Null when the host does not implement SettingCallbacks; the two rows that use it then do
     * nothing beyond logging.
     */
    SettingCallbacks listener;
    SwitchButton statsSwitch;
    SwitchButton searchSwitch;
    SwitchButton privacySwitch;
    View permissionView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SettingCallbacks) {
            listener = (SettingCallbacks) activity;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy_setting;
    }

    @Override
    protected void onContentViewCreated(View content) {
        super.onContentViewCreated(content);
        permissionView = content.findViewById(R.id.permission_container);
        permissionView.setOnClickListener(this);
        content.findViewById(R.id.browser_setting_container).setOnClickListener(this);
        content.findViewById(R.id.privacy_protect_container).setOnClickListener(this);
        content.findViewById(R.id.rate_five_star_container).setOnClickListener(this);
        content.findViewById(R.id.support_more_apps_container).setOnClickListener(this);
        content.findViewById(R.id.contact_us_container).setOnClickListener(this);
        content.findViewById(R.id.how_to_use_d).setOnClickListener(this);
        content.findViewById(R.id.facebook_container).setOnClickListener(this);
        content.findViewById(R.id.version_share).setOnClickListener(this);
        content.findViewById(R.id.upgrade_pro_container).setOnClickListener(this);

        TextView versionText = (TextView)content.findViewById(R.id.version_text);
        // Shown as the version label, a colon, then the version name, both taken from string
        // resources.
        String v = getResources().getString(R.string.version) + ":" + getResources().getString(R.string.version_name);
        versionText.setText(v);

        statsSwitch = (SwitchButton)content.findViewById(R.id.stats_switch_button);
        searchSwitch  = (SwitchButton)content.findViewById(R.id.show_search);
        privacySwitch = (SwitchButton)content.findViewById(R.id.privacy_protect_switch_button);
        // The privacy switch is inverted against its pref: checked means protection is not
        // disabled.
        privacySwitch.setCheckedImmediately(!LauncherPrefs2.getInstance().isPrivacyProtectDisabled());
        searchSwitch.setCheckedImmediately(LauncherPrefs2.getInstance().isShowSearch());

        // Initial states are set before the listeners are attached, so restoring them does not
        // fire onCheckedChanged and rewrite the prefs; the stats switch gets no initial state
        // here.
        statsSwitch.setOnCheckedChangeListener(this);
        searchSwitch.setOnCheckedChangeListener(this);
        privacySwitch.setOnCheckedChangeListener(this);

        boolean isDe = DefaultLauncherChecker.isDefaultLauncher(activity);
        // When this app is already the default launcher, GONE removes the permission row from the
        // layout rather than only hiding it.
        int visibility = isDe ? View.GONE : View.VISIBLE;
        permissionView.setVisibility(visibility);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        if (id == R.id.stats_switch_button) {

        } else if (id == R.id.privacy_protect_switch_button) {
            AlphaSettingTracker.logPrivacyProtectToggle(activity);
            // Stores the inverse of the switch, matching the inverted read above; for example,
            // switching it on stores disabled = false.
            LauncherPrefs2.getInstance().setPrivacyProtectDisabled(!b);
        } else if (id == R.id.show_search) {
            LauncherPrefs2.getInstance().setShowSearch(b);
        }
    }

    /**
     * Runs in a fixed order: toggle the launcher component, clear the default launcher, toggle the
     * component again, then start the home chooser intent from ResolverHelper so the user can pick
     * a launcher.
     */
    private void openPermissionSettings(){
        DefaultLauncherChecker.toggleLauncherComponent(activity);
        DefaultLauncherChecker.clearDefaultLauncher(activity);
        DefaultLauncherChecker.toggleLauncherComponent(activity);
        Intent intent = ResolverHelper.getHomeChooserIntent(activity);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.permission_container) {
            SettingsTracker.logPermissionClick(view.getContext());
            openPermissionSettings();
        } else if (id == R.id.browser_setting_container) {
            SettingsTracker.logBrowserSettingClick(activity);
            // Only the host decides what these two rows do; without a SettingCallbacks host, the
            // tap is logged and nothing else happens.
            if (listener != null) {
                listener.onPrimaryAction();
            }
        } else if (id == R.id.contact_us_container) {
            SettingsTracker.logContactUsClick(activity);
            if (listener != null) {
                listener.onSecondaryAction();
            }
        } else if (id == R.id.rate_five_star_container) {
            AlphaSettingTracker.logRateClick(activity);
            ActivityIntentChecker.rateApp(activity);
        } else if (id == R.id.privacy_protect_container) {
            // Opens the same PrivacyActivity that ActionChoiceFragment's private-picture action
            // points to. It is started from the fragment's context and logs no tracker event.
            Intent i = new Intent();
            i.setClass(getContext(), PrivacyActivity.class);
            getContext().startActivity(i);
        } else if (id == R.id.support_more_apps_container) {
            SettingsTracker.logMoreAppsClick(activity);
            ActivityIntentChecker.openMoreApps(activity);
        } else if (id == R.id.how_to_use_d) {
            SettingsTracker.logInstructionsClick(activity);
            // The instructions title passed along is the launcher name followed directly by the
            // instructions string.
            ActivityIntentChecker.openInstructions(
                    activity,
                    getResources().getString(R.string.launcher_name) +
                            activity.getResources().getString(R.string.instructions));
        } else if (id == R.id.facebook_container) {
            // Unlike the other rows, this one logs no tracker event.
            ActivityIntentChecker.openFacebookPage(
                    activity,
                    "https://www.facebook.com/example-app-page/" );
        } else if (id == R.id.version_share) {

        } else if (id == R.id.upgrade_pro_container) {
            // Only logs the click; nothing is opened.
            SettingsTracker.logUpgradeProClick(activity);
        }
    }
}
