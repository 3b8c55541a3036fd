/*
 * Base for items shown with a thumbnail: the bitmap is cached in a weak reference the garbage
 * collector may clear, and subclasses supply getPreview to load it.
 */
package com.android.launcher3.privacy.data;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.launcher3.privacy.PrivacyActivity;

import java.lang.ref.WeakReference;

public abstract class PreviewItem {
	public WeakReference<Bitmap> preview;

	public void setPreviewImage(ImageView iv,PrivacyActivity activity){
		if(hasPreview()){
			iv.setImageBitmap(getPreview());
		}else{
			// Resource id 0 clears any earlier image before the activity is asked to map this item
			// to the view.
			iv.setImageResource(0);
			activity.mapImageToItem(this, iv);
		}
	}

	public boolean hasPreview(){
		return preview!=null && preview.get()!=null;
	}

	public abstract Bitmap getPreview();
}
