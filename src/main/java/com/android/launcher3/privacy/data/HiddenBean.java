/*
 * Describes one image or video, either still in the media store or already moved to a hidden
 * location, and loads its thumbnail from the first source that applies. Hidden items, those with
 * an original path, take their preview from PrivacyDbHelper by id. Visible ones use the media
 * store thumbnail when id is positive; otherwise they decode the file or read a frame from the
 * video. The result is cached in the inherited weak reference. delete removes files and then
 * database rows, and compareTo orders by path, original path, type and id.
 */
package com.android.launcher3.privacy.data;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.ThumbnailUtils;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collection;

public class HiddenBean extends PreviewItem implements Serializable,Comparable<HiddenBean>{

	/** 隐藏后的文件路径 */
	public final String mFilePath;

	/** 原始文件路径 */
	public final String origPath;

	/** 增加类型：区分图片还是视频 */
    public final int type;

	/** 媒体数据库的id */
	public long id=-1;

	public String extra_data;

	/**
	 * A non-null preview fills the cache, so getPreview can return it without loading.
	 */
	public HiddenBean(String mFilePath, String origPath,Bitmap preview, long id, int type) {
        this.mFilePath = mFilePath;
        this.origPath = origPath;
        if(preview!=null){
            this.preview = new WeakReference<Bitmap>(preview);
        }
        this.id = id;
        this.type = type;
	}

	/**
	 * 是否是隐藏后的文件
	 */
	public boolean isHidden(){
		return !TextUtils.isEmpty(origPath);
	}

    @Override
    public Bitmap getPreview(){
        Bitmap preview = null;
    	// The cached bitmap is used as long as it has not been collected.
    	if(this.preview!=null && this.preview.get()!=null){
    		preview = this.preview.get();
    	}else{
    		if(isHidden()){
    			preview =  PrivacyDbHelper.getInstance().getPreview(id);
    		}else if (id>0) {//非隐藏图片
    			// type 1 is an image, type 2 a video
    			if(type == 1){
    				preview = MediaLoader.getImageThumbnail(id);
    			}else if (type == 2) {
    				preview = MediaLoader.getVideoThumbnail(id);
				}
			}else{
                // No media store id: type 1 decodes the file, type 2 reads a frame from the video,
                // and any other type leaves preview null.
                if(type == 1){
                    preview = ThumbnailUtils.decodeBitmap(mFilePath, 100, Integer.MAX_VALUE, 0);
                }else if (type == 2) {
                    MediaMetadataRetriever  mmr = new MediaMetadataRetriever ();
                    try {
                        //根据文件路径获取缩略图
                        mmr.setDataSource(mFilePath );
                        //获得第一帧图片
                        preview = mmr.getFrameAtTime();
                    } catch(Throwable e) {
                        ErrorLogger.log(e);
                    } finally {
                        try {
                            mmr.release();
                        } catch (Exception e) {
                        }
                    }
                }
            }
    		if(preview!=null){
                this.preview = new WeakReference<Bitmap>(preview);
            }
    		// Reading back through the weak reference gives null when nothing was loaded and any
    		// old reference has been cleared.
    		if(this.preview!=null){
    			preview = this.preview.get();
    		}
    	}
        return preview;
    }

	public String getFilePath() {
		return mFilePath;
	}

	/**
	 * 获取文件名称
	 */
	public String getName() {
		// Example: /x/photos/img.01.jpg yields img.01; null when there is no dot after the last
		// slash or the last slash is at index 0.
		String fileName = null;
		if(mFilePath!=null){
			int dotPosition = mFilePath.lastIndexOf('.');
			int splitPosition = mFilePath.lastIndexOf('/');
			if(dotPosition>0 && splitPosition>0 && dotPosition>splitPosition){
				fileName = mFilePath.substring(splitPosition+1, dotPosition);
			}
		}
		return fileName;
	}

    /**
     * 删除图片，缓存文件，数据库
     */
	public static void delete(Collection<HiddenBean> images){
        if(images!=null){
            File file = null;
            for (HiddenBean image : images) {
                if(!TextUtils.isEmpty(image.mFilePath)){
                    file = new File(image.mFilePath);
                    // The results of file deletion are ignored, and the database rows for the
                    // whole collection are then removed in one call.
                    file.delete();
                }
            }
            PrivacyDbHelper.getInstance().deleteHiddenFiles(images);
        }
	}

	@Override
	public int compareTo(HiddenBean another) {
		// Returns 0 only when path, original path, type and id all match, otherwise orders by those
		// fields in that sequence, and -1 for null.
		if(another==null){
			return -1;
		}
		int result;
		result = compareText(mFilePath, another.mFilePath);
		if(result==0) result = compareText(origPath, another.origPath);
		if(result==0) result = Integer.compare(type, another.type);
		if(result==0) result = Long.compare(id, another.id);
		return result;
	}

	/**
	 * Null sorts before any string and is equal only to null.
	 */
	private static int compareText(String a, String b) {
		if(a==null){
			return b==null ? 0 : -1;
		}
		return b==null ? 1 : a.compareTo(b);
	}
}
