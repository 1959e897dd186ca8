/*
 * Builds and handles the strip of alternative login options shown inside the lite account
 * activity. setType stores the host page, the third-party auth listener and the page source. It
 * then builds the option list: an SMS-or-password entry chosen by host page type, options added by
 * OtherLoginHelper, an optional fingerprint entry, and possibly one platform removed by exFlag.
 * refreshItems folds long lists, and showItems turns entries into typed adapter items with
 * computed spacing. Clicks return through onIconClick, which opens the local entries directly and
 * sends platform logins through throttling, pingback and the protocol dialog before loginByType
 * dispatches them.
 */
package com.iqiyi.pui.lite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loginui.IconPagerAdapter;
import app.loginui.SpacingItemDecoration;
import app.lite.LiteReSnsLoginUi;
import app.lite.LiteNoValidateLoginFragment;
import app.lite.LiteUpSmsVerifyFragment;
import app.lite.MobileLoginFragment;
import app.lite.OtherLoginHelper;
import app.lite.PhonePwdLoginFragment;
import app.lite.QrLoginFragment;
import app.dialog3.PassportDialogs;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportPrefs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;

import bg.ErrorReporter2;

import com.iqiyi.passportsdk.thirdparty.ThirdPartyAuthListener;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.pui.login.finger.FingerLoginHelper;

import login.dispatch.RequestThrottle;
import login.dispatch.XiaomiLoginHandler;
import login.ui.BaseLiteFragment;
import login.ui.SmsLoginFragment;

import account.ui.helper.PBUIHelper;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.video.ui.account.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import psdk.view.PCheckBox;
import psdk.view.PRL;

public class LiteOtherLoginView extends PRL implements IconPagerAdapter.OnPageIconClickListener {
    private LoginMethodAdapter adapter;
    private ThirdPartyAuthListener thirdParty;
    private BaseLiteFragment pageType;
    /**
     * Full, unfolded option list; refreshItems derives the displayed list from it, and the
     * post-expand scroll uses its size as the last position.
     */
    private final List<String> otherLoginItems = new ArrayList<>();
    private SpacingItemDecoration itemDecoration;
    private RecyclerView recyclerView;
    private LiteAccountActivity activity;
    /**
     * 0 means folded, 1 means expanded; only expandFoldItem changes it, and nothing sets it back
     * to 0.
     */
    private int foldState = 0;
    private String pageSource;

    public LiteOtherLoginView(Context context) {
        super(context);
        initView(context);
    }

    public LiteOtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiteOtherLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Passes exFlag 0, which matches no case in updateForType, so no platform is removed.
     */
    public void setType(BaseLiteFragment pageType, ThirdPartyAuthListener thirdParty, String pageSource) {
        setType(pageType,thirdParty,0,pageSource);
    }

    /**
     * While folded, more than four options show as the first four plus a fold entry, so six
     * options become five cells; four or fewer show unchanged with no fold entry.
     */
    private void refreshItems() {
        List<String> snsList = new ArrayList<>();
        if (foldState == 0 && otherLoginItems.size() > 4) {
            snsList.addAll(otherLoginItems.subList(0, 4));
            snsList.add("LITE_FOLD_ITEM");
        } else {
            snsList.addAll(otherLoginItems);
        }
        showItems(snsList);
    }

    /**
     * A page already on a phone or SMS flow offers the password entry, any other page offers the
     * SMS entry; it is added first so folding never hides it.
     */
    private void addSmsOrPwdItem() {
        if ((pageType instanceof MobileLoginFragment) ||
                pageType instanceof SmsLoginFragment ||
                pageType instanceof LiteUpSmsVerifyFragment) {
            otherLoginItems.add("LITE_PWD_OTHER");
        } else {
            otherLoginItems.add("LITE_SMS_OTHER");
        }
    }

