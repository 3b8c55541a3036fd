/*
 * Checks how the app drawer orders and indexes apps, using AppInfo objects built from bare
 * ResolveInfo records under Robolectric. Each test makes its apps with apps(). It then sorts or
 * indexes them with the comparator or section builder under test. Finally it compares the
 * resulting titles or section labels with a fixed list.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.android.launcher3.allapps.FastScrollSection;
import com.android.launcher3.allapps.RecentUsedComparator;
import com.android.launcher3.sorting.AppComparatorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsOrderTest {

    /**
     * Builds one AppInfo per title. The label comes from nonLocalizedLabel. The activity name
     * takes the list's current size (App0, App1, ...), so apps with equal titles are still
     * distinct components.
     */
    private static List<AppInfo> apps(String... titles) {
        List<AppInfo> apps = new ArrayList<>();
        for (String title : titles) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.example";
            info.activityInfo.name = "com.example.App" + apps.size();
            info.nonLocalizedLabel = title;
            apps.add(new AppInfo(RuntimeEnvironment.getApplication(), info));
        }
        return apps;
    }

    /**
     * The drawer's title comparator, built fresh from the application context on every call.
     */
    private static Comparator<AppInfo2> titleOrder() {
        return new AppComparatorFactory(RuntimeEnvironment.getApplication()).getAppComparator();
    }

    private static List<String> titles(List<AppInfo> apps) {
        List<String> titles = new ArrayList<>();
        for (AppInfo app : apps) {
            titles.add(app.title.toString());
        }
        return titles;
    }

    @Test
    public void titlesSortIgnoringCaseWithThoseNotStartingWithALetterOrDigitLast() {
        // Expected order: digit-led 9Gag first, then Alarm and maps regardless of case. #Tools,
        // which starts with neither a letter nor a digit, comes last.
        List<AppInfo> apps = apps("#Tools", "maps", "Alarm", "9Gag");
        Collections.sort(apps, titleOrder());
        assertEquals(Arrays.asList("9Gag", "Alarm", "maps", "#Tools"), titles(apps));
    }

    @Test
    public void appsWithEqualTitlesCompareEqualBothWays() {
        List<AppInfo> apps = apps("Mail", "Mail");
        assertEquals(0, titleOrder().compare(apps.get(0), apps.get(1)));
        assertEquals(0, titleOrder().compare(apps.get(1), apps.get(0)));
    }

    @Test
    public void indexHasOneSectionPerFirstLetterAtItsFirstApp() {
        // The input is already in drawer order, and each label is a section title followed by the
        // position of its first app. 9 is at 0; A is at 1, and alpha joins it; M is at 3; # is at
        // 4, shared by #Tools and (Beta).
        List<AppInfo> apps = apps("9Gag", "Alarm", "alpha", "Maps", "#Tools", "(Beta)");
        List<String> sections = new ArrayList<>();
        for (FastScrollSection section : FastScrollSection.sectionsOf(apps)) {
            sections.add(section.title + section.target.position);
        }
        assertEquals(Arrays.asList("90", "A1", "M3", "#4"), sections);
    }

    @Test
    public void recentlyUsedAppsComeFirst() {
        // Never keeps its lastUsedTime unset, so it sorts after New (30) and Old (5), which come
        // most recent first.
        List<AppInfo> apps = apps("Old", "New", "Never");
        apps.get(0).lastUsedTime = 5;
        apps.get(1).lastUsedTime = 30;
        Collections.sort(apps, new RecentUsedComparator());
        assertEquals(Arrays.asList("New", "Old", "Never"), titles(apps));
    }
}
