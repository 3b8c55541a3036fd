/*
 * Expandable list adapter for the privacy lock screen. The constructor snapshots the locked
 * package set from PrivacyManager and builds two app lists, messaging apps and all other apps,
 * each with locked apps placed first. Group 0 shows the messaging list, group 1 shows three system
 * toggle rows (install, Bluetooth, Wi-Fi), and every later group shows the other-apps list.
 * Tapping a child builds a PrivacyToggleTask, which either runs at once or waits behind the
 * usage-access gate, then flips the lock and makes the adapter rebind.
 */
package com.android.launcher3.privacy.list;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.IconCache;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;
import com.android.launcher3.privacy.PrivacyActivity;
import com.android.launcher3.privacy.PrivacyManager;
import com.android.launcher3.privacy.UsageAccessFragment;
import com.android.launcher3.privacy.ui.ExpandableStateAdapter;
import com.android.launcher3.privacy.ui.HeaderExpandableListView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrivacyListAdapter extends ExpandableStateAdapter implements View.OnClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Header titles loaded from a string array; its length sets the group count.
     */
    private String[] groupTitles;
    private IconCache iconCache;
    private PrivacyActivity activity;
    /**
     * PrivacyToggleTask reads these lists using click positions as indexes. They are filled only
     * in the constructor, so positions stay stable for the adapter's lifetime.
     */
    List<AppInfo> messagingApps = new LinkedList<AppInfo>();
    List<AppInfo> otherApps = new LinkedList<AppInfo>();
    /**
     * Working copy of the locked package names. bindAppRow reads it to choose the lock icon, and
     * PrivacyToggleTask edits it and writes it back to PrivacyManager.
     */
    Set<String> lockedPackages = new HashSet<String>();
    /**
     * Consulted on every child click; it may store the toggle as its pendingAction instead of
     * letting it run now.
     */
    private UsageAccessFragment gate;

    public PrivacyListAdapter(HeaderExpandableListView view, PrivacyActivity activity, UsageAccessFragment gate) {
        super(view);

        this.gate = gate;
        this.iconCache = LauncherAppState.getInstance().getIconCache();

        this.activity = activity;
        this.groupTitles = this.activity.getResources().getStringArray(2131361794);

        // Currently locked packages
        this.lockedPackages.clear();
        this.lockedPackages.addAll(PrivacyManager.getInstance().lockedApps);

        // Load apps, locked ones first
        this.otherApps.clear();
        this.messagingApps.clear();

        // Maps each package name to the last AppInfo seen for it; the messaging-package loop below
        // uses it for lookups by name.
        Map<String, AppInfo> appsByPackage = new HashMap<String, AppInfo>();
        Set<String> loadedPackages = new HashSet<String>();

        for (AppInfo applicationInfo : LauncherAppState.getInstance().getModel().getAllAppsList().data) {
            final ComponentName componentName = applicationInfo.componentName;
            if (componentName != null) {
                final String packageString = componentName.getPackageName();
                appsByPackage.put(packageString, applicationInfo);

                // Only the first AppInfo per package joins otherApps. Locked apps are inserted at
                // index 0, so they lead the list in reverse order of discovery: locked A, unlocked
                // B, then locked C gives [C, A, B].
                if (!loadedPackages.contains(packageString)) {
                    if(this.lockedPackages.contains(packageString)) {
                        otherApps.add(0, applicationInfo);
                    } else {
                        otherApps.add(applicationInfo);
                    }
                    loadedPackages.add(packageString);
                }
            }
        }

        // Load known messaging/contact apps
        loadedPackages.clear();
        // Looked up with the strings below as keys; a key with no entry returns null and is
        // skipped.
        Map appsByClass = LauncherAppState.getInstance().getModel().getAppMap();
        String[] messagingComponents = {
                "com.android.contacts2", "com.android.contacts", "com.android.mms", "com.cooliris.media"
        };

        for (String messageClass : messagingComponents) {
            AppInfo applicationInfo = (AppInfo) appsByClass.get(messageClass);
            if (applicationInfo != null) {
                String pkg = applicationInfo.componentName.getPackageName();
                // Deduplication by package applies only within this loop, because loadedPackages
                // is cleared before it and again before the next loop.
                if (applicationInfo != null && applicationInfo.componentName != null && !loadedPackages.contains(pkg)) {
                    if(this.lockedPackages.contains(pkg)) {
                        messagingApps.add(0, applicationInfo);
                    } else {
                        messagingApps.add(applicationInfo);
                    }
                    loadedPackages.add(pkg);
                }
            }
        }

        loadedPackages.clear();
        // Package names looked up in appsByPackage; absent ones are skipped. Present ones join
        // messagingApps with locked ones first and also remain in otherApps, so such an app
        // appears under both groups.
        String[] messagingPkgsMiui = {
                "com.facebook.orca", "com.facebook.katana", "com.snapchat.android", "com.whatsapp", "com.instagram.android",
                "kik.android", "com.twitter.android", "com.skype.raider", "com.com.pinterest", "com.imo.android.imoim", "com.tumblr",
                "jp.naver.line.android", "com.viber.voip", "com.oovoo", "com.jb.gosms.aemoji",
                "com.vkontakte.android", "com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.mm", "com.sina.weibo", "com.kakao.talk", "com.bbm",
        };

        for (String pkg : messagingPkgsMiui) {
            AppInfo applicationInfo = appsByPackage.get(pkg);
            if (applicationInfo!= null && applicationInfo.componentName != null) {
                String packageString = applicationInfo.componentName.getPackageName();
                if(!loadedPackages.contains(packageString)) {
                    if(this.lockedPackages.contains(packageString)) {
                        messagingApps.add(0, applicationInfo);
                    } else {
                        messagingApps.add(applicationInfo);
                    }
                    loadedPackages.add(packageString);
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 lists messaging apps, group 1 has a fixed three toggle rows, and every other
        // group position reuses otherApps.
        if (groupPosition == 0) {
            return messagingApps.size();
        } else if (groupPosition == 1) {
            return 3;
        } else {
            return otherApps.size();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean expanded, View convertView, ViewGroup parent) {
        // The click listener is attached only when a header is first inflated; recycled headers
        // already carry it.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(2130968679, null);
            GroupViewHolder holder = new GroupViewHolder(convertView);
            holder.toggleView.setOnClickListener(this);
        }

        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.titleView.setText(groupTitles[groupPosition]);
        // Stores the group position on the toggle so a click handler can tell which header was
        // tapped.
        holder.toggleView.setTag(Integer.valueOf(groupPosition));

        return convertView;
    }

    /**
     * Binds a group-1 row by position: 0 is the install lock, 1 Bluetooth, 2 Wi-Fi, 3 mobile data.
     * The lock icon uses the first of two resources when PrivacyManager reports any status other
     * than unlock, or when isLockInstall is true for the install row.
     */
    private void updateGroupLock(int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        if (3 == childPosition) {
            boolean dataLock = PrivacyManager.getInstance().getDataLockStatus() != PrivacyManager.LockStatus.unlock;
            holder.actionIcon.setBackgroundResource(2130837585);
            holder.actionIcon.setImageResource(2130837590);
            holder.titleView.setText(2131296370);
            holder.lockIcon.setImageResource(dataLock ? 2130837746 : 2130837745);

        } else if (2 == childPosition) {
            boolean wifiLock = PrivacyManager.getInstance().getWifiLockStatus() != PrivacyManager.LockStatus.unlock;
            holder.actionIcon.setBackgroundResource(2130837587);
            holder.actionIcon.setImageResource(2130837591);
            holder.titleView.setText(2131296372);
            holder.lockIcon.setImageResource(wifiLock ? 2130837746 : 2130837745);
        } else if (1 == childPosition) {
            boolean bluetoothLock = PrivacyManager.getInstance().getBluetoothLockStatus() != PrivacyManager.LockStatus.unlock;
            holder.actionIcon.setBackgroundResource(2130837584);
            holder.actionIcon.setImageResource(2130837588);
            holder.titleView.setText(2131296369);
            holder.lockIcon.setImageResource(bluetoothLock ? 2130837746 : 2130837745);
        } else if (childPosition == 0) {
            boolean install_lock = PrivacyManager.getInstance().isLockInstall();
            holder.actionIcon.setBackgroundResource(2130837586);
            holder.actionIcon.setImageResource(2130837589);
            holder.titleView.setText(2131296371);
            holder.lockIcon.setImageResource(install_lock ? 2130837746 : 2130837745);
        }
    }

    /**
     * Binds an app row from the given list. The icon comes from IconCache by package and class,
     * falling back to the AppInfo bitmap when the cache returns null. The lock icon follows
     * lockedPackages, so a toggle shows up once notifyDataSetChanged rebinds the row.
     */
    private void bindAppRow(int childPosition, boolean isExpanded, View convertView, ViewGroup parent, List<AppInfo> applicationInfo) {
        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();
        AppInfo itemInfo = applicationInfo.get(childPosition);
        ComponentName componentName = itemInfo.componentName;
        Drawable icon = iconCache.getIconDrawable(componentName.getPackageName(), componentName.getClassName());
        if (icon == null) {
            holder.actionIcon.setImageBitmap(itemInfo.iconBitmap);
        } else {
            holder.actionIcon.setImageDrawable(icon);
        }
        holder.titleView.setText(itemInfo.title);
        boolean locked = lockedPackages.contains(componentName.getPackageName());
        holder.lockIcon.setImageResource(locked ? 2130837746 : 2130837745);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(2130968680, null);
            // The holder attaches itself to the view as its tag
            new ChildViewHolder(convertView);
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

        // Toggle rows set a background on the action icon, so app rows clear it here; a recycled
        // view may have come from a toggle row.
        if (groupPosition == 1) {
            updateGroupLock(childPosition, isLastChild, convertView, parent);
        } else {
            holder.actionIcon.setBackgroundResource(0);
            bindAppRow(childPosition, isLastChild, convertView, parent, groupPosition == 0 ? messagingApps : otherApps);
        }

        // Hides the divider under the last child of each group and restores it otherwise, because
        // views are recycled across positions.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_item_toggle_action_img:

                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
        // Positions are captured now because the task may run later if the gate defers it.
        Runnable toggleTask = new PrivacyToggleTask(this, groupPosition, childPosition);

        // Make sure they have usage access
        if(gate.showUsageAccessDialog()) {
            gate.pendingAction = toggleTask;
        } else {
            toggleTask.run();
        }

        // Returning true marks the click as handled.
        return true;
    }

}
