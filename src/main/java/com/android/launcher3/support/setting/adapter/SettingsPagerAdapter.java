/*
 * Feeds a view pager with two settings tabs, action choice and app picker, built from parallel
 * lists of fragment class names and tab titles. The constructor adds the pages by index. getItem
 * creates a fresh fragment by class name and passes its position as an argument. instantiateItem
 * and destroyItem keep a position-keyed map of the fragments that are currently alive.
 */
package com.android.launcher3.support.setting.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.android.launcher3.R;
import com.android.launcher3.support.setting.fragment.ActionChoiceFragment;
import com.android.launcher3.support.setting.fragment.AppPickerFragment;

import java.util.ArrayList;

public class SettingsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Holds only fragments that are currently instantiated, because destroyItem removes entries; a
     * lookup for a destroyed position returns null.
     */
    SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    private ArrayList<String> classNames = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    private Context context;

    public SettingsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        addPageByIndex(0);
        addPageByIndex(1);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is handed to the new fragment as the "position" argument, so each instance
        // knows which tab it fills.
        Fragment fragment = Fragment.instantiate(context, classNames.get(position), null);
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public void addPageByIndex(int tabIndex) {
        switch (tabIndex) {
            case 0:
                addPage(
                        ActionChoiceFragment.class.getName(),
                        R.string.action_choice_tab);
                break;
            case 1:
                addPage(
                        AppPickerFragment.class.getName(),
                        R.string.app_picker_tab);
                break;
            // Any other index adds nothing, so getCount stays unchanged.
            default:
                break;
        }
    }

    private synchronized void addPage(String className, int titleId) {
        // classNames and titles grow together, so index i of each refers to the same page; getItem
        // and getPageTitle rely on that.
        classNames.add(className);
        titles.add(context.getString(titleId));
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return classNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }


}
