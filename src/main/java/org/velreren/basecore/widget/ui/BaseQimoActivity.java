/*
 * Base activity that manages a floating cast-icon popup and keeps the cast module told about its
 * lifecycle. onStart registers this activity for global module events and builds the popup once;
 * onStop unregisters and dismisses it. Gaining window focus asks for the icon state through an
 * asynchronous global event, and losing focus dismisses the popup. onResume and onPause report
 * visibility, and volume keys report their direction when the module allows it. All module
 * messages are DlanExBean objects carrying a numeric code, sent through a lazily fetched module
 * handle.
 */
package org.velreren.basecore.widget.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.teldetix.video.qimo.eventdata.CastIconInfoEvent;
import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.jobquequ.JobManagerUtils;
import org.velreren.basecore.qyactivity.R;
import org.velreren.video.dlanmodule.DlanExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.v2.ModuleManager;

public abstract class BaseQimoActivity extends BasePermissionActivity {
    protected static final String TAG = "BaseQimoActivity";

    /**
     * A non-null popup with all four of the views below set is what getCastIconError treats as
     * already built.
     */
    private PopupWindow castIconPopup;
    View rootLayoutView;
    private RelativeLayout fullLayout;
    private TextView videoTitle;
    private ImageView iconWithBg;

    private ICommunication<DlanExBean> dlanModule; // 通过模块获取投屏功能

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, so registration and unregistration happen once per start/stop cycle.
        initCastIcon();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendVisibleState(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sendVisibleState(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        uninitCastIcon();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        CoreLog.debug(TAG, "onWindowFocusChanged # hasFocus is ", hasFocus);
        // Focus gain asks for the icon state again; focus loss hides the popup and reports it as
        // not existing.
        if(hasFocus) {
            checkRequestCastIconState();
        } else {
            dismissCastIcon();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:    // 音量加
            case KeyEvent.KEYCODE_VOLUME_DOWN:  // 音量减
                if(isIconAllowedByModule()) {
                    // The module is queried on every press. The key event still reaches the
                    // superclass, so normal volume handling continues.
                    sendUpState(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                }
                break;
            default:
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    public void initCastIcon() {
        CoreLog.info(TAG, "initCastIcon #");

        // Runs on every call, including the already-built path below.
        registerEventSubscriber();

        // An empty error means the popup and all views exist, so inflation is skipped and only a
        // state request is made.
        String errorMsg = getCastIconError();
        if(TextUtils.isEmpty(errorMsg)) {
            CoreLog.debug(TAG, "initCastIcon # already init, ignore!");
            checkRequestCastIconState();
            return;
        }
        CoreLog.error(TAG, errorMsg);

        try {
            rootLayoutView = (View) this.getLayoutInflater()
                .inflate(R.layout.qimo_popicon, null);
            rootLayoutView.setEnabled(true);
            rootLayoutView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CoreLog.info(TAG, "CastIcon clicked");
                    // Disabled after a click, so further taps post no more click events while it
                    // stays disabled.
                    rootLayoutView.setEnabled(false);
                    sendCastIconClickedEvent();
                }
            });
            videoTitle = ((TextView) this.rootLayoutView.findViewById(R.id.title));
            iconWithBg = ((ImageView) this.rootLayoutView .findViewById(R.id.icon_with_bg));
            fullLayout = ((RelativeLayout) this.rootLayoutView .findViewById(R.id.full_layout));
            // -2 is WRAP_CONTENT for both sizes; a non-focusable popup leaves key input with the
            // activity.
            this.castIconPopup = new PopupWindow(this.rootLayoutView, -2, -2, false);
            this.castIconPopup.setInputMethodMode(1);
        } catch (Exception e) {
            // The exception is only logged. Any view still missing makes getCastIconError report
            // an error next time, which starts a new inflation.
            CoreLog.debug(TAG, "initCastIcon # catch exception: ", e.toString());
        }

        // Also reached after a failed inflation, where the null popup makes it return early.
        checkRequestCastIconState();
    }

    public void uninitCastIcon() {
        CoreLog.info(TAG, "uninitCastIcon #");

        unregisterEventSubscriber();
        dismissCastIcon();
    }

    protected void dismissCastIcon() {
        CoreLog.debug(TAG, "dismissCastIcon #");

        // do dismiss
        if (castIconPopup != null) {
            CoreLog.debug(TAG, "dismissCastIcon # do dismiss");
            castIconPopup.dismiss();
        }
        // Sent even when no popup was ever built.
        sendExistState(false);
    }

    final void sendCastIconClickedEvent() {
        CoreLog.info(TAG, "sendCastIconClickedEvent # ");
        ModuleManager.postGlobalEvent(new CastIconInfoEvent(
                102,
                "player"));
    }

    private void checkRequestCastIconState() {
        CoreLog.info(TAG, "checkRequestCastIconState # ");

        // Each precondition is checked in turn; the request goes out only with the icon allowed,
        // window focus held and a popup built.
        if (!iconAllowed) {
            CoreLog.warn(TAG, "checkRequestCastIconState # Not mIconAllowed, ignore!");
            return;
        }
        if (!hasWindowFocus()) {
            CoreLog.warn(TAG, "checkRequestCastIconState # Not hasWindowFocus, ignore!");
            return;
        }
        if (castIconPopup == null) {
            CoreLog.warn(TAG, "checkRequestCastIconState # mIconForAllActivities is null, ignore!");
            return;
        }

        CoreLog.debug(TAG, "checkRequestCastIconState # send RequestEvent");
        final Runnable run = new Runnable() {
            public void run() {
                CoreLog.debug(TAG, "checkRequestCastIconState # postGlobalEvent async");
                ModuleManager.postGlobalEvent(new CastIconInfoEvent(
                        101,
                        "player"));
            }
        };
        // Posted as a named job rather than sent on the calling thread.
        JobManagerUtils.postRunnable(run, "requestCastIconState");
    }

    /**
     * Reports only the first missing piece, in a fixed order, and returns an empty string when
     * none are missing.
     */
    private String getCastIconError() {
        String error = "";
        if (castIconPopup == null) {
            error = " showCastIcon # mIconForAllActivities is null!";
        } else if (rootLayoutView == null) {
            error = " showCastIcon # mRootLayoutView is null!";
        } else if (fullLayout == null) {
            error = " showCastIcon # mFullLayoutView is null!";
        } else if (videoTitle == null) {
            error = " showCastIcon # mVideoTitle is null!";
        } else if (iconWithBg == null) {
            error = " showCastIcon # mIconWithBg is null!";
        }
        return error;
    }

    private boolean iconAllowed = true;

    /**
     * Cached once the lookup succeeds; a null lookup is retried on the next call.
     */
    protected ICommunication<DlanExBean> getDlanModule2() {
        if(dlanModule == null) {
            dlanModule = org.velreren.video.module.icommunication.ModuleManager.getInstance().getDlanModule();
        }
        return dlanModule;
    }

    /**
     * 订阅监听
     */
    protected void registerEventSubscriber() {
        ModuleManager.registerEventSubscriber(this);
    }

    /**
     * 去除订阅
     */
    protected void unregisterEventSubscriber() {
        ModuleManager.unregisterEventSubscriber(this);
    }

    /**
     * 投屏组件：给模块发消息：用一些参数去检测模块是否支持投屏
     */
    protected boolean isIconAllowedByModule() {
        // send request data to module
        DlanExBean param = DlanExBean.obtain(524);
        Object rtn = getDlanModule2().getDataFromModule(param);
        // A null module reply counts as not allowed.
        if (rtn != null) {
            return (Boolean) rtn;
        }
        return false;
    }

    /**
     * 投屏组件：通知当前activity手势事件状态
     * @param isUp is up
     */
    protected void sendUpState(boolean isUp) {
        // send request data to module
        DlanExBean param = DlanExBean.obtain(526);
        // Direction is sent as a boolean under the "isup" key, true for volume up.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isup", isUp);
        param.setBundle(bundle);
        getDlanModule2().sendDataToModule(param);
    }

    /**
     * 投屏组件：通知当前activity执行生命周期：exist状态
     * @param isExist exist state
     */
    protected void sendExistState(boolean isExist) {
        // send request data to module
        DlanExBean param = DlanExBean.obtain(530);
        Bundle bundle = new Bundle();
        // False is sent from dismissCastIcon; no call here sends true.
        bundle.putBoolean("isExist", isExist);
        param.setBundle(bundle);
        getDlanModule2().sendDataToModule(param);
    }

    /**
     * 投屏组件：通知当前activity执行生命周期：visible状态
     * @param isVisible true->onResume false->onPause
     */
    protected void sendVisibleState(boolean isVisible) {
        // send request data to module
        DlanExBean param = DlanExBean.obtain(543);
        Bundle bundle = new Bundle();
        // True is sent from onResume and false from onPause.
        bundle.putBoolean("isVisiable", isVisible);
        param.setBundle(bundle);
        getDlanModule2().sendDataToModule(param);
    }
}
