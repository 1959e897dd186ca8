/*
 * Asks baseListener whether to use mobile data, passing code 102 and a callback that accepts the
 * captured invitation on approval. Without a listener the question is never asked.
 */
package com.renvaza.api;

class RTCVoiceCallManager$25
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$invitorUid;
  final String val$extraMessage;
  
  RTCVoiceCallManager$25(RTCVoiceCallManager manager, String invitorUid, String extraMessage)
  {
    this.this$0 = manager;
    this.val$invitorUid = invitorUid;
    this.val$extraMessage = extraMessage;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onGroupCallUsingMobileData(102, new RTCVoiceCallManager$25$1(this));
    }
  }
}
