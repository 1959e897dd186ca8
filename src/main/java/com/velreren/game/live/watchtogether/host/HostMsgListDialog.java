/*
 * Shows a bottom-anchored list of host messages (text, still image, animated image or audio
 * clips), with one optional pinned message drawn first. The dialog loads the list once from
 * HostDataManager's observable, then registers itself as a listener so later arrivals, removals,
 * refreshes and pin changes flow straight into HostMsgAdapter. The adapter keeps its own copy of
 * the messages plus the pinned id and hands each row to HostMsgViewHolder, which chooses the
 * widgets by content type. Audio playback runs through MediaRecorderManager, whose callbacks
 * report play state back to HostDataManager. Tearing down the view restores the shared audio
 * volume, stops playback and unregisters the listener.
 */
package com.velreren.game.live.watchtogether.host;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.velreren.game.live.R;
import com.velreren.game.live.ui.dialog.BaseDialog;
import com.velreren.game.live.ui.dialog.ZoomableImageDialog;
import com.velreren.game.live.watchtogether.MediaRecorderManager;
import com.velreren.game.live.watchtogether.WatchTogetherDataManager;
import com.velreren.game.live.watchtogether.star.HostMsgData;
import com.velreren.game.live.watchtogether.star.StarAudioProgressView;
import com.velreren.live.push.ui.net.subscriber.APIException;
import com.velreren.live.push.ui.net.subscriber.APISubscriber;
import com.velreren.live.push.ui.utils.ImageLoadHelper;
import com.velreren.live.push.ui.utils.ToastUtils;

import app.player.PlayerCallbackAdapter;
import app.util.DisplayUtils;
import util.DensityUtil;
import app.live.ui.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主播留言列表弹窗
 */
public class HostMsgListDialog extends BaseDialog implements HostDataManager.OnHostMsgListener {
    /**
     * Argument key under which newInstance stores the id of the message the list should scroll to
     * on first load.
     */
    private static final String MSG_ID = "__msg_id";

    /**
     * Id read back in onCreate; null when the dialog was created without a message, which makes
     * the first load stay at position 0.
     */
    String mMsgId;
    RecyclerView mHostMsgList;
    View mEmptyView;
    /**
     * Tip view shown when a new message arrives while the user is scrolled away from the top;
     * tapping it jumps to position 0.
     */
    View mNewMsgTip;

    HostMsgAdapter mMsgAdapter;

    public HostMsgListDialog() {
    }

