/*
 * Common base for launcher themes. getItemCount reads a config XML from the stream a subclass
 * opens and fills name maps for icons, widgets, wallpaper, font and icon template. It then calls
 * the subclass's initResources to turn those names into usable resources and marks the theme
 * ready. Resource names pass through the app component mapper's aliases before lookup, and decoded
 * bitmaps are cached under the name that was requested. refresh empties every map and the cache
 * and drops the context, so the theme must be parsed again before use.
 */
package com.android.launcher3.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LongSparseArray;

import com.android.launcher3.LauncherAppState;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public abstract class BaseTheme implements ThemeProvider {
	protected String wallpaperResource;
	protected String allAppsIconResource;
	/**
	 * Keyed by the icon's componentName attribute and valued by its resource name; a repeated
	 * component keeps the last entry.
	 */
	protected HashMap<String, String> iconResources;
	/**
	 * Keyed by the widget id attribute and filled with append, in document order.
	 */
	protected LongSparseArray<String> widgetResources;
	protected String fontResource;
	protected String iconTemplateResource;
	protected LongSparseArray<String> iconWidgetResources;
	private Context context;
	/**
	 * True only after a complete parse followed by initResources; refresh resets it.
	 */
	private boolean loaded;
	/**
	 * Keyed by the name passed in, before alias resolution.
	 */
	private HashMap<String, Bitmap> bitmapCache;

	public BaseTheme(Context context) {
		this.iconResources = new HashMap();

		this.widgetResources = new LongSparseArray();

		this.iconWidgetResources = new LongSparseArray();

		this.loaded = false;

		this.context = context;

		this.bitmapCache = new HashMap();
	}

	abstract void initResources(Context context);

	protected abstract InputStream openConfigStream(Context context);

	public boolean hasThemeResource(String resourceName) {
		return LauncherAppState.getInstance().getComponentMapper().getAliases().containsKey(resourceName);
	}

	public String getThemeResource(String resourceName) {
		return (String) LauncherAppState.getInstance().getComponentMapper().getAliases().get(resourceName);
	}

	// Parses the theme config XML and resolves its resources; returns 0 on success, -1 otherwise.
	@Override
	public final int getItemCount() {
		InputStream inputStream = openConfigStream(this.context);
		int result = -1;
		if (inputStream != null) {
			try {
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
				xmlPullParser.setInput(inputStream, "UTF-8");

				// The depth before the first event is 0. The loop ends at END_DOCUMENT (1) or at
				// an END_TAG (3) at or above that depth, and it acts only on START_TAG (2) events.
				int depth = xmlPullParser.getDepth();
				while (true) {
					int i = xmlPullParser.next();
					if ((i == 3) &&
							(xmlPullParser.getDepth() <= depth)) {
						break;
					}
					if (i == 1) {
						break;
					}
					if (i == 2) {
						String name = xmlPullParser.getName();
						if ("icons".equals(name)) {
						}
						if ("icon".equals(name)) {
							String key = xmlPullParser.getAttributeValue(null, "resource");
							String value = xmlPullParser.getAttributeValue(null, "componentName");
							this.iconResources.put(value, key);
						}
						if ("allApplicationIcon".equals(name)) {
							this.allAppsIconResource = xmlPullParser.getAttributeValue(null, "resource");
						}
						if ("wallpaper".equals(name)) {
							this.wallpaperResource = xmlPullParser.getAttributeValue(null, "resource");
						}
						if ("font".equals(name)) {
							this.fontResource = xmlPullParser.getAttributeValue(null, "resource");
						}
						if ("iconTemplate".equals(name)) {
							this.iconTemplateResource = xmlPullParser.getAttributeValue(null, "resource");
						}
						if ("widget".equals(name)) {
							// A missing or non-numeric id throws here. The catch leaves result at
							// -1 and loaded false, but entries already added stay in the maps.
							long key = Long.parseLong(xmlPullParser.getAttributeValue(null, "id"));
							String value = xmlPullParser.getAttributeValue(null, "resource");
							this.widgetResources.append(key, value);
						}
						if ("iconWidget".equals(name)) {
							long key = Long.parseLong(xmlPullParser.getAttributeValue(null, "id"));
							String value = xmlPullParser.getAttributeValue(null, "resource");
							this.iconWidgetResources.append(key, value);
						}
					}
				}
				result = 0;
				initResources(this.context);
				this.loaded = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed on both paths, including a failed parse.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if ((other instanceof BaseTheme)) {
			// Themes with the same title compare equal, whatever their loaded state.
			return ((BaseTheme) other).getTitle().equals(getTitle());
		}
		return false;
	}

	@Override
	public boolean isReady() {
		return this.loaded;
	}

	@Override
	public boolean hasResource(String resourceName) {
		boolean bool = this.bitmapCache.containsKey(resourceName);
		if (!bool) {
			// Cached bitmaps are found under the raw name, but icon entries only under the
			// alias-resolved name.
			resourceName = resolveResource(resourceName);
			bool = this.iconResources.containsKey(resourceName);
		}
		return bool;
	}

	public final String resolveResource(String resourceName) {
		// Example: if the aliases map "a" to "b", "a" resolves to "b"; a name with no alias comes
		// back unchanged.
		return hasThemeResource(resourceName) ? getThemeResource(resourceName) : resourceName;
	}

	protected void cacheBitmap(String key, Bitmap bitmap) {
		this.bitmapCache.put(key, bitmap);
	}

	protected Bitmap getCachedBitmap(String key) {
		return (Bitmap) this.bitmapCache.get(key);
	}

	protected boolean isBitmapCached(String key) {
		return this.bitmapCache.containsKey(key);
	}

	@Override
	public void refresh() {
		this.loaded = false;

		this.bitmapCache.clear();
		this.widgetResources.clear();
		this.iconResources.clear();
		this.iconWidgetResources.clear();
		// With the context gone, getContext returns null afterwards, and callers such as the
		// preview check for that.
		this.context = null;
	}

	protected Context getContext() {
		return this.context;
	}
}
