/*
 * Image view that rewrites its own layout params after an image finishes loading, so that one side
 * follows the image's aspect ratio. The showDeed mode picks the rule. TOP_BOTTOM keeps the height
 * and derives the width, and LEFT_RIGHT keeps the width and derives the height. NONE lets
 * whichever side is positive drive the other, or else copies the image's pixel size. The mode is
 * set from the XML attribute or by setShowDeed, and setLayoutParams recomputes it from the given
 * width and height. Loads go through the FinalImageListener made in createControllerListener,
 * which calls adjustSizeToImage when the final image is set.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.velreren.qyui.view.autoresizeimageview.R;

import app.util.array.Logger;

import java.lang.ref.WeakReference;

/**
 * An ImageView that adjusts its layout params to the aspect ratio of the loaded image.
 */

public class AutoResizeImageView extends QyUiImageView {

    /**
     * Width is fixed and the height is derived from the image ratio.
     */
    public static final int SHOW_DEED_LEFT_RIGHT = 2;
    /**
     * Height is fixed and the width is derived from the image ratio.
     */
    public static final int SHOW_DEED_TOP_BOTTOM = 1;
    public static final int SHOW_DEED_NONE = 0;
    private static final String TAG = "AutoResizeImageView";

    /**
     * Weak reference to this view, handed to adjustSizeToImage by the listener. It is assigned
     * only after the super constructor and readAttributes have returned.
     */
    final WeakReference<ImageView> viewRef;
    /**
     * The value -2 is ViewGroup.LayoutParams.WRAP_CONTENT. For example, w=300 with h=-2 gives
     * LEFT_RIGHT, and w=-2 with h=200 gives TOP_BOTTOM. Both sides positive gives -1, a mode that
     * no branch of adjustSizeToImage accepts, so nothing is resized. Any other pair, such as
     * MATCH_PARENT or both sides WRAP_CONTENT, gives NONE.
     */
    public static int resolveShowDeed(AutoResizeImageView imageView, int w, int h) {

        if (w > 0 && h == -2) {
            return SHOW_DEED_LEFT_RIGHT;
        } else if (h > 0 && w == -2) {
            return SHOW_DEED_TOP_BOTTOM;
        } else if (w > 0 && h > 0) {
            return -1;
        }
        return SHOW_DEED_NONE;
    }

    @Override
    QyUiImageView.ImageLoadCallback createControllerListener() {
        // Stores the listener in the inherited imageLoadCallback field as well as returning it, so
        // both setImageURI overloads below reuse this one instance.
        return imageLoadCallback = new FinalImageListener(this);
    }

    private int showDeed = SHOW_DEED_NONE;

