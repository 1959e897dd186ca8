/*
 * Shows a full-screen, non-cancelable dialog that loads a bundled HTML privacy page into a
 * WebView; the firstTime argument picks which page. Agreeing runs deferred app initialization,
 * stores the acceptance time, sends an analytics event and dismisses. Disagreeing opens
 * PrivacyConfirmDialog: its confirm path agrees, and its cancel path kills the process. Following
 * a link inside the page hides the agree/disagree bar and shows a back bar, and navigateBack
 * reverses this once no history is left. Dismissal destroys the WebView.
 */
package app.privacy;

import android.app.Dialog;
import android.content.DialogInterface;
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

import androidx.annotation.Nullable;

import app.analytics.EventSender;
import prefs.PrefUtil;

import com.velreren.game.live.LiveApplication;
import com.velreren.game.live.R;
import com.velreren.game.live.ui.dialog.BaseDialog;

/*
 * 弹出隐私条款窗，首次安装和隐私条款更新时触发
 * 有同意和不同意两个按钮，点不同意之后弹出{@link PrivacyConfirmDialog}
 * */
public class PrivacyDialog extends BaseDialog {
    /**
     * This is only a default. onCreateView overwrites it from the arguments before setupWebView
     * reads it through getPrivacyUrl.
     */
    private boolean firstTime = true;//是否为首次安装，影响展示的文案是首次访问还是隐私协议更新
    WebView webView;
    LinearLayout backLayout;
    LinearLayout actionLayout;
    /**
     * Created on the first disagree and reused afterwards, so its listener is built only once.
     */
    private PrivacyConfirmDialog confirmDialog;//确认弹窗

    private String getPrivacyUrl() {
        return firstTime
                ? "file:///android_asset/web/privacyprotocol.html"
                : "file:///android_asset/web/privacyprotocol_update.html";
    }

    public PrivacyDialog() {
    }

    /**
     * The value is kept in the arguments, so it survives the fragment being recreated.
     */
    public static PrivacyDialog newInstance(boolean firstTime) {
        Bundle arguments = new Bundle(1);
        arguments.putBoolean("key_first_time", firstTime);

        PrivacyDialog fragment = new PrivacyDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = PrivacyConfirmDialog.newInstance(new PrivacyConfirmDialog.Listener() {
                @Override
                public void onConfirm() {
                    onAgree();
                }

                @Override
                public void onCancel() {
                    // Declining twice ends this app's own process at once, without finishing its
                    // activities.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        }
        // The isAdded check stops a second copy from appearing on repeated taps, and the activity
        // check avoids showing over a finishing activity. The child fragment manager ties the
        // confirm dialog to this one.
        if (!confirmDialog.isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            confirmDialog.show(getChildFragmentManager(), "privacy");
        }
    }

    private void setupWebView() {
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // 滚动条设置
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(getPrivacyUrl());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link navigation inside the page swaps the bars. Returning the default false
                // lets the WebView load the link itself.
                actionLayout.setVisibility(View.GONE);
                backLayout.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void onAgree() {
        // Initialization, the preference write and the event run even when the fragment is
        // detached; only the dismiss below is guarded.
        LiveApplication.getInstance().initDeferred();
        PrefUtil.putLong(getContext(), "prefer_privacy_update_time", System.currentTimeMillis(), true);
        EventSender.instance.send2("20", "privacy_policy", "qy_contract", "contract_y", null);
        if (!isAdded() || getContext() == null) return;
        // Allows dismissing even after the activity has saved its state, where a plain dismiss
        // would throw.
        dismissAllowingStateLoss();
    }

    public void navigateBack() {
        webView.goBack();
        // Once the WebView reports no earlier page, the action bar comes back and the back bar
        // hides.
        if (!webView.canGoBack()) {
            actionLayout.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.GONE);
        }
    }

    public void onDisagree() {
        showConfirmDialog();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onConfigWindow(WindowManager.LayoutParams lp) {
        // This hook from BaseDialog centers the window and makes it fill the screen in both
        // directions.
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must come before the dialog's content view is set (once the view is
        // created); requesting a feature after that throws.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null root, so the layout's root parameters are not resolved against a
        // parent.
        View contentView = inflater.inflate(R.layout.dialog_privacy_protection, null);
        webView = contentView.findViewById(R.id.wv_privacy_protection_content);
        backLayout = contentView.findViewById(R.id.ll_privacy_back);
        actionLayout = contentView.findViewById(R.id.ll_privacy_protection_action);
        contentView.findViewById(R.id.tv_privacy_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDisagree();
            }
        });
        contentView.findViewById(R.id.tv_privacy_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAgree();
            }
        });
        contentView.findViewById(R.id.tv_privacy_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        // Read before setupWebView so the matching page loads; a missing key counts as first time.
        firstTime = getArguments().getBoolean("key_first_time", true);
        setupWebView();
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // webView is null if the view was never created or an earlier dismiss already destroyed
        // it. Clearing the field keeps later calls away from a destroyed WebView.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            webView.clearFormData();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // With both flags off, back presses and outside taps do nothing, so only agreeing or the
        // process kill ends the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

}
