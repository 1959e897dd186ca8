package com.renvaza.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.dns.McuDnsResolver;
import com.intel.webrtc.a.m;
import com.intel.webrtc.a.s;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.k$b;
import com.intel.webrtc.base.x;

import org.json.JSONException;
import org.json.JSONObject;

class RTCLiveShowManager$RoomHandler extends Handler {
    final RTCLiveShowManager this$0;

    RTCLiveShowManager$RoomHandler(RTCLiveShowManager rTCLiveShowManager, Looper looper) {
        super(looper);
        this.this$0 = rTCLiveShowManager;
    }

    @Override
    public void handleMessage(Message msg) {
        int serverIndex;
        JSONObject payload;
        LogUtil.d("VideoConf", "RTCLiveShowManager", "RoomHandler msg == " + msg.what);
        switch (msg.what) {
            case 96:
                this.this$0.mcuDnsIps = McuDnsResolver.getInstance().getMcuIps(1);
                break;
            case 97:
                this.this$0.mcuDnsCurrentIpIndex = 0;
                RTCActionCallback callback = (RTCActionCallback) msg.obj;
                this.this$0.mRoom.a(new RTCLiveShowManager$RoomHandler$10(this, callback));
                break;
            case 98:
                if (this.this$0.localStream != null) {
                    m options = new m();
                    // Unset bitrates fall back to defaults; the start bitrate defaults to half the maximum
                    int maxBitrate = this.this$0.mVideoOutMaxBitrate != 0 ? this.this$0.mVideoOutMaxBitrate : 300;
                    int minBitrate = this.this$0.mVideoOutMinBitrate != 0 ? this.this$0.mVideoOutMinBitrate : 30;
                    if (this.this$0.mVideoOutStartBitrate != 0) {
                        serverIndex = this.this$0.mVideoOutStartBitrate;
                    } else {
                        serverIndex = maxBitrate / 2;
                    }
                    options.a(maxBitrate);
                    options.b(minBitrate);
                    options.c(serverIndex);
                    options.d(64);
                    options.a(k$b.H264);
                    LogUtil.i("VideoConf", "RTCLiveShowManager", "Publish rotate=" + this.this$0.mCustomCameraRotate);
                    options.a(this.this$0.mCustomCameraRotate);
                    this.this$0.startPublishWaitTimer();
                    this.this$0.mRoom.a(this.this$0.localStream, options, new RTCLiveShowManager$RoomHandler$6(this));
                    break;
                } else {
                    LogUtil.e("VideoConf", "RTCLiveShowManager", "Local stream not open.");
                    this.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$5(this));
                    return;
                }
            case 99:
                String serverUrl;
                if (this.this$0.bUsingFixedMcu2Url) {
                    serverUrl = RTCConfig.getInstance().getMcu2FixedServerUrl();
                } else {
                    if (this.this$0.mcuDnsIps == null || this.this$0.mcuDnsIps.size() == 0) {
                        this.this$0.mcuDnsIps = McuDnsResolver.getInstance().getMcuIps(3);
                    }
                    // Every resolved address has been tried: report the failure
                    if (this.this$0.mcuDnsIps == null || this.this$0.mcuDnsIps.size() == 0 || this.this$0.mcuDnsCurrentIpIndex >= this.this$0.mcuDnsIps.size()) {
                        this.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$1(this));
                        this.this$0.livePingBack.sendConnectError(NetTypeUtils.GetNetType(this.this$0.context), this.this$0.mStartedTimeMs, this.this$0.mConnectingTimeMs, RTCConfig.getInstance().getUid(), NetTypeUtils.getNetDetail(this.this$0.context), "206");
                        break;
                    }
                    LogUtil.i("VideoConf", "RTCLiveShowManager", "current mcu dns index: " + this.this$0.mcuDnsCurrentIpIndex);
                    serverUrl = "http://" + ((String) this.this$0.mcuDnsIps.get(this.this$0.mcuDnsCurrentIpIndex));
                    serverIndex = this.this$0.mcuDnsCurrentIpIndex;
                    this.this$0.mcuDnsCurrentIpIndex = serverIndex + 1;
                }
                payload = new JSONObject();
                try {
                    payload.put("userName", RTCConfig.getInstance().getUid());
                    payload.put("token", RTCConfig.getInstance().getToken());
                    payload.put("expireTime", RTCConfig.getInstance().getExpireTime());
                    this.this$0.mRoom.a(serverUrl, payload, new RTCLiveShowManager$RoomHandler$2(this));
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                    break;
                }
            case 100:
                payload = new JSONObject();
                try {
                    payload.put("userName", RTCConfig.getInstance().getUid());
                    payload.put("room", this.this$0.mRoomId);
                    this.this$0.mRoom.a(payload, new RTCLiveShowManager$RoomHandler$3(this));
                    break;
                } catch (JSONException e2) {
                    LogUtil.e("VideoConf", "RTCLiveShowManager", "" + e2.getLocalizedMessage());
                    this.this$0.runOnUiThread(new RTCLiveShowManager$RoomHandler$4(this));
                    break;
                }
            case 101:
                s options2 = new s();
                options2.a(true);
                options2.b(true);
                options2.a(k$b.H264);
                aa conferenceStream = (aa) msg.obj;
                this.this$0.livePingBack.markSubscribeStart();
                this.this$0.mRoom.a(conferenceStream, options2, new RTCLiveShowManager$RoomHandler$8(this, conferenceStream));
                break;
            case 102:
                aa conferenceStrea = (aa) msg.obj;
                LogUtil.i("VideoConf", "RTCLiveShowManager", "UnSubscribe Stream streamId=" + conferenceStrea.f());
                this.this$0.mRoom.b(conferenceStrea, new RTCLiveShowManager$RoomHandler$9(this, conferenceStrea));
                break;
            case 103:
                if (this.this$0.localStream != null) {
                    this.this$0.mRoom.a((x) this.this$0.localStream, (com.intel.webrtc.base.a_2) new RTCLiveShowManager$RoomHandler$7(this));
                    break;
                }
                break;
        }
        super.handleMessage(msg);
    }
}
