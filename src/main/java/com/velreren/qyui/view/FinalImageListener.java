/*
 * Load callback bound to one AutoResizeImageView. After the inherited handling of the final image,
 * it asks that view to fit its layout params to the loaded image.
 */
package com.velreren.qyui.view;

import android.graphics.drawable.Animatable;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 主要通过设置图片的布局参数来自适应图片的尺寸调整
 */

 class FinalImageListener extends QyUiImageView.ImageLoadCallback {


    final AutoResizeImageView owner;

     FinalImageListener(AutoResizeImageView view) {
        // ImageLoadCallback is an inner class of QyUiImageView, so this qualified super call binds
        // the view as its enclosing instance.
        view.super();
        owner = view;
     }

    @Override
    public void onFinalImageSet(String id, final ImageInfo imageInfo,
        Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Runs after the superclass handling and passes the view's own weak reference.
        owner.adjustSizeToImage(imageInfo, owner.viewRef);
    }

}
