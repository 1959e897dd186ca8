package client;

import android.content.Context;

import org.velreren.context.QyContext;

import account.UserInfoManager;
import login.AppInfo;

/**
 * What the passport sends about this client: the platform code (the host app's AppInfo client
 * code, else the app's platform code) and the device id (the app's qiyi id).
 */
public class ClientInfo {

    private final AppInfo appInfo;

    public ClientInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public String getPlatform() {
        String platform = appInfo == null ? null : appInfo.getClientInfo();
        if (platform == null || platform.isEmpty()) {
            Context context = UserInfoManager.getContext();
            platform = context == null ? "" : QyContext.getPlatformCode(context);
        }
        return platform;
    }

    public String getDeviceId() {
        Context context = UserInfoManager.getContext();
        return context == null ? "" : QyContext.getQiyiId(context);
    }
}
