/*
 * Re-login page that shows the last account's avatar and name and offers a one-tap button for the
 * last login way. It falls back to the SMS login page when that way is unknown or not currently
 * available. onViewCreated builds the views and then binds user info, which writes a Byte tag on
 * the submit layout. submitLogin reads that tag later to choose the OtherWayView login call. The
 * protocol checkbox is kept in step with a PhoneAccountActivity host, and activity results and
 * view teardown are forwarded to the OtherWayView.
 */
package com.iqiyi.pui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.UiId;

import psdk.view.OtherWayView;
import psdk.view.PCheckBox;
import psdk.view.PDV;

import account.page.AccountBasePage;
import app.passport.switchlogin.LoginRecord;
import app.passport.switchlogin.StringUtils2;
import auth.scan.LoginSession;
import account.ui.helper.PBUIHelper;
import account.UserInfoManager;
import app.passport.retry.UserSession;

public class ResnsLoginFragment extends AccountBasePage {

    private View submitLayout;
    private TextView submitTextView;
    private TextView accountNameView;
    private PDV avatarView;
    private OtherWayView otherWayView;
    private PCheckBox protocolCheckBox;

    @Override
    protected int getLayoutId() {
        // The session cookie is set as a side effect whenever the layout id is requested.
        LoginSession.getInstance().setCookie("LoginByResnsUI");
        return R.layout.psdk_login_resns;
    }

    @Override
    protected String getPageTitle() {
        return "LoginByResnsUI";
    }

    @Override
    protected String getStatisticsPage() {
        return "re_sns_login";
    }

    public PCheckBox getProtocolCheckBox() {
        return protocolCheckBox;
    }

    public void initView() {
        TextView protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        PBUIHelper.setProtocolText(activity, protocolView);

        avatarView = rootView.findViewById(R.id.phone_avatar_icon);
        accountNameView = rootView.findViewById(R.id.tv_relogin_name);

        protocolCheckBox = rootView.findViewById(R.id.psdk_cb_protocol_info);
        // The checkbox is wired only for a PhoneAccountActivity host and only when the layout
        // contains it.
        if (activity instanceof PhoneAccountActivity) {
            if (protocolCheckBox != null) {
                protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) activity).checkedChangeListener);
                ((PhoneAccountActivity) activity).syncCheckBox(protocolCheckBox);
            }
        }

        submitTextView = rootView.findViewById(R.id.tv_submit);

        submitLayout = rootView.findViewById(R.id.rl_submit);
        // The listener is set here, but the action depends on the tag that bindUserInfo writes
        // afterwards.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLogin();
            }
        });

        otherWayView = rootView.findViewById(R.id.other_way_view);
        // otherWayView must be found before bindUserInfo runs, because bindUserInfo queries it for
        // QQ and Weibo availability.
        otherWayView.setFragment(this);

        showRegisterLink();
    }

    protected void checkFingerprintGuide(Activity activity) {
        // The cast throws ClassCastException if the host is any other activity.
        FingerLoginHelper.showFingerLogin((PhoneAccountActivity) activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is null until initView has run, so results that arrive earlier are not
        // forwarded.
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
        // On becoming visible again, the register link and the checkbox state are refreshed from
        // the activity.
        if (!isHidden) {
            showRegisterLink();
            if (activity instanceof PhoneAccountActivity) {
                ((PhoneAccountActivity) activity).syncCheckBox(protocolCheckBox);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // rootView is assigned before initView, which looks up every view through it.
        rootView = view;
        initView();
        bindUserInfo();
        UserInfoManager.getClient().getLoginCallback().onIntentReceived(activity.getIntent(), getStatisticsPage());
        reportPageShow();
        checkFingerprintGuide(activity);
    }

    private void bindUserInfo() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // A non-empty last icon is loaded as a circle, using the view's existing hierarchy or a
        // new one. Otherwise the default drawable is shown.
        if (!StringUtils2.isEmpty(userInfo.getLastIcon())) {
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
            if (hierarchy == null) {
                hierarchy = new GenericDraweeHierarchyBuilder(getResources()).build();
            }
            hierarchy.setRoundingParams(roundingParams);
            avatarView.setHierarchy(hierarchy);
            avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        accountNameView.setText(userInfo.getUserAccount());
        String loginType = LoginRecord.getLastLoginWay();
        // A non-numeric last login way goes straight to the SMS page. Example: "4" parses to 4. If
        // isQqLoginAvailable is true, the tag becomes 2 and the method returns. If it is false,
        // the switch breaks and the SMS page is opened.
        if (PassportTextUtils.isNumeric(loginType)) {
            int type = 0;
            // If parsing fails, type stays 0, which has no case and leads to the SMS page.
            try {
                type = Integer.parseInt(loginType);
            } catch (NumberFormatException e) {
            }
            switch (type) {
                case 29:
                    if (LoginWayChecker.isFingerprintAvailable(activity, false)) {
                        submitLayout.setTag(Byte.valueOf((byte) 1));
                        submitTextView.setText(R.string.psdk_resns_wx);
                        submitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wx, 0, 0, 0);
                        return;
                    }
                    break;
                case 4:
                    if (otherWayView.isQqLoginAvailable()) {
                        submitLayout.setTag(Byte.valueOf((byte) 2));
                        submitTextView.setText(R.string.psdk_resns_qq);
                        submitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_qq, 0, 0, 0);
                        return;
                    }
                    break;
                case 2:
                    if (otherWayView.isWeiboLoginAvailable()) {
                        submitLayout.setTag(Byte.valueOf((byte) 3));
                        submitTextView.setText(R.string.psdk_resns_wb);
                        submitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_wb, 0, 0, 0);
                        return;
                    }
                    break;
                case 1:
                    // Type 1 sets its tag without any availability check.
                    submitLayout.setTag(Byte.valueOf((byte) 4));
                    submitTextView.setText(R.string.psdk_resns_bd);
                    submitTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.psdk_icon_resns_bd, 0, 0, 0);
                    return;
            }

            // Reached for a type with no case or a way that is not available. The submit layout
            // then keeps no tag from this call.
            activity.switchPageWithFlag(UiId.LOGIN_SMS.ordinal(), true, null);
        } else {
            activity.switchPageWithFlag(UiId.LOGIN_SMS.ordinal(), true, null);
        }
    }

    private void submitLogin() {
        // With a PhoneAccountActivity host and a UserSession that is not VIP, the protocol toast
        // is shown and no login starts.
        if (activity instanceof PhoneAccountActivity && !UserSession.getInstance().isVip()) {
            ToastUtils2.showProtocolToast(activity, protocolCheckBox, R.string.psdk_not_select_protocol_info);
            return;
        }
        // the tag is set in bindUserInfo according to the last login type
        Object tag = submitLayout.getTag();
        // Without a Byte tag, for example after the SMS fallback, a tap does nothing.
        if (tag instanceof Byte) {
            switch ((byte) tag) {
                case 1:
                    otherWayView.wechatLogin(activity, false);
                    break;
                case 2:
                    otherWayView.qqLogin(activity);
                    break;
                case 3:
                    otherWayView.weiboLogin(activity);
                    break;
                case 4:
                    otherWayView.baiduLogin(activity);
                    break;
            }
        }
    }
}
