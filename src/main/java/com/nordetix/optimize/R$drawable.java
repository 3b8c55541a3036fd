/*
 * Holds the drawable resource id for the launcher icon, set in a static initializer.
 */
package com.nordetix.optimize;

public final class R$drawable {

    public static final int ic_launcher;

    public R$drawable() {
    }

    static {
        ic_launcher =  2130837739;
    }
}
