/*
 * Holds one recognized person from a server reply and parses the whole reply into a list of them.
 * getArResponse returns null when the code is not A00000, when data or people is missing or empty,
 * or when any step throws; otherwise it returns one entry per element of people. An entry without
 * a result object keeps only filename and gets CODE_ERROR.
 */
package com.iqiyi.iig.shai.scan.bean;

import com.iqiyi.iig.shai.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ARResponse {

    public String id = "";
    public String name = "";
    public int type = TYPE_PEOPLE;
    public String image = "";
    public String birthday = "";
    public String occupation = "";
    public String circleId = "";
    public String relatedVideos = "";
    public float confidence = 0f;

    /**
     * Stays CODE_ERROR unless the reply supplies a code.
     */
    public int recognizeCode = CODE_ERROR;
    public String result;
    public String filename;

    /**
     * The parser copies whatever integer the server sends, so recognizeCode may hold values
     * outside these constants.
     */
    public static int CODE_ERROR = -1;
    public static int CODE_SUCCESS = 0;
    public static int CODE_EMPTY = 11;
    public static int CODE_PEOPLE = 12;
    public static int CODE_LOW = 13;
    public static int TYPE_STAR = 1;
    public static int TYPE_PEOPLE = 2;

    public static List<ARResponse> getArResponse(String result) {
        List<ARResponse> arResponses = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(result);
            String code = object.optString("code", "");
            if (!"A00000".equalsIgnoreCase(code)) {
                LogUtil.LogE("QYAR", "response code == " + code + " result = " + result);
                return null;
            }
            JSONObject data = object.optJSONObject("data");
            if (data == null) {
                return null;
            }
            JSONArray people = data.optJSONArray("people");
            if (people == null || people.length() == 0) {
                return null;
            }

            for (int i = 0; i < people.length(); i++) {
                JSONObject tempObject = people.getJSONObject(i);
                ARResponse response = new ARResponse();
                // A missing recognizeCode defaults to CODE_ERROR.
                response.recognizeCode = tempObject.optInt("recognizeCode", CODE_ERROR);
                response.filename = tempObject.optString("fileName", "");
                JSONObject re1 = tempObject.optJSONObject("result");
                // A missing result forces CODE_ERROR even if a code was sent; the other fields
                // keep their empty defaults and result stays null.
                if (re1 == null) {
                    response.recognizeCode = CODE_ERROR;
                } else {
                    response.result = re1.toString();
                    response.id = re1.optString("id", "");
                    response.name = re1.optString("name", "");
                    response.type = re1.optInt("type", TYPE_PEOPLE);
                    response.image = re1.optString("image", "");
                    response.birthday = re1.optString("birthday", "");
                    response.circleId = re1.optString("circleId", "");
                    response.occupation = re1.optString("occupation", "");
                    response.relatedVideos = re1.optString("relatedVideos", "");
                    // optString turns a numeric JSON value into text, e.g. 0.87 becomes "0.87" and
                    // then 0.87f; non-numeric text throws, and the whole list becomes null.
                    response.confidence = Float.valueOf(re1.optString("confidence", "0"));
                }
                arResponses.add(response);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // One bad entry discards all entries parsed so far.
            arResponses = null;
        }
        return arResponses;
    }
}
