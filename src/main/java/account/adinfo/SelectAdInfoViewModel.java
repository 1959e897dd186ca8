/*
 * Holds two LiveData streams for an account settings screen: a Boolean reach switch and the
 * linked-account management state. toggleAccountManage and enableAccountManage call the login
 * manager and write the outcome into the Boolean stream. queryAccountManage writes an
 * AccountManageState built from the server reply. Screens subscribe through the two observe
 * methods, which bind each observer to a lifecycle owner. Neither stream starts with a value, so
 * observers get nothing until one of the calls completes.
 */
package account.adinfo;

import passport.auth.PassportCallback2;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.iqiyi.passportsdk.PassportClient;
import com.iqiyi.passportsdk.utils.JsonUtils;
import com.iqiyi.passportsdk.utils.LogUtils2;

import app.passport.retry.LoginManager;
import apicall.ResultCallback;

import org.json.JSONObject;

import account.UserInfoManager;

public class SelectAdInfoViewModel extends ViewModel {

    /**
     * Reach switch state. It is null until a call completes, and toggleAccountManage treats null
     * as off.
     */
    private final MutableLiveData<Boolean> accountManageEnabled = new MutableLiveData<>();
    private final MutableLiveData<AccountManageState> accountManageResult = new MutableLiveData<>();

    /**
     * Asks the server to flip the switch: it sends 0 when the switch is on and 1 when it is off or
     * unset. For example, a stored true sends 0, and on success the view model posts false. On
     * failure or a network error the old value is posted again, so observers are still notified
     * and can restore their view to the unchanged state.
     */
    public void toggleAccountManage() {
        Boolean current = accountManageEnabled.getValue();
        final boolean enabled = current != null && current;
        final boolean currentState = enabled;
        LoginManager.getInstance().updateUserReach(enabled ? 0 : 1, new PassportCallback2() {
            @Override
            public void onSuccess() {
                accountManageEnabled.setValue(!currentState);
            }

            @Override
            public void onFailure(String code, String reason) {
                accountManageEnabled.setValue(currentState);
            }

            @Override
            public void onNetworkError() {
                accountManageEnabled.setValue(currentState);
            }
        });
    }

    public void enableAccountManage() {
        // Posts true only when the reach check succeeds; any failure or network error counts as
        // off.
        LoginManager.getInstance().checkUserReach(new PassportCallback2() {
            @Override
            public void onSuccess() {
                accountManageEnabled.setValue(true);
            }

            @Override
            public void onFailure(String code, String reason) {
                accountManageEnabled.setValue(false);
            }

            @Override
            public void onNetworkError() {
                accountManageEnabled.setValue(false);
            }
        });
    }

    /**
     * Publishes open with a linked-account count only when the user is logged in, the reply code
     * is A00000 and data.is_open is true. Every other path, including the logged-out shortcut and
     * a failed request, publishes closed with an empty count.
     */
    public void queryAccountManage() {
        if (!UserInfoManager.isLogin()) {
            accountManageResult.setValue(new AccountManageState(false, ""));
            return;
        }
        PassportClient.requestAccountManage(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                LogUtils2.logDebug("SelectAdInfoViewModel", "handleAccountManage : " + json);
                String code = JsonUtils.getString(json, "code");
                if ("A00000".equals(code)) {
                    JSONObject data = JsonUtils.getJSONObject(json, "data");
                    boolean isOpen = JsonUtils.getBoolean(data, "is_open", false);
                    String accountCount = JsonUtils.getString(data, "link_acc_num");
                    if (isOpen) {
                        accountManageResult.setValue(new AccountManageState(true, accountCount));
                        return;
                    }
                }
                accountManageResult.setValue(new AccountManageState(false, ""));
            }

            @Override
            public void onFailed(Object error) {
                LogUtils2.logDebug("SelectAdInfoViewModel", "handleAccountManage onFailed");
                accountManageResult.setValue(new AccountManageState(false, ""));
            }
        });
    }

    public void observeAccountManage(LifecycleOwner owner, Observer<Boolean> observer) {
        accountManageEnabled.observe(owner, observer);
    }

    public void observeAccountManageResult(LifecycleOwner owner, Observer<AccountManageState> observer) {
        accountManageResult.observe(owner, observer);
    }

    /**
     * Value object for the query result. Its fields are public and mutable, and every closed state
     * this view model posts carries an empty count.
     */
    public static class AccountManageState {
        public boolean isOpen;
        public String linkAccountNum;

        public AccountManageState(boolean isOpen, String linkAccountNum) {
            this.isOpen = isOpen;
            this.linkAccountNum = linkAccountNum;
        }
    }
}
