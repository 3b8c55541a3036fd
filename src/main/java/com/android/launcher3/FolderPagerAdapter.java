package com.android.launcher3;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The folders of the folder container, one a page, titled with their names.
 */
public class FolderPagerAdapter extends PagerAdapter {

    private final ArrayList<Folder> folders = new ArrayList<>();
    private Folder currentFolder;

    public FolderPagerAdapter(FolderContainerView container) {
    }

    public void addFolder(Folder folder) {
        folders.add(folder);
        notifyDataSetChanged();
    }

    public Folder removeFolder(FolderInfo info) {
        for (Folder folder : folders) {
            if (folder.getInfo() == info) {
                folders.remove(folder);
                notifyDataSetChanged();
                return folder;
            }
        }
        return null;
    }

    public void setCurrentFolder(Folder folder) {
        currentFolder = folder;
    }

    public Folder getFolder(int position) {
        return folders.get(position);
    }

    public void setItemTitleVisibility(boolean visible) {
        for (Folder folder : folders) {
            folder.setItemTitleVisibility(visible);
        }
    }

    public void reset() {
        folders.clear();
        currentFolder = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int position = folders.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return folders.get(position).getInfo().title;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        parent.addView(folders.get(position));
        return folders.get(position);
    }

    @Override
    public void destroyItem(ViewGroup parent, int position, Object object) {
        parent.removeView((View) object);
    }
}
