package com.iqiyi.iig.shai.detect;

import android.graphics.Point;

import com.iqiyi.iig.shai.detect.bean.Face106Bean;
import com.iqiyi.iig.shai.detect.bean.HumanDetectResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the detector's result JSON into a HumanDetectResult: each entry of "faces" with its
 * "pos" landmark points ([x, y] pairs), "score" and "id".
 */
public final class ParseDetectResult {

    private ParseDetectResult() {
    }

    /** Null when the JSON can't be read; an empty result when it holds no faces. */
    public static HumanDetectResult getHuamDetectResult(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        HumanDetectResult result = new HumanDetectResult();
        try {
            JSONArray faces = new JSONObject(json).optJSONArray("faces");
            if (faces == null) {
                return result;
            }
            result.faces = new ArrayList<>();
            for (int i = 0; i < faces.length(); i++) {
                JSONObject face = faces.getJSONObject(i);
                Face106Bean bean = new Face106Bean();
                bean.score = (float) face.optDouble("score", 0);
                bean.faceId = face.optInt("id", i);
                JSONArray pos = face.optJSONArray("pos");
                if (pos != null) {
                    for (int j = 0; j < pos.length() && j < bean.landmark.length; j++) {
                        JSONArray point = pos.getJSONArray(j);
                        bean.landmark[j] = new Point(point.getInt(0), point.getInt(1));
                        bean.visibility[j] = true;
                    }
                }
                result.faces.add(bean);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
