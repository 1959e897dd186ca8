package com.velreren.zt.live.player.masklayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.api.LivePlayer;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.ui.AbsControllerView;

/**
 * One layer of the mask over the video: a text, a spinner while something loads, and one action
 * button. Each layer shows the mask infos of its type.
 */
public abstract class MaskLayer {
    protected final Activity activity;
    private final int layerType;
    private View view;
    private TextView messageView;
    private ProgressBar progressBar;
    private Button actionButton;
    private int code;
    protected AbsControllerView controller;

    protected MaskLayer(Activity activity, int layerType) {
        this.activity = activity;
        this.layerType = layerType;
    }

    public int getLayerType() {
        return layerType;
    }

    /** The code of the info shown last. */
    public int getCode() {
        return code;
    }

    public View getView() {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.player_mask_layer, null);
            messageView = view.findViewById(R.id.mask_message);
            progressBar = view.findViewById(R.id.mask_progress);
            actionButton = view.findViewById(R.id.mask_action);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAction();
                }
            });
        }
        return view;
    }

    public void show(AbsControllerView controller, MaskInfo info) {
        this.controller = controller;
        code = info.getCode();
        getView().setVisibility(View.VISIBLE);
        onShow(info);
    }

    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void onScreenModeChanged(ScreenMode screenMode, int width, int height) {
    }

    /** Whether the back or close button shows over this layer. */
    public boolean isButtonVisible() {
        return true;
    }

    protected abstract void onShow(MaskInfo info);

    /** The action button was clicked. */
    protected void onAction() {
    }

    /** Shows a text, the spinner or not, and the action button with its label (0 for none). */
    protected void setContent(CharSequence message, boolean loading, int actionRes) {
        getView();
        messageView.setText(message);
        messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        actionButton.setVisibility(actionRes == 0 ? View.GONE : View.VISIBLE);
        if (actionRes != 0) {
            actionButton.setText(actionRes);
        }
    }

    protected LivePlayer getLivePlayer() {
        return controller == null ? null : controller.getLivePlayer();
    }
}
