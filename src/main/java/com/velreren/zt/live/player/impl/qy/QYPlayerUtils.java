/*
 * Converts between the player SDK's model objects and this module's own player models, and stores
 * a full-screen flag in preferences. Most methods take one SDK object and build a fresh app-side
 * object by copying fields one by one; getQYAudioTrack goes the other way, building an SDK audio
 * track from an app AudioTrack. getQYLiveStatus turns a status code and raw JSON message into a
 * LiveStatus, and getLiveState then reads the live state from that parsed body. The only shared
 * state is the preference key that isFullScreen and setFullScreen both use.
 */
package com.velreren.zt.live.player.impl.qy;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.core.data.model.QYLiveCommonUserData;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.QYAudioTrack;
import com.iqiyi.video.qyplayersdk.player.state.QYPlayerState;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.BuyItem;
import com.velreren.zt.live.player.model.LiveBuyInfo;
import com.velreren.zt.live.player.model.LiveCommonUserData;
import com.velreren.zt.live.player.model.LiveStateInfo;
import com.velreren.zt.live.player.model.LiveStatus;
import com.velreren.zt.live.player.model.PlayerState;
import com.velreren.zt.live.player.model.QYVideoInfo;
import com.velreren.zt.live.player.model.QYVideoInfoBuilder;
import com.velreren.zt.live.player.model.VideoInfo;
import com.velreren.zt.live.player.util.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyData;
import org.velreren.android.corejar.model.BuyInfo;

class QYPlayerUtils {
    /**
     * Returns an empty VideoInfo when playerInfo is null. Album, video and EPG live data are each
     * copied only when present, so a missing part leaves that object's defaults.
     */
    static VideoInfo getVideoInfo(PlayerInfo playerInfo) {
        VideoInfo videoInfo = new VideoInfo();
        if (playerInfo != null) {
            if (playerInfo.getAlbumInfo() != null) {
                videoInfo.setAlbumId(playerInfo.getAlbumInfo().getId());
                // An album ctype equal to 3 marks the video as live; any other value gives false.
                videoInfo.setLive(playerInfo.getAlbumInfo().getCtype() == 3);
            }
            if (playerInfo.getVideoInfo() != null) {
                videoInfo.setTvId(playerInfo.getVideoInfo().getId());
                videoInfo.setTitle(playerInfo.getVideoInfo().getTitle());
            }
            if (playerInfo.getEPGLiveData() != null) {
                videoInfo.setCanReplay(playerInfo.getEPGLiveData().isCanReplay());
            }
        }
        return videoInfo;
    }

