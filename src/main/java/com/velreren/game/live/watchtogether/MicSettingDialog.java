/*
 * Full-screen dialog that lets the user switch the local microphone on or off and set its volume
 * from 0 to 100. The slider and mic button start from the mute flag and last volume held in
 * WatchTogetherDataManager, and every user change is written back to that shared singleton. If
 * setPresenter was called first, mute changes also go to the LiveLinkPresenter together with the
 * current slider value. The views exist only after onCreateView, so setVolumeAndMute null-checks
 * them.
 */
package com.velreren.game.live.watchtogether;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import app.livelink.LiveLinkPresenter;

import com.velreren.game.live.R;
import com.velreren.game.live.ui.dialog.BaseDialog;
import com.velreren.live.push.log.LogUtils;

public class MicSettingDialog extends BaseDialog {
    private static final String TAG = "MicSettingDialog";

    /**
     * Area of the layout (view_top) outside the controls; tapping it dismisses the dialog.
     */
    private View topView;

    /**
     * Selected state means the mic is on, not muted.
     */
    private ImageView imgSwitchMic;
    private SeekBar seekBar;

    /**
     * Stays null until setPresenter; without a presenter, mute changes only reach
     * WatchTogetherDataManager.
     */
    private LiveLinkPresenter mPresenter;
    private long liveTrackId;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams lp) {
        super.onConfigWindow(lp);
        // Fills the screen in both directions so view_top can cover everything around the
        // controls.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_mic_setting_dialog, container, false);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View contentView) {
        topView = contentView.findViewById(R.id.view_top);
        imgSwitchMic = contentView.findViewById(R.id.iv_mic_switch);
        seekBar = contentView.findViewById(R.id.seek_bar_volume);

        //设置最大音量
        seekBar.setMax(100);
        //设置默认的音量
        int vol = WatchTogetherDataManager.INSTANCE.getLastRecordVolume();
        // The slider maximum is 100, so a larger stored volume is shown as 100.
        seekBar.setProgress(Math.min(vol, 100));
        imgSwitchMic.setSelected(!WatchTogetherDataManager.INSTANCE.isMute());

        topView.setOnClickListener((view) -> {
            dismiss();
        });

        //设置静音
        imgSwitchMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means the mic is on, so a click flips it. On turns to mute. Off turns
                // to unmute, and the slider volume is applied again because it can change while
                // the mic is muted.
                boolean curSelEffect = imgSwitchMic.isSelected();
                if (curSelEffect) {
                    muteLocalAudioStream(true);
                } else {
                    muteLocalAudioStream(false);
                    updateMicVolume(seekBar.getProgress());
                }
                imgSwitchMic.setSelected(!curSelEffect);
            }
        });

        //设置音量，0为静音
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Acts only when the finger lifts, not on each progress step, so programmatic
                // setProgress calls change no audio state.
                LogUtils.e(TAG, "onStopTrackingTouch, progress: " + seekBar.getProgress());
                int progress = seekBar.getProgress();
                updateMicVolume(progress);
                // Volume 0 counts as muted. Releasing at 0 stores 0, mutes and deselects the
                // button. Releasing at 35 stores 35, unmutes and selects it.
                imgSwitchMic.setSelected(progress > 0);
                if (progress > 0) {
                    muteLocalAudioStream(false);
                } else {
                    muteLocalAudioStream(true);
                }
            }
        });
    }

    /**
     * Sends the current slider value with the mute flag to the presenter, then records the flag in
     * the data manager and applies it there.
     */
    private void muteLocalAudioStream(boolean isMute) {
        if (mPresenter != null) {
            mPresenter.setLiveLinkVolume(liveTrackId, seekBar.getProgress(), isMute, null);
        }
        WatchTogetherDataManager.INSTANCE.setMute(isMute);
        WatchTogetherDataManager.INSTANCE.muteLocalAudioStream(isMute);
    }

    private void updateMicVolume(int volume) {
        WatchTogetherDataManager.INSTANCE.setLastRecordVolume(volume);
        WatchTogetherDataManager.INSTANCE.setAudioRecordVolume(volume);
    }

    public void setPresenter(LiveLinkPresenter presenter, long liveTrackId) {
        this.mPresenter = presenter;
        this.liveTrackId = liveTrackId;
    }

    /**
     * Only updates the widgets; it neither stores the values nor changes audio.
     */
    public void setVolumeAndMute(int volume, boolean isMute) {
        if (imgSwitchMic != null) {
            imgSwitchMic.setSelected(!isMute);
        }
        if (seekBar != null) {
            seekBar.setProgress(volume);
        }
    }
}
