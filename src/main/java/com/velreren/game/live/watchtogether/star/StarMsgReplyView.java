/*
 * Shows one star reply message as either a text line or a playable audio bar, with the star's name
 * and avatar and the user's message it replies to. The reply text comes from the first content
 * extension. onViewInit binds the child views once, and onViewUpdate resets and fills them for
 * each message. Tapping the audio bar asks the shared MediaRecorderManager to play the clip, using
 * the message id as the play id. Each player callback acts only when its playId matches this
 * view's current message id. Those callbacks drive the spinner, play icon and progress bar, and
 * mute the other audio player while the clip plays.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.game.live.R;
import com.velreren.game.live.watchtogether.MediaRecorderManager;
import com.velreren.game.live.watchtogether.WatchTogetherDataManager;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.ui.utils.ImageLoadHelper;
import com.velreren.live.push.ui.utils.ToastUtils;

import app.live.ui.TimeFormatUtils;

import util.DensityUtil;

import app.player.PlayerCallbackAdapter;

public class StarMsgReplyView extends AbsStarMsgView implements View.OnClickListener {
    private static final String TAG = "StarMsgReplyView";
    /**
     * Log fragments shared by every player callback below.
     */
    private static final String PLAY_ID_LOG = ", playId=";
    private static final String URL_LOG = ", url=";

    /**
     * Background image bound once in onViewInit.
     */
    public static final String ZT_BG_STAR_MSG_REPLY = "http://images.example/cp/5.10.0/zt_bg_star_msg_reply.png";

    private View mAudioBar;
    private TextView mAudioLenTxt;
    private ImageView mAudioPlayImg;
    private ProgressBar mAudioLoading;
    private StarAudioProgressView mAudioProgressView;
    private View mAudioNew;

    private TextView mNameTxt;
    private TextView mUserNameTxt;
    private SimpleDraweeView mAvatarImg;
    private TextView mMsgTxt;
    private TextView mUserMsgTxt;

    /**
     * One buffer reused by all callbacks; each clears it with setLength(0) before appending, so a
     * log line never carries text from the previous callback.
     */
    StringBuilder logString = new StringBuilder();

    /**
     * 布局音频条的宽度
     *
     * @param audioLen 音频时长，单位秒
     */
    private void layoutAudioBar(int audioLen) {
        // Durations under one second are raised to 1, so the bar is never narrower than the 30 dp
        // minimum.
        if (audioLen < 1) {
            audioLen = 1;
        }
        final float MSGVIEW_AUDIO_MIN_LEN = 30;
        final float MSGVIEW_AUDIO_MAX_LEN = 124;
        final float MSGVIEW_AUDIO_LEN_RANGE = MSGVIEW_AUDIO_MAX_LEN - MSGVIEW_AUDIO_MIN_LEN;
        final float MSGVIEW_AUDIO_MIN_LEN_TIME = 1f;
        final float MSGVIEW_AUDIO_MAX_LEN_TIME = 60f;
        final float MSGVIEW_AUDIO_LEN_TIME_RANGE = MSGVIEW_AUDIO_MAX_LEN_TIME - MSGVIEW_AUDIO_MIN_LEN_TIME;
        // Slope of the linear map from 1–60 s onto 30–124 dp: 94 / 59 ≈ 1.593 dp per second.
        final float MSGVIEW_AUDIO_LEN_DP_PER_TIME = MSGVIEW_AUDIO_LEN_RANGE / MSGVIEW_AUDIO_LEN_TIME_RANGE;

        // Example: 10 s gives 30 + 9 × 1.593 ≈ 44.3 dp, and 60 s gives exactly 124 dp; anything
        // longer is capped at 124 by Math.min.
        float audioLenDp = Math.min(MSGVIEW_AUDIO_MAX_LEN, MSGVIEW_AUDIO_MIN_LEN + (audioLen - MSGVIEW_AUDIO_MIN_LEN_TIME) * MSGVIEW_AUDIO_LEN_DP_PER_TIME);
        int audioLenPx = DensityUtil.dpToPx(audioLenDp);

        // The computed pixel width is the base size, and weight 1 lets the LinearLayout give this
        // view any space left over in the row as well.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(audioLenPx, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        mAudioProgressView.setLayoutParams(layoutParams);
    }

    /**
     * Used from onPrepared; onStartPlay later swaps the spinner back for the play icon.
     */
    private void showAudioLoading() {
        mAudioLoading.setVisibility(View.VISIBLE);
        mAudioPlayImg.setVisibility(View.GONE);
    }

    private void startAudioAnimation() {
        mAudioLoading.setVisibility(View.GONE);
        mAudioPlayImg.setVisibility(View.VISIBLE);
        mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_playing);
    }

    /**
     * If the current drawable is a running AnimationDrawable, it is stopped before being replaced
     * with the idle icon.
     */
    private void stopAudioAnimation() {
        mAudioLoading.setVisibility(View.GONE);
        mAudioPlayImg.setVisibility(View.VISIBLE);
        Drawable drawable = mAudioPlayImg.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_normal);
    }

    /**
     * Resets the bar to empty; the null check lets this run even if the progress view was not
     * found.
     */
    private void stopUpdateAudioPos() {
        if (mAudioProgressView != null) {
            mAudioProgressView.updateProgress(0);
        }
    }

    /**
     * ms is the played position in milliseconds and the duration is in seconds, so 15000 ms of a
     * 30 s clip gives 15000 / 30000 = 0.5. It reads mStarMsgData's first content extension, so
     * get(0) throws if that list is empty.
     */
    private void updateAudioPos(int ms) {
        HostMsgData.ContentExt contentExt = mStarMsgData.getContentExt().get(0);
        int audioLen = contentExt.getDuration();
        float progress = (float) ms / (audioLen * 1000f);
        mAudioProgressView.updateProgress(progress);
    }

    @Override
    public void onClick(View v) {
        // Only the audio bar is handled; other clicks are ignored.
        if (v.getId() == R.id.ism_audio_bar) {
            HostMsgData.ContentExt contentExt = mStarMsgData.getContentExt().get(0);
            // The message id is passed as the play id, and every callback below compares it with
            // its playId argument.
            MediaRecorderManager.getInstance().startNetworkMediaPlayer(contentExt.getResourceUrl(),
                    mStarMsgData.getMsgId(), new PlayerCallbackAdapter() {
                        @Override
                        public void onError(MediaPlayer mp, int what, int extra, String url, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onError")
                                    .append(" msgDataId:").append(mStarMsgData.getMsgId())
                                    .append(PLAY_ID_LOG).append(playId)
                                    .append(URL_LOG).append(url).append(", extra=")
                                    .append(extra).append(", what=").append(what);
                            LogUtils.e(TAG, logString.toString());
                            ToastUtils.INSTANCE.showToast(getContext(), R.string.host_msg_audio_err);
                            // Acts only when the failed playback belongs to this view's current
                            // message: the icon and progress go back to idle and the other
                            // player's volume is restored, the same as onStopPlay.
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                stopAudioAnimation();
                                stopUpdateAudioPos();
                                WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                            }
                        }

                        @Override
                        public void onPlayerSeekBarProgress(int progress, String url, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onPlayerSeekBarProgress")
                                    .append(" msgDataId:").append(mStarMsgData.getMsgId())
                                    .append(PLAY_ID_LOG).append(playId)
                                    .append(URL_LOG).append(url)
                                    .append(", progress=").append(progress);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                // The progress value is treated as milliseconds by updateAudioPos.
                                updateAudioPos(progress);
                            }
                        }

                        @Override
                        public void onPrepared(MediaPlayer mp, String url, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onPrepared")
                                    .append(" msgDataId:").append(mStarMsgData.getMsgId())
                                    .append(PLAY_ID_LOG).append(playId)
                                    .append(URL_LOG).append(url);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                // The spinner shows between preparation and the start of playback.
                                showAudioLoading();
                            }
                        }

                        @Override
                        public void onStartPlay(String url, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onStartPlay")
                                    .append(" msgDataId:").append(mStarMsgData.getMsgId())
                                    .append(PLAY_ID_LOG).append(playId)
                                    .append(URL_LOG).append(url);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                startAudioAnimation();
                                // The bar is reset to zero at the start of each play.
                                updateAudioPos(0);
                                // The other audio player stays muted while this clip plays;
                                // onStopPlay and onError undo this.
                                WatchTogetherDataManager.INSTANCE.muteAudioPlayerVolume();
                            }
                        }

                        @Override
                        public void onStopPlay(String url, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onStopPlay")
                                    .append(" msgDataId:").append(mStarMsgData.getMsgId())
                                    .append(PLAY_ID_LOG).append(playId)
                                    .append(URL_LOG).append(url);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                stopAudioAnimation();
                                stopUpdateAudioPos();
                                WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                            }
                        }
                    });
            // The message is marked read as soon as playback is requested, whether or not it later
            // succeeds.
            StarMsgDataMgr.getInstance().setMsgRead(getContext(), mStarMsgData.getMsgId());
            mAudioNew.setVisibility(View.GONE);
        }
    }

    @Override
    protected int onLayoutId() {
        return R.layout.zt_item_star_msg_reply;
    }

    @Override
    protected void onViewInit(View rootView) {
        mAudioBar = rootView.findViewById(R.id.ism_audio_bar);
        mAudioBar.setOnClickListener(this);
        mAudioLenTxt = rootView.findViewById(R.id.ism_audio_len);
        mAudioPlayImg = rootView.findViewById(R.id.ism_audio_play);
        mAudioLoading = rootView.findViewById(R.id.ism_audio_loading);
        mAudioProgressView = rootView.findViewById(R.id.ism_audio_progress);
        mAudioNew = rootView.findViewById(R.id.ism_audio_new);

        mNameTxt = rootView.findViewById(R.id.ism_star_name);
        mUserNameTxt = rootView.findViewById(R.id.ism_user_name);
        mAvatarImg = rootView.findViewById(R.id.ism_star_avatar);
        mMsgTxt = rootView.findViewById(R.id.ism_msg);
        mUserMsgTxt = rootView.findViewById(R.id.ism_user_msg);

        ImageView ismBgImg = rootView.findViewById(R.id.ism_star_bg);
        ImageLoadHelper.bindImageView(ismBgImg, ZT_BG_STAR_MSG_REPLY);
    }

    @Override
    public void onViewUpdate(HostMsgData.HostMsg msg) {
        // Every optional part is hidden first, so a reused view shows only what the current
        // message needs.
        mAudioBar.setVisibility(View.GONE);
        mMsgTxt.setVisibility(View.GONE);
        mAudioNew.setVisibility(View.GONE);
        // content type 1: text, 4: audio
        if (msg.getContentType() == 1) {
            mMsgTxt.setVisibility(View.VISIBLE);
            mMsgTxt.setText(msg.getContent());
        } else if (msg.getContentType() == 4 &&
                msg.getContentExt() != null && !msg.getContentExt().isEmpty()) {
            mAudioBar.setVisibility(View.VISIBLE);
            HostMsgData.ContentExt contentExt = msg.getContentExt().get(0);
            int audioLen = contentExt.getDuration();
            mAudioLenTxt.setText(TimeFormatUtils.formatDuration(audioLen));
            layoutAudioBar(audioLen);
            // Read state is looked up by message id and user id; an unread clip shows the new
            // badge until it is tapped.
            boolean read = StarMsgDataMgr.getInstance().hasMsgRead(getContext(),
                    mStarMsgData.getMsgId(), mStarMsgData.getUserId());
            mAudioNew.setVisibility(read ? View.GONE : View.VISIBLE);
            // Playback UI is forced to idle, so a view that was showing a playing clip starts
            // clean for this message.
            mAudioProgressView.updateProgress(0);
            stopAudioAnimation();
            stopUpdateAudioPos();
        }
        mNameTxt.setText(msg.getNickName());
        ImageLoadHelper.bindImageView(mAvatarImg, msg.getIcon(), R.drawable.default_circle_image);
        // When there is no extension, the reply name and text are not set and keep whatever the
        // view showed before.
        if (msg.getContentExt() != null && !msg.getContentExt().isEmpty()) {
            HostMsgData.ContentExt contentExt = msg.getContentExt().get(0);
            mUserNameTxt.setText(contentExt.getReplyName());
            mUserMsgTxt.setText(contentExt.getReplyText());
        }
    }

    /**
     * The three standard view constructors pass their arguments on to AbsStarMsgView.
     */
    public StarMsgReplyView(Context context) {
        super(context);
    }

    public StarMsgReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarMsgReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
