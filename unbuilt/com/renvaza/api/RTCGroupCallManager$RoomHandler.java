/*
 * Runs group-call operations for RTCGroupCallManager on the Looper passed in, picking the action
 * from msg.what and reading and writing the manager's fields directly. Most cases hand work to
 * manager.mRoom with an ActionCallback. That callback updates shared state such as mConnectStatus,
 * the mute flags, lastMixedStream or mRecorderId, then reports to manager.callback, often through
 * manager.runOnUiThread. Several cases depend on earlier ones: code 99 needs localStream, which
 * code 100 creates when it is missing; codes 110 and 111 need lastMixedStream from a successful
 * 101; code 109 needs mRecorderId from a successful 108.
 */
package com.renvaza.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.http.HttpClientUtil;
import com.renvaza.util.DisplayMetricsUtil;
import com.intel.webrtc.a.l;
import com.intel.webrtc.a.m;
import com.intel.webrtc.a.o;
import com.intel.webrtc.a.q;
import com.intel.webrtc.a.s;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.k;
import com.intel.webrtc.base.x;

import java.util.Hashtable;
import java.util.List;

/**
 * 消息处理
 */
class RTCGroupCallManager$RoomHandler extends Handler {
    /**
     * Back-reference whose fields the cases below read and change; the handler keeps no state of
     * its own.
     */
    final RTCGroupCallManager manager;

