package com.intel.webrtc.base;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.SurfaceViewRenderer;

/** Stand-in for the Intel CS for WebRTC ("Woogeen") Android SDK (not served by any registry): a media stream that renderers attach to. */
public abstract class Stream {
    protected String id = "";
    protected final List<SurfaceViewRenderer> renderers = new ArrayList<>();
    protected boolean videoEnabled = true;
    protected boolean audioEnabled = true;

    public String getId() {
        return id;
    }

    public synchronized void attach(SurfaceViewRenderer renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("no renderer");
        }
        if (!renderers.contains(renderer)) {
            renderers.add(renderer);
        }
    }

    public synchronized void detach(SurfaceViewRenderer renderer) throws WoogeenIllegalArgumentException {
        if (renderer == null) {
            throw new WoogeenIllegalArgumentException("no renderer");
        }
        renderers.remove(renderer);
    }

    public synchronized void detach() {
        renderers.clear();
    }
}