    /**
     * Writes the panoramic type into a JSON object, then reads it back into the builder.
     * video_type becomes 2 when the panoramic type is above 1, otherwise 0. For example, type 3
     * gives video_type 2 and t_pano 3, while type 1 gives video_type 0 and t_pano 1. A
     * JSONException on reparse is ignored, so the builder keeps its defaults.
     */
    static QYVideoInfo getQYVideoInfo(PlayerVideoInfo videoInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_type", videoInfo.getPanoramicType() > 1 ? 2 : 0);
            jsonObject.put("t_pano", videoInfo.getPanoramicType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String video_info = jsonObject.toString();
        QYVideoInfoBuilder playerInfo = QYVideoInfo.builder();
        if (!TextUtils.isEmpty(video_info)) {
            try {
                JSONObject jsonObject1 = new JSONObject(video_info);
                if (jsonObject1.has("video_type")) {
                    playerInfo.setVideoType(jsonObject1.getInt("video_type"));
                }
                if (jsonObject1.has("t_pano")) {
                    playerInfo.setPanoramicType(jsonObject1.getInt("t_pano"));
                }
            } catch (JSONException e) {
            }
        }
        return playerInfo.build();
    }

    /**
     * Scans every PlayerState for one whose state code equals the SDK state type. It returns null
     * when none matches, so callers must handle null.
     */
    static PlayerState getPlayerState(QYPlayerState iqyPlayerState) {
        for (PlayerState state : PlayerState.values()) {
            if (state.getState() == iqyPlayerState.getStateType()) {
                return state;
            }
        }
        return null;
    }

    static QYAudioTrack getQYAudioTrack(AudioTrack audioTrack) {
        return new QYAudioTrack(audioTrack.getLanguage(), audioTrack.getType(), audioTrack.getChannelType(), audioTrack.getExtendInfo());
    }

    /**
     * Always creates a LiveStatus holding the code and raw body. A null msgBody returns it with no
     * parsed body. Otherwise msgType is read from the top level, and charge, vrsResult, type,
     * summary and the optional eposideInfo times are read from the nested msgBody object. The opt
     * getters give false, empty strings or 0 for missing keys.
     */
    static LiveStatus getQYLiveStatus(int code, String msgBody) {
        LiveStatus result = null;

        try {
            result = new LiveStatus(code, msgBody);
            if (null != msgBody) {
                JSONObject jsObject = new JSONObject(msgBody);
                LiveStatus.MSGBody bodyObj = new LiveStatus.MSGBody();
                bodyObj.setMsgType(jsObject.optString("msgType"));


                JSONObject o = jsObject.optJSONObject("msgBody");
                if (o != null) {
                    LiveStatus.DataModel dm = new LiveStatus.DataModel();
                    dm.setCharge(o.optBoolean("is_charge"));
                    dm.setVrsResult(o.optString("vrsResult"));
                    dm.setType(o.optString("type"));
                    dm.setSummary(o.optString("summary"));

                    JSONObject oa = o.optJSONObject("eposideInfo");
                    if (oa != null) {
                        LiveStatus.EposideInfo ev = new LiveStatus.EposideInfo();
                        ev.setStartTime(oa.optLong("startTime"));
                        ev.setEndTime(oa.optLong("endTime"));
                        ev.setServerTime(oa.optLong("serverTime"));
                        ev.setCanReplay(oa.optBoolean("canReplay"));
                        ev.setStartFillerTime(oa.optLong("startFillerTime"));
                        dm.setEposideInfo(ev);
                    }
                    bodyObj.setDataModel(dm);
                }
                // parse is called only after msgType and the data model have been set on the body.
                bodyObj.parse();
                result.setMsgBody(bodyObj);
            }

        } catch (JSONException e) {
            // If msgBody is not a valid JSON object, the partly built status is dropped and null
            // is returned.
            return null;
        }

        return result;
    }

    /**
     * Always returns a LiveStateInfo. The live state is left at its default when liveStatus is
     * null or has no parsed body, as happens after a null message or a parse failure in
     * getQYLiveStatus.
     */
    static com.velreren.zt.live.player.model.LiveStateInfo getLiveState(LiveStatus liveStatus) {
        LiveStateInfo result = new LiveStateInfo();
        if (null != liveStatus) {
            if (liveStatus.getMsgBody() != null) {
                result.setLiveState(liveStatus.getMsgBody().getLiveState());
            }
        }
        return result;
    }

    /**
     * lycud must be non-null; its four fields are copied unchanged.
     */
    static LiveCommonUserData getLiveCommonUserData(QYLiveCommonUserData lycud) {
        LiveCommonUserData ld = new LiveCommonUserData();
        ld.setType(lycud.getType());
        ld.setMessage(lycud.getMessage());
        ld.setTimestamp(lycud.getTimestamp());
        ld.setData(lycud.getData());
        return ld;
    }

    static LiveBuyInfo getLiveBuyInfo(BuyInfo biobj) {
        LiveBuyInfo result = new LiveBuyInfo();
        result.setPreSaleFlag(biobj.preSaleFlag);
        result.setVipContentType(biobj.vipContentType);

        ArrayList<BuyItem> list = new ArrayList<>();

        // A null SDK buy list yields an empty item list rather than null. Each BuyData becomes one
        // BuyItem with its pid, price and type.
        if (null != biobj.mBuyDataList) {
            for (BuyData bdobj : biobj.mBuyDataList) {
                BuyItem bo = new BuyItem();
                bo.setPid(bdobj.pid);
                bo.setPrice(bdobj.price);
                bo.setType(bdobj.type);
                list.add(bo);
            }
        }


        result.setBuyItems(list);
        return result;
    }

    static boolean isFullScreen(Context context) {
        // Reads the same key that setFullScreen writes, defaulting to false before any write, so
        // the two key strings must stay identical.
        return PreferenceUtils.getBoolean(context, "key_is_full_screen", false);
    }

    static void setFullScreen(Context context, boolean isFullScreen) {
        PreferenceUtils.putBoolean(context, "key_is_full_screen", isFullScreen);
    }
}
