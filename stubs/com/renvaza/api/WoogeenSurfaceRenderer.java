package com.renvaza.api;

import android.content.Context;
import android.net.Uri;

import org.webrtc.EglBase;
import org.webrtc.RendererCommon;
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

    /** A GL error while drawing. */
    public interface ErrorCallback {
        void onError();
    }

    /** First frame drawn and frame size changes. */
    public interface RendererCallback {
        void onFirstFrame();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /** Frames received and drawn by a renderer; swapped with the view when two views swap. */
    public static class RenderStatistics {
        public int framesReceived;
        public int framesRendered;
    }

    private RenderType renderType = RenderType.LOCAL;
    private int clearColor;
    private boolean zoomAIOn;
    private boolean disableFrameRender;
    private Uri backgroundImageUri;
    private RenderStatistics statistics = new RenderStatistics();
    private RendererCommon.VideoFrameEmitEvents frameEvents;
    private RendererCallback rendererCallback;
    private ErrorCallback errorCallback;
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

    public void init(EglBase.Context eglContext, RendererCommon.VideoFrameEmitEvents frameEvents, ErrorCallback errorCallback) {
        this.eglContext = eglContext;
        this.frameEvents = frameEvents;
        this.errorCallback = errorCallback;
    }

    public void init(EglBase.Context eglContext, RendererCallback rendererCallback, RendererCommon.GlDrawer drawer) {
        this.eglContext = eglContext;
        this.rendererCallback = rendererCallback;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public void setClearColor(int color) {
        this.clearColor = color;
    }

    public void setZoomAIOn(boolean on) {
        this.zoomAIOn = on;
    }

    /** While set, frames are not drawn and the background image shows instead. */
    public void setDisableFrameRender(boolean disable) {
        this.disableFrameRender = disable;
    }

    public void enableFrameRender() {
        this.disableFrameRender = false;
    }

    public void setmBackgroundImageUri(Uri uri) {
        this.backgroundImageUri = uri;
    }

    /** Whether the view shows its background image rather than frames. */
    public boolean isDrawBackground() {
        return disableFrameRender && backgroundImageUri != null;
    }

    /** Prepares the background image to show; the GL drawing of it is not rebuilt. */
    public void makeBackgroundImage() {
    }

    public RenderStatistics getStatistics() {
        return statistics;
    }

    public void setStatistics(RenderStatistics statistics) {
        this.statistics = statistics == null ? new RenderStatistics() : statistics;
    }

    public void resetStatistics() {
        statistics = new RenderStatistics();
    }

    @Override
    public void setRenderScaleType(int renderScaleType) {
        super.setRenderScaleType(renderScaleType);
        this.renderScaleType = renderScaleType;
    }

    /** Clears the last drawn frame. */
    public void cleanFrame() {
    }

    @Override
    public void release() {
        super.release();
        surfaceListener = null;
        sizeListener = null;
        eglContext = null;
    }
}
