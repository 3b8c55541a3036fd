/*
 * Front page of the privacy area. onCreateView wires five feature buttons that each log an event
 * and open their own fragment, fills up to five icon slots with installed apps picked from fixed
 * package lists, and keeps the root view for refreshCounters. When the page is shown,
 * applyPrivacyState posts RefreshCountersTask, which relabels each button whose stored first-click
 * flag is set. The menu button opens a popup whose choice comes back through onIndexSelected to
 * set up, switch or open the lock. onResume shows the newest intruder photo once whenever
 * PrivacyManager flags a new capture.
 */
package com.android.launcher3.privacy;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.IconCache;
import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.R;
import com.android.launcher3.actions.ErrorLogger;
import com.android.launcher3.actions.ImageLoader2;
import com.android.launcher3.actions.PrivacyCenterFrontPageStats;
import com.android.launcher3.privacy.data.PrivateFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrivacyHomeFragment extends PrivacyFragment implements View.OnClickListener, OnIndexSelectedListener {

    /**
     * Assigned in onCreateView and read by refreshCounters, so the counters can only be refreshed
     * after the view exists.
     */
    private View rootView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_privacy_home;
    }

    /**
     * Picks the apps for the five icon slots. Entries of the priority list come first, then
     * entries of the promo list, each in array order, and filter skips a package that is already
     * taken.
     */
    private void populateAppShortcuts(View root) {
        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
        ImageView[] iconViews = {
                (ImageView) root.findViewById(R.id.promo_icon_1),
                (ImageView) root.findViewById(R.id.promo_icon_2),
                (ImageView) root.findViewById(R.id.promo_icon_3),
                (ImageView) root.findViewById(R.id.promo_icon_4),
                (ImageView) root.findViewById(R.id.promo_icon_5)
        };
        Set<String> filter = new HashSet<String>();
        ArrayList<AppInfo> allApps = LauncherAppState.getInstance().getModel().getAllAppsList().apps;
        // Keyed by package name; when several entries share a package, the last one in the
        // all-apps list wins.
        Map<String,AppInfo> installedApps = new HashMap<String,AppInfo>();
        List<AppInfo> promoApps = new LinkedList<AppInfo>();

        for(AppInfo item : allApps) {
            if(item.componentName != null) {
                installedApps.put(item.componentName.getPackageName(), item);
            }
        }

        // The priority list is looked up in the model's app map, while the promo list uses
        // installedApps built above.
        Map<String,AppInfo> allInstalled = LauncherAppState.getInstance().getModel().getAppMap();

        // system apps first, then common messaging and social apps
        String[] priorityApps = {"com.android.contacts2", "com.android.contacts", "com.android.mms", "com.cooliris.media"};
        for(String app : priorityApps) {

            AppInfo info = allInstalled.get(app);

            if(info != null && info.componentName != null) {
                String name = info.componentName.getPackageName();

                if(info != null && info.componentName != null && !filter.contains(name)) {
                    promoApps.add(info);
                    filter.add(name);
                }
            }
        }

        String[] promo_apps = {"com.facebook.orca", "com.facebook.katana", "com.snapchat.android", "com.whatsapp", "com.instagram.android", "kik.android", "com.twitter.android",
                "com.skype.raider", "com.com.pinterest", "com.imo.android.imoim", "com.tumblr", "jp.naver.line.android",
                "com.viber.voip","com.oovoo","com.jb.gosms.aemoji","com.vkontakte.android","com.tencent.mobileqq","com.tencent.mobileqqi","com.tencent.mm","com.sina.weibo","com.kakao.talk","com.bbm"};

        for(String app : promo_apps) {

            AppInfo info = installedApps.get(app);

            if(info != null) {
                ComponentName name1 = info.componentName;

                if(name1 != null) {
                    String name = name1.getPackageName();
                    if(!filter.contains(name)) {
                        promoApps.add(info);
                        filter.add(name);
                    }
                }
            }
        }

        {
            // Slots are filled in order until the apps run out. With only two matches, slots 1 and
            // 2 get icons and slots 3 to 5 keep whatever the layout gives them.
            int next = 0;
            for(ImageView iconView : iconViews) {
                if(next >= promoApps.size()) {
                    break;
                }
                AppInfo info = promoApps.get(next);
                Drawable icon = iconCache.getIcon(info.componentName.getPackageName(), info.componentName.getClassName());
                // Falls back to the bitmap stored on the AppInfo when the icon cache returns null.
                if(icon == null) {
                    iconView.setImageBitmap(info.iconBitmap);
                } else {
                    iconView.setImageDrawable(icon);
                }
                next++;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_privacy_home, null);
        this.rootView = rootView;

        int[] buttons = {R.id.privacy_top_button, R.id.privacy_top_button2, R.id.privacy_top_button3, R.id.privacy_top_button4, R.id.privacy_top_button5};

        for(int i : buttons) {
            rootView.findViewById(i).setOnClickListener(this);
        }
        ((TextView)rootView.findViewById(R.id.feature_tips)).setText(Html.fromHtml(activity2.getResources().getString(R.string.feature_tips)));
        // Any failure while reading the app model or icons is logged and swallowed, so the page
        // still appears, possibly with some icon slots unfilled.
        try {
            populateAppShortcuts(rootView);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
        return rootView;
    }

    /**
     * Relabels the feature buttons from the stored first-click flags: index 0 marks the first
     * button as modified, and indices 1 to 4 mark buttons 2 to 5 as enabled. A false flag leaves
     * the label as it is, so labels are never turned back.
     */
    final void refreshCounters() {
        View contentView = rootView;
        TextView promoButton = (TextView) contentView.findViewById(R.id.privacy_top_button);
        SharedPreferences statsPrefs = PrivacyManager.getInstance().getPreferences();

        if(statsPrefs.getBoolean(clickEventNames[0], false)) {
            promoButton.setText(R.string.modified);
            promoButton.setTextColor(0xff4caf50);
        }
        // Starts at 1 because index 0 belongs to the first button, handled above.
        int n = 1;
        for(TextView next : new TextView[]{
                (TextView) contentView.findViewById(R.id.privacy_top_button2),
                (TextView) contentView.findViewById(R.id.privacy_top_button3),
                (TextView) contentView.findViewById(R.id.privacy_top_button4),
                (TextView) contentView.findViewById(R.id.privacy_top_button5)
        }) {
            if(statsPrefs.getBoolean(clickEventNames[n], false)) {
                next.setText(R.string.enabled);
                next.setTextColor(0xff4caf50);
            }
            n++;
        }
    }

    /**
     * Preference keys by feature index; the order matches the five top buttons as read in
     * refreshCounters and the index given to logFirstClick.
     */
    private static final String[] clickEventNames = new String[] {
            "lockAppClicked",
            "hideAppClicked",
            "hidePicClicked",
            "hideVideoClicked",
            "blackListClicked"
    };

    // logs and stores the first click on each feature only once
    public static void markPromoShown(int index) {
        // index must be 0 to 4, or the array lookup throws ArrayIndexOutOfBoundsException. The
        // flag is saved with apply, so the write finishes in the background.
        SharedPreferences p = PrivacyManager.getInstance().getPreferences();
        if(!p.getBoolean(clickEventNames[index], false)) {
            PrivacyCenterFrontPageStats.logFirstClick(index);
            p.edit().putBoolean(clickEventNames[index], true).apply();
        }
    }

    @Override
    public void onClick(View button) {
        int n = button.getId();
        PrivacyActivity pActivity = (PrivacyActivity) getActivity();
        if(R.id.privacy_top_button == n) {
            PrivacyCenterFrontPageStats.logEvent("ApplockClick");
            pActivity.showFragment(UsageAccessFragment.class, null);
        } else if(R.id.privacy_top_button2 == n) {
            PrivacyCenterFrontPageStats.logEvent("HideAppsClick");
            pActivity.showFragment(HiddenAppsFragment.class, null);
        } else if(R.id.privacy_top_button3 == n) {
            PrivacyCenterFrontPageStats.logEvent("HidePhotosClick");
            pActivity.showFragment(PhotoAlbumFragment.class, null);
        } else if(R.id.privacy_top_button4 == n) {
            PrivacyCenterFrontPageStats.logEvent("HideVideosClick");
            pActivity.showFragment(VideoListFragment.class, null);
        } else if(R.id.privacy_top_button5 == n) {
            PrivacyCenterFrontPageStats.logEvent("BlockCallsClick");
            pActivity.showFragment(PrivacyMainPage.class, null);
        } else if(R.id.left_button == n) {
            Resources resources = LauncherApplication.getInstance().getResources();
            String[] popupItems = new String[] {
                    resources.getString(R.string.privacy_submit_feedback),
                    resources.getString(PrivacyManager.getInstance().isDigitPass ? R.string.more_apps : R.string.setup_digit_password),
                    resources.getString(R.string.more_privacy_option)
            };
            pActivity.showPopupMenu(popupItems, this);
        }
    }

    @Override
    public void applyPrivacyState(PrivacyActivity activity, boolean show) {
        if(show) {
            activity.setTitle(R.string.function_set);
            activity.setLeftButton(R.drawable.privacy_menu, this);
            activity.setTitleColor(0xff3f51b5);
            // The counter refresh is posted to the shared handler rather than run here, so it
            // happens after this call returns.
            LauncherApplication.handler.post(new RefreshCountersTask(this));
            activity.clearPendingMessages();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        boolean digitPasswordOn = true;
        PrivacyCenterFrontPageStats.logPasswordType(index);
        if(index == 0) {
            activity2.passReqType = 4;
            activity2.showFragmentByTag(PrivacyLockFragment.class.getName(), null);
        } else if(1 == index) {
            boolean oldState = PrivacyManager.getInstance().isDigitPass;
            PrivacyManager pm = PrivacyManager.getInstance();

            // Leaving the digit password when no gesture password exists first opens the lock
            // fragment with request type 5, which PrivacyLockFragment uses to show the other lock
            // kind.
            if(oldState && TextUtils.isEmpty(pm.gesturePassword)) {
                activity2.passReqType = 5;
                activity2.showFragmentByTag(PrivacyLockFragment.class.getName(), null);

            } else {
                // Otherwise the flag is flipped: digit on becomes off, and digit off becomes on.
                if(oldState) {
                    digitPasswordOn = false;
                }
                pm.setDigitPass(digitPasswordOn);
            }
        } else if(2 == index) {
            PrivacyLockFragment lockFragment = (PrivacyLockFragment) activity2.showFragmentByTag(PrivacyLockFragment.class.getName(), null);
            // The rebind is posted, so ShowUnlockTask calls refreshList only after
            // showFragmentByTag has returned.
            LauncherApplication.handler.post(new ShowUnlockTask(this, lockFragment));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The new flag is cleared before anything else, so the dialog shows at most once per
        // flagged capture, and not at all when the file list is null or empty.
        if(PrivacyManager.getInstance().isSnoopNew()) {
            PrivacyManager.getInstance().setSnoopNew(false);
            List<PrivateFile> files = PrivacyManager.getInstance().getSnoopFiles();
            if(files != null && files.size() > 0) {

                // Index 0 is the newest photo, since PrivacyLockFragment.addUnlockRecord inserts
                // at the front.
                PrivateFile selFile = files.get(0);
                Dialog dlg = new Dialog(activity2, android.R.style.Theme_Translucent_NoTitleBar);
                dlg.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dlg.setContentView(R.layout.intruder_photo_preview);
                TextView textView = (TextView) dlg.findViewById(R.id.time_text);
                // The file id is used as a timestamp in milliseconds; the pattern gives a 12-hour
                // time with AM/PM.
                textView.setText(" " + (new SimpleDateFormat("yyyy-MM-dd hh:mm a")).format(new Date(selFile.id)));

                ImageView target = (ImageView) dlg.findViewById(R.id.intruder_image);
                ImageLoader2.getInstance().displayImage("file://" + selFile.getPath(), target);

                // One listener handles both dialog views; only the record view also switches tabs.
                NewFeatureDialogListener listener = new NewFeatureDialogListener(this, dlg);

                // register handlers
                dlg.findViewById(R.id.privacy_bottom_left).setOnClickListener(listener);
                dlg.findViewById(R.id.record_view).setOnClickListener(listener);
                dlg.show();
            }
        }
    }
}
