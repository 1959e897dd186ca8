/*
 * Writes which button the anchor chose in the push's invalid-stream and connect-failed dialogs to
 * the app's info log, one fixed line per choice under one tag.
 */
package com.velreren.game.live.statistics;

import com.velreren.live.push.log.LogUtils;

/** Writes the anchor's answers to the push's dialogs to the app's log. */
public class RecordDialogStat {
    private static final String TAG = "RecordDialogStat";
    private static final RecordDialogStat INSTANCE = new RecordDialogStat();

    public static RecordDialogStat getInstance() {
        return INSTANCE;
    }

    public void onConfirmClick() {
        LogUtils.i(TAG, "invalid stream confirmed");
    }

    public void onRetryClick() {
        LogUtils.i(TAG, "connect failed: retry");
    }

    public void onExitClick() {
        LogUtils.i(TAG, "connect failed: exit");
    }
}
