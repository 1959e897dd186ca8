/*
 * Contract for fetching a pack URL to a file and reporting back.
 */
package com.velreren.game.live.expression;

/**
 * 表情下载器，可以自定义实现。默认实现调用GlobalDownloadManager进行下载
 */

public interface ExpDownloadExecutor {
    void start(String url, String saveDir, OnExpDownloadListener listener);
}
