package com.iqiyi.iig.shai.sticker.bean;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One sticker of a face-sticker config: a JSON object whose keys are the sticker keys, each with
 * its zPosition (drawing order), rotateCenter, scale.scaleX.pointA and position.positionX, each a
 * list of points ({index of a face landmark, x, y}).
 */
public class StickerJsonBean {
    public String key;
    public float zPosition;
    public List<PointEntity> rotateCenter;
    public ScaleEntity scale;
    public PositionEntity position;

    public static class PointEntity {
        public int index;
        public float x;
        public float y;
    }

    public static class AxisEntity {
        public List<PointEntity> pointA;
    }

    public static class ScaleEntity {
        public AxisEntity scaleX;
    }

    public static class PositionEntity {
        public List<PointEntity> positionX;
    }

    /** The sticker keys of a config, in its order; none for a config that is no JSON object. */
    public static String[] getKeysFromJson(String content) {
        List<String> keys = new ArrayList<>();
        try {
            Iterator<String> it = new JSONObject(content).keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        } catch (JSONException e) {
            return new String[0];
        }
        return keys.toArray(new String[0]);
    }

    /** The sticker under key; an empty one (no rotateCenter) when the config has none. */
    public static StickerJsonBean getBeanFromJson(String content, String key) {
        try {
            JSONObject sticker = new JSONObject(content).optJSONObject(key);
            if (sticker != null) {
                StickerJsonBean bean = new Gson().fromJson(sticker.toString(), StickerJsonBean.class);
                if (bean != null) {
                    return bean;
                }
            }
        } catch (JSONException | RuntimeException e) {
            // an unreadable sticker is left out like a missing one
        }
        return new StickerJsonBean();
    }
}
