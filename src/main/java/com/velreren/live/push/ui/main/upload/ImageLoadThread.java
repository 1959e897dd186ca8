/*
 * Loads one thumbnail off the main thread for BitmapCache, stores it under the cache key and posts
 * the callback through the cache's handler. Local files are decoded straight from disk; otherwise,
 * and when that decode fails, the image is read at size 256 from a content URI on Android 10 and
 * later, or from the origin path on older versions.
 */
package com.velreren.live.push.ui.main.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.velreren.live.push.ui.utils.ContextUtils;
import com.velreren.live.push.ui.utils.ImageUtils;

class ImageLoadThread extends Thread {
    final boolean isLocal;
    final String filePath;
    final String thumbUri;
    final String originUri;
    final String cacheKey;
    final BitmapCache.ImageCallback callback;
    final ImageView imageView;
    final BitmapCache bitmapCache;
    /**
     * Written on this thread and read later by the posted runnable.
     */
    Bitmap bitmap;

    ImageLoadThread(BitmapCache bitmapCache, boolean isLocal, String filePath, String thumbUri, String originUri, String cacheKey, BitmapCache.ImageCallback callback, ImageView imageView) {
        this.bitmapCache = bitmapCache;
        this.isLocal = isLocal;
        this.filePath = filePath;
        this.thumbUri = thumbUri;
        this.originUri = originUri;
        this.cacheKey = cacheKey;
        this.callback = callback;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        try {
            if (isLocal) {
                bitmap = BitmapFactory.decodeFile(filePath);
                // decodeFile returns null rather than throwing on an unreadable file, so this null
                // check is what triggers the fallback.
                if (bitmap == null) {
                    // From Android 10 (Q) the content resolver and thumbUri are used; below it,
                    // the origin path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        bitmap = ImageUtils.loadImageFromUri(
                                ContextUtils.Companion.getContext().getContentResolver(), thumbUri,
                                256);
                    } else {
                        bitmap = ImageUtils.readImageInSize(originUri, 256);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    bitmap = ImageUtils.loadImageFromUri(
                            ContextUtils.Companion.getContext().getContentResolver(), thumbUri,256);
                } else {
                    bitmap = ImageUtils.readImageInSize(originUri, 256);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; bitmap stays null, put ignores it, and the callback
            // still runs with null.
            e.printStackTrace();
        }
        bitmapCache.put(cacheKey, bitmap);
        // The thread never sets the image itself; without a callback the view stays cleared and
        // only a later cache hit fills it.
        if (callback != null) {
            bitmapCache.handler.post(new ImageLoadedRunnable(this));
        }
    }
}
