/*
 * Tells baseListener that a group-call user joined. The call is skipped when the captured uid is
 * null or empty (TextUtils.isEmpty covers both) or when no listener is set.
 */
package com.renvaza.api;

import android.text.TextUtils;

class RTCVoiceCallManager$15
  implements Runnable
{
  final RTCVoiceCallManager this$0;
  final String val$uid;
  
  RTCVoiceCallManager$15(RTCVoiceCallManager manager, String uid)
  {
    this.this$0 = manager;
    this.val$uid = uid;
  }
  
  @Override
  public void run()
  {
    if (!TextUtils.isEmpty(this.val$uid)) {
      if (this.this$0.baseListener != null) {
        this.this$0.baseListener.onGroupCallUserJoined(this.val$uid);
      }
    }
  }
}
