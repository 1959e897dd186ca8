package standin;

import io.agora.rtc2.RtcEngineConfig;
import io.agora.rtc2.internal.RtcEngineImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The SDK's RtcEngineImpl starts its native engine in its constructor, which can't run under
 * Robolectric; RtcEngineStandIn extends it, so here that constructor does nothing.
 */
@Implements(RtcEngineImpl.class)
public class ShadowRtcEngineImpl {
    @Implementation
    protected void __constructor__(RtcEngineConfig config) {
    }
}
