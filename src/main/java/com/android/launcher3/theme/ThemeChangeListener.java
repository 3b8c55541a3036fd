/*
 * Callback that receives the previous and current theme and font after any theme or font change.
 */
package com.android.launcher3.theme;

public abstract interface ThemeChangeListener {
	void onThemeChanged(ThemeProvider previous, ThemeProvider current, ThemeFont previousFont,
						ThemeFont font);
}
