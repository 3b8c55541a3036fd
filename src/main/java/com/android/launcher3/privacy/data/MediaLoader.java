/*
 * Reads media store content for the privacy screens: an image path by id, image and video
 * thumbnails, all videos as HiddenBean items with formatted durations, and image albums grouped by
 * bucket. It also deletes a visible item's media store row, and starts a HiddenFileRestorer behind
 * a progress dialog the user cannot cancel. All queries go through the application's content
 * resolver.
 */
package com.android.launcher3.privacy.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MediaLoader {
	
	public static String getImagePath(long id){
		String path = null;
		Context con = LauncherApplication.getInstance();
		ContentResolver cr = con.getContentResolver();
        String[] whereArgs = new String[]{String.valueOf(id)};
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				MediaQuery.dataProjection, 
				MediaStore.Images.ImageColumns._ID+"=?", 
				whereArgs, 
				null);
		if(cursor!=null){
			// Looping over every matching row keeps the last path; null when no row matches or the
			// query returns null.
			while(cursor.moveToNext()){
				//_DATA路径
				int dataColumn = cursor.getColumnIndex(MediaQuery.dataProjection[0]);
				path = cursor.getString(dataColumn);
			}
			cursor.close();
		}
		return path;
	}

	public static Bitmap getImageThumbnail(long id){
        // Requests the MINI_KIND thumbnail; the final null passes no decode options.
        Bitmap photoDimensions = MediaStore.Images.Thumbnails.getThumbnail(LauncherApplication.getInstance().getContentResolver(), id,MediaStore.Images.Thumbnails.MINI_KIND, null);
        return photoDimensions;
	}

	public static Bitmap getVideoThumbnail(long id){
		Bitmap photoDimensions = MediaStore.Video.Thumbnails.getThumbnail(LauncherApplication.getInstance().getContentResolver(), id,MediaStore.Video.Thumbnails.MINI_KIND, null);
		return photoDimensions;
	}


    public static List<HiddenBean> loadVideos(){
        List<HiddenBean> list = null;
        ContentResolver cr = LauncherApplication.getInstance().getContentResolver();
        String[] projection = {
                MediaStore.Video.Media.DISPLAY_NAME,	//名称
                MediaStore.Video.Media.DATA,			//地址
                MediaStore.Video.Media._ID,			//id
                MediaStore.Video.Media.DURATION		    //时长ms
        };
        //查询外部存储卡
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.TITLE);
        // Returns null, not an empty list, when the query returns null or finds no videos.
        if(cursor!=null){
            if (cursor.moveToFirst()){
                list = new LinkedList<HiddenBean>();
                while (!cursor.isAfterLast()){
                    // Indices follow the projection: 1 is DATA, 2 is _ID, 3 is DURATION; the
                    // display name at 0 is not read.
                    String filePath = cursor.getString(1);
                    long id  = cursor.getLong(2);
                    // type 2 marks a video
                    HiddenBean bean = new HiddenBean(filePath, null, null, id, 2);
                    Long duration = cursor.getLong(3);
                    if(duration!=null){
                        // Milliseconds become mm:ss: 125000 ms is 125 s, so 2 minutes and 5
                        // seconds, giving 02:05; an hour or more shows minutes above 59.
                        long mins = duration/1000;
                        long seconds = mins%60;
                        mins = mins/60;
                        bean.extra_data = String.format("%02d:%02d", mins,seconds);
                    }else{
                        bean.extra_data = null;
                    }
                    list.add(bean);
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return list;
    }

	public static void deleteMedia(HiddenBean item){
		// Only visible items with a media store id are deleted, and hidden items with a non-empty
		// original path are left alone. Type 1 targets images and any other type videos.
		if(item!=null && TextUtils.isEmpty(item.origPath) && item.id>=0){
			ContentResolver contentResolver = LauncherApplication.getInstance().getContentResolver();
			contentResolver.delete(item.type == 1 ?
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI:MediaStore.Video.Media.EXTERNAL_CONTENT_URI
					, "_id=" + item.id, null);
		}
	}

    /**
     * 加载普通相册列表
     */
	public static List<GalleryBean> loadImageAlbums() {
        List<GalleryBean> result = new ArrayList<GalleryBean>();
		Context con = LauncherApplication.getInstance();
		ContentResolver cr = con.getContentResolver();
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				MediaQuery.bucketProjection, 
				null, 
				null, 
				MediaStore.Images.Media.DATE_MODIFIED+" desc");
		String bucketId, bucketName;
		long id;
		if(cursor!=null){
            Map<String,GalleryBean> albumMap = new HashMap<String, GalleryBean>();
			// Rows arrive newest first, so each album's id list runs from newest to oldest.
			while(cursor.moveToNext()){
				//_ID
				int idColumn = cursor.getColumnIndex(MediaQuery.bucketProjection[0]);
				id = cursor.getLong(idColumn);
				//BUCKET_ID
				int idBucketColumn = cursor.getColumnIndex(MediaQuery.bucketProjection[1]);
				bucketId = cursor.getString(idBucketColumn);
				//BUCKET_DISPLAY_NAME
				int bucketColumn = cursor.getColumnIndex(MediaQuery.bucketProjection[2]);
				bucketName = cursor.getString(bucketColumn);

				// The first row of a bucket creates its album with that row's name; later rows
				// only add their id.
				if(!albumMap.containsKey(bucketId)){
                    GalleryBean bean = new GalleryBean(bucketId, bucketName, id);
                    albumMap.put(bucketId, bean);
				}else{
                    GalleryBean bean = albumMap.get(bucketId);
                    bean.addmImage(id);
				}
			}
			cursor.close();
            // Album order follows HashMap iteration, so it is sorted neither by name nor by date.
            Iterator<String> iterator = albumMap.keySet().iterator();
            while (iterator.hasNext()) {
                result.add(albumMap.get(iterator.next()));
            }
		}
        return result;
	}

    /**
     * The dialog cannot be dismissed by the user; the data, the dialog and the callback are handed
     * to a HiddenFileRestorer and its start() is called.
     */
    public static void hideWithProgress(Activity activity,Collection<HiddenBean> data,Runnable callback){
        ProgressDialog progress = new ProgressDialog(activity);
        progress.setCancelable(false);
        String message = activity.getResources().getString(2131296416);
        progress.setMessage(message);
        progress.show();
        new HiddenFileRestorer(data,progress,callback).start();
    }


}
