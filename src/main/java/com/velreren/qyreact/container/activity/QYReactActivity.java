/*
 * Hosts a React Native view in an activity. onCreate reads bizId, bundle path, debug flag,
 * component name and initial props from the launching intent, builds a HostParamsParcel from them,
 * and hands it to a QYReactView that is placed full size in an inflated layout. Lifecycle, back,
 * new-intent, activity-result and permission callbacks are forwarded to that view whenever it
 * exists. Subclasses customise it by overriding hooks such as getMainComponentName,
 * getLoadingDialog or getLoadingDialogFragment, getLoadingView, getBackgroundColor and
 * shouldCreateView. A supplied loading dialog is hidden in onStop and shown again in onStart,
 * tracked by a flag both methods share.
 */
package com.velreren.qyreact.container.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.velreren.qyreact.R;
import com.velreren.qyreact.base.HostParamsBuilder;
import com.velreren.qyreact.base.HostParamsParcel;
import com.velreren.qyreact.container.EventAwareListener;
import com.velreren.qyreact.container.view.QYReactView;
import com.velreren.qyreact.utils.RnLogger;

/**
 * RN 的显示活动类
 * <p>
 *     所有显示页面都应该集成这个类
 */
public abstract class QYReactActivity extends FragmentActivity implements PermissionAwareActivity, EventAwareListener, ReactActivityCallback {

    /**
     * Stays null when onCreate returns early (no intent, or shouldCreateView is false), which is
     * why every forwarding method checks it first.
     */
    protected QYReactView reactView;

    /**
     * Lets onResume skip the view's resume call on the first resume and make it on every later
     * one.
     */
    private boolean firstResume = true;
    /**
     * Set in onStop only when the loading dialog was showing and was hidden there, so onStart
     * knows to show it again.
     */
    private boolean dialogWasShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves reactView null, so every later callback falls through to the plain
        // activity behaviour.
        if (getIntent() == null || !shouldCreateView()){
            return;
        }
        String bizId = getIntent().getStringExtra("bizId");
        String bundlepath = getIntent().getStringExtra("bundlepath");
        boolean isDebug = getIntent().getBooleanExtra("isdebug", false);
        if (TextUtils.isEmpty(bizId)){
            RnLogger.error("biz id is null!");
            finish();
        }
        // A subclass may supply a loading dialog or a loading dialog fragment, not both, since
        // showLoading would show each one that is non-null.
        if (getLoadingDialog() != null && getLoadingDialogFragment() != null){
            RnLogger.error("you can't create dialog or dialog fragment at the same time!!\nJust override getDialog or getDialogFragment");
            finish();
        }

        //显示loading
        showLoading();

        //创建RN展示的View
        reactView = new QYReactView(this);

        reactView.setLoadingView(getLoadingView());

        String m = getIntent().getStringExtra("mainComponentName");

        // A non-empty mainComponentName extra wins; otherwise the subclass's getMainComponentName
        // is used, which is null unless overridden.
        HostParamsParcel parcel = new HostParamsBuilder()
                .setBizId(bizId)
                .setBundlePath(bundlepath)
                .setDebug(isDebug)
                .setMainComponentName(TextUtils.isEmpty(m) ? getMainComponentName() : m)
                .setInitProps(getInitProps())
                .build();
        reactView.setReactArguments(parcel);
        reactView.setBackgroundColor(getBackgroundColor());

        // Inflated without a parent, then filled by the React view before it becomes the content
        // view.
        ViewGroup rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.react_activity_layout, null);
        rootView.addView(reactView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
    }

    protected int getBackgroundColor(){
        return Color.WHITE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (reactView != null){
            reactView.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Fallback component name, used only when the intent carries no non-empty mainComponentName.
     */
    public String getMainComponentName(){
        return null;
    }
    /**
     * 内部获取初始参数
     * @return 初始参数
     */
    public Bundle getInitProps(){
        // Initial props come from the intent's "initprops" bundle extra; the result is null when
        // the intent or the extra is absent.
        Intent intent = getIntent();
        if (intent == null){
            return null;
        }
        return intent.getBundleExtra("initprops");
    }

    /**
     * 显示loading
     *
     */
    public void showLoading(){

        // The getters are called again here and in onStart, onStop and onDestroy. An override must
        // therefore return the same instance each time, so that the dialog checked and hidden
        // later is the one shown here.
        if (getLoadingDialog() != null) {
            getLoadingDialog().show();
        }
        if (getLoadingDialogFragment() != null) {
            // Added to the support fragment manager under the tag "loading".
            getLoadingDialogFragment().show(getSupportFragmentManager(), "loading");
        }
    }

    public void sendEvent(String event, WritableMap writableMap){
        if (reactView != null){
            reactView.sendEvent(event, writableMap);
        }
    }

    public Dialog getLoadingDialog(){
        return null;
    }

    public DialogFragment getLoadingDialogFragment(){
        return null;
    }

    @Override
    public void onBackPressed() {
        // The view gets the first chance to consume back. Default handling runs only when there is
        // no view or onBackPressed2 returns false, and the JavaScript event is sent in both cases.
        if (reactView == null || !reactView.onBackPressed2()) {
            super.onBackPressed();
        }
        sendEvent("onBackPressed", Arguments.createMap());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reshows only a dialog that onStop hid, not one that was never shown.
        if (dialogWasShowing && getLoadingDialog() != null){
            getLoadingDialog().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the view was just created in onCreate, so only later resumes call
        // onActivityResume; onHostStart runs on every resume.
        if (!firstResume && reactView != null){
            reactView.onActivityResume();
        }

        firstResume = false;

        if (reactView != null) {
            reactView.onHostStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactView != null) {
            // Pairs with onHostStart in onResume, so the view sees host start and stop on each
            // resume/pause cycle.
            reactView.onHostStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reset first so a true value left from an earlier stop cannot reshow a dialog that has
        // closed since.
        dialogWasShowing = false;
        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
            dialogWasShowing = true;
            // hide rather than dismiss keeps the dialog so that onStart can show it again.
            getLoadingDialog().hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getLoadingDialog() != null && getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if (reactView != null) {
            reactView.onHostDestroy2();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Default new-intent handling runs only when the view does not take the intent.
        if (reactView == null || !reactView.onNewIntent2(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactView != null) {
            reactView.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Permission requests are routed through the view; with no view the call does nothing.
        if (reactView != null) {
            reactView.requestPermissions(permissions, requestCode, listener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (reactView != null) {
            reactView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void dismissLoading() {
        if (reactView != null) {
            // Loading is ended by asking the view to set itself up.
            reactView.setupView();
        }
    }

    @Override
    public void showErrorPage() {
        if (reactView != null) {
            // Only the loading view is removed here.
            reactView.removeLoadingView();
        }
    }

    /**
     * 获取自定义loadingview
     * @return 自定义view
     */
    protected View getLoadingView() {
        return null;
    }

    /**
     * Returning false skips all of onCreate's view setup.
     */
    protected boolean shouldCreateView(){
        return true;
    }
}
