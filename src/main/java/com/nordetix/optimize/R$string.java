/*
 * Holds the string resource id of the app name as a constant.
 */
package com.nordetix.optimize;

public final class R$string {

    public static final int app_name = 2131296367;

    public R$string() {
    }
}
