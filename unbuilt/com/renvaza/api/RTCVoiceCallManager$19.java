/*
 * Counterpart of the record-start task: tells baseListener, if set when run, that recording
 * stopped for the captured stream ID.
 */
package com.renvaza.api;

class RTCVoiceCallManager$19
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$streamId;
  
  RTCVoiceCallManager$19(RTCVoiceCallManager manager, String streamId)
  {
    this.this$0 = manager;
    this.val$streamId = streamId;
  }
  
  @Override
  public void run()
  {
    if (this.this$0.baseListener != null) {
      this.this$0.baseListener.onRecordStoped(this.val$streamId);
    }
  }
}
