/*
 * Contract for loading an image from any source object into an ImageView.
 */
package com.velreren.live.push.ui.widget.crop;

import android.widget.ImageView;

public interface BitmapLoader {
    void load(Object object, ImageView imageView);
}
