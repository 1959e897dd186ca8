package com.renvaza.api;

import android.content.Context;

import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

/**
 * Stand-in for the RTC SDK's GL video renderer (the Intel CS for WebRTC "Woogeen" surface
 * renderer, a native GL renderer that no registry serves): a SurfaceViewRenderer that keeps its
 * scale type and listeners; no frames are drawn, so the first-frame callbacks never fire.
 */
public class WoogeenSurfaceRenderer extends SurfaceViewRenderer {
    /** Which stream a renderer shows. */
    public enum RenderType {
        LOCAL, FORWARD, MIX, SCREEN
    }

    /** First frame available and first frame drawn, per stream type. */
    public interface FrameEvent {
        void onFirstFrameAvailable(RenderType renderType);

        void onFirstFrameRendered(RenderType renderType);
    }

    /** First frame drawn and frame size changes of one session. */
    public interface OnSurfaceListener {
        void onFirstFrameRendered(String sessionId, int[] dimension);

        void onFrameResolutionChanged(String sessionId, int videoWidth, int videoHeight, int rotationAngle);
    }

    /** The surface for a video track is ready. */
    public interface SurfaceSizeAvaliableListener {
        void onSurfaceCreated(String videoTrackId);
    }

    private int renderScaleType;
    private EglBase.Context eglContext;
    private OnSurfaceListener surfaceListener;
    private SurfaceSizeAvaliableListener sizeListener;

    public WoogeenSurfaceRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context eglContext, OnSurfaceListener surfaceListener, SurfaceSizeAvaliableListener sizeListener) {
        this.eglContext = eglContext;
        this.surfaceListener = surfaceListener;
        this.sizeListener = sizeListener;
    }

    public void setRenderScaleType(int renderScaleType) {
        this.renderScaleType = renderScaleType;
    }

    /** Clears the last drawn frame. */
    public void cleanFrame() {
    }

    @Override
    public void release() {
        surfaceListener = null;
        sizeListener = null;
        eglContext = null;
    }
}
