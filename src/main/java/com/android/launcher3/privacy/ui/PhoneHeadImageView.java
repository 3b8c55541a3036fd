/*
 * A rounded image view that shows its image or, once setInitials gets a name, draws up to two
 * initials over a light grey circle. Setting an image through the resource, drawable or bitmap
 * setter clears the initials so the image shows again. setInitials works out the initials,
 * requests a redraw, and builds the text paint the first time there are initials to draw.
 */
package com.android.launcher3.privacy.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.launcher3.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class PhoneHeadImageView extends RoundedImageView {

    private int backgroundColor;
    private String initials = null;
    private Paint paint = null;

    public PhoneHeadImageView(Context context) {
        super(context);
    }

    public PhoneHeadImageView(Context context, AttributeSet ats) {
        super(context, ats);
    }

    public PhoneHeadImageView(Context context, AttributeSet ats, int defStyle) {
        super(context, ats, defStyle);
    }

    @Override
    public void setImageResource(int resId) {
        initials = null;
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        initials = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        initials = null;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setInitials(String displayName) {
        // A null or blank name clears the initials and brings back the image.
        if (displayName == null || displayName.trim().length() == 0) {
            initials = null;
        } else if (displayName.length() == 1) {
            initials = displayName;
        } else {
            // If 2 words or more, use first name and last name,
            // else just use first two letters.
            int firstName = displayName.indexOf(' ');
            if (firstName > 0) {
                char first = displayName.charAt(0);
                int lastName = firstName;
                while (lastName + 1 < displayName.length() && displayName.charAt(lastName + 1) == ' ')
                    lastName = lastName + 1;
                if (lastName + 1 < displayName.length()) {
                    initials = String.valueOf(first) + displayName.charAt(lastName + 1);
                } else {
                    initials = displayName.substring(0, 2);
                }
            } else {
                initials = displayName.substring(0, 2);
            }
            initials = initials.toUpperCase();
        }

        invalidate();

        // The paint is created once and reused, with its text size taken from a dimension
        // resource.
        if (this.paint == null && !TextUtils.isEmpty(initials)) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(getResources().getDimension(R.dimen.caller_info_max_name_font_size));
            this.paint = paint;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (backgroundColor != 0) {
        }
        if (TextUtils.isEmpty(initials)) {
            super.onDraw(canvas);
        } else {
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // The circle's diameter is the shorter side and it is centred in the view; a 120 by
            // 100 view gets radius 50 at (60, 50).
            int size = viewWidth > viewHeight ? viewHeight : viewWidth;
            paint.setColor(0xFFE0E0E0);

            canvas.drawCircle(viewWidth / 2, viewHeight / 2, size / 2, paint);
            // Initials are centred by their measured width and clamped to x 0 when wider than the
            // view.
            int x = (int) ((viewWidth - paint.measureText(initials)) / 2);
            x = x < 0 ? 0 : x;
            paint.setColor(0xFF878787);

            // The baseline sits one third of the height above the bottom; in a 90 px tall view it
            // is at y 60.
            canvas.drawText(initials, x, viewHeight - (viewHeight * 10) / 30, paint);
        }
    }
}
