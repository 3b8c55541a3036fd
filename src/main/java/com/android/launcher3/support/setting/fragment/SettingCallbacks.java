/*
 * Host actions that PrivacySettingFragment calls for its browser-setting and contact-us rows.
 */
package com.android.launcher3.support.setting.fragment;

public interface SettingCallbacks {
    public void  onPrimaryAction();
    public void  onSecondaryAction();
}
