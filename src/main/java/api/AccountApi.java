package api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import account.UserInfoManager;
import account.UserSession;
import apicall.ApiCall;
import apicall.ResultCallback;
import auth.scan.AuthResponseParser;
import app.userinfo.SpHelper;
import callback.PassportCallback;
import login.model.AccountBinding;
import passport.auth.PassportCallback2;
import passport.net.JsonParser;
import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;

/**
 * The passport's account requests of the signed-in user (by its auth cookie): profile fields,
 * avatar, nickname suggestions, the region list, third-party account bindings, and the access
 * token of the authorization page (IPassportExtraApi's requests).
 */
public final class AccountApi {

    static final String SUCCESS = "A00000";
    /** This app as the client of the passport's authorization. */
    static final String CLIENT_ID = "com.velreren.game.live";

    private AccountApi() {
    }

    private static IPassportExtraApi service() {
        return UserInfoManager.getService(IPassportExtraApi.class);
    }

    private static void send(ApiCall<JSONObject> call, ResultCallback<JSONObject> callback) {
        call.setCallback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }

    /**
     * Saves the non-empty profile fields. The callback gets "success", or the answer's code when
     * the passport refuses (P00600: the nickname is taken).
     */
    public static void updateUserInfo(String nickname, String gender, String birthday, String province, String city,
                                      String selfIntro, final ResultCallback<String> callback) {
        send(service().updateInfoPaopao(UserSession.getAuthCookie(), nickname, gender, birthday, province, city, selfIntro),
                new ResultCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        String code = result.optString("code");
                        callback.onSuccess(SUCCESS.equals(code) ? "success" : code);
                    }

                    @Override
                    public void onFailed(Object error) {
                        callback.onFailed(error);
                    }
                });
    }

    public static void updateNickOrSign(String nickname, String selfIntro, ResultCallback<String> callback) {
        updateUserInfo(nickname, "", "", "", "", selfIntro, callback);
    }

    /** Sets the avatar to an uploaded picture's url. */
    public static void updateIcon(String icon, final ResultCallback<Void> callback) {
        send(service().modify_icon(UserSession.getAuthCookie(), icon, "", 0, ""), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (SUCCESS.equals(result.optString("code"))) {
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
    }

    /** Nicknames like the given one that are free (the whole answer: code, data). */
    public static void fetchNickRecommend(String nickname, ResultCallback<JSONObject> callback) {
        send(service().nickRec(UserSession.getAuthCookie(), nickname), callback);
    }

    /** The provinces and cities to pick from (the answer's data). */
    public static void getCityList(final ResultCallback<JSONObject> callback) {
        send(service().getCityList(UserSession.getAuthCookie()), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result.optJSONObject("data"));
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }

    /** Which third-party accounts (by type) the user has bound; kept in AccountBinding.allAccounts too. */
    public static void getSnsBindInfo(final ResultCallback<List<AccountBinding>> callback) {
        send(service().getSnsBindInfo(UserSession.getAuthCookie()), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray data = result.optJSONArray("data");
                if (!SUCCESS.equals(result.optString("code")) || data == null) {
                    callback.onFailed(result.optString("msg"));
                    return;
                }
                List<AccountBinding> list = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.optJSONObject(i);
                    if (item != null) {
                        AccountBinding binding = new AccountBinding();
                        binding.accountId = item.optInt("type");
                        binding.bound = item.optBoolean("bound");
                        list.add(binding);
                    }
                }
                AccountBinding.allAccounts = list;
                callback.onSuccess(list);
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * Binds a third-party account (4 QQ with uid, token and expiry; 29 WeChat with its code or a
     * phone). False when the passport first wants an SMS check of the phone.
     */
    public static void bindThirdParty(int type, String uid, String token, String expire, String code,
                                      ResultCallback<Boolean> callback) {
        send(service().snsBind(UserSession.getAuthCookie(), String.valueOf(type), uid, token, expire, code, ""), booleanAnswer(callback));
    }

    public static void unbind(int type, ResultCallback<Boolean> callback) {
        send(service().snsUnBind(UserSession.getAuthCookie(), String.valueOf(type)), booleanAnswer(callback));
    }

    private static ResultCallback<JSONObject> booleanAnswer(final ResultCallback<Boolean> callback) {
        return new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                String code = result.optString("code");
                if (SUCCESS.equals(code)) {
                    callback.onSuccess(true);
                } else if ("P00223".equals(code)) {
                    callback.onSuccess(false);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        };
    }

    /** The nickname and icon of a third-party account (data: nickname, icon). */
    public static void fetchThirdPartyInfo(int type, String openId, String token, String code,
                                           final ResultCallback<JSONObject> callback) {
        send(service().thirdExtInfo(UserSession.getAuthCookie(), String.valueOf(type), "1", openId, token, code, ""), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (SUCCESS.equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onFailed(error);
            }
        });
    }

    /**
     * The access token (type 4, the lottery page's authorization) of the signed-in user. Kept with
     * its refresh token, lifetime and time of saving, which AuthorizationActivity reads.
     */
    public static void requestToken(PassportCallback<String> callback) {
        send(service().authForLotteryH5Page(CLIENT_ID, "", UserSession.getUserId(), UserSession.getAuthCookie()),
                tokenAnswer(callback));
    }

    /** A new access token by the kept refresh token. */
    public static void refreshToken(String refreshToken, PassportCallback<String> callback) {
        send(service().refreshTokenForLotteryH5Page(CLIENT_ID, "", "refresh_token", refreshToken), tokenAnswer(callback));
    }

    private static ResultCallback<JSONObject> tokenAnswer(final PassportCallback<String> callback) {
        return new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                String token = data == null ? "" : data.optString("access_token");
                if (SUCCESS.equals(result.optString("code")) && !token.isEmpty()) {
                    String sp = "com.iqiyi.passportsdk.SharedPreferences";
                    SpHelper.saveStringToSpName("passport_access_token", token, sp);
                    SpHelper.saveStringToSpName("passport_refresh_token", data.optString("refresh_token"), sp);
                    SpHelper.saveLong("passport_expires_in", data.optLong("expires_in"), sp);
                    SpHelper.saveLong("passport_save_time", System.currentTimeMillis(), sp);
                    callback.onSuccess(token);
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        };
    }

    /** The answer of a scanned login code (the QR token login of another device). */
    public static void queryCodeAction(String code, ResultCallback<AuthResponseParser.ResponseData> callback) {
        ApiCall<AuthResponseParser.ResponseData> call = service().qrTokenLogin(code, UserSession.getAuthCookie(), "", "");
        call.setCallback(callback);
        UserInfoManager.getRequestQueue().add(call);
    }

    /** Runs the action behind a url that a scanned code named, as the signed-in user. */
    public static void requestAuthAction(String url, final PassportCallback2 callback) {
        Map<String, String> params = new HashMap<>();
        params.put("authcookie", UserSession.getAuthCookie());
        ApiCall<JSONObject> call = new ApiCall<JSONObject>(url, ApiCall.POST, params).setParser(new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) {
                return json;
            }
        });
        send(call, new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (SUCCESS.equals(result.optString("code"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(result.optString("code"), result.optString("msg"));
                }
            }

            @Override
            public void onFailed(Object error) {
                callback.onNetworkError();
            }
        });
    }
}
