/*
 * Starts and stops the per-minute refresh that keeps clock widgets current, and formats the time
 * as HH:mm. Callers register under string keys; the static key list and single PendingIntent are
 * shared by all callers, so the alarm is set once for the first key and cancelled only when the
 * last key goes.
 */
package com.android.launcher3.actions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.support.clockweather.service.UpdateTimeService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockUtils {
    /**
     * Non-null while the repeating alarm is set; startClock also uses it as its "already started"
     * check.
     */
    private static PendingIntent pendingIntent = null;
    /**
     * Kept free of duplicates by startClock, so one remove drops a key entirely.
     */
    private static List<String> pendingKeys = new ArrayList<>();

    /**
     * Keeps the clock widget with this key up to date: UpdateTimeService writes the time now and
     * then at the start of every minute, while any key is kept.
     */
    public static void startClock(Context context, String key) {
        if (!pendingKeys.contains(key)) {
            pendingKeys.add(key);
        }
        if (pendingIntent == null) {
            Intent intent = new Intent(context, UpdateTimeService.class);
            pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // Rounds up to the next whole minute: 125,000 ms gives (2 + 1) * 60000 = 180,000 ms.
            // The startService call below writes the time right away.
            long nextMinute = (System.currentTimeMillis() / 60000 + 1) * 60000;
            getAlarmManager(context).setRepeating(AlarmManager.RTC, nextMinute, 60000, pendingIntent);
            context.startService(intent);
        }
    }

    /**
     * The updates stop once no key is kept.
     */
    public static void stopClock(Context context, String key) {
        // Removing an unknown key changes nothing, and the alarm stays while other keys remain.
        pendingKeys.remove(key);
        if (pendingKeys.isEmpty() && pendingIntent != null) {
            getAlarmManager(context).cancel(pendingIntent);
            pendingIntent = null;
        }
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }


    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                formatTwoDigits(calendar.get(Calendar.MINUTE));
    }

    /**
     * Pads single digits: 7 becomes "07", and 12 stays "12".
     */
    private static String formatTwoDigits(int time) {
        return time < 10 ? "0" + time : time + "";
    }
}
