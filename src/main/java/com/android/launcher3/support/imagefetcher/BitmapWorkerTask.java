/*
 * Decodes one image off the UI thread and stores the result in the owning ImageWorker's cache. The
 * data may be an http or https URL string, any other string parsed as a content Uri, a contact
 * photo Uri, or a ThemeProvider whose thumbnail is picked by the view's Integer tag. URL loads
 * first block while the worker's pauseWork flag is set. They then try the cache and then
 * processBitmap, skipping both once the task is cancelled, detached or told to exit early. The
 * view is linked to the task through the AsyncDrawable it shows, and onPostExecute sets the result
 * only if that view still shows this task's drawable.
 */
package com.android.launcher3.support.imagefetcher;

import android.os.AsyncTask;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.theme.ThemeProvider;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/*
* The AsyncTask that loads the image in the background from its data:
* a url or uri string, a contact photo Uri or a theme preview
 */
class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
    //url, uri or theme that identifies an image
    Object data;
    /**
     * Supplies the cache, resources, context, pause lock and exit flag; these are read from the
     * background thread.
     */
    final ImageWorker imageWorker;
    private final WeakReference<ImageView> imageViewRef;
    private final WeakReference<TextView> textViewRef;
    /**
     * Zero in either dimension means the theme thumbnail is used unscaled; doInBackground
     * overwrites one of the two with a derived size.
     */
    private int reqWidth = 0;
    private int reqHeight = 0;
    private Bitmap bitmap;

    public BitmapWorkerTask(ImageWorker imageWorker, Object data, Bitmap bitmap, ImageView imageView) {
        this.imageWorker = imageWorker;
        this.data = data;
        this.bitmap = bitmap;
        imageViewRef = new WeakReference<>(imageView);
        // This constructor attaches no text view, so getAttachedTextView returns null and
        // onPostExecute updates only the image view.
        textViewRef = null;
    }

    // reqWidth and reqHeight are used to scale theme preview images
    public BitmapWorkerTask(ImageWorker imageWorker, Object data, ImageView imageView, int reqWidth, int reqHeight) {
        this(imageWorker, data, null, imageView);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    /*
    * load image on a background thread
     */
    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        BitmapDrawable drawable = null;
        // Null data yields a null drawable, which onPostExecute ignores.
        if (data != null) {
            Bitmap bitmap = null;
            if (data instanceof String) {
                // load bitmap from string
                String effectString = String.valueOf(data);
                if (effectString.startsWith("http://") || effectString.startsWith("https://")) {
                    // Waits while the worker is paused. cancel(true) interrupts this thread, the
                    // caught InterruptedException ends the wait, and the loop then exits because
                    // isCancelled is true. Any notifyAll on the lock also makes it re-check both
                    // conditions.
                    synchronized (imageWorker.pauseWorkLock) {
                        while (imageWorker.pauseWork && ! isCancelled()) {
                            try {
                                imageWorker.pauseWorkLock.wait();
                            } catch (InterruptedException e) {
                            }
                        }
                    }

                    //try the cache first while the task is not cancelled and still attached to its imageview
                    if (imageWorker.cache != null && ! isCancelled() && getAttachedImageView() != null &&
                            ! imageWorker.exitTasksEarly) {
                        // getAttachedImageView is null once the view shows another task's
                        // drawable, so a rebound view stops this load before both the cache lookup
                        // and the fetch.
                        bitmap = imageWorker.cache.getBitmap(effectString);
                    }

                    //if the bitmap was not found in the cache, let the worker process it
                    if (bitmap == null && ! isCancelled() && getAttachedImageView() != null && ! imageWorker.exitTasksEarly) {
                        // processBitmap is the subclass hook and runs on this background thread; a
                        // null result leaves the drawable null.
                        bitmap = imageWorker.processBitmap(data);
                    }

                    //wrap the bitmap in a drawable and add it to the cache
                    if (bitmap != null) {
                        if (ImageUtils.usePlainDrawable()) {
                            drawable = new BitmapDrawable(imageWorker.resources, bitmap);
                        } else {
                            drawable = new CachedBitmapDrawable(imageWorker.resources, bitmap);
                        }

                        // Keyed by the raw URL string, the same String.valueOf(data) key that
                        // loadImage looks up.
                        if (imageWorker.cache != null) {
                            // add bitmap to memory cache
                            imageWorker.cache.put(effectString, drawable);
                        }
                    }
                } else {   /***load bitmap from uri*/
                    Uri dataToUri = Uri.parse(effectString);
                    bitmap = loadUriBitmap(imageWorker.context, dataToUri);
                    if (bitmap != null) {
                        drawable = new CachedBitmapDrawable(imageWorker.resources, bitmap);
                        if (imageWorker.cache != null) {
                            // add bitmap to memory cache
                            imageWorker.cache.put(effectString, drawable);
                        }
                    }
                }

            } else {
                if (data instanceof Uri) {
                    Uri dataToUri = (Uri) data;
                    String uriString = dataToUri.toString();
                    // The stream is closed in finally even if decoding throws; the cache key is
                    // uri.toString(), matching String.valueOf(data) in loadImage.
                    InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(
                            imageWorker.context.getContentResolver(), dataToUri);
                    try {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } finally {
                        closeQuietly(stream);
                    }
                    if (bitmap != null) {
                        drawable = new CachedBitmapDrawable(imageWorker.resources, bitmap);
                        if (imageWorker.cache != null) {
                            imageWorker.cache.put(uriString, drawable);
                        }
                    }
                } else if (data instanceof ThemeProvider) {   /***load bitmap from theme provider*/
                    ImageView attachedImageView = imageViewRef.get();
                    if (attachedImageView != null) {

                        // The view's tag must hold an Integer position; it selects the thumbnail
                        // and, with the theme's title, forms the cache key.
                        int position = (int) attachedImageView.getTag();

                        ThemeProvider provider = (ThemeProvider) data;
                        bitmap = provider.getThumbnail(position);

                        // The larger requested side is kept and the other follows the thumbnail's
                        // aspect ratio. Example: a 200x100 thumbnail with reqWidth 100 and
                        // reqHeight 80 sets reqHeight to 100 * 0.5 = 50, giving 100x50. With
                        // reqWidth 80 and reqHeight 100, or equal sides, the height is kept, so
                        // reqWidth = 100 * 2.0 = 200, giving 200x100.
                        if (reqWidth > 0 && reqHeight > 0) {
                            float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                            float iRatio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
                            if (reqWidth > reqHeight) {
                                reqHeight = (int) (reqWidth * iRatio);
                            } else {

                                reqWidth = (int) (reqHeight * ratio);
                            }
                            Bitmap b = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
                            // The unscaled source is recycled once the scaled copy exists, so only
                            // the scaled bitmap ends up in the drawable and the cache.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                            drawable = new CachedBitmapDrawable(imageWorker.resources, b);
                        } else {
                            drawable = new CachedBitmapDrawable(imageWorker.resources, bitmap);
                        }
                        if (imageWorker.cache != null) {
                            // add bitmap to memory cache
                            String key = imageWorker.getPreviewKey(provider, position);
                            // Keyed by getPreviewKey(provider, position), the same key loadImage
                            // builds from the view's tag.
                            imageWorker.cache.put(key, drawable);
                        }
                    }
                }
            }
        }

        return drawable;
    }

    /**
     * Returns null when the resolver yields no stream or the Uri cannot be opened
     * (FileNotFoundException is printed); the stream is closed on every path.
     */
    public Bitmap loadUriBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);

            if (in == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeStream(in);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }

        return bitmap;
    }

    /**
     * Null-tolerant close that ignores IOException.
     */
    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /*
    * Once the image is processed, associates it to the imageview
     */
    @Override
    protected void onPostExecute(BitmapDrawable value) {
        //if cancel was called on this task or the flag to exit tasks early is set, then set the drawable,null here
        if (isCancelled() || imageWorker.exitTasksEarly) {
            // Only the view update is skipped; a drawable already put into the cache stays there.
            value = null;
        }
        // A view that has since been given another task's drawable is left alone.
        final ImageView imageView = getAttachedImageView();
        if (value != null && imageView != null) {
            imageWorker.setImage(imageView, value);
        }
        final TextView textView = getAttachedTextView();
        if (value != null && textView != null) {
            imageWorker.setCompoundImage(textView, value);
        }
    }

    @Override
    protected void onCancelled(BitmapDrawable value) {
        super.onCancelled(value);
        // Wakes every thread waiting on the shared pause lock so each re-checks pauseWork and its
        // own cancellation.
        synchronized (imageWorker.pauseWorkLock) {
            imageWorker.pauseWorkLock.notifyAll(); //cuz we're breaking out of the waiting state
        }
    }

    /*
    * Return imageview associated with this task, if it is still the view's current task
     */
    private @Nullable
    ImageView getAttachedImageView() {
        // Compares the view's current AsyncDrawable task with this one by identity, so a view
        // rebound to other data makes this return null.
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(imageView);
            if (this == bitmapWorkerTask) {
                return imageView;
            }
        }
        return null;
    }

    private @Nullable TextView getAttachedTextView() {
        // Null when the task was built without a text view.
        if (textViewRef == null) {
            return null;
        }
        TextView textView = textViewRef.get();
        if (textView != null) {
            // Reads the task from the text view's top compound drawable.
            final BitmapWorkerTask bitmapWorkerTask = ImageWorker.getBitmapWorkerTask(textView);
            if (this == bitmapWorkerTask) {
                return textView;
            }
        }
        return null;
    }
}
