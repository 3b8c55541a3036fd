/*
 * Selects footer handling: OVER_BOTTOM hides it away from the bottom, EMBED_RECYCLER keeps it.
 */
package com.android.launcher3.base;

enum LoadMode {
    OVER_BOTTOM,
    EMBED_RECYCLER
}
