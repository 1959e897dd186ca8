package org.teldetix.video.statistics;

import java.util.HashMap;

public abstract class AbstractPingbackAdapter {
    /**
     * pingback URL 类型
     */
    public static enum PingbackUrlType {
        LONGYUAN,
        PAOPAO,
        OUTSITE,
        RECOMMEND,
        LONGYUAN_ALT,
        CAST,
        PLAY_ERROR,
        LVJING_OR_DOWNLOAD_OR_SHARE_PINGBACK_URL,
        BABEL,
        PINGBACK_V1,
        PINGBACK_V2
    }
    
    /**
     * 发送Pingback的方法
     * @param type URL Type
     * @param pingbackMap pingback 参数
     */
    public abstract void sendPingback(PingbackUrlType type, HashMap<String, String> pingbackMap);     
}
