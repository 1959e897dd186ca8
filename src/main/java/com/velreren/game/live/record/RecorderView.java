/*
 * Builds a panel that records audio through the shared MediaRecorderManager or plays back a
 * recorded or supplied file, with back, redo-or-upload and send actions. The constructor inflates
 * the layout first and then configures the manager. After that, each recording or playback
 * callback from the manager calls refreshStateViews, which reads the manager's current state code
 * and sets the icons, texts and clickability to match. Clicks on the centre progress area move the
 * manager to its next state, and back, upload and send clicks go to a RecorderActionListener.
 * audioSource, set from outside, chooses where the duration comes from and which redo label shows.
 */
package com.velreren.game.live.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.game.live.R;
import com.velreren.game.live.watchtogether.MediaRecorderManager;
import com.velreren.game.live.watchtogether.WatchTogetherDataManager;
import com.velreren.live.push.log.LogUtils;

import java.io.File;

import app.player.PlayerCallback;

public class RecorderView extends LinearLayout implements View.OnClickListener {

    private MediaRecorderManager recorderManager;
    private TextView recorderTimeText;
    private ImageView uploadIcon;
    private ImageView sendIcon;
    private TextView stateText;
    private View progressBarContainer;
    private RoundProgressBar progressBar;
    private View centerInitIcon;
    private ImageView centerIcon;
    private ImageView backIcon;
    private RecorderActionListener actionListener;
    private String filePath;
    // 1: recorded by microphone, 2: uploaded file
    private short audioSource = 0;
    /**
     * Whole seconds taken from the prepared player's duration. Only onPrepared saves it, and
     * getRecordedDuration returns it when audioSource is 2.
     */
    private long recordedDuration;
    private TextView uploadText;
    private TextView sendText;

    public interface RecorderActionListener{
        void onBack();
        void onUpload();
        void onSend();
    }

    public RecorderView(Context context) {
        this(context, null);
    }

    public RecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs before initRecorder, so every view field the manager callbacks use is already
     * set when the listener is registered.
     */
    public RecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initRecorder();
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07". Values of 10 or more are returned as plain
     * digits.
     */
    private String formatTwoDigits(int time){
        if (time >= 0 && time < 10){
            return "0" + time;
        }else{
            return "" + time;
        }
    }

    /**
     * Converts milliseconds to seconds by flooring and adding one. For example, 4500 ms gives 5,
     * and exactly 4000 ms also gives 5. A negative duration counts as 0 and gives 1, and a null
     * player gives 0. With saveDuration the result is also stored in recordedDuration.
     */
    private int getPlayerDuration(MediaPlayer mediaPlayer, boolean saveDuration){
        int durationTime = 0;
        if(mediaPlayer != null){
            LogUtils.e("RecorderView", "mediaPlayer.getDuration(): " + mediaPlayer.getDuration());
            int duration = mediaPlayer.getDuration();
            durationTime = duration >= 0 ? duration : 0;
            durationTime = (int) (Math.floor(durationTime / 1000.0) + 1);
        }
        if(saveDuration){
            recordedDuration = durationTime;
        }
        return durationTime;
    }

