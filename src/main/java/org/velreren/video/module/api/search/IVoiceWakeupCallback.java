package org.velreren.video.module.api.search;

@androidx.annotation.Keep
/**
 * 语音唤醒回调
 */
public interface IVoiceWakeupCallback {
    /**
     * onWakeup
     * @param words 唤醒结果
     */
    void onWakeup(String words);
}
