package standin;

import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric (every test and StartApp, through robolectric.properties) Agora's native
 * engine can't load, so RtcEngine.create gives the stand-in engine, RtcEngineStandIn (in stubs/).
 */
@Implements(RtcEngine.class)
public class ShadowRtcEngine {
    @Implementation
    protected static RtcEngine create(RtcEngineConfig config) throws Exception {
        return new RtcEngineStandIn(config);
    }
}
