/*
 * Popup menu listener that makes the chosen item's id the controller's question index, shows that
 * question and empties the answer field.
 */
package com.android.launcher3.privacy;

import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.view.MenuItem;

class QuestionMenuListener implements OnMenuItemClickListener {
    final SecurityQuestionController owner;

    QuestionMenuListener(SecurityQuestionController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Item ids are the array positions assigned when the menu is built, so they index the
        // questions array directly.
        owner.questionIndex = item.getItemId();
        owner.refreshQuestion();
        owner.answerInput.setText(null);
        return true;
    }
}
