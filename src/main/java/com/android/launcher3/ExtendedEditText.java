/*
 * Hands the release of the back key to a set BackKeyHandler before the input method sees it, and
 * the handler's result decides whether the event is consumed.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * An EditText that hands the back key to a listener before the input method closes.
 */
public class ExtendedEditText extends EditText {

    private BackKeyHandler backKeyHandler;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyListener(BackKeyHandler handler) {
        backKeyHandler = handler;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release goes to the handler; the press and all keys with no handler take the
        // normal path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backKeyHandler != null) {
            return backKeyHandler.onBackKey();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
