/*
 * Loads images without an image library. displayImage tags the view with the url, serves a
 * memory-cache hit directly and otherwise queues a DisplayTask; fetchImage queues a PrefetchTask,
 * a DisplayTask with no view and no cache path. On a worker thread, run gets the bitmap through
 * decode (cache file, local path or network), stores it in the LRU cache and passes it to deliver.
 * deliver, on the main thread, sets the bitmap only on a view whose tag still equals the url and
 * reports to the listener. Tasks go to a DeduplicatingExecutor keyed by their getKey, which is the
 * url.
 */
package org.velreren.basecore.imageloader.impl.legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoaderLog;
import org.velreren.basecore.imageloader.ImageRequest2;

/**
 * The image loader that needs no image library: it reads the image from a local file (the url
 * itself or the local cache path) or downloads it with the image client, decodes it with
 * BitmapFactory, keeps the bitmaps in a memory cache and sets them on the view (if the view still
 * waits for that url) and tells the listener, on the main thread. Loads of one url that run at the
 * same time go out once (DeduplicatingExecutor).
 */
public class LegacyImageLoaderImpl extends AbstractImageLoader {

    private static final String TAG = "LegacyImageLoader";
    /**
     * The code given to onErrorResponse for any failure, including a paused load and a cache entry
     * that is not a Bitmap.
     */
    private static final int ERROR_LOAD = -2;

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is one eighth of the VM's maximum heap, in bytes, capped at Integer.MAX_VALUE; for
     * example, 256 MiB of heap gives 32 MiB of bitmaps.
     */
    private final LruCache<String, CacheValue<?>> memoryCache =
            new LruCache<String, CacheValue<?>>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, CacheValue<?> value) {
                    // An entry with no bytes still counts one unit, so it is charged against the
                    // limit too.
                    return Math.max(1, value.getSize());
                }
            };
    private final DeduplicatingExecutor executor;
    /**
     * volatile because setPaused runs on a caller thread while run reads the flag on workers.
     */
    private volatile boolean paused;

    public LegacyImageLoaderImpl(OkHttpClient client) {
        this.client = client;
        // Since the LinkedBlockingQueue is unbounded, tasks beyond the 2 core threads wait in the
        // queue rather than starting new threads. All worker threads are named TAG.
        this.executor = new DeduplicatingExecutor(2, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                r -> new Thread(r, TAG), new ThreadPoolExecutor.DiscardOldestPolicy(), new HashMap<String, LoadTask>());
    }

    @Override
    protected void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    protected void displayImage(Context context, ImageView view, String url, ImageListener imageListener, boolean isLowQuality, String localCachePath) {
        if (view != null) {
            // The view is tagged before the cache lookup, so a newer load on the same view
            // replaces the tag and an older task's deliver then leaves the view alone.
            view.setTag(url);
        }
        // The key is the url alone, so isLowQuality and localCachePath do not split cache entries.
        CacheValue<?> cached = memoryCache.get(url);
        if (cached != null) {
            cacheHitCount += 1L;
            // A cache hit also goes through deliver, so the view and listener are still reached on
            // the main thread, after this method returns.
            new DisplayTask(view, url, imageListener, localCachePath).deliver(cached, true);
            return;
        }
        loadRequestCount += 1L;
        executor.execute(new DisplayTask(view, url, imageListener, localCachePath));
    }

    @Override
    protected void fetchImage(Context context, String url, ImageListener fetchListener, boolean isLowQuality, FetchLevel fetchLevel) {
        loadRequestCount += 1L;
        // A prefetch does not consult the memory cache; it always queues a task, and run then
        // decodes and stores the bitmap.
        executor.execute(new PrefetchTask(url, fetchListener));
    }

    @Override
    protected void processRequest(ImageRequest2 request) {
        View target = request.getView();
        // A view that is not an ImageView becomes null, so only the listener hears the result.
        loadImage(request.getContext(), target instanceof ImageView ? (ImageView) target : null,
                request.getUrl(), request.getListener(), false, null);
    }

    /** The bitmap at url (a file path, a file:// url or an http(s) url), or null. */
    private Bitmap decode(String url, String localCachePath) {
        // The cache path wins only when it names an existing regular file; otherwise the url is
        // used.
        if (!TextUtils.isEmpty(localCachePath) && new File(localCachePath).isFile()) {
            return BitmapFactory.decodeFile(localCachePath);
        }
        if (url.startsWith("/") || url.startsWith("file://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        // A synchronous call on the worker thread; try-with-resources closes the response on every
        // path.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body gives null. decodeByteArray also gives null for
            // bytes it cannot decode.
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            byte[] bytes = body.bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException | IllegalArgumentException e) {
            ImageLoaderLog.warn(TAG, "load failed ", url, " ", e);
            return null;
        }
    }

    /** Loads url into the cache; the result is delivered to the view and the listener. */
    private class DisplayTask extends LoadTask {
        private final ImageView view;
        private final String url;
        private final ImageListener listener;
        private final String localCachePath;
        private CacheValue<?> resource;

        DisplayTask(ImageView view, String url, ImageListener listener, String localCachePath) {
            this.view = view;
            this.url = url;
            this.listener = listener;
            this.localCachePath = localCachePath;
        }

        @Override
        public void run() {
            // While paused, nothing is decoded, resource stays null and the listener gets
            // ERROR_LOAD.
            Bitmap bitmap = paused ? null : decode(url, localCachePath);
            if (bitmap != null) {
                resource = new BitmapCacheEntry(bitmap);
                // The cache is filled on the worker thread before delivery. android.util.LruCache
                // synchronizes its own methods.
                memoryCache.put(url, resource);
            }
            // Called on failure too, with a null resource, so the listener always hears back.
            deliver(resource, false);
        }

        @Override
        protected void deliver(final CacheValue<?> resp, boolean fromCache) {
            mainHandler.post(() -> {
                Object value = resp == null ? null : resp.getValue();
                if (!(value instanceof Bitmap)) {
                    if (listener != null) {
                        listener.onErrorResponse(ERROR_LOAD);
                    }
                    return;
                }
                // The view's image is set only if its tag still equals the url. The listener is
                // told of success even when the view has moved on to another url.
                if (view != null && url.equals(view.getTag())) {
                    view.setImageBitmap((Bitmap) value);
                }
                if (listener != null) {
                    listener.onSuccessResponse((Bitmap) value, url);
                }
            });
        }

        @Override
        protected String getUrl() {
            return url;
        }

        @Override
        protected CacheValue<?> getResource() {
            // Stays null until run has decoded a bitmap.
            return resource;
        }

        @Override
        public Object getKey() {
            // Display and prefetch tasks for the same url share this key.
            return url;
        }
    }

    /** A fetch for a listener only (no view). */
    public class PrefetchTask extends DisplayTask {
        PrefetchTask(String url, ImageListener listener) {
            // With no view and no cache path, decode goes straight to the url.
            super(null, url, listener, null);
        }
    }
}
