/*
 * Declares an empty package-private class with no members.
 */
package com.android.launcher3.support.toast;

class OverlayUtils {
}
