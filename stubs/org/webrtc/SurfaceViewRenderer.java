package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC SDK's SurfaceViewRenderer (org.webrtc, not served): the view that video
 * frames are drawn into. The GL drawing is not rebuilt; the view keeps its mirror setting.
 */
public class SurfaceViewRenderer extends SurfaceView {
    private boolean mirror;
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    private int renderScaleType;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    /** The vendor's scale mode number (fit, fill or crop) that the GL drawing would use. */
    public void setRenderScaleType(int renderScaleType) {
        this.renderScaleType = renderScaleType;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void release() {
        rendererEvents = null;
        sharedContext = null;
    }
}
