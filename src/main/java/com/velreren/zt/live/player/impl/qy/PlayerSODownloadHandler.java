/*
 * Waits for the player core download to finish, then starts playback once.
 * registSODownloadListerner registers a PlayerSODownloadReceiver on the activity for one action,
 * and repeated calls add no second receiver. When that broadcast arrives, the receiver updates the
 * core state through PlayerCoreManager, cancels the retry timer, starts the LivePlayer and sets
 * mHasReloadSoAndPlay so later broadcasts do nothing. retryLoadSO and cancelSOLoadTimer manage a
 * Timer whose repeating task posts to the UI thread every 30 seconds.
 */
package com.velreren.zt.live.player.impl.qy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.velreren.zt.live.base.log.Log;
import com.velreren.zt.live.player.api.LivePlayer;

import org.velreren.android.coreplayer.bigcore.PlayerCoreManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * sodownload类
 * 对外主要提供 sodownload 监听与 重试下载so
 */
class PlayerSODownloadHandler {

    private static final String ACTION_DOWNLOAD_FINISH = "qy.player.core.dwonload.finish";
    /**
     * 30 seconds in milliseconds, the period of the retry timer.
     */
    private static final int SO_LOAD_RETRY_DURATION = 30 * 1000;
    private PlayerSODownloadReceiver mPlayerSODownloadReceiver;
    private Timer mLoadSORetryTimer = new Timer();
    boolean mHasReloadSoAndPlay = false;
    Activity mActivity;
    LivePlayer mLivePlayer;

    PlayerSODownloadHandler(Activity activity, LivePlayer player) {
        mActivity = activity;
        mLivePlayer = player;
    }

    //注册SO下载的监听器
    synchronized void registSODownloadListerner() {
        // The null check runs under synchronized, so repeated or concurrent calls cannot register
        // a second receiver.
        if (mPlayerSODownloadReceiver == null) {
            IntentFilter playerSODownloadIntentFilter = new IntentFilter();
            playerSODownloadIntentFilter.addAction(ACTION_DOWNLOAD_FINISH);
            mPlayerSODownloadReceiver = new PlayerSODownloadReceiver(this);
            // From Android 13 (API 33) a runtime receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(mPlayerSODownloadReceiver, playerSODownloadIntentFilter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mPlayerSODownloadReceiver, playerSODownloadIntentFilter);
            }
        }
    }

    //开启timer，定时在UI线程执行重试任务
    void retryLoadSO() {
        // Recreated because cancelSOLoadTimer sets it to null, and a cancelled Timer cannot take
        // new tasks.
        if (mLoadSORetryTimer == null) {
            mLoadSORetryTimer = new Timer();
        }

        // The first run is immediate (delay 0), then it repeats every SO_LOAD_RETRY_DURATION
        // milliseconds.
        mLoadSORetryTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, 0, SO_LOAD_RETRY_DURATION);
    }

    final void cancelSOLoadTimer() {
        if (mLoadSORetryTimer != null) {
            mLoadSORetryTimer.cancel();
            // Set to null so the next retryLoadSO creates a fresh Timer.
            mLoadSORetryTimer = null;
        }
    }

    class PlayerSODownloadReceiver extends BroadcastReceiver {

        final PlayerSODownloadHandler handler;

        PlayerSODownloadReceiver(PlayerSODownloadHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.debug("play_model", "PlayerSODownloadReceiver:onReceive");
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (intent.getAction().equals(ACTION_DOWNLOAD_FINISH)) {
                //重复注册监听SO下载或者重复SO下载，会导致下载成功播放多次
                if (!handler.mHasReloadSoAndPlay) {
                    PlayerCoreManager.getInstance().updateCoreState(1);
                    handler.cancelSOLoadTimer();
                    Log.debug("play_core", "before startPlayback");
                    handler.mLivePlayer.startPlay();
                    // Set after startPlay, so any later finish broadcast to this handler is
                    // ignored.
                    handler.mHasReloadSoAndPlay = true;
                }
            }

        }
    }

    /**
     * On the finish action it only records the new core state; it neither starts playback nor
     * changes the handler's flag.
     */
    class QYSODownloadReceiver extends BroadcastReceiver {

        final PlayerSODownloadHandler handler;

        QYSODownloadReceiver(PlayerSODownloadHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.debug("QYSODownloadReceiver", "QYSODownloadReceiveron:Receive");
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ACTION_DOWNLOAD_FINISH)) {
                PlayerCoreManager.getInstance().updateCoreState(1);
                Log.info("QYSODownloadReceiver", "QYSODownloadReceiver:download_finish");
            }
        }

    }
}