    /**
     * An empty list returns early and leaves the adapter's current items in place.
     */
    private void showItems(List<String> snsList) {
        if (snsList == null || snsList.size() == 0) {
            return;
        }

        // View types are 0 for the password/SMS entry, 2 for the fold entry and 1 for every
        // platform entry.
        List<LoginMethodAdapter.LoginMethodItem> items = new ArrayList<>();
        for (String item : snsList) {
            if ("LITE_PWD_OTHER".equals(item) || "LITE_SMS_OTHER".equals(item)) {
                items.add(new LoginMethodAdapter.LoginMethodItem(item, 0));
            } else if ("LITE_FOLD_ITEM".equals(item)) {
                items.add(new LoginMethodAdapter.LoginMethodItem(item, 2));
            } else {
                items.add(new LoginMethodAdapter.LoginMethodItem(item, 1));
            }
        }
        int spacing = calcItemSpacing(items);
        // calcItemSpacing can return small or negative values on narrow screens with many items,
        // so the gap is floored at 15dp.
        if (spacing < StringUtils2.dp(15)) {
            spacing = StringUtils2.dp(15);
        }
        itemDecoration.setSpacing(spacing);
        adapter.updateItems(items);
    }

    /**
     * Order matters: the SMS/password entry, then the helper's options, then fingerprint last, and
     * fingerprint is added only when the stored third-login message mentions "biometrics" and the
     * device matches.
     */
    private void loadItems() {
        addSmsOrPwdItem();
        OtherLoginHelper.addLoginOptions(activity, otherLoginItems);
        String msg = PassportPrefs.getThirdLoginMsg();
        if (!StringUtils2.isEmpty(msg) && msg.contains("biometrics")) {
            addFingerItem();
        }
    }

    /**
     * Removal runs after loading so it can drop a helper-added entry: 1 drops WeChat, 2 drops QQ,
     * 4 drops Sina, and any other value drops nothing. List.remove(Object) drops only the first
     * match.
     */
    private void updateForType(int exFlag) {
        loadItems();
        switch (exFlag) {
            case 2: {
                otherLoginItems.remove("PSDK_QQ");
                break;
            }
            case 1: {
                otherLoginItems.remove("PSDK_WECHAT");
                break;
            }
            case 4: {
                otherLoginItems.remove("PSDK_SINA");
                break;
            }
        }
    }

    private void addFingerItem() {
        if (FingerLoginHelper.matchFingerLogin(activity)) {
            otherLoginItems.add("PSDK_FINGER");
        }
    }

    private void initView(Context context) {
        if (context instanceof LiteAccountActivity) {
            activity = (LiteAccountActivity) context;
        }
        // activity is assigned only for a LiteAccountActivity context; the inflated layout
        // supplies the RecyclerView looked up next.
        LayoutInflater.from(context).inflate(R.layout.lite_bottom_other_login_layout, this);
        recyclerView = findViewById(R.id.psdk_lite_other_login_rv);
        // The layout pass catches an IndexOutOfBoundsException and reports it instead of letting
        // it propagate out of layout.
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    ErrorReporter2.report(e);
                }
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new LoginMethodAdapter(activity, this);
        recyclerView.setAdapter(adapter);

