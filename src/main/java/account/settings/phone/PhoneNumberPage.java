/*
 * Shows the account's masked phone number and decides what the modify button does, based on an
 * action code taken from page data or from saved state. When the view is created, the page
 * restores the code, phone number and area code, then checkDeviceState picks a path. Codes 4 and 5
 * go straight on to the change-phone page once primary-device info is cached. Every other code
 * goes to initView, which sets up the buttons. Any path can rewrite actionCode and call initView
 * again, so the fields must be filled before either of those methods runs.
 */
package account.settings.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.utils.ToastUtils2;
import com.iqiyi.psdk.exui.R;

import apicall.ResultCallback;
import mdevice.MdeviceCache;
import mdevice.MdeviceChecker;
import org.velreren.android.video.ui.account.UiId;

import account.page.BasePageFragment;
import account.ui.helper.PBUIHelper;
import account.UserInfoManager;
import account.UserSession;

public class PhoneNumberPage extends BasePageFragment {

    /**
     * tvSubmit's label and clickability depend on actionCode. The other three views open phone
     * verification, show the masked number and open the primary-device page.
     */
    private TextView tvSubmit, tvSubmit2, tvPrimaryDeviceText2, tvPrimaryDeviceText3;
    private String phoneNumber;
    private String areaCode;
    /**
     * A missing "page_action_vcode" key reads as 0, which makes initView return without touching
     * any view. 2 and 3 disable the modify button. 4 and 5 trigger the automatic jump.
     * openChangePhone can rewrite it to 2.
     */
    private int actionCode;
    private View rootView = null;

    private void bindViews() {
        tvSubmit = rootView.findViewById(R.id.tv_submit);
        tvSubmit2 = rootView.findViewById(R.id.tv_submit2);
        tvPrimaryDeviceText2 = rootView.findViewById(R.id.tv_primarydevice_text2);
        tvPrimaryDeviceText3 = rootView.findViewById(R.id.tv_primarydevice_text3);
    }

    private String formatPhone(String areaCode, String phone) {
        return PBUIHelper.maskWithDefault(areaCode, phone);
    }

    private void readArguments() {
        // If the page data is absent or not a Bundle, the fields keep whatever values they already
        // had.
        Object o = activity.getPageData();
        if (null != o && o instanceof Bundle) {
            Bundle b = (Bundle) o;
            areaCode = b.getString("areaCode");
            phoneNumber = b.getString("phoneNumber");
            actionCode = b.getInt("page_action_vcode");
        }
    }

    private void checkDeviceState() {
        // Action codes 4 and 5 need the primary device info before opening the change-phone page
        if (actionCode == 4 || actionCode == 5){

            // The fetch only happens when the cache is empty. The result is cached before the
            // isAdded check, so it is kept even if the page has gone by the time it arrives.
            if (MdeviceCache.getInstance().getMdeviceInfo() == null) {
                activity.showLoadingMessage(activity.getString(R.string.psdk_loading_wait));
                MdeviceApiNew.getMdeviceInfo(new ResultCallback<MdeviceInfoNew>() {
                    @Override
                    public void onSuccess(MdeviceInfoNew result) {
                        // A null result is handled exactly like a network failure.
                        if (result == null) {
                            onFailed(null);
                            return;
                        }
                        MdeviceCache.getInstance().setMdeviceInfo(result);
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        openChangePhone();
                    }
                    @Override
                    public void onFailed(Object obj) {
                        if (!isAdded()) {
                            return;
                        }
                        activity.dismissLoading();
                        ToastUtils2.showToast(activity, R.string.psdk_tips_network_fail_and_try);
                        // Resetting to 0 cancels the automatic jump, and initView then returns at
                        // its first check.
                        PhoneNumberPage.this.actionCode = 0;
                        initView();
                    }
                });
            } else {
                openChangePhone();
            }
         } else {
            initView();
        }
    }

    private void initView() {
        if (actionCode == 0) {
            return;
        }
        if (actionCode == 2) {
            tvSubmit.setEnabled(false);
            tvSubmit.setText(R.string.psdk_phone_my_account_primarydevice_cantset);
            tvSubmit.setClickable(false);
        } else if (actionCode == 3) {
            tvSubmit.setEnabled(false);
            tvSubmit.setText(R.string.psdk_phone_my_account_primarydevice_danger);
            tvSubmit.setClickable(false);
        } else {
            tvSubmit.setEnabled(true);
            tvSubmit.setText(R.string.psdk_account_phonenumber_modify);
            // The listener reads actionCode when clicked, not when created, so the change-phone
            // page gets the field's current value.
            tvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle arguments = new Bundle();
                    arguments.putBoolean("isMdeviceChangePhone", true);
                    arguments.putInt("page_action_vcode", actionCode);
                    activity.switchToPageWithData(UiId.CHANGE_PHONE.ordinal(), arguments);
                }
            });
        }
        tvPrimaryDeviceText2.setText(formatPhone(areaCode, phoneNumber));
        tvSubmit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the session's current number rather than this page's phoneNumber and
                // areaCode fields.
                Bundle arguments = new Bundle();
                arguments.putString("areaCode", UserSession.getAreaCode());
                arguments.putString("phoneNumber", UserSession.getPhoneNumber());
                activity.switchToPageWithData(UiId.VERIFY_PHONE_NUM.ordinal(), arguments);
            }
        });
        tvPrimaryDeviceText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.switchToPageWithData(UiId.PRIMARYDEVICE.ordinal(), null);
            }
        });
    }

    private void openChangePhone(){
        // When the checker refuses, the code falls back to 2, so the page shows the same disabled
        // button as an incoming code 2 instead of navigating.
        if (MdeviceChecker.canChangePhone()) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("isMdeviceChangePhone", true);
            arguments.putInt("page_action_vcode", actionCode);
            activity.switchPageWithFlag(UiId.CHANGE_PHONE.ordinal(), true, arguments);
        } else {
            actionCode = 2;
            initView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.psdk_phonenumber;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-reads page data each time the page is shown again, but skips checkDeviceState, so
        // codes 4 and 5 only get a working modify button here, not the automatic jump.
        if (!hidden){
            readArguments();
            initView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the page data so onViewCreated can restore them the same way.
        outState.putInt("page_action_vcode", actionCode);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        bindViews();
        // Saved state wins over page data when both exist.
        if (null != savedInstanceState){
            actionCode = savedInstanceState.getInt("page_action_vcode");
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");

        } else {
            readArguments();
        }
        // Runs last because it needs both the bound views and the restored fields.
        checkDeviceState();
    }
}
