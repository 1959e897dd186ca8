package app.interflow;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.iqiyi.passportsdk.interflow.core.InterflowManager;
import com.iqiyi.passportsdk.interflow.core.InterflowObj;

import account.UserInfoManager;
import apicall.ResultCallback;
import app.auth.CipherUtil;
import app.auth.SignChecker;
import app.callback2.BundleCallback;
import app.callback2.StringCallback;
import app.passport.retry.UserSession;
import app.passport.switchlogin.PassportLogger;

/**
 * The login side of interflow: talks to the partner app (UserSession's package name) that holds a
 * logged-in account. The partner's InterflowTransferActivity takes the auth request; its interflow
 * service answers the quiet questions (is it logged in, as whom, a login token for this app) by
 * Messenger. Without the partner app every question fails at once.
 */
public final class NetworkUtils2 {

    /** The action of the partner's interflow service. */
    public static final String ACTION_INTERFLOW_SERVICE = "com.iqiyi.passport.action.INTERFLOW_SERVICE";
    /** The partner's activity that checks the caller and opens its authorization page. */
    public static final String TRANSFER_ACTIVITY =
            "org.velreren.android.video.ui.account.interflow.InterflowTransferActivity";
    static final int MSG_LOGIN_INFO = 1;
    static final int MSG_INTERFLOW_TOKEN = 2;
    static final String KEY_LOGIN_KEY = "KEY_LOGIN_KEY";
    static final String KEY_INTERFLOW_TOKEN = "KEY_INTERFLOW_TOKEN";
    private static final int REQUEST_AUTH = 7001;
    private static final String TAG = "NetworkUtils2 ";

    private NetworkUtils2() {
    }

    public static boolean isCallerInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The partner has the activity that takes interflow requests. */
    public static boolean isCallerSupported(Context context, String packageName) {
        Intent intent = new Intent().setClassName(packageName, TRANSFER_ACTIVITY);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean isInterflowSupported(Context context, String packageName) {
        return isCallerInstalled(context, packageName) && isCallerSupported(context, packageName);
    }

    /**
     * Opens the partner's authorization page. The token comes back to InterflowActivity's
     * onNewIntent, encrypted with loginKey. False when the partner cannot take the request.
     */
    public static boolean launchIqiyiAuth(Activity activity, long loginKey, boolean landscape) {
        String partner = UserSession.getInstance().getPackageName();
        if (!isInterflowSupported(activity, partner)) {
            return false;
        }
        InterflowObj obj = new InterflowObj();
        obj.callerId = activity.getPackageName();
        obj.callerSign = SignChecker.getPackageSign(activity, activity.getPackageName());
        obj.content = String.valueOf(loginKey);
        Intent intent = new Intent().setClassName(partner, TRANSFER_ACTIVITY);
        intent.putExtra(InterflowManager.EXTRA_INTERFLOW_OBJ, obj);
        intent.putExtra("KEY_SHOW_AUTH_PAGE", true);
        intent.putExtra("key_landscape", landscape);
        // For a result, so that the partner can read the calling package.
        activity.startActivityForResult(intent, REQUEST_AUTH);
        return true;
    }

    /** Whether the partner is logged in, and as whom (KEY_INFO_ISLOGIN, KEY_INFO_UNAME, KEY_INFO_UICON). */
    public static void getAppLoginInfo(BundleCallback callback) {
        ask(MSG_LOGIN_INFO, new Bundle(), callback);
    }

    public static void requestLoginStatus(BundleCallback callback) {
        ask(MSG_LOGIN_INFO, new Bundle(), callback);
    }

    /** A login token of the partner's account for this app, without its authorization page. */
    public static void getInterflowToken(final StringCallback callback) {
        final long key = CipherUtil.randomKey();
        Bundle request = new Bundle();
        request.putLong(KEY_LOGIN_KEY, key);
        ask(MSG_INTERFLOW_TOKEN, request, new BundleCallback() {
            @Override
            public void onSuccess2(Bundle result) {
                String token = result.getString(KEY_INTERFLOW_TOKEN);
                String plain = token == null ? null : CipherUtil.decrypt(token, key);
                if (plain == null || plain.isEmpty() || "TOKEN_FAILED".equals(plain)) {
                    callback.onFail();
                } else {
                    callback.onSuccess(plain);
                }
            }

            @Override
            public void onFail() {
                callback.onFail();
            }
        });
    }

    /** Asks the partner for a login token; the caller logs in with it, or opens the auth page. */
    public static void silentLogin(Activity activity, boolean landscape, final ResultCallback<String> callback) {
        getInterflowToken(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail() {
                callback.onFailed("no interflow token");
            }
        });
    }

    /** Nothing in this program shows the partner's search-accredit prompt, so there is none to close. */
    public static void dismissSearchAccredit(Activity activity) {
        PassportLogger.logInfo(TAG, "dismissSearchAccredit");
    }

    /** One question to the partner's interflow service; its reply bundle goes to the callback on the main thread. */
    private static void ask(final int what, final Bundle request, final BundleCallback callback) {
        final Context context = UserInfoManager.getContext();
        String partner = UserSession.getInstance().getPackageName();
        final Handler main = new Handler(Looper.getMainLooper());
        if (context == null || !isCallerInstalled(context, partner)) {
            main.post(callback::onFail);
            return;
        }
        final boolean[] done = new boolean[1];
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Message message = Message.obtain(null, what);
                message.setData(request);
                final ServiceConnection self = this;
                message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message reply) {
                        finish(context, self, done, reply.getData(), callback);
                    }
                });
                try {
                    new Messenger(service).send(message);
                } catch (RemoteException e) {
                    finish(context, this, done, null, callback);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                finish(context, this, done, null, callback);
            }
        };
        Intent intent = new Intent(ACTION_INTERFLOW_SERVICE).setPackage(partner);
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            PassportLogger.logInfo(TAG, "interflow service of " + partner + " not reachable");
            main.post(callback::onFail);
        }
    }

    private static void finish(Context context, ServiceConnection connection, boolean[] done, Bundle reply,
                               BundleCallback callback) {
        if (done[0]) {
            return;
        }
        done[0] = true;
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException ignored) {
            // already unbound
        }
        if (reply == null) {
            callback.onFail();
        } else {
            callback.onSuccess2(reply);
        }
    }
}
