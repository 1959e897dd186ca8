/*
 * Hosts a full-screen BindPhoneWebView and turns its bind result into navigation. Success either
 * moves to the logged-in page or finishes the activity with a result, and failure shows a toast.
 */
package app.verify;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import account.page.BasePageFragment;

import com.iqiyi.passportsdk.thirdparty.BindPhoneWebView;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

/**
 * 手机号绑定的H5页面
 */
public class BindPhoneWebFragment extends BasePageFragment {
    private BindPhoneWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new BindPhoneWebView(activity);
        // -1 for both sides is MATCH_PARENT, so the web view fills the container.
        webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered before loadBindPage so the listener is in place when the page starts loading.
        webView.setBindResultListener(new BindPhoneWebView.BindResultListener() {
            @Override
            public void onBindResult(boolean bindSuccess) {
                if (bindSuccess) {
                    // An actionid extra of -2 switches to the UNDERLOGIN page; a missing extra
                    // reads as 1 and takes the setResult(1000) and finish path.
                    if (activity.getIntent().getIntExtra("actionid", 1) == -2) {
                        activity.switchPageWithFlag(UiId.UNDERLOGIN.ordinal(), true, null);
                    } else {
                        activity.setResult(1000);
                        activity.finish();
                    }
                } else {
                    com.iqiyi.passportsdk.utils.ToastUtils2.showToast(activity, getString(R.string.psdk_phone_my_account_new_device_fail));
                }
            }
        });
        webView.loadBindPage();
    }
}
