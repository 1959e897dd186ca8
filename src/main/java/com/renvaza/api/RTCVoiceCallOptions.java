package com.renvaza.api;

import java.util.Map;

/**
 * 通话参数
 *
 */
public class RTCVoiceCallOptions {
    /**
     * 房间 ID
     */
    public String roomId;
    /**
     * 通道 ID
     */
    public String callId;
    /**
     * 己方 ID
     */
    public String myId;
    /**
     * 对端 Id
     */
    public String creatorId;
    /**
     * 设备 ID
     */
    public String deviceId;
    /**
     * 房间类型
     */
    public int roomType;
    /**
     * Group ID
     */
    public String groupId;
    /**
     * Carried along with the options without further processing in this class; the comments on
     * each flag below describe the feature it turns on.
     */
    public String ptMessage;
    /**
     * 拓展字段
     */
    public Map<String, String> extras;

    // 立体声
    public boolean enableAudioStereo = false;
    // 3A降噪
    public boolean enableAudioProcessing = true;
    // 是否抛出音频数据给 App
    public boolean enableAudioRecordData = false;
    // 允许音频声音活动状态
    public boolean enableAudioRecordActiveNotify = false;
    // 自动重试机制
    public boolean enableAutoRetryMechanism = true;
    // 重连机制
    public boolean enableAutoReconnect = true;
    /**
      * 设置是否不用协商参数就制动重连
      */
    public boolean reconnectDependOnNetChange = false;
    /**
     * 音频活动监测周期
     */
    public long audioRecordActiveNotifyIntervalMS = 1000;

    /**
     * 音频监测模式
     */
    public RTCAudioDetectMode audioRecordActiveDetectMode = RTCAudioDetectMode.NORMAL;
    /**
     * 是否单方面发起邀请
     */
    public boolean inviteOnly = false;
    /**
     * 是否是创建人
     */
    public boolean inviter = false;
}
