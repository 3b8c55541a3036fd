/*
 * Theme backed by one package's resources: the app's own package by default, with its config XML
 * read from a raw resource id. After BaseTheme parses the config, initResources looks up each
 * named icon, widget layout, icon widget drawable, wallpaper, all-apps icon, font and icon
 * template in that package. Only names that resolve to a nonzero id are kept. Bitmaps are decoded
 * on request, processBitmap can mask icons with the template, and widget layouts are inflated from
 * the theme's package. getThumbnail paints a preview from the current system wallpaper, a logo and
 * a row of app icons.
 */
package com.android.launcher3.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.LauncherAppState;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public class DefaultTheme extends BaseTheme {
	protected PorterDuffXfermode xfermode;
	protected Paint paint;
	protected Bitmap iconTemplate;
	/**
	 * Maps a component name to a drawable id; initResources fills it and stores only ids that
	 * resolved.
	 */
	protected HashMap<String, Integer> iconIds;
	protected Resources resources;
	protected String packageName;
	/**
	 * Maps a widget id to a layout id in the theme package.
	 */
	protected LongSparseArray<Integer> widgetLayoutIds;
	protected LongSparseArray<Integer> iconWidgetIds;
	protected int configResId;
	/**
	 * Starts as a fixed drawable id and is replaced when the config names an allApplicationIcon. A
	 * name that fails to resolve sets it to 0.
	 */
	protected int allAppsIconId = 2130837960;
	/**
	 * A value of 0 means no wallpaper, which makes getScaledBitmap return null.
	 */
	protected int wallpaperDrawableId;
	protected ThemeFont fontTheme;
	/**
	 * Reused by every overlayIcon call and emptied after drawing.
	 */
	protected Rect bounds = new Rect();

	public DefaultTheme(Context context, int configResId) {
		super(context);

		this.iconIds = new HashMap();
		this.widgetLayoutIds = new LongSparseArray();

		this.iconWidgetIds = new LongSparseArray();

		setPackageName(context.getPackageName());
		setResources(context.getResources());
		this.configResId = configResId;
	}

	@Override
	public Bitmap getBitmapByName(String resourceName) {
		Object bitmap = null;
		// The cache is checked with the unresolved name, and a decode result is stored under that
		// same name. A null decode is cached too, so later calls return null without trying again.
		if (isBitmapCached(resourceName)) {
			bitmap = getCachedBitmap(resourceName);
		} else {
			String resolvedName = resolveResource(resourceName);
			// A name with no resolved id leaves the result null and caches nothing.
			Integer resId = (Integer) this.iconIds.get(resolvedName);
			if ((resId != null) && (resId.intValue() != 0)) {
				bitmap = BitmapFactory.decodeResource(this.resources, resId.intValue());
				cacheBitmap(resourceName, (Bitmap) bitmap);
			}
		}
		return (Bitmap) bitmap;
	}

	@Override
	public Bitmap getBitmap2(int id) {
		// Returns the decoded icon-widget drawable mapped to this id, or null when the mapped id
		// is 0.
		if (((Integer) this.iconWidgetIds.get(id)).intValue() != 0) {
			int resId = ((Integer) this.iconWidgetIds.get(id)).intValue();
			if (resId != 0) {
				return BitmapFactory.decodeResource(this.resources, resId);
			}
		}
		return null;
	}

	// Draws the template, then the icon through it with SRC_IN, clipping the icon to the template's shape.
	private Bitmap overlayIcon(Bitmap icon, Bitmap template) {
		// bounds sizes the template to the icon, stretching it if their sizes differ.
		this.bounds.set(0, 0, icon.getWidth(), icon.getHeight());
		Bitmap result = Bitmap
				.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(template, null, this.bounds, this.paint);
		// The xfermode is set only after the template is drawn, so SRC_IN keeps icon pixels only
		// where the template is opaque.
		this.paint.setXfermode(this.xfermode);
		canvas.drawBitmap(icon, 0.0F, 0.0F, this.paint);
		canvas.setBitmap(null);
		// Cleared again because paint is a shared field, and the next template draw must use no
		// xfermode.
		this.paint.setXfermode(null);
		this.bounds.setEmpty();
		return result;
	}

	@Override
	void initResources(Context context) {
		// Each lookup goes to this.packageName, which subclasses may point at another app's
		// resources.
		if (!this.iconResources.isEmpty()) {
			Iterator iterator = this.iconResources.keySet().iterator();
			while (iterator.hasNext()) {
				String componentName = (String) iterator.next();
				String resourceName = (String) this.iconResources.get(componentName);
				int identifier = this.resources.getIdentifier(resourceName, "drawable", this.packageName);
				if (identifier != 0) {
					this.iconIds.put(componentName, Integer.valueOf(identifier));
				}
			}
		}
		if (!TextUtils.isEmpty(this.allAppsIconResource)) {
			this.allAppsIconId = this.resources
					.getIdentifier(this.allAppsIconResource, "drawable", this.packageName);
		}
		if (!TextUtils.isEmpty(this.wallpaperResource)) {
			this.wallpaperDrawableId = this.resources
					.getIdentifier(this.wallpaperResource, "drawable", this.packageName);
		}
		if (!TextUtils.isEmpty(this.fontResource)) {
			// A theme from this app's own package reads the font as an asset; any other package
			// uses RawFontTypeface.
			if (this.packageName.equals(context.getPackageName())) {
				this.fontTheme = new AssetFontTheme(this.packageName, this.fontResource);
			} else {
				this.fontTheme = new RawFontTypeface(this.packageName, this.fontResource);
			}
			// applyResources runs straight after creation and receives the theme package's
			// Resources.
			this.fontTheme.applyResources(context, this.resources);
		}
		if (this.widgetResources.size() > 0) {
			for (int j = 0; j < this.widgetResources.size(); j++) {
				long key = this.widgetResources.keyAt(j);
				String layoutName = (String) this.widgetResources.get(key);
				int identifier = this.resources.getIdentifier(layoutName, "layout", this.packageName);
				if (identifier != 0) {
					this.widgetLayoutIds.append(key, Integer.valueOf(identifier));
				}
			}
		}
		if (this.iconWidgetResources.size() > 0) {
			for (int j = 0; j < this.iconWidgetResources.size(); j++) {
				long key = this.iconWidgetResources.keyAt(j);
				String drawableName = (String) this.iconWidgetResources.get(key);
				int identifier = this.resources.getIdentifier(drawableName, "drawable", this.packageName);
				if (identifier != 0) {
					this.iconWidgetIds.append(key, Integer.valueOf(identifier));
				}
			}
		}
		if (!TextUtils.isEmpty(this.iconTemplateResource)) {
			int identifier = this.resources
					.getIdentifier(this.iconTemplateResource, "drawable", this.packageName);
			if (identifier != 0) {
				this.iconTemplate = BitmapFactory.decodeResource(this.resources, identifier);
				// Flags 3 combine ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG so the scaled template
				// draws smoothly. paint and xfermode are created only here, so processBitmap needs
				// isLoaded to be true first.
				this.paint = new Paint(3);
				this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
			}
		}
	}

	@Override
	public Bitmap getScaledBitmap(int width, int height) {
		Bitmap bitmap = null;
		if (this.wallpaperDrawableId != 0) {
			// width is not used; only the height drives scaling.
			bitmap = decodeWallpaperScaled(height);
		}
		return bitmap;
	}

	// Subsamples the wallpaper so its height comes close to the requested height.
	private Bitmap decodeWallpaperScaled(int targetHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(this.resources, this.wallpaperDrawableId, options);
		// Example: an image 1920 high with a target of 960 gives ceil(2.0) = 2. One 1500 high
		// gives ceil(1.5625) = 2, about 750 rows. The decoder may round the sample size down to a
		// power of two.
		int sampleSize = (int) Math.ceil((float) options.outHeight / targetHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeResource(this.resources, this.wallpaperDrawableId, options);
	}

	@Override
	protected InputStream openConfigStream(Context context) {
		InputStream inputStream = null;
		if (this.resources != null) {
			// PackageTheme passes a configResId of 0, but it overrides this method, so that id is
			// never opened here.
			inputStream = this.resources.openRawResource(this.configResId);
		}
		return inputStream;
	}

	@Override
	public Bitmap getWallpaper() {
		Bitmap bitmap = null;
		// Decodes allAppsIconId, and returns null when that id is 0.
		if (this.allAppsIconId != 0) {
			bitmap = BitmapFactory.decodeResource(this.resources, this.allAppsIconId);
		}
		return bitmap;
	}

	@Override
	public ThemeFont getThemeInfo() {
		return this.fontTheme;
	}

	@Override
	public String getTitle() {
		// This is always the app's own package name, so any two plain DefaultTheme instances
		// compare equal through BaseTheme.equals.
		return LauncherAppState.getInstance().getContext().getPackageName();
	}

	@Override
	public boolean isLoaded() {
		// True only when the config named a template and that template decoded.
		return !TextUtils.isEmpty(this.iconTemplateResource) && (this.iconTemplate != null);
	}

	@Override
	public Bitmap processBitmap(Bitmap bitmap) {
		return overlayIcon(bitmap, this.iconTemplate);
	}

	@Override
	public boolean hasItem(long id) {
		// The size check skips the key lookup when no layouts resolved.
		return (this.widgetLayoutIds.size() > 0) && (this.widgetLayoutIds.indexOfKey(id) >= 0);
	}

	@Override
	public boolean isItemLocked(int id) {
		return (this.iconWidgetIds.size() > 0) && (this.iconWidgetIds.indexOfKey(id) >= 0);
	}

	@Override
	public View createItemView(Context context, long id, ViewGroup parent) {
		// Returns null for ids without a resolved layout, or when inflation fails.
		Integer layoutId = (Integer) this.widgetLayoutIds.get(id);
		View view = null;
		if (layoutId != null) {
			view = ThemeViewInflater
					.inflateFromPackage(context, this.packageName, layoutId.intValue(),
							parent);
		}
		return view;
	}

	protected void setResources(Resources resources) {
		this.resources = resources;
	}

	void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void refresh() {
		// Resolved ids and the template are cleared as well, so the theme holds nothing until it
		// is parsed again.
		super.refresh();
		this.widgetLayoutIds.clear();
		this.iconWidgetIds.clear();
		this.iconTemplate = null;
		this.iconIds.clear();
	}

	@Override
	public Bitmap getThumbnail(int index) {
		// index is ignored, so every page gets the same preview.
		return renderPreview();
	}

	protected Bitmap renderPreview() {
		Context context = getContext();
		Bitmap bitmap = null;
		if (context != null) {
			// Uses a fixed 540 x 960 canvas. The layers are drawn in order, so the logo and icons
			// sit on top of the wallpaper.
			bitmap = Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawWallpaper(context, canvas);
			drawLogo(context, canvas);
			drawIconBar(context, canvas);

			// Detaches the canvas from the bitmap before the bitmap is returned.
			canvas.setBitmap(null);
		}
		return bitmap;
	}

	protected void drawIconBar(Context context, Canvas canvas) {
		int[] iconResIds = {2130837966, 2130837965, 2130837960,
				2130837968, 2130837961};

		// On the 540 x 960 preview, iconSize = (int) 74.88 = 74, horzSpace = (540 - 370) / 6 = 28
		// and vertSpace = 28. The icons therefore share a bottom edge at 932, with left edges at
		// 28, 130, 232, 334 and 436.
		int iconSize = (int) (canvas.getHeight() * 0.078F);
		int horzSpace = (canvas.getWidth() - iconResIds.length * iconSize) / (
				iconResIds.length + 1);
		int vertSpace = (int) (canvas.getHeight() * 0.03F);
		Rect rect = new Rect();
		for (int i = 0; i < iconResIds.length; i++) {
			int iconResId = iconResIds[i];
			// Icons are decoded from the context's resources, not from this.resources.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconResId);
			int left = (i + 1) * horzSpace + iconSize * i;
			int bottom = canvas.getHeight() - vertSpace;
			rect.set(left, bottom - iconSize, iconSize + left, bottom);
			canvas.drawBitmap(bitmap, null, rect, null);
		}
	}

	protected void drawLogo(Context context, Canvas canvas) {
		// On a canvas 960 high, logoHeight = 174 and tpadding = 96. The logo's width follows the
		// bitmap's aspect ratio, and the logo is centred horizontally.
		int logoHeight = (int) (canvas.getHeight() * 0.182F);

		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), 2130837971);
		float aspectRatio = (float) bitmap.getWidth() / bitmap.getHeight();

		int logoWidth = (int) (logoHeight * aspectRatio);
		int lpadding = (canvas.getWidth() - logoWidth) / 2;
		int tpadding = (int) (canvas.getHeight() * 0.1F);

		canvas.drawBitmap(bitmap, null,
				new Rect(lpadding, tpadding, logoWidth + lpadding, logoHeight + tpadding), null);
	}

	// Draws the left part of the wallpaper, cropped to a 9:16 portrait area.
	protected void drawWallpaper(Context context, Canvas canvas) {
		Drawable drawable = WallpaperManager.getInstance(context).getDrawable();
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

		int wallpaperHeight = bitmap.getHeight();
		int wallpaperWidth = bitmap.getWidth();

		// 0.5625 is 9/16. Example: a 2160 x 1920 wallpaper gives width 1080, so its left 1080
		// columns are scaled to the canvas. A wallpaper narrower than that keeps its full width
		// and is stretched.
		int width = (int) (wallpaperHeight * 0.5625F);
		if (width <= wallpaperWidth) {
			wallpaperWidth = width;
		}

		Rect src = new Rect(0, 0, wallpaperWidth, wallpaperHeight);
		Rect dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());

		canvas.drawBitmap(bitmap, src, dst, null);
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public String getKey() {
		String theme_name = null;

		// Looks for a theme_name string in the theme's package first.
		int theme_name_id = this.resources.getIdentifier("theme_name", "string", this.packageName);
		if (theme_name_id != 0) {
			String k = this.resources.getString(theme_name_id);
			if (!TextUtils.isEmpty(k)) {
				theme_name = k;
			}
		}
		if (TextUtils.isEmpty(theme_name)) {
			// Falls back to a fixed string from the theme's stored context when the theme has no
			// non-empty name.
			theme_name = getContext().getString(2131296672);
		}
		return theme_name;
	}

	Resources getResources() {
		return this.resources;
	}
}
