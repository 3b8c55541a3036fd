/*
 * Represents a contact with number, name and optional photo URI that can be stored as
 * ContentValues and shown in an ImageView. getPreview reads the photo as a blob from the contacts
 * provider, decodes it and caches it in the inherited weak reference. setPreviewImage shows
 * initials, the cached bitmap, or asks the PrivacyActivity to map the image to this item.
 */
package com.android.launcher3.privacy.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.ui.PhoneHeadImageView;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;

public class ContactBean extends PreviewItem {
    public String number;
    public String displayName;
    public String photoUri = null;

    public String getDisplayName(){
        // A null or empty name falls back to the number, so a contact without a name is shown and
        // stored by its number.
        return TextUtils.isEmpty(displayName)?number:displayName;
    }

    /**
     * Writes keys number and name, plus photo only when a photo URI is set; name is the resolved
     * display name, so it is null only when both name and number are.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", getDisplayName());
        if (photoUri != null) {
            values.put("photo", photoUri);
        }
        return values;
    }

    @Override
    public void setPreviewImage(ImageView imageView,PrivacyActivity activity){
        boolean isHead = imageView instanceof PhoneHeadImageView;
        // Without a photo, a PhoneHeadImageView shows initials and any other view is cleared.
        if(!hasPhoto()){
            if(isHead){
                ((PhoneHeadImageView)imageView).setInitials(getDisplayName());
            }else{
                imageView.setImageBitmap(null);
            }
        }else if(hasPreview()){
			imageView.setImageBitmap(getPreview());
		}else{
			// A photo exists but no bitmap is cached: nothing is decoded here, and the activity is
			// asked to map this item to the view.
			activity.mapImageToItem(this, imageView);
		}
    }

    public boolean hasPhoto(){
        return !TextUtils.isEmpty(photoUri);
    }

    @Override
    public Bitmap getPreview(){
    	Bitmap bmp = null;
    	Cursor cursor = null;
    	// An empty photoUri returns null without querying.
    	if(!TextUtils.isEmpty(photoUri)){
    		try{
                cursor = LauncherApplication.getInstance().getContentResolver().query(
                        Uri.parse(photoUri), new String[] {
                                ContactsContract.CommonDataKinds.Photo.PHOTO
                        }, null, null, null);
                // If the query returns null or no row, the exception from these calls is caught
                // below.
                cursor.moveToFirst();
                byte[] data = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
                // A null blob leaves the cached preview unchanged and returns null.
                if(data != null){
                    bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                    this.preview = new WeakReference<Bitmap>(bmp);
                }
            }catch(Exception e){
                ErrorLogger.log(e);
                // A failed lookup clears photoUri, so hasPhoto turns false and later
                // setPreviewImage calls show initials instead of querying again.
                this.preview = null;
                this.photoUri = null;
            }finally{
            	if(cursor!=null){
            		cursor.close();
            	}
            }
    	}
        return bmp;
    }


}
