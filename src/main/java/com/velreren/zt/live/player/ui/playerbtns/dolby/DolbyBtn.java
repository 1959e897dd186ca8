/*
 * Switches the player between a type-1 audio track and another track picked by
 * AudioTrackUtils.findTrack from a top-bar icon, and keeps that icon's look in step with the
 * player. bindViews asks the controller for an animation container and registers
 * audioTrackListener. A tap runs toggleDolby, which picks another track when switching off. When
 * switching on, it first checks AudioTrackUtils.isDolbyUnlocked, opening the VIP cashier if
 * locked, then isDolbyAvailable, showing a toast if not, and only then plays an animation in that
 * container. Both successful paths change the player's track and report the tap to the controller,
 * while setVisibleState reruns updateDolbyIcon and release unregisters the listener.
 */
package com.velreren.zt.live.player.ui.playerbtns.dolby;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.zt.live.base.auth.QLPayConfig;
import com.velreren.zt.live.base.util.LogUtils;
import com.velreren.zt.live.base.util.ScreenUtils;
import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.ScreenModeListener;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.AudioTrackInfo;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.model.VideoInfo;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerRelativeLayout;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.util.AudioTrackUtils;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.CashierLauncher;
import com.velreren.zt.live.player.util.DimenUtils;
import com.velreren.zt.live.player.util.PreferenceUtils;
import com.velreren.zt.live.player.util.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DolbyBtn extends AbsPlayerRelativeLayout implements View.OnClickListener {
    protected ImageView dolbyIcon;
    protected ImageView vipIcon;
    protected RelativeLayout animationLayout;
    /**
     * Built on the first showDolbyAnimation and reused by later ones; refreshDolbyState resets it.
     */
    protected DolbyAnimationController animationController;
    /**
     * Filled with the icon's screen position for each animation; its y entry is then replaced by a
     * value taken from the screen height.
     */
    protected int[] iconLocation;

    public DolbyBtn(Context context) {
        super(context);
    }

    public DolbyBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DolbyBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context ctx) {
        inflate(ctx, R.layout.layout_btn_dolby, this);
        bindViews();
    }

    /**
     * Supplied by the controller in bindViews and cleared in release. showDolbyAnimation inflates
     * the animation layout into it on each call.
     */
    private FrameLayout animationContainer;

    @Override
    protected BtnLayoutParams createLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dpToPx(40.0F), DimenUtils.dpToPx(40.0F));
        lp.leftMargin = DimenUtils.dpToPx(10.0F);
        // A 40 dp square with a 10 dp left margin, placed in the top group.
        return new BtnLayoutParams(2, IPlayerBtn.Gravity.TOP, lp);
    }

    @Override
    public void release() {
        // Unregisters the callback that bindViews added and drops the container before the base
        // class releases.
        actionListener.removeListener(audioTrackListener);
        animationContainer = null;
        super.release();
    }

    @Override
    public long getButtonType() {
        // Type id for the controller; it must differ from other buttons, e.g. BitStreamBtn uses 32.
        return 64L;
    }

    @Override
    public void onClick(View v) {
        if (v == dolbyIcon) {
            toggleDolby();
        }
    }

    @Override
    public void setVisibleState(boolean show) {
        super.setVisibleState(show);
        // Every show or hide recomputes the icon from the current track. This can hide the whole
        // button when the player reports no support.
        updateDolbyIcon(0);
    }

    private void bindViews() {
        dolbyIcon = findViewById(R.id.tv_dolby);
        dolbyIcon.setOnClickListener(this);
        vipIcon = findViewById(R.id.dolby_vip_img);
        // The animation container comes from the controller; showDolbyAnimation inflates into it, so
        // this must run before any toggle.
        animationContainer = actionListener.createContainer(0, true, screenModeListener);
        actionListener.addListener(audioTrackListener); // for update dolby image
    }

    /**
     * Passed along with the container request. Its body is empty, so screen-mode changes cause no
     * work here.
     */
    private final ScreenModeListener screenModeListener = new ScreenModeListener() {
        @Override
        public void onScreenModeChanged(ScreenMode mode, int oldWidth, int newWidth) {
        }
    };

    private final LiveTimeListener audioTrackListener = new PlayerCallback() {
        @Override
        public void onAudioTrackChanged(boolean isStart, AudioTrack old, AudioTrack newTrack) {
            super.onAudioTrackChanged(isStart, old, newTrack);
            // Reacts only at the start of a change that keeps the only_play_audio value equal but
            // changes the track type. For example, a switch from a non-type-1 track to a type-1
            // track with both values 0 passes, while a change of only_play_audio from 0 to 1 does
            // not.
            if (parseOnlyPlayAudio(old.getExtendInfo()) == parseOnlyPlayAudio(newTrack.getExtendInfo())
                    && old.getType() != newTrack.getType() && isStart) {
                refreshDolbyState();
            }
        }
    };

    /**
     * optInt gives 0 when only_play_audio is missing or not a number. Text that is not a JSON
     * object is logged and also gives 0.
     */
    private int parseOnlyPlayAudio(String extra) {
        int result = 0;
        try {
            JSONObject jo = new JSONObject(extra);
            result = jo.optInt("only_play_audio", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With no track info, the animation is reset and the icon is left alone. A type-1 current
     * track resets the animation and redraws the icon from the track; any other track changes
     * nothing.
     */
    final void refreshDolbyState() {
        AudioTrackInfo audioTrackInfo = getAudioTrackInfo();
        if (audioTrackInfo == null) {
            animationController.reset();
            return;
        }

        AudioTrack currentTrack = audioTrackInfo.getCurrentTrack();
        if (currentTrack == null) {
            return;
        }

        if (currentTrack.getType() == 1 && animationController != null) {
            animationController.reset();
            updateDolbyIcon(0);
        }
    }

    private void toggleDolby() {
        AudioTrack find;
        AudioTrackInfo audioTrackInfo = getAudioTrackInfo();
        if (audioTrackInfo == null) {
            return;
        }
        AudioTrack currentTrack = audioTrackInfo.getCurrentTrack();
        // Switching off: the icon shows the unselected state (2) right away, before the player
        // changes track.
        if (currentTrack.getType() == 1) {
            find = pickAudioTrack(false);
            updateDolbyIcon(2);
        } else {
            // Switching on: the track is picked first, but a lock or availability failure returns
            // before it is applied, so the track stays as it is.
            find = pickAudioTrack(true);
            if (AudioTrackUtils.isDolbyUnlocked() == false) {
                // Passes the playing rate's stream types, so the cashier gets the first of them.
                openVipCashier(codeRatesStreams());
                return;
            } else if (!isDolbyAvailable()) {
                ToastUtil.show(context, context.getResources().getString(R.string.player_landscape_rate_fast_toast));
                return;
            } else {
                showDolbyAnimation();
            }
        }

        // Reached when switching off, or when switching on once unlocked and available. The
        // controller is then given the track object that was read before the change.
        changeAudioTrack(find);
        actionListener.onButtonClick(this, currentTrack);
    }

    private void changeAudioTrack(AudioTrack audioTrack) {
        if (player != null) {
            player.changeAudioTrack(audioTrack);
        }
    }

    private void openVipCashier(int[] streams) {
        QLPayConfig config = new QLPayConfig(QLPayConfig.CashierType.VIP);
        if (streams != null && streams.length != 0) {
            // Uses the first stream type, or 1 when there are none.
            config.setStreamType(streams[0]);
        } else {
            config.setStreamType(1);
        }
        // Every purchase from this button uses the same fixed pay code, whatever the rate.
        config.setPayCode("b9b013b18b6778cf").setSource("liveshow");
        CashierLauncher.launch(context, config);
    }

    /** The stream types of the playing rate, which the Dolby purchase covers. */
    private int[] codeRatesStreams() {
        CodeRatesInfo rates = player != null ? player.getCurrentCodeRates() : null;
        return rates != null && rates.getBitRate() != null ? rates.getBitRate().getStreams() : null;
    }

    private AudioTrackInfo getAudioTrackInfo() {
        return player != null ? player.getAudioTrackInfo() : null;
    }

    private void showDolbyAnimation() {
        iconLocation = new int[2];
        // Only the x value is kept as measured, and only for the log, since y is overwritten
        // below.
        dolbyIcon.getLocationOnScreen(iconLocation);

        LayoutInflater.from(context).inflate(R.layout.player_dolby_animation,
                animationContainer, true);

        animationLayout = animationContainer.findViewById(R.id.player_landscape_dolby_opening_animation);

        AudioTrackInfo audioTrackInfo = getAudioTrackInfo();
        // The controller stays bound to the layout found on the first call.
        if (animationController == null) {
            animationController = new DolbyAnimationController(animationLayout);
        }

        // The flag comes from AudioTrackUtils.hasDolbyTrack over the whole track info; a null info
        // gives false.
        if (isDolbyAudioTrack(audioTrackInfo)) {
            animationController.setDolbyTrack(true);
        } else {
            animationController.setDolbyTrack(false);
        }

        int iconHeight = DimenUtils.dpToPx(42.0F);
        if (iconLocation != null && iconLocation.length == 2) {

            // The start point comes from the screen size, not from the measured icon. For example,
            // at density 3 with getScreenWidth 2340, getScreenHeight 1080 and a 72-pixel status
            // bar: y = 1080 − 240 − 126 = 714 and x = 2340 − 72 − 450 = 1818.
            iconLocation[1] = ScreenUtils.getScreenHeight(context) - DimenUtils.dpToPx(80.0F);
            final int width = DimenUtils.dpToPx(150.0F);
            final int length = width - ScreenUtils.getStatusBarHeight(context);
            animationController.setStartPosition(ScreenUtils.getScreenWidth(context) - ScreenUtils.getStatusBarHeight(context) - width, iconLocation[1] - iconHeight);
            // Continuing that example, length is 450 − 72 = 378 pixels, so the key frames are 126,
            // 63 and 47 after integer division.
            animationController.setKeyFrames(length / 3, length / 6, length / 8);
            animationController.setSize(DimenUtils.dpToPx(40.0F));
            LogUtils.d("dolby", "location X = " + iconLocation[0], " ; location Y = ", iconLocation[1],
                    " ; iconHeight = ", iconHeight, " ; length = ", length);
        }
        animationController.start();

    }

    private boolean isDolbyAvailable() {
        if (player == null) {
            return false;
        }

        CodeRatesInfo codeRates = player.getCurrentCodeRates();
        VideoInfo videoInfo = player.getVideoInfo();
        if (codeRates == null || videoInfo == null) {
            return false;
        }

        PlayerBitRate currentRate = codeRates.getBitRate();
        if (currentRate == null) {
            return false;
        }

        // Any stored value other than 1, or no stored value, counts as 0.
        int supportDola = PreferenceUtils.getInt(context, "\"fast_res_dolby\"", 0) == 1 ? 1 : 0;
        boolean isSupportDolby = BitRateUtils.isRateSupported(currentRate, player);
        boolean isRate180 = currentRate.getRate() == PlayerBitRate.Rate.RATE_TS_180.getValue();

        // False when that flag is 0 on RATE_TS_180, or when the rate is not supported and the
        // video is vertical. For example, flag 1 on RATE_TS_180 with a non-vertical video gives
        // true, while flag 0 on RATE_TS_180 gives false whatever the video.
        return !((supportDola == 0) && isRate180 || !isSupportDolby && videoInfo.isVertical());
    }

    private boolean isDolbyAudioTrack(AudioTrackInfo audioTrackInfo) {
        return audioTrackInfo != null && AudioTrackUtils.hasDolbyTrack(audioTrackInfo);
    }

    /**
     * 设置显示杜比开关的状态
     *
     * @param state 0 按当前音轨刷新
     * <p>
     * 1 开启杜比状态 杜比图标选中 VIP 标识隐藏
     * <p>
     * 2 关闭杜比状态 杜比图标未选中 VIP 标识显示
     */
    private void updateDolbyIcon(int state) {
        // A support status other than 1 hides the whole button, not only the two icons.
        if (!isDolbySupported()) {
            dolbyIcon.setVisibility(GONE);
            vipIcon.setVisibility(GONE);
            setVisibility(GONE);
        } else {
            dolbyIcon.setVisibility(VISIBLE);

            boolean isDolbyDisabled = !isDolbyAvailable();
            LogUtils.d("dolby", " isDolbyDisabled=" + isDolbyDisabled);
            // Half alpha applies only when unavailable yet unlocked, and then the selection and
            // the VIP mark keep their last state. While still locked, the icon stays fully opaque
            // even if unavailable, so a tap reaches the cashier through toggleDolby.
            if (isDolbyDisabled && AudioTrackUtils.isDolbyUnlocked()) {
                dolbyIcon.setAlpha(0.5f);
            } else {
                dolbyIcon.setAlpha(1f);

                if (state == 0) {
                    // Without track info this returns, leaving the selection and the VIP mark as
                    // they were.
                    AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
                    if (audioTrackInfo == null) {
                        return;
                    }

                    AudioTrack currentAudioTrack = audioTrackInfo.getCurrentTrack();
                    if (currentAudioTrack != null && currentAudioTrack.getType() == 1) {
                        dolbyIcon.setSelected(true);

                        if (vipIcon != null) {
                            vipIcon.setVisibility(GONE);
                        }
                        LogUtils.d("dolby", "setDulbySwitchState AudioTrackLanguageType = DUBI");

                    } else {
                        dolbyIcon.setSelected(false);
                        if (vipIcon != null) {
                            vipIcon.setVisibility(VISIBLE);
                        }

                        LogUtils.d("dolby", "setDulbySwitchState AudioTrackLanguageType = ACC");
                    }

                } else if (state == 1) {
                    dolbyIcon.setSelected(true);

                    if (vipIcon != null) {
                        vipIcon.setVisibility(GONE);
                    }
                } else if (state == 2) {
                    dolbyIcon.setSelected(false);

                    if (vipIcon != null) {
                        vipIcon.setVisibility(VISIBLE);
                    }

                }
            }
        }
    }

    private boolean isDolbySupported() {
        // Only a status of exactly 1 counts as supported; each call logs the raw value.
        int supportDolbyStatus = player.getSupportDolbyStatus();
        LogUtils.i("play_model", "supportDolbyStatus:" + supportDolbyStatus);
        return 1 == supportDolbyStatus;
    }

    /**
     * Returns null unless there is a current track and a non-empty track list. Turning on passes
     * type 1 to the three-argument findTrack along with the current track; turning off uses the
     * two-argument form.
     */
    private AudioTrack pickAudioTrack(boolean isDolby) {
        AudioTrack audioTrackLanguage = null;
        AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
        if (audioTrackInfo != null) {
            AudioTrack currentAudioTrack = audioTrackInfo.getCurrentTrack();
            List<AudioTrack> tracks = audioTrackInfo.getAllTracks();
            if (currentAudioTrack != null && tracks != null && !tracks.isEmpty()) {
                if (isDolby) {
                    audioTrackLanguage = AudioTrackUtils.findTrack(tracks, currentAudioTrack, 1);
                } else {
                    audioTrackLanguage = AudioTrackUtils.findTrack(tracks, currentAudioTrack);
                }
            }
        }

        LogUtils.d("audioTrack", "get one audio track! audioTrackLanguage :", audioTrackLanguage == null);
        return audioTrackLanguage;
    }
}
