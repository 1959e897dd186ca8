/*
 * Fades one edge of a RecyclerView's content to transparent. onSizeChanged turns fadingMode and
 * spanPixels into a LinearGradient on a DST_IN Paint. draw renders the list into an offscreen
 * layer and paints that gradient over it, so the gradient's alpha masks the content.
 */
package com.velreren.zt.live.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FadingRecyclerView extends RecyclerView {

    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    private int spanPixels = 60;

    int fadingMode = 0;

    public FadingRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FadingRecyclerView);

        // A value of 0 fades the top, 1 fades the right half, and any other value fades the
        // bottom; the attribute defaults to 0.
        fadingMode = ta.getInt(R.styleable.FadingRecyclerView_fading, 0);

        ta.recycle();


        // Lets the view system call the overridden draw, which is where the fade is applied.
        setWillNotDraw(false);
        // 创建一个 Paint 对象
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // This runs after super.draw and inside the layer. DST_IN scales only the list's own
        // pixels by the gradient alpha, and clears them where the gradient is transparent.
        canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        if (fadingMode == 0) {
            // span is spanPixels as a fraction of the h/2 gradient. With h = 600, span is 60 / 300
            // = 0.2, so the content fades in over y 0 to 60, and CLAMP keeps everything below that
            // opaque.
            float span = (float) spanPixels / (((float) h) / 2f);
            LinearGradient linearGradient =  new LinearGradient(0, 0, 0,  (float)viewHeight / 2, new int[]{0x0, 0xFF000000, 0xFF000000}, new float[]{0, span, 1}, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        } else if (fadingMode == 1){
            // The gradient runs from x = w/2 to w. With w = 400, span is 0.3, so content stays
            // opaque up to x 260 and fades out by x 400.
            float span = (float) spanPixels / (((float) w) * .5f);
            LinearGradient linearGradient =  new LinearGradient(((float)viewWidth) * .5f, 0, viewWidth, 0, new int[]{0xFF000000, 0xFF000000, 0x0}, new float[]{0f, span, 1f}, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }else {
            // The top case mirrored: the gradient runs from y = h up to h/2, so h = 600 fades the
            // bottom 60 pixels.
            float span = (float) spanPixels / (((float) h) / 2f);
            LinearGradient linearGradient =  new LinearGradient(0, viewHeight,  0,  (float)viewHeight / 2, new int[]{0x0, 0xFF000000, 0xFF000000}, new float[]{0, span, 1}, Shader.TileMode.CLAMP);
            paint.setShader(linearGradient);
        }
    }

    /**
     * The value is only stored. The gradient is built in onSizeChanged, so new values from this
     * method and from setSpanPixel appear after the next size change.
     */
    public void setFading(int mode){
        fadingMode = mode;
    }

    public void setSpanPixel(int pixel){
        spanPixels = pixel;
    }
}
