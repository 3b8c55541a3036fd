/*
 * An abstract launcher icon whose subclasses supply a title resource and an icon resource.
 * Construction reads both, decodes the icon, sizes it to the device profile and sends long clicks
 * to the Launcher. The Context must be the Launcher activity, because init casts it without a
 * check and a different Context throws ClassCastException.
 */
package com.android.launcher3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.Launcher;

public abstract class WidgetIcon extends BubbleTextView implements View.OnLongClickListener {
	protected Launcher launcher;
	private Context context;
	private Drawable iconDrawable;
	private int iconSize;
	private DeviceProfile deviceProfile;
	private Bitmap iconBitmap;

	public WidgetIcon(Context context) {
		super(context);
		init();
	}

	public WidgetIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WidgetIcon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		context = getContext();
		launcher = (Launcher) context;
		setOnLongClickListener(this);
		// init runs inside the superclass constructor chain, so getTitleId and getIconId are
		// called before the subclass's own fields are initialized and must not depend on them.
		setText(getTitleId());
		deviceProfile = launcher.getDeviceProfile();
		iconSize = deviceProfile.iconSize;

		setIcon(getIconId());
	}

	public abstract int getIconId();

	public abstract int getTitleId();

	public void setIcon(int resId) {
		// BitmapFactory.decodeResource returns null when the resource cannot be decoded as a
		// bitmap.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		setIcon(bitmap);
	}

	public void setIcon(Bitmap bitmap) {
		iconBitmap = bitmap;
		iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
		applyIcon(iconDrawable, iconSize);
		// Padding comes from the same device profile as the icon size.
		setCompoundDrawablePadding(deviceProfile.iconDrawablePadding);
	}

	@Override
	public boolean onLongClick(View v) {
		// context is the same object that init cast to Launcher, so this branch is taken whenever
		// construction succeeded.
		if (context instanceof Launcher) {
			return ((Launcher) context).onLongClick(this);
		} else {
			return false;
		}
	}
}
