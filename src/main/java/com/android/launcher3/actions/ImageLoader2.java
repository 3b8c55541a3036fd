package com.android.launcher3.actions;

import android.widget.ImageView;

import com.android.launcher3.LauncherApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * The app's image loader: Universal Image Loader's singleton, set up on first use.
 */
public class ImageLoader2 {

    // Kept on disk too: the wallpaper screens read loaded images back from the disk cache.
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private static ImageLoader2 instance;

    private final ImageLoader loader = ImageLoader.getInstance();

    private ImageLoader2() {
        loader.init(new ImageLoaderConfiguration.Builder(LauncherApplication.getAppContext())
                .defaultDisplayImageOptions(displayOptions)
                .build());
    }

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView view) {
        loader.displayImage(uri, view);
    }

    public void display(String uri, ImageView view) {
        displayImage(uri, view);
    }

    public void loadImage(String uri, ImageLoadingListener listener) {
        loader.loadImage(uri, listener);
    }

    /**
     * Shows an image that is already cached at once, so that a load started next into the same
     * view replaces it rather than cancels it.
     */
    public void displayPreview(String uri, ImageView view) {
        view.setImageBitmap(loader.loadImageSync(uri));
    }
}
