/*
 * Toolbar button that shows or hides the toolbar according to the state held in its config. It is
 * built from a single centred image added in code, not from an inflated layout.
 */
package com.velreren.zt.live.player.ui.playerbtns;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velreren.zt.live.player.R;

/**
 * ToolBar 显示/隐藏 切换按钮
 */

public class ToggleBtn extends AbsPlayerFrameLayout implements View.OnClickListener {

    public ToggleBtn(Context context) {
        super(context);
    }

    public ToggleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.player_toggle_btn);
        imageView.setOnClickListener(this);
        addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        // States other than 1, 2 and 3 change nothing but are still reported to listeners.
        int currentState = getConfig().getState();
        // state 1 shows the toolbar, states 2 and 3 hide it
        if (currentState == 1) {
            actionListener.setToolbarVisible(true);
        } else if (currentState == 2 ||
                currentState == 3) {
            actionListener.setToolbarVisible(false);
        }
        // Reports the state as read at click time; this method never changes it.
        actionListener.onButtonClick(this, currentState);
    }

    @Override
    public long getButtonType() {
        return 2048L;
    }
}
