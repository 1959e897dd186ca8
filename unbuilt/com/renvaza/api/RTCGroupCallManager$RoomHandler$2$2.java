/*
 * Receives the session ID lookup that starts after a join. Failure is only logged. Success stores
 * the entity's session ID and type on the manager and queues $2$2$1 to report them.
 */
package com.renvaza.api;

import com.renvaza.bean.SessionIDEntity;
import com.renvaza.common.log4j.LogUtil;

class RTCGroupCallManager$RoomHandler$2$2
  implements RTCActionCallback<SessionIDEntity>
{
  final RTCGroupCallManager$RoomHandler$2 callback;
  
  RTCGroupCallManager$RoomHandler$2$2(RTCGroupCallManager$RoomHandler$2 callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onFailure(String error)
  {
    LogUtil.e("VideoConf", "RTCGroupCallManager", "Get session ID failed: " + error);
  }
  
  @Override
  public void onSuccess(SessionIDEntity entity)
  {
    this.callback.handler.manager.mSessionId = entity.getSessionId();
    // Overwrites mRoomType with the session type, replacing the value $2 passed into the lookup as
    // a string.
    this.callback.handler.manager.mRoomType = entity.getSessionType();
    LogUtil.d("VideoConf", "RTCGroupCallManager", "Get sessionID = " + this.callback.handler.manager.mSessionId + " sessionType = " + this.callback.handler.manager.mRoomType);
    
    this.callback.handler.manager.runOnUiThread(new RTCGroupCallManager$RoomHandler$2$2$1(this));
  }
}
