/*
 * Uses a full-screen BindPhoneWebView as the whole page, loads the bind page once the view exists,
 * and reports the result with a success or failure toast. A pingback event is sent when the view
 * is created and another on success.
 */
package passport.phone.ui;

import account.page.BasePageFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;
import com.iqiyi.passportsdk.utils.ToastUtils2;

import app.passport.switchlogin.PingbackSender;

import org.velreren.android.video.ui.account.R;

public class BindPhoneFragment extends BasePageFragment {
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sent on every view creation, so recreating the page counts again.
        PingbackSender.sendEvent("bind_number");
        webView = new BindPhoneWebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is registered before loadBindPage is called, so it is in place before the
        // page loads.
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean result) {
                if (result) {
                    PingbackSender.sendEvent("bind_successs");
                    ToastUtils2.showToast(activity, getString(R.string.psdk_phone_my_account_bind_success));
                } else {
                    ToastUtils2.showToast(activity, getString(R.string.psdk_phone_my_account_bind_fail));
                }
            }
        });
        webView.loadBindPage();
    }
}
