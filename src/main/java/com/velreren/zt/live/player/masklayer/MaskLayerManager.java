/*
 * Shows one mask overlay at a time over the player and routes its back and close buttons. The
 * constructor inflates the mask container, wires the two buttons and registers one layer per layer
 * type. Callers post a MaskInfo through sendMask. The Handler then calls showMask, which puts the
 * matching layer's view into the container, hides the previous layer, shows the new one and
 * updates the buttons for the current screen mode. Type 258 also starts a 15-second timer chain
 * that first resends the mask once and then shows a loading-failure error. Of the lifecycle
 * callbacks, only onActivityDestroy does anything: it drops pending messages.
 */
package com.velreren.zt.live.player.masklayer;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velreren.zt.live.base.log.Log;
import com.velreren.zt.live.player.R;
import com.velreren.zt.live.player.ScreenMode;
import com.velreren.zt.live.player.api.LifecycleListener;
import com.velreren.zt.live.player.masklayer.info.ErrorMaskInfo;
import com.velreren.zt.live.player.masklayer.info.MaskInfo;
import com.velreren.zt.live.player.masklayer.info.TimedMaskInfo;
import com.velreren.zt.live.player.masklayer.layer.ErrorMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.ExpiredMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.LoadingMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.PayMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.PlayerControlMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.PreviewMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.ReplayMaskLayer;
import com.velreren.zt.live.player.masklayer.layer.TimeoutMaskLayer;
import com.velreren.zt.live.player.ui.AbsControllerView;

import java.util.HashMap;

public class MaskLayerManager implements View.OnClickListener, LifecycleListener {
    /**
     * Holds at most one child, the current layer's view, because showMask clears it before each
     * add.
     */
    ViewGroup container = null;
    //返回按钮
    private View backButton = null;
    //关闭按钮
    private View closeButton = null;
    //UI 相关
    private Activity activity = null;
    /**
     * Supplies the screen mode and video view. showMask uses it without a null check whenever a
     * registered mask type is shown.
     */
    private AbsControllerView controller = null;
    //所有添加的 层
    private HashMap<Integer, MaskLayer> layers = new HashMap<Integer, MaskLayer>();
    //当前层
    MaskLayer currentLayer = null;
    //所有层，显示时使用
    private RelativeLayout.LayoutParams layoutParams = null;

    /**
     * Built with no Looper argument, so it runs on the thread that created the manager. Message
     * 100 resends a timed mask marked as retried, 101 shows the loading-failure error, and 102
     * carries a MaskInfo to show.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 100) {
                TimedMaskInfo info = new TimedMaskInfo();
                // The retried flag makes the next showMask schedule 101 instead of another 100.
                // The cycle is: show 258, resend once after 15 s, then show the error after
                // another 15 s.
                info.setRetried(true);
                sendMask(info);
            } else if (msg.what == 101) {
                sendMask(new ErrorMaskInfo(R.string.loading_fail, true));
            } else if (msg.what == 102) {
                showMask((MaskInfo) msg.obj);
            }
        }
    };

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    public MaskLayerManager(Activity activity, ViewGroup parent, AbsControllerView controller) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_mask_container, parent);
        container = (ViewGroup) view.findViewById(R.id.container_mask);
        //拦截触摸事件
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so touches reach the player below only when
                // no mask layer is attached and visible.
                return container != null && container.getChildCount() > 0 && currentLayer != null && currentLayer.getView() != null && currentLayer.getView().getVisibility() == View.VISIBLE;
            }
        });

        backButton = view.findViewById(R.id.player_back);
        backButton.setOnClickListener(this);
        closeButton = view.findViewById(R.id.player_close);
        closeButton.setOnClickListener(this);
        this.activity = activity;
        this.controller = controller;

        // MATCH_PARENT makes every layer fill the whole mask container.
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        //初始化需要多添加的层
        initLayers();
    }

    /**
     * 初始化时添加 所有的层
     */
    private void initLayers() {
        // Each layer is keyed by its own getLayerType; a later layer with the same type would
        // replace an earlier one.
        addLayer(new ErrorMaskLayer(activity));
        addLayer(new LoadingMaskLayer(activity));
        addLayer(new PlayerControlMaskLayer(activity));
        addLayer(new ExpiredMaskLayer(activity));
        addLayer(new PayMaskLayer(activity));
        addLayer(new ReplayMaskLayer(activity));
        addLayer(new TimeoutMaskLayer(activity));
        addLayer(new PreviewMaskLayer(activity));
    }

