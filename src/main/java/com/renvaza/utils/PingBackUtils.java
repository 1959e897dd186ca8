/*
 * Sends pingback records as HTTP GET requests. doPingBack maps the entity type to a host,
 * production or test depending on isDebug, then appends the entity's parameters to form the URL.
 * The request runs on a new thread for each call. Only a successful response is logged, and
 * failures are silent.
 */
package com.renvaza.utils;

import com.renvaza.pingback.PingBackEntity;
import com.renvaza.common.log4j.LogUtil;
import com.renvaza.common.utils.HttpUtils;

import java.util.Map;

public class PingBackUtils {

    private static final String TAG = Cons.VideoLogName;

    private static final String SUB_TAG = "PingBackUtils";
    /**
     * Created lazily on the first getInstance call. The check-then-assign step is not
     * synchronized.
     */
    private static PingBackUtils instance;

    /**
     * Defaults to false, so the production hosts are used unless it is set.
     */
    private static boolean isDebug;

    private PingBackUtils() {

    }

    public static PingBackUtils getInstance() {
        if (instance == null) {
            instance = new PingBackUtils();
        }
        return instance;
    }

    /**
     * 发送 pingback 打点
     */
    public void doPingBack(PingBackEntity entity) {
        String type = entity.getEntityType();
        Map<String, String> map = entity.getParams();

        String host = "";
        // Only these four types have a host; any other type is logged and dropped. A null type
        // makes the string switch throw NullPointerException.
        switch (type) {
            //sip信令
            case "hysip":
                host = isDebug ? Cons.HYSIP_PINGBACK_SERVER_TEST : Cons.HYSIP_PINGBACK_SERVER;
                break;
            case "hyice":
                host = isDebug ? Cons.HYICE_PINGBACK_SERVER_TEST : Cons.HYICE_PINGBACK_SERVER;
                break;
            case "hydata_video":
            case "hydata_audio":
                host = isDebug ? Cons.HYDATA_PINGBACK_SERVER_TEST : Cons.HYDATA_PINGBACK_SERVER;
                break;
            default:
                LogUtil.e(TAG, SUB_TAG, "not define entity.");
                return;
        }
        if (map == null) {
            LogUtil.e(TAG, SUB_TAG, "[" + type + "] No pingback datas.");
            return;
        }
        // The host check runs before the params null check, so an unknown type is rejected even
        // when it has parameters.
        final String url = HttpUtils.appendParams(host, map);
        LogUtil.d(TAG, SUB_TAG, "[" + type + "] pingback url : " + url);
        LogUtil.d(Cons.SipLogName, SUB_TAG, "[" + type + "] pingback url : " + url);

        // A new thread per pingback keeps the caller from blocking on network I/O. A null response
        // from getSync leaves no log entry.
        Thread pingbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HttpUtils.getSync(url);
                if (response != null) {
                    LogUtil.d(TAG, SUB_TAG, "[" + type + "] pingback success : " + url);
                    LogUtil.d(Cons.SipLogName, SUB_TAG, "[" + type + "] pingback success : " + url);
                }
            }
        });
        pingbackThread.start();
    }
}