    /**
     * Does not scroll: it only decides whether the new-message tip is needed. The top counts as
     * seen when row 0 is the first visible row, or row 1 while a pinned message holds row 0, so a
     * new message right under the pin needs no tip.
     */
    private void scrollToTop() {
        LinearLayoutManager manager = (LinearLayoutManager) mHostMsgList.getLayoutManager();
        if (manager == null) {
            return;
        }
        int first = manager.findFirstVisibleItemPosition();
        // Example: with a pin at index 3 and the list resting at first visible row 1, the new
        // message sits right under the pin and the tip stays hidden; at first visible row 1 with
        // no pin, the tip is shown.
        if (first == 0 || (first == 1 && mMsgAdapter.getStickMsgPos() != -1)) {
            mNewMsgTip.setVisibility(View.GONE);
        } else {
            mNewMsgTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams params) {
        // Bottom-aligned, full width, 388 dp tall, with no dimming of the content behind it.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = DensityUtil.dpToPx(388.0F);
        params.dimAmount = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent only when the dialog was not built through newInstance; mMsgId then
        // stays null.
        if (getArguments() != null) {
            mMsgId = getArguments().getString(MSG_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_host_msgs, container, false);

        mHostMsgList = root.findViewById(R.id.hmd_list);
        mEmptyView = root.findViewById(R.id.hmd_empty);
        mNewMsgTip = root.findViewById(R.id.hmd_new_tips);
        // Jumps without animation so the tip disappears at once, however far down the user had
        // scrolled.
        mNewMsgTip.setOnClickListener((v) -> {
            LinearLayoutManager manager = (LinearLayoutManager) mHostMsgList.getLayoutManager();
            if (manager == null) {
                return;
            }
            manager.scrollToPosition(0);
            mNewMsgTip.setVisibility(View.GONE);
        });
        mHostMsgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only settled positions are checked, so a fling that passes row 0 does not hide
                // the tip part way through.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) mHostMsgList.getLayoutManager();
                    if (manager == null) {
                        return;
                    }
                    int first = manager.findFirstVisibleItemPosition();
                    // Unlike scrollToTop, position 1 under a pin does not count here; the user
                    // must reach row 0 for the tip to go away.
                    if (first == 0) {
                        mNewMsgTip.setVisibility(View.GONE);
                    }
                }
            }
        });
        root.findViewById(R.id.hmd_close).setOnClickListener((v) -> {
            dismiss();
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback mutes the shared audio player in onStartPlay; restoring it here keeps the
        // volume from staying muted if the dialog closes mid-clip.
        WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
        MediaRecorderManager.getInstance().stopPlayRecord();
        // Unregistering keeps HostDataManager from calling back into a dialog whose views are
        // gone.
        HostDataManager.getInstance().removeHostMsgListener(this);
    }

    @Override
    public void onHostMsgArrive(HostMsgData.HostMsg msg) {
        // New messages go to the front of the list; the tip check is posted so it runs after the
        // RecyclerView has laid out the changed data.
        mMsgAdapter.appendMsg(msg);
        mHostMsgList.post(this::scrollToTop);
    }

    @Override
    public void onHostMsgRefresh(List<HostMsgData.HostMsg> msgs, String stickId) {
        mMsgAdapter.setData(msgs, stickId);
    }

    @Override
    public void onHostMsgRemove(String msgId) {
        mMsgAdapter.removeMsg(msgId);
    }

    @Override
    public void onHostMsgStick(String stickId) {
        mMsgAdapter.setStickData(stickId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter must exist before the listener registration below, because every listener
        // callback touches mMsgAdapter.
        mMsgAdapter = new HostMsgAdapter(getBaseActivity());
        mHostMsgList.setAdapter(mMsgAdapter);

        // Initial load; the empty view is shown both on error and on an empty result, and hidden
        // only when data arrives.
        HostDataManager.getInstance().getHostMsgObservable().subscribe(new APISubscriber<List<HostMsgData.HostMsg>>() {
            @Override
            public void onAPIError(APIException e) {
                mEmptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(List<HostMsgData.HostMsg> hostMsgs) {
                if (hostMsgs.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    return;
                }
                mEmptyView.setVisibility(View.GONE);
                // The pin id is taken from HostDataManager at delivery time, so the first rows
                // already reflect the current pin.
                mMsgAdapter.setData(hostMsgs, HostDataManager.getInstance().getStickId());
                // Posted so the scroll runs after the adapter change has been laid out. getMsgPos
                // returns 0 when mMsgId is null or not found, so an unknown id simply leaves the
                // list at the top.
                mHostMsgList.post(() -> {
                    int pos = mMsgAdapter.getMsgPos(mMsgId);
                    mHostMsgList.smoothScrollToPosition(pos);
                });
                mNewMsgTip.setVisibility(View.GONE);
            }
        });

        // Registered after the subscription call, so updates after the initial load reach the
        // adapter through the listener methods.
        HostDataManager.getInstance().addHostMsgListener(this);
    }

    /**
     * A null msg still gets an empty Bundle, so getArguments is non-null and mMsgId becomes null.
     */
    public static HostMsgListDialog newInstance(HostMsgData.HostMsg msg) {
        HostMsgListDialog dialog = new HostMsgListDialog();
        Bundle b = new Bundle();
        if (msg != null) {
            b.putString(MSG_ID, msg.getMsgId());
        }
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Keeps messages newest-first in mData and shows the pinned one at row 0 without duplicating
     * it: the item count equals mData.size(), and rows are remapped in onBindViewHolder.
     */
    static class HostMsgAdapter extends RecyclerView.Adapter<HostMsgViewHolder> {
        private final Activity mActivity;

        private final List<HostMsgData.HostMsg> mData = new ArrayList<>();
        /**
         * Id of the pinned message; null means nothing is pinned.
         */
        private String mStickId;
        /**
         * Cached index of the pinned message in mData, or -1. Each mutator recomputes it before
         * notifying, because onBindViewHolder relies on it.
         */
        private int mStickMsgPos;

        public HostMsgAdapter(Activity act) {
            mActivity = act;
        }

        /**
         * Linear search by id; returns -1 when no id is set or the pinned message is not in the
         * list.
         */
        private int getStickMsgPos() {
            if (mStickId == null) {
                return -1;
            }
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).getMsgId(), mStickId)) {
                    return i;
                }
            }
            return -1;
        }

        public void appendMsg(HostMsgData.HostMsg msg) {
            // Inserting at the front moves every existing index up by one, so the pinned index is
            // recomputed.
            mData.add(0, msg);
            mStickMsgPos = getStickMsgPos();
            notifyDataSetChanged();
        }

        public List<HostMsgData.HostMsg> getData() {
            return mData;
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Returns the index in mData, not the displayed row; a null id or one that is not found
         * gives 0.
         */
        public int getMsgPos(String msgId) {
            if (msgId == null) {
                return 0;
            }
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).getMsgId(), msgId)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Removes only the first message with this id; if none matches, nothing changes and no
         * notify is sent.
         */
        public void removeMsg(String msgId) {
            for (Iterator<HostMsgData.HostMsg> iterator = mData.iterator(); iterator.hasNext(); ) {
                HostMsgData.HostMsg m = iterator.next();
                if (TextUtils.equals(m.getMsgId(), msgId)) {
                    iterator.remove();
                    // Removing the pinned message also clears the pin, so getStickMsgPos returns
                    // -1 and rows are no longer remapped.
                    if (TextUtils.equals(msgId, mStickId)) {
                        mStickId = null;
                    }
                    mStickMsgPos = getStickMsgPos();
                    notifyDataSetChanged();
                    return;
                }
            }
        }

        public void setData(List<HostMsgData.HostMsg> data, String stickId) {
            // The incoming list is copied into mData, so later changes to the caller's list do not
            // reach the adapter.
            mData.clear();
            mData.addAll(data);
            mStickId = stickId;
            mStickMsgPos = getStickMsgPos();
            notifyDataSetChanged();
        }

        /**
         * A null or unknown id leaves mStickMsgPos at -1, which removes the remapping.
         */
        public void setStickData(String stickId) {
            mStickId = stickId;
            mStickMsgPos = getStickMsgPos();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull HostMsgViewHolder holder, int position) {
            HostMsgData.HostMsg msg;
            // With a pin at index p, row 0 shows mData[p], rows 1..p show the entry one earlier,
            // and rows after p map straight through. Example: mData [A,B,C,D] with C pinned (p=2)
            // displays C, A, B, D.
            if (mStickMsgPos == -1) {
                // 无置顶
                msg = mData.get(position);
            } else {
                if (position == 0) {
                    msg = mData.get(mStickMsgPos);
                } else if (position <= mStickMsgPos) {
                    msg = mData.get(position - 1);
                } else {
                    msg = mData.get(position);
                }
            }
            // The last displayed row gets the extra bottom margin on its separator.
            holder.bind(msg, position == getItemCount() - 1);
        }

        @NonNull
        @Override
        public HostMsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_host_msg, parent, false);
            HostMsgViewHolder holder = new HostMsgViewHolder(v, mActivity);
            return holder;
        }
    }

    /**
     * Fills one item layout from a message and handles taps on the image and the audio bar.
     * mHostMsg holds the message last bound, and click handlers and player callbacks read it.
     */
    static class HostMsgViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Activity mActivity;
        private final Context mContext;

        private final TextView mTimeTxt;
        private final TextView mNameTxt;
        private final TextView mTvStick;
        private final SimpleDraweeView mAvatarImg;
        private final TextView mMsgTxt;

        private final FrameLayout mImageContainer;
        private final SimpleDraweeView mImgView;
        private final TextView mModifierImg;

        private final View mAudioContainer;
        private final View mAudioBar;
        private final TextView mAudioLenTxt;
        private final ImageView mAudioPlayImg;
        private final ProgressBar mAudioLoading;
        private final View mAudioNew;

        private final StarAudioProgressView mAudioProgressView;
        private final View mSepLine;

        /**
         * Replaced on every bind; player callbacks compare ids against it, so a holder rebound to
         * another message ignores events from the earlier clip.
         */
        private HostMsgData.HostMsg mHostMsg = null;

        public HostMsgViewHolder(View root, Activity act) {
            super(root);
            mActivity = act;
            mContext = root.getContext();

            mTimeTxt = root.findViewById(R.id.ihm_time_txt);
            mNameTxt = root.findViewById(R.id.ihm_host_name);
            mTvStick = root.findViewById(R.id.tv_stick);
            mAvatarImg = root.findViewById(R.id.ihm_host_avatar);
            mMsgTxt = root.findViewById(R.id.ihm_msg);

            mImageContainer = root.findViewById(R.id.ihm_img_container);
            mImgView = root.findViewById(R.id.ihm_img);
            mModifierImg = root.findViewById(R.id.ihm_img_type);

            mAudioContainer = root.findViewById(R.id.ihm_audio_container);
            mAudioBar = root.findViewById(R.id.ihm_audio_bar);
            mAudioLenTxt = root.findViewById(R.id.ihm_audio_len);
            mAudioPlayImg = root.findViewById(R.id.ihm_audio_play);
            mAudioLoading = root.findViewById(R.id.ihm_audio_loading);
            mAudioNew = root.findViewById(R.id.ihm_audio_new);
            mAudioProgressView = root.findViewById(R.id.ihm_audio_progress);

            mSepLine = root.findViewById(R.id.ihm_sep_line);
        }

        private boolean isLandscape() {
            return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }

        /**
         * Width grows by 2.5 dp per second from 60 dp and is fixed at 230 dp from 68 seconds on,
         * where the formula itself reaches 60 + 170 = 230. Example: a 10-second clip gets 85 dp.
         */
        private void layoutAudioBar(int audioSecs) {
            int w = audioSecs >= 68 ? DensityUtil.dpToPx(230.0F) : DensityUtil.dpToPx(60 + audioSecs * 2.5f);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT);
            mAudioBar.setLayoutParams(lp);
        }

        /**
         * Starts from the preview size scaled by screen density and halved. Example: a 200x100
         * preview at density 3 gives 300x150 px.
         */
        private void layoutImageView(HostMsgData.ContentExt ext, boolean isGif) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            // 使用缩略图尺寸
            int w = (int) (ext.getPreviewWidth() * density / 2);
            int h = (int) (ext.getPreviewHeight() * density / 2);
            // Animated images keep that size untouched and always show the modifier label.
            if (isGif) {
                mImgView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                mModifierImg.setVisibility(View.VISIBLE);
                mModifierImg.setText(R.string.host_img_gif);
            } else {
                int maxSize = DisplayUtils.dpToPx(120.0F);
                if (w > maxSize || h > maxSize) {
                    // The long-image test uses the full image's width and height, while the
                    // scaling below uses the preview-derived size.
                    double r = (double) ext.getWidth() / ext.getHeight();
                    if (r > 2 || r < 0.5) {
                        // 长图
                        mModifierImg.setText(R.string.host_img_long);
                        mModifierImg.setVisibility(View.VISIBLE);
                        // Long images are shown as a square of the maximum side and labelled.
                        w = h = maxSize;
                    } else {
                        // 按等比缩小
                        r = (double) w / h;
                        if (w > h) {
                            w = maxSize;
                            h = (int) (maxSize / r);
                        } else {
                            h = maxSize;
                            w = (int) (maxSize * r);
                        }
                        mModifierImg.setVisibility(View.GONE);
                    }
                } else {
                    mModifierImg.setVisibility(View.GONE);
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
                mImgView.setLayoutParams(lp);
            }
        }

        private void showAudioLoading() {
            mAudioLoading.setVisibility(View.VISIBLE);
            mAudioPlayImg.setVisibility(View.GONE);
        }

        private void showImageDialog(String url, boolean isLongImg) {
            // The zoom dialog needs a FragmentActivity's fragment manager; a blank URL or another
            // Activity type simply does nothing.
            if (TextUtils.isEmpty(url) || !(mActivity instanceof FragmentActivity)) {
                return;
            }
            ZoomableImageDialog.newInstance(url, isLandscape(), isLongImg)
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager(), "zoomable_drawee_view");
        }

        private void startAudioAnimation() {
            mAudioLoading.setVisibility(View.GONE);
            mAudioPlayImg.setVisibility(View.VISIBLE);
            mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_playing);
        }

        private void stopAudioAnimation() {
            mAudioLoading.setVisibility(View.GONE);
            mAudioPlayImg.setVisibility(View.VISIBLE);
            // A running frame animation is stopped before the icon is swapped, then the progress
            // bar is reset to empty.
            Drawable d = mAudioPlayImg.getDrawable();
            if (d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).stop();
            }
            mAudioPlayImg.setImageResource(R.drawable.ic_star_audio_normal);
            mAudioProgressView.updateProgress(0);
        }

        /**
         * The duration is in seconds and the position is scaled against it times 1000. Example:
         * position 15000 on a 30-second clip gives progress 0.5.
         */
        private void updateAudioPos(int pos) {
            int total = mHostMsg.getContentExt().get(0).getDuration();
            mAudioProgressView.updateProgress(pos / (total * 1000f));
        }

        public void bind(HostMsgData.HostMsg msg, boolean isLast) {
            mHostMsg = msg;

            // Holders are recycled, so every optional block is hidden first and turned back on
            // only by the matching content type.
            mMsgTxt.setVisibility(View.GONE);
            mImageContainer.setVisibility(View.GONE);
            mAudioContainer.setVisibility(View.GONE);
            mTvStick.setVisibility(msg.isStick() ? View.VISIBLE : View.GONE);

            mTimeTxt.setText(msg.getTimeStr(mContext));
            mNameTxt.setText(msg.getNickName());

            ImageLoadHelper.bindImageView(mAvatarImg, msg.getIcon(), R.drawable.host_default);

            // Type 1 is text only; types 2 and 3 add an image, and type 3 plays animations
            // automatically and keeps its preview size; type 4 adds the audio bar. Any other type
            // shows just the header row.
            switch (msg.getContentType()) {
                case 1:
                    mMsgTxt.setVisibility(View.VISIBLE);
                    mMsgTxt.setText(msg.getContent());
                    break;
                case 2:
                    if (!TextUtils.isEmpty(msg.getContent())) {
                        mMsgTxt.setVisibility(View.VISIBLE);
                        mMsgTxt.setText(msg.getContent());
                    }
                    // Only the first ContentExt entry is used; a message with no entries shows at
                    // most its text.
                    if (msg.getContentExt() != null && msg.getContentExt().size() > 0) {
                        mImageContainer.setVisibility(View.VISIBLE);
                        HostMsgData.ContentExt ce = msg.getContentExt().get(0);
                        AbstractDraweeController c = Fresco.newDraweeControllerBuilder()
                                .setUri(ce.getPreviewUrl())
                                .setTapToRetryEnabled(true)
                                .build();
                        mImgView.setController(c);
                        mImgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        layoutImageView(ce, false);
                        // Click listeners are attached only when the image block is shown.
                        mImageContainer.setOnClickListener(this);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(msg.getContent())) {
                        mMsgTxt.setVisibility(View.VISIBLE);
                        mMsgTxt.setText(msg.getContent());
                    }
                    if (msg.getContentExt() != null && msg.getContentExt().size() > 0) {
                        mImageContainer.setVisibility(View.VISIBLE);
                        HostMsgData.ContentExt ce = msg.getContentExt().get(0);
                        AbstractDraweeController c = Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)
                                .setTapToRetryEnabled(true)
                                .setUri(ce.getPreviewUrl())
                                .build();
                        mImgView.setController(c);
                        mImgView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        layoutImageView(ce, true);
                        mImageContainer.setOnClickListener(this);
                    }
                    break;
                case 4:
                    if (!TextUtils.isEmpty(msg.getContent())) {
                        mMsgTxt.setVisibility(View.VISIBLE);
                        mMsgTxt.setText(msg.getContent());
                    }
                    if (msg.getContentExt() != null && msg.getContentExt().size() > 0) {
                        mAudioContainer.setVisibility(View.VISIBLE);
                        HostMsgData.ContentExt ce = msg.getContentExt().get(0);
                        int audioSecs = ce.getDuration();
                        mAudioLenTxt.setText(TimeFormatUtils.formatDuration(audioSecs));
                        layoutAudioBar(audioSecs);
                        // The unread dot shows until setMsgRead is called for this message, which
                        // happens when its audio bar is tapped.
                        mAudioNew.setVisibility(HostDataManager.getInstance().hasMsgRead(mContext, mHostMsg.getMsgId()) ? View.GONE : View.VISIBLE);
                        // Play state 2 shows the playing icon and restores the stored progress, 1
                        // shows the spinner, and any other value shows the idle icon with progress
                        // reset.
                        int playState = msg.getPlayState();
                        if (playState == 2) {
                            startAudioAnimation();
                            updateAudioPos(msg.getPlayProgress());
                        } else if (playState == 1) {
                            showAudioLoading();
                        } else {
                            stopAudioAnimation();
                        }
                        mAudioBar.setOnClickListener(this);
                    }
                    break;
                default:
                    break;
            }

            ((ViewGroup.MarginLayoutParams) mSepLine.getLayoutParams()).bottomMargin = isLast ? DensityUtil.dpToPx(70.0F) : 0;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ihm_img_container) {
                // The image block can be tapped only after a bind that found content, but the
                // guard also covers a missing or empty ContentExt list.
                if (mHostMsg == null ||
                        mHostMsg.getContentExt() == null ||
                        mHostMsg.getContentExt().isEmpty() ||
                        mHostMsg.getContentExt().get(0) == null) {
                    return;
                }
                HostMsgData.ContentExt ce = mHostMsg.getContentExt().get(0);
                boolean isLongImg = false;
                // Only type-2 images can open in long-image mode. Example: 1000x6000 gives r ≈
                // 0.17, below 0.2, so it is long; a 5000x4000 image is long because one side
                // passes 4320.
                if (mHostMsg.getContentType() == 2) {
                    double r = (double) ce.getWidth() / ce.getHeight();
                    // 判断长图
                    if (r > 5 || r < 0.2 || Math.max(ce.getWidth(), ce.getHeight()) > 4320) {
                        isLongImg = true;
                    }
                }
                // The zoom dialog loads the full resource URL, not the preview shown in the row.
                showImageDialog(ce.getResourceUrl(), isLongImg);
            } else if (id == R.id.ihm_audio_bar) {
                // The bar's listener is attached only in the audio branch of bind, after a
                // non-empty ContentExt check, so get(0) has an entry here.
                HostMsgData.ContentExt ce = mHostMsg.getContentExt().get(0);
                // Every callback acts only when its msgId equals the bound message's id; state
                // changes go to HostDataManager rather than straight to these views.
                MediaRecorderManager.getInstance().startNetworkMediaPlayer(ce.getResourceUrl(), mHostMsg.getMsgId(), new PlayerCallbackAdapter() {
                    @Override
                    public void onError(MediaPlayer mediaPlayer, int i, int i3, @Nullable String s, String msgId) {
                        // The error toast is shown whatever the id; only the volume restore and
                        // state reset depend on the id check.
                        ToastUtils.INSTANCE.showToast(mContext, R.string.host_msg_audio_err);
                        if (mHostMsg.getMsgId() != null && mHostMsg.getMsgId().equals(msgId)) {
                            WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                            HostDataManager.getInstance().onPlayStateChange(mHostMsg, 0);
                        }
                    }

                    @Override
                    public void onPlayerSeekBarProgress(int i, String msg, String msgId) {
                        if (mHostMsg.getMsgId() != null && mHostMsg.getMsgId().equals(msgId)) {
                            mHostMsg.setPlayProgress(i);
                            HostDataManager.getInstance().onPlayStateChange(mHostMsg, 2);
                        }
                    }

                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer, String url, String msgId) {
                        if (mHostMsg.getMsgId() != null && mHostMsg.getMsgId().equals(msgId)) {
                            // A prepared player is reported as state 1, the same state that bind
                            // shows as loading.
                            HostDataManager.getInstance().onPlayStateChange(mHostMsg, 1);
                        }
                    }

                    @Override
                    public void onStartPlay(String url, String msgId) {
                        if (mHostMsg.getMsgId() != null && mHostMsg.getMsgId().equals(msgId)) {
                            mHostMsg.setPlayProgress(0);
                            // The shared audio player is muted while this clip plays; onStopPlay,
                            // onError and the dialog's onDestroyView each restore it.
                            WatchTogetherDataManager.INSTANCE.muteAudioPlayerVolume();
                            HostDataManager.getInstance().onPlayStateChange(mHostMsg, 2);
                        }
                    }

                    @Override
                    public void onStopPlay(String url, String msgId) {
                        if (mHostMsg.getMsgId() != null && mHostMsg.getMsgId().equals(msgId)) {
                            WatchTogetherDataManager.INSTANCE.resumeAudioPlayerVolume();
                            HostDataManager.getInstance().onPlayStateChange(mHostMsg, 0);
                        }
                    }
                });
                // Marked read as soon as playback is requested, whether or not it later succeeds,
                // and the dot is hidden at once without waiting for a rebind.
                HostDataManager.getInstance().setMsgRead(mContext, mHostMsg);
                mAudioNew.setVisibility(View.GONE);
            }
        }
    }
}
