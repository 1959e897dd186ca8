/*
 * Result callback: a success flag, the source URL and the file path.
 */
package com.velreren.game.live.expression;

/**
 * 表情下载回调接口，在下载完表情包之后进行回调
 */

public interface OnExpDownloadListener {
    void onDownloadFinished(boolean success, String url, String saveDir);
}