    /**
     * 对层进行有效的管理
     *
     * @param layer 要添加的层
     */
    public void addLayer(MaskLayer layer) {
        // HashMap.put overwrites any layer already stored under this type.
        layers.put(layer.getLayerType(), layer);
    }

    @Override
    public void onActivityDestroy() {
        // Clears pending show, retry and timeout messages so none fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In any non-portrait mode, back first switches the player to portrait; only in portrait
        // does it pass the press on to the activity. Close always finishes the activity.
        if (id == R.id.player_back) {
            if (controller != null) {
                //如果是竖屏情况下，则调用activity的onBackPressed
                if (!controller.getScreenMode().isPortrait()) {
                    controller.getVideoView().requestScreenMode(ScreenMode.PORTRAIT);
                } else {
                    //继续返回
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        } else if (id == R.id.player_close) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public MaskLayer getCurrentLayer() {
        return currentLayer;
    }

    /**
     * ScreenMode改变的回调，根据不同的ScreenMode做出不同的响应处理
     *
     * @param curMode 当前模式
     * @param preMode 上一个模式
     * @param flag    用户行为
     */
    public void onScreenModeChanged(ScreenMode curMode, int preMode, int flag) {
        // The current layer reacts to the mode first, then the buttons are recomputed for the new
        // mode.
        if (currentLayer != null) {
            currentLayer.onScreenModeChanged(curMode, preMode, flag);
        }

        //隐藏或显示 返回按钮和关闭按钮
        updateButtons(curMode);
    }

    /**
     * 通过Handler发送蒙层信息，未处理的上一条会被移除
     *
     * @param info 蒙层信息
     */
    public void sendMask(MaskInfo info) {
        if (info == null) {
            return;
        }
        // Dropping any unhandled 102 means rapid calls collapse so that only the latest MaskInfo
        // gets shown.
        handler.removeMessages(102);
        handler.sendMessage(handler.obtainMessage(102, info));
    }

    final void showMask(MaskInfo info) {
        if (info == null) {
            return;
        }
        Log.debug("MaskLayerManager", "showMaskLayer >>> MaskType : " + info.getMaskType());
        //本次蒙层开始，移除本类中所有其他的消息
        handler.removeMessages(100);
        handler.removeMessages(101);

        if (layers.containsKey(info.getMaskType())) {
            // Info of type 258 must be a TimedMaskInfo for this cast. Example: a first show raises
            // retryCount from 0 to 1 and queues 100. The resent, retried info then queues 101,
            // keeps the count at 1 and passes it on.
            if (info.getMaskType() == 258) {
                TimedMaskInfo hotInfo = (TimedMaskInfo) info;
                if (!hotInfo.isRetried()) {
                    retryCount++;
                    //15秒后重新发送该蒙层
                    handler.sendMessageDelayed(handler.obtainMessage(100), 15000);
                } else {
                    //15秒后直播流超时
                    handler.sendMessageDelayed(handler.obtainMessage(101), 15000);
                }
                hotInfo.setRetryCount(retryCount);
            }

            MaskLayer layer = layers.get(info.getMaskType());
            // A layer's view is reattached only when the layer changes. The new view is added
            // before the old layer is hidden, and the same layer is simply shown again with the
            // new info.
            if (currentLayer != layer) {
                container.removeAllViews();
                container.addView(layer.getView(), layoutParams);
                if (currentLayer != null) {
                    currentLayer.hide();
                }
                currentLayer = layer;
            }
            currentLayer.show(controller, info);

            //隐藏或显示 返回按钮和关闭按钮
            updateButtons(controller.getScreenMode());

        } else {
            // An unregistered mask type acts as a clear: no layer, no buttons, and an empty
            // container.
            if (currentLayer != null) {
                currentLayer.hide();
                currentLayer = null;
            }
            backButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            container.removeAllViews();
        }
    }

    /**
     * 根据不同的蒙层状态处理按钮显示/隐藏
     *
     * @param curMode 当前横竖屏
     */
    private void updateButtons(ScreenMode curMode) {
        // Does nothing while no layer is shown, leaving both buttons in their current state.
        if (closeButton == null || currentLayer == null) return;
        // 竖屏全屏时展示关闭按钮，否则展示返回按钮
        backButton.setVisibility(!curMode.isPortraitFull() && currentLayer.isButtonVisible() ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(curMode.isPortraitFull() && currentLayer.isButtonVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts first-time shows of type 258 over the manager's lifetime; it is never reset here.
     */
    private int retryCount = 0;
}
