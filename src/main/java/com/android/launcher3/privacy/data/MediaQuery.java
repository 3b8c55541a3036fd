/*
 * Shared media store URIs and column projections: bucketProjection reads id, bucket id and bucket
 * name for album grouping, and dataProjection reads only the file path. MediaLoader looks up
 * columns by the entries of these arrays.
 */
package com.android.launcher3.privacy.data;

import android.net.Uri;
import android.provider.MediaStore;

public class MediaQuery {
	public static final Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	public static final Uri internalUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

	//_ID主键，BUCKET_ID分类id，BUCKET_DISPLAY_NAME分类名称
	public static final String[] bucketProjection = new String[] {
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };

	//_DATA文件路径
	public static final String[] dataProjection = new String[] {
            MediaStore.Images.ImageColumns.DATA,
    };

}
