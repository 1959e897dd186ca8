/*
 * Shows a landscape player button for free data flow, and does real work only when NetworkUtil
 * reports free flow as supported; otherwise the view just hides itself. When supported, initView
 * inflates the layout and registers with PlayerEventManager. It then sets visibility and
 * flowEnabled from the current network type and picks the icon. Later onStateChanged calls switch
 * both visibility and flowEnabled, and flowEnabled decides whether screen changes reach the base
 * class. A click either enables free flow or shows a tip dialog, and reports which one through
 * actionListener.
 */
package com.velreren.zt.live.player.ui.playerbtns.freeflow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velreren.zt.live.player.PlayerEventManager;
import com.velreren.zt.live.player.PlayerBtnComponent;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerRelativeLayout;
import com.velreren.zt.live.player.ui.playerbtns.IPlayerBtn;
import com.velreren.zt.live.player.ui.playerbtns.BtnLayoutParams;
import com.velreren.zt.live.player.util.OperatorUtil.OPERATOR;
import com.velreren.zt.live.player.util.NetworkUtil;
import com.velreren.zt.live.player.util.FlowUtil;
import com.velreren.zt.live.player.util.DimenUtils;

public class FlowBtn extends AbsPlayerRelativeLayout implements View.OnClickListener, PlayerBtnComponent {

    private ImageView operateBtn;
    private ImageView remarkBtn;
    /**
     * True while the button is meant to be shown. It is set in initView from the network type and
     * in onStateChanged from the sub-state, and onScreenChanged reads it.
     */
    private boolean flowEnabled;

    public FlowBtn(Context context) {
        super(context);
        this.flowEnabled = false;
    }

    public FlowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.flowEnabled = false;
    }

    public FlowBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.flowEnabled = false;
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.layout_free_flow_btn, this);
        // When this is false, operateBtn and remarkBtn stay null and no click listener is set.
        // updateIcon is reached only from this branch or from onStateChanged, which needs the
        // event registration made here.
        if (NetworkUtil.isFreeFlowSupported()) {
            operateBtn = (ImageView) findViewById(R.id.operate_btn);
            remarkBtn = (ImageView) findViewById(R.id.remark);
            // Registering here must be matched by the unregister in release, which is guarded
            // by the same support check.
            PlayerEventManager.getInstance().register(this);
            if (FlowUtil.isFreeFlowNetwork(FlowUtil.getNetworkType(context))) {
                setVisibility(VISIBLE);
                this.flowEnabled = true;
            } else {
                setVisibility(GONE);
                this.flowEnabled = false;
            }
            updateIcon();
            setOnClickListener(this);
        } else {
            setVisibility(GONE);
        }
    }

    private void updateIcon() {
        // The carrier icon and the remark view need both flags; for example, flow that is active
        // but not confirmed falls back to the generic free-flow icon with the remark hidden.
        if (NetworkUtil.isFlowActive() && NetworkUtil.isFlowConfirmed()) {
            setOperatorIcon(operateBtn, NetworkUtil.getOperator());
            remarkBtn.setVisibility(VISIBLE);
        } else {
            setFreeFlowIcon(operateBtn);
            remarkBtn.setVisibility(GONE);
        }
    }

    private void setFreeFlowIcon(ImageView iv) {
        iv.setImageResource(R.drawable.player_fullscreen_btn_free_flow);
    }

    private void setOperatorIcon(ImageView iv, OPERATOR operator) {
        // Any operator other than the three known carriers hides the image view instead of setting
        // a picture.
        switch (operator) {
            case China_Telecom:
                iv.setImageResource(R.drawable.player_fullscreen_btn_telecom_flow);
                break;
            case China_Unicom:
                iv.setImageResource(R.drawable.player_fullscreen_btn_unicom_flow);
                break;
            case China_Mobile:
                iv.setImageResource(R.drawable.player_fullscreen_btn_mobile_flow);
                break;
            default:
                iv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected BtnLayoutParams createLayoutParams() {
        // A 40 by 40 dp square with a 10 dp left margin, placed with TOP gravity.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimenUtils.dpToPx(40f), DimenUtils.dpToPx(40f));
        lp.leftMargin = DimenUtils.dpToPx(10f);
        return new BtnLayoutParams(2, IPlayerBtn.Gravity.TOP, lp);
    }

    @Override
    public void onStateChanged(int state, int subState) {
        // subState 1 shows the button, 2 hides it
        switch (subState) {
            case 1:
                setVisibility(VISIBLE);
                updateIcon();
                this.flowEnabled = true;
                break;
            case 2:
                setVisibility(GONE);
                this.flowEnabled = false;
                break;
            default:
        }
    }

    @Override
    public void onScreenChanged(boolean isLand) {
        if (!NetworkUtil.isFreeFlowSupported()) {
            return;
        }
        // A button hidden by sub-state 2, or by a network that is not a free-flow network, has
        // flowEnabled false, so the base-class screen handling is skipped for it on rotation.
        if (flowEnabled) {
            super.onScreenChanged(isLand);
        }
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void release() {
        super.release();
        // super.release runs first whether or not free flow is supported; the early return skips
        // only the unregister step.
        if (!NetworkUtil.isFreeFlowSupported()) {
            return;
        }
        PlayerEventManager.getInstance().unregister(this);
    }

    @Override
    public void onClick(View view) {
        boolean enable;
        // Active and confirmed flow enables free flow and reports true. Otherwise a tip dialog is
        // shown, but only when the context is an Activity, and false is reported either way.
        if (NetworkUtil.isFlowActive() && NetworkUtil.isFlowConfirmed()) {
            NetworkUtil.enableFreeFlow(context);
            enable = true;
        } else {
            String tips = NetworkUtil.getFlowTipText();
            if (context instanceof Activity) {
                NetworkUtil.showFlowDialog((Activity) context, tips);
            }
            enable = false;
        }
        actionListener.onButtonClick(this, enable);

    }

    @Override
    public long getButtonType() {
        // The same type value as FlowPortraitBtn, so both free-flow buttons report one type.
        return 4096L;
    }
}
