/*
 * Loads images with Glide for the app's image loader. displayImage prefers a local cached file
 * over the url, fetchImage loads with no view, and processRequest turns a request into a loadImage
 * call. The display and fetch paths end in load, which decodes the source as a bitmap, sets it on
 * the view when there is one, and tells the listener.
 */
package glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import okhttp3.OkHttpClient;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageRequest2;

/**
 * The image loader through Glide (ImageLoader uses it when the config enables Glide): Glide loads
 * and caches the bitmap, which goes on the view and to the listener.
 */
public class GlideImageLoaderImpl extends AbstractImageLoader {

    /**
     * The code that every failed load hands to its listener.
     */
    private static final int ERROR_LOAD = -2;

    public GlideImageLoaderImpl(OkHttpClient client) {
    }

    @Override
    protected void displayImage(Context context, final ImageView view, String url, final ImageListener imageListener,
                                boolean isLowQuality, String localCachePath) {
        // The cache path is used only when it is non-empty and names an existing regular file; a
        // path to a directory or to a missing file falls back to the url.
        Object source = !TextUtils.isEmpty(localCachePath) && new File(localCachePath).isFile()
                ? new File(localCachePath) : url;
        load(context, source, view, imageListener, url);
    }

    @Override
    protected void fetchImage(Context context, String url, ImageListener fetchListener, boolean isLowQuality, FetchLevel fetchLevel) {
        load(context, url, null, fetchListener, url);
    }

    @Override
    protected void processRequest(ImageRequest2 request) {
        View target = request.getView();
        // A view that is not an ImageView is dropped, so only the listener hears the result. The
        // request is loaded as not low quality and with no cache path.
        loadImage(request.getContext(), target instanceof ImageView ? (ImageView) target : null,
                request.getUrl(), request.getListener(), false, null);
    }

    private void load(Context context, Object source, final ImageView view, final ImageListener listener, final String url) {
        RequestBuilder<Bitmap> request = Glide.with(context).asBitmap().load(source);
        // Success and failure come back through this target, so a view is set only when one was
        // passed in.
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (view != null) {
                    view.setImageBitmap(resource);
                }
                if (listener != null) {
                    // The listener gets the requested url even when the bitmap came from the local
                    // file.
                    listener.onSuccessResponse(resource, url);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    // A failure leaves the view as it was; with no listener it goes unreported.
                    listener.onErrorResponse(ERROR_LOAD);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
