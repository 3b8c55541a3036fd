/*
 * Reads build properties once and answers vendor and SDK-level checks from them. Static
 * initializers lowercase the strings when the class loads, so each check is a plain string test
 * with no further system calls; describeDevice joins four of them into one line.
 */
package com.android.launcher3.actions;

import android.os.Build;

public class DeviceInfo {
    /**
     * Lowercase copies, so the vendor checks can compare against lowercase names; Build values
     * stay fixed for the process, so these copies stay correct.
     */
    private static final String product = Build.PRODUCT.toLowerCase();
    private static final String model = Build.MODEL.toLowerCase();
    private static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    private static final String display = Build.DISPLAY.toLowerCase();
    public static final int sdkVersion = Build.VERSION.SDK_INT;

    public static boolean isSamsung() {
        return manufacturer.contains("samsung") || manufacturer.contains("samsung");
    }

    public static boolean isSony() {
        // A manufacturer name that merely contains the vendor, such as "sony mobile
        // communications", also matches through contains.
        return manufacturer.equalsIgnoreCase("sony") || manufacturer.contains("sony");
    }

    public static boolean isVivo() {
        return manufacturer.equalsIgnoreCase("vivo") || manufacturer.contains("vivo");
    }

    public static boolean isXiaomi() {
        return manufacturer.equalsIgnoreCase("xiaomi") || manufacturer.contains("xiaomi");
    }

    public static boolean isOppo () {
        return manufacturer.equalsIgnoreCase("oppo") || manufacturer.contains("oppo");
    }


    public static boolean isHuawei() {
        // Only an exact, case-insensitive name matches here, so "huawei technologies" would return
        // false.
        return manufacturer.equalsIgnoreCase("huawei");
    }

    /**
     * True on API 16 and lower; isBelowKitKat is true on API 18 and lower.
     */
    public static boolean isBelowJellyBeanMr1() {
        return sdkVersion < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isBelowKitKat() {
        return sdkVersion < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Produces for example "PRODUCT: x MODEL: y MANUFACTURER: z DISPLAY: w" from the lowercased
     * values.
     */
    public static String describeDevice() {
        StringBuilder b = new StringBuilder();
        b.append("PRODUCT: ").append(product);
        b.append(" MODEL: ").append(model);
        b.append(" MANUFACTURER: ").append(manufacturer);
        b.append(" DISPLAY: ").append(display);

        return b.toString();
    }
}
