/*
 * A TextureView that takes the sizes of the measure specs it is given, but swaps width and height
 * whenever that shape disagrees with the display rotation. The rotation is read from the window
 * manager on every measure pass, so the result follows the current device orientation rather than
 * the orientation at creation time.
 */
package com.velreren.game.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.WindowManager;

public class AutoFitTextureView extends TextureView {

    private Context context;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getRotation();

        // Rotations 1 and 3 are the quarter turns. For example, a 1080×1920 spec at rotation 1
        // becomes 1080 high and 1920 wide, while a 1920×1080 spec at rotation 1 is left unchanged.
        if ((height > width && (rotation == 1 || rotation == 3)) ||
                (width > height && (rotation == 0 || rotation == 2))) {
            int temp = width;
            width = height;
            height = temp;
        }
        setMeasuredDimension(width,height);
    }

}
