/*
 * Paged font list. Each call to loadItems blocks for two seconds, then returns up to ten FontBean
 * entries taken in order from ThemeCatalog's font arrays. A click opens the tapped font's package.
 */
package com.android.launcher3.theme.ui.chooser;

import android.os.SystemClock;
import android.view.View;

import com.android.launcher3.actions.ActivityIntentChecker;
import com.android.launcher3.base.BaseGridAdapter;
import com.android.launcher3.base.BaseListFragment;
import com.android.launcher3.theme.ui.ThemeCatalog;
import com.android.launcher3.theme.ui.adapter.FontListAdapter;
import com.android.launcher3.theme.ui.bean.FontBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Font list
 */
public class FontListFragment extends BaseListFragment<FontBean> {

    /**
     * Number of catalog fonts already returned; it persists across calls, so each page continues
     * where the last stopped.
     */
    private int loadedCount = 0;

    public BaseGridAdapter<FontBean> createAdapter() {
        return new FontListAdapter(activity, items, this);
    }

    @Override
    protected List<FontBean> loadItems(boolean refresh) {
        SystemClock.sleep(2000L);
        List<FontBean> fontBeans = new ArrayList<FontBean>();
        // E.g. with 25 fonts, the calls return 10, 10 and 5 entries, then empty lists.
        if (loadedCount < ThemeCatalog.fontCount) {
            for (int i = 0; i < 10; i++) {
                loadedCount++;
                FontBean fontBean = new FontBean();
                fontBean.setId(loadedCount);
                // loadedCount is incremented first, so the array index is loadedCount - 1 and ids
                // start at 1.
                fontBean.setPackageName(ThemeCatalog.fontPackages[loadedCount - 1]);
                fontBean.setPreviewUrl(ThemeCatalog.url(ThemeCatalog.fontPreviewUrls[loadedCount - 1]));
                fontBeans.add(fontBean);
                if (loadedCount >= ThemeCatalog.fontCount) {
                    break;
                }
            }
        }
        return fontBeans;
    }

    public void onClick(View v) {
        super.onClick(v);
        final Object tag = v.getTag();
        if (tag != null && tag instanceof FontBean) {
            FontBean bean = (FontBean) tag;
            ActivityIntentChecker.openPackage(activity, bean.getPackageName());
        }
    }
}
