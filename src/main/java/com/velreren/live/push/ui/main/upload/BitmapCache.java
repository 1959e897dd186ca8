/*
 * Shows thumbnails in image views, reusing bitmaps held in a soft-reference map keyed by path and
 * starting a loader thread on a miss. The loader stores its result with put and posts the callback
 * through the public handler, so results arrive on the thread that created this cache.
 */
package com.velreren.live.push.ui.main.upload;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
    private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<>();

    /**
     * The no-argument Handler binds to the creating thread's Looper, so the cache must be built on
     * a thread that has one, such as the main thread.
     */
    public Handler handler = new Handler();

    public interface ImageCallback {
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params);
    }

    public void displayBmp(final ImageView iv,
                           final String thumbUri, final String filePath, final String originUri,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(originUri)) {
            return;
        }

        String path = null;
        final boolean isLocal;
        // A local file path wins over the origin URI; filePath "a.jpg" with originUri "b" gives
        // cache key "a.jpg" and a local load.
        if (!TextUtils.isEmpty(filePath) ){
            path = filePath;
            isLocal = true;
        } else if (! TextUtils.isEmpty(originUri)) {
            path = originUri;
            isLocal = false;
        } else{
            return;
        }

        if (imageCache.containsKey(path)) {
            SoftReference<Bitmap> softReference = imageCache.get(path);
            if (softReference == null) {
                return;
            }
            Bitmap bmp = softReference.get();
            // A soft reference the collector has cleared falls through to a fresh load, the same
            // as a miss.
            if (bmp != null) {
                // On a hit the callback gets originUri as its single extra parameter, the same
                // value a background load passes.
                if (callback != null)
                    callback.imageLoad(iv, bmp, originUri);
                iv.setImageBitmap(bmp);
                return ;
            }
        }
        // Clearing first keeps a reused view from showing its previous image while the load runs.
        iv.setImageBitmap(null);

        new ImageLoadThread(this, isLocal, filePath, thumbUri, originUri, path, callback, iv).start();
    }


    public void put(String path, Bitmap bmp) {
        // Empty keys and null bitmaps are skipped, so a failed load leaves no entry and the next
        // call loads again.
        if (!TextUtils.isEmpty(path) && bmp != null) {
            imageCache.put(path, new SoftReference<>(bmp));
        }
    }
}
