package com.renvaza.api;

import com.renvaza.bean.AudioDevice;

import java.util.Set;

/**
 * 会话层回调接口
 */
public interface RTCPeerCallManager$Listener extends RTCPeerCallManager$BaseListener {



    /**
     * <p>
     * 当用户的会话状态变化
     * </p>
     *
     * @param state        会话状态
     */
    void onPeerStreamStateChange(int state);


    /**
     * 第一帧收到
     *
     * @param width      收到帧的宽
     */
    void onFirstFrameRendered(int width);

    /**
     * 当本地音频设备改变时回调此接口
     * @param availableDevices 当前所有已连接的音频设备
     * @param selectedDevice 当前使用的音频设备
     */
    void onAudioDeviceChanged(Set<AudioDevice> availableDevices, AudioDevice selectedDevice);

    /**
     * 通话能力升级
     * @param peerType  通话类型
     * @param roomId  房间Id
     * @param peerName  对方的名字
     */
    void onPeerCallToGroupCall(String peerType, String roomId, String peerName);

}
