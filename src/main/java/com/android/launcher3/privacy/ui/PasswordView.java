/*
 * A view that draws a row of four dots and fills one dot for each character of the text it holds,
 * so only the length of the text shows. setPassword and setText both store the text and redraw;
 * setText and getText turn null into an empty string, while setPassword and getPassword keep null
 * as it is.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.R;

public class PasswordView extends View {
    private String text;

    public PasswordView(Context context) {
        super(context);
    }

    public PasswordView(Context context, AttributeSet ats) {
        super(context, ats);
    }

    /**
     * Sets the password to be displayed on this view with dots.
     * 
     * @param password
     *            the password as a String.
     */
    public void setPassword(String password) {
        this.text = password;
        invalidate();
    }

    /**
     * Returns the current password text being displayed on this view.
     */
    public String getPassword() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text == null ? "" : text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int textLength = text == null ? 0 : text.length();
        // Both drawables are fetched on every draw, and the chosen one gets new bounds for each
        // dot.
        Drawable filledOval = getResources().getDrawable(R.drawable.password_dot_filled);
        Drawable emptyOval = getResources().getDrawable(R.drawable.password_dot_empty);
        // Dots are a third of the view's height and sit two dot widths apart, so the four span
        // seven dot lengths and are centred; in a 300 by 60 view each dot is 20 px, the first
        // starts at x 80 and all sit at y 20.
        int dotLength = (int) (height / 3);
        int positionX = (width - dotLength * 7) / 2;
        int positionY = (height - dotLength) / 2;
        Drawable next;
        // At most four dots are drawn, so text of four or more characters shows four filled dots.
        for (int i = 0; i < 4; i++) {
            next = i < textLength ? filledOval : emptyOval;
            next.setBounds(positionX, positionY, positionX + dotLength, positionY + dotLength);
            next.draw(canvas);
            positionX += dotLength * 2;
        }
    }

}
