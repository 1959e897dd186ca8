package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * The app's image view: Fresco's SimpleDraweeView, which loads the URI it is given.
 */
public class QiyiDraweeView extends SimpleDraweeView {
    public QiyiDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public QiyiDraweeView(Context context) {
        super(context);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QiyiDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Loads the URI and tells the listener how the image came out (set, or failed). */
    public void setImageURI(String uri, ControllerListener<? super ImageInfo> listener) {
        setController(Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(listener)
                .setOldController(getController()).build());
    }

    /** Is handed the animatable of an image that the view shows, to stop it while paused. */
    public interface AnimatableListener {
        void onAnimatableReady(android.graphics.drawable.Animatable animatable);
    }
}
