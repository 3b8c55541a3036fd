/*
 * Holds the style resource ids for the app's base theme and theme.
 */
package com.nordetix.optimize;

public final class R$style {

    public static final int AppBaseTheme = 2131558414;
    public static final int AppTheme = 2131558548;

    public R$style() {
    }
}
