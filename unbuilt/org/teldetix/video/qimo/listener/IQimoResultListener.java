package org.teldetix.video.qimo.listener;

import androidx.a.a_2;

import org.teldetix.video.qimo.callbackresult.QimoActionBaseResult;

@a_2
public interface IQimoResultListener {
    /**
     * 处理 Qimo 操作结果回调
     * @param result 回调对象
     */
    void onQimoResult(QimoActionBaseResult result);
}
