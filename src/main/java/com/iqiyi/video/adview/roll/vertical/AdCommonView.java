/*
 * The control layer over a vertical roll ad: back, skip, countdown time, mute, change screen, an
 * embedded area, the detail button and the banner. Back and change screen forward action codes to
 * the AdInvoker. Detail and banner taps first pass isClickAllowed, then send a Cupid click event
 * tagged with where the tap landed. Mute asks the invoker first and only then updates the muted
 * flag and the icon. Top margins are worked out once from the status bar and any screen cutout,
 * then applied by updateMargins. setAdInvoker must be called first, because every control reads
 * adInvoker and the click paths also read adItem.
 */
package com.iqiyi.video.adview.roll.vertical;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.adapter.AdSkipRouter;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAd;
import com.iqiyi.video.qyplayersdk.cupid.data.model.RollAdCreative;
import com.iqiyi.video.qyplayersdk.cupid.util.AdClickHandler;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.model.action.ActionParams;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.video.qyplayersdk.view.tips.vip.ButtonPolishText;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.velreren.baselib.cutout.CutoutCompat;
import com.velreren.baselib.net.NetStatusUtil;
import org.velreren.net.toolbox.NetworkUtils.NetworkStatus;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.tools.ScreenTool;
import org.velreren.context.QyContext;
import org.velreren.context.mode.RunModeUtil;

public class AdCommonView extends RelativeLayout {
    private final String logTag = "AdCommonView";

    /**
     * Package-private. The click and skip handlers read it for the ad id and the click data.
     */
    CupidAd<RollAdCreative> adItem;
    com.iqiyi.video.qyplayersdk.player.AdInvoker adInvoker;

    private View rootView;
    private AdDetailView detailView;
    private TextView backView;
    private LinearLayout skipLayout;
    private TextView timeView;
    private TextView muteView;
    private TextView changeScreenView;
    private AdBannerView bannerView;

    private boolean visible = true;

    /**
     * Zero means the margin has not been worked out yet; initMargins uses it as its run-once
     * check.
     */
    private int baseTopMargin = 0;

    /**
     * Holds the last mute state the invoker accepted, not the last one asked for.
     */
    boolean muted = false;
    private boolean fullScreen = false;
    private boolean bannerHidden = false;
    private boolean hasNotch = false;
    private RelativeLayout embeddedView;

