/*
 * Keeps a map of the currently tracked faces and drives their recognition by a remote service.
 * Each call to updateTrackFace syncs the map with one frame's faces and then tries handleStarPost.
 * When no request is pending and at least 400 ms have passed since the last response, that method
 * clips the faces still needing recognition out of the frame and sends them as JPEG files through
 * UploadHelper on a new thread. Answers come back through onSucess or onError, which clear the
 * pending flag and move faces between NOT_SURE, IS_PROCESSING, YES and NO. A per-face retry count
 * caps repeated attempts.
 */
package com.iqiyi.iig.shai.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.iqiyi.iig.shai.detect.DetectionModule;
import com.iqiyi.iig.shai.scan.bean.ARResponse;
import com.iqiyi.iig.shai.scan.bean.ClipImageParam;
import com.iqiyi.iig.shai.scan.bean.RequestBean;
import com.iqiyi.iig.shai.scan.bean.RequestPara;
import com.iqiyi.iig.shai.scan.bean.ResponseBean;
import com.iqiyi.iig.shai.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 跟踪人脸并上传人脸图片进行识别，请求期间不再发送其他请求
 */
public class FaceTrackHelper implements IScanCallBack {


    ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    /**
     * Keyed by faceId turned into a string; the same string is sent as each uploaded file name and
     * is matched against the filename in the response.
     */
    Map<String, ResponseBean.FaceScanBean> mTrackFace = new HashMap<>();  //key=item.faceId
    /**
     * True while a request is being built or awaited. It blocks further posts until a response, an
     * error or the 50 s timeout clears it.
     */
    private boolean isProcess = false;

    /**
     * Time of the last response or error, used to space requests at least 400 ms apart.
     */
    long lastUploadTime = System.currentTimeMillis();
    /**
     * Set at construction, when a request starts and when the timeout fires; handleStarPost treats
     * 50 000 ms since this point as a stalled request.
     */
    long lastTime = System.currentTimeMillis();
    private UploadHelper mUploadHelper;
    /**
     * The fifth counted failure raises retryNum to 5, which exceeds 4, so the face becomes NO.
     */
    private static int MAX_RETRY = 4;

    public FaceTrackHelper(Context context, UploadHelper uploadHelper) {

        mUploadHelper = uploadHelper;
    }

