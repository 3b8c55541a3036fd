/*
 * Album of media store images: a name plus the ids of its images, created by
 * MediaLoader.loadImageAlbums with the first id and extended through addmImage.
 */
package com.android.launcher3.privacy.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//图片
public class GalleryBean implements Serializable{

	private String mAlbumName;
	private List<Long> mImages = new ArrayList<Long>();
	
	public GalleryBean(String mAlbumDir, String mAlbumName, long mImagePath) {
		super();
		this.mAlbumName = mAlbumName;
		mImages.add(mImagePath);
	}
	public int getmSize(){
		return mImages.size();
	}
	public String getmAlbumName() {
		return mAlbumName;
	}
	public List<Long> getmImages() {
		// Returns the stored list itself, so changes made by the caller change this album.
		return mImages;
	}
	public void addmImage(long mImagePath){
		mImages.add(mImagePath);
	}
}