        // 25dp is only the starting gap; showItems replaces it on every refresh.
        itemDecoration = new SpacingItemDecoration(StringUtils2.dp(25));
        recyclerView.addItemDecoration(itemDecoration);
    }

    /**
     * Used for the Baidu entry: it disables the user session, opens account page 6 and closes the
     * lite activity.
     */
    private void finishWithCode() {
        UserSession.getInstance().setEnabled(false);
        PBUIHelper.launchAccountPage(activity, 6);
        activity.finish();
    }

    @Override
    public void onIconClick(String snsItem) {
        // The fold, password and SMS entries stay inside the login UI, so they skip throttling,
        // pingback and the protocol check.
        if ("LITE_FOLD_ITEM".equals(snsItem)) {
            expandFoldItem();
            return;
        } else if ("LITE_PWD_OTHER".equals(snsItem)) {
            gotoPwdLogin();
            return;
        } else if ("LITE_SMS_OTHER".equals(snsItem)) {
            gotoSmsLogin();
            return;
        }

        // Rapid repeat taps on a platform entry are dropped here.
        if (RequestThrottle.isThrottled()) {
            LogUtils2.log("LiteOtherLoginView-->", "click so fast, so return");
            return;
        }

        // The UserSession vip flag gates the protocol dialog below; on the SMS verify page it is
        // set, so the login proceeds without the dialog.
        if (pageType instanceof LiteUpSmsVerifyFragment) {
            UserSession.getInstance().setVip(true);
        }
        if (!UserSession.getInstance().isVip()) {
            // Stores the host page's protocol checkbox through the helper before deciding whether
            // to show the dialog.
            OtherLoginHelper.saveProtocolCheck(OtherLoginHelper.getFragmentView(pageType));
        }

        // The click pingback fires before the dialog, so it is sent even if the user never agrees.
        sendPingback(snsItem);

        if (!UserSession.getInstance().isVip()) {
            showProtocolDialog(snsItem);
        } else {
            loginByType(snsItem);
        }
    }

    /**
     * Expands only once; the scroll is delayed 200ms so the adapter has the new cells, and after
     * expansion the full list's last index equals the last adapter position.
     */
    private void expandFoldItem() {
        if (foldState == 0) {
            PingbackSender.sendClick("more_login", "Passport", pageSource);
            foldState = 1;
            refreshItems();
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(otherLoginItems.size() - 1);
                }
            }, 200);
        }
    }

    private void gotoPwdLogin() {
        PingbackSender.sendClick("pssdkhf-ph-ps", "Passport", pageSource);
        PhonePwdLoginFragment.start(activity);
    }

    private void gotoQrLogin() {
        QrLoginFragment.start(activity);
    }

    private void gotoSmsLogin() {
        PingbackSender.sendClick("pssdkhf-ph-dx", "Passport", pageSource);
        // On the no-validate and re-SNS pages the activity's transparent layer is shown instead of
        // opening the SMS fragment.
        if (pageType instanceof LiteNoValidateLoginFragment || pageType instanceof LiteReSnsLoginUi) {
            activity.setTransparentVisible(true);
        } else {
            SmsLoginFragment.show(activity);
        }
    }

    /**
     * Each platform uses a different listener callback: QQ uses onStart, WeChat onActivityReady,
     * Sina onPrepare.
     */
    public void gotoQqLogin() {
        thirdParty.onStart(activity);
    }

    public void gotoSinaLogin() {
        // In Sina web mode, account page 39 replaces the listener flow and this activity finishes.
        if (StringUtils2.isSinaWebMode(activity)) {
            PBUIHelper.launchAccountPage(activity, 39);
            activity.finish();
        } else {
            thirdParty.onPrepare(activity);
        }
    }

    public void gotoWechatLogin() {
        thirdParty.onActivityReady(activity);
    }

    private void gotoXiaomiLogin() {
        // Without a network connection a toast is shown and the Xiaomi flow is not started.
        if (!StringUtils2.isNetworkAvailable(activity)) {
            ToastUtils2.showToast(activity, R.string.psdk_toast_account_vip_net_failure);
            return;
        }
        new XiaomiLoginHandler(activity).startXiaomiLogin();
    }

    private void gotoFingerLogin() {
        FingerLoginHelper.showFingerLoginWithDefaults(activity, true, true);
    }

    /**
     * Known platforms log under the Passport page with their own block name; any other entry, such
     * as a caller-supplied option, logs as iqauth_btn under iqauth.
     */
    private void sendPingback(String snsItem) {
        String blockName;
        String pvName = "Passport";
        switch (snsItem) {
            case "PSDK_BAIDU": {
                blockName = "pssdkhf-ph-bd";
                break;
            }
            case "PSDK_QQ": {
                blockName = "pssdkhf-ph-qq";
                break;
            }
            case "PSDK_SINA": {
                blockName = "pssdkhf-ph-sina";
                break;
            }
            case "PSDK_WECHAT": {
                blockName = "pssdkhf-ph-wx";
                break;
            }
            case "PSDK_XIAOMI": {
                blockName = "pssdkhf-otxm";
                break;
            }
            case "PSDK_QR": {
                blockName = "pssdkhf-ph-other";
                break;
            }
            case "PSDK_FINGER": {
                blockName = "pssdkhf-ph-f";
                break;
            }
            default: {
                blockName = "iqauth_btn";
                pvName = "iqauth";
                break;
            }
        }
        PingbackSender.sendClick(blockName, pvName, pageSource);
    }

    private void showProtocolDialog(final String loginType) {
        PassportDialogs.showPrivacyAgreementDialog(activity, activity.getString(R.string.psdk_default_protocol),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First listener: points the user at the unchecked protocol box with a
                        // toast, logs it and shakes the host page's container; no login starts.
                        ToastUtils2.showProtocolToast(activity, OtherLoginHelper.getFragmentView(pageType), R.string.psdk_not_select_protocol_info);
                        PingbackSender.sendActPingbackWithSeat("", "pssdkhf-xy", pageSource);
                        PBUIHelper.shakeView(OtherLoginHelper.getFragmentPLL(pageType));
                    }
                },
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Second listener: ticks the host page's checkbox if it is a PCheckBox and
                        // sets the vip flag, so later clicks skip the dialog, then continues the
                        // login.
                        View protocolCheckBox = OtherLoginHelper.getFragmentView(pageType);
                        if (protocolCheckBox instanceof PCheckBox) {
                            ((PCheckBox) protocolCheckBox).setChecked(true);
                        }
                        UserSession.getInstance().setVip(true);
                        loginByType(loginType);
                    }
                }, pageSource, R.string.psdk_lite_login_protocol_dialog_agree);
    }

    public void loginByType(String snsItem) {
        // Clears the stored re-SNS login type before every dispatch; entries not listed below go
        // to OtherLoginHelper.loginByCaller.
        PassportPrefs.setReSnsLoginType("");
        switch (snsItem) {
            case "PSDK_WECHAT": {
                gotoWechatLogin();
                break;
            }
            case "PSDK_QQ": {
                gotoQqLogin();
                break;
            }
            case "PSDK_SINA": {
                gotoSinaLogin();
                break;
            }
            case "PSDK_QR": {
                gotoQrLogin();
                break;
            }
            case "PSDK_BAIDU": {
                finishWithCode();
                break;
            }
            case "PSDK_XIAOMI" : {
                gotoXiaomiLogin();
                break;
            }
            case "PSDK_FINGER": {
                gotoFingerLogin();
                break;
            }
            default: {
                OtherLoginHelper.loginByCaller(snsItem, activity);
            }
        }
    }

    /**
     * 计算Item间距
     */
    public int calcItemSpacing(List<LoginMethodAdapter.LoginMethodItem> itemList) {
        // Lists of 0, 1, or 6 or more items keep 25dp. Otherwise the width is the shorter screen
        // side, or 400dp in landscape, minus 64dp of margins and 30dp per gap plus 76dp, split
        // across the gaps. Example: three items on a 360dp side give (360 - 64 - 136) / 2 = 80dp.
        int defaultSpacing = StringUtils2.dp(25);
        if (itemList == null || itemList.size() <= 1 || itemList.size() >= 6) {
            return defaultSpacing;
        }
        int screenWidth = PBUIHelper.getScreenWidth(activity);
        int screenHeight = PBUIHelper.getScreenHeight(activity);
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }
        if (activity.isLandscape()) {
            screenWidth = StringUtils2.dp(400);
        }
        int dividerListSize = itemList.size() - 1;
        int calcSpace = screenWidth
                - StringUtils2.dp(32) * 2
                - StringUtils2.dp(dividerListSize * 30 + (44 + 32));

        return calcSpace / dividerListSize;
    }

    /**
     * The fields must be set before updateForType, because building the list checks pageType and
     * the pingbacks read pageSource; refreshItems then applies folding to the new list.
     */
    public void setType(BaseLiteFragment pageType, ThirdPartyAuthListener thirdParty, int exFlag, String pageSource) {
        this.thirdParty = thirdParty;
        this.pageType = pageType;
        this.pageSource = pageSource;
        updateForType(exFlag);
        refreshItems();
    }
}
