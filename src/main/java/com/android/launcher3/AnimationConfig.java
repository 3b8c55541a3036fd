package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.launcher3.support.boost.view.BoostIcon;
import com.android.launcher3.support.clockweather.view.ClockWeatherContainer;
import com.android.launcher3.support.clockweather.view.ClockWeatherView;
import com.android.launcher3.support.recentused.view.RecentUsedAppContainer;
import com.android.launcher3.support.recentused.view.RecentUsedAppListView;

import java.util.ArrayList;

/**
 * One of the launcher's own widgets: offered in the widget drawer, kept in the favourites table as
 * its own item type with its kind, and shown on the home screen as the view createView makes.
 * Another own widget is one more KINDS row and one more case in createView.
 */
public class AnimationConfig extends AppInfo2 {

    public static final int RECENT_USED_APPS = 1;
    public static final int CLOCK_WEATHER = 2;
    public static final int BOOST = 3;

    // Each own widget: kind, title, drawer icon, cells across, cells down.
    private static final int[][] KINDS = {
            {RECENT_USED_APPS, R.string.recent_list, R.drawable.widget_recent_used, 4, 1},
            {CLOCK_WEATHER, R.string.clock_weather_widget_name, R.drawable.widget_clock_weather, 4, 1},
            {BOOST, R.string.boost_name, R.drawable.ic_boost_launcher, 1, 1},
    };

    public final int kind;
    public int iconRes;

    AnimationConfig(int kind) {
        this.kind = kind;
    }

    public AnimationConfig(Context context, AnimationConfig config) {
        this(config.kind);
        title = config.title;
        iconRes = config.iconRes;
        spanX = config.spanX;
        spanY = config.spanY;
    }

    /**
     * Every own widget, as the widget drawer offers them.
     */
    static ArrayList<AnimationConfig> all(Context context) {
        ArrayList<AnimationConfig> configs = new ArrayList<>();
        for (int[] row : KINDS) {
            AnimationConfig config = new AnimationConfig(row[0]);
            config.title = context.getString(row[1]);
            config.iconRes = row[2];
            config.spanX = row[3];
            config.spanY = row[4];
            configs.add(config);
        }
        return configs;
    }

    /**
     * The widget's view on the home screen; its context is the launcher.
     */
    View createView(Launcher launcher) {
        switch (kind) {
            case RECENT_USED_APPS:
                RecentUsedAppContainer strip = new RecentUsedAppContainer(launcher);
                strip.addView(new RecentUsedAppListView(launcher), new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                return strip;
            case CLOCK_WEATHER:
                ClockWeatherContainer clock = new ClockWeatherContainer(launcher);
                clock.addView(new ClockWeatherView(launcher));
                return clock;
            case BOOST:
                return new BoostIcon(launcher);
            default:
                return null;
        }
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherProvider.ITEM_TYPE, LauncherProvider.ITEM_TYPE_CUSTOM_WIDGET);
        values.put(LauncherProvider.APPWIDGET_ID, kind);
        values.put(LauncherProvider.TITLE, String.valueOf(title));
    }
}
