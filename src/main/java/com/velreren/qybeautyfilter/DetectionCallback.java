/*
 * Converts a face-detection result JSON into landmark coordinates. It publishes them, along with
 * the face count and the raw JSON, into fields of the shared FilterManager that its processFrame
 * reads. Points are normalized against frameWidth and frameHeight, which processFrame sets before
 * it runs detection.
 */
package com.velreren.qybeautyfilter;

import static com.velreren.qybeautyfilter.FilterManager.LOG_FATAL;
import static com.velreren.qybeautyfilter.FilterManager.LOG_INFO;
import static com.velreren.qybeautyfilter.FilterManager.LOG_VERBOSE;
import static com.velreren.qybeautyfilter.FilterManager.TAG;

import android.util.Log;

import com.iqiyi.iig.shai.detect.IDetectionCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

final class DetectionCallback implements IDetectionCallBack {
    /**
     * Every write targets this manager; its frame size, log level and face fields are read and
     * replaced directly.
     */
    final FilterManager filterManager;

    DetectionCallback(FilterManager manager) {
        filterManager = manager;
    }

    /**
     * Returns true for empty input or a fully parsed result, and false when parsing or the range
     * check throws; on false, faceBuffer, faceCount and detectJson keep their previous values.
     */
    @Override
    public final boolean OnDetect(String json) {
        if (filterManager.logLevel <= LOG_VERBOSE) {
            Log.v(TAG + " ", "OnDetect json:" + json);
        }
        if (json == null || json.length() <= 0) {
            return true;
        }

        try {
            int width = filterManager.frameWidth;
            int height = filterManager.frameHeight;
            JSONArray faces = new JSONObject(json).getJSONArray("faces");

            if (faces.length() > 0) {

                // Each face takes 212 floats, holding 106 points of x and y at index (i*106+j)*2.
                float[] buffer = new float[(faces.length()) * 212];
                // facePoints only grows: it starts sized for one face and is replaced when more
                // faces arrive.
                if (filterManager.facePoints.length < (faces.length() * 212)) {
                    filterManager.facePoints = new float[faces.length() * 212];
                    if (filterManager.logLevel <= LOG_INFO) {
                        CLogJNI.Log(1, TAG + " enlarge faces array to:" + faces.length());
                    }
                }

                for (int i = 0; i < faces.length(); ++i) {
                    JSONObject face = faces.getJSONObject(i);
                    JSONArray pos = face.getJSONArray("pos");

                    for (int j = 0; j < pos.length(); ++j) {
                        JSONArray point = pos.getJSONArray(j);
                        // One coordinate outside -1000..10000 rejects the whole result, although
                        // points parsed before it may already be written into facePoints.
                        if (point.getInt(0) < -1000 || point.getInt(1) < -1000||point.getInt(0) > 10000 || point.getInt(1)>10000) {
                            String wrongMsg = "Invalid detect json: " + json;
                            if (filterManager.logLevel <= LOG_FATAL) {
                                CLogJNI.Log(6, TAG + " " + wrongMsg);
                            }
                            throw new RuntimeException(wrongMsg);
                        }
                        // Converts pixels to GL clip space with y flipped: with width 720 and
                        // height 1280, point (180, 320) becomes (-0.5, 0.5).
                        buffer[(i * 106 + j) * 2] = (float) point.getInt(0) / width * 2.0f - 1.0f;
                        buffer[(i * 106 + j) * 2 + 1] = -((float) point.getInt(1) / height * 2.0f - 1.0f);
                        // facePoints keeps pixel values with y measured from the bottom: height
                        // 1280 and y 320 give 960.
                        filterManager.facePoints[(i * 106 + j) * 2] = point.getInt(0);
                        filterManager.facePoints[(i * 106 + j) * 2 + 1] = height - point.getInt(1);
                    }
                }
                // These are published only after every face has parsed, so processFrame never sees
                // a half-filled faceBuffer; faceResult shares the facePoints array.
                filterManager.faceBuffer = buffer;
                filterManager.faceResult = filterManager.facePoints;
                filterManager.faceCount = faces.length();
                filterManager.detectJson = json;
                filterManager.lastFaceCount = faces.length();
            } else {
                // faceBuffer is left as it was, but a faceCount of 0 makes processFrame skip
                // landmark drawing.
                filterManager.faceCount = 0;
                filterManager.detectJson = json;
                filterManager.lastFaceCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
