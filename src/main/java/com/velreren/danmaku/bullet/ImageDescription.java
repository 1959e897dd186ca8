/*
 * Holds the data for one image that the bullet engine draws, of the kind given by one of the TYPE_
 * constants in imageType. It carries the bitmap and its path, the animation duration and loop
 * count, flags for caching, downloading and clicks, split fractions, and padding.
 */
package com.velreren.danmaku.bullet;

import android.graphics.Bitmap;

import com.velreren.danmaku.utils.UIUtils;

public class ImageDescription {

    public static final int TYPE_EMOTION = 0;
    public static final int TYPE_BACKGROUND = 1;
    public static final int TYPE_SPECIAL_ICON = 2;
    public static final int TYPE_ICON = 3;

    public float duration;
    public boolean hasCached = false;
    public boolean hasBitmap = false;
    public boolean isDownloadFail = false; //download失败
    public int loopCount = 0;
    public int imageId;
    public int imageType;
    public String imagePath;

    /**
     * Split fractions default to 0.4 and 0.6.
     */
    public float spliteStart = 0.4f;
    public float spliteEnd = 0.6f;

    public Bitmap bitmap;

    public boolean isReal = false;

    public boolean isTextUp = false;

    public boolean isUnClickable = false;

    /**
     * Each instance gets its own Padding, with 1 dp converted to pixels at the top and bottom and
     * none at the sides.
     */
    public Padding padding = new Padding(0,UIUtils.dip2px(1f),0,UIUtils.dip2px(1f));

    public static class Padding{
        public float leftPadding;
        public float topPadding;
        public float rightPadding;
        public float bottomPadding;

        public Padding(float left,float top,float right,float bottom){
            leftPadding = left;
            topPadding = top;
            rightPadding = right;
            bottomPadding = bottom;
        }

        @Override
        public String toString(){
            // Joins the four values with underscores; for example, 0, 2, 0, 2 gives
            // 0.0_2.0_0.0_2.0.
            return ""+leftPadding+"_"+topPadding+"_"+rightPadding+"_"+bottomPadding;
        }
    }



}
