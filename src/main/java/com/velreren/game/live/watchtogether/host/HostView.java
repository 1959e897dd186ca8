/*
 * Shows a host avatar with a label that swaps to a single host message card while a message is
 * active. HostView listens to HostDataManager while attached, and onHostMsgArrive clears any card
 * on screen, then lays out the new one as text, image or audio by content type. A main-thread
 * Handler carries one auto-dismiss timer that dismissMsg and playback start cancel. Tapping the
 * card plays an audio message through MediaRecorderManager or otherwise opens HostMsgListDialog.
 * Tapping the avatar opens the dialog with no message. The playback callbacks move the progress
 * bar and mute the watch-together audio while a clip plays, restoring it afterwards.
 */
package com.velreren.game.live.watchtogether.host;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.live.ui.TimeFormatUtils;
import app.player.PlayerCallbackAdapter;
import app.util.DisplayUtils;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.game.live.R;
import com.velreren.game.live.watchtogether.MediaRecorderManager;
import com.velreren.game.live.watchtogether.WatchTogetherDataManager;
import com.velreren.game.live.watchtogether.star.HostMsgData;
import com.velreren.game.live.watchtogether.star.StarAudioProgressView;
import com.velreren.live.push.ui.utils.ImageLoadHelper;
import com.velreren.live.push.ui.utils.ToastUtils;

import java.util.List;

/**
 * Custom ConstraintLayout that inflates its own layout and reacts to host message events and
 * clicks on its avatar and message card.
 */
