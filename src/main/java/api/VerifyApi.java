package api;

import org.json.JSONObject;

import account.UserInfoManager;
import account.UserSession;
import apicall.ApiCall;
import apicall.ResultCallback;
import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;

/**
 * The passport's binding change of the signed-in account after the user verified it: binds or
 * unbinds its phone or email (PrimaryDeviceFlowCallbacks.submitVerify, for the account pages'
 * actions 18 to 21). The callback gets null on success, else the passport's message.
 */
public final class VerifyApi {

    /** The passport request (UserInfoManager's api factory reads the tags). */
    public interface Service {
        @MethodNameTag("https://passport.example/apis/user/verify_bind.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> verifyBind(@ParamNameTag("authcookie") String authcookie,
                                       @ParamNameTag("requestType") int requestType,
                                       @ParamNameTag("page_action") int pageAction,
                                       @ParamNameTag("account") String account,
                                       @ParamNameTag("token") String token,
                                       @ParamNameTag("area_code") String areaCode,
                                       @ParamNameTag("cellphoneNumber") String phoneNumber);
    }

    private VerifyApi() {
    }

    /**
     * requestType is the SMS request type that verified the user, pageAction 50 for the phone and
     * 51 for the email, account the phone or email bound until now.
     */
    public static void requestVerify(int requestType, int pageAction, String account, String token, String areaCode,
                                     String phoneNumber, final ResultCallback<Void> callback) {
        ApiCall<JSONObject> call = UserInfoManager.createApi(Service.class).verifyBind(UserSession.getAuthcookie(),
                requestType, pageAction, account == null ? "" : account, token, areaCode, phoneNumber);
        call.setCallback(new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if ("A00000".equals(result.optString("code"))) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
        UserInfoManager.getHttpClient().request(call);
    }
}
