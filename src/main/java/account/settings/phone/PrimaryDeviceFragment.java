/*
 * Shows whether this device holds the account's primary-device role, lets the user turn that role
 * on or off through a verification-code dialog, and manages a device-protection lock with its list
 * of trusted devices. Loading runs from loadDeviceData to loadMdeviceInfo, which stores the
 * fetched info in the deviceInfo field and in the shared MdeviceCache. showDeviceInfo then resets
 * every view through initView and shows the parts that match the device type; for type 1 it
 * continues into refreshTrustList, which fetches the trusted devices into a TrustDeviceAdapter2.
 * Every click goes through the single onClick handler, and the network callbacks return early,
 * before touching views, once the fragment is no longer added. The pendingType and selectedDevice
 * fields carry the current verification action and target device across the verify dialog, the
 * activity result and the delete request.
 */
package account.settings.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.page.BasePageFragment;
import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PingbackSender;
import app.passport.switchlogin.StringUtils2;
import app.ui.FontSizeHelper;
import account.ui.helper.PBUIHelper;
import passport.auth.LoginManager;
import psdk.view.PLL;
import account.UserInfoManager;
import account.UserSession;
import listener.ProtectStateListener;
import mdevice.MdeviceCache;
import parser.OnlineDeviceParser;
import apicall.ResultCallback;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.PassportTextUtils;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.psdk.exui.R;

import org.json.JSONObject;
import org.velreren.android.video.ui.account.UiId;
import org.velreren.android.video.ui.account.base.PUIPageActivity;

/**
 * Acts as the click listener for every tappable row and as the adapter's delete listener, so taps
 * on trusted-device rows come back to onDeleteDevice.
 */
public class PrimaryDeviceFragment extends BasePageFragment implements View.OnClickListener, TrustDeviceAdapter2.OnDeviceDeleteListener {
    /**
     * Static entry point: it switches pages only when canOpenPrimaryDevice passes. When it fails,
     * that check has already shown the user a dialog.
     */
    public static void openPrimaryDevice(final PUIPageActivity activity) {
        if (canOpenPrimaryDevice(activity)) {
            activity.switchToPage(UiId.PRIMARYDEVICE.ordinal());
        }
    }

