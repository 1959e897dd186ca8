package proxy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import account.UserInfoManager;

import com.iqiyi.passportsdk.utils.LogUtils2;

import org.velreren.video.router.router.ActivityRouter;

/**
 * The host app's side of the passport's WeChat entry page: the application context, the app's
 * configuration, and what the host does with the messages and results that WeChat hands back.
 */
public class AppProxy {
    private static final AppProxy PROXY = new AppProxy();
    private final Config config = new Config();

    public static Context getContext() {
        return UserInfoManager.getAppContext();
    }

    public static AppProxy getProxy() {
        return PROXY;
    }

    public Config getConfig() {
        return config;
    }

    /** A message opened from WeChat carries the page to show: a router registry or URL. */
    public void forwardShowMessage(Activity activity, String messageExt) {
        if (!TextUtils.isEmpty(messageExt)) {
            ActivityRouter.getInstance().start(activity, messageExt);
        }
    }

    /**
     * Takes a mini-program or share result; true when the host has dealt with it. A share result
     * is the host's (its error code); a mini-program result goes on to the page's own callbacks.
     */
    public boolean handleLaunchResult(Bundle result) {
        if ("share".equals(result.getString("action"))) {
            handleShareErrorCode(result.getInt("errCode"));
            return true;
        }
        return false;
    }

    /** 0 is a share that went through; WeChat's negative codes are failures or cancels. */
    public void handleShareErrorCode(int errCode) {
        LogUtils2.log("AppProxy", errCode == 0 ? "wechat share done" : "wechat share failed: " + errCode);
    }

    public static class Config {
        /** The app's name as the system shows it, empty before the passport has its context. */
        public String getAppName() {
            Context context = getContext();
            if (context == null) {
                return "";
            }
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
    }
}
