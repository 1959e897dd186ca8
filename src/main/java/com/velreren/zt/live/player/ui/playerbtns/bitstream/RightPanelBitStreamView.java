/*
 * Lists the player's bit rates in a sheet panel, marks the playing one and acts on a tapped row.
 * setupView reads the rates once at construction, sizes the list to the row count and fills the
 * adapter. The click listener reads an Integer tag from the tapped view and uses it as the index
 * into rates. A tap is refused with a toast while a type-1 track plays on a rate that does not
 * support it. A rate with definition 1 that the VIP status does not cover closes the panel and
 * opens the cashier; any other rate is applied, highlighted and saved to preferences, and then the
 * panel closes through the caller's Runnable.
 */
package com.velreren.zt.live.player.ui.playerbtns.bitstream;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.velreren.zt.live.base.auth.QLPayConfig;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.model.AudioTrack;
import com.velreren.zt.live.player.model.AudioTrackInfo;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.CashierLauncher;
import com.velreren.zt.live.player.util.DimenUtils;
import com.velreren.zt.live.player.util.PreferenceUtils;
import com.velreren.zt.live.player.util.RateSupportUtils;
import com.velreren.zt.live.player.util.ToastUtil;

import java.util.List;

public class RightPanelBitStreamView extends FrameLayout {

    LivePlayer player;
    private Context context;
    private Runnable dismissCallback;
    private ListView rateListView;

    /**
     * Set once in setupView. It stays null when there is no player or no rate info, which leaves
     * the list empty.
     */
    List<PlayerBitRate> rates;
    RateListAdapter adapter;

    public RightPanelBitStreamView(Context context, LivePlayer player, Runnable dismissCallback) {
        this(context, null, player, dismissCallback);
    }

    public RightPanelBitStreamView(Context context, AttributeSet attrs, LivePlayer player, Runnable dismissCallback) {
        super(context, attrs, 0);
        this.context = context;
        this.player = player;
        this.dismissCallback = dismissCallback;
        setupView();
    }

    private CodeRatesInfo getCurrentCodeRates() {
        // A null player yields null here, so callers treat it the same as missing rate info.
        return player != null ? player.getCurrentCodeRates() : null;
    }

    private PlayerBitRate getCurrentRate() {
        CodeRatesInfo codeRatesInfo = getCurrentCodeRates();
        if (codeRatesInfo != null) {
            return codeRatesInfo.getBitRate();
        }

        return null;
    }

    /**
     * 是否杜比音轨
     */
    public boolean isDolbyAudio() {
        if (player != null) {
            AudioTrackInfo audioTrackInfo = player.getAudioTrackInfo();
            AudioTrack currentTrack = audioTrackInfo != null ? audioTrackInfo.getCurrentTrack() : null;
            // Only a current track of type 1 counts; missing track info or no current track gives
            // false.
            return currentTrack != null && currentTrack.getType() == 1;
        }
        return false;
    }

    private void setupView() {

        LayoutInflater.from(getContext()).inflate(R.layout.player_panel_bit_stream, this);

        rateListView = findViewById(R.id.rateListView);
        adapter = new RateListAdapter(getContext(), itemClickListener);
        rateListView.setAdapter(adapter);
        rateListView.setCacheColorHint(0);

        CodeRatesInfo codeRatesInfo = getCurrentCodeRates();
        if (codeRatesInfo != null) {
            rates = codeRatesInfo.getAllBitRates();
        }
        if (rates == null) {
            return;
        }

        // For example, 4 rates give a list height of 4 × dpToPx(45), which is 540 pixels at a
        // density of 3, so every row shows without scrolling.
        LayoutParams lp = (LayoutParams) rateListView.getLayoutParams();
        lp.height = rates.size() * DimenUtils.dpToPx(45.0F); //45为每个item的高度，为了自适应高度
        rateListView.setLayoutParams(lp);

        adapter.setRates(rates);
        adapter.setCurrentRate(getCurrentRate());
        adapter.notifyDataSetChanged();
    }

    final void dismiss() {
        // With a null callback the panel stays open.
        if (dismissCallback != null) {
            dismissCallback.run();
        }
    }

    final void applyRate(PlayerBitRate bitRate) {
        if (player != null) {
            player.changeCodeRate(bitRate);
        }
    }

    final void openVipCashier(PlayerBitRate rate) {
        // The cashier gets the rate's first stream type, or 1 when the rate has none.
        int[] streams = rate.getStreams();
        QLPayConfig config = new QLPayConfig(QLPayConfig.CashierType.VIP);
        if (streams != null && streams.length != 0) {
            config.setStreamType(streams[0]);
        } else {
            config.setStreamType(1);
        }
        String payCode = "";
        // Only RATE_TS_1080 and RATE_TS_4K get a pay code; any other rate keeps the initial value.
        if (rate.getRate() == PlayerBitRate.Rate.RATE_TS_1080.getValue()) {
            payCode = "b18caac4f656dd90";
        } else if (rate.getRate() == PlayerBitRate.Rate.RATE_TS_4K.getValue()) {
            payCode = "90f13212b1a8f64c";
        }
        config.setPayCode(payCode).setSource("liveshow");
        CashierLauncher.launch(context, config);
    }

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views without an Integer tag are ignored.
            if (v.getTag() != null && v.getTag() instanceof Integer) {

                int pos = (Integer) v.getTag();

                final PlayerBitRate bitRate = rates.get(pos);
                if (bitRate == null) {
                    return;
                }

                // 在播放杜比音轨的状态下 切换到仅支持非杜比的码率时做出提示
                if (isDolbyAudio() && !BitRateUtils.isRateSupported(bitRate, player)) {
                    ToastUtil.show(getContext(), R.string.tips_target_rate_not_support_dolby);
                    return;
                }

                // Rates with a definition other than 1 skip the VIP check. For definition 1, the
                // switch goes ahead only when RateSupportUtils accepts the current VIP status.
                if (bitRate.getDefinition() != 1 || RateSupportUtils.isSupported(bitRate, CashierLauncher.getVipStatus())) {
                    // 非付费码率或用户已有权限时直接切换
                    applyRate(bitRate);

                    // 更新UI
                    if (adapter != null) {
                        adapter.setCurrentRate(bitRate);
                    }

                    // 保存画质选择
                    PreferenceUtils.save(getContext(), "com.velreren.biglive.LiveRoomActivity.DEFAULT_CODE_RATE_VALUE", bitRate.getRate());

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    // Closing comes last, after the player change, the highlight and the save.
                    dismiss();
                } else {
                    // The panel closes before the cashier launches, and the rate is not applied on
                    // this path.
                    dismiss();
                    openVipCashier(bitRate);
                }
            }
        }
    };
}
