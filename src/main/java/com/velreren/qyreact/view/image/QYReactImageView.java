/*
 * Extends React Native's ReactImageView with a non-rotating loading indicator, a nine-patch
 * background, a blur postprocessor and a bitmap size limit, and registers pingback fields for an
 * image url. Setters store state and set dirty. maybeUpdateView then takes the first matching
 * path: nine-patch skips image updating, blur builds its own request, a positive size limit builds
 * a resized request, and otherwise the base class loads the image. The two custom paths wait for a
 * measured size and take the URI from the last single-entry source.
 */
package com.velreren.qyreact.view.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.pingback.FrescoPingbackManager;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.fresco.ReactNetworkImageRequest;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.imagehelper.ImageSource;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义ImageView
 */
public class QYReactImageView extends ReactImageView {

    /**
     * When true, the loading indicator is shown as a static placeholder instead of React's
     * rotating one.
     */
    private boolean disableRotate;

    /**
     * Last indicator name, kept so that changing disableRotate can reapply it.
     */
    private String loadingIndicatorSource;

    /**
     * A non-empty name stops maybeUpdateView from updating the image.
     */
    private String ninePatchImage;

    /**
     * Built only from single-entry source arrays; the blur and size-limit requests read their URI
     * from it.
     */
    private ImageSource imageSource;

    /**
     * Non-null selects the blur path, which takes precedence over maxBitmapSize.
     */
    private ReadableMap blurParams;

    /**
     * Kept so the custom paths can build controllers; it is reset before and after each build so
     * no request state carries over.
     */
    private AbstractDraweeControllerBuilder mDraweeControllerBuilder;

    private Object mCallerContext;

    /**
     * 0 means no limit; a positive value selects the resize path unless blur is set.
     */
    private int maxBitmapSize = 0;

    /** Whether this view's own image paths (blur, size limit) must build a new request. */
    private boolean dirty;

    /**
     * Key under which the pingback fields are registered.
     */
    private String uriString;

    /** The loading indicator that is shown without rotating (React's own one rotates). */
    private Drawable loadingImageDrawable;

    public QYReactImageView(Context context, AbstractDraweeControllerBuilder draweeControllerBuilder,
                            Object callerContext) {
        super(context, draweeControllerBuilder, null, callerContext);
        mDraweeControllerBuilder = draweeControllerBuilder;
        mCallerContext = callerContext;
    }

    @Override
    public void setLoadingIndicatorSource(String name) {
        loadingIndicatorSource = name;
        // The refresh applies the indicator according to disableRotate, and dirty makes a custom
        // path rebuild.
        refreshLoadingIndicator();
        dirty = true;
    }

    /**
     * 设置是否禁止旋转
     *
     * @param disable  true-禁止旋转 false-允许旋转
     */
    public void setDisableRotate(boolean disable){
        this.disableRotate = disable;
        // Has no effect until an indicator name is set; the order of the two setters does not
        // matter because each one refreshes.
        refreshLoadingIndicator();
    }

    private void refreshLoadingIndicator() {
        if (loadingIndicatorSource != null) {
            Drawable drawable = ResourceDrawableIdHelper.getInstance()
                    .getResourceDrawable(getContext(), loadingIndicatorSource);

            if (disableRotate) {
                // 禁止顺时针旋转
                super.setLoadingIndicatorSource(null);
                loadingImageDrawable = drawable;
            } else {
                // 默认顺时针旋转: React's own indicator rotates
                super.setLoadingIndicatorSource(loadingIndicatorSource);
                loadingImageDrawable = null;
            }
        }
    }

    public void setNinePatchImage(String imageName) {
        ninePatchImage = imageName;
        // Empty or unknown names give 0, and setBackgroundResource(0) removes the background.
        int resId = getNinePatchResourceId(ninePatchImage);
        setBackgroundResource(resId);
    }

    private Integer getNinePatchResourceId(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        // Normalised to resource-name form, so "Chat-Bubble" becomes "chat_bubble".
        String resourceName = name.toLowerCase().replace("-", "_");
        return getResources().getIdentifier(resourceName, "drawable", getContext().getPackageName());
    }

