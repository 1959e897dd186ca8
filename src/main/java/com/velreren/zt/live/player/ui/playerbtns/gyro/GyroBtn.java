/*
 * Builds a single image toggle in code that switches the player's gyroscope play mode on and off;
 * it starts with gyro on and the view hidden. The drawable depends on whether the config's screen
 * type is 2. A click flips the mode, shows a toast and reports the new state. Screen changes are
 * passed on only for panoramic video, and then the selection is synced to the player's mode.
 */
package com.velreren.zt.live.player.ui.playerbtns.gyro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.model.PlayMode;
import com.velreren.zt.live.player.ui.playerbtns.AbsPlayerFrameLayout;
import com.velreren.zt.live.player.util.ToastUtil;

public class GyroBtn extends AbsPlayerFrameLayout implements View.OnClickListener {

    private View gyroView;

    public GyroBtn(Context context) {
        super(context);
    }

    public GyroBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GyroBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        ImageView rootView = new ImageView(context);
        if (getConfig().getScreenType() == 2) {
            rootView.setImageResource(R.drawable.player_fullscreen_btn_gyro_selector);
        } else {
            rootView.setImageResource(R.drawable.player_btn_gyro_selector);
        }
        rootView.setOnClickListener(this);
        // Starts selected to match the gyro mode that is switched on just below.
        rootView.setSelected(true);

        // This uses player during initView, so player must already be set before initView runs.
        player.switchPlayMode(PlayMode.Mode.GYRO, true);

        setVisibility(View.GONE);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);
        gyroView = rootView;
    }

    @Override
    public void onClick(View view) {
        // The toggle works from the player's own mode, not from the view's selection. For example,
        // with gyro on, the view is deselected, the mode is set to off, the off toast is shown and
        // Boolean false is reported.
        boolean state = player.getPlayMode().isGyroEnabled();
        view.setSelected(!state);
        player.switchPlayMode(PlayMode.Mode.GYRO, !state);

        if (!state) {
            ToastUtil.show(context, R.string.gyroscope_is_on);
        } else {
            ToastUtil.show(context, R.string.gyroscope_is_off);
        }
        actionListener.onButtonClick(this, Boolean.valueOf(!state));
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void onScreenChanged(boolean isLand) {
        // 如果视频是VR视频
        if (player.isPanoramicVideo()) {
           super.onScreenChanged(isLand);
            // The selection is copied from the player's mode each time the screen changes.
            gyroView.setSelected(player.getPlayMode().isGyroEnabled());
        }
    }

    @Override
    public long getButtonType() {
        return 256L;
    }
}
