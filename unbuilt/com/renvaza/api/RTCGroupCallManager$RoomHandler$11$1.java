/*
 * Runnable queued by $11 after local video resumes, the counterpart of $10$1. It restores the
 * renderer showing the local picture and calls enableFrameRender on it.
 */
package com.renvaza.api;

class RTCGroupCallManager$RoomHandler$11$1
  implements Runnable
{
  final RTCGroupCallManager$RoomHandler$11 callback;
  
  RTCGroupCallManager$RoomHandler$11$1(RTCGroupCallManager$RoomHandler$11 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    if (this.callback.handler.manager.mGroupVideoType == RTCGroupCallManager$GroupVideoType.FORWARD) {
      if (this.callback.handler.manager.bRenderSwitched)
      {
        // Returns early on a null renderer. Visibility is restored only under mAutoRenderControl,
        // as on the pause path, but enableFrameRender runs on any non-null renderer.
        if (this.callback.handler.manager.forwardStreamRenderer == null) {
          return;
        }
        if (this.callback.handler.manager.mAutoRenderControl) {
          this.callback.handler.manager.forwardStreamRenderer.setVisibility(0);
        }
        this.callback.handler.manager.forwardStreamRenderer.enableFrameRender();
      }
      else
      {
        if (this.callback.handler.manager.localStreamRenderer == null) {
          return;
        }
        if (this.callback.handler.manager.mAutoRenderControl) {
          this.callback.handler.manager.localStreamRenderer.setVisibility(0);
        }
        this.callback.handler.manager.localStreamRenderer.enableFrameRender();
      }
    }
    else
    {
      // Outside FORWARD mode visibility is never touched, matching the pause path, which leaves it
      // unchanged there too.
      if (this.callback.handler.manager.localStreamRenderer == null) {
        return;
      }
      this.callback.handler.manager.localStreamRenderer.enableFrameRender();
    }
  }
}
