package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;

import org.velreren.basecore.imageloader.AbstractImageLoader;
import org.velreren.basecore.imageloader.ImageLoader;

/**
 * A ratio-keeping image view that fetches an image by URL and hands the bitmap to the caller's
 * listener, which shows it (and sizes the view from it) or puts a default image in its place.
 */
public class IViewImageView extends KeepRatioImageView {

    public IViewImageView(Context context) {
        super(context);
    }

    public IViewImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(Context context, String url, AbstractImageLoader.ImageListener listener) {
        setTag(url);
        ImageLoader.loadImage(context, url, listener);
    }
}
