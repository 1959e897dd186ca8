/*
 * Reports a published local stream ID to baseListener when run. The ID is fixed at construction,
 * and the null check on the listener happens at run time.
 */
package com.renvaza.api;

class RTCVoiceCallManager$14
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$localStreamId;
  
  RTCVoiceCallManager$14(RTCVoiceCallManager manager, String localStreamId)
  {
    this.this$0 = manager;
    this.val$localStreamId = localStreamId;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onLocalStreamPublished(this.val$localStreamId);
    }
  }
}