    private void handleStarPost(final byte[] data, String json) {

        // This check runs before the isProcess check, so a request still pending after 50 s is
        // abandoned through onError, and its faces return to NOT_SURE with no retry counted. It
        // also fires when nothing is pending, because lastTime moves only when a request starts.
        // In both cases this frame is not posted.
        if (System.currentTimeMillis() - lastTime > 50000) {

            lastTime = System.currentTimeMillis();
            isProcess = false;
            onError();
            return;
        }
        if (isProcess) return;
        if (System.currentTimeMillis() - lastUploadTime < 400) {
            LogUtil.LogE("QYAR", "interl is less 400,det=" + (System.currentTimeMillis() - lastUploadTime));

            return;
        }

        isProcess = true;
        lastTime = System.currentTimeMillis();

        final List<ResponseBean.FaceScanBean> result = new ArrayList<>();


        final ClipImageParam clipImageParam = new ClipImageParam();

        // Missing keys fall back to -1, or to 0 for displayOrientation and the sensor values. A
        // non-numeric sensor string throws, which ends the post with isProcess cleared.
        try {
            JSONObject object = new JSONObject(json);
            clipImageParam.detectionParam.orientation = object.optInt("orientation", -1);
            clipImageParam.detectionParam.front = object.optInt("front", -1);
            clipImageParam.detectionParam.formatType = object.optInt("formatType", -1);
            clipImageParam.detectionParam.cameraOrientation = object.optInt("camera_orientation", -1);
            clipImageParam.detectionParam.sensorX = Float.valueOf(object.optString("sensorX", "0"));
            clipImageParam.detectionParam.sensorY = Float.valueOf(object.optString("sensorY", "0"));
            clipImageParam.detectionParam.sensorZ = Float.valueOf(object.optString("sensorZ", "0"));
            clipImageParam.detectionParam.displayOrientation = object.optInt("displayOrientation", 0);
            clipImageParam.detectionParam.width = object.optInt("w", -1);
            clipImageParam.detectionParam.height = object.optInt("h", -1);


            // Faces marked NO are sent only alongside at least one NOT_SURE face. Each selected
            // face is marked IS_PROCESSING so it is not picked again while the request runs.
            for (String key : mTrackFace.keySet()) {
                if (mTrackFace.get(key).isStar == ResponseBean.SCAN_STATU.NOT_SURE) {
                    mTrackFace.get(key).isStar = ResponseBean.SCAN_STATU.IS_PROCESSING;
                    result.add(mTrackFace.get(key));
                }

            }
            if (result.size() == 0) {
                //没有可识别的人脸，直接返回。
                isProcess = false;
                return;
            } else {
                for (String key : mTrackFace.keySet()) {
                    if (mTrackFace.get(key).isStar == ResponseBean.SCAN_STATU.NO) {
                        mTrackFace.get(key).isStar = ResponseBean.SCAN_STATU.IS_PROCESSING;
                        result.add(mTrackFace.get(key));
                    }
                }
            }
        } catch (Exception e) {
            isProcess = false;
            return;
        }


        // Clipping, encoding and upload run on a fresh thread, so the frame array is read after
        // handleStarPost returns; its contents at that later time are what gets clipped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestPara requestPara = new RequestPara();

                requestPara.flag = result.get(0).faceId + "";
                for (int i = 0; i < result.size(); i++) {
                    ResponseBean.FaceScanBean item = result.get(i);

                    RectF rectF = item.faceRect;

                    // Sides are truncated to int; for example, a rect from 10.7 to 60.2 gives w =
                    // 49. setPixels needs at least w * h pixels from the native clip.
                    int w = (int) (rectF.right - rectF.left);
                    int h = (int) (rectF.bottom - rectF.top);


                    int[] bitmpdata = new int[w * h];
                    clipImageParam.clipRectF = item.faceRect;

                    // The preallocated array is replaced by the native result. A null result ends
                    // the thread without sending any request and clears isProcess, so a later
                    // frame can post.
                    bitmpdata = DetectionModule.nativeGetClipImage(data, clipImageParam);

                    if (bitmpdata == null) {
                        isProcess = false;
                        return;
                    }
                    RequestBean bean = new RequestBean();
                    bean.fileName = item.faceId + "";
                    bean.identify = "images";

                    bitmaptest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    bitmaptest.setPixels(bitmpdata, 0, w, 0, 0, w, h);

                    ByteArrayOutputStream bmpout = new ByteArrayOutputStream();
                    // Encoded at JPEG quality 100. fileName carries the face id that
                    // updateStarItem later matches.
                    bitmaptest.compress(Bitmap.CompressFormat.JPEG, 100, bmpout);
                    bean.fileContent = bmpout.toByteArray();


                    requestPara.fileInfo.add(bean);
                }
                // The outcome is delivered to onSucess or onError on this object.
                mUploadHelper.request(requestPara, FaceTrackHelper.this);
            }
        }).start();

    }

    /**
     * Static, so it holds the last face clip built by any instance; it is overwritten for every
     * face in every request.
     */
    public static Bitmap bitmaptest;

    /**
     * Returns every IS_PROCESSING face to NOT_SURE. With isSendDirect false the attempt counts as
     * a failure: retryNum rises, and a face past MAX_RETRY becomes NO instead. onError passes
     * true, so no retry is counted.
     */
    void clearStatus(boolean isSendDirect) {
        for (String key : mTrackFace.keySet()) {
            if (mTrackFace.get(key).isStar == ResponseBean.SCAN_STATU.IS_PROCESSING) {
                mTrackFace.get(key).isStar = ResponseBean.SCAN_STATU.NOT_SURE;
                if (!isSendDirect) {
                    mTrackFace.get(key).retryNum++;
                    if (mTrackFace.get(key).retryNum > MAX_RETRY) {
                        mTrackFace.get(key).isStar = ResponseBean.SCAN_STATU.NO;
                    }

                }
            }

        }
    }

    //检测到人脸聚焦时候清除识别状态
    public void clearUnsureFaceWhenFocuse() {

        // Every face not already YES, including NO and IS_PROCESSING ones, goes back to NOT_SURE
        // with zero retries, so all of them become eligible to be sent again.
        for (String key : mTrackFace.keySet()) {
            if (mTrackFace.get(key).isStar != ResponseBean.SCAN_STATU.YES) {
                mTrackFace.get(key).isStar = ResponseBean.SCAN_STATU.NOT_SURE;
                mTrackFace.get(key).retryNum = 0;
            }
        }
    }


    /**
     * Collects the tracked faces whose qipuId is non-empty, in HashMap iteration order.
     */
    List<ResponseBean.FaceScanBean> getStarFace() {

        List<ResponseBean.FaceScanBean> stars = new ArrayList<>();

        if (mTrackFace != null) {
            for (String key : mTrackFace.keySet()) {
                ResponseBean.FaceScanBean item = mTrackFace.get(key);
                if (item != null && !TextUtils.isEmpty(item.qipuId)) {
                    stars.add(item);
                }
            }
        }

        return stars;
    }

    @Override
    public void onError() {
        // Clears the pending flag and restarts the 400 ms spacing. The in-flight faces go back to
        // NOT_SURE with no retry counted.
        isProcess = false;
        lastUploadTime = System.currentTimeMillis();
        clearStatus(true);
    }

    @Override
    public void onSucess(String ret, List<String> fileNameList) {
        lastUploadTime = System.currentTimeMillis();
        isProcess = false;

        List<ARResponse> starInfoList = ARResponse.getArResponse(ret);

        // A null or empty list counts one failed attempt for every face in the batch.
        if (starInfoList == null || starInfoList.size() == 0) {
            clearStatus(false);
            return;
        }
        updateQipuId(starInfoList);
    }


    void updateQipuId(List<ARResponse> starInfo) {
        if (starInfo == null || starInfo.size() == 0) return;
        for (int i = 0; i < starInfo.size(); i++) {
            ARResponse starInfoBean = starInfo.get(i);
            updateStarItem(starInfoBean.filename, starInfoBean);
        }
    }

    void updateStarItem(String filename, ARResponse starInfoBean) {

        // An entry whose filename matches no tracked face, for example one that left the frame
        // meanwhile, changes nothing here but still triggers clearStatus.
        if (mTrackFace.containsKey(filename + "")) {
            // 三个状态 ，请求成功，无人脸或分数太低-重试，其他-不再识别
            if (starInfoBean.recognizeCode == ARResponse.CODE_SUCCESS) {
                mTrackFace.get(filename).retryNum = 0;
                mTrackFace.get(filename).birthday = starInfoBean.birthday;
                mTrackFace.get(filename).circleId = starInfoBean.circleId;
                mTrackFace.get(filename).imageUrl = starInfoBean.image;
                // The result is NO only when the id is empty and the type is not TYPE_STAR. An
                // empty id with TYPE_STAR, or any non-empty id, gives YES.
                mTrackFace.get(filename).isStar = TextUtils.isEmpty(starInfoBean.id) && starInfoBean.type != ARResponse.TYPE_STAR ?
                        ResponseBean.SCAN_STATU.NO :
                        ResponseBean.SCAN_STATU.YES;
                mTrackFace.get(filename).name = starInfoBean.name;
                mTrackFace.get(filename).occupation = starInfoBean.occupation;
                mTrackFace.get(filename).relateVideos = starInfoBean.relatedVideos;
                mTrackFace.get(filename).confidence = starInfoBean.confidence;
                mTrackFace.get(filename).result = starInfoBean.result;
                mTrackFace.get(filename).qipuId = starInfoBean.id;

            } else if (starInfoBean.recognizeCode == ARResponse.CODE_EMPTY || starInfoBean.recognizeCode == ARResponse.CODE_LOW) {// 没人脸或分数太低重试,retryNum自增
                // Empty or low-score answers allow a retry: retryNum 3 becomes 4 and the face
                // stays NOT_SURE, while 4 becomes 5 and the face turns NO.
                mTrackFace.get(filename).retryNum++;
                mTrackFace.get(filename).isStar = mTrackFace.get(filename).retryNum <= MAX_RETRY ?
                        ResponseBean.SCAN_STATU.NOT_SURE :
                        ResponseBean.SCAN_STATU.NO;
            } else {
                // Any other code stops recognition for this face.
                mTrackFace.get(filename).isStar = ResponseBean.SCAN_STATU.NO;
            }
        }

        // Runs after every entry. Once the first entry is handled, any batch face still
        // IS_PROCESSING returns to NOT_SURE with one retry counted, before its own entry is
        // applied.
        clearStatus(false);
    }


    void updateTrackFace(List<ResponseBean.FaceScanBean> faceScans, final byte[] data, String json) {
        // A frame with no faces drops all tracking state and posts nothing.
        if (faceScans == null || faceScans.size() == 0) {

            mTrackFace.clear();
            return;
        }
        Set<String> trackId = new HashSet<>();
        for (int i = 0; i < faceScans.size(); i++) {
            ResponseBean.FaceScanBean item = faceScans.get(i);
            String key = item.faceId + "";
            trackId.add(key);
            // Known faces get copies of the new rectangles and score but keep their recognition
            // state, retries and results. New faces enter as NOT_SURE, stored as the given object.
            if (mTrackFace.containsKey(key)) {
                mTrackFace.get(key).faceRect = new RectF(item.faceRect);
                mTrackFace.get(key).faceRectDisplay = new RectF(item.faceRectDisplay);
                mTrackFace.get(key).score = item.score;
            } else {
                item.isStar = ResponseBean.SCAN_STATU.NOT_SURE;
                mTrackFace.put(key, item);
            }
        }
        // 移除已不再跟踪的人脸
        for (Iterator<Map.Entry<String, ResponseBean.FaceScanBean>> it = mTrackFace.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, ResponseBean.FaceScanBean> item = it.next();
            if (!trackId.contains(item.getKey())) {
                it.remove();
            }
        }
        // Posting is tried only after the map reflects this frame, so the clipped rectangles
        // belong to data.
        handleStarPost(data, json);

    }

    /**
     * Sets recognition state directly from face-id keys. With check, a non-empty value makes the
     * face YES with that qipuId and an empty one makes it NO; without check, the face goes back to
     * NOT_SURE. Ids that are not tracked are ignored.
     */
    void updateQipuId(Map<String, String> qipuids, boolean check) {
        if (qipuids == null) return;
        for (String key : qipuids.keySet()) {
            if (mTrackFace.containsKey(key + "")) {
                if (check) {
                    mTrackFace.get(key).qipuId = qipuids.get(key);
                    mTrackFace.get(key).isStar = TextUtils.isEmpty(qipuids.get(key)) ?
                            ResponseBean.SCAN_STATU.NO :
                            ResponseBean.SCAN_STATU.YES;
                } else {
                    mTrackFace.get(key).isStar = ResponseBean.SCAN_STATU.NOT_SURE;
                }

            }
        }

    }


}
