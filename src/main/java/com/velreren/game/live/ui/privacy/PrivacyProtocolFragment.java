/*
 * Shows a full-screen, non-cancellable dialog that displays a bundled HTML privacy policy in a
 * WebView and stays open until the user agrees. Agreeing starts the application's deferred
 * initialisation, stores the current time under a preference key, sends an analytics event and
 * dismisses the dialog. Disagreeing opens PrivacySingleConfirmDialog, whose agree path calls back
 * into the same agree handler and whose disagree path kills the process. The firstTime argument is
 * read in onCreateView before the WebView loads, and it selects the initial or the updated policy
 * page. Following a link inside the page swaps the header for a back bar, and the back button
 * walks the WebView history.
 */
package com.velreren.game.live.ui.privacy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import app.analytics.EventSender;
import com.velreren.live.push.ui.base.BaseDialogFragment;

import prefs.PrefUtil;

public class PrivacyProtocolFragment extends BaseDialogFragment {


    @BindView(R.id.wv_privacy_protection_content)
    WebView wvPrivacyProtectionContent;
    @BindView(R.id.ll_privacy_back)
    LinearLayout mLlPrivacyBack;
    @BindView(R.id.ll_privacy_protection)
    LinearLayout mLlPrivacyProtection;

    private PrivacySingleConfirmDialog confirmDialog;
    /**
     * Starts as true but is overwritten from the arguments in onCreateView. That must happen
     * before setupWebView calls getPrivacyUrl, or the first-time page would always load.
     */
    private boolean firstTime = true;

    /**
     * Returns the initial policy page when firstTime is true, and the updated policy page when it
     * is false.
     */
    private String getPrivacyUrl(){
        if(firstTime){
            return "file:///android_asset/web/privacyprotocol.html";
        }else{
            return "file:///android_asset/web/privacyprotocol_update.html";
        }
    }

    /**
     * The flag is passed through fragment arguments, so it is restored when the system recreates
     * the fragment; onCreateView relies on the arguments being non-null.
     */
    public static PrivacyProtocolFragment newInstance(boolean firstTime){
        Bundle bundle = new Bundle(1);
        bundle.putBoolean("key_first_time", firstTime);
        PrivacyProtocolFragment f = new PrivacyProtocolFragment();
        f.setArguments(bundle);
        return f;
    }

    @OnClick(R.id.tv_privacy_disagree)
    public void onPrivacyDisagree(){
        showConfirmDialog();
    }

    @OnClick(R.id.tv_privacy_agree)
    public void onPrivacyAgree(){
        // Deferred initialisation runs only after consent. The stored value is the agreement time
        // in milliseconds since the epoch.
        LiveApplication.getInstance().initDeferred();
        PrefUtil.putLong(getContext(), "prefer_privacy_update_time", System.currentTimeMillis(), true);
        EventSender.instance.send2("20", "privacy_policy", "qy_contract","contract_y",null);
        // This method is also reached from the confirm dialog's callback, possibly after this
        // fragment is detached. dismissAllowingStateLoss avoids the exception that a normal
        // dismiss throws after onSaveInstanceState.
        if (isAdded() && getContext()!=null) {
            dismissAllowingStateLoss();
        }
    }

    @OnClick(R.id.iv_privacy_back)
    public void onPrivacyBack(){
        // Steps back first and then checks. Once no history is left, the header is restored and
        // the back bar hidden, undoing the swap made in shouldOverrideUrlLoading.
        wvPrivacyProtectionContent.goBack();
        if(!wvPrivacyProtectionContent.canGoBack()){
            mLlPrivacyProtection.setVisibility(View.VISIBLE);
            mLlPrivacyBack.setVisibility(View.GONE);
        }

    }

    private void showConfirmDialog(){
        // Builds the confirm dialog once and reuses it. The isAdded check stops a second show
        // while it is already open, and the activity check avoids showing into a finishing
        // activity.
        if(confirmDialog == null){
            confirmDialog = PrivacySingleConfirmDialog.newInstance(new PrivacySingleConfirmDialog.PrivacyConfirmListener() {
                @Override
                public void onAgree() {
                    onPrivacyAgree();
                }

                @Override
                public void onDisagree() {
                    // Declining the policy again ends the app
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
        if(!confirmDialog.isAdded() && getActivity()!=null && !getActivity().isFinishing()){
            confirmDialog.show(getChildFragmentManager(), "privacy");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(wvPrivacyProtectionContent!=null){
            wvPrivacyProtectionContent.stopLoading();
            wvPrivacyProtectionContent.clearHistory();
            wvPrivacyProtectionContent.clearFormData();
            wvPrivacyProtectionContent.destroy();
            wvPrivacyProtectionContent = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_privacy_protocol, null);
        ButterKnife.bind(this, v);
        // Falls back to true if the key is absent, which means the first-time policy page.
        firstTime = getArguments().getBoolean("key_first_time", true);
        setupWebView();
        return v;
    }

    private void setupWebView(){
        wvPrivacyProtectionContent.setVisibility(View.VISIBLE);
        WebSettings webSettings = wvPrivacyProtectionContent.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        wvPrivacyProtectionContent.setVerticalScrollBarEnabled(false);
        wvPrivacyProtectionContent.setHorizontalScrollBarEnabled(false);
        wvPrivacyProtectionContent.loadUrl(getPrivacyUrl());
        // Any navigation started from the page marks the user as having left the policy, so the
        // back bar is shown. Returning super's result lets the WebView load the URL itself.
        wvPrivacyProtectionContent.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mLlPrivacyProtection.setVisibility(View.GONE);
                mLlPrivacyBack.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content view is set, which
        // super.onActivityCreated does. The window changes after super apply to the dialog once it
        // has content.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so that neither the back key nor an outside tap can close the
        // dialog without a choice.
        Dialog dg = getDialog();
        dg.setCanceledOnTouchOutside(false);
        dg.setCancelable(false);
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams layoutParams) {
        // Centres the window and makes it fill the screen in both directions.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

    }
}
