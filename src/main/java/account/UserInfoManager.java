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
import app.userinfo.UserDb;
import app.login.LoginConfig;
import app.login.LoginHost;
import app.login.LoginListener;
import app.tags.MethodIntCodeTag;
import app.tags.MethodNameTag;
import app.tags.ParamNameTag;
import passport.net.JsonParser;
import passportapi.LoginSession;
import org.velreren.video.module.event.passport.UserTracker;

/**
 * Core of the passport SDK in this process: the application context it was started with and
 * the user of this device (logged in or not). The login flows save the user here; the app and
 * the passport pages read it.
 */
public class UserInfoManager {

    private static Context context;
    private static UserInfo userInfo;
    private static LoginSession httpSession;
    private static LoginConfig loginConfig;
    private static LoginListener loginListener;
    private static final HttpClient httpClient = new HttpClient();

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoManager() {
    }

    /** The app's dialogs and toasts for the passport layer; PsdkUiBridge installs them. */
    public static volatile com.iqiyi.passportsdk.utils.PassportUiCallback uiCallback;

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The passport module that this process registers (PassportModuleRegister). */
    public static com.iqiyi.passportsdk.PassportModule getModule() {
        return com.iqiyi.passportsdk.PassportModule.getInstance();
    }

    /** The passport SDK as the passport pages ask it for the host app's settings: the module. */
    public static com.iqiyi.passportsdk.PassportModule getSdkClient() {
        return getModule();
    }

    /**
     * A colour the host app gives for the passport's highlighted texts; this app gives none, so
     * the views keep the colour scheme's.
     */
    public String getDisplayText() {
        return null;
    }

    /** The passport pages show Taiwan's phone and password rules when the host's region is "tw". */
    public boolean isTaiwanRegion() {
        return "tw".equalsIgnoreCase(appConfig.getRegion());
    }

    /**
     * Whether a user who signed up by SMS code may skip setting a password: this app signs in by
     * phone and asks for no password of its own, so the skip button is offered.
     */
    public boolean isSkipSetPwdEnabled() {
        return true;
    }

    /** The passport module as this app carries it (built in, not a plug-in). */
    public PassportPlugin getPluginDelegate() {
        return PLUGIN;
    }

    private static final PassportPlugin PLUGIN = new PassportPlugin();

    /** The partner-app union this app logs in for; this app belongs to none. */
    public String getUnionApp() {
        return "";
    }

    /**
     * A colour the host app gives for the passport's title bars; this app gives none.
     */
    public String getCustomBgColor() {
        return null;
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
     * Never null: the user kept by the passport's store (UserDb) from an earlier start, else a
     * logged-out one with an empty login answer.
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = UserDb.readUserInfo(false);
        }
        return userInfo;
    }

    /**
     * Stores the user (kept by UserDb for the next start) and tells the login listener what changed: a login (onDestroy), a logout
     * (onStart) or new data of the logged-in user (onStop); the user trackers hear of each change.
     */
    public static void saveUserInfo(UserInfo info) {
        boolean wasLoggedIn;
        boolean loggedIn;
        UserInfo old;
        synchronized (UserInfoManager.class) {
            wasLoggedIn = isLoggedIn();
            old = getUserInfo();
            userInfo = info;
            loggedIn = isLoggedIn();
            UserDb.saveUserInfo(info, false);
        }
        UserTracker.notifyCurrentUserChanged(old, info);
        LoginListener listener = loginListener;
        if (listener == null) {
            return;
        }
        if (loggedIn && !wasLoggedIn) {
            listener.onDestroy();
        } else if (!loggedIn && wasLoggedIn) {
            listener.onStart();
        } else if (loggedIn) {
            listener.onStop();
        }
    }

    private static final AppConfig appConfig = new AppConfig();
    private static final NetworkHelper networkHelper = new NetworkHelper();

    /** What the passport reads about the host app (region, language, p1, agent type, UI). */
    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static AppConfig getConfig() {
        return appConfig;
    }

    /** Sends the passport's pingbacks. */
    public static NetworkHelper getNetworkHelper() {
        return networkHelper;
    }

    static LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public static void setLoginConfig(LoginConfig config) {
        loginConfig = config;
    }

    /**
     * The host app's side of the login pages (LoginConfig's host); null before the SDK started.
     */
    public static LoginHost getLoginHost() {
        LoginConfig config = loginConfig;
        return config == null ? null : config.host;
    }

    /** The host app's side as the passport pages call it: the same LoginHost. */
    public static LoginHost getClient() {
        return getLoginHost();
    }

    public static void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    /**
     * Logs the user out through the passport's logout: the server ends the session of the cookie
     * and a logged-out user replaces the stored one.
     */
    public static void logout(int reason) {
        app.passport.retry.LoginManager.getInstance().logoutImpl(false, UserInfo.USER_STATUS.LOGOUT, reason);
    }

    /**
     * Logged in means the user's status is LOGIN and the server's login answer is at hand.
     */
    public static boolean isLoggedIn() {
        UserInfo info = getUserInfo();
        return info.getUserStatus() == UserInfo.USER_STATUS.LOGIN && info.getLoginResponse() != null;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Installs what sends the passport's API calls over HTTP (PassportInit installs
     * passport.net.PassportHttpProxy); before that, or after null, each call fails.
     */
    public static void setHttpSession(LoginSession session) {
        httpSession = session;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    /** Where the passport pages queue their API calls: the same HTTP client. */
    public static HttpClient getRequestQueue() {
        return httpClient;
    }

    /** The passport server's login API (password, SMS code and QR login). */
    public static com.iqiyi.psdk.base.iface.IPBAPI getApi() {
        return createApi(com.iqiyi.psdk.base.iface.IPBAPI.class);
    }

    public static <T> T getService(Class<T> api) {
        return createApi(api);
    }

    /** The platform code and device id that the passport sends about this client. */
    public static client.ClientInfo getClientInfo() {
        LoginConfig config = loginConfig;
        return new client.ClientInfo(config == null ? null : config.actions);
    }

    public static UserInfo getCurrentUser() {
        return getUserInfo();
    }

    public static void saveCurrentUser(UserInfo info) {
        saveUserInfo(info);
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
     * Tells the callback whether the given user is logged in: onSuccess when it is the logged-in
     * user with a login answer, else onFail.
     */
    public static void checkLogin(UserInfo user, passport.auth.PassportCallback2 callback) {
        if (user != null && user.getUserStatus() == UserInfo.USER_STATUS.LOGIN && user.getLoginResponse() != null) {
            callback.onSuccess();
        } else {
            callback.onFail("", "not logged in");
        }
    }

    /**
     * Sends API calls through the installed HTTP session; with none, the call fails.
     */
    public static class HttpClient {
        public <T> void request(ApiCall<T> call) {
            LoginSession session = httpSession;
            if (session != null) {
                session.execute(call);
            } else if (call.getCallback() != null) {
                call.getCallback().onFailed(new IllegalStateException("passport not started"));
            }
        }

        public <T> void add(ApiCall<T> call) {
            request(call);
        }
    }
}
