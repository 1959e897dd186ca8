package api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import account.UserInfoManager;
import account.UserSession;
import annotation.KeepAnnotation;
import apicall.ApiCall;
import apicall.ResultCallback;
import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;
import callback.PassportCallback;
import login.model.AccountBinding;

/**
 * The passport's account requests of the signed-in user (by its auth cookie): profile fields,
 * avatar, nickname suggestions, the region list, third-party account bindings, and the opt keys
 * that hand this login to another app (interflow).
 */
public final class AccountApi {

    static final String SUCCESS = "A00000";

    @KeepAnnotation
    public interface Service {
        @MethodNameTag("https://passport.videoportal.example/apis/user/update_info.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> updateInfo(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("nickname") String nickname,
                                       @ParamNameTag("gender") String gender, @ParamNameTag("birthday") String birthday,
                                       @ParamNameTag("province") String province, @ParamNameTag("city") String city,
                                       @ParamNameTag("self_intro") String selfIntro);

        @MethodNameTag("https://passport.videoportal.example/apis/user/modify_icon.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> modifyIcon(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("icon") String icon);

        @MethodNameTag("https://passport.videoportal.example/apis/user/get_nick_rec.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> nickRecommend(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("nickname") String nickname);

        @MethodNameTag("https://passport.videoportal.example/apis/user/get_city_list.action")
        @MethodIntCodeTag(0)
        ApiCall<JSONObject> cityList(@ParamNameTag("authcookie") String authcookie);

        @MethodNameTag("https://passport.example/apis/thirdparty/bind_info.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> bindInfo(@ParamNameTag("authcookie") String authcookie);

        @MethodNameTag("https://passport.example/apis/thirdparty/bind.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> bind(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("type") int type,
                                 @ParamNameTag("uid") String uid, @ParamNameTag("access_token") String token,
                                 @ParamNameTag("expires_in") String expire, @ParamNameTag("code") String code);

        @MethodNameTag("https://passport.example/apis/thirdparty/unbind.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> unbind(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("type") int type);

        @MethodNameTag("https://passport.example/apis/thirdparty/info.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> thirdPartyInfo(@ParamNameTag("type") int type, @ParamNameTag("openid") String openId,
                                           @ParamNameTag("access_token") String token, @ParamNameTag("code") String code);

        @MethodNameTag("https://passport.example/apis/user/generate_opt.action")
        @MethodIntCodeTag(1)
        ApiCall<JSONObject> generateOpt(@ParamNameTag("authcookie") String authcookie, @ParamNameTag("type") int type);
    }

    private AccountApi() {
    }

    private static Service service() {
        return UserInfoManager.getService(Service.class);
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
        send(service().updateInfo(UserSession.getAuthCookie(), nickname, gender, birthday, province, city, selfIntro),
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
        send(service().modifyIcon(UserSession.getAuthCookie(), icon), new ResultCallback<JSONObject>() {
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
        send(service().nickRecommend(UserSession.getAuthCookie(), nickname), callback);
    }

    /** The provinces and cities to pick from (the answer's data). */
    public static void getCityList(final ResultCallback<JSONObject> callback) {
        send(service().cityList(UserSession.getAuthCookie()), new ResultCallback<JSONObject>() {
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
        send(service().bindInfo(UserSession.getAuthCookie()), new ResultCallback<JSONObject>() {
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
        send(service().bind(UserSession.getAuthCookie(), type, uid, token, expire, code), booleanAnswer(callback));
    }

    public static void unbind(int type, ResultCallback<Boolean> callback) {
        send(service().unbind(UserSession.getAuthCookie(), type), booleanAnswer(callback));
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
        send(service().thirdPartyInfo(type, openId, token, code), new ResultCallback<JSONObject>() {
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

    /** An opt key of this login for the app that asked for one (interflow). */
    public static void requestToken(PassportCallback<String> callback) {
        optKey(UserSession.getAuthCookie(), callback);
    }

    /** An opt key by the refresh cookie that an earlier authorization kept. */
    public static void refreshToken(String refreshToken, PassportCallback<String> callback) {
        optKey(refreshToken, callback);
    }

    private static void optKey(String cookie, final PassportCallback<String> callback) {
        send(service().generateOpt(cookie, 4), new ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                if (SUCCESS.equals(result.optString("code")) && data != null) {
                    callback.onSuccess(data.optString("opt_key"));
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