    /**
     * Sends a click tagged "play_graphic", but only after isClickAllowed passes.
     */
    private View.OnClickListener graphicClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isClickAllowed()) {
                CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_graphic");
            }
        }
    };

    /**
     * Runs once, guarded by the zero check. For example, at density 3 with a 72 px status bar,
     * baseTopMargin is 30 + 72 = 102 px. The cutout check is cached in hasNotch for updateMargins.
     */
    private void initMargins() {
        if (baseTopMargin != 0) {
            return;
        }
        hasNotch = CutoutCompat.hasCutout(this);
        baseTopMargin = ScreenTool.dipToPx(10) + ScreenTool.getStatusBarHeight(QyContext.getAppContext());
    }

    public AdCommonView(Context context) {
        super(context);
        initViews();
    }

    public AdCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AdCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates at most once, then finds every child. initMargins and updateMargins run only after
     * skipLayout, backView and embeddedView are found, because updateMargins reads their layout
     * params.
     */
    private void initViews() {
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.qiyi_sdk_player_module_ad_vertical_common, this);
        }
        bannerView = (AdBannerView) rootView.findViewById(R.id.roll_vertical_banner);
        detailView = (AdDetailView) rootView.findViewById(R.id.roll_vertical_detail);
        backView = (TextView) rootView.findViewById(R.id.roll_vertical_back);
        skipLayout = (LinearLayout) rootView.findViewById(R.id.roll_vertical_skip_layout);
        timeView = (TextView) rootView.findViewById(R.id.roll_vertical_time);
        muteView = (TextView) rootView.findViewById(R.id.roll_vertical_mute);
        changeScreenView = (TextView) rootView.findViewById(R.id.roll_vertical_changescreen);
        embeddedView = (RelativeLayout) rootView.findViewById(R.id.embedded_view);
        changeScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invoker is copied to a local, and action code 8 is sent with no params when
                // one is set.
                com.iqiyi.video.qyplayersdk.player.AdInvoker invoker = adInvoker;
                if (adInvoker != null) {
                    invoker.invokeAction(8, (ActionParams) null);
                }
            }
        });

        initMargins();
        updateMargins();

        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles against the confirmed muted state and marks the request as a user click.
                setMute(!muted, true);
            }
        });

        backView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                com.iqiyi.video.qyplayersdk.player.AdInvoker invoker = adInvoker;
                if (adInvoker != null) {
                    invoker.invokeAction(1, (ActionParams) null);
                }
            }
        });
        skipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored while the network is off, or when the skip layout is GONE.
                if (NetStatusUtil.getNetworkStatus(PlayerGlobals.appContext) == NetworkStatus.OFF
                        || v == null || v.getVisibility() == View.GONE) {
                    return;
                }
                onSkipClicked();
            }
        });

        detailView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (isClickAllowed()) {
                    CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button");
                }
            }
        });

        bannerView.setClickListener(new BannerActionListener() {
            @Override
            public void onDetailClick() {
                if (isClickAllowed()) {
                    CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_button_banner");
                }
            }

            @Override
            public void onBannerClick() {
                if (isClickAllowed()) {
                    CupidAdUtils.sendClickEvent(adItem.getAdId(), AdEvent.AD_EVENT_CLICK.value(), "play_graphic_banner");
                }
            }

            @Override
            public void onCloseClick() {
                // Closing only hides the banner. The rest of the overlay stays on screen.
                hideBanner();
            }
        });

    }

    private void updateMargins() {
        LayoutParams layoutParams = (LayoutParams) skipLayout.getLayoutParams();

        // In full screen or on a notched screen, skip and back sit at baseTopMargin and the
        // embedded view 3 dp above it. Otherwise they use fixed 6, 10 and 7 dp. The back and
        // embedded params are changed in place, and only skipLayout has its params set again.
        layoutParams.topMargin = (fullScreen || hasNotch) ? baseTopMargin : ScreenTool.dipToPx(6);
        ViewGroup.MarginLayoutParams backLayoutParams = (ViewGroup.MarginLayoutParams) backView.getLayoutParams();
        backLayoutParams.topMargin = (fullScreen || hasNotch) ? baseTopMargin : ScreenTool.dipToPx(10);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) embeddedView.getLayoutParams();
        margin.topMargin = (fullScreen || hasNotch) ? baseTopMargin - ScreenTool.dipToPx(3) : ScreenTool.dipToPx(7);
        skipLayout.setLayoutParams(layoutParams);
    }


    public void setMute(boolean unmute) {
        // Only swaps the icon, with no invoker call: true shows mute_normal and false shows
        // volume_pressed.
        muteView.setBackgroundResource(unmute ? R.drawable.qiyi_sdk_player_btn_mute_normal : R.drawable.qiyi_sdk_player_btn_volume_pressed);
    }

    public void setMute(boolean mute, boolean isClick) {
        // With no invoker, success stays false and nothing changes. Unmuting also turns volume
        // back on. The muted flag and the icon change only when requestMute returns true.
        boolean success = false;
        if (adInvoker != null) {
            success = adInvoker.requestMute(mute, isClick);
            if (!mute) {
                adInvoker.setVolumeEnabled(true);
            }
        }
        if (success) {
            muted = mute;
            setMute(mute);
        }
    }

    public void setAdInvoker(com.iqiyi.video.qyplayersdk.player.AdInvoker adInvoker) {
        this.adInvoker = adInvoker;
    }

    /**
     * 点击跳过按钮
     */
    final void onSkipClicked() {
        // Returns early, with no event sent, when there is no invoker. If the ad's skip type is 1
        // and the app is not in restricted mode, the skip router opens with the album id;
        // otherwise the VIP purchase page opens with the tv and album ids. Either way, the
        // skip-button event is reported afterwards.
        com.iqiyi.video.qyplayersdk.player.AdInvoker invoker = adInvoker;
        if (invoker == null) {
            return;
        }
        String tvId = PlayerInfoUtils.getTvId(invoker.getPlayerInfo());
        String avId = PlayerInfoUtils.getAlbumId(adInvoker.getPlayerInfo());
        if (adItem != null && adItem.getSkipType() == 1 && !RunModeUtil.isRestrictedMode()) {
            AdSkipRouter.open(getContext(), 1, avId);
        } else {
            ButtonPolishText.openVipPurchase(getContext(), false, null, 1, tvId, avId, "P-VIP-0003", "a3aa77e4bb08fdd9");
        }
        Cupid.onAdEvent(adItem.getAdId(), AdEvent.AD_EVENT_SKIPBTN_CLICK.value());
    }

    final boolean isClickAllowed() {
        // 可以点击
        com.iqiyi.video.qyplayersdk.player.AdInvoker invoker = adInvoker;
        // With no Activity, the click is refused and AdClickHandler is never asked.
        Activity act = invoker.getActivity();
        if (act == null) {
            return false;
        }
        // Click data is built from adItem and the current player info. The caller sends its click
        // event only when handleClick returns true.
        boolean allow = AdClickHandler.handleClick(act, CupidAdUtils.buildClickData(adItem, invoker.getPlayerInfo(), false));
        if (!allow) {
            return false;
        }
        return true;
    }

    final void hideBanner() {
        // Records that the user closed the banner before hiding it.
        bannerHidden = true;
        ViewUtils.hide(bannerView);
    }
}