public class HostView extends ConstraintLayout implements HostDataManager.OnHostMsgListener,
                                                          View.OnClickListener {
    /**
     * Avatar shown in idle state; onHostMsgArrive also loads the message sender's icon into it.
     */
    private final SimpleDraweeView mHostIcon;
    private final TextView mHostText;
    /**
     * container of message
     */
    private final View mHostContent;
    /**
     * text msg
     */
    private final TextView mMsgTxt;
    /**
     * image msg
     */
    private final View mImageContainer;
    /**
     * Sender name prefix shown in the image card, written as the nickname plus an ASCII colon.
     */
    private final TextView mImgHostName;
    private final TextView mImgTxt;
    /**
     * audio msg
     */
    private final View mAudioContainer;
    private final TextView mAudioHostName;
    /**
     * Play indicator; stopAudioAnimation and startAudioAnimation switch its drawable between idle
     * and playing.
     */
    private final ImageView mAudioPlayImg;
    private final ProgressBar mAudioLoading;
    /**
     * Bar whose width is set from the clip length in layoutAudioBar and whose fill comes from
     * updateAudioPos as a 0..1 fraction.
     */
    private final StarAudioProgressView mAudioProgressView;
    private final TextView mAudioLenTxt;
    /**
     * Second avatar view that receives the same sender icon as mHostIcon; this class never changes
     * its visibility.
     */
    private final SimpleDraweeView mHostIconNew;
    /**
     * Message currently on screen, or null when idle. The click handler and the playback callbacks
     * read it, and dismissMsg clears it.
     */
    private HostMsgData.HostMsg mCurMsg;

    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread. Every
     * removeCallbacksAndMessages(null) call here drops all pending tasks, including the
     * auto-dismiss timer.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper());

    public HostView(Context context) {
        this(context, null);
    }

    public HostView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, so every findViewById below depends on those ids
     * existing in that layout.
     */
    public HostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_host_view, this);

        mHostIcon = findViewById(R.id.hv_host_icon);
        mHostText = findViewById(R.id.hv_host_text);
        mHostContent = findViewById(R.id.hv_host_content);
        // text msg
        mMsgTxt = findViewById(R.id.hv_text);
        // img msg
        mImageContainer = findViewById(R.id.hv_img_container);
        mImgHostName = findViewById(R.id.hv_img_host_name);
        mImgTxt = findViewById(R.id.hv_img_text);
        // audio msg
        mAudioContainer = findViewById(R.id.hv_audio_container);
        mAudioHostName = findViewById(R.id.hv_audio_host_name);
        mAudioPlayImg = findViewById(R.id.hv_audio_play);
        mAudioLoading = findViewById(R.id.hv_audio_loading);
        mAudioProgressView = findViewById(R.id.hv_audio_progress);
        mAudioLenTxt = findViewById(R.id.hv_audio_len);

        mHostIconNew = findViewById(R.id.hv_host_icon_new);

        mHostIcon.setOnClickListener(this);
        mHostContent.setOnClickListener(this);
        initViews();
    }

    /**
     * Starts in idle state: default avatar and label visible, message card hidden.
     */
    private void initViews() {
        mHostIcon.setImageURI(UriUtil.getUriForResourceId(R.drawable.host_default));

        showHostIcon(true);
        mHostContent.setVisibility(GONE);
    }

    /**
     * Listener registration is paired with removal in onDetachedFromWindow, so messages only reach
     * views that are on screen.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HostDataManager.getInstance().addHostMsgListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both dialogs need the activity's support FragmentManager, so clicks do nothing in any
        // other context.
        if (!(getContext() instanceof AppCompatActivity)) {
            return;
        }
        if (v.getId() == R.id.hv_host_content) {
            if (mCurMsg != null) {
                // Content type 4 is an audio message. It plays in place, and it requires
                // getContentExt() to hold at least one entry with the resource URL.
                if (mCurMsg.getContentType() == 4) {
                    // open audio message
                    HostMsgData.ContentExt contentExt = mCurMsg.getContentExt().get(0);
                    MediaRecorderManager.getInstance()
                                        .startNetworkMediaPlayer(contentExt.getResourceUrl(),
                                                                 mCurMsg.getMsgId(),
                                                                 new PlayerCallbackAdapter(){

                                                                     @Override
                                                                     public void onError(MediaPlayer mp, int what, int extra, String url, String fileName) {
                                                                         ToastUtils.INSTANCE.showToast(getContext(), R.string.host_msg_audio_err);
                                                                         // On error the card is reset and the muted audio
                                                                         // restored, and the card closes itself 5 seconds
                                                                         // later.
                                                                         stopAudioAnimation();
                                                                         stopUpdateAudioPos();
                                                                         WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                                                                         mHandler.postDelayed(() -> dismissMsg(), 5000);
                                                                     }

                                                                     @Override
                                                                     public void onPlayerSeekBarProgress(int position, String url, String fileName) {
                                                                         updateAudioPos(position);
                                                                     }

                                                                     @Override
                                                                     public void onPrepared(MediaPlayer mp, String url, String fileName) {
                                                                         // The prepared event shows the loading spinner
                                                                         // instead of the play icon until onStartPlay swaps
                                                                         // them back.
                                                                         showAudioLoading();
                                                                     }

                                                                     @Override
                                                                     public void onStartPlay(String url, String fileName) {
                                                                         startAudioAnimation();
                                                                         // reset audio pos
                                                                         updateAudioPos(0);
                                                                         WatchTogetherDataManager.INSTANCE.muteAudioPlayerVolume();
                                                                         // Cancels the pending auto-dismiss so the card stays
                                                                         // up for the whole clip. onStopPlay and onError
                                                                         // schedule a fresh 5-second dismiss.
                                                                         mHandler.removeCallbacksAndMessages(null);
                                                                     }

                                                                     @Override
                                                                     public void onStopPlay(String url, String fileName) {
                                                                         stopAudioAnimation();
                                                                         stopUpdateAudioPos();
                                                                         WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                                                                         mHandler.postDelayed(() -> dismissMsg(), 5000);
                                                                     }
                                                                 });

                    // The message is marked read as soon as playback is requested, not when it
                    // finishes.
                    HostDataManager.getInstance().setMsgRead(getContext(), mCurMsg);


                } else {
                    // Any non-audio message opens the dialog focused on that message. The avatar
                    // click below passes null instead.
                    HostMsgListDialog.newInstance(mCurMsg)
                                     .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                                           "host-msg-dialog");
                }

            }
        } else if (v.getId() == R.id.hv_host_icon) {
            // open msg list
            HostMsgListDialog.newInstance(null)
                             .show(((AppCompatActivity) getContext()).getSupportFragmentManager(),
                                   "host-msg-dialog");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HostDataManager.getInstance().removeHostMsgListener(this);
    }

    /**
     * Returns to idle and stops any playback. The trailing removeCallbacksAndMessages keeps an
     * earlier timer from closing a later message.
     */
    final void dismissMsg() {
        mCurMsg = null;
        mHostText.setVisibility(VISIBLE);
        showHostIcon(true);
        mHostContent.setVisibility(GONE);

        MediaRecorderManager.getInstance().stopPlayRecord();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A new message always replaces the current one: the dismissMsg call cancels its timer and
     * playback before the card is rebuilt.
     */
    @Override
    public void onHostMsgArrive(HostMsgData.HostMsg msg) {
        // close exists msg
        dismissMsg();
        // show new msg
        mCurMsg = msg;
        ImageLoadHelper.bindImageView(mHostIcon,
                                      msg.getIcon(),
                                      R.drawable.host_default);
        ImageLoadHelper.bindImageView(mHostIconNew,
                                      mCurMsg.getIcon(),
                                      R.drawable.host_default);
        // Hides both the default avatar and the label while the card is shown.
        showHostIcon(false);
        mHostContent.setVisibility(VISIBLE);
        // Types 2 and 3 share the image layout. Any other type leaves the card visible with
        // whatever sub-view the previous message selected.
        switch (mCurMsg.getContentType()) {
            case 1:
                showTextMsg();
                break;
            case 2:
            case 3:
                showImgMsg();
                break;
            case 4:
                showAudioMsg();
                break;

        }

        // showDuration is in seconds. For example, 8 gives 8000 ms, while a missing ext list or a
        // value of 0 or less falls back to 5000 ms.
        long delayDuration = 0;
        if (mCurMsg.getContentExt() != null && !mCurMsg.getContentExt().isEmpty()) {
            delayDuration = mCurMsg.getContentExt().get(0).getShowDuration() * 1000L;
        }
        if (delayDuration <= 0) {
            delayDuration = 5000L;
        }
        mHandler.postDelayed(() -> dismissMsg(), delayDuration);
    }

    @Override
    public void onHostMsgStick(String msgId) {


    }

    /**
     * Only closes the card if the removed id matches the message on screen. Other removals are
     * ignored.
     */
    @Override
    public void onHostMsgRemove(String msgId) {
        if (mCurMsg != null) {
            if (TextUtils.equals(msgId, mCurMsg.getMsgId())) {
                dismissMsg();
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Toggles the avatar and its label together.
     */
    private void showHostIcon(boolean show) {
        mHostIcon.setVisibility(show ? VISIBLE : GONE);
        mHostText.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Each show* method makes its own sub-view visible and hides the other two, so exactly one
     * message layout is visible inside the card.
     */
    private void showTextMsg() {
        mMsgTxt.setVisibility(VISIBLE);
        mImageContainer.setVisibility(View.GONE);
        mAudioContainer.setVisibility(GONE);

        mMsgTxt.setText(getMsgContentSpannable());
    }

    private void showImgMsg() {
        mMsgTxt.setVisibility(GONE);
        mImageContainer.setVisibility(VISIBLE);
        mAudioContainer.setVisibility(GONE);

        mImgHostName.setText(mCurMsg.getNickName() + ":");
        mImgTxt.setText(mCurMsg.getContent());
    }

    /**
     * Requires a non-empty getContentExt(). Duration is read in seconds, and playback state is
     * reset, so a replaced clip never shows stale progress.
     */
    private void showAudioMsg() {
        mMsgTxt.setVisibility(GONE);
        mImageContainer.setVisibility(GONE);
        mAudioContainer.setVisibility(VISIBLE);
        mAudioHostName.setText(mCurMsg.getNickName() + ":");
        mAudioContainer.setVisibility(VISIBLE);
        int len = mCurMsg.getContentExt().get(0).getDuration();
        mAudioLenTxt.setText(TimeFormatUtils.formatAudioDuration(len));
        layoutAudioBar(len);
        mAudioProgressView.updateProgress(0f);
        stopAudioAnimation();
        stopUpdateAudioPos();
    }

    /**
     * 布局音频进度条
     * [30dp~124dp] 1"~60"
     */
    private void layoutAudioBar(int duration) {
        // Clamping to 1 makes zero or negative durations use the minimum 30dp width.
        if (duration < 1) {
            duration = 1;
        }

        // fit to seconds
        float progressBarWidth = Math.min(124f, (duration - 1f) * (94f / 59f) + 30f);
        // The computed dp width is converted to pixels and applied with weight 1 inside the parent
        // LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(progressBarWidth),
                                                                         LayoutParams.MATCH_PARENT);
        params.weight = 1f;
        mAudioProgressView.setLayoutParams(params);
    }

    final void startAudioAnimation() {
        mAudioLoading.setVisibility(GONE);
        mAudioPlayImg.setVisibility(VISIBLE);
        mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_playing);
    }

    /**
     * Stops any frame animation before swapping back to the idle icon, and hides the loading
     * spinner.
     */
    final void stopAudioAnimation() {
        mAudioLoading.setVisibility(GONE);
        mAudioPlayImg.setVisibility(VISIBLE);

        Drawable drawable = mAudioPlayImg.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_normal);
    }

    final void showAudioLoading() {
        mAudioLoading.setVisibility(VISIBLE);
        mAudioPlayImg.setVisibility(GONE);
    }

    /**
     * pos is in milliseconds while duration is in seconds, hence the ×1000. For example, pos 2500
     * of a 10-second clip gives 0.25.
     */
    final void updateAudioPos(int pos) {
        int duration = mCurMsg.getContentExt().get(0).getDuration();
        mAudioProgressView.updateProgress(pos / (duration * 1000f));
    }

    final void stopUpdateAudioPos() {
        if (mAudioProgressView != null) {
            mAudioProgressView.updateProgress(0f);
        }
    }

    /**
     * Builds "nickname：content" with a full-width colon, coloured so that the nickname part uses
     * the first colour resource and the content uses the second.
     */
    private SpannableStringBuilder getMsgContentSpannable() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ForegroundColorSpan span1 = new ForegroundColorSpan(getContext().getColor(R.color.color_50_ffffff));
        addSpan(builder, mCurMsg.getNickName() + "：", span1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getContext().getColor(R.color.color_90_ffffff));
        addSpan(builder, mCurMsg.getContent(), span2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public void onHostMsgRefresh(List<HostMsgData.HostMsg> stickMsgs, String curStickMsg) {


    }

    /**
     * Appends str and spans exactly the appended range. For example, after a 5-character nickname
     * plus colon, the content span starts at index 6.
     */
    private static void addSpan(SpannableStringBuilder builder, String str, Object span, int flag) {
        int start = builder.length();
        builder.append(str);
        int end = builder.length();
        builder.setSpan(span, start, end, flag);
    }
}