    @Override
    public void setSource(ReadableArray sources) {
        super.setSource(sources);
        // Set even for null or empty arrays, so a custom path rebuilds on the next update.
        dirty = true;
        if (sources == null || sources.size() == 0) {
            return;
        }
        // Arrays with several sources leave imageSource at its previous value.
        if (sources.size() == 1) {
            ReadableMap src = sources.getMap(0);
            String uri = src.getString("uri");
            imageSource = new ImageSource(getContext(), uri);
        }
    }

    /** The url under which the image's pingback fields are kept. */
    public void setUriString(String uri) {
        // Must be called before setPingbackInfoExpand, which reads it.
        uriString = uri;
    }

    /** The image's pingback fields: kept for its url, where the image loader's pingback reads them. */
    public void setPingbackInfoExpand(Map<String, String> info) {
        // The copy keeps the caller's map unchanged when url is added.
        Map<String, String> fields = new HashMap<>(info);
        // url is filled in only when it is absent or null and a uri is known.
        if (fields.get("url") == null && uriString != null) {
            fields.put("url", uriString);
        }
        // Registered under uriString, which is still null if no uri was given.
        FrescoPingbackManager.setPingbackInfoExpand(uriString, fields);
    }

    public void setBlurParams(ReadableMap params) {
        blurParams = params;
        // A new blur requires a new request, so dirty is set.
        dirty = true;
    }

    public void setMaxBitmapSize(int size) {
        maxBitmapSize = size;
        // A new limit requires a new request, so dirty is set.
        dirty = true;
    }

    @Override
    public void maybeUpdateView() {
        if (!TextUtils.isEmpty(ninePatchImage)) {
            // No request is built; clearing dirty stops later calls from treating the state as
            // pending.
            dirty = false;
            return;
        }

        if (blurParams != null) {
            if (!dirty) {
                // A clean state keeps the current controller, so later calls do not restart the
                // request.
                return;
            }
            // Without a measured size the update is deferred, because dirty stays set until a
            // later call sees positive dimensions.
            if (getWidth() > 0 && getHeight() > 0) {
                GenericDraweeHierarchy hierarchy = getHierarchy();
                // The image is always stretched to fill the view with no fade, whatever resize
                // mode was set.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                hierarchy.setFadeDuration(0);
                // The request comes from imageSource's URI with a BlurPostprocessor given this
                // view and the params; no headers are passed.
                ReactNetworkImageRequest imageRequest = ReactNetworkImageRequest.fromBuilderWithHeaders(
                        ImageRequestBuilder.newBuilderWithSource(imageSource.getUri())
                                .setPostprocessor(new BlurPostprocessor(this, blurParams)), null);

                // Reset before and after so the shared builder starts empty each time.
                mDraweeControllerBuilder.reset();
                mDraweeControllerBuilder
                        .setCallerContext(mCallerContext)
                        .setOldController(getController())
                        .setImageRequest(imageRequest);
                setController(mDraweeControllerBuilder.build());

                dirty = false;
                mDraweeControllerBuilder.reset();
            }

            return;
        }

        if (maxBitmapSize > 0) {
            if (!dirty) {
                return;
            }
            // The same deferral as blur: dirty stays set until the view has a positive size.
            if (getWidth() > 0 && getHeight() > 0) {
                GenericDraweeHierarchy hierarchy = getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                hierarchy.setFadeDuration(0);
                // Decoding is requested at the view's measured size, with maxBitmapSize passed as
                // the size cap.
                ReactNetworkImageRequest imageRequest = ReactNetworkImageRequest.fromBuilderWithHeaders(
                        ImageRequestBuilder.newBuilderWithSource(imageSource.getUri())
                                .setResizeOptions(new ResizeOptions(getWidth(), getHeight(), maxBitmapSize)), null);

                mDraweeControllerBuilder.reset();
                mDraweeControllerBuilder
                        .setCallerContext(mCallerContext)
                        .setOldController(getController())
                        .setImageRequest(imageRequest);
                setController(mDraweeControllerBuilder.build());

                dirty = false;
                mDraweeControllerBuilder.reset();
            }

            return;
        }

        // Default path, taken only with no nine-patch, no blur and no size limit.
        super.maybeUpdateView();
        if (loadingImageDrawable != null) {
            // Set after the base update so the static indicator replaces the base placeholder;
            // centred, not scaled.
            getHierarchy().setPlaceholderImage(loadingImageDrawable, ScalingUtils.ScaleType.CENTER);
        }
    }
}
