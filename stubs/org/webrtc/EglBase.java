package org.webrtc;

/**
 * Stand-in for the WebRTC SDK's EglBase (org.webrtc, not served): the shared EGL context that
 * renderers and encoders use. No GL context is made; the handle only identifies the share group.
 */
public class EglBase {
    /** The opaque EGL context handed between renderers and encoders. */
    public interface Context {
    }

    private final Context context;

    private EglBase(Context shared) {
        this.context = shared != null ? shared : new Context() { };
    }

    public static EglBase create() {
        return new EglBase(null);
    }

    public static EglBase create(Context sharedContext) {
        return new EglBase(sharedContext);
    }

    public Context getEglBaseContext() {
        return context;
    }

    /** Makes a 1x1 offscreen surface current so that the context can be used without a window. */
    public void createDummyPbufferSurface() {
    }

    public void release() {
    }
}
