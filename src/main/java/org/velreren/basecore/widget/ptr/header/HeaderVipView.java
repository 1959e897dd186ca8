/*
 * Header for pull-to-refresh with a full-width background image that sits under the parent
 * header's views and stretches taller as the list is pulled down. The background's base height
 * comes from initViews, and onStatusChanged adds the indicator's current pull distance to it.
 * setBackgroundUrl shows or hides the image and starts loading it.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.display.DensityUtils;

import com.velreren.baselib.utils.StringUtils2;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderVipView extends HeaderView {

    /**
     * Created and added in initViews, so it holds a view only after that has run; onStatusChanged
     * and setBackgroundUrl depend on it.
     */
    private QiyiDraweeView backgroundView;
    private String backgroundUrl;
    private int imageHeight;

    public HeaderVipView(Context context) {
        super(context);
    }

    public HeaderVipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderVipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onStatusChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        // Assumes initViews has already created backgroundView.
        super.onStatusChanged(isUnderTouch, status);
        ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
        int offset = ptrIndicator.getCurrentPosition();
        // On a 50px pull the height becomes imageHeight + 50. When offset is not positive, the
        // last height set stays in place.
        if (offset > 0) {
            params.height = imageHeight + offset;
            backgroundView.requestLayout();
        }
    }

    @Override
    protected float getBaseOffset() {
        return DensityUtils.dpToPx(41.0F);
    }

    @Override
    protected void initViews(Context context) {
        backgroundView = new QiyiDraweeView(context);
        // Base height of the image, 170dp converted to pixels; onStatusChanged adds the pull
        // offset to this value.
        imageHeight =  DensityUtils.dpToPx(context, 170.0F);
        // Added before super.initViews, so the image has a lower child index than the views the
        // parent adds and is drawn beneath them.
        addView(backgroundView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        super.initViews(context);
    }

    public void setBackgroundUrl(String url) {
        // A null URL always passes this check, so null clears the image again on every call, while
        // repeating the same non-null URL does nothing.
        if (url == null || !TextUtils.equals(url, backgroundUrl)) {
            backgroundUrl = url;
            backgroundView.setVisibility(StringUtils2.isEmpty(url) ? GONE : VISIBLE);
            // The URL is stored as the view's tag, and ImageLoader.loadImage is then called with
            // only the view.
            backgroundView.setTag(url);
            ImageLoader.loadImage(backgroundView);
        }
    }
}
