/*
 * A Fresco drawee view that changes to a set alpha while pressed and shows a URI by building a new
 * controller on each call. Its ImageLoadCallback is made once in the constructor through a factory
 * that same-package subclasses can override. That callback passes only final-image and failure
 * events on to a delegate listener set on it. setImageURI attaches the listener given by its
 * caller to the controller it builds.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * A drawee image view of the style engine: it fades to the style's press alpha while pressed,
 * and loads each image with its own load callback, which passes the events on to the caller's
 * listener.
 */
public class QyUiImageView extends SimpleDraweeView {

    protected ImageLoadCallback imageLoadCallback;
    /**
     * Starts at 1, so pressing changes nothing until setPressAlpha is called.
     */
    private float pressAlpha = 1f;

    public QyUiImageView(Context context) {
        this(context, null);
    }

    public QyUiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QyUiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The factory runs during construction, so an override runs before any field of the
        // subclass is initialised.
        imageLoadCallback = createControllerListener();
    }

    ImageLoadCallback createControllerListener() {
        return new ImageLoadCallback();
    }

    public void setPressAlpha(float pressAlpha) {
        this.pressAlpha = pressAlpha;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Runs on each drawable-state change, so releasing the press puts alpha back to 1. Any
        // alpha set elsewhere is replaced on the next state change.
        setAlpha(isPressed() ? pressAlpha : 1f);
    }

    /**
     * Passing the current controller as the old one lets the builder reuse it instead of starting
     * from nothing.
     */
    public void setImageURI(Uri uri, Object callerContext, ControllerListener<ImageInfo> listener) {
        setController(Fresco.newDraweeControllerBuilder()
                .setCallerContext(callerContext)
                .setUri(uri)
                .setControllerListener(listener)
                .setOldController(getController())
                .build());
    }

    /** The view's load callback; a caller's listener gets each event after it. */
    public class ImageLoadCallback extends BaseControllerListener<ImageInfo> {
        private ControllerListener<ImageInfo> delegateListener;

        public void setDelegateListener(ControllerListener<ImageInfo> delegateListener) {
            this.delegateListener = delegateListener;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            // With no delegate the event is dropped. Events not overridden here fall through to
            // BaseControllerListener.
            if (delegateListener != null) {
                delegateListener.onFinalImageSet(id, imageInfo, animatable);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (delegateListener != null) {
                delegateListener.onFailure(id, throwable);
            }
        }
    }
}