    /**
     * Bound to the given looper, so handleMessage runs on that looper's thread and queued messages
     * are handled one at a time, in order.
     */
    RTCGroupCallManager$RoomHandler(RTCGroupCallManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil.d("VideoConf", "RTCGroupCallManager", "RoomHandler msg == " + msg.what);

        switch (msg.what) {
            case 97: {
                // Fetches a token without joining, so a later code 100 finds a non-empty
                // mEncodeToken and reuses it instead of fetching again.
                manager.mEncodeToken = HttpClientUtil.getToken(manager.mRoomId, manager.mMyId, manager.mDeviceId);

                // Logs only whether the token is empty, masking its value.
                LogUtil.i("VideoConf", "RTCGroupCallManager", "get token = " + (TextUtils.isEmpty(manager.mEncodeToken) ? "empty" : "***"));
            }
            break;
            case 100: {
                // A token is fetched only when none is cached, including after a
                // TOKEN_VERIFY_FAIL_CODE failure has cleared it.
                if (TextUtils.isEmpty(manager.mEncodeToken)) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "token is empty");
                    manager.mEncodeToken = HttpClientUtil.getToken(manager.mRoomId, manager.mMyId, manager.mDeviceId);
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "get token = " + (TextUtils.isEmpty(manager.mEncodeToken) ? "empty" : "***"));

                    if (TextUtils.isEmpty(manager.mEncodeToken)) {
                        // On a second empty token, retryJoinRoom decides what happens next; only
                        // when it returns false is the call torn down: status DISCONNECTED,
                        // onGroupCallClose with DOWNLOADTOKEN_ERROR on the UI thread, and a
                        // failure report tagged "202".
                        if (!manager.retryJoinRoom()) {
                            manager.mConnectStatus = RTCGroupCallManager$ConnectStatus.DISCONNECTED;
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.callback.onGroupCallClose(new RTCGroupCallException(RTCGroupStatsCode.DOWNLOADTOKEN_ERROR, ""));
                                }
                            });
                            manager.groupPingBack.sendCallFailure(NetTypeUtils.GetNetType(manager.context), manager.callStartedTimeMs, manager.callConnectingTimeMs, manager.mMyId, NetTypeUtils.getNetDetail(manager.context), "202");//获取token失败
                        }
                        // Returning here skips both the mRoom.a call and super.handleMessage.
                        return;
                    }
                } else {
                    LogUtil.i("VideoConf", "RTCGroupCallManager", "original token = ***");
                }
                // Prepares the local stream before the room call, since code 99 publishes nothing
                // while localStream is null.
                if (manager.localStream == null) {
                    manager.initLocalStream();
                }
                // mRoom.a is given the cached token; the callback alone decides the outcome of
                // this attempt.
                manager.mRoom.a(manager.mEncodeToken, new ActionCallback<RemoteStream>() {
                    @Override
                    public void onSuccess(RemoteStream result) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "on Room Connected");
                        manager.mConnectStatus = RTCGroupCallManager$ConnectStatus.GROUPCALL_CONNECTED;

                        // Elapsed-realtime difference since timeWhenCallConnect, e.g. 5000 − 3200
                        // = 1800 ms, which is then sent in the connected report.
                        manager.callConnectingTimeMs = SystemClock.elapsedRealtime() - manager.timeWhenCallConnect;
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "mConnectStatus: " + manager.mConnectStatus
                                + ", Tv: " + manager.callStartedTimeMs + ", Tc: " + manager.timeWhenCallConnect
                                + ", Tcc: " + manager.callConnectingTimeMs);

                        manager.groupPingBack.sendCallConnected(manager.mMyId, manager.callStartedTimeMs, manager.callConnectingTimeMs);

                        // After a rejoin the flag is cleared once and the local renderer zoom is
                        // reset to 0.
                        if (manager.mIsRejoin) {
                            manager.mIsRejoin = false;

                            manager.zoomLocalRenderer(0);
                        }

                        if (manager.callback == null) {
                            return;
                        }
                    }

                    @Override
                    public void onFailure(final RTCException e) {
                        // With no callback registered, failures are dropped entirely: no retry, no
                        // status change, no report.
                        if (manager.callback == null) {
                            return;
                        }

                        // Three token codes retry by re-posting HydraRoomConfig.MSG_JOIN_ROOM
                        // after MSG_JOIN_ROOM_DELAY_MS and return early. Only
                        // TOKEN_VERIFY_FAIL_CODE clears the cached token, which forces a fresh
                        // fetch on the next attempt; the other two retry with the same token.
                        int code = e.getCode();
                        switch (code) {
                            case RTCGroupTokenStatsCode.TOKEN_VERIFY_FAIL_CODE:
                                manager.mEncodeToken = "";
                                manager.mRoomHandler.sendEmptyMessageDelayed(HydraRoomConfig.MSG_JOIN_ROOM, HydraRoomConfig.MSG_JOIN_ROOM_DELAY_MS);
                                return;
                            case RTCGroupTokenStatsCode.TOKEN_VERIFY_OTHER_CLIENT_CODE:
                                manager.mRoomHandler.sendEmptyMessageDelayed(HydraRoomConfig.MSG_JOIN_ROOM, HydraRoomConfig.MSG_JOIN_ROOM_DELAY_MS);
                                return;
                            case RTCGroupTokenStatsCode.TOKEN_VERIFY_INTERNAL_ERROR_CODE:
                                manager.mRoomHandler.sendEmptyMessageDelayed(HydraRoomConfig.MSG_JOIN_ROOM, HydraRoomConfig.MSG_JOIN_ROOM_DELAY_MS);
                                return;
                        }

                        // Any other code ends the call: status DISCONNECTED, then on the UI thread
                        // onGroupCallCreateError when the code equals HydraRoomConfig.CREATE_ROOM,
                        // onGroupCallClose otherwise.
                        manager.mConnectStatus = RTCGroupCallManager$ConnectStatus.DISCONNECTED;
                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (e.getCode() == HydraRoomConfig.CREATE_ROOM) {
                                    manager.callback.onGroupCallCreateError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                } else {
                                    manager.callback.onGroupCallClose(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                }
                            }
                        });

                        // The failure reason is the error code prefixed with "w", e.g. code 1234
                        // becomes "w1234".
                        manager.groupPingBack.sendCallFailure(NetTypeUtils.GetNetType(manager.context), manager.callStartedTimeMs, manager.callConnectingTimeMs, manager.mMyId, NetTypeUtils.getNetDetail(manager.context), "w" + e.getCode());
                    }
                });
            }
            break;
            case 99: {
                //publish local
                if (manager.localStream == null) {
                    // Without a prepared local stream nothing is published, and
                    // super.handleMessage is skipped.
                    return;
                }

                final m options = new m();

                // Zero in a manager bitrate field means unset and falls back to a default: an
                // unset max gives 300, an unset min gives 30, and an unset start gives half the
                // resolved max. E.g. all unset yields 300/30/150; max 500 with start unset yields
                // 500/30/250.
                int videoOutMaxBitrate = 300;
                if (manager.videoOutMaxBitrate != 0) {
                    videoOutMaxBitrate = manager.videoOutMaxBitrate;
                }

                int videoOutMinBitrate = 30;
                if (manager.videoOutMinBitrate != 0) {
                    videoOutMinBitrate = manager.videoOutMinBitrate;
                }

                int videoOutStartBitrate;
                if (manager.videoOutStartBitrate != 0) {
                    videoOutStartBitrate = manager.videoOutStartBitrate;
                } else {
                    videoOutStartBitrate = videoOutMaxBitrate / 2;
                }

                options.a(videoOutMaxBitrate);
                options.b(videoOutMinBitrate);
                options.c(videoOutStartBitrate);

                options.d(64);

                // A publish codec type of 0 selects VP8; any other value selects H264.
                options.a(DisplayMetricsUtil.getPublishCodecType(manager.context) == 0 ? k.b.VP8 : k.b.H264);

                LogUtil.i("VideoConf", "RTCGroupCallManager", "Publish rotate=" + manager.mCustomCameraRotate);
                options.a(manager.mCustomCameraRotate);

                // On failure only onGroupCallPublishError is raised; mConnectStatus is left as it
                // was.
                manager.mRoom.a(manager.localStream, options, new ActionCallback<LocalStream>() {
                    @Override
                    public void onSuccess(LocalStream result) {
                        // The publish result is kept in mLocalStream, apart from the localStream
                        // that was sent. Both mute flags start false and are then overwritten by
                        // the two asynchronous queries below, in whatever order they answer.
                        manager.mLocalStream = result;
                        manager.mVideoMute = false;
                        manager.mAudioMute = false;
                        manager.mLocalStream.queryAudioMuted(new ActionCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "queryAudioMuted success");
                                manager.mAudioMute = result;
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "mAudioMute = " + result);
                            }

                            @Override
                            public void onFailure(RTCException e) {
                                // A failed query counts as muted.
                                manager.mAudioMute = true;
                                LogUtil.w("VideoConf", "RTCGroupCallManager", "queryAudioMuted failed:" + e.getMessage());
                            }
                        });

                        manager.mLocalStream.queryVideoMuted(new ActionCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "queryVideoMuted success");
                                manager.mVideoMute = result;
                            }

                            @Override
                            public void onFailure(RTCException e) {
                                LogUtil.e("VideoConf", "RTCGroupCallManager", "queryVideoMuted failed:" + e.getMessage());
                                // As for audio, a failed query counts as muted.
                                manager.mVideoMute = true;
                            }
                        });
                        // The local preview is rendered only in video calls.
                        if (!manager.mIsAudioOnly) {
                            manager.playVideo(manager.localStream, manager.localStreamRenderer);
                        }

                        if (manager.callback == null) {
                            return;
                        }

                        // Status becomes GROUPCALL_PUBLISHED only after onGroupCallPublished
                        // returns, and stays unchanged when no callback is registered.
                        manager.callback.onGroupCallPublished();
                        manager.mConnectStatus = RTCGroupCallManager$ConnectStatus.GROUPCALL_PUBLISHED;
                    }

                    @Override
                    public void onFailure(RTCException e) {
                        if (manager.callback == null) {
                            return;
                        }
                        manager.callback.onGroupCallPublishError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                    }

                });
            }
            break;
            case 101: {
                final s subscribeOptions = new s();
                subscribeOptions.a(true);
                // Passes !mIsAudioOnly. After a successful unsubscribe (code 102) sets
                // mIsAudioOnly, the next subscribe therefore passes false and skips playVideo on
                // success.
                subscribeOptions.b(!manager.mIsAudioOnly);

                // As for publishing, 0 picks VP8 and any other value picks H264.
                subscribeOptions.a(DisplayMetricsUtil.getSubscribeCodecType(manager.context) == 0 ? k.b.VP8 : k.b.H264);

                // msg.obj must be an aa; only when it is also a q are a resolution and a layout
                // requested.
                final aa mixedStream = (aa) msg.obj;

                // 请求分辨率
                if (mixedStream instanceof q) {
                    q mMixedStream = (q) mixedStream;
                    List<Hashtable> SupportedResolutions = mMixedStream.a();
                    if (SupportedResolutions.size() != 0) {
                        for (int i = 0; i < SupportedResolutions.size(); i++) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "SupportedResolutions[" + i + "] width = " + SupportedResolutions.get(i).get("width") + " height = " + SupportedResolutions.get(i).get("height"));
                        }
                        // The first listed resolution is the one requested, and only in video
                        // calls; an empty list leaves the resolution unrequested.
                        int reqWidth = (Integer) SupportedResolutions.get(0).get("width");
                        int reqHeight = (Integer) SupportedResolutions.get(0).get("height");
                        if (!manager.mIsAudioOnly) {
                            subscribeOptions.a(reqWidth, reqHeight);
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "Require Resolutions width = " + reqWidth + " height = " + reqHeight);
                        }
                    }

                    // 订阅mixedStream时，请求布局的Id，如果无匹配的Id，则更换为默认布局
                    if (manager.mMixedLayoutId >= 0) {
                        boolean found = false;
                        List<Integer> SupportedLayoutIds = mMixedStream.j_();
                        if (SupportedLayoutIds.size() != 0) {
                            for (int i = 0; i < SupportedLayoutIds.size(); i++) {
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "SupportedLayoutIds[" + i + "] id = " + SupportedLayoutIds.get(i));
                                if (manager.mMixedLayoutId == SupportedLayoutIds.get(i)) {
                                    found = true;
                                    break;
                                }
                            }
                        }

                        if (found) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "Require layout id = " + manager.mMixedLayoutId);
                            subscribeOptions.a(manager.mMixedLayoutId);
                        } else {
                            LogUtil.w("VideoConf", "RTCGroupCallManager", "Require layout id = " + manager.mMixedLayoutId + " not found, use default");
                        }
                    }
                }

                manager.groupPingBack.markSubscribeStart();

                LogUtil.i("VideoConf", "RTCGroupCallManager", "Subscribe Stream streamId=" + mixedStream.f());
                // Subscribe stream
                manager.mRoom.a(mixedStream, subscribeOptions, new ActionCallback<RemoteStream>() {

                    @Override
                    public void onSuccess(RemoteStream result) {
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "Subscribe Stream success");

                        // Records the success time; the failure path sets it to -1 instead.
                        manager.mSubscribeStartTime = SystemClock.elapsedRealtime();

                        // The result is cast to q and kept with its options and the manager as
                        // observer, so the remote-audio codes 110 and 111 can act on it.
                        manager.lastMixedStream = (q) result;
                        // options is the same object as subscribeOptions, so a(true) is applied
                        // again to the object attached to lastMixedStream.
                        s options = subscribeOptions;
                        options.a(true);
                        manager.lastMixedStream.setSubscribeOptions(subscribeOptions);
                        manager.lastMixedStream.addObserver(manager);

                        // When mMixLastFlag is set and mMixedStreamId is known, MsuList is reset
                        // to one entry, e.g. id "abc" gives "av0:abc,main". The view is then
                        // announced and played, and the flags end with mIsAudioOnly false and both
                        // mute flags true. Otherwise both mute flags end false.
                        if (manager.mMixLastFlag) {
                            if (manager.mMixedStreamId != null) {
                                manager.MsuList.clear();
                                String s = "av0:" + manager.mMixedStreamId + ",main";
                                manager.MsuList.add(s);
                                manager.lastMixedStream.setMsuList(manager.MsuList);
                                // Without a callback this branch returns before playing or
                                // changing any flag.
                                if (manager.callback == null) {
                                    return;
                                }
                                manager.callback.onGroupCallPlayView(manager.lastMixedStream);
                                if (!manager.mIsAudioOnly) {
                                    manager.playVideo(manager.lastMixedStream, manager.remoteStreamRenderer);
                                }
                                manager.mIsAudioOnly = false;
                                manager.mAudioMute = true;
                                manager.mVideoMute = true;
                                return;
                            }
                        }

                        if (manager.callback == null) {
                            return;
                        }
                        if (!manager.mIsAudioOnly) {
                            manager.playVideo(manager.lastMixedStream, manager.remoteStreamRenderer);
                        }
                        manager.mAudioMute = false;
                        manager.mVideoMute = false;
                    }

                    @Override
                    public void onFailure(RTCException e) {
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "Failed to subscribe:" + e.getMessage());
                        // On failure the start time is reset to -1 and mAvailable is cleared;
                        // nothing is reported to the callback.
                        manager.mSubscribeStartTime = -1;
                        manager.mAvailable = false;
                    }
                });
            }
            break;
            case 102:
                // msg.obj must be the aa stream to drop.
                final aa remoteStream = (aa) msg.obj;
                LogUtil.i("VideoConf", "RTCGroupCallManager", "UnSubscribe Stream streamId=" + remoteStream.f());
                manager.mRoom.b(remoteStream, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "UnSubscribe Stream success");
                        // Success clears both stream references and sets mIsAudioOnly, so codes
                        // 110 and 111 do nothing until a new subscribe succeeds.
                        manager.mRemoteStream = null;
                        manager.lastMixedStream = null;
                        manager.mIsAudioOnly = true;
                        if (manager.callback == null) {
                            return;
                        }
                        manager.callback.onGroupCallUnPlayView(remoteStream);
                    }

                    @Override
                    public void onFailure(RTCException e) {
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "UnSubscribe Stream failure");
                        if (manager.callback == null) {
                            return;
                        }
                        manager.callback.onGroupCallError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                    }
                });
                break;
            case 103:
                // Stats are requested only while a local stream exists, and each result is
                // forwarded with isReset true.
                if (manager.localStream != null) {
                    manager.mRoom.a((x) manager.localStream, new a_2() {
                        @Override
                        public void onGetStats(String stat) {
                            boolean isReset = true;
                            //keyValue最长间隔300秒，下一次刷新时间
                            int refreshseqGeter = 300;
                            NGCloudHelperStatsUtils.setStereyeNGInfo(stat, isReset, refreshseqGeter);
                        }
                    });
                }
                break;
            case 104:
                final String rtmpUrl = (String) msg.obj;
                // Needs a non-empty mixedStreamLists with a non-null first entry, though only
                // rtmpUrl and the options reach mRoom.a; the first stream's id is only logged.
                if (manager.mixedStreamLists != null && manager.mixedStreamLists.size() > 0) {
                    if (manager.mixedStreamLists.get(0) != null) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "MSG_ADD_OUTPUT url = " + rtmpUrl + " streamId = " + manager.mixedStreamLists.get(0).f());
                        final l outputOptions = new l();
                        // The current wall-clock time in milliseconds, as a decimal string, goes
                        // to outputOptions.a, so two requests in the same millisecond carry the
                        // same value.
                        outputOptions.a(String.valueOf(System.currentTimeMillis()));
                        manager.mRoom.a(rtmpUrl, outputOptions, new ActionCallback<Output>() {
                            @Override
                            public void onSuccess(Output result) {
                                LogUtil.i("VideoConf", "RTCGroupCallManager", "Add Url: " + rtmpUrl + " ouputId: " + result.getId() + " Success");
                            }

                            @Override
                            public void onFailure(RTCException e) {
                                LogUtil.w("VideoConf", "RTCGroupCallManager", "Add Url: " + rtmpUrl + " Failed: " + e.getMessage());
                            }
                        });
                    }
                }
                break;
            case 105:
                final String rtmpUrlOut = (String) msg.obj;
                LogUtil.d("VideoConf", "RTCGroupCallManager", "MSG_REMOVE_OUTPUT url = " + rtmpUrlOut);
                manager.mRoom.b(rtmpUrlOut, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "Remove Url: " + rtmpUrlOut + " Success");
                    }

                    @Override
                    public void onFailure(RTCException e) {
                        LogUtil.w("VideoConf", "RTCGroupCallManager", "Remove Url: " + rtmpUrlOut + " Failed: " + e.getMessage());
                    }
                });
                break;
            case 106:
                LogUtil.i("VideoConf", "RTCGroupCallManager", "MSG_PAUSE_LOCAL_VIDEO pause local video");
                // On success, mVideoMute is set and onPauseLocalVideo(true) is reported inside the
                // same UI-thread runnable, so the flag changes only when that runnable runs.
                manager.mRoom.b(manager.localStream, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(final Void result) {
                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                manager.mVideoMute = true;
                                LogUtil.d("VideoConf", "RTCGroupCallManager", "set mVideoMute rue" );
                                manager.callback.onPauseLocalVideo(true);
                            }
                        });
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "pause local video success");
                    }

                    @Override
                    public void onFailure(final RTCException e) {
                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                            }
                        });
                        LogUtil.e("VideoConf", "RTCGroupCallManager", "pause local video failed: " + e.getCode() + ": " + e.getMessage());
                    }
                });
                break;
            case 107:
                LogUtil.i("VideoConf", "RTCGroupCallManager", "MSG_PLAY_LOCAL_VIDEO play local video");
                // Mirrors code 106 with mRoom.c: success clears mVideoMute and reports
                // onPauseLocalVideo(false).
                manager.mRoom.c(manager.localStream, new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(final Void result) {
                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                manager.mVideoMute = false;
                                manager.callback.onPauseLocalVideo(false);
                            }
                        });
                        LogUtil.i("VideoConf", "RTCGroupCallManager", "play local video success");
                    }

                    @Override
                    public void onFailure(final RTCException e) {
                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                            }
                        });
                        LogUtil.e("VideoConf", "RTCGroupCallManager", "play local video failed: " + e.getCode() + ": " + e.getMessage());
                    }
                });
                break;
            case 108:
                LogUtil.d("VideoConf", "RTCGroupCallManager", "MSG_START_RECORD");
                //开始录制
                manager.mRoom.a(new ActionCallback<RecordInfo>() {
                    @Override
                    public void onSuccess(final RecordInfo result) {
                        manager.mRecorderId = result.getRecorderId();
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "Start Record success");

                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                manager.callback.onRecordStart(manager.mRecorderId);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final RTCException e) {
                        LogUtil.d("VideoConf", "RTCGroupCallManager", "Start Record failed: " + e.getMessage());
                        manager.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                            }
                        });
                    }
                });
                break;
            case 109:
                LogUtil.d("VideoConf", "RTCGroupCallManager", "MSG_STOP_RECORD");
                // A null or empty mRecorderId reports RECORD_ID_NULL through onError without
                // calling mRoom.
                if (TextUtils.isEmpty(manager.mRecorderId)) {
                    LogUtil.d("VideoConf", "RTCGroupCallManager", "RecorderId is null");
                    manager.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            manager.callback.onError(new RTCGroupCallException(RTCGroupStatsCode.RECORD_ID_NULL, "RecorderId = null"));
                        }
                    });
                } else {
                    //停止录制
                    final o recordOptions = new o();
                    recordOptions.a(manager.mRecorderId);
                    manager.mRoom.b(recordOptions, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "Stop Record success");
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A successful stop reports 0; mRecorderId is kept as it was.
                                    manager.callback.onRecordStop(0);
                                }
                            });
                        }

                        @Override
                        public void onFailure(final RTCException e) {
                            LogUtil.d("VideoConf", "RTCGroupCallManager", "Stop Record failed: " + e.getMessage());
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                }
                            });
                        }
                    });
                }
                break;
            case 110:
                LogUtil.i("VideoConf", "RTCGroupCallManager", "MSG_PAUSE_REMOTE_AUDIO");
                // Does nothing, and reports nothing, while no subscribed mixed stream exists.
                if (manager.lastMixedStream != null) {
                    manager.mRoom.c(manager.lastMixedStream, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.mAudioMute = true;
                                    manager.callback.onPauseRemoteAudio(true);
                                }
                            });
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "pause all remote audio success");
                        }

                        @Override
                        public void onFailure(final RTCException e) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                }
                            });
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "pause all remote audio failed: " + e.getCode() + ": " + e.getMessage());
                        }
                    });
                }
                break;
            case 111:
                LogUtil.i("VideoConf", "RTCGroupCallManager", "MSG_PLAY_REMOTE_AUDIO");
                if (manager.lastMixedStream != null) {
                    // Mirrors code 110 with mRoom.d; success clears mAudioMute.
                    manager.mRoom.d(manager.lastMixedStream, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.mAudioMute = false;
                                    manager.callback.onPauseRemoteAudio(false);
                                }
                            });
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "play all remote audio success");
                        }

                        @Override
                        public void onFailure(final RTCException e) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                }
                            });
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "play all remote video failed: " + e.getCode() + ": " + e.getMessage());
                        }
                    });
                }
                break;
            case 112:
                LogUtil.i("VideoConf", "RTCGroupCallManager", "MSG_PAUSE_LOCAL_AUDIO");
                // The local audio toggles need localStream; the mute flag flips on the UI thread
                // together with onPauseLocalAudio.
                if (manager.localStream != null) {
                    manager.mRoom.d(manager.localStream, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.mAudioMute = true;
                                    LogUtil.d("VideoConf", "RTCGroupCallManager", " set mAudioMute  TRUE" );
                                    manager.callback.onPauseLocalAudio(true);
                                }
                            });
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "pause local audio success");
                        }

                        @Override
                        public void onFailure(final RTCException e) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                }
                            });
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "pause local audio failed: " + e);
                        }
                    });
                }
                break;
            case 113:
                LogUtil.i("VideoConf", "RTCGroupCallManager", "MSG_PLAY_LOCAL_AUDIO");
                if (manager.localStream != null) {
                    // Mirrors code 112 with mRoom.e; success clears mAudioMute.
                    manager.mRoom.e(manager.localStream, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(final Void result) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.mAudioMute = false;
                                    manager.callback.onPauseLocalAudio(false);
                                }
                            });
                            LogUtil.i("VideoConf", "RTCGroupCallManager", "play local audio success");
                        }

                        @Override
                        public void onFailure(final RTCException e) {
                            manager.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    manager.callback.onError(new RTCGroupCallException(e.getCode(), e.getMessage()));
                                }
                            });
                            LogUtil.e("VideoConf", "RTCGroupCallManager", "play local audio failed: " + e);
                        }
                    });
                }
                break;
            case 98:
                // Results are discarded; nothing is reported on success or on failure.
                manager.mRoom.b(new ActionCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailure(RTCException e) {
                    }
                });
                break;
            case 114:
                // msg.obj must be a String stream id; as with code 115, the outcome is not
                // reported.
                if (manager.mRoom != null) {
                    String streamId = (String) msg.obj;
                    manager.mRoom.c(streamId, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }

                        @Override
                        public void onFailure(RTCException e) {

                        }
                    });
                }

                break;
            case 115: {
                if (manager.mRoom != null) {
                    String streamIdd = (String) msg.obj;
                    manager.mRoom.d(streamIdd, new ActionCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                        }

                        @Override
                        public void onFailure(RTCException e) {

                        }
                    });
                }
            }
            break;
            default:
                break;
        }
        // Reached after every case except the early returns in codes 100 and 99.
        super.handleMessage(msg);
    }


}
