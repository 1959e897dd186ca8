package com.velreren.live.push.ui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

public class ImageLoadHelper {

    /**
     * Never assigned here, so callbacks built from it are null and every load passing it ignores
     * success and error.
     */
    private static Callback emptyCallback;

    /**
     * Load image from url
     *
     * @param imageView
     * @param url
     */
    public static void bindImageView(ImageView imageView, String url) {
        bindImageView(imageView, url, 0);
    }

    /**
     * Load image without url, using the specified error image
     *
     * @param imageView
     * @param errorImageResId the drawable resources of the image displayed on error
     */
    public static void bindImageView(ImageView imageView, @DrawableRes int errorImageResId) {
        bindImageView(imageView, null, errorImageResId);
    }

    /**
     * Load image from url, and using the specified error image
     *
     * @param imageView
     * @param url
     * @param errorImageResId the drawable resources of the image displayed on error
     */
    public static void bindImageView(ImageView imageView, String url, @DrawableRes
            int errorImageResId) {
        bindImageView(imageView, url, errorImageResId, true);
    }

    /**
     * bind image view
     *
     * @param imageView            target view
     * @param url                  url
     * @param errorImageResId      error image id in case of failure
     * @param fitViewDimensionsExp Whether place the image into view at exactly the width and
     *                             height of the view
     * @param config               bitmap config
     */
    public static void bindImageView(ImageView imageView, String url, @DrawableRes
            int errorImageResId, boolean fitViewDimensionsExp, Bitmap.Config config) {
        // A null or empty url still goes to Picasso; an empty url is turned into null by the
        // factory before the load.
        RequestFactory requestFactory = new UrlRequestFactory(imageView.getContext(), url);
        RequestCreator builder = createRequestCreator(requestFactory, errorImageResId);
        builder = addFit(builder, fitViewDimensionsExp);
        builder = addConfig(builder, config);
        into(builder, imageView, emptyCallback);
    }

    /**
     * Load image from url, and specified the callback
     *
     * @param context
     * @param url
     */
    public static void bindImageView(Context context, String url, LoadedCallback callback) {
        RequestFactory requestFactory = new UrlRequestFactory(context, url);
        into(createRequestCreator(requestFactory, 0), callback);
    }

    /**
     * bind imageView to url, and specified the callback
     *
     * @param imageview
     * @param url
     * @param callback
     */
    public static void bindImageView(ImageView imageview, String url, LoadedCallback callback) {
        RequestFactory requestFactory = new UrlRequestFactory(imageview.getContext(), url);
        into(createRequestCreator(requestFactory, 0), imageview, callback);
    }

    /**
     * @param imageView
     * @param url
     * @param errorImageResId
     * @param fitViewDimensionsExp whether place the image into view at exactly the width and
     *                             height of the view
     */
    public static void bindImageView(ImageView imageView, String url, @DrawableRes
            int errorImageResId, boolean fitViewDimensionsExp) {
        RequestFactory requestFactory = new UrlRequestFactory(imageView.getContext(), url);
        RequestCreator builder = createRequestCreator(requestFactory, errorImageResId);
        builder = addFit(builder, fitViewDimensionsExp);
        into(builder, imageView, emptyCallback);
    }

    /**
     * bind imageview
     *
     * @param imageView      the image view
     * @param url            url
     * @param errorResId     the drawable resources of the image displayed on error
     * @param targetWidthPx  target width
     * @param targetHeightPx target height
     */
    public static void bindImageView(ImageView imageView, String url, @DrawableRes
            int errorResId, int targetWidthPx, int targetHeightPx) {

        RequestFactory requestFactory = new UrlRequestFactory(imageView.getContext(), url);
        RequestCreator builder = createRequestCreator(requestFactory, errorResId);
        builder = resize(builder, targetWidthPx, targetHeightPx);
        into(builder, imageView, emptyCallback);
    }

    /**
     * bind image view
     *
     * @param imageView            target view
     * @param url                  url
     * @param fitViewDimensionsExp Whether place the image into view at exactly the width and
     *                             height of the view
     */
    public static void bindImageView(ImageView imageView, File url, boolean fitViewDimensionsExp) {
        if (url == null) {
            return;
        }
        RequestFactory requestFactory = new FileRequestFactory(imageView.getContext(), url);
        RequestCreator builder = createRequestCreator(requestFactory, 0);
        builder = addFit(builder, fitViewDimensionsExp);
        into(builder, imageView);
    }

