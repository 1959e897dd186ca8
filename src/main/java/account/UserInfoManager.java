package account;

import android.content.Context;

import com.iqiyi.passportsdk.model.UserInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import apicall.ApiCall;
import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;
import passport.net.JsonParser;
import passportapi.LoginSession;

/**
 * Core of the passport SDK in this process: the application context it was started with and
 * the user of this device (logged in or not). The login flows save the user here; the app and
 * the passport pages read it.
 */
public class UserInfoManager {

    private static Context context;
    private static UserInfo userInfo;
    private static LoginSession httpSession;
    private static final HttpClient httpClient = new HttpClient();

    private UserInfoManager() {
    }

    /**
     * Called once at start (PassportInit) with the application context.
     */
    public static void init(Context appContext) {
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    /**
     * Makes sure the passport SDK has been started before it is used.
     */
    public static void ensureInit() {
        com.iqiyi.passportsdk.DeviceListAdapter.initialize();
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Never null: before any login the user is a logged-out one with an empty login answer.
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setLoginResponse(new UserInfo.LoginResponse());
        }
        return userInfo;
    }

    public static synchronized void saveUserInfo(UserInfo info) {
        userInfo = info;
    }

    /**
     * Logged in means the user's status is LOGIN and the server's login answer is at hand.
     */
    /** Logs the user out: the stored user goes, and the next read finds no one logged in. */
    public static synchronized void logout(int reason) {
        userInfo = null;
    }

    public static boolean isLoggedIn() {
        UserInfo info = getUserInfo();
        return info.getUserStatus() == UserInfo.USER_STATUS.LOGIN && info.getLoginResponse() != null;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Installs what sends the passport's API calls over HTTP.
     */
    public static void setHttpSession(LoginSession session) {
        httpSession = session;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Makes an implementation of a passport API interface: each method returns an ApiCall to the
     * url of its MethodNameTag, sent as GET (MethodIntCodeTag 0) or POST (1, the default), with
     * each argument under the name of its ParamNameTag. Calls answering JSONObject or String get
     * their parser here; others set their own.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createApi(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                MethodNameTag name = method.getAnnotation(MethodNameTag.class);
                MethodIntCodeTag code = method.getAnnotation(MethodIntCodeTag.class);
                Map<String, String> params = new HashMap<>();
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int i = 0; args != null && i < args.length; i++) {
                    for (Annotation annotation : annotations[i]) {
                        if (annotation instanceof ParamNameTag && args[i] != null) {
                            params.put(((ParamNameTag) annotation).value(), String.valueOf(args[i]));
                        }
                    }
                }
                ApiCall<Object> call = new ApiCall<>(name == null ? null : name.value(),
                        code == null ? ApiCall.POST : code.value(), params);
                Type result = method.getGenericReturnType();
                if (result instanceof ParameterizedType) {
                    Type type = ((ParameterizedType) result).getActualTypeArguments()[0];
                    if (type == JSONObject.class) {
                        call.setParser((JsonParser) new JsonParser<JSONObject>() {
                            @Override
                            public JSONObject parse(JSONObject json) {
                                return json;
                            }
                        });
                    } else if (type == String.class) {
                        call.setParser((JsonParser) new JsonParser<String>() {
                            @Override
                            public String parse(JSONObject json) {
                                return json == null ? null : json.toString();
                            }
                        });
                    }
                }
                return call;
            }
        });
    }

    /**
     * Sends API calls through the installed HTTP session; without one the call fails at once.
     */
    public static class HttpClient {
        public <T> void request(ApiCall<T> call) {
            LoginSession session = httpSession;
            if (session != null) {
                session.execute(call);
            } else if (call.getCallback() != null) {
                call.getCallback().onFailed(new IllegalStateException("passport http client not set"));
            }
        }
    }
}
