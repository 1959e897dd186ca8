/*
 * Computes FrameLayout.LayoutParams for a video view from the layout and video sizes held in
 * public fields. createLayoutParams takes the old view's params or new MATCH_PARENT ones and
 * requires all four sizes to be positive. It then passes the params to the Scaler chosen by
 * customScaler or scaleType; the built-in scalers change that params object in place and return
 * it. While any size is still 0, the params come back unchanged.
 */
package com.iqiyi.animplayer.util;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import anim.AnimLogger;

public class ScaleTypeUtil {

    /**
     * When called from createLayoutParams all four sizes are positive; implementations may edit
     * originParams and return it.
     */
    public interface Scaler {
        LayoutParams computeLayout(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight, LayoutParams originParams);
    }

    /**
     * Fills the parent in both directions, ignoring the video size.
     */
    public class FitXyScaler implements Scaler {
        private int lastWidth = 0;
        private int lastHeight = 0;

        @Override
        public LayoutParams computeLayout(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight, LayoutParams originParams) {
            originParams.width = LayoutParams.MATCH_PARENT;
            originParams.height = LayoutParams.MATCH_PARENT;
            lastWidth = layoutWidth;
            lastHeight = layoutHeight;
            return originParams;
        }
    }

    public class FitCenterScaler implements Scaler {

        private int lastWidth = 0;
        private int lastHeight = 0;

        /**
         * Fits the whole video inside the layout while keeping its ratio. Example: layout
         * 1080x1920 with video 1920x1080 has ratios 0.5625 < 1.78, so width is 1080 and height is
         * (int)(1080 / 1.78) = 607.
         */
        private int[] computeFitCenterSize(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight) {
            int width;
            int height;
            float layoutRatio = layoutWidth * 1f / layoutHeight;
            float videoRatio = videoWidth * 1f / videoHeight;
            if (layoutRatio > videoRatio) {
                width = (int) (videoRatio * layoutHeight);
                height = layoutHeight;
            } else {
                width = layoutWidth;
                height = (int) (layoutWidth / videoRatio);
            }
            return new int[] { width, height };
        }

        @Override
        public LayoutParams computeLayout(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight, LayoutParams originParams) {
            int[] size = computeFitCenterSize(layoutWidth, layoutHeight, videoWidth, videoHeight);
            int width = size[0];
            int height = size[1];
            // The params are left untouched only when both sizes come out zero or less.
            if (width <= 0 && height <= 0) {
                return originParams;
            }
            lastWidth = width;
            lastHeight = height;
            originParams.width = width;
            originParams.height = height;
            originParams.gravity = Gravity.CENTER;
            return originParams;
        }
    }

    public class CenterCropScaler implements Scaler {

        private int lastWidth = 0;
        private int lastHeight = 0;

        /**
         * Covers the layout while keeping the video ratio, so one side can exceed the layout.
         * Example: layout 1080x1920 with video 1920x1080 takes the else branch, giving width
         * (int)(1920 * 1.78) = 3413 and height 1920.
         */
        private int[] computeCenterCropSize(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight) {
            int width;
            int height;
            float layoutRatio = layoutWidth * 1f / layoutHeight;
            float videoRatio = videoWidth * 1f / videoHeight;
            if (layoutRatio > videoRatio) {
                width = layoutWidth;
                height = (int) (layoutWidth / videoRatio);
            } else {
                width = (int) (layoutHeight * videoRatio);
                height = layoutHeight;
            }
            return new int[] { width, height };
        }

        @Override
        public LayoutParams computeLayout(int layoutWidth, int layoutHeight, int videoWidth, int videoHeight, LayoutParams originParams) {
            int[] size = computeCenterCropSize(layoutWidth, layoutHeight, videoWidth, videoHeight);
            int width = size[0];
            int height = size[1];
            if (width <= 0 && height <= 0) {
                return originParams;
            }
            lastWidth = width;
            lastHeight = height;
            originParams.width = width;
            originParams.height = height;
            // Gravity.CENTER centres the resized view in its FrameLayout, so a cropped view
            // overflows equally on both sides.
            originParams.gravity = Gravity.CENTER;
            return originParams;
        }
    }

    public enum ScaleType {
        FIT_XY,
        FIT_CENTER,
        CENTER_CROP
    }

    public int layoutWidth;
    public int layoutHeight;
    public int videoWidth;
    public int videoHeight;

    public Scaler customScaler;

    private Scaler fitXyScaler = new FitXyScaler();
    private Scaler fitCenterScaler = new FitCenterScaler();
    private Scaler centerCropScaler = new CenterCropScaler();

    public ScaleType scaleType = ScaleType.FIT_XY;

    private boolean hasValidSize() {
        return layoutWidth > 0 && layoutHeight > 0 && videoWidth > 0 && videoHeight > 0;
    }

    /**
     * customScaler wins over scaleType. scaleType must not be null, since switching on a null enum
     * throws NullPointerException. FIT_XY takes the default branch.
     */
    private Scaler resolveScaler() {
        if (customScaler != null) {
            AnimLogger.d("QuaviVio.ScaleTypeUtil", "Custom scaleType.");
            return customScaler;
        }
        AnimLogger.d("QuaviVio.ScaleTypeUtil", "ScaleType = " + scaleType);
        switch (scaleType) {
            case FIT_CENTER:
                return fitCenterScaler;
            case CENTER_CROP:
                return centerCropScaler;
            default:
                return fitXyScaler;
        }
    }

    /**
     * Reuses and mutates the old view's params, which must be FrameLayout.LayoutParams or the cast
     * throws ClassCastException. A null view, or a view with null params, gets fresh MATCH_PARENT
     * params.
     */
    public LayoutParams createLayoutParams(View oldView) {
        LayoutParams params = null;
        if (oldView != null && oldView.getLayoutParams() != null) {
            params = (LayoutParams) oldView.getLayoutParams();
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // If any size is not positive, this logs and returns the params unscaled, which keeps zero
        // heights out of the scalers' ratio math.
        if (!hasValidSize()) {
            AnimLogger.error("QuaviVio.ScaleTypeUtil", "Params error: layoutWidth = " + layoutWidth + ", layoutHeight = " + layoutHeight + ", videoWidth = " + videoWidth + ", videoHeight = " + videoHeight);
            return params;
        }
        Scaler scaler = resolveScaler();
        return scaler.computeLayout(layoutWidth, layoutHeight, videoWidth, videoHeight, params);
    }

}
