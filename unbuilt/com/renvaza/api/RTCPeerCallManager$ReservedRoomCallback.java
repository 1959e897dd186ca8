package com.renvaza.api;

import android.content.Context;

import com.renvaza.common.log4j.LogUtil;

/**
 * 创建预约房间的回调
 */
class RTCPeerCallManager$ReservedRoomCallback implements RTCConferenceManager$UIResponseCallback<String>
{
    final RTCPeerCallManager outer;

    RTCPeerCallManager$ReservedRoomCallback(RTCPeerCallManager outer)
    {
        this.outer = outer;
    }

    @Override
    public void uiCallback(Context context, String roomId)
    {
        // Records the room together with the local and peer ids current at callback time, so the
        // mapping step below and the fallback send the same triple.
        LogUtil.d("VideoConf", "RTCPeerCallManager", "Created reserved roomId = " + roomId);
        outer.mReservedRoomId = roomId;
        outer.mReservedUid1 = outer.myId;
        outer.mReservedUid2 = outer.peerId;

        // With no mapping listener the raw room id is sent directly; otherwise sending waits on
        // the mapping callback.
        if (RTCConfig.getInstance().getConfIdMappingListener() != null)
        {
            // 将预约房间映射为唯一ID
            RTCConfig.getInstance().getConfIdMappingListener()
                    .onRoomIdTransfUniqueId(outer.mReservedRoomId, outer.mReservedUid1, outer.mReservedUid2,
                            !outer.useVideo, "0",
                            new RTCPeerCallManager$ReservedRoomCallback$RoomIdTransferCallback(this));
        }
        else
        {
            outer.createAndSendConferenceID(outer.mReservedRoomId, outer.mReservedUid1, outer.mReservedUid2);
        }
    }

    @Override
    public void uiCallbackError(Context context, String errCode, String errReason)
    {
        // Only logs; the reserved room fields keep whatever values they held before.
        LogUtil.e("VideoConf", "RTCPeerCallManager", "Created reserved room failed.");
    }
}
