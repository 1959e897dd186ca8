/*
 * Renders one host star message as a chat row with an avatar, a coloured bold name prefix and
 * text, plus either a scaled image or animated preview or a tappable audio bar. onViewUpdate hides
 * every optional section, stores the message in mStarMsgData, and then shows only the section that
 * matches the content type. onClick reads the same field to open the full image dialog or to start
 * network audio through the shared MediaRecorderManager. The playback callbacks change this row
 * only when the reported playId equals this message's id, so playback started from another message
 * leaves it alone. In pop mode the avatar and star icon are hidden and the container's spacing is
 * reset.
 */
package com.velreren.game.live.watchtogether.star;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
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

/**
 * The same instance is the click listener for both the audio bar and the image container, and
 * onClick tells them apart by view id.
 */
public class StarMsgView extends AbsStarMsgView implements View.OnClickListener {
    private static final String TAG = "StarMsgView";

    private static final String PLAY_ID_LOG = ", playId=";
    private static final String URL_LOG = ", url=";

    /**
     * A shared buffer for playback log lines. Every callback clears it with setLength(0) before
     * appending, so each log line holds one event.
     */
    StringBuilder logString = new StringBuilder();

    private SimpleDraweeView mAvatarImg;
    private SimpleDraweeView mShinningStarImg;
    private TextView mNameTxt;
    private TextView mMsgTxt;
    private FrameLayout mImageContainer;
    private SimpleDraweeView mImgView;
    /**
     * A text badge drawn over the image. It shows the gif label for animated previews and the long
     * label for images with an extreme aspect ratio.
     */
    private TextView mModifierImg;

    private View mAudioContainer;
    private View mAudioBar;
    private TextView mAudioLenTxt;
    private ImageView mAudioPlayImg;
    private ProgressBar mAudioLoading;

    /**
     * Marker for unheard audio. It is visible until the audio bar is tapped or the message is
     * already recorded as read.
     */
    private View mAudioNew;
    private StarAudioProgressView mAudioProgressView;

    private ViewGroup mMsgContainer;

    public StarMsgView(Context context) {
        super(context);
    }

    public StarMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StarMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int onLayoutId() {
        return R.layout.zt_item_star_msg_normal;
    }

    @Override
    protected void onViewInit(View v) {
        mMsgContainer = v.findViewById(R.id.ism_star_msg_container);
        mNameTxt = v.findViewById(R.id.ism_star_name);
        mAvatarImg = v.findViewById(R.id.ism_star_avatar);
        mShinningStarImg = v.findViewById(R.id.ism_shinning_star);
        mMsgTxt = v.findViewById(R.id.ism_msg);
        mImageContainer = v.findViewById(R.id.ism_img_container);
        mImgView = v.findViewById(R.id.ism_img);
        mModifierImg = v.findViewById(R.id.ihm_img_type);

        mAudioContainer = v.findViewById(R.id.ism_audio_container);
        mAudioBar = v.findViewById(R.id.ism_audio_bar);
        // Only the audio bar gets its listener here. The image container gets one in onViewUpdate,
        // and only when an image is actually shown.
        mAudioBar.setOnClickListener(this);
        mAudioLenTxt = v.findViewById(R.id.ism_audio_len);
        mAudioPlayImg = v.findViewById(R.id.ism_audio_play);
        mAudioLoading = v.findViewById(R.id.ism_audio_loading);
        mAudioNew = v.findViewById(R.id.ism_audio_new);
        mAudioProgressView = v.findViewById(R.id.ism_audio_progress);
    }

