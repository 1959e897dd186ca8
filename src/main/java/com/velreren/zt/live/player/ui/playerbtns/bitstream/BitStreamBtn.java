/*
 * Shows the current bit rate as a bottom-bar label and, on tap, builds a full-height right-to-left
 * sheet holding a RightPanelBitStreamView that it passes to the action listener. A PlayerCallback
 * registered on that listener in bindViews refreshes the label when a bit-rate change starts, and
 * hiding the button refreshes it too. The sheet closes when the orientation leaves landscape or
 * when the panel runs its Runnable. release unregisters the callback and drops the sheet.
 */
package com.velreren.zt.live.player.ui.playerbtns.bitstream;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.zt.live.player.LiveTimeListener;
import com.velreren.zt.live.player.PlayerCallback;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.model.CodeRatesInfo;
import com.velreren.zt.live.player.model.PlayerBitRate;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerFrameLayout;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.util.BitRateUtils;
import com.velreren.zt.live.player.util.DimenUtils;
import com.velreren.zt.live.player.widgets.DialogSheet;

public class BitStreamBtn extends AbsPlayerFrameLayout implements View.OnClickListener {

    private TextView rateText;
    /**
     * The most recent sheet built by onClick. Each tap replaces it, so dismissDialog only reaches
     * the latest one, and release sets it back to null.
     */
    private DialogSheet dialogSheet;

    public BitStreamBtn(Context context) {
        super(context);
    }

    public BitStreamBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitStreamBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(View rootView) {
        rateText = rootView.findViewById(R.id.tv_play_rate);
        rateText.setOnClickListener(this);

        actionListener.addListener(rateListener);
    }

    @Override
    protected void initView(Context ctx) {
        inflate(ctx, R.layout.layout_btn_bitstream, this);
        bindViews(this);
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, DimenUtils.dpToPx(30.0F));
        lp.leftMargin = DimenUtils.dpToPx(15.0F);
        return new BtnLayoutParams(2, IPlayerBtn.Gravity.BOTTOM, lp);
    }

    @Override
    public void onClick(View v) {
        if (v == rateText) {
            // A new sheet and panel are built on each tap, so the panel reads the player's rate
            // list as it stands at that moment. The Runnable lets the panel close this same sheet
            // after a choice.
            dialogSheet = DialogSheet.create(context)
                    .setDirection(DialogSheet.DirectType.RIGHT_TO_LEFT)
                    .setType(DialogSheet.Type.FULL_HEIGHT)
                    .setContentView(new RightPanelBitStreamView(context, player, new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                        }
                    }));
            // The panel is handed to the controller rather than shown directly, so it replaces any
            // sheet that shows.
            actionListener.onButtonClick(this, dialogSheet);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape closes the sheet; a rotation into landscape leaves
        // it as it is.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            dismissDialog();
        }
    }

    final void dismissDialog() {
        // Does nothing until a first tap has built a sheet.
        if (dialogSheet != null) {
            dialogSheet.dismiss();
        }
    }

    @Override
    public long getButtonType() {
        // Type id that the controller uses for this button; it must stay distinct from other buttons,
        // e.g. DolbyBtn uses 64.
        return 32L;
    }

    private final LiveTimeListener rateListener = new PlayerCallback() {
        @Override
        public void onBitRateChanged(boolean isStart, PlayerBitRate old, PlayerBitRate newRate) {
            super.onBitRateChanged(isStart, old, newRate);
            // Only the start of a change refreshes the label; calls with isStart false leave it as
            // it is.
            if (isStart) {
                refreshRateText();
            }
        }
    };

    /**
     * Hides the label when the player offers one rate or none, since there is nothing to switch
     * to. For example, three rates make it visible with the formatted current rate. With no rate
     * info at all, the visibility and text stay as they were.
     */
    final void refreshRateText() {
        CodeRatesInfo rateInfo = player.getCurrentCodeRates();
        if (rateInfo != null) {
            PlayerBitRate currentRate = rateInfo.getBitRate();
            rateText.setVisibility(rateInfo.getAllBitRates().size() > 1 ? VISIBLE : GONE);
            if (rateText.getVisibility() == VISIBLE) {
                rateText.setText(BitRateUtils.formatRate(context, currentRate));
            }
        }
    }

    @Override
    public void setVisibleState(boolean show) {
        super.setVisibleState(show);
        // Refreshing on hide keeps the label current for the next time the controls show.
        if (!show) {
            refreshRateText();
        }
    }

    @Override
    public void release() {
        // Removes the same callback object that bindViews added, so later rate changes no longer
        // reach rateText.
        actionListener.removeListener(rateListener);
        super.release();
        dialogSheet = null;
    }
}
