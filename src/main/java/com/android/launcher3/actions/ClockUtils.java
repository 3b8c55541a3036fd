package com.android.launcher3.actions;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ClockUtils {
    private static PendingIntent pendingIntent = null;
    private static List<String> pendingKeys = new ArrayList<>();


    /**
     * 24-hour "HH:mm" in the default time zone; 9:05 gives "09:05".
     */
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                formatTwoDigits(calendar.get(Calendar.MINUTE));
    }

    /**
     * Pads 0 to 9 with a leading zero; 10 and above pass through unchanged.
     */
    private static String formatTwoDigits(int time) {
        return time < 10 ? "0" + time : time + "";
    }
}