    private void initRecorder() {
        // The recording path is fixed, inside a recordFiles folder under the app's private files
        // directory, and the folder is created if it is absent.
        String filesDir = getContext().getFilesDir().getAbsolutePath() + File.separator + "recordFiles" + File.separator;
        File dest = new File(filesDir);
        if (!dest.exists()) {
            dest.mkdirs();
        }

        filePath = filesDir + "live_recorder_file.aac";
        File file = new File(filePath);

        // Any earlier file at that path is deleted, so every call starts without a recording; the
        // redo click depends on this after release().
        if (file.exists()) {
            file.delete();
        }

        // The 60-second limit is given to the shared manager twice, once in milliseconds and once
        // in seconds, through two static setters.
        recorderManager = MediaRecorderManager.getInstance();
        MediaRecorderManager.setMaxDurationMillisecond(60 * 1000);
        MediaRecorderManager.setMaxDurationSecond(60);
        recorderManager.setRecorderFilePath(filePath);
        // Every callback refreshes the buttons from the manager's state. The start of playing or
        // recording calls muteAudioPlayerVolume and the stop calls resumeAudioPlayerVolume, so the
        // two stay paired.
        recorderManager.setMediaPlayerListener(new PlayerCallback() {
            @Override
            public void onStartPlay(String path, String filename) {
                WatchTogetherDataManager.INSTANCE.muteAudioPlayerVolume();
                refreshStateViews();
            }

            @Override
            public void onPausePlay(String path, String filename) {
                refreshStateViews();
            }

            @Override
            public void onStopPlay(String path, String filename) {
                LogUtils.e("RecorderView", "onStopPlay");
                refreshStateViews();
                WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
            }

            @Override
            public void onStartRecord() {
                WatchTogetherDataManager.INSTANCE.muteAudioPlayerVolume();
                refreshStateViews();
            }

            @Override
            public void onStopRecord() {
                refreshStateViews();
                WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
            }

            // Recording progress arrives in seconds and updates both the clock text and the ring.
            @Override
            public void onRecorderSeekBarProgress(int seconds) {
                setTimeText(seconds);
                setProgress(seconds);
            }

            @Override
            public void onPlayerSeekBarProgress(int progress, String path, String fileName) {
                // Playback progress arrives in milliseconds and integer division truncates it, so
                // 2999 ms becomes 2. Only the ring moves here; the clock keeps the total length
                // set in onPrepared.
                int seconds = progress / 1000;
                LogUtils.e("RecorderView", "onPlayerSeekBarProgress, progress: " + progress
                        + "; seconds: " + seconds);
                setProgress(seconds);
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer, String path, String fileName) {
                if(mediaPlayer != null){
                    // The prepared file's length in seconds becomes the ring's maximum, so
                    // playback progress fills the ring exactly once. For example, a 4500 ms file
                    // gives a maximum of 5.
                    int durationTime = getPlayerDuration(mediaPlayer, true);
                    setTimeText(durationTime);
                    progressBar.setMaxProgress(durationTime);
                }
                refreshStateViews();
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                LogUtils.e("RecorderView", "onCompletion");
                if(mediaPlayer != null){
                    // On completion the clock and ring are both set to the current maximum, so the
                    // display ends full whatever progress value came last.
                    int maxProgress = progressBar.getMaxProgress();
                    setTimeText(maxProgress);
                    setProgress(maxProgress);
                }
            }

            @Override
            public void onError( MediaPlayer mediaPlayer, int what, int extra, String path, String fileName) {

            }

            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {

            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_recorder_view, this);
        backIcon = findViewById(R.id.iv_back_input_word);
        recorderTimeText = findViewById(R.id.tv_recorder_time);
        uploadIcon = findViewById(R.id.icon_upload_recorder);
        sendIcon = findViewById(R.id.icon_send_recorder);
        uploadText = findViewById(R.id.tv_upload_recorder);
        stateText = findViewById(R.id.tv_recorder_state);
        sendText = findViewById(R.id.tv_send_recorder);
        progressBarContainer = findViewById(R.id.fl_progress_bar);
        progressBar = findViewById(R.id.round_progress_bar);
        centerInitIcon = findViewById(R.id.icon_center_init);
        centerIcon = findViewById(R.id.icon_center);

        // The ring starts at a maximum of 60, matching the 60-second limit, so recording progress
        // in seconds makes one full turn.
        progressBar.setMaxProgress(60);

        backIcon.setOnClickListener(this);
        uploadIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        progressBarContainer.setOnClickListener(this);
    }

    private void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Formats seconds as mm:ss. For example, 8 gives 00:08 and 75 splits into 1 minute and 15
     * seconds, giving 01:15.
     */
    private void setTimeText(int time) {
        if (time >= 0 && time < 10) {
            recorderTimeText.setText("00:" + "0" + time);
        } else if (time >= 10 && time < 60) {
            recorderTimeText.setText("00:" + time);
        } else {
            int minute = time / 60;
            int second = time % 60;

            recorderTimeText.setText(formatTwoDigits(minute) + ":" + formatTwoDigits(second));
        }
    }

    /**
     * Applies the manager's current state code to the whole set of controls. Codes outside 100 to
     * 106 match no case and leave the views as they are.
     */
    private void refreshStateViews() {
        short curState = recorderManager.getCurMediaState();
        switch (curState) {
            // In state 100 only the record prompt shows. The clock is hidden and reset, upload and
            // send are hidden and unclickable, and the ring's maximum goes back to 60 and is drawn
            // full.
            case 100:
                recorderTimeText.setVisibility(View.INVISIBLE);
                setTimeText(0);
                uploadIcon.setVisibility(View.INVISIBLE);
                uploadIcon.setClickable(false);
                sendIcon.setVisibility(View.INVISIBLE);
                sendIcon.setClickable(false);
                uploadText.setVisibility(View.INVISIBLE);
                sendText.setVisibility(View.INVISIBLE);
                stateText.setText(getContext().getString(R.string.recorder_click_to_record));
                progressBar.setMaxProgress(60);
                progressBar.setProgress(progressBar.getMaxProgress());
                centerInitIcon.setVisibility(View.VISIBLE);
                centerIcon.setVisibility(View.GONE);
                break;
            // In state 101 the clock shows, the side buttons are hidden, the prompt asks to
            // finish, and the centre shows the stop icon.
            case 101:
                recorderTimeText.setVisibility(View.VISIBLE);
                uploadIcon.setVisibility(View.INVISIBLE);
                uploadIcon.setClickable(false);
                sendIcon.setVisibility(View.INVISIBLE);
                sendIcon.setClickable(false);
                uploadText.setVisibility(View.INVISIBLE);
                sendText.setVisibility(View.INVISIBLE);
                stateText.setText(getContext().getString(R.string.recorder_click_to_finish));

                centerInitIcon.setVisibility(View.GONE);
                centerIcon.setImageResource(R.drawable.icon_recorder_stop);
                centerIcon.setVisibility(View.VISIBLE);
                break;
            // These four codes all show the listen prompt with redo and send enabled. The redo
            // icon and label follow audioSource; if it is neither 1 nor 2, the previous image and
            // text remain.
            case 102:
            case 103:
            case 105:
            case 106:
                recorderTimeText.setVisibility(View.VISIBLE);
                if(audioSource == 1){
                    uploadIcon.setImageResource(R.drawable.icon_recorder_record);
                    uploadText.setText(getContext().getString(R.string.recorder_reRecord));
                }else if(audioSource == 2){
                    uploadIcon.setImageResource(R.drawable.icon_recorder_upload);
                    uploadText.setText(getContext().getString(R.string.recorder_reUpload));
                }
                uploadIcon.setVisibility(View.VISIBLE);
                uploadIcon.setClickable(true);
                sendIcon.setVisibility(View.VISIBLE);
                sendIcon.setClickable(true);
                uploadText.setVisibility(View.VISIBLE);
                sendText.setVisibility(View.VISIBLE);
                stateText.setText(getContext().getString(R.string.recorder_click_to_listen));
                // For 102 the ring is filled against the old maximum, and then the maximum becomes
                // the recorded length. For example, a 12-second clip makes later progress of 12
                // fill the ring.
                if(curState == 102){
                    progressBar.setProgress(progressBar.getMaxProgress());
                    int duration = (int) getRecordedDuration();
                    setTimeText(duration);
                    progressBar.setMaxProgress(duration);
                }else if(curState == 103){
                    progressBar.setProgress(progressBar.getMaxProgress());
                }

                centerInitIcon.setVisibility(View.GONE);
                centerIcon.setImageResource(R.drawable.icon_recorder_play);
                centerIcon.setVisibility(View.VISIBLE);
                break;
            // State 104 shows the same redo and send buttons as the listen states, but with the
            // pause prompt and the pause icon.
            case 104:
                recorderTimeText.setVisibility(View.VISIBLE);
                if(audioSource == 1){
                    uploadIcon.setImageResource(R.drawable.icon_recorder_record);
                    uploadText.setText(getContext().getString(R.string.recorder_reRecord));
                }else if(audioSource == 2){
                    uploadIcon.setImageResource(R.drawable.icon_recorder_upload);
                    uploadText.setText(getContext().getString(R.string.recorder_reUpload));
                }
                uploadIcon.setVisibility(View.VISIBLE);
                uploadIcon.setClickable(true);
                sendIcon.setVisibility(View.VISIBLE);
                sendIcon.setClickable(true);
                uploadText.setVisibility(View.VISIBLE);
                sendText.setVisibility(View.VISIBLE);
                stateText.setText(getContext().getString(R.string.recorder_click_to_pause));

                centerInitIcon.setVisibility(View.GONE);
                centerIcon.setImageResource(R.drawable.icon_recorder_pause);
                centerIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns seconds for the current clip. An uploaded file uses the value saved from the
     * prepared player, and a microphone recording uses the recorder's count. It returns 0 while no
     * known source is set.
     */
    public long getRecordedDuration(){
        if(audioSource == 2){
            return recordedDuration;
        }else if(audioSource == 1){
            return recorderManager.getRecorderSeconds();
        }
        return 0;
    }

    public String getRecorderFilePath(){
        return recorderManager.getRecorderFilePath();
    }

    public void hideBackIcon(){
        backIcon.setVisibility(View.GONE);
    }

    /**
     * Lets the host stop activity from outside. State 101 stops the recording, 104 pauses
     * playback, and every other state is left alone.
     */
    public void stopOrPauseRecord(){
        short state = recorderManager.getCurMediaState();
        if (recorderManager != null){
            if (state == 101){
                recorderManager.stopRecord(true);
            }else if(state == 104){
                recorderManager.pausePlayRecord();
            }
        }
    }

    /**
     * Uses an external file and prepares it in the player. When the manager then reports
     * onPrepared, the listener above sets the duration, the ring maximum and the buttons.
     */
    public void prepareFile(String filePath){
        this.filePath = filePath;
        recorderManager.prepareMediaPlayer(filePath);
    }

    @Override
    public void onClick(View view) {
        if(view == backIcon){
            if (actionListener != null) {
                actionListener.onBack();
            }
        }else if(view == uploadIcon){
            // For redo, the manager is released and set up again, which deletes the file at the
            // fixed path, and the views are refreshed. The host is asked for a new file only when
            // the source is an uploaded one.
            recorderManager.release();
            initRecorder();
            refreshStateViews();

            if(audioSource == 1){

            }else if(audioSource == 2){
                if (actionListener != null) {
                    actionListener.onUpload();
                }
            }
        }else if(view == sendIcon){
            if (actionListener != null) {
                actionListener.onSend();
            }
        }else if(view == progressBarContainer){
            // Each click moves the manager one step according to its state: start recording, stop
            // it, play the recording, start the prepared player, pause, resume, or replay. The
            // manager's callbacks then refresh the views.
            switch (recorderManager.getCurMediaState()){
                case 100:
                    recorderManager.startRecord();
                    break;
                case 101:
                    recorderManager.stopRecord(true);
                    break;
                case 102:
                    recorderManager.startPlayRecord(filePath);
                    break;
                case 103:
                    recorderManager.startMediaPlayer();
                    break;
                case 104:
                    recorderManager.pausePlayRecord();
                    break;
                case 105:
                    recorderManager.continuePlayRecord();
                    break;
                // For 106, a microphone clip is played again from its file. An uploaded file is
                // prepared again and started 100 ms later through postDelayed on this view.
                case 106:
                    if(audioSource == 1){
                        recorderManager.startPlayRecord(filePath);
                    }else if(audioSource == 2){
                        recorderManager.prepareMediaPlayer(filePath);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recorderManager.startMediaPlayer();
                            }
                        }, 100);
                    }
                    break;
            }
        }
    }

    public void showBackIcon(){
        backIcon.setVisibility(View.VISIBLE);
    }

    public void setActionListener(RecorderActionListener actionListener){
        this.actionListener = actionListener;
    }

    /**
     * Read by refreshStateViews, getRecordedDuration and the replay click. With a value other than
     * 1 or 2 the duration is 0 and the redo image stays unchanged.
     */
    public void setCurAudioSource(short audioSource) {
        this.audioSource = audioSource;
    }
}
