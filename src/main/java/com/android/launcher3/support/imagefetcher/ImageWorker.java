package com.android.launcher3.support.imagefetcher;

import android.os.AsyncTask;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.theme.ThemeProvider;

/**
 * Loads bitmaps into an ImageView in a background task, using a cache and showing
 * a placeholder image while the work is running.
 */
public abstract class ImageWorker {
    /**
     * Set by setupCache; the cache itself comes from ImageCache.getInstance.
     */
    private ImageCacheParams cacheConfig;
    /**
     * Null until setupCache runs and again after closeCache, so every use checks for null.
     */
    ImageCache cache;
    private Bitmap loadingBitmap;
    private boolean fadeIn = true;
    /**
     * When true, background tasks skip the cache lookup and processing, and onPostExecute drops
     * their result.
     */
    boolean exitTasksEarly = false;
    protected boolean pauseWork = false;
    final Object pauseWorkLock = new Object();

    protected Resources resources;
    protected int iconSize;
    Context context;

    protected ImageWorker(final Context context) {
        resources = context.getResources();
        this.context = context;
    }

    /*
    * load Image data into associated ImageView(s). This method will
    * either immediately process the work from memory cache or start asynchronous task.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public void loadImage(Object data, final ImageView imageView, int reqWidth, int reqHeight) {
        // Null data loads nothing and leaves the view's current drawable in place.
        if (data == null) return;
        BitmapDrawable value = null;
        String previewKey;
        if (cache != null) {
            if (data instanceof ThemeProvider) {
                // For ThemeProvider data, the view's tag must hold the Integer preview position.
                // BitmapWorkerTask reads the same tag, so both build the same key.
                int position = (Integer) imageView.getTag();
                previewKey = getPreviewKey((ThemeProvider) data, position);
            } else {
                // This is the key BitmapWorkerTask uses for strings and Uris, so a cache hit skips
                // the task entirely.
                previewKey = String.valueOf(data);
            }
            value = cache.getBitmapDrawable(previewKey);
        }

        if (value != null) {
            imageView.setImageDrawable(value);
        } else if (ImageWorker.cancelPotentialWork(data, imageView)) {
            final BitmapWorkerTask task = new BitmapWorkerTask(this, data, imageView, reqWidth, reqHeight);
            // The placeholder drawable links the view to its task. Later calls use that link to
            // find and cancel the task.
            final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
            imageView.setImageDrawable(asyncDrawable);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    String getPreviewKey(@NonNull ThemeProvider provider, int position) {
        // For example, a theme titled "t" at position 2 yields "t_preview_2".
        return provider.getTitle() + "_preview_" + position;
    }

    public void setupCache(@NonNull FragmentManager fragmentManager, @NonNull ImageCacheParams cacheConfig) {
        this.cacheConfig = cacheConfig;
        cache = ImageCache.getInstance(fragmentManager, this.cacheConfig);
        // Command 1 resumes the cache on a background thread.
        new WorkerCommandTask(this).execute(1);
    }

    protected ImageCache getCache() {
        return cache;
    }

    /*
    * Returns false if a task for the same data is already running on the ImageView,
    * otherwise cancels any other running task and returns true.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public static boolean cancelPotentialWork(Object data, @NonNull ImageView imageView) {
        final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final Object bitmapData = bitmapWorkerTask.data;
            // Data is compared with equals, so an equal but distinct object counts as the same
            // request and keeps the running task. ThemeProvider data also depends on the view's
            // position tag, so its task is always restarted.
            if (bitmapData == null || data instanceof ThemeProvider || ! bitmapData.equals(data)) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /*
    * Get BitmapWorkerTask associated with a ImageView.
     */
    @Nullable
    @SuppressWarnings("deprecation")
    static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getTask();
            }
        }

        return null;
    }

    /*
    * get BitmapWorkerTask for given TextView
     */
    @Nullable
    @SuppressWarnings("deprecation")
    static BitmapWorkerTask getBitmapWorkerTask(TextView textView) {
        if (textView != null) {
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            // Index 1 of getCompoundDrawables is the top slot, the one setCompoundImage fills.
            final Drawable drawable = compoundDrawables[1]; //top drawable
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getTask();
            }
        }
        return null;
    }

    void setImage(@NonNull ImageView imageView, @NonNull Drawable d) {
        imageView.setImageDrawable(d);
    }

    void setCompoundImage(@NonNull TextView textView, @NonNull Drawable d) {
        // Compound drawables need explicit bounds; iconSize is 0 unless it is assigned.
        d.setBounds(0, 0, iconSize, iconSize);
        textView.setCompoundDrawables(null, d, null, null);
    }

    protected void resumeWork() {
        if (cache != null) cache.resume();
    }

    protected void pauseWork() {
        if (cache != null) cache.pause();
    }

    protected void flushWork() {
        if (cache != null) {
            cache.flush();
        }
    }

    /*
    * closes the cache
     */
    protected void closeCache() {
        if (cache != null) {
            cache.close();
            // Nulling makes the later null checks skip the closed cache.
            cache = null;
        }
    }

    public void stopWork() {
        // Command 0 runs pauseWork on a background thread.
        new WorkerCommandTask(this).execute(0);
    }

    /*
    * subclass should override this to define the processing work on data;
    * it is called from the background task.
     */
    protected abstract Bitmap processBitmap(Object data);
}
