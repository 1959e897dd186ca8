/*
 * Runnable queued by the pause-local-video success callback $10. It reads display state through
 * the chain callback.handler.manager and decides which renderer gets the local no-frame image.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$10$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$10 callback;
  
  RTCGroupCallManager$RoomHandler$10$1(RTCGroupCallManager$RoomHandler$10 callback)
  {
    this.callback = callback;
  }
  
  // Shows the background image in place of the paused local video, or hides the renderer.
  @Override
  public void run()
  {
    if (this.callback.handler.manager.mGroupVideoType == RTCGroupCallManager$GroupVideoType.FORWARD) {
      // With bRenderSwitched set, FORWARD mode targets forwardStreamRenderer instead of
      // localStreamRenderer. Otherwise it falls to the localStreamRenderer branch below.
      if (this.callback.handler.manager.bRenderSwitched)
      {
        if (this.callback.handler.manager.mLocalRenderBgImageUri != null) {
          this.callback.handler.manager.drawForwardRenderNoFrameImage(this.callback.handler.manager.mLocalRenderBgImageUri);
        } else if ((this.callback.handler.manager.forwardStreamRenderer != null) && (this.callback.handler.manager.mAutoRenderControl)) {
          this.callback.handler.manager.forwardStreamRenderer.setVisibility(8);
        }
      }
      else if (this.callback.handler.manager.mLocalRenderBgImageUri != null) {
        this.callback.handler.manager.drawLocalRenderNoFrameImage(this.callback.handler.manager.mLocalRenderBgImageUri);
      } else if ((this.callback.handler.manager.localStreamRenderer != null) && (this.callback.handler.manager.mAutoRenderControl)) {
        this.callback.handler.manager.localStreamRenderer.setVisibility(8);
      }
    }
    else if (this.callback.handler.manager.mLocalRenderBgImageUri != null) {
      // Outside FORWARD mode only a set background image is drawn. Without one, nothing happens
      // here and visibility is left alone.
      this.callback.handler.manager.drawLocalRenderNoFrameImage(this.callback.handler.manager.mLocalRenderBgImageUri);
    }
  }
}
