package org.teldetix.video.image;

/** Told when an image that the player loads has arrived or failed. */
public interface TextDic {

    void onSuccess(String url);

    void onFail(String url, Throwable error);
}
