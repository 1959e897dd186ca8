/*
 * Receives WebRTC renderer events for an RTCLiveShowManager, but ignores both the first rendered
 * frame and resolution changes.
 */
package com.renvaza.api;

import org.webrtc.RendererCommon;

class RTCLiveShowManager$9 implements RendererCommon.RendererEvents {
   final RTCLiveShowManager this$0;

   RTCLiveShowManager$9(RTCLiveShowManager manager) {
      this.this$0 = manager;
   }

   public void onFirstFrameRendered() {
   }

   public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
   }
}
