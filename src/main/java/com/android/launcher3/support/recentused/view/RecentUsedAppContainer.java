/*
 * Shows a strip of recently used apps. When attached to a window it registers with
 * RecentUsedAppManager, finds a child tagged "recent_used_app_list" and installs itself as that
 * view's item click and long-click listener. updateItems sorts all launcher apps by recent use and
 * keeps at most pageCount times itemsPerPage of them. It then drops private and never-used apps
 * and passes the result to the list view. setData and the two listener setters are called by
 * reflection, so any child with those public methods works. A click launches the tagged app,
 * stamps its last-used time and notifies every listener, which also refreshes this strip.
 */
package com.android.launcher3.support.recentused.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.launcher3.AppInfo;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.allapps.RecentUsedComparator;
import com.android.launcher3.privacy.PrivacyManager;
import com.android.launcher3.support.recentused.manager.RecentUsedAppManager;
import com.android.launcher3.support.recentused.manager.RecentUsedListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class RecentUsedAppContainer extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, RecentUsedListener {

	private List<AppInfo> recentItems;
	private List<AppInfo> displayedItems = new ArrayList<AppInfo>();
    private View appListView;
    private int pageCount = 1;
    /**
     * itemsPerPage and pageCount are passed to setData as columns and rows, so the defaults show
     * at most 5 apps in one row of 5 cells.
     */
    private int itemsPerPage = 5;
    protected Context context;

    private LauncherAppState launcherModel;

	public RecentUsedAppContainer(Context context) {
		super(context);
        this.context = context;
		init();
	}

    private void init() {
        setGravity(Gravity.TOP);
        launcherModel = LauncherAppState.getInstance();
    }

	private void updateItems() {
	
	    // Does nothing until attachListView has found the list view.
	    if (appListView != null) {

            PrivacyManager pm = PrivacyManager.getInstance();
            Set<String> privatePackages = pm.getPrivateApps();
            // get the most recently used apps
            Collection<AppInfo> tempAppList = launcherModel.getModel().getAllAppsList().getApps();
            recentItems = new ArrayList<AppInfo>(tempAppList);

            List<AppInfo> sortedList = new ArrayList<AppInfo>(recentItems);
            Collections.sort(sortedList, new RecentUsedComparator());


            List<AppInfo> firstTen = sortedList;
            int maxItems = pageCount * itemsPerPage;
            // The cap is applied before filtering: if 2 of the first 5 apps are private, only 3
            // are shown, even when more used apps follow.
            if (sortedList.size() > maxItems) {
                firstTen = sortedList.subList(0, maxItems);
            }

            // Remove private and never used items
            displayedItems.clear();
            for (AppInfo item : firstTen) {
                if (item != null) {
                    ComponentName targetComponent = item.componentName;
                    // Because && binds tighter than ||, an item is excluded either when its
                    // flattened component name is in the private set or when its lastUsedTime is
                    // 0.
                    if (!(targetComponent != null && privatePackages.contains(targetComponent.flattenToString())
                            || item.lastUsedTime == 0L)) {
                        displayedItems.add(item);
                    }
                }
            }

            Class<? extends View> clz = appListView.getClass();
            try {
                // Reflection failures are printed and otherwise ignored, so a list view without a
                // matching setData(List, int, int) is simply not updated.
                Method method = clz.getMethod("setData", List.class, int.class, int.class);
                method.invoke(appListView, displayedItems, itemsPerPage, pageCount);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
	}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the singleton from calling, and keeping a reference to, a
        // view that is off screen.
        RecentUsedAppManager.getInstance().removeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RecentUsedAppManager.getInstance().addListener(this);
        attachListView();
    }

    private void attachListView() {
        View listView = this.findViewWithTag("recent_used_app_list");
        // A missing tagged child makes onAttachedToWindow throw.
        if (listView == null) {
            throw new IllegalArgumentException("child view of RecentUsedAppListContainer must have a RecyclerView that contains tag \"recent_used_app_list\"");
        }

        appListView = listView;
        appListView.setClickable(true);
        appListView.setOnClickListener(this);
        appListView.setOnLongClickListener(this);

        Class<? extends View> clz = appListView.getClass();

        try {
            Method clickMethod = clz.getMethod("setItemClickListener", View.OnClickListener.class);
            clickMethod.invoke(appListView, this);

            Method longClickMethod = clz.getMethod("setItemLongClickListener", View.OnLongClickListener.class);
            longClickMethod.invoke(appListView, this);

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        updateItems();
    }

    @Override
    public void onRecentUsedChanged() {
        updateItems();
    }

    @Override
	public void onClick(View view) {
        Object data = view.getTag();

        if (data != null && data instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) data;
            Intent intent = appInfo.intent;
            context.startActivity(intent);
            // The time is stored in seconds; notifying afterwards lets every listening strip, this
            // one included, re-sort with the new time.
            LauncherAppState.getInstance().getModel().updateLastUsedTime(view.getContext(), (ItemInfo) data, System.currentTimeMillis() / 1000);
            RecentUsedAppManager.getInstance().notifyListeners();
        }
	}

	@Override
	public boolean onLongClick(View view) {
        // The long press goes to the Launcher with this container as the view, not the tapped
        // cell; in any other context it is not handled.
        if (context instanceof Launcher) {
            return ((Launcher) context).onLongClick(this);
        }
        else return false;
    }
}
