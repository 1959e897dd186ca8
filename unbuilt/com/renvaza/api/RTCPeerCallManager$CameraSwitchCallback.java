package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

import org.webrtc.CameraVideoCapturer$CameraSwitchHandler;

class RTCPeerCallManager$CameraSwitchCallback implements CameraVideoCapturer$CameraSwitchHandler
{
    final RTCPeerCallManager outer;
    final RTCActionCallback callback;

    RTCPeerCallManager$CameraSwitchCallback(RTCPeerCallManager outer, RTCActionCallback callback)
    {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void onCameraSwitchDone(boolean isFront)
    {
        // Caller's callback is told first, before the manager's front-camera flag changes.
        LogUtil.d("VideoConf", "RTCPeerCallManager", "switchCamera: " + isFront);
        if (callback != null)
        {
            callback.onSuccess(isFront);
        }
        // Stored before the capture client is updated so both read the same facing.
        outer.mIsFrontCamera = isFront;
        // 切换摄像头和切换采集数据处理类的摄像头一致
        if (outer.peerConnectionClient != null)
        {
            outer.peerConnectionClient.b(outer.mIsFrontCamera);
        }

        // View refresh is posted last, after the flag and the capture client are both updated.
        outer.runOnUiThread(new RTCPeerCallManager$CameraSwitchCallback$UpdateVideoViewTask(this));
    }

    @Override
    public void onCameraSwitchError(String s)
    {
        // On error the front-camera flag and the view are left as they were.
        LogUtil.d("VideoConf", "RTCPeerCallManager", "Fail to switchCamera : " + s);
        if (callback != null)
        {
            callback.onFailure(s);
        }
    }
}
