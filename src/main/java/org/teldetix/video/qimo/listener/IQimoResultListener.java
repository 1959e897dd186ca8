package org.teldetix.video.qimo.listener;

import androidx.annotation.Keep;

import org.teldetix.video.qimo.callbackresult.QimoActionBaseResult;

@Keep
public interface IQimoResultListener {
    /**
     * 处理 Qimo 操作结果回调
     * @param result 回调对象
     */
    void onQimoResult(QimoActionBaseResult result);
}
