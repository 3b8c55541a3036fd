/*
 * Process-wide holder of the selected theme and font. restoreThemes rebuilds both from the package
 * names saved in the launcher's shared preferences, while setTheme and setFont change them and
 * save the new package. Every change is passed to the registered listeners. Themes are compared by
 * title and fonts by package name, so selecting the same one again does nothing. Themes are parsed
 * lazily: getValidTheme and getValidFont trigger the config parse and drop the selection if
 * parsing fails.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.launcher3.LauncherAppState;
import com.android.launcher3.actions.PackageUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ThemeManager {
	private static ThemeManager instance;
	private ThemeProvider currentTheme;
	private ThemeFont currentFont;
	private ArrayList<ThemeChangeListener> listeners = new ArrayList();

	private ThemeManager() {
	}

	/**
	 * Created lazily; only this accessor is synchronized, the other methods are not.
	 */
	public static final synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	public void restoreThemes() {
		String plugin_package_name = getSavedThemePackage();
		Context context = LauncherAppState.getInstance().getContext();

		boolean isOwnPackage = isOwnPackage(plugin_package_name);
		if (isOwnPackage) {
			// The saved name equals this app's package, which is what saving a DefaultTheme
			// writes, because its title is that package name.
			this.currentTheme = new DefaultTheme(context, 2131230720);
		} else {
			if ((!TextUtils.isEmpty(plugin_package_name)) &&
					(PackageUtils.isPackageInstalled(context, plugin_package_name))) {
				try {
					// A package that is installed but cannot supply resources leaves currentTheme
					// unset, so the default below takes over.
					this.currentTheme = createPackageTheme(context, plugin_package_name);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// If nothing loaded, the default theme is used and saved, so the next restore takes
			// the own-package branch.
			if (this.currentTheme == null) {
				this.currentTheme = createDefaultTheme(context);
				saveThemePackage(this.currentTheme);
			}
		}

		String fontPackage = getSavedFontPackage();
		// A saved font whose package is gone is ignored, but its preference key is kept.
		if ((!TextUtils.isEmpty(fontPackage)) && (PackageUtils.isPackageInstalled(context, fontPackage))) {
			try {
				this.currentFont = new PackageFontTheme(context, fontPackage);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Previous and current are the same objects here, which marks a restore rather than a
		// switch.
		notifyListeners(this.currentTheme, this.currentTheme, this.currentFont, this.currentFont);
	}

	public boolean isOwnPackage(String str) {
		// A null saved name gives false here.
		return LauncherAppState.getInstance().getContext().getPackageName().equals(str);
	}

	public ThemeProvider createDefaultTheme(Context context) {
		return new DefaultTheme(context, 2131230720);
	}

	private void notifyListeners(ThemeProvider previous, ThemeProvider current,
								 ThemeFont previousFont, ThemeFont font) {
		// Iterates the live list, so a listener must not add or remove listeners inside
		// onThemeChanged.
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			ThemeChangeListener listener = (ThemeChangeListener) iterator.next();
			listener.onThemeChanged(previous, current, previousFont, font);
		}
	}

	public void addListener(ThemeChangeListener listener) {
		this.listeners.add(listener);
		// A new listener is brought up to date at once, with null previous values. If no theme
		// exists yet, it waits for the next change.
		if (this.currentTheme != null) {
			listener
					.onThemeChanged(null, this.currentTheme, null, this.currentFont);
		}
	}

	public void removeListener(
			ThemeChangeListener listener) {
		// Removes one occurrence, so a listener added twice stays registered once.
		this.listeners.remove(listener);
	}

	public ThemeProvider getCurrentTheme() {
		return this.currentTheme;
	}

	private final String getSavedThemePackage() {
		return LauncherAppState.getInstance().getContext()
				.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0)
				.getString("select_theme_package", null);
	}

	private final void saveThemePackage(ThemeProvider theme) {
		// Stores the theme's title, which restoreThemes later reads back as a package name.
		LauncherAppState.getInstance().getContext()
				.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0).edit()
				.putString("select_theme_package", theme.getTitle()).commit();
	}

	private final void saveFontPackage(String packageName) {
		LauncherAppState.getInstance().getContext()
				.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0).edit()
				.putString("font_package", packageName).commit();
	}

	private final String getSavedFontPackage() {
		return LauncherAppState.getInstance().getContext()
				.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0)
				.getString("font_package", null);
	}

	// Falls back to the current theme's own font when no separate font is selected.
	public ThemeFont getCurrentFont() {
		ThemeFont font = this.currentFont;
		if ((this.currentFont == null) && (this.currentTheme != null) &&
				(this.currentTheme.isReady())) {
			font = this.currentTheme.getThemeInfo();
		}
		return font;
	}

	public ThemeProvider getValidTheme() {
		// Example: if an unparsed theme's config fails to parse, getItemCount returns -1, so the
		// selection is dropped and null is returned. A successful parse returns 0 and the
		// now-loaded theme is kept.
		if ((this.currentTheme != null) && (!this.currentTheme.isReady()) &&
				(this.currentTheme.getItemCount() != 0)) {
			this.currentTheme = null;
		}
		return this.currentTheme;
	}

	public ThemeFont getValidFont() {
		// Only a PackageFontTheme is parsed here; other fonts are returned as they are.
		if ((this.currentFont != null) &&
				((this.currentFont instanceof PackageFontTheme)) &&
				(!((PackageFontTheme) this.currentFont).isReady()) &&
				(((PackageFontTheme) this.currentFont).getItemCount() != 0)) {
			this.currentFont = null;
		}
		return this.currentFont;
	}

	public void setTheme(ThemeProvider theme) {
		// BaseTheme.equals compares titles, so reselecting the same package does nothing. The
		// first call, made with no current theme, always switches.
		if (!theme.equals(this.currentTheme)) {
			ThemeProvider theme2 = this.currentTheme;
			this.currentTheme = theme;
			saveThemePackage(this.currentTheme);
			// Marks that the new theme's wallpaper should be applied; consumeWallpaperFlag reads
			// and clears this flag.
			saveWallpaperFlag();
			notifyListeners(theme2, this.currentTheme, this.currentFont, this.currentFont);

			// The old theme is refreshed only after the listeners ran, so it still holds its data
			// during their callbacks.
			if (theme2 != null) {
				theme2.refresh();
			}
		}
	}

	private void saveWallpaperFlag() {
		LauncherAppState.getInstance().getContext()
				.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0).edit()
				.putBoolean("should_use_wallpaper", true).commit();
	}

	// Returns the stored flag, set once a theme is chosen (not by a start), and resets it to false.
	public boolean consumeWallpaperFlag() {
		SharedPreferences preferences = LauncherAppState.getInstance().getContext()
				.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0);
		boolean flag = preferences.getBoolean("should_use_wallpaper", false);
		preferences.edit().putBoolean("should_use_wallpaper", false).commit();
		return flag;
	}

	public ThemeProvider createPackageTheme(Context context,
											String packageName)
			throws PackageManager.NameNotFoundException {
		return new PackageTheme(context, packageName);
	}

	public void setFont(ThemeFont font) {
		if (font != null) {
			// Fonts match by package name, so the same package again changes nothing.
			if ((this.currentFont == null) ||
					(!this.currentFont.getPackageName2()
							.equals(font.getPackageName2()))) {
				ThemeFont previousFont = this.currentFont;
				this.currentFont = font;
				saveFontPackage(this.currentFont.getPackageName2());
				// The current theme goes in the previous slot and null in the current slot, so
				// listeners can tell that only the font changed.
				notifyListeners(this.currentTheme, null, previousFont, this.currentFont);
			}
		} else {
			ThemeFont previousFont = this.currentFont;
			// Passing null removes the saved font, so the next restore starts without a separate
			// font.
			LauncherAppState.getInstance().getContext()
					.getSharedPreferences(LauncherAppState.getSharedPreferencesKey(), 0).edit()
					.remove("font_package").commit();
			this.currentFont = null;
			notifyListeners(this.currentTheme, null, previousFont, null);
		}
	}
}
