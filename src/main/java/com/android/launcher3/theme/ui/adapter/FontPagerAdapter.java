/*
 * Feeds a view pager three fragment pages, in the order theme list, wallpaper list and font list,
 * each titled from a string resource. Class names and titles sit in two lists indexed by page
 * position, and getItem builds a fragment from the class name with its position passed as the
 * "position" argument. instantiateItem and destroyItem keep a map of the fragments currently
 * attached so getFragment can reach them.
 */
package com.android.launcher3.theme.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.launcher3.R;
import com.android.launcher3.theme.ui.chooser.FontListFragment;
import com.android.launcher3.theme.ui.chooser.ThemeListFragment;
import com.android.launcher3.theme.ui.chooser.WallpaperListFragment;

import java.util.ArrayList;

/**
 * PagerAdapter
 */
public class FontPagerAdapter extends FragmentPagerAdapter {
    /**
     * Only pages between instantiateItem and destroyItem are present; getFragment returns null for
     * any other position.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();
    private Context context;
    private ArrayList<String> fragmentClasses = new ArrayList<>();
    private ArrayList<String> fragmentTitles = new ArrayList<>();

    public FontPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        addPage(0);
        addPage(1);
        addPage(2);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = Fragment.instantiate(context, fragmentClasses.get(position), null);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Positions other than 0, 1 and 2 add nothing.
     */
    public void addPage(int position) {
        switch (position) {
            case 0:
                addTitledPage(
                        ThemeListFragment.class.getName(), R.string.tab_title_theme);
                break;
            case 1:
                addTitledPage(
                        WallpaperListFragment.class.getName(), R.string.tab_title_wallpaper);
                break;
            case 2:
                addTitledPage(
                        FontListFragment.class.getName(), R.string.tab_title_font);
                break;
        }
    }

    private synchronized void addTitledPage(String className, int resId) {
        fragmentClasses.add(className);
        fragmentTitles.add(context.getString(resId));
        // Each added page notifies the pager, so getCount and the titles stay in step with the two
        // lists.
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentTitles.get(position);
    }

    @Override
    public int getCount() {
        return fragmentClasses.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may reuse a fragment the FragmentManager already holds instead of calling
        // getItem, so the map is filled here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

}