    public AutoResizeImageView(Context context) {
        this(context, null);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeImageView(Context context, AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        viewRef= new WeakReference<>(this);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeImageView);
            if (a != null) {
                // Attribute values other than 1 and 2 fall through the switch and leave showDeed
                // at NONE.
                final int type = a.getInt(R.styleable.AutoResizeImageView_showDeed, SHOW_DEED_NONE);
                switch (type) {
                    case SHOW_DEED_TOP_BOTTOM: {
                        setShowDeed(SHOW_DEED_TOP_BOTTOM);
                        break;
                    }
                    case SHOW_DEED_LEFT_RIGHT: {
                        setShowDeed(SHOW_DEED_LEFT_RIGHT);
                        break;
                    }
                }
                a.recycle();
            }
        }
    }

    @Override
    public Drawable getDrawable() {
        return super.getDrawable();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {

        // Passes the view's own callback as the listener, so the overload below sees the same
        // object and sets no delegate.
        setImageURI(uri, callerContext, imageLoadCallback);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext,
        ControllerListener<ImageInfo> imageControllerListener) {
        QyUiImageView.ImageLoadCallback callback = this.imageLoadCallback;
        // A different listener from the caller is attached as a delegate instead of replacing the
        // callback. Super always receives this view's own callback, so resizing still happens.
        if (callback != imageControllerListener) {
            callback.setDelegateListener(imageControllerListener);
        }
        super.setImageURI(uri, callerContext, this.imageLoadCallback);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public int getShowDeed() {
        return showDeed;
    }

    /**
     * Tries three rules in order. The height rule applies when the height is positive and the mode
     * is TOP_BOTTOM or NONE, and it returns even when nothing changes. Next the width rule is
     * tried. Last, the NONE fallback copies the image size. Each rule writes through
     * super.setLayoutParams, which skips this class's override.
     */
    protected void adjustSizeToImage(ImageInfo imageInfo, WeakReference<ImageView> viewRef) {
        final ImageView theView = viewRef.get();
        if (theView == null || imageInfo == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.height > 0) {
            if (showDeed == SHOW_DEED_TOP_BOTTOM || showDeed == 0) {
                // Guards the division by the image height below.
                if (Float.compare(imageInfo.getHeight(), 0f) == 0) {
                    return;
                }
                final float h = layoutParams.height;
                // Example: a params height of 200 and a 400x300 image give v=1.333. A current
                // width of -2 gives currentV=-0.01, so the width becomes (int)(266.67+0.5)=267.
                float v = (float) imageInfo.getWidth() * 1.0f / (float) imageInfo.getHeight();
                float currentV = layoutParams.height != 0 ? layoutParams.width * 1.0f / layoutParams.height : 0f;
                Logger.debug(TAG, currentV, "  v: ", v);
                // The 0.1 tolerance skips a new layout when the current ratio already matches the
                // image closely.
                if (Math.abs(v - currentV) > 0.1f) {
                    layoutParams.width = (int) (h * v + 0.5);
                    // Calling super keeps showDeed as it is. The override would see two positive
                    // sides and switch the mode to -1, which stops later resizing.
                    super.setLayoutParams(layoutParams);
                }
                return;
            }
        }
        // Reached when the height is not positive or the mode is LEFT_RIGHT. Example: width 300
        // and a 600x400 image give v=0.667, so the height becomes (int)(200+0.5)=200.
        if (layoutParams.width > 0) {
            if (showDeed == SHOW_DEED_LEFT_RIGHT || showDeed == 0) {
                if (Float.compare(imageInfo.getWidth(), 0f) == 0) {
                    return;
                }
                final float w = layoutParams.width;
                float v = imageInfo.getHeight() * 1.0f / imageInfo.getWidth();
                float currentV = layoutParams.width != 0 ? layoutParams.height * 1.0f / layoutParams.width : 0f;
                Logger.debug(TAG, currentV, "  v: ", v);
                if (Math.abs(v - currentV) > 0.1) {
                    layoutParams.height = (int) (w * v + 0.5);
                    super.setLayoutParams(layoutParams);
                }
                return;
            }
        }
        if (showDeed == SHOW_DEED_NONE) {
            // The size is copied only when both sides differ. If either one already equals the
            // image's, the params stay unchanged.
            if (imageInfo.getWidth() != layoutParams.width && imageInfo.getHeight() != layoutParams.height) {
                layoutParams.width = imageInfo.getWidth();
                layoutParams.height = imageInfo.getHeight();
                Logger.debug(TAG, layoutParams.width, " width:height ", layoutParams.height);
                super.setLayoutParams(layoutParams);
            }
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The mode is recomputed after every external params change and overrides any value from
        // XML or setShowDeed. For example, 300 x WRAP_CONTENT selects LEFT_RIGHT.
        showDeed = resolveShowDeed(this, params.width, params.height);
    }

    @Override
    public void setImageURI(String url) {
        super.setImageURI(url);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {

        super.setScaleType(scaleType);
    }

    /**
     * Only invalidates, and only on a change. It does not re-run adjustSizeToImage, so the new
     * mode applies at the next final-image callback.
     */
    public void setShowDeed(int showDeed) {
        if (this.showDeed != showDeed) {
            this.showDeed = showDeed;
            invalidate();
        }
    }
}
