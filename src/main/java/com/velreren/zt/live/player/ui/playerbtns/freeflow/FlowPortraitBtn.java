/*
 * Portrait counterpart of the free-flow button. When NetworkUtil reports support, it inflates its
 * layout, registers with PlayerEventManager and shows or hides the inner operateBtn image based on
 * the current network type; otherwise it hides the whole view. Unlike the landscape button,
 * visibility changes here act on operateBtn rather than on the container, and the icon is always
 * the carrier icon. flowEnabled together with the active and confirmed flow flags gates the
 * base-class screen handling, and a click always enables free flow.
 */
package com.velreren.zt.live.player.ui.playerbtns.freeflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.zt.live.player.PlayerEventManager;
import com.velreren.zt.live.player.PlayerBtnComponent;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerFrameLayout;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.util.OperatorUtil.OPERATOR;
import com.velreren.zt.live.player.util.NetworkUtil;
import com.velreren.zt.live.player.util.FlowUtil;
import com.velreren.zt.live.player.util.DimenUtils;

public class FlowPortraitBtn extends AbsPlayerFrameLayout implements View.OnClickListener, PlayerBtnComponent {

    private ImageView operateBtn;
    /**
     * Tracks whether operateBtn is meant to be shown; written in initView and onStateChanged, read
     * in onScreenChanged.
     */
    private boolean flowEnabled;

    public FlowPortraitBtn(Context context) {
        super(context);
        this.flowEnabled = false;
    }

    public FlowPortraitBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.flowEnabled = false;
    }

    public FlowPortraitBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.flowEnabled = false;
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_free_flow_por_btn, this);
        if (NetworkUtil.isFreeFlowSupported()) {
            operateBtn = (ImageView) findViewById(R.id.operate_btn);

            PlayerEventManager.getInstance().register(this);
            if (FlowUtil.isFreeFlowNetwork(FlowUtil.getNetworkType(context))) {
                // Only the child image is hidden here, so the container keeps its own visibility
                // and the click listener set below.
                operateBtn.setVisibility(VISIBLE);
                this.flowEnabled = true;
            } else {
                operateBtn.setVisibility(GONE);
                this.flowEnabled = false;
            }
            updateIcon();
            setOnClickListener(this);
        } else {
            setVisibility(GONE);
        }
    }

    private void updateIcon() {
        // No flag check happens here: the carrier icon is chosen whatever the flow state, unlike
        // the landscape button's fallback to a generic icon.
        OPERATOR operator = NetworkUtil.getOperator();
        setOperatorIcon(operator);
    }

    private void setOperatorIcon(OPERATOR operator) {
        switch (operator) {
            case China_Telecom:
                operateBtn.setImageResource(R.drawable.player_fullscreen_btn_telecom_flow);
                break;
            case China_Unicom:
                operateBtn.setImageResource(R.drawable.player_fullscreen_btn_unicom_flow);
                break;
            case China_Mobile:
                operateBtn.setImageResource(R.drawable.player_fullscreen_btn_mobile_flow);
                break;
            // An unknown operator hides operateBtn. A later sub-state 1 sets it visible again
            // before updateIcon, which hides it once more if the operator is still unknown.
            default:
                operateBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        // 30 by 30 dp with a 10 dp left margin, smaller than the 40 dp landscape button.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dpToPx(30f), DimenUtils.dpToPx(30f));
        lp.leftMargin = DimenUtils.dpToPx(10f);
        return new BtnLayoutParams(1, IPlayerBtn.Gravity.TOP, lp);
    }

    @Override
    public void onScreenChanged(boolean isLand) {
        if (!NetworkUtil.isFreeFlowSupported()) {
            return;
        }
        // All three must hold; for example, flowEnabled true with unconfirmed flow skips the base
        // screen handling.
        if (NetworkUtil.isFlowActive() && NetworkUtil.isFlowConfirmed() && flowEnabled) {
            super.onScreenChanged(isLand);
        }
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Enables free flow without checking the flow flags, and reports a null value, but only
        // when a listener is set.
        NetworkUtil.enableFreeFlow(context);
        if (actionListener != null) {
            actionListener.onButtonClick(this, null);
        }
    }

    @Override
    public void onStateChanged(int state, int subState) {
        // subState 1 shows the button, 2 hides it
        switch (subState) {
            case 1:
                operateBtn.setVisibility(VISIBLE);
                updateIcon();
                this.flowEnabled = true;
                break;
            case 2:
                operateBtn.setVisibility(GONE);
                this.flowEnabled = false;
                break;
            default:
        }
    }

    @Override
    public void release() {
        super.release();
        if (!NetworkUtil.isFreeFlowSupported()) {
            return;
        }
        PlayerEventManager.getInstance().unregister(this);
    }

    @Override
    public long getButtonType() {
        return 4096L;
    }
}
