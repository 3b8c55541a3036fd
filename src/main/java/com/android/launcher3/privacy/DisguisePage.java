/*
 * Shows whether disguise mode is on and toggles it when the status text is tapped. The state is
 * the boolean "sKeyDisguiseEnabled" in PrivacyManager's preferences, which defaults to false. Each
 * tap reads the value, writes its negation and rewrites the status text, so the text matches the
 * stored value right after a change.
 */
package com.android.launcher3.privacy;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.R;

public class DisguisePage extends PrivacyFragment implements View.OnClickListener {
    private TextView disguiseStatusView;

    @Override
    public int getLayoutId() {
        return R.layout.privacy_disguise;
    }

    private void updateDisguiseText() {
        SharedPreferences _pref = PrivacyManager.getInstance().getPrefs();
        boolean enabled = _pref.getBoolean("sKeyDisguiseEnabled", false);
        if (enabled) {
            disguiseStatusView.setText(R.string.disguise_enable);
        } else {
            disguiseStatusView.setText(R.string.disguise_pause);
        }
    }

    @Override
    protected void onContentViewCreated(View view) {
        super.onContentViewCreated(view);
        // The view with id yes acts as both the status label and the toggle.
        disguiseStatusView = (TextView) view.findViewById(R.id.yes);
        disguiseStatusView.setOnClickListener(this);
        updateDisguiseText();
    }

    @Override
    public void onClick(View view) {
        if (disguiseStatusView == view) {
            SharedPreferences pref = PrivacyManager.getInstance().getPrefs();
            boolean disguiseEnabled = pref.getBoolean("sKeyDisguiseEnabled", false);
            // apply writes to disk asynchronously but updates the in-memory preferences at once.
            // So the read in updateDisguiseText already sees the new value.
            pref.edit().putBoolean("sKeyDisguiseEnabled", !disguiseEnabled).apply();
            updateDisguiseText();
        }
    }

    @Override
    public void applyPrivacyState(PrivacyActivity main, boolean es) {
        if (es) {
            main.setTitle(R.string.disguise_mode);
            // applyPrivacyState can run before onContentViewCreated, while the view is still null.
            // In that case only the title is set.
            if (disguiseStatusView != null) {
                updateDisguiseText();
            }
        }
    }
}
