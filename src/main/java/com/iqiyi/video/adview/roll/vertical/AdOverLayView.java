/*
 * The full-screen layer over a vertical roll ad, with back, title, a progress bar with current
 * time and duration, play/pause, change screen, a banner and a detail button. setupView inflates
 * the layout once and then wires each group of views. Back, change screen and play/pause turn into
 * AdInvoker action codes. Detail and banner taps pass isAdClickable before a click event is sent.
 * Closing the banner calls release, which stops both animators, hides the detail, the banner and
 * this layer, and clears adItem. The layer also takes any touch that its children don't.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAd;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RollAdCreative;
import com.iqiyi.video.qyplayersdk.cupid.util.AdClickHandler;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.model.action.ActionParams;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.cutout.CutoutCompat;
import com.velreren.zt.live.player.util.PlayerTimeUtils;

import org.teldetix.video.tools.ProgressBinder;
import org.teldetix.video.tools.ScreenTool;

public class AdOverLayView extends FrameLayout {
    private final String logTag = "AdOverLayView";
    ImageButton pauseButton;

    CupidAd<RollAdCreative> adItem;
    com.iqiyi.video.qyplayersdk.player.AdInvoker adInvoker;
    private TextView durationView;
    private TextView currentTimeView;
    private ImageView backView;
    private ImageView changeScreenView;
    /**
     * Bound to progressBar in initViews.
     */
    ProgressBinder progressBinder;
    private SeekBar progressBar;
    private RelativeLayout progressLayout;
    private RelativeLayout bottomContent;
    private AdBannerView bannerView;
    private AdDetailView detailView;
    private TextView titleView;
    private View rootView;

    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    private boolean visible = true;
    private boolean fullScreen = false;
    private int progress = 0;
    private int lastProgress = 0;
    /**
     * Stays -1 until initViews reads the real status bar height.
     */
    private int statusBarHeight = -1;
    /**
     * Field initializers run after the super constructor but before setupView, so this value is
     * set by the time initViews reads it.
     */
    private int smallMargin = ScreenTool.dipToPx(2);

    public AdOverLayView(Context context) {
        super(context);
        setupView();
    }

    public AdOverLayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public AdOverLayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void initViews() {
        // The progressLayout check makes this a run-once setup. It relies on rootView already
        // being inflated by setupView.
        if (progressLayout == null) {
            statusBarHeight = ScreenTool.getStatusBarHeight(getContext());
            bottomContent = (RelativeLayout) rootView.findViewById(R.id.bottom_content);
            backView= (ImageView) rootView.findViewById(R.id.roll_vertical_back);
            titleView = (TextView) rootView.findViewById(R.id.roll_vertical_title);
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.play_progress_layout);
            durationView = (TextView) rootView.findViewById(R.id.player_duration);
            currentTimeView = (TextView) rootView.findViewById(R.id.player_currentTime);
            pauseButton = (ImageButton) rootView.findViewById(R.id.player_pauseBtn);
            progressBar = (SeekBar) rootView.findViewById(R.id.play_progress);
            progressBinder = new ProgressBinder();
            progressBinder.bind(progressBar);
            // The seek listener is given this view so that it can reach the overlay.
            progressBar.setOnSeekBarChangeListener(new ProgressChangeListener(this));
            changeScreenView = (ImageView) rootView.findViewById(R.id.player_changscreen);
            pauseButton.setOnClickListener(pauseClickListener);
            changeScreenView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adInvoker != null) {
                        adInvoker.invokeAction(8, (ActionParams) null);
                    }
                }
            });
            backView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (adInvoker != null) {
                        adInvoker.invokeAction(1, (ActionParams) null);
                    }
                }
            });
            setOnTouchListener(new OnTouchListener(){
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true ends any touch that no child took at this view, so touches do
                    // not pass through to whatever lies beneath.
                    return true;
                }});
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // On a notched screen, back and title drop below the status bar; otherwise they sit 2
            // dp from the top. Both params are changed in place, and only backView's are set
            // again.
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
            boolean hasNotch = CutoutCompat.hasCutout(backView);
            margin.topMargin = hasNotch ? statusBarHeight : smallMargin;
            ViewGroup.MarginLayoutParams  titleMargin = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            titleMargin.topMargin = hasNotch ? statusBarHeight : smallMargin;
            backView.setLayoutParams(margin);

        }
    }

    /**
     * 暂停按钮点击回调接口
     */
    private OnClickListener pauseClickListener = new OnClickListener() {
        @Override
        public void onClick(View vv) {
            // Field initializers, this listener included, run before the constructor calls
            // setupView, so the pause button always gets a non-null listener here.
            if (adInvoker == null) {
                return;
            }
            boolean isPlaying = adInvoker.getCurrentState().isPlaying();
            // Playing sends action 3; anything else sends action 2.
            int action = isPlaying ? 3 : 2;
            boolean success = adInvoker.invokeAction(action, (ActionParams) null);
            if (success) {
                // After a successful action, the state is read again rather than assumed to have
                // flipped. The icon then follows the real state: the pause drawable while playing,
                // the player drawable otherwise.
                isPlaying = adInvoker.getCurrentState().isPlaying();
                pauseButton.setBackgroundResource(isPlaying ? R.drawable.qiyi_sdk_play_ads_seek_pause : R.drawable.qiyi_sdk_play_ads_seek_player);
            }
        }
    };


    private void setupView() {
        // Inflating with this view as the parent makes rootView this view itself. The three init
        // calls after it all search under rootView, so inflation has to come first.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_overlay, this);
        }
        initViews();
        initBannerView();
        initDetailView();
    }

    private void initDetailView() {
        detailView = (AdDetailView) rootView.findViewById(R.id.roll_vertical_detail);
        detailView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The click event is tagged "play_button" and sent only when the click is allowed.
                if (isAdClickable()) {
                    CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button");
                }
            }
        });
    }

    public void setAdInvoker(com.iqiyi.video.qyplayersdk.player.AdInvoker adInvoker) {
        this.adInvoker = adInvoker;
    }

    private void initBannerView() {
        bannerView = (AdBannerView) rootView.findViewById(R.id.roll_vertical_banner);
        bannerView.setClickListener(new BannerActionListener() {
            @Override
            public void onDetailClick() {
                if (isAdClickable()) {
                    CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button_banner");
                }
            }

            @Override
            public void onBannerClick() {
                if (isAdClickable()) {
                    CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_graphic_banner");
                }
            }

            @Override
            public void onCloseClick() {
                // Unlike the common view, which only hides its banner, closing here tears down the
                // whole overlay.
                release();
            }
        });
    }

    final boolean isAdClickable() {
        // 可以点击
        com.iqiyi.video.qyplayersdk.player.AdInvoker invoker = adInvoker;
        // Works the same way as isClickAllowed in the common view: no Activity means false, and
        // otherwise AdClickHandler's answer for the built click data is returned.
        Activity act = invoker.getActivity();
        if (act == null) {
            return false;
        }
        boolean allow = AdClickHandler.handleClick(act, CupidAdUtils.buildClickData(adItem, invoker.getPlayerInfo(), false));
        if (!allow) {
            return false;
        }
        return true;
    }

    public void release() {
        cancelAnimations();
        hideViews();
        // Clearing adItem takes effect after the views are hidden. Click paths that run later read
        // adItem as null.
        adItem = null;
    }

    private void cancelAnimations() {
        AnimatorUtils.cancel(showAnimator);
        AnimatorUtils.cancel(hideAnimator);

    }

    public void hideViews() {
        ViewUtils.hide(detailView);
        ViewUtils.hide(bannerView);
        // The detail and banner are hidden first, then this layer itself.
        ViewUtils.hide(this);
    }

    /**
     * The value passes unchanged to PlayerTimeUtils.formatTime; the call does nothing before the
     * view is found.
     */
    final void setCurrentTime(int currentTime) {
        if (currentTimeView != null) {
            currentTimeView.setText(PlayerTimeUtils.formatTime(currentTime));
        }
    }
}
