/*
 * A single shared, stateless instance builds a new Fresco controller on each call. The three
 * shorter overloads pass null for the option or the listener to the four-argument one. When a
 * listener is given, it hears onSuccess once the final image is set and onFail on failure, both
 * with the url that was asked for.
 */
package org.teldetix.video.image;

import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.drawee.view.DraweeView;

/** The player's image loader: loads a url into a Fresco view, at the option's size. */
public final class PromotionTips {

    /**
     * Created eagerly; the class keeps no fields besides this one, so one instance serves every
     * caller.
     */
    private static final PromotionTips INSTANCE = new PromotionTips();

    public static PromotionTips getInstance() {
        return INSTANCE;
    }

    public void loadImage(DraweeView<?> view, String url) {
        loadImage(view, url, null, null);
    }

    public void loadImage(DraweeView<?> view, String url, ImageOption option) {
        loadImage(view, url, option, null);
    }

    public void loadImage(DraweeView<?> view, String url, TextDic listener) {
        loadImage(view, url, null, listener);
    }

    public void loadImage(DraweeView<?> view, final String url, ImageOption option, final TextDic listener) {
        // With a null view nothing happens, and the listener is not told.
        if (view == null) {
            return;
        }
        // A null or empty url clears the view by dropping its controller and reports onFail with
        // an IllegalArgumentException, so no request is made.
        if (url == null || url.isEmpty()) {
            view.setController(null);
            if (listener != null) {
                listener.onFail(url, new IllegalArgumentException("empty url"));
            }
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Resizing happens only when both sides are positive; a null option or a size of 200 by 0
        // decodes at the image's own size.
        if (option != null && option.width > 0 && option.height > 0) {
            request.setResizeOptions(new ResizeOptions(option.width, option.height));
        }
        // Handing Fresco the view's current controller lets it reuse that controller rather than
        // build a new one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request.build())
                .setOldController(view.getController())
                .setControllerListener(listener == null ? null : new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        listener.onSuccess(url);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        listener.onFail(url, throwable);
                    }
                })
                .build();
        view.setController(controller);
    }
}
