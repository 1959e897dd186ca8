/*
 * Carries trial-viewing settings: a type, start and end times and a tip JSON string. At
 * construction it reads tip_type and content_type from the JSON's "data" object into fields that
 * getTipType and getTipContentType return.
 */
package org.teldetix.video.mode;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试看参数
 */
public final class TrialWatchingData implements Serializable {

    private static final long serialVersionUID = -4888810660834594641L;

    /**
     * 试看对应的tip信息
     */
    public String trysee_json;

    /**
     * 试看类型
     */
    public int trysee_type;

    /**
     * 试看开始时间
     */
    public int trysee_startime;

    /**
     * 试看结束时间
     */
    public int trysee_endtime;

    /**
     * 提示类型
     */
    private int tip_type;

    private int vip_content_type;

    /**
     * Values for trysee_type; the constructor stores any int without checking it against these.
     */
    public static final int TYPE_TRY_SEE_FEW_MINUTES     = 0X1;
    public static final int TYPE_TRY_SEE_ALL_VIDEO       = 0X2;
    public static final int TYPE_TRY_SEE_DOBLY           = 0X3;
    public static final int TYPE_TRY_SEE_LIVE            = 0X4;

    public TrialWatchingData(int tryseeType, int tryseeStartTime, int tryseeEndTime, String json){
        this.trysee_type = tryseeType;
        this.trysee_startime = tryseeStartTime;
        this.trysee_endtime = tryseeEndTime;
        this.trysee_json = json;
        parseTipInfo(json);
    }


    public int getTipType(){
        return tip_type;
    }

    public int getTipContentType(){
        return vip_content_type;
    }

    /**
     * Null or empty text leaves both tip fields at 0, as does optInt for an absent key. Malformed
     * JSON or a missing "data" object makes the parsing throw JSONException, which is caught and
     * printed.
     */
    private void parseTipInfo(String json){
        if (TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.getJSONObject("data");
            if (data != null){
                tip_type = data.optInt("tip_type");
                vip_content_type = data.optInt("content_type");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
