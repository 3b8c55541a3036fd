/*
 * Groups hidden items into albums named after the folder that held each item's original path.
 */
package com.android.launcher3.privacy.data;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类说明：隐藏的相册（私有相册）
 */
public class HiddenAlbum implements Serializable {

	/** 相册房的名称 **/
	public final String mAlbumName;

	/** 相册里的照片 **/
	public final List<HiddenBean> mImages = new ArrayList<HiddenBean>();

	public HiddenAlbum(String mAlbumName) {
		this.mAlbumName = mAlbumName;
	}

	/**
	 * 生成相册列表。
	 * @param images 图片列表
	 */
	public static List<HiddenAlbum> toAlbumList(Collection<HiddenBean> images){
		// Results keep the order in which each folder is first seen; the TreeMap only serves as
		// lookup by folder path.
		List<HiddenAlbum> results = new LinkedList<HiddenAlbum>();
		Map<String,HiddenAlbum> albums = new TreeMap<String, HiddenAlbum>();
		for (HiddenBean bean : images) {
			String currentPath = bean.origPath;
			// Items with an empty original path are left out of every album.
			if(!TextUtils.isEmpty(currentPath)){
				int endLen = currentPath.lastIndexOf('/');
				if(endLen>0){
					// Example: /sdcard/DCIM/a.jpg has its last slash at 12 and the previous one at
					// 7, giving album DCIM under key /sdcard/DCIM. A folder directly under the
					// root, as in /DCIM/a.jpg, puts the previous slash at 0 and the item is
					// skipped.
					int startLen = currentPath.lastIndexOf('/',endLen-1);
					if(startLen>0){
						startLen+=1;
						String albumName = currentPath.substring(startLen,endLen);
						String albumDir = currentPath.substring(0, endLen);
						HiddenAlbum album = albums.get(albumDir);
						if(album==null){
							album = new HiddenAlbum(albumName);
							albums.put(albumDir, album);
							results.add(album);
						}
						album.mImages.add(bean);
					}
				}
			}
		}
		return results;
	}

}