    /**
     * The error drawable is set only for ids above zero, so 0 means "no error image" in every
     * overload.
     */
    @SuppressLint("ResourceType")
    private static RequestCreator createRequestCreator(RequestFactory requestFactory,
                                            int errorImageResId) {
        RequestCreator builder = requestFactory.createRequest();
        if (errorImageResId > 0) {
            builder.error(errorImageResId);
        }
        return builder;
    }

    /**
     * Resize is applied only when both sides are positive; a zero or negative value on either side
     * leaves the image at its decoded size.
     */
    private static RequestCreator resize(RequestCreator builder, int targetWidth, int
            targetHeight) {
        if (targetWidth > 0 && targetHeight > 0) {
            builder.resize(targetWidth, targetHeight);
        }
        return builder;
    }

    private static RequestCreator addFit(RequestCreator builder, boolean fitViewDimensionsExp) {
        if (fitViewDimensionsExp) {
            builder.fit();
        }
        return builder;
    }

    private static RequestCreator addConfig(RequestCreator builder, Bitmap.Config config) {
        if (config != null) {
            builder.config(config);
        }
        return builder;
    }

    /**
     * Wraps the optional callback in a Picasso callback; a null callback makes both outcomes
     * no-ops.
     */
    private static RequestCreator into(RequestCreator builder, ImageView
            imageView, Callback callback) {

        builder.into(imageView, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
        return builder;
    }

    private static RequestCreator into(RequestCreator builder, LoadedCallback callback) {
        return into(builder, null, callback);
    }

    /**
     * The callback is kept as the view's tag so a strong reference lives as long as the view.
     * Without it the Target could be collected before the load ends.
     */
    private static RequestCreator into(RequestCreator builder, ImageView imageView, LoadedCallback
            callback) {
        if (imageView != null) {
            imageView.setTag(callback);
        }
        // The image goes to the Target only, not to the view; the callback must put the bitmap on
        // the view itself.
        builder.into(callback);
        return builder;
    }

    private static RequestCreator into(RequestCreator builder, ImageView imageView) {
        builder.into(imageView);
        return builder;
    }

    /**
     * A resource id of 0 is ignored and leaves the current controller in place.
     */
    public static void setImageResource(SimpleDraweeView simpleDraweeView, int resId) {
        if (resId == 0) {
            return;
        }
        simpleDraweeView.setController(
                Fresco
                        .newDraweeControllerBuilder()
                        .setCallerContext(simpleDraweeView.getContext())
                        .setAutoPlayAnimations(true)
                        .setUri(UriUtil.getUriForResourceId(resId))
                        .build()
        );
    }

    private interface RequestFactory {
        RequestCreator createRequest();
    }

    private static class UrlRequestFactory implements RequestFactory {

        private Context context;
        private String url;

        public UrlRequestFactory(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /**
         * Only the exact empty string becomes null; a blank or whitespace url is passed on as it
         * is.
         */
        private String normalizeUrl(String url) {
            if ("".equals(url)) {
                return null;
            }
            return url;
        }

        @Override
        public RequestCreator createRequest() {
            RequestCreator requestCreator = Picasso.with(context).load
                    (normalizeUrl(url));
            return requestCreator;
        }
    }

    private static class FileRequestFactory implements RequestFactory {

        private Context context;
        private File file;

        public FileRequestFactory(Context context, File file) {
            this.context = context;
            this.file = file;
        }

        @Override
        public RequestCreator createRequest() {
            RequestCreator requestCreator = Picasso.with(context).load(file);
            return requestCreator;
        }
    }

    /**
     * A Target the caller implements; it gets the bitmap, the failure and the placeholder
     * directly.
     */
    public interface LoadedCallback extends Target {

    }

    public interface Callback {
        void onSuccess();

        void onError();
    }

    /**
     * An empty or null url shows the placeholder as a resource image instead of starting a network
     * load.
     */
    public static void bindImageView(SimpleDraweeView simpleDraweeView, String url, int
            placeholderResId) {
        if (simpleDraweeView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            setImageResource(simpleDraweeView, placeholderResId);
            return;
        }
        // On failure the placeholder is set as the final image, so a later request is needed to
        // replace it.
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                setImageResource(simpleDraweeView, placeholderResId);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, @Nullable Animatable anim) {

            }
        };
        // The placeholder stays in view while the url loads; 0 keeps the hierarchy's current
        // placeholder.
        if (simpleDraweeView.getHierarchy() != null && placeholderResId != 0) {
            simpleDraweeView.getHierarchy().setPlaceholderImage(placeholderResId);
        }
        AbstractDraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setCallerContext(simpleDraweeView.getContext())
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(url)
                .build();
        simpleDraweeView.setController(controller);
    }
}
