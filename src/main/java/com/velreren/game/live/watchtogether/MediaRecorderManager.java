/*
 * Singleton that records microphone audio to an AAC/MPEG-4 file, and that plays either that file
 * or a network URL through one reused MediaPlayer, reporting to a single PlayerCallback. The short
 * curMediaState code is shared by the public calls and the prepared listener. It decides what
 * happens once asynchronous preparation ends: either playback starts at once, or the prepared
 * player is handed to the callback, which then calls startMediaPlayer. Two Timers post to a
 * Handler, so recording ticks and playback positions reach the callback on the Handler's thread.
 * recorderFilePath must be set before startRecord, and the stop methods and release tear down the
 * timers and the native objects.
 */
package com.velreren.game.live.watchtogether;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velreren.live.push.log.LogUtils;

import app.player.PlayerCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MediaRecorderManager {

    private static final String TAG = "MediaRecorderManager";

    private static final int MESSAGE_UPDATE_MEDIA_RECORDER = 100;

    private static final int MESSAGE_UPDATE_MEDIA_PLAYER = 101;

    /**
     * Recording ticks once per second and each tick adds one to recorderSeconds, so the counter is
     * in seconds.
     */
    private static final int FREQUENCY_TIME_MEDIA_RECORDER = 1 * 1000;

    /**
     * Playback position is reported every 500 ms.
     */
    private static final int FREQUENCY_TIME_MEDIA_PLAYER = 500;

    // 录音文件最大秒数
    private static int MAX_DURATION_SECOND = 60;

    // 录音文件最大毫秒
    private static int MAX_DURATION_MILLISECOND = 60 * 1000;

    private MediaRecorder mediaRecorder;

    private MediaPlayer mediaPlayer;

    /**
     * Holds one of the MediaState codes; the prepared listener reads it to choose whether to
     * auto-start, so callers set it before prepareAsync can complete.
     */
    private short curMediaState = MediaState.STATE_RECORD_INIT;

    /**
     * Seconds recorded so far; the Handler advances it on each tick, and initMediaRecorder and
     * release reset it to 0.
     */
    private short recorderSeconds = 0;

    /**
     * Serves as the output file for recording and as the source that prepareMediaPlayer plays;
     * setOutputFile reads it only when a new recorder is created.
     */
    private String recorderFilePath;

    /**
     * Returned with every play callback alongside curMediaUrl; only startNetworkMediaPlayer(url,
     * playId) sets it.
     */
    private String curPlayId;

    // 当前播放的需要依赖此变量 url

    private String curMediaUrl;

    /**
     * One listener shared by recording and playback; replacing it sends all later callbacks to the
     * new one.
     */
    private PlayerCallback mediaRecorderListener;

    /**
     * A TimerTask cannot be scheduled again after it is cancelled, so the timers and tasks are
     * kept in fields in order to cancel them and null them on stop.
     */
    private Timer mediaRecorderTimer;

    private TimerTask mediaRecorderTimerTask;

    private Timer mediaPlayerTimer;

    private TimerTask mediaPlayerTimerTask;


    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialisation ensures that only one is made.
     */
    private static class MediaRecorderManagerHolder {
        private static MediaRecorderManager INSTANCE = new MediaRecorderManager();
    }

    public static MediaRecorderManager getInstance() {
        return MediaRecorderManagerHolder.INSTANCE;
    }

    /**
     * Codes 100 to 102 cover recording and 103 to 107 cover playback; they are compared only for
     * equality.
     */
    public interface MediaState {

        short STATE_RECORD_INIT = 100;   // 初始化录音

        short STATE_RECORDING = 101;   // 正在录音

        short STATE_RECORD_OVER = 102;   // 录音结束

        short STATE_RECORD_PREPARE = 103;   // 播放准备

        short STATE_RECORD_PLAYING = 104;   // 正在播放

        short STATE_RECORD_PAUSE = 105;   // 暂停播放

        short STATE_RECORD_STOP = 106;   // 播放结束

        short STATE_RECORD_NETWORK_PREPARE = 107;   // 播放网络资源准备

    }

    /**
     * Built with the no-arg constructor, so it runs on the looper of the thread that creates the
     * singleton; both timer threads hand their work over to it here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_MEDIA_RECORDER:
                    // arg1 holds the count taken when the timer fired, not the live field.
                    int recordSeconds = msg.arg1;
                    if (mediaRecorder != null && mediaRecorderListener != null) {
                        mediaRecorderListener.onRecorderSeekBarProgress(recordSeconds);
                        // With the default limit of 60, the first tick carries 0, reports 0 and
                        // stores 1; the tick carrying 60 arrives after about 60 seconds, reports
                        // 60 and then stops recording.
                        if (recordSeconds >= MAX_DURATION_SECOND) {
                            stopRecord(false);
                        } else {
                            recorderSeconds = (short) (++recordSeconds);
                        }
                    } else {
                        // If the recorder is gone or no listener is set, the tick ends the
                        // recording and cancels the timer.
                        stopRecord(false);
                    }
                    break;
                case MESSAGE_UPDATE_MEDIA_PLAYER:
                    if (mediaPlayer != null && mediaRecorderListener != null) {
                        // The position is in milliseconds, as given by
                        // MediaPlayer.getCurrentPosition.
                        mediaRecorderListener.onPlayerSeekBarProgress(mediaPlayer.getCurrentPosition(), curMediaUrl, curPlayId);
                    }
                    break;
            }
        }
    };

    /**
     * 开始播放录音
     *
     * @param recorderFilePath
     */
    public void startPlayRecord(String recorderFilePath) {
        // Reuses an existing player; reset returns it to idle so that a new data source can be
        // set, and the prepared listener handles the result according to curMediaState.
        initMediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(recorderFilePath);
            mediaPlayer.prepareAsync();
            LogUtils.e(TAG, "startPlayRecord mediaPlayer.prepare()");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "startPlayRecord exception message: " + e.getMessage());
        }
    }

    /**
     * 初始化录音
     */
    public void startRecord() {
        this.initMediaRecorder();

        try {
            // prepare must come before start; the state, the timer and onStartRecord follow only
            // if start succeeds, so an exception leaves none of them set.
            mediaRecorder.prepare();
            mediaRecorder.start();
            curMediaState = MediaState.STATE_RECORDING;
            this.startMediaRecorderTimer();
            if (mediaRecorderListener != null) {
                mediaRecorderListener.onStartRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "startRecord message: " + e.getMessage());
        }
    }

    public void prepareMediaPlayer(String recorderFilePath) {
        // The PREPARE state makes the prepared listener pass the player to the callback's
        // onPrepared instead of starting it.
        this.curMediaState = MediaState.STATE_RECORD_PREPARE;
        this.setRecorderFilePath(recorderFilePath);
        this.startPlayRecord(this.recorderFilePath);
    }

    /**
     * 开始播放
     */
    public void startMediaPlayer() {
        // Requires a prepared, non-null player, as delivered through onPrepared after
        // prepareMediaPlayer.
        mediaPlayer.start();
        curMediaState = MediaState.STATE_RECORD_PLAYING;
        this.startMediaPlayerTimer();
        if (mediaRecorderListener != null) {
            mediaRecorderListener.onStartPlay(curMediaUrl, curPlayId);
        }
    }

    /**
     * 停止播放录音
     */
    public void stopPlayRecord() {
        // STOP is set before the player is released, so a later startPlayRecord auto-starts
        // through the STOP branch of the prepared listener.
        curMediaState = MediaState.STATE_RECORD_STOP;
        this.stopMediaPlayerTimer();
        // onStopPlay fires only while a player exists, so calls made after release do not notify
        // again.
        if (mediaRecorderListener != null && mediaPlayer != null) {
            mediaRecorderListener.onStopPlay(curMediaUrl, curPlayId);
        }
        this.releaseMediaPlayer();
    }

    /**
     * 停止录音
     *
     * @param release
     */
    public void stopRecord(boolean release) {
        // The OVER state makes a following startPlayRecord start playing as soon as it is
        // prepared.
        curMediaState = MediaState.STATE_RECORD_OVER;
        this.stopMediaRecorderTimer();
        if (mediaRecorderListener != null) {
            mediaRecorderListener.onStopRecord();
        }
        this.releaseMediaRecorder();
    }

    /**
     * 暂停播放录音
     */
    public void pausePlayRecord() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            curMediaState = MediaState.STATE_RECORD_PAUSE;
        }
        // The pause callback fires even when no player exists.
        if (mediaRecorderListener != null) {
            mediaRecorderListener.onPausePlay(curMediaUrl, curPlayId);
        }

    }

    /**
     * 继续播放录音
     */
    public void continuePlayRecord() {
        // Resumes only from PAUSE, but any set listener gets onStartPlay in every case.
        if (mediaPlayer != null && curMediaState == MediaState.STATE_RECORD_PAUSE) {
            mediaPlayer.start();
            curMediaState = MediaState.STATE_RECORD_PLAYING;
        }
        if (mediaRecorderListener != null) {
            mediaRecorderListener.onStartPlay(curMediaUrl, curPlayId);
        }
    }

    /**
     * 释放播放器
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Teardown runs stop, then reset, then release; nulling the field makes
            // initMediaPlayer build a fresh player with new listeners next time.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 释放录音器
     */
    private void releaseMediaRecorder() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws if no valid data was recorded, for instance when
                // called right after start; the catch still resets and releases the recorder and
                // clears the field.
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception e) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * 释放
     */
    public void release() {
        // Returns to the initial state and clears the URL, but keeps curPlayId, recorderFilePath
        // and the listener.
        this.curMediaState = MediaState.STATE_RECORD_INIT;
        recorderSeconds = 0;
        curMediaUrl = "";
        this.stopMediaRecorderTimer();
        this.stopMediaPlayerTimer();
        this.releaseMediaRecorder();
        this.releaseMediaPlayer();
    }

    /**
     * 是否是同一个播放地址
     *
     * @param recorderFilePath
     * @param playId
     */
    public boolean isSamePlayer(String recorderFilePath, String playId) {
        // True only if both arguments are non-null and equal the current URL and play id.
        return recorderFilePath != null && playId != null && recorderFilePath.equals(this.curMediaUrl) && playId.equals(this.curPlayId);
    }

    public short getCurMediaState() {
        return curMediaState;
    }

    public void setCurMediaState(short curMediaState) {
        this.curMediaState = curMediaState;
    }

    public String getRecorderFilePath() {
        return recorderFilePath;
    }

    public void setRecorderFilePath(String recorderFilePath) {
        this.recorderFilePath = recorderFilePath;
    }

    public short getRecorderSeconds() {
        return recorderSeconds;
    }

    /**
     * startNetworkMediaPlayer with a callback also replaces this listener.
     */
    public void setMediaPlayerListener(PlayerCallback mediaRecorderListener) {
        this.mediaRecorderListener = mediaRecorderListener;
    }

    public static int getMaxDurationSecond() {
        return MAX_DURATION_SECOND;
    }

    /**
     * Only the tick limit changes here; the recorder's own cap comes from
     * MAX_DURATION_MILLISECOND, which is set separately and read when a recorder is created.
     */
    public static void setMaxDurationSecond(int maxDurationSecond) {
        MAX_DURATION_SECOND = maxDurationSecond;
    }

    public static int getMaxDurationMillisecond() {
        return MAX_DURATION_MILLISECOND;
    }

    public static void setMaxDurationMillisecond(int maxDurationMillisecond) {
        MAX_DURATION_MILLISECOND = maxDurationMillisecond;
    }

    /**
     * 开始录音Timer
     */
    private void startMediaRecorderTimer() {

        // Both objects are created lazily; a stop leaves them null, so each start gets a new Timer
        // and a new task.
        if (mediaRecorderTimer == null) {
            mediaRecorderTimer = new Timer();
        }
        if (mediaRecorderTimerTask == null) {
            mediaRecorderTimerTask = new TimerTask() {
                @Override
                public void run() {

                    Message msg = Message.obtain();
                    msg.what = MESSAGE_UPDATE_MEDIA_RECORDER;
                    // Reads recorderSeconds on the timer thread; the Handler works on this copy.
                    msg.arg1 = recorderSeconds;
                    handler.sendMessage(msg);
                }
            };
        }

        // Fixed-delay schedule with no initial delay, so the first tick, carrying 0, arrives at
        // once.
        mediaRecorderTimer.schedule(mediaRecorderTimerTask, 0, FREQUENCY_TIME_MEDIA_RECORDER);
    }

    /**
     * 开始播放Timer
     */
    private void startMediaPlayerTimer() {
        if (mediaPlayerTimer == null) {
            mediaPlayerTimer = new Timer();
        }
        if (mediaPlayerTimerTask == null) {
            mediaPlayerTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = Message.obtain();
                    msg.what = MESSAGE_UPDATE_MEDIA_PLAYER;
                    handler.sendMessage(msg);
                }
            };
        }

        // The first position report is sent at once and then every 500 ms.
        mediaPlayerTimer.schedule(mediaPlayerTimerTask, 0, FREQUENCY_TIME_MEDIA_PLAYER);
    }

    /**
     * 关闭录音Timer
     */
    private void stopMediaRecorderTimer() {

        if (mediaRecorderTimer != null) {
            // Cancelling the Timer drops all of its pending tasks; the task is also cancelled, and
            // both are nulled because neither can be reused.
            mediaRecorderTimer.cancel();
            mediaRecorderTimer = null;
        }

        if (mediaRecorderTimerTask != null) {
            mediaRecorderTimerTask.cancel();
            mediaRecorderTimerTask = null;
        }
    }

    /**
     * 关闭播放Timer
     */
    private void stopMediaPlayerTimer() {
        if (mediaPlayerTimer != null) {
            mediaPlayerTimer.cancel();
            mediaPlayerTimer = null;
        }

        if (mediaPlayerTimerTask != null) {
            mediaPlayerTimerTask.cancel();
            mediaPlayerTimerTask = null;
        }
    }

    /**
     * Listeners are attached only when a new player is created; every later call reuses that
     * player and its listeners.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    LogUtils.e(TAG, "onPrepared");
                    // After a recording ends (OVER) or a playback ends (STOP), the player starts
                    // playing as soon as preparation is done.
                    if (curMediaState == MediaState.STATE_RECORD_OVER || curMediaState == MediaState.STATE_RECORD_STOP) {
                        mediaPlayer.start();
                        curMediaState = MediaState.STATE_RECORD_PLAYING;
                        MediaRecorderManager.this.startMediaPlayerTimer();
                        if (mediaRecorderListener != null) {
                            mediaRecorderListener.onStartPlay(curMediaUrl, curPlayId);
                        }
                    } else if (curMediaState == MediaState.STATE_RECORD_PREPARE) {
                        if (mediaRecorderListener != null) {
                            mediaRecorderListener.onPrepared(mediaPlayer, curMediaUrl, curPlayId);
                        }
                    } else if(curMediaState == MediaState.STATE_RECORD_NETWORK_PREPARE){
                        mediaPlayer.start();
                        curMediaState = MediaState.STATE_RECORD_PLAYING;
                        MediaRecorderManager.this.startMediaPlayerTimer();
                        if (mediaRecorderListener != null) {
                            mediaRecorderListener.onStartPlay(curMediaUrl, curPlayId);
                        }
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtils.e(TAG, "onCompletion");
                    if (mediaRecorderListener != null) {
                        mediaRecorderListener.onCompletion(mediaPlayer);
                    }
                    // Sets STOP and releases the player, so the next play creates a new one.
                    stopPlayRecord();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    LogUtils.e(TAG, "onError");
                    if (mediaRecorderListener != null) {
                        // stopPlayRecord below also calls onStopPlay, because mediaPlayer is still
                        // non-null at that point.
                        mediaRecorderListener.onStopPlay(curMediaUrl, curPlayId);
                        mediaRecorderListener.onError(mediaPlayer, i, i1, curMediaUrl, curPlayId);
                    }
                    stopPlayRecord();
                    return false;
                }
            });
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    LogUtils.e(TAG, "onSeekComplete");
                    if (mediaRecorderListener != null) {
                        mediaRecorderListener.onSeekComplete(mediaPlayer);
                    }
                }
            });
        }
    }

    private void initMediaRecorder() {
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: the source, then the format, then the encoder,
            // with the output file and the maximum duration set before prepare.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(recorderFilePath);
            mediaRecorder.setMaxDuration(MAX_DURATION_MILLISECOND);
            recorderSeconds = 0;
            curMediaState = MediaState.STATE_RECORD_INIT;
            LogUtils.e(TAG, "startRecord filePath: " + recorderFilePath);
        }
    }

    public void startNetworkMediaPlayer(String url, String playId) {
        // The state is set before prepareAsync so that the prepared listener takes the auto-start
        // branch.
        curMediaState = MediaState.STATE_RECORD_NETWORK_PREPARE;
        initMediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            // The URL and play id are stored only after setDataSource succeeds, so a source that
            // fails leaves the previous pair in place.
            curMediaUrl = url;
            curPlayId = playId;
            mediaPlayer.prepareAsync();
            LogUtils.e(TAG, "startNetworkMediaPlayer mediaPlayer.prepareAsync()");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "startNetworkMediaPlayer exception message: " + e.getMessage());
        }
    }

    /**
     * Works as a toggle. A call repeating the current URL and id while playing stops playback;
     * otherwise the call restarts it. A different URL first stops the current playback, so the old
     * listener gets onStopPlay before the new callback is installed. For example, a first call
     * with URL A starts A, and a second call with A while it plays stops it. An empty URL does
     * nothing.
     */
    public void startNetworkMediaPlayer(String url, String playId, PlayerCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            if (this.isSamePlayer(url, playId)) {
                if (curMediaState != MediaState.STATE_RECORD_PLAYING) {
                    if (callback != null) {
                        // The callback gets onPrepared before any preparation, with the current
                        // player, which may be null if none exists yet.
                        callback.onPrepared(mediaPlayer, url, playId);
                    }
                    this.setMediaPlayerListener(callback);
                    startNetworkMediaPlayer(url, playId);
                } else {
                    this.stopPlayRecord();
                }
            } else {
                if (callback != null) {
                    callback.onPrepared(mediaPlayer, url, playId);
                }
                this.stopPlayRecord();
                this.setMediaPlayerListener(callback);
                startNetworkMediaPlayer(url, playId);
            }
        }
    }

}
