/*
 * Shows the security-center screen and sets the host activity's title, from a stored preference
 * when it is non-empty and from a string resource otherwise. Three rows open fixed web pages when
 * clicked. Each page is opened by passing a Bundle to the client's restoreState call.
 */
package account.settings.phone;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.psdk.exui.R;

import account.page.AccountBasePage;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.StringUtils2;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import account.UserInfoManager;

/**
 * 安全中心页面
 */
public class PhoneSecurityCenterPage extends AccountBasePage implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_layout_security_center;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView must be assigned before bindClickListeners, which looks up the three rows
        // inside it.
        rootView = view;
        bindClickListeners();
        initData();
    }

    @Override
    protected String getPageTitle() {
        return "PhoneSecurityCenterPage: ";
    }


    private void loadAccountInfo() {
        // The title is set only when the host is a PhoneAccountActivity; any other host keeps its
        // current title.
        if (activity instanceof PhoneAccountActivity) {
            PhoneAccountActivity accountActivity = (PhoneAccountActivity) activity;
            String securityTitle = PassportPrefs.getSecurityTitle();
            // An empty or absent stored title falls back to the default security-center string
            // resource.
            if (StringUtils2.isEmpty(securityTitle)) {
                accountActivity.setTitleRes(R.string.psdk_security_center);
            } else {
                accountActivity.setTitleText(securityTitle);
            }
        }
    }

    private void initData() {
        loadAccountInfo();
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.ll_login_record).setOnClickListener(this);
        rootView.findViewById(R.id.ll_account_appeal).setOnClickListener(this);
        rootView.findViewById(R.id.ll_logout_account).setOnClickListener(this);
    }

    /**
     * Packs action "webview", a null title and the URL into a Bundle and hands it to restoreState
     * on the client returned by UserInfoManager. The page is opened by that client, not by this
     * class.
     */
    private void openWebPage(final String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", null);
        bundle.putString("url", url);
        UserInfoManager.getClient().restoreState(bundle);
    }


    private void openLoginRecord() {
        openWebPage("https://m.portal.example/m/security/loginRecord");
    }

    private void openCancellationPage() {
        openWebPage("https://m.portal.example/m/security/cancellation?isHideNav=1&fc=baselineandroid");
    }

    private void openAppealPage() {
        openWebPage("https://m.portal.example/m5/security/appealIndex.html?f=VERIFYID&isHideNav=1");
    }


    @Override
    protected String getStatisticsPage() {
        return "security_center";
    }

    /**
     * Dispatches by view id. A click on any view other than the three bound rows does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_login_record) {
            openLoginRecord();
        } else if (id == R.id.ll_account_appeal) {
            openAppealPage();
        } else if (id == R.id.ll_logout_account) {
            openCancellationPage();
        }
    }

}
