/*
 * Four-digit keypad lock view built on AbstractPasswordFragment. The constructor inflates the lock
 * layout, shows the setup icon only when no password is stored yet, and wires the digit, clear and
 * erase keys to onClick. onClick edits the PasswordView text and passes it to onPasswordEntered
 * once it holds four digits. The overridden hooks clear the field after a wrong or first entry,
 * and accept a password only at exactly four characters.
 */
package com.android.launcher3.privacy;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.launcher3.R;
import com.android.launcher3.privacy.ui.PasswordView;

public class PasswordLockView extends AbstractPasswordFragment implements View.OnClickListener {
    private View rootView;

    private PasswordView passwordField;

    public PasswordLockView(PrivacyActivity activity, PrivacyLockFragment fragment, LayoutInflater inflater) {
        super(fragment);
        mActivity = activity;
        mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_privacy_lock, null);
        mStatusIcon = (ImageView) mContainer.findViewById(R.id.lock_view_icon);
        // The status icon may be absent from the layout, so it is only configured when found.
        if(mStatusIcon != null) {
            if(isPasswordEmpty()) {
                mStatusIcon.setVisibility(View.VISIBLE);
                mStatusIcon.setImageResource(R.drawable.setup_password_icon);
            } else {
                mStatusIcon.setVisibility(View.INVISIBLE);
            }
        }
        rootView = mContainer;

        int[] digitButtons = new int[] {
                R.id.digit_zero,
                R.id.digit_one,
                R.id.digit_two,
                R.id.digit_three,
                R.id.digit_four,
                R.id.digit_five,
                R.id.digit_six,
                R.id.digit_seven,
                R.id.digit_eight,
                R.id.digit_nine,
                R.id.digit_zero,
                R.id.clear_digit,
                R.id.erase_digit
        };
        // Every listed id must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        for(int i : digitButtons) {
            mContainer.findViewById(i).setOnClickListener(this);
        }
        passwordField = (PasswordView) mContainer.findViewById(R.id.password_box);
        initViews();
    }

    @Override
    protected boolean isPasswordValid(String enteredPassword) {
        // Null, or any length other than four, is invalid: "123" fails and "1234" passes.
        return enteredPassword != null && enteredPassword.length() == 4;
    }

    @Override
    protected void onPasswordError() {
        // The wrong entry is cleared before the hint and shake animation, so the next try starts
        // from an empty field.
        passwordField.setText(null);
        mHintText.setText(R.string.wrong_password);
        Animation shake = AnimationUtils.loadAnimation(mActivity, R.anim.password_shake);
        passwordField.startAnimation(shake);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The current entry is read once before branching; digit keys append to this copy and
        // write it back.
        String text = passwordField.getText().toString();

        if(R.id.erase_digit == id) {
            // Erase on an empty field does nothing; otherwise it removes the last digit, so "123"
            // becomes "12".
            if(!TextUtils.isEmpty(text)) {
                    passwordField.setText(text.substring(0, text.length() - 1));
            }
        } else if(R.id.clear_digit == id) {
            passwordField.setText(null);
        } else {
            if(R.id.digit_zero == id) {
                // Each digit key appends only while fewer than four digits are held.
                if(text.length() < 4) { text = text +"0"; passwordField.setText(text);}
            } else if(R.id.digit_one == id) {
                if(text.length() < 4) { text = text +"1"; passwordField.setText(text);}
            } else if(R.id.digit_two == id) {
                if(text.length() < 4) { text = text +"2"; passwordField.setText(text);}
            } else if(R.id.digit_three == id) {
                if(text.length() < 4) { text = text +"3"; passwordField.setText(text);}
            } else if(R.id.digit_four == id) {
                if(text.length() < 4) { text = text +"4"; passwordField.setText(text);}
            } else if(R.id.digit_five == id) {
                if(text.length() < 4) { text = text +"5"; passwordField.setText(text);}
            } else if(R.id.digit_six == id) {
                if(text.length() < 4) { text = text +"6"; passwordField.setText(text);}
            } else if(R.id.digit_seven == id) {
                if(text.length() < 4) { text = text +"7"; passwordField.setText(text);}
            } else if(R.id.digit_eight == id) {
                if(text.length() < 4) { text = text +"8"; passwordField.setText(text);}
            } else if(R.id.digit_nine == id) {
                if(text.length() < 4) { text = text +"9"; passwordField.setText(text);}
            }
            // Runs after any digit key and checks the text after appending: "123" plus 7 gives
            // "1237", which is submitted. A digit pressed while four digits are already shown
            // submits those same four again.
            if (text.length() == 4) {
                onPasswordEntered(text);
            }
        }
    }

    @Override
    protected void onFirstInputDone() {
        // Empties the field so the next entry starts from nothing.
        passwordField.setText(null);
    }

    @Override
    public View createContentView() {
        return rootView;
    }
}
