package com.renvaza.api;

import com.renvaza.bean.AudioDevice;
import com.intel.webrtc.base.ConnectionStats;

import java.util.Set;

/**
 * Callbacks from the live-show manager. In the code shown, each is posted to the UI thread and
 * called only when a listener is set.
 */
public interface RTCLiveShowManager$BaseListener {
   void onRoomConnected();

   void onRoomDisconnected();

   void onRoomPKStart();

   void onRoomPKEnd();

   void onRoomConnectionBroken(String reason);

   void onLocalStreamPublished(String streamId);

   void onRemoteStreamSubscribed(String streamId);

   void onFirstFrameRendered(int index);

   void onFirstFrameAvailable(int index);

   void onCameraClosed();

   /**
    * userRestart carries the manager's mUserRestart flag as it was when the error was reported.
    */
   void onError(int errorCode, boolean userRestart);

   void onConnectionStatus(ConnectionStats stats, boolean local);

   void onAudioDeviceChanged(Set<AudioDevice> devices, AudioDevice selectedDevice);
}