    /**
     * Runs two checks in order and returns false after the first one that fails. A root account
     * gets a tips dialog. An empty bound phone gets a confirm dialog whose positive button opens
     * the inspect-safe page. Only when both checks pass does it return true. The same check guards
     * the static entry, openPrimaryDeviceSetting and the set-primary button.
     */
    private static boolean canOpenPrimaryDevice(final PUIPageActivity activity) {
        if (PassportTextUtils.isRootAccount()) {
            PassportDialogs.showTipsDialog(activity, activity.getString(R.string.psdk_account_phonenumber_root), null, "");
            return false;
        }
        if (StringUtils2.isEmpty(UserSession.getUserPhone())) {
            PassportDialogs.showConfirmDialog(activity, activity.getString(R.string.psdk_phone_my_account_primarydevice_onlybind), activity.getString(R.string.psdk_btn_cancel), null,
                    activity.getString(R.string.psdk_phone_my_account_primarydevice_bindbtn), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openInspectSafePage(activity);
                        }
                    });
            return false;
        }
        return true;
    }

    /**
     * Latest info from loadMdeviceInfo, or null until a load succeeds; most branches check it
     * before use. Handlers flip its trust and primary flags locally before redrawing or reloading.
     */
    private MdeviceInfoNew deviceInfo;

    private LinearLayout switchLayout;
    private TextView primaryTips;

    private TextView detailText;
    private TextView openLockTipText;

    private ImageView switchImage;
    /**
     * Cleared after the first onResume, so that resume does not repeat the load already started in
     * onViewCreated; every later resume reloads.
     */
    private boolean firstResume = true;

    private PLL firstDivider;
    private PLL secondDivider;
    private LinearLayout setPrimaryLayout;
    private LinearLayout overlimitWarnLayout;
    private TextView setPrimaryText;
    private TextView onlineDeviceText;
    private TextView needOpenTips;

    private TextView deviceLockText;
    private LinearLayout deviceLockLayout;
    private TextView trustListTitle;
    private RecyclerView protectDeviceList;
    private LinearLayout addProtectLayout;

    /**
     * Most recent verify dialog, replaced by each showVerifyDialogWithToken call and dismissed in
     * onHiddenChanged if it is still added.
     */
    private VerifyCodeDialog verifyDialog;
    /**
     * Starts as an empty Device rather than null, so the null checks in showVerifyDialogWithToken
     * pass and its deviceId goes into the dialog arguments even before onDeleteDevice assigns a
     * real device.
     */
    private OnlineDeviceInfoNew.Device selectedDevice = new OnlineDeviceInfoNew.Device();
    /**
     * Type of the last verify dialog opened; onActivityResult reuses it to reopen the same kind of
     * dialog with a token.
     */
    private int pendingType;
    /**
     * Created on the first successful trust-list load and kept for later redraws.
     */
    private TrustDeviceAdapter2 deviceAdapter;
    /**
     * Set in onViewCreated before bindViews, which looks up every view from it.
     */
    private View rootView;
    /**
     * Sends the click pingback, then shows a warning dialog. The continue button opens a type 52
     * verify dialog for the bound phone; that type's success handler clears the primary flag and
     * reloads. The keep-on button has no listener.
     */
    private void showClosePrimaryDialog() {
        PingbackSender.sendClick("devmng-maincls", "Passport", getStatisticsPage());
        PassportDialogs.showTitleDialog(activity, getString(R.string.psdk_phone_my_account_mustchangepsw0)
                , getString(R.string.psdk_primarydevice_close_warn)
                , getString(R.string.psdk_continue_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVerifyDialog(UserSession.getUserPhone(), 52);

                    }
                }, getString(R.string.psdk_keep_on), null, "devmng-maincls-pop");
    }

    /**
     * Confirmation step before closeDeviceProtect; the keep-on button passes no listener, so
     * nothing is requested.
     */
    private void showCloseProtectDialog() {
        PassportDialogs.showAlertDialog(activity, getString(R.string.psdk_phone_my_account_mustchangepsw0)
                , getString(R.string.psdk_protect_close_warn)
                , getString(R.string.psdk_continue_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDeviceProtect();
                    }
                }, getString(R.string.psdk_keep_on), null);
    }

    /**
     * On code A00000 it clears the trust flag in the local info and redraws the lock section
     * through refreshTrustList. Any other code is logged and shown as a generic failure toast.
     * Both branches dismiss the loading message first.
     */
    private void closeDeviceProtect() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        MdeviceApiNew.closeDeviceProtect(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The callback can arrive after the fragment is detached, so it returns before any
                // activity, view or toast work.
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    if (deviceInfo != null) {
                        deviceInfo.setTrustEnabled(false);
                    }
                    refreshTrustList();
                    PingbackSender.sendActPingbackSimple("devlock-clssus");
                    ToastUtils2.showToast(activity, R.string.psdk_protect_closed);
                } else {
                    LogUtils2.log("PhonePrimaryDeviceUI", "closeDeviceProtect code is " + code);
                    ToastUtils2.showToast(activity, R.string.psdk_protect_close_failed);
                }
            }

            @Override
            public void onFailed(Object failResp) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * The first attempt comes from onDeleteDevice with all four arguments null. On A00000 it
     * removes selectedDevice from the adapter and dismisses the dialog. On P00159 it opens a type
     * 29 verify dialog; when the user enters the code, onCodeEntered calls this method again with
     * the code, phone, user token and that dialog. Any other code shows a message and dismisses
     * the dialog.
     */
    private void deleteDevice(@Nullable String smsCode, @Nullable String phone, @Nullable String token, @Nullable final VerifyCodeDialog dialog) {
        activity.showLoadingMessage(getString(R.string.psdk_loading_wait));
        MdeviceApiNew.deleteDevice(selectedDevice.deviceId, smsCode, phone, token, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {

                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    // Removes the device chosen in onDeleteDevice, so selectedDevice must not
                    // change while the request is in flight.
                    deviceAdapter.removeDevice(selectedDevice);
                    PingbackSender.sendActPingbackSimple("devlock-deltsus");
                    ToastUtils2.showToast(activity, R.string.psdk_delete_device_success);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else if ("P00159".equals(code)) {
                    // Opens the verification step without a token; the retry then carries the SMS
                    // code entered there.
                    showVerifyDialogWithToken(UserSession.getUserPhone(), 29, null);
                } else {
                    LogUtils2.log("PhonePrimaryDeviceUI", "deleteDevice code is " + code);
                    String msg = response.optString("msg");
                    if (StringUtils2.isEmpty(msg)) {
                        ToastUtils2.showTextToast(activity, msg);
                    } else {
                        ToastUtils2.showToast(activity, R.string.psdk_delete_device_fail);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }

            @Override
            public void onFailed(Object failResp) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                // A network failure also closes the passed dialog, so it is not left open waiting
                // for a result.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Must run after rootView is set and before initView, which uses these fields without null
     * checks. It also applies the selected or ripple backgrounds to the tips, the online-device
     * row and the trust list.
     */
    private void bindViews() {
        switchLayout = rootView.findViewById(R.id.ll_primary_device_switch);
        detailText = rootView.findViewById(R.id.tv_primary_device_detail_text);
        switchImage = rootView.findViewById(R.id.iv_primary_device_switch);
        primaryTips = rootView.findViewById(R.id.tv_psdk_primary_device_tips);
        PBUIHelper.setSelectedBackground(primaryTips, false);
        needOpenTips = rootView.findViewById(R.id.tv_need_open_tips);
        setPrimaryText = rootView.findViewById(R.id.tv_set_primary_device);
        setPrimaryLayout = rootView.findViewById(R.id.ll_set_primary_device);

        onlineDeviceText = rootView.findViewById(R.id.tv_online_device);
        PBUIHelper.setRippleBackground(onlineDeviceText);
        overlimitWarnLayout = rootView.findViewById(R.id.ll_device_overlimit_warn);

        deviceLockText = rootView.findViewById(R.id.tv_device_lock);
        openLockTipText = rootView.findViewById(R.id.tv_open_device_lock_tip);
        deviceLockLayout = rootView.findViewById(R.id.ll_device_lock);

        trustListTitle = rootView.findViewById(R.id.tv_trust_list_title);
        protectDeviceList = rootView.findViewById(R.id.rcv_protect_device);
        PBUIHelper.setSelectedBackground(protectDeviceList, false);
        addProtectLayout = rootView.findViewById(R.id.ll_add_protect_device);
        firstDivider = rootView.findViewById(R.id.line1);
        secondDivider = rootView.findViewById(R.id.line2);
        ImageView addProtectImage = rootView.findViewById(R.id.iv_add_protect_device);
        // With large fonts on, the add icon becomes a square whose side is
        // FontSizeHelper.interpolateSize(21, 23, 27) converted from dp to pixels. Both width and
        // height are written to the existing layout params before layout.
        if (FontSizeHelper.isLargeFontEnabled()) {
            float defaultSizePlus = FontSizeHelper.interpolateSize(21, 23, 27);
            int imageSize = StringUtils2.dip2px(defaultSizePlus);
            addProtectImage.getLayoutParams().width = imageSize;
            addProtectImage.getLayoutParams().height = imageSize;
        }
    }

    /**
     * A null result goes to the failure path. A non-A00000 code shows the server message and
     * dismisses the loading message without redrawing, so the views keep their previous state.
     * Only on success is the info cached, stored and drawn.
     */
    private void loadMdeviceInfo() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        MdeviceApiNew.getMdeviceInfo(new ResultCallback<MdeviceInfoNew>() {
            @Override
            public void onSuccess(MdeviceInfoNew deviceInfo) {
                if (!isAdded()) {
                    return;
                }
                // Reuses the network-failure handling for an empty result.
                if (deviceInfo == null) {
                    onFailed(null);
                    return;
                }
                String code = deviceInfo.code;
                if (!"A00000".equals(code)) {
                    ToastUtils2.showTextToast(activity, deviceInfo.msg);
                    activity.dismissLoading();
                    return;
                }
                // Stored in the shared cache before the fragment field, so other readers of
                // MdeviceCache see the fresh info.
                MdeviceCache.getInstance().setMdeviceInfo(deviceInfo);
                if (isAdded()) {
                    // The callback parameter shadows the field, so the field is written through
                    // the qualified this.
                    PrimaryDeviceFragment.this.deviceInfo = deviceInfo;
                    showDeviceInfo();
                    activity.dismissLoading();
                }
            }

            @Override
            public void onFailed(Object failResp) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                // Redraws from the field, which holds the last successful load or null; with null,
                // showDeviceInfo stops after initView's defaults.
                showDeviceInfo();
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * On A00000 the response is parsed into an OnlineDeviceInfoNew, and the add-trust dialog opens
     * with init false. Codes P00920 and P00917 each send their own pingback first. Every
     * non-success code is then logged and its server message toasted.
     */
    private void addTrustDevice() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        MdeviceApiNew.getOnlineTrust(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    OnlineDeviceInfoNew odin = new OnlineDeviceParser().parse(response);
                    showAddTrustDialog(odin, false);
                } else {
                    if ("P00920".equals(code)) {
                        PingbackSender.sendActPingbackSimple("devlock-addcnf-hglim");
                    } else if ("P00917".equals(code)) {
                        PingbackSender.sendActPingbackSimple("devlock-addcnf-nool");
                    }
                    LogUtils2.log("PhonePrimaryDeviceUI", "getOnlineTrust code is " + code);
                    String msg = response.optString("msg");
                    ToastUtils2.showTextToast(activity, msg);
                }
            }

            @Override
            public void onFailed(Object failResp) {
                if (!isAdded()) {
                    return;
                }

                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Constant page name, passed to the click pingbacks and sent as the page-view pingback in
     * onViewCreated.
     */
    private String getStatisticsPage() {
        return "devmng";
    }

    /**
     * Static because the dialog listener inside the static canOpenPrimaryDevice calls it. It
     * passes the user's email, page_action_vcode 2 and the bind flag to the inspect-safe page.
     */
    private static void openInspectSafePage(PUIPageActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("email", UserSession.getUserEmail());
        bundle.putInt("page_action_vcode", 2);
        bundle.putBoolean("isSetPrimaryDeviceToBind", true);
        activity.switchToPageWithData(UiId.INSPECT_SAFE_PAGE.ordinal(), bundle);
    }

    /**
     * Packs the webview action, the localized title and the url into a bundle and hands it to the
     * client's restoreState.
     */
    private void openOnlineDeviceWeb(final String url) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("title", activity.getString(R.string.psdk_onlie_device));
        bundle.putString("url", url);
        UserInfoManager.getClient().restoreState(bundle);
    }

    /**
     * Same precondition check as the static entry; when it passes, a type 24 verify dialog opens,
     * and its success handler sets the primary flag and reloads.
     */
    private void openPrimaryDeviceSetting() {
        PingbackSender.sendClick("devmng-mainop", "Passport", getStatisticsPage());
        if (canOpenPrimaryDevice(activity)) {
            showVerifyDialog(UserSession.getUserPhone(), 24);
        }
    }

    /**
     * The listener has four outcomes, and each one dismisses the loading message. onNeedConfirm
     * opens the add-trust dialog with init true, whose success enables trust and refreshes the
     * list. onOpened enables trust and refreshes directly. Errors show the server message or the
     * network toast.
     */
    private void openDeviceProtect() {
        PingbackSender.sendClick("devlock-op", "Passport", getStatisticsPage());
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        MdeviceApiNew.openDeviceProtect(new ProtectStateListener() {
            @Override
            public void onError(String msg) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils2.showTextToast(activity, msg);
                activity.dismissLoading();
            }

            @Override
            public void onNeedConfirm(OnlineDeviceInfoNew odin) {
                if (!isAdded()) {
                    return;
                }
                showAddTrustDialog(odin, true);
                activity.dismissLoading();
            }

            @Override
            public void onNetworkError() {
                if (!isAdded()) {
                    return;
                }
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.dismissLoading();
            }

            @Override
            public void onOpened() {
                if (!isAdded()) {
                    return;
                }
                if (deviceInfo != null) {
                    deviceInfo.setTrustEnabled(true);
                }
                PingbackSender.sendActPingbackSimple("devlock-addsus");
                refreshTrustList();
                activity.dismissLoading();

            }
        });
    }

    /**
     * Resets every view to a baseline, so a redraw never keeps state from a previous device type.
     * Tips, switch, lock row and online-device row are shown; the set-primary row, trust list, add
     * row, overlimit warning and first divider are hidden. It also rebinds the click listeners and
     * deselects the switch and lock.
     */
    private void initView() {
        detailText.setVisibility(View.VISIBLE);
        primaryTips.setVisibility(View.VISIBLE);
        needOpenTips.setVisibility(View.VISIBLE);
        switchImage.setVisibility(View.VISIBLE);
        openLockTipText.setVisibility(View.VISIBLE);
        onlineDeviceText.setVisibility(View.VISIBLE);
        deviceLockLayout.setVisibility(View.VISIBLE);
        secondDivider.setVisibility(View.VISIBLE);
        firstDivider.setVisibility(View.GONE);
        setPrimaryLayout.setVisibility(View.GONE);
        protectDeviceList.setVisibility(View.GONE);
        trustListTitle.setVisibility(View.GONE);
        addProtectLayout.setVisibility(View.GONE);
        overlimitWarnLayout.setVisibility(View.GONE);
        switchLayout.setOnClickListener(this);
        onlineDeviceText.setOnClickListener(this);
        deviceLockLayout.setOnClickListener(this);
        addProtectLayout.setOnClickListener(this);

        // Passing true dims and disables the online-device and lock rows; only the type 1 branch
        // of showDeviceInfo passes false and turns them back on.
        setOperationsEnabled(true);
        detailText.setText("");
        // A new layout manager is set on each reset, while the adapter itself persists in
        // deviceAdapter.
        protectDeviceList.setLayoutManager(new LinearLayoutManager(activity));
        switchImage.setSelected(false);
        deviceLockText.setSelected(false);
    }

    /**
     * Clears the LoginManager account name, which showDeviceInfo sets back to "1" only for device
     * type 1. When the user is not logged in it finishes the activity instead of loading. It is
     * called on view creation, on later resumes, when the page is shown, after a verify success
     * and from the switch tap when there is no info.
     */
    private void loadDeviceData() {
        LoginManager.getInstance().setAccountName("");
        PBUIHelper.dismissKeyboard(activity);
        if (!UserInfoManager.isLogin()) {
            activity.finish();
            return;
        }
        loadMdeviceInfo();
    }
    /**
     * Always starts from initView's baseline. Type 1 selects the switch, enables the lock and
     * online rows, hides the tips and refreshes the trust list. Types 2, 3 and 4 hide the switch
     * and show a set-primary button with occupant or primary-device text. Types 3 and 4 also hide
     * the online, lock and divider rows. Any other type keeps the baseline.
     */
    private void showDeviceInfo() {
        initView();
        if (deviceInfo == null) {
            LogUtils2.log("PhonePrimaryDeviceUI", "refreshView: mDeviceInfo is null");
            return;
        }
        int deviceType = deviceInfo.getDeviceType();
        LogUtils2.log("PhonePrimaryDeviceUI", "refreshView: device type is " + deviceType);
        if (deviceType == 1) {//已设为主设备
            LoginManager.getInstance().setAccountName("1");
            switchImage.setSelected(true);
            detailText.setText(getString(R.string.psdk_primary_device_is_current));
            setOperationsEnabled(false);
            primaryTips.setVisibility(View.GONE);
            needOpenTips.setVisibility(View.GONE);
            firstDivider.setVisibility(View.VISIBLE);
            MdeviceInfoNew.OnlineBean onlineBean = deviceInfo.online;
            // An online overLimit of 1 shows the warning and hides the second divider in its
            // place; any other value, or a missing online bean, leaves both as reset.
            if (onlineBean != null && onlineBean.overLimit == 1) {
                overlimitWarnLayout.setVisibility(View.VISIBLE);
                secondDivider.setVisibility(View.GONE);
            }
            refreshTrustList();
        } else if (deviceType == 2) {
            switchImage.setVisibility(View.GONE);
            setPrimaryLayout.setVisibility(View.VISIBLE);
            setPrimaryText.setOnClickListener(PrimaryDeviceFragment.this);
            setPrimaryText.setText(getString(R.string.psdk_account_as_primary_device));
            String txt = getString(R.string.psdk_this_by_account_occupy, deviceInfo.getOccupyAccount());
            detailText.setText(txt);
        } else if (deviceType == 3 || deviceType == 4) {
            switchImage.setVisibility(View.GONE);
            setPrimaryLayout.setVisibility(View.VISIBLE);
            setPrimaryText.setOnClickListener(PrimaryDeviceFragment.this);
            setPrimaryText.setText(getString(R.string.psdk_device_as_primary_device));
            String txt = getString(R.string.psdk_primary_device_is, deviceInfo.getPrimaryDeviceName());
            detailText.setText(txt);

            onlineDeviceText.setVisibility(View.GONE);
            deviceLockLayout.setVisibility(View.GONE);
            needOpenTips.setVisibility(View.GONE);
            firstDivider.setVisibility(View.GONE);
            secondDivider.setVisibility(View.GONE);
        }
    }
    /**
     * When trust status is 1, it selects the lock, shows the list, title and add row and fetches
     * the trusted devices. A null info, a null trust bean or any other status falls through to the
     * off-state. The early return keeps those off-state lines from undoing the shown list.
     */
    private void refreshTrustList() {
        if (deviceInfo != null) {
            MdeviceInfoNew.TrustBean trustBean = deviceInfo.trust;
            if (trustBean != null && trustBean.status == 1) {
                deviceLockText.setSelected(true);
                trustListTitle.setVisibility(View.VISIBLE);
                protectDeviceList.setVisibility(View.VISIBLE);
                addProtectLayout.setVisibility(View.VISIBLE);
                openLockTipText.setVisibility(View.GONE);
                activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
                MdeviceApiNew.getTrustDevice(new ResultCallback<OnlineDeviceInfoNew>() {
                    @Override
                    public void onSuccess(OnlineDeviceInfoNew info) {
                        if (!isAdded()) {
                            return;
                        }
                        String code = info.code;
                        if ("A00000".equals(code)) {
                            updateDeviceList(info);
                        } else {
                            ToastUtils2.showTextToast(activity, info.msg);
                        }
                        activity.dismissLoading();
                    }

                    @Override
                    public void onFailed(Object failResp) {
                        // Logged before the isAdded check, so a failure is recorded even after the
                        // fragment is detached.
                        LogUtils2.log("PhonePrimaryDeviceUI", "getTrustDevice failed: " + failResp);
                        if (!isAdded()) {
                            return;
                        }
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                        activity.dismissLoading();
                    }
                });
                return;
            }
        }
        deviceLockText.setSelected(false);
        trustListTitle.setVisibility(View.GONE);
        protectDeviceList.setVisibility(View.GONE);
        addProtectLayout.setVisibility(View.GONE);
        openLockTipText.setVisibility(View.VISIBLE);
    }

    /**
     * The first call creates the adapter, registers this fragment as its delete listener and
     * attaches it. Later calls swap the data on the same instance and notify it, so the listener
     * registration carries over.
     */
    private void updateDeviceList(OnlineDeviceInfoNew info) {
        if (deviceAdapter == null) {
            deviceAdapter = new TrustDeviceAdapter2(activity, info);
            deviceAdapter.setDeleteListener(this);
            protectDeviceList.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setDeviceInfo(info);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Despite the parameter name, true gives 0.3 alpha and disables both rows, while false gives
     * full alpha and enables them. The second divider is only dimmed, never disabled.
     */
    private void setOperationsEnabled(boolean disabled) {
        onlineDeviceText.setAlpha(disabled ? 0.3f : 1f);
        deviceLockLayout.setAlpha(disabled ? 0.3f : 1f);
        secondDivider.setAlpha(disabled ? 0.3f : 1f);
        onlineDeviceText.setEnabled(!disabled);
        deviceLockLayout.setEnabled(!disabled);
    }

    /**
     * On A00000 with init false, only the confirm pingback is sent. With init true, it also
     * enables trust in the local info and sends the add pingback with the page name. Both cases
     * refresh the list. Every outcome that reaches the isAdded check dismisses the dialog.
     */
    private void showAddTrustDialog(OnlineDeviceInfoNew info, final boolean init) {
        final AddTrustDeviceDialog dialog = new AddTrustDeviceDialog();
        dialog.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                String code = response.optString("code");
                if ("A00000".equals(code)) {
                    if (!init) {
                        PingbackSender.sendActPingbackSimple("devlock-addcnfsus");
                    } else {
                        if (deviceInfo != null) {
                            deviceInfo.setTrustEnabled(true);
                        }
                        PingbackSender.sendActPingback("devlock-addsus", getStatisticsPage());
                    }
                    refreshTrustList();
                } else {
                    LogUtils2.log("PhonePrimaryDeviceUI", "AddTrustDeviceDialog callback code is " + code);
                    String msg = response.optString("msg");
                    ToastUtils2.showTextToast(activity, msg);
                }
                dialog.dismiss();

            }

            @Override
            public void onFailed(Object failResp) {
                if (!isAdded()) {
                    return;
                }
                activity.dismissLoading();
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                dialog.dismiss();
            }
        });
        Bundle bundle = new Bundle();
        bundle.putBoolean("init", init);
        // Stored with putSerializable, so OnlineDeviceInfoNew has to be Serializable for the
        // dialog to read it back.
        bundle.putSerializable("info", info);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), "AddTrustDeviceDialog");
    }

    /**
     * Shorthand for the token-less form.
     */
    private void showVerifyDialog(final String phone, final int type) {
        showVerifyDialogWithToken(phone, type, null);
    }

    /**
     * Each call creates a fresh dialog and records its type in pendingType. onCodeEntered acts
     * only for type 29 and forwards the code to deleteDevice, together with the dialog held in the
     * field at that moment. onSuccess clears the primary flag for type 52 and sets it for any
     * other type, then reloads everything.
     */
    private void showVerifyDialogWithToken(final String phone, final int type, @Nullable String token) {
        verifyDialog = new VerifyCodeDialog();
        pendingType = type;
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putInt("type", type);
        if (selectedDevice != null) {
            args.putString("key_to_delete_id", selectedDevice.deviceId);
        }
        verifyDialog.setArguments(args);
        verifyDialog.setCallback(new VerifyCodeDialog.VerifyCodeCallback() {
            @Override
            public void onCodeEntered(String verifyCode) {
                if (type == 29) {
                    //删除授信设备
                    deleteDevice(verifyCode, phone, UserSession.getUserToken(), verifyDialog);
                }
            }

            @Override
            public void onSuccess() {
                if (type == 52) {
                    deviceInfo.setPrimaryDevice(false);
                    PingbackSender.sendActPingbackSimple("devmng-maincls-scs");
                    ToastUtils2.showTextToast(activity, getString(R.string.psdk_primarydevice_closed));
                } else {
                    deviceInfo.setPrimaryDevice(true);
                    PingbackSender.sendActPingbackSimple("devmng-mainop-scs");
                    ToastUtils2.showTextToast(activity, getString(R.string.psdk_primarydevice_opened));
                }
                loadDeviceData();
            }
        });
        // Falls back to an empty id only when selectedDevice is null; the id, the token and this
        // fragment go to showForAction along with the type.
        String keyToDeleteId = selectedDevice != null ? selectedDevice.deviceId : "";

        verifyDialog.showForAction(type, phone, activity, this, token, keyToDeleteId);
    }

    /**
     * Confirms with the device's name before deleting. The continue button records the device in
     * selectedDevice and sends a first delete request with no code, phone, token or dialog. The
     * server may then answer P00159 to ask for verification.
     */
    @Override
    public void onDeleteDevice(final OnlineDeviceInfoNew.Device device) {
        PassportDialogs.showTitleDialog(activity, getString(R.string.psdk_delete_device)
                , getString(R.string.psdk_delete_device_warn, device.deviceName)
                , getString(R.string.psdk_phone_my_account_cancel), null, getString(R.string.psdk_delete_device_continue), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDevice = device;
                        deleteDevice(null, null, null, null);
                    }
                }, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_primarydevice_new;
    }

    /**
     * Only request code 9494 with RESULT_OK is handled. The token extra is null when no data comes
     * back, and the verify dialog reopens with pendingType so the interrupted action continues.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            showVerifyDialogWithToken(UserSession.getUserPhone(), pendingType, token);
        }
    }

    /**
     * Switch row: with info of a type other than 1, it opens the primary setting; with type 1, it
     * asks to close; with no info, it reloads. For example, type 3 leads to a type 24 verify
     * dialog. The set-primary button uses type 25.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_primary_device_switch) {
            if (deviceInfo != null && deviceInfo.getDeviceType() != 1) {
                openPrimaryDeviceSetting();
            } else {
                if (deviceInfo != null) {
                    showClosePrimaryDialog();
                } else {
                    loadDeviceData();
                }
            }

        } else if (id == R.id.tv_online_device) {
            // Pad or landscape layouts open the online-device list as a web page; other layouts
            // switch to the in-app page.
            if (StringUtils2.isPadMode(activity) || StringUtils2.isLandscapeMode(activity)) {
                openOnlineDeviceWeb("https://www.videoportal.example/mobile/online-devices.html");
            } else {
                activity.switchToPage(UiId.ONLINE_DEVICE.ordinal());
            }

        } else if (id == R.id.tv_set_primary_device) {
            if (canOpenPrimaryDevice(activity)) {
                showVerifyDialog(UserSession.getUserPhone(), 25);
            }

        } else if (id == R.id.ll_device_lock) {
            // Open or close is chosen from the lock text's selected state, which refreshTrustList
            // sets from the trust status, rather than from deviceInfo.
            if (deviceLockText.isSelected()) {
                PingbackSender.sendClick("devlock-cls", "Passport", getStatisticsPage());
                showCloseProtectDialog();
            } else {
                openDeviceProtect();
            }

        } else if (id == R.id.ll_add_protect_device) {
            PingbackSender.sendClick("devlock-addcnf", "Passport", getStatisticsPage());
            addTrustDevice();
        }
    }

    /**
     * Reloads whenever the page becomes visible again. Any open verify dialog is dismissed on both
     * hiding and showing, so a stale dialog never outlives a page switch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadDeviceData();
        }
        if (verifyDialog != null && verifyDialog.isAdded()) {
            verifyDialog.dismiss();
        }
    }

    /**
     * The first resume is skipped because onViewCreated has already started a load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            loadDeviceData();
        }
        firstResume = false;
    }

    /**
     * The order matters: rootView must be set before bindViews, and bindViews must run before
     * initView. The baseline from initView is shown while loadDeviceData fetches, and then the
     * page-view pingback and insets follow.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        bindViews();
        initView();
        PingbackSender.sendActPingbackSimple(getStatisticsPage());
        loadDeviceData();
        PBUIHelper.applyActivityInsets(rootView, activity);
    }
}
