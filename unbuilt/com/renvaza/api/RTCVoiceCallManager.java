package com.renvaza.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.NetTypeUtils;
import com.renvaza.net.HttpClientUtil;
import com.intel.webrtc.a.m;
import com.intel.webrtc.a.s;
import com.intel.webrtc.base.a_2;
import com.intel.webrtc.base.aa;
import com.intel.webrtc.base.u;

/**
 * 视频会话管理类
 */

class RTCVoiceCallManager {

	
	/**
	 * Runs every room operation on the looper it is given, so calls into mRoom happen one message
	 * at a time; results that touch the listener are posted back with runOnUiThread.
	 */
	class RoomHandler extends Handler {
		RoomHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(final Message msg) {
			LogUtil.d("VideoConf", "RTCVoiceCallManager", "RoomHandler msg == " + msg.what);
			switch (msg.what) {
			// join the room
			case 100:
				// A token already held, from an earlier join or a prefetch by message 97, is
				// reused; a new one is fetched only when it is empty.
				if (TextUtils.isEmpty(mEncodeToken)) {
					LogUtil.d("VideoConf", "RTCVoiceCallManager", "token is empty");
					mEncodeToken = HttpClientUtil.getToken(mRoomId, mMyId, mDeviceId);
					LogUtil.d("VideoConf", "RTCVoiceCallManager", "get token = " + (TextUtils.isEmpty(mEncodeToken) ? "" : "***"));
					if (TextUtils.isEmpty(mEncodeToken)) {
						// When no token can be had and retryJoinRoom returns false, the listener
						// gets error 202 and a 202 ping-back is sent; either way the join stops
						// here.
						if (!retryJoinRoom()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (baseListener != null) {
										baseListener.onError(202);
									}
								}
							});
							groupPingBack.sendError(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, mMyId, NetTypeUtils.getNetDetail(context), "202");
						}
						return;
					}
				} else {
					LogUtil.d("VideoConf", "RTCVoiceCallManager", "original token = ***");
				}
				// The local stream must exist before connecting, because onSuccess starts it and
				// schedules its publish.
				if (localStream == null) {
					initLocalStream();
				}
				mRoom.a(mEncodeToken, new a_2<Void>() {
					@Override
					public void onSuccess(Void result) {
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "onRoomConnect = success; mRetryCount = " + mRetryCount + ", mRetryTime = " + mRetryTime + ", isOnReconnect = " + isOnReconnect);
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "enableAudioRecordActiveNotify: " + enableAudioRecordActiveNotify + ", audioRecordActiveDetectMode: " + audioRecordActiveDetectMode);
						DataStore.flush();
						mHasStartSelAudio = true;
						if (localStream != null) {
							localStream.D();
							// Dropping any pending 99 first keeps one publish per connect, sent
							// after SEND_AUDIO_DELAY_TIMER.
							removeMessages(99);
							sendEmptyMessageDelayed(99, Constants.SEND_AUDIO_DELAY_TIMER);
						}
						groupPingBack.markJoined();
						if (mRoom != null) {
							// Streams already in the room when we joined are subscribed here, each
							// through message 101; items that are not aa are skipped.
							for (Object remoteStream : mRoom.c) {
								if (remoteStream instanceof aa) {
									subscribe((aa) remoteStream);
								}
							}
						}
						mConnectStatus = ConnectStatus.CONNECTED;
						// A successful connect clears the retry count, so a later failure starts
						// retrying from zero.
						mRetryCount = 0;
						mIsUserDisconnect = false;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (mHasStartSelAudio) {
									mHasStartSelAudio = false;
								}
								if (baseListener != null) {
									baseListener.onRoomConnected("");
								}
								if (mRetryTime > 0) {
									mRetryTime = 0;
								}
								LogUtil.d("VideoConf", "RTCVoiceCallManager", "isOnReconnect = " + isOnReconnect);
								if (isOnReconnect) {
									isOnReconnect = false;
								}
							}
						});
						groupPingBack.sendSubscribed(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, System.currentTimeMillis(), mMyId, NetTypeUtils.getNetDetail(context));
						groupPingBack.markStart();
					}
					
					@Override
					public void onFailure(u err) {
						// Same rule as a missing token: error 202 is reported only once
						// retryJoinRoom returns false.
						LogUtil.w("VideoConf", "RTCVoiceCallManager", "room connect failed:" + err.getMessage());
						if (!retryJoinRoom()) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (baseListener != null) {
										baseListener.onError(202);
									}
								}
							});
							groupPingBack.sendError(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, mMyId, NetTypeUtils.getNetDetail(context), "202");
						}
						err.printStackTrace();
					}
				});
				break;
			// leave the room
			case 98:
				mRoom.b(new a_2<Void>() {
					@Override
					public void onSuccess(Void result) {
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "leave room success.");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mConnectStatus = ConnectStatus.DISCONNECTED;
								mHasStartSelAudio = false;
							}
						});
					}
					
					@Override
					public void onFailure(u e) {
						e.printStackTrace();
						LogUtil.w("VideoConf", "RTCVoiceCallManager", "leave room failed:" + e.getMessage());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (localStream != null) {
									localStream.d();
									localStream = null;
								}
								if (baseListener != null) {
									LogUtil.d("VideoConf", "RTCVoiceCallManager", "listener.onRoomDisconnected cameraStatus=");
									baseListener.onRoomDisconnected(mIsUserDisconnect, false);
								}
							}
						});
					}
				});
				break;
			// publish the local audio stream
			case 99 :
				// The stream may already be gone by the time the delayed 99 message runs, so the
				// publish is skipped.
				if (localStream == null) {
					return;
				}
				m option = new m();
				option.d(64);
				mRoom.a(localStream, option, new a_2<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "onStreamPublished");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checked again on the UI thread, because the stream can be
								// released between the publish finishing and this runnable
								// running.
								if (localStream == null) {
									return;
								}
								if (baseListener != null) {
									baseListener.onStreamAdded(localStream);
								}
								// The stored mute status is applied again after publishing, so a
								// mute set before this point takes effect on the published stream.
								audioProxyMute(mAudioProxyMuteStatus);
								localStream.D();
							}
						});
						groupPingBack.sendPublished(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, mMyId, NetTypeUtils.getNetDetail(context));
					}
					
					@Override
					public void onFailure(u err) {
						LogUtil.w("VideoConf", "RTCVoiceCallManager", "onStreamPublish failed:" + err.getMessage());
						// A failure with no message, or one that starts with "Left conference
						// before", raises no 205 error, so leaving during a publish is not
						// reported as an error.
						if((err.getMessage() != null) && (!err.getMessage().startsWith("Left conference before"))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (baseListener != null) {
										baseListener.onError(205);
									}
								}
							});
							groupPingBack.sendError(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, mMyId, NetTypeUtils.getNetDetail(context), "205");
						}
						err.printStackTrace();
					}
				});
				break;
			// subscribe a remote stream
			case 101:
				s subscribeOptions = new s();
				subscribeOptions.a(true);
				subscribeOptions.b(false);
				// msg.obj must be an aa stream; any other object makes this cast throw.
				final aa obj = (aa) msg.obj;
				groupPingBack.markStart();
				LogUtil.d("VideoConf", "RTCVoiceCallManager", "Subscribe Stream streamId=" + obj.f());
				mRoom.a(obj, subscribeOptions, new a_2<aa>() {
					@Override
					public void onSuccess(aa stream) {
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "onStreamSubscribed streamId=" + stream.f());
						lastForwardStream = stream;
						groupPingBack.sendSubscribed(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, System.currentTimeMillis(), mMyId, NetTypeUtils.getNetDetail(context));
					}
					
					@Override
					public void onFailure(u err) {
						LogUtil.w("VideoConf", "RTCVoiceCallManager", "onStreamSubscribe failed streamId=" + obj.f() + ", err=" + err.getMessage());
						// Errors for leaving early or for a subscription already in progress are
						// not reported; any other failure that has a message reports 204.
						if((err.getMessage() != null) && (!err.getMessage().startsWith("Left conference before")) && (!err.getMessage().startsWith("Stream is in subscribing"))) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									LogUtil.e("VideoConf", "RTCVoiceCallManager", "Error : " + RTCError.parseErrorCode(204));
									if(baseListener != null) {
										baseListener.onError(204);
									}
								}
							});
							groupPingBack.sendError(NetTypeUtils.GetNetType(context), callStartedTimeMs, callConnectingTimeMs, mMyId, NetTypeUtils.getNetDetail(context), "204");
						}
						err.printStackTrace();
					}
				});
				break;
			// unsubscribe a remote stream
			case 102:
				final aa conferenceStream = (aa) msg.obj;
				LogUtil.d("VideoConf", "RTCVoiceCallManager", "UnSubscribe Stream streamId=" + conferenceStream.f());
				mRoom.b(conferenceStream, new a_2<Void>() {
					@Override
					public void onSuccess(Void aVoid) {
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "onStreamUnSubscribed streamId=" + conferenceStream.f());
					}
					
					@Override
					public void onFailure(u err) {
						LogUtil.d("VideoConf", "RTCVoiceCallManager", "onStreamUnSubscribed failed streamId=" + conferenceStream.f() + ", err=" + err.getMessage());
						err.printStackTrace();
					}
				});
				break;
			// unpublish the local stream
			case 103:
				if (localStream != null) {
					// The local stream is released only after a successful unpublish; if it fails,
					// the stream is kept.
					mRoom.a(localStream, new a_2<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							LogUtil.d("VideoConf", "RTCVoiceCallManager", "onStreamUnPublished");
							localStream.d();
							localStream = null;
						}
						
						@Override
						public void onFailure(u err) {
							LogUtil.w("VideoConf", "RTCVoiceCallManager", "onStreamUnPublished failed:" + err.getMessage());
							runOnUiThread(new Runnable() {
								@Override
								public void run() {}
							});
						}
					});
				}
				break;
			// pause the local audio
			case 112 :
				LogUtil.d("VideoConf", "RTCVoiceCallManager", "MSG_PAUSE_LOCAL_AUDIO");
				if (localStream != null) {
					mRoom.d(localStream, new a_2<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							LogUtil.d("VideoConf", "RTCVoiceCallManager", "pause local audio success.");
						}

						@Override
						public void onFailure(u err) {
							LogUtil.e("VideoConf", "RTCVoiceCallManager", "pause local audio failed:" + err.getMessage());
						}
					});
				}
				break;
			// play the local audio
			case 113 :
				LogUtil.d("VideoConf", "RTCVoiceCallManager", "MSG_PLAY_LOCAL_AUDIO");
				if (localStream != null) {
					mRoom.e(localStream, new a_2<Void>() {
						@Override
						public void onSuccess(Void aVoid) {
							LogUtil.d("VideoConf", "RTCVoiceCallManager", "play local audio success.");
						}

						@Override
						public void onFailure(u err) {
							LogUtil.e("VideoConf", "RTCVoiceCallManager", "play local audio failed:" + err.getMessage());
						}
					});
				}
				break;
			// fetch the join token
			case 97:
				// Prefetches the token so a later join (100) can use it without its own request;
				// an empty result makes 100 fetch again.
				mEncodeToken = HttpClientUtil.getToken(mRoomId, mMyId, mDeviceId);
				LogUtil.d("VideoConf", "RTCVoiceCallManager", "get token = " + (TextUtils.isEmpty(mEncodeToken) ? "" : "***"));
				break;
			
			default:
				break;
			}
			// Runs for every message, including ones with no matching case.
			super.handleMessage(msg);
		}
	}
}
