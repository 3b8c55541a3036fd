package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs launchable apps in Robolectric's package manager and reads what the screen shows.
 */
public class TestApps {

    public static ComponentName install(String packageName, String label, String... categories) {
        ActivityInfo info = activity(packageName, packageName + ".Main", label);
        ComponentName component = new ComponentName(packageName, info.name);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String category : categories) {
            if (!category.isEmpty()) {
                filter.addCategory(category);
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** An exported component of the package, as the package manager lists it. */
    public static ActivityInfo activity(String packageName, String name, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = packageName;
        info.name = name;
        info.nonLocalizedLabel = label;
        info.exported = true;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        return info;
    }

    /** Waits, without running the main looper, until no thread whose class name ends so is alive. */
    public static void awaitThreads(String classNameEnd) throws InterruptedException {
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().endsWith(classNameEnd))) {
            Thread.sleep(20);
        }
    }

    /** The shown views of the given type under root, in tree order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The shown item view with the given title. */
    public static BubbleTextView icon(View root, String title) {
        for (BubbleTextView icon : find(root, BubbleTextView.class)) {
            if (icon.getText().toString().equals(title)) {
                return icon;
            }
        }
        throw new AssertionError("no " + title + " in " + titles(root));
    }

    /** The texts of the shown text views under root, in tree order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : find(root, TextView.class)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The shown text view with the given text. */
    public static TextView text(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text);
    }

    public static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        for (BubbleTextView icon : find(root, BubbleTextView.class)) {
            titles.add(icon.getText().toString());
        }
        return titles;
    }
}
