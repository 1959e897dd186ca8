package com.velreren.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A danmaku view that draws on its own transparent surface, from the drawing thread: each frame
 * the DrawHandler asks for locks the surface, draws the danmaku due and posts it.
 */
public class DanmakuSurfaceView extends DanmakuCanvasView implements SurfaceHolder.Callback {

    private final SurfaceHolder mHolder;

    public DanmakuSurfaceView(Context context) {
        this(context, null, new SurfaceView(context));
    }

    private DanmakuSurfaceView(Context context, AttributeSet attrs, SurfaceView surfaceView) {
        super(context, attrs, surfaceView);
        surfaceView.setZOrderMediaOverlay(true);
        mHolder = surfaceView.getHolder();
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        onCanvasCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        onCanvasSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onCanvasDestroyed();
    }

    @Override
    protected Canvas lockDrawCanvas() {
        return mHolder.lockCanvas();
    }

    @Override
    protected void unlockDrawCanvasAndPost(Canvas canvas) {
        mHolder.unlockCanvasAndPost(canvas);
    }
}
