/*
 * Supplies a view pager with three pages, added at construction in the order theme, wallpaper and
 * font pickers, each titled from a string resource. Page classes are stored by name beside their
 * titles, both indexed by position, and getItem instantiates the named class with a "position"
 * argument. A sparse array mirrors the fragments that are attached so callers can fetch a live
 * page through getFragment.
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
import com.android.launcher3.theme.ui.chooser.FontPickerActivity;
import com.android.launcher3.theme.ui.chooser.ThemePickerActivity;
import com.android.launcher3.theme.ui.chooser.WallpaperPickerFragment;

import java.util.ArrayList;

public class ThemePagerAdapter extends FragmentPagerAdapter {
    /**
     * Entries appear in instantiateItem and vanish in destroyItem, so a position not currently
     * attached maps to null.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();
    private Context context;
    private ArrayList<String> fragmentClasses = new ArrayList<>();
    private ArrayList<String> fragmentTitles = new ArrayList<>();

    public ThemePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        addPage(0);
        addPage(1);
        addPage(2);
    }

    @Override
    public Fragment getItem(int position) {
        // Arguments are set right after creation, before the fragment is attached.
        Fragment fragment = Fragment.instantiate(context, fragmentClasses.get(position), null);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any position outside 0 to 2 falls through the switch and adds no page.
     */
    public void addPage(int position) {
        switch (position) {
            case 0:
                addTitledPage(
                        ThemePickerActivity.class.getName(), R.string.tab_title_theme);
                break;
            case 1:
                addTitledPage(
                        WallpaperPickerFragment.class.getName(), R.string.tab_title_wallpaper);
                break;
            case 2:
                addTitledPage(
                        FontPickerActivity.class.getName(), R.string.tab_title_font);
                break;
        }
    }

    private synchronized void addTitledPage(String className, int resId) {
        fragmentClasses.add(className);
        fragmentTitles.add(context.getString(resId));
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
        // Recording the fragment here catches both new ones and those the superclass restores from
        // the FragmentManager, which bypass getItem.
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
