/*
 * A TextureView that swaps its measured width and height so that its aspect matches the current
 * display rotation. Portrait rotations get a tall view and landscape rotations get a wide one. The
 * stored context is used only to reach the WindowManager during measurement.
 */
package com.velreren.live.push.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

public class AutoFitTextureView extends TextureView {


    private Context mContext;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * Example: a 1080x1920 spec at ROTATION_90 is measured as 1920x1080, and 1920x1080 at
     * ROTATION_0 becomes 1080x1920. Square sizes are never swapped, and the spec mode is not
     * considered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //width和height是TextureView对应的宽和高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int orientation = wm.getDefaultDisplay().getRotation();

        //宽高颠倒处理正确的宽和高
        if ((height > width && (Surface.ROTATION_90 == orientation || Surface.ROTATION_270 == orientation)) ||
                (width > height && (Surface.ROTATION_0 == orientation || Surface.ROTATION_180 == orientation))) {
            int tem = width;
            width = height;
            height = tem;
        }

        //正确的宽和高设置给TextureView
        setMeasuredDimension(width, height);
    }
}
