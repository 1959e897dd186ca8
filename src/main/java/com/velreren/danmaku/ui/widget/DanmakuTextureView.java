package com.velreren.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * A danmaku view that draws into a transparent texture, from the drawing thread: each frame the
 * DrawHandler asks for locks the texture's canvas, draws the danmaku due and posts it. Unlike a
 * surface it moves, scales and fades with the views around it.
 */
public class DanmakuTextureView extends DanmakuCanvasView implements TextureView.SurfaceTextureListener {

    private final TextureView mTextureView;

    public DanmakuTextureView(Context context) {
        this(context, null, new TextureView(context));
    }

    private DanmakuTextureView(Context context, AttributeSet attrs, TextureView textureView) {
        super(context, attrs, textureView);
        mTextureView = textureView;
        mTextureView.setOpaque(false);
        mTextureView.setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        onCanvasCreated();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        onCanvasSizeChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        onCanvasDestroyed();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected Canvas lockDrawCanvas() {
        return mTextureView.lockCanvas();
    }

    @Override
    protected void unlockDrawCanvasAndPost(Canvas canvas) {
        mTextureView.unlockCanvasAndPost(canvas);
    }
}
