/*
 * Shows the detail entries for one online device and lets each be logged out, with an SMS step
 * when the server asks for one. It reuses the list page's lifecycle: onViewCreated reads the
 * device name and id before calling the parent, whose onViewCreated calls the overridden loadData
 * to fetch this device's detail into a DeviceDetailAdapter. A logout goes through a confirmation,
 * then kickDevice. A "P00159" reply remembers the device and opens VerifyCodeDialog, whose entered
 * code calls kickDevice again with the phone and code. Success removes the entry, and removing the
 * last one backs out of the page.
 */
package account.settings.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;
import com.iqiyi.passportsdk.utils.LogUtils2;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import app.dialog3.PassportDialogs;
import app.passport.switchlogin.PingbackSender;
import apicall.ResultCallback;
import org.json.JSONObject;
import org.velreren.android.video.ui.account.PhoneAccountActivity;

import account.UserSession;

public class PhoneOnlineDetailPage extends PhoneOnlineDevicePage {

    private String deviceName;
    private String deviceId;
    private DeviceDetailAdapter detailAdapter;
    /**
     * The device waiting for SMS verification. It is set when the server asks for verification and
     * read when the dialog hands back a code.
     */
    private OnlineDeviceInfoNew.Device selectedDevice;
    /**
     * Kept so every kick outcome and onActivityResult reach the same dialog. It stays null until
     * the first verification request.
     */
    private VerifyCodeDialog verifyDialog;
    /**
     * Chosen in onViewCreated by whether the id is a web device, and sent as the seat of the
     * logout pingback.
     */
    private String pageTag;

    private void updateTitle() {
        if (activity instanceof PhoneAccountActivity) {
            ((PhoneAccountActivity) activity)
                    .setTitleText(deviceName + getString(R.string.psdk_online_detail));
        }
    }

    private void showVerifyDialog(final String phone, int action) {
        verifyDialog = new VerifyCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putInt("type", action);
        verifyDialog.setArguments(bundle);
        verifyDialog.setCallback(new VerifyCodeDialog.VerifyCodeCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCodeEntered(String code) {
                // Retries with the remembered selectedDevice, adding the phone and the entered
                // code.
                kickDevice(selectedDevice, phone, code);
            }
        });
        verifyDialog.showForAction(action, phone, activity, this, null, deviceId);
    }

    private void confirmLogout(final OnlineDeviceInfoNew.Device device) {
        PassportDialogs.showConfirmDialog(activity, getString(R.string.psdk_logout_tip),
                getString(R.string.psdk_logout_device_tip), getString(R.string.psdk_phone_my_account_cancel),null,
                getString(R.string.psdk_logout), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first attempt sends no phone or SMS code; the server's reply decides
                        // whether verification is needed.
                        kickDevice(device, null, null);
                    }
                }, "devonline-logoutpop"
        );
    }

    private void kickDevice(final OnlineDeviceInfoNew.Device device, String phone, String smsCode) {
        // The area code always comes from the session. Phone and smsCode are null on the first
        // attempt and filled on the retry from the dialog.
        MdeviceApiNew.kickDevice(device.deviceId, device.deviceType, smsCode,
                phone, UserSession.getAreaCode(), new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        if (isAdded()) {
                            String code = json.optString("code");
                            if ("A00000".equals(code)) {
                                PingbackSender.sendActPingbackSimple("devonline-logoutscs");
                                ToastUtils2.showToast(activity, R.string.psdk_logout_success);
                                // Removing through the adapter is what can fire onAllRemoved and
                                // leave the page.
                                detailAdapter.removeDevice(device);
                                if (null != verifyDialog) {
                                    verifyDialog.dismiss();
                                }
                            } else if ("P00159".equals(code)) {
                                // P00159: verify by SMS before kicking the device
                                selectedDevice = device;
                                // Uses the same action value 28 that onActivityResult passes when
                                // it reshows the dialog.
                                showVerifyDialog(UserSession.getPhoneNumber(), 28);
                            } else {
                                // Any code other than "A00000" or "P00159" closes the dialog, if
                                // one exists, and reports failure.
                                if (null != verifyDialog) {
                                    verifyDialog.dismiss();
                                }
                                LogUtils2.log("PhoneOnlineDetailUI", "kickDevice code is" + code);
                                ToastUtils2.showToast(activity, R.string.psdk_logout_failed);
                            }
                        }
                    }

                    @Override
                    public void onFailed(Object obj) {
                        if (!isAdded()) {
                            return;
                        }
                        if (null != verifyDialog) {
                            verifyDialog.dismiss();
                        }
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                    }
                });
    }

    @Override
    protected void loadData() {
        activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
        // Replaces the parent's list fetch. deviceId must already be set, which onViewCreated
        // ensures by reading it before calling super.
        MdeviceApiNew.getOnlineDeviceDetail(deviceId, new ResultCallback<OnlineDeviceInfoNew>() {
            @Override
            public void onSuccess(OnlineDeviceInfoNew result) {
                if (!isAdded()) {
                    return;
                }
                // Only "A00000" installs the adapter; any other code shows the server's message
                // and leaves the list unchanged.
                if ("A00000".equals(result.code)) {
                    detailAdapter = new DeviceDetailAdapter(activity, result);
                    detailAdapter.setListener(new DeviceDetailAdapter.DeviceDetailListener() {
                        @Override
                        public void onLogout(OnlineDeviceInfoNew.Device device) {
                            PingbackSender.sendActPingbackWithSeat("devonline-logout", "Passport", pageTag);
                            confirmLogout(device);
                        }

                        @Override
                        public void onAllRemoved() {
                            // Fires once the adapter has no devices left, so the page returns
                            // instead of showing an empty list.
                            activity.onBackPressedPage();
                        }


                    });
                    recyclerView.setAdapter(detailAdapter);
                    activity.dismissLoading();
                } else {
                    ToastUtils2.showToastText(activity, result.msg);
                    activity.dismissLoading();
                }
            }

            @Override
            public void onFailed(Object obj) {
                // Logged before the isAdded check, so failures are recorded even after the page is
                // detached.
                LogUtils2.log("PhoneOnlineDetailUI", "getOnlineDeviceDetail failed: " + obj);
                if (!isAdded()) {
                    return;
                }
                ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.dismissLoading();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before super.onViewCreated, because the parent calls loadData there and
        // loadData needs deviceId. Without a Bundle, deviceName, deviceId and pageTag stay null
        // and no pingback is sent.
        Object o = activity.getPageData();
        if (null != o && o instanceof Bundle) {
            Bundle b = (Bundle) o;
            deviceName = b.getString("deviceName");
            deviceId = b.getString("deviceId");
            if (UserSession.isWebDevice(deviceId)) {
                pageTag = "devonline-webdetail";
            } else {
                pageTag = "devonline-mtdetail";
            }
            PingbackSender.sendActPingbackSimple(pageTag);
        }

        // The title is set before the parent's setup, from whatever deviceName was read.
        updateTitle();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resend the verification with the token returned by the verification page
        if (requestCode == 9494 && resultCode == Activity.RESULT_OK) {
            // A null Intent leaves the token null, and the dialog is still reshown with it.
            String code = null;
            if (data != null) {
                code = data.getStringExtra("token");
            }
            // If no dialog was ever created, the result is ignored.
            if (null != verifyDialog) {
                verifyDialog.showForAction(28, UserSession.getPhoneNumber(), activity,
                        this, code, deviceId);
            }
        }
    }
}
