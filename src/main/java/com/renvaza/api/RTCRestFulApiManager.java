/*
 * Fetches a room's user list from a URL on a background thread, turns the JSON array reply into
 * MCUUserInfo objects, and hands the list to the callback on the UI thread. AsyncTask provides the
 * thread hop between the two steps.
 */
package com.renvaza.api;

import android.os.AsyncTask;

import com.renvaza.bean.MCUUserInfo;
import com.renvaza.http.HttpClientUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * RESTFul接口相关管理，请求在后台线程中执行，回调方法在UI线程中调用
 *
 *
 */
public class RTCRestFulApiManager {


    /**
     * Runs on THREAD_POOL_EXECUTOR, so several requests can run at once instead of queuing behind
     * each other. testUrl arrives in doInBackground as params[0].
     */
    public static void getRoomUsers(final String testUrl, final RTCActionCallback<List<MCUUserInfo>> callback){
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return HttpClientUtil.get(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                // When the reply is missing or is not a JSON array, the list comes back empty, yet
                // onSuccess is still called. This method never takes a failure path.
                List<MCUUserInfo> list = parseMCUUserInfo(s);
                if(callback != null) {
                    callback.onSuccess(list);
                }

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, testUrl);
    }

    /**
     * Each element must be a JSON object; any other element throws, and the list built so far is
     * returned. optString gives "" for absent keys, so [{"name":"a","id":"s1"}] yields one user
     * with uid "a", socketId "s1" and empty deviceId and role.
     */
    static List<MCUUserInfo> parseMCUUserInfo(String jsonStr){
        List<MCUUserInfo> mcuUserInfoList = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(jsonStr);
            for(int i = 0; i< array.length(); i++){
                JSONObject object = (JSONObject) array.get(i);
                MCUUserInfo  mcuUserInfo = new MCUUserInfo();
                mcuUserInfo.setUid(object.optString("name"));
                mcuUserInfo.setSocketId(object.optString("id"));
                mcuUserInfo.setDeviceId(object.optString("deviceId"));
                mcuUserInfo.setRole(object.optString("role"));
                mcuUserInfoList.add(mcuUserInfo);
            }

        }catch (Throwable e){
            e.printStackTrace();
        }

        return mcuUserInfoList;
    }
}
