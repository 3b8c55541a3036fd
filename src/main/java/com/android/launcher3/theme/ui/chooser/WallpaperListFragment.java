/*
 * Paged wallpaper grid. Each loadItems call blocks for two seconds, then returns up to nine
 * WallpaperBean entries, numbered on from the last call. Preview and download URLs are built from
 * zero-padded file names. Tapping a cell passes its bean to the host activity when the host
 * implements OnWallpaperSelectedListener.
 */
package com.android.launcher3.theme.ui.chooser;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.android.launcher3.base.BaseRecyclerAdapter;
import com.android.launcher3.base.BaseRecyclerFragment;
import com.android.launcher3.theme.ui.ThemeCatalog;
import com.android.launcher3.theme.ui.adapter.WallpaperGridAdapter;
import com.android.launcher3.theme.ui.bean.WallpaperBean;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListFragment extends BaseRecyclerFragment<WallpaperBean> implements View.OnClickListener {

    OnWallpaperSelectedListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and taps are ignored.
        if (context != null) {
            if (context instanceof OnWallpaperSelectedListener) {
                listener = (OnWallpaperSelectedListener) context;
            }
        }
    }

    /**
     * Count of wallpapers already returned; it persists across calls, so each page continues where
     * the last stopped.
     */
    private int loadedCount = 0;

    @Override
    protected List<WallpaperBean> loadItems(boolean refresh) {
        SystemClock.sleep(2000L);
        List<WallpaperBean> wallpaperBeans = new ArrayList<WallpaperBean>();
        int totalCount = 150;
        // With 150 wallpapers and nine per page, sixteen calls return nine entries each, the
        // seventeenth returns six, and later calls return empty lists.
        if (loadedCount < totalCount) {
            for (int i = 0; i < 9; i++) {
                // Incremented before use, so ids and file numbers start at 1.
                loadedCount++;
                WallpaperBean wallpaperBean = new WallpaperBean();
                wallpaperBean.setId(loadedCount);
                wallpaperBean.setPreviewUrl(ThemeCatalog.url("http://wallpapers.example/desktop/wallpaper/preview/" + getPreviewFileName(loadedCount)));
                wallpaperBean.setDownloadUrl(ThemeCatalog.url("http://wallpapers.example/desktop/wallpaper/big/" + getDownloadFileName(loadedCount)));
                wallpaperBeans.add(wallpaperBean);
                if (loadedCount >= totalCount) {
                    break;
                }
            }
        }
        return wallpaperBeans;
    }

    /**
     * Pads the id with leading zeros to four digits; e.g. 7 becomes w0007.jpg and 150 becomes
     * w0150.jpg.
     */
    private String getDownloadFileName(int id) {
        StringBuffer sb = new StringBuffer();
        String idStr = id + "";
        int zeroCounts = 4 - idStr.length();
        sb.append("w");
        for (int i = 0; i < zeroCounts; i++) {
            sb.append("0");
        }
        sb.append(idStr);
        sb.append(".jpg");
        return sb.toString();
    }

    /**
     * Same padding with an _s suffix; e.g. 7 becomes w0007_s.jpg.
     */
    private String getPreviewFileName(int id) {
        StringBuffer sb = new StringBuffer();
        String idStr = id + "";
        int zeroCounts = 4 - idStr.length();
        sb.append("w");
        for (int i = 0; i < zeroCounts; i++) {
            sb.append("0");
        }
        sb.append(idStr);
        sb.append("_s");
        sb.append(".jpg");
        return sb.toString();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new WallpaperGridAdapter(activity, this);
    }

    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag != null && tag instanceof WallpaperBean) {
            WallpaperBean bean = (WallpaperBean) tag;
            if (listener != null) {
                listener.onWallpaperSelected(bean);
            }
        }
    }
}
