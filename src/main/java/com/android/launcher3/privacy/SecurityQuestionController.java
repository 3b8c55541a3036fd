/*
 * Drives the security question screen in two modes: saving a question and answer, and, after
 * setVerifyAnswer(true), checking them to unlock. In save mode, OK checks the answer length and
 * saves it through PrivacyManager.setQuestion. If no password is stored yet, it first passes
 * nextRoute to setPassword, then selects tab 0; otherwise it pops back. In verify mode, a matching
 * question and answer either opens the home fragment or finishes the activity, depending on
 * passReqType. The question dropdown lists every entry of a string array and reports the choice
 * through QuestionMenuListener.
 */
package com.android.launcher3.privacy;

import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.R;
import com.android.launcher3.actions.PrivacyCenterInitializeStats;
import com.android.launcher3.actions.ToastHelper;

import java.util.Set;

class SecurityQuestionController implements View.OnClickListener {
    private PrivacyActivity activity;
    /**
     * Passed to setPassword when no password of the current type is stored yet.
     */
    private String nextRoute;
    private View root;

    private View questionAnchor;
    private View answerContainer;
    private TextView errorText;
    private TextView questionText;
    private String[] questions;
    /**
     * Package-visible so QuestionMenuListener can empty it after a new question is picked.
     */
    TextView answerInput;
    /**
     * Index into questions; when verifying, it must also equal the saved questionId.
     */
    int questionIndex = 0;
    /**
     * When true, OK checks the answer instead of saving a new one.
     */
    private boolean verifyAnswer = false;

    public SecurityQuestionController(PrivacyActivity activity, View root, String nextRoute) {
        this.nextRoute = nextRoute;
        this.activity = activity;
        this.root = root;

        // A negative saved id falls back to the first question.
        this.questionIndex = PrivacyManager.getInstance().questionId;
        if(questionIndex < 0){
            questionIndex = 0;
        }

        View quetionSelView = this.root.findViewById(R.id.question_select_layout);
        // Once a digit password exists, the question selector is hidden but still takes up its
        // space.
        if(!TextUtils.isEmpty(PrivacyManager.getInstance().digitPassword)){
            quetionSelView.setVisibility(View.INVISIBLE);
        }
        questionAnchor = this.root.findViewById(R.id.security_question);
        errorText = (TextView) this.root.findViewById(R.id.error);
        questionText = (TextView) this.root.findViewById(R.id.question_text_view);
        answerInput = (TextView) this.root.findViewById(R.id.answer_input);
        answerContainer = this.root.findViewById(R.id.answer_container);

        String question = PrivacyManager.getInstance().question;
        // Prefills the saved answer for editing; setVerifyAnswer(true) empties the field again.
        answerInput.setText(question);

        final int[] buttonIds = new int[] {R.id.ok, R.id.security_question};
        for (final int id : buttonIds) {
            this.root.findViewById(id).setOnClickListener(this);
        }

        questions = this.activity.getResources().getStringArray(2131361795);
        // Must run after questions is loaded, because it indexes that array; questionIndex has to
        // lie within it.
        refreshQuestion();
    }

    public void setVerifyAnswer(boolean verify) {
        this.verifyAnswer = verify;
        if (verifyAnswer) {
            // Clearing the field keeps the prefilled saved answer from being shown in verify mode.
            answerInput.setText(null);
        }
    }

    final void refreshQuestion() {
        questionText.setText(questions[questionIndex]);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (R.id.security_question == id) {
            // Stats here are logged only while isPasswordEmpty is true.
            if (AbstractPasswordFragment.isPasswordEmpty()) {
                PrivacyCenterInitializeStats.logEvent("IntializeSecurityQuestion_Input");
            }
            PopupMenu dropdown = new PopupMenu(activity, questionAnchor);
            // Item ids run 0, 1, 2 and so on in array order, so the listener can use them as
            // indices.
            int order = 0;

            Menu items = dropdown.getMenu();
            items.clear();
            for (String questionText : questions) {
                items.add(0, order++, 0, questionText);
            }
            dropdown.setOnMenuItemClickListener(new QuestionMenuListener(this));
            dropdown.show();
        } else if (R.id.ok == id) {
            if (AbstractPasswordFragment.isPasswordEmpty()) {
                PrivacyCenterInitializeStats.logEvent("InitializeSecurityQuestion_OKbutton");
            }
            String answer = answerInput.getText().toString().trim();
            if (verifyAnswer) {
                // Both the selected question and the trimmed answer must match the saved ones; for
                // example, a saved id of 2 with answer "blue" fails while question 1 is selected.
                if ((questionIndex == PrivacyManager.getInstance().questionId) && answer.equals(PrivacyManager.getInstance().question)) {
                    // For request type 1, setting unlocked lets the monitor leave lockedPackage
                    // open until another app comes to the front.
                    if (activity.passReqType == 1) {
                        LockState.getInstance().unlocked = true;
                    }
                    // Type 100 replaces the current screen with the home fragment; every other
                    // type closes the activity.
                    if (activity.passReqType == 100) {
                        activity.popFragment();
                        activity.showFragment(PrivacyHomeFragment.class, null);
                    } else {
                        activity.finish();
                    }

                    // When mUnlockFailed is set on an app-lock request, a correct answer also
                    // removes that package from the locked set.
                    if (AbstractPasswordFragment.mUnlockFailed && activity.passReqType == 1) {
                        String pkg = LockState.getInstance().lockedPackage;
                        if (pkg != null) {
                            Set<String> newPkgSet = PrivacyManager.getInstance().lockedApps;
                            newPkgSet.remove(pkg);
                            PrivacyManager.getInstance().setLockedApps(newPkgSet);
                        }
                    }
                } else {
                    ToastHelper.showToastResId(activity, 2131296636);
                }
            } else if (answer.length() > 12 || answer.length() == 0) {
                errorText.setVisibility(View.VISIBLE);
                answerInput.requestFocus();
                errorText.setText(2131296640);
                if (AbstractPasswordFragment.isPasswordEmpty()) {
                    PrivacyCenterInitializeStats.logEvent("InitializeSecurityQuestion_Error");
                }
            } else {
                if (AbstractPasswordFragment.isPasswordEmpty()) {
                    PrivacyCenterInitializeStats.logEvent("InitializeSecurityQuestion_Succeed");
                }
                errorText.setVisibility(View.INVISIBLE);
                PrivacyManager manager = PrivacyManager.getInstance();
                // The stored password of the current type decides the flow: if it is empty, a
                // password is set first and the screen moves to tab 0; otherwise it pops back.
                String oldText = manager.isDigitPass ? manager.digitPassword : manager.gesturePassword;
                if (TextUtils.isEmpty(oldText)) {
                    PrivacyManager.getInstance().setPassword(PrivacyManager.getInstance().isDigitPass, nextRoute);
                }
                PrivacyManager.getInstance().setQuestion(questionIndex, answer);
                // A changed question returns to the home page under it; selectTab(0) does nothing
                // there, since that tab is already selected.
                if (TextUtils.isEmpty(oldText)) {
                    activity.selectTab(0);
                } else {
                    activity.popFragment();
                }
            }
        }
    }
}