    @Override
    public void onViewUpdate(final HostMsgData.HostMsg data) {
        // Every optional section is hidden first, so a view bound earlier to another content type
        // keeps no stale sections.
        mNameTxt.setVisibility(GONE);
        mMsgTxt.setVisibility(GONE);
        mImageContainer.setVisibility(GONE);
        mAudioContainer.setVisibility(GONE);
        mAudioNew.setVisibility(GONE);

        mStarMsgData = data;

        ImageLoadHelper.bindImageView(mAvatarImg, data.getIcon(), R.drawable.default_circle_image);
        ImageLoadHelper.setImageResource(mShinningStarImg, R.drawable.ic_star_msg);

        // The switch has no default, so any other content type leaves only the avatar and star
        // icon visible.
        switch (data.getContentType()) {
            case 1: // text
                setNameAndMsg();
                break;
            case 2: // image
                setNameAndMsg();
                // An image is shown only when the extension list is non-empty, and only its first
                // entry is used.
                if (data.getContentExt() != null && data.getContentExt().size() > 0) {
                    mImageContainer.setVisibility(VISIBLE);
                    HostMsgData.ContentExt ext = data.getContentExt().get(0);
                    // Tap-to-retry lets the user tap a failed preview to load it again.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(ext.getPreviewUrl())
                            .setTapToRetryEnabled(true)
                            .build();
                    mImgView.setController(controller);
                    mImgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    // Passing false applies the 158dp size cap and the long-image badge logic.
                    layoutImageView(ext, false);
                    mImageContainer.setOnClickListener(StarMsgView.this);
                }
                break;
            case 3: // animated gif
                setNameAndMsg();
                if (data.getContentExt() != null && data.getContentExt().size() > 0) {
                    mImageContainer.setVisibility(VISIBLE);
                    HostMsgData.ContentExt ext = data.getContentExt().get(0);
                    // Autoplay starts the animation as soon as it is decoded, with no tap needed.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(ext.getPreviewUrl())
                            .setAutoPlayAnimations(true)
                            .setTapToRetryEnabled(true)
                            .build();
                    mImgView.setController(controller);
                    mImgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                    mModifierImg.setVisibility(VISIBLE);
                    mModifierImg.setText(R.string.host_img_gif);
                    // Passing true sizes a gif straight from its halved preview size, with no
                    // 158dp cap.
                    layoutImageView(ext, true);
                    mImageContainer.setOnClickListener(StarMsgView.this);
                }
                break;
            case 4: // audio
                mNameTxt.setVisibility(VISIBLE);
                mNameTxt.setText(data.getNickName());
                if (data.getContentExt() != null && !data.getContentExt().isEmpty()) {
                    mAudioContainer.setVisibility(VISIBLE);
                    int audioLen = data.getContentExt().get(0).getDuration();
                    mAudioLenTxt.setText(TimeFormatUtils.formatDuration(audioLen));
                    layoutAudioBar(audioLen);
                    // Read state is looked up by message id and user id, and the new marker shows
                    // only while unread.
                    boolean hasRead = StarMsgDataMgr.getInstance().hasMsgRead(getContext(), mStarMsgData.getMsgId(), mStarMsgData.getUserId());
                    mAudioNew.setVisibility(hasRead ? View.GONE : View.VISIBLE);
                    // Progress and the play icon are reset to idle on every bind. Playback
                    // callbacks restore the playing state only if their playId matches this
                    // message.
                    mAudioProgressView.updateProgress(0);
                    stopAudioAnimation();
                    stopUpdateAudioPos();
                }
                break;
        }

        int padding12 = DensityUtil.dpToPx(12);

        // isPop comes from the base class. Pop mode drops the avatar and star icon, pads the
        // container by 12dp on every side and clears its top and left margins.
        if (isPop()) {
            mAvatarImg.setVisibility(View.GONE);
            mShinningStarImg.setVisibility(View.GONE);
            mMsgContainer.setPadding(padding12,padding12,padding12,padding12);
            ((ViewGroup.MarginLayoutParams)mMsgContainer.getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams)mMsgContainer.getLayoutParams()).leftMargin = 0;
        }
    }

    private void layoutAudioBar(int audioLen) {
        // A zero or negative length is treated as 1, so the bar is never narrower than 30dp.
        if (audioLen < 1) {
            audioLen = 1;
        }
        // bar grows with the audio length, capped at 124dp
        float width = 30.0f + 1.5932204f * (audioLen - 1.0f);
        // Worked widths: 1s gives 30dp, 10s gives 30 + 1.5932204*9 ≈ 44.3dp, and 60s gives 30 +
        // 94.0 = 124dp, so anything longer than 60s stays at 124dp.
        width = Math.min(width, 124.0f);
        int widthPx = DensityUtil.dpToPx(width);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPx, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mAudioProgressView.setLayoutParams(params);
    }

    private void layoutImageView(HostMsgData.ContentExt ext, boolean isGif) {
        // The preview size is halved and then scaled by the system display density. For example, a
        // 400x300 preview at density 3 becomes 600x450 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        int width = (int)(ext.getPreviewWidth() * density / 2);
        int height = (int)(ext.getPreviewHeight() * density / 2);
        if (isGif) {
            mImgView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        } else {
            int maxSize = DensityUtil.dpToPx(158);
            // Scaling happens only when either side exceeds 158dp, which is 474 px at density 3.
            if (width > maxSize || height > maxSize) {
                // The aspect-ratio test uses the original image size, not the preview size.
                double ratioOri = ext.getWidth() / (double)ext.getHeight();
                // For an extreme ratio the long side is pinned to the maximum and the other side
                // comes from the original ratio. At density 3, a 3000x1000 original gives 474x158
                // px and shows the long badge.
                if (ratioOri > 2 || ratioOri < 0.5) {
                    if (ratioOri > 1) {
                        width = maxSize;
                        height = (int)(width / ratioOri);
                    } else {
                        height = maxSize;
                        width = (int)(height * ratioOri);
                    }
                    mModifierImg.setText(R.string.host_img_long);
                    mModifierImg.setVisibility(VISIBLE);
                } else {
                    // For a moderate ratio the preview's own ratio is kept. For example, 600x450
                    // px becomes 474x355 at density 3.
                    double ratio = width / (double)height;
                    if (width > height) {
                        width = maxSize;
                        height = (int)(width / ratio);
                    } else {
                        height = maxSize;
                        width = (int)(height * ratio);
                    }
                    mModifierImg.setVisibility(GONE);
                }
            } else {
                mModifierImg.setVisibility(GONE);
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            mImgView.setLayoutParams(params);
        }
    }

    /**
     * Builds the text "name：content". The colour, bold and clickable spans all cover the name plus
     * the full-width colon, which is name.length()+1 characters.
     */
    private void setNameAndMsg() {
        final String name = mStarMsgData.getNickName();
        StringBuilder msg = new StringBuilder();
        msg.append(name);
        msg.append("：");
        String msgContent = mStarMsgData.getContent();
        // Null or empty content leaves just the name and colon.
        msg.append(TextUtils.isEmpty(msgContent) ? "" : msgContent);
        Spannable spanString = new SpannableString(msg.toString());
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_00D9BB)), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The click handler does nothing. updateDrawState replaces the default link look with the
        // same colour resource as the foreground span, and removes the underline, background and
        // shadow.
        spanString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View view) {
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(getResources().getColor(R.color.color_00D9BB));
                textPaint.bgColor = 0;
                textPaint.setUnderlineText(false);
                textPaint.clearShadowLayer();
            }
        }, 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a pressed clickable span from flashing a background.
        mMsgTxt.setHighlightColor(Color.TRANSPARENT);
        mMsgTxt.setVisibility(VISIBLE);
        mMsgTxt.setText(spanString);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ism_img_container) {
            // The image branch does nothing unless the message and a non-null first extension
            // entry exist.
            if (mStarMsgData != null && mStarMsgData.getContentExt() != null &&
                    !mStarMsgData.getContentExt().isEmpty() && mStarMsgData.getContentExt().get(0) != null) {
                HostMsgData.ContentExt ext = mStarMsgData.getContentExt().get(0);
                boolean isExtreme = false;
                // Only static images (type 2) can be flagged as extreme. One counts as extreme
                // when its ratio is above 5 or below 0.2, or its longest side is over 4320. For
                // example, 1000x6000 has a ratio of about 0.167, so it is extreme. Gifs always
                // pass false.
                if (mStarMsgData.getContentType() == 2) {
                    double ratioOri = ext.getWidth() / (double)ext.getHeight();
                    if (ratioOri > 5 || ratioOri < 0.2 || Math.max(ext.getWidth(), ext.getHeight()) > 4320) {
                        isExtreme = true;
                    }
                }
                showImageDialog(ext.getResourceUrl(), isExtreme);
            }
        } else if (view.getId() == R.id.ism_audio_bar) {
            HostMsgData.ContentExt ext = mStarMsgData.getContentExt().get(0);
            // The message id is passed as the play id. Each callback logs the event, then updates
            // this row only when its playId equals this message's id.
            MediaRecorderManager.getInstance().startNetworkMediaPlayer(ext.getResourceUrl(),
                    mStarMsgData.getMsgId(), new PlayerCallbackAdapter() {
                        @Override
                        public void onStartPlay(String path, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onStartPlay msgDataId:")
                                    .append(mStarMsgData.getMsgId()).append(PLAY_ID_LOG)
                                    .append(playId).append(URL_LOG).append(path);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                // onStartPlay hides the spinner that onPrepared showed, shows the
                                // playing icon and resets progress to the start.
                                startAudioAnimation();
                                updateAudioPos(0);
                                // The watch-together player is muted while this message plays. It
                                // is restored in onStopPlay and onError.
                                WatchTogetherDataManager.INSTANCE.muteAudioPlayerVolume();
                            }
                        }

                        @Override
                        public void onPlayerSeekBarProgress(int progress, String path, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onPlayerSeekBarProgress msgDataId:")
                                    .append(mStarMsgData.getMsgId()).append(PLAY_ID_LOG)
                                    .append(playId).append(URL_LOG).append(path).append(", progress=").append(progress);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                // The raw progress value goes to updateAudioPos, which turns it
                                // into a fraction of the duration.
                                updateAudioPos(progress);
                            }
                        }

                        @Override
                        public void onStopPlay(String path, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onStopPlay msgDataId:")
                                    .append(mStarMsgData.getMsgId()).append(PLAY_ID_LOG)
                                    .append(playId).append(URL_LOG).append(path);
                            LogUtils.i(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                stopAudioAnimation();
                                stopUpdateAudioPos();
                                WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                            }
                        }

                        @Override
                        public void onPrepared(final MediaPlayer mediaPlayer, final String path, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onPrepared msgDataId:")
                                    .append(mStarMsgData.getMsgId()).append(PLAY_ID_LOG)
                                    .append(playId).append(URL_LOG).append(path);
                            LogUtils.e(TAG, logString.toString());
                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                // Showing the loading spinner here hides the play icon until
                                // onStartPlay swaps it back.
                                showAudioLoading();
                            }
                        }

                        @Override
                        public void onError(final MediaPlayer mediaPlayer, final int what, final int extra, final String path, String playId) {
                            logString.setLength(0);
                            logString.append("MediaPlayer onError msgDataId:")
                                    .append(mStarMsgData.getMsgId()).append(PLAY_ID_LOG)
                                    .append(playId).append(URL_LOG).append(path).append(", extra=").append(extra).append(", what=").append(what);
                            LogUtils.e(TAG, logString.toString());

                            // This toast appears for any playback error, even one whose playId
                            // belongs to another message.
                            ToastUtils.INSTANCE.showToast(getContext(), R.string.host_msg_audio_err);

                            if (mStarMsgData.getMsgId() != null && mStarMsgData.getMsgId().equals(playId)) {
                                stopAudioAnimation();
                                stopUpdateAudioPos();
                                WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                            }
                        }
                    });

            // The message is marked read as soon as the bar is tapped, before any playback
            // callback arrives, and the new marker is hidden at once.
            StarMsgDataMgr.getInstance().setMsgRead(getContext(), mStarMsgData.getMsgId());
            mAudioNew.setVisibility(View.GONE);
        }
    }

    private void showAudioLoading() {
        mAudioLoading.setVisibility(View.VISIBLE);
        mAudioPlayImg.setVisibility(View.GONE);
    }

    private void startAudioAnimation() {
        mAudioLoading.setVisibility(View.GONE);
        mAudioPlayImg.setVisibility(VISIBLE);
        mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_playing);
    }

    /**
     * Both start and stop hide the spinner, so the play icon is visible again after loading.
     */
    private void stopAudioAnimation() {
        mAudioLoading.setVisibility(View.GONE);
        mAudioPlayImg.setVisibility(VISIBLE);
        Drawable drawable = mAudioPlayImg.getDrawable();
        // If the current drawable is a frame animation, it is stopped before being replaced with
        // the idle icon.
        if (drawable instanceof  AnimationDrawable) {
            ((AnimationDrawable)drawable).stop();
        }
        mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_normal);
    }

    private void updateAudioPos(int pos) {
        // duration is in seconds, pos in milliseconds
        float audioLen = mStarMsgData.getContentExt().get(0).getDuration() * 1000.0f;
        float f = pos / audioLen;
        mAudioProgressView.updateProgress(f);
    }

    private void stopUpdateAudioPos() {
        // Clearing sets the progress bar back to 0. The null check allows a call before onViewInit
        // has run.
        if (mAudioProgressView != null) {
            mAudioProgressView.updateProgress(0);
        }
    }
}
