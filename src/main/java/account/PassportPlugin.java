package account;

import android.content.Context;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

/**
 * The passport module as the host app carries it. A host that loads the passport as a plug-in
 * asks the plug-in to fetch the carrier's number; this app carries the passport built in, with the
 * carriers' login SDKs bundled (mobile.login.PsdkMobileLogin), so the module is always there.
 */
public class PassportPlugin {

    /** The passport is part of this app, not a plug-in loaded later. */
    public boolean isBuiltIn() {
        return true;
    }

    /** A built-in passport is always installed. */
    public boolean isInstalled() {
        return isBuiltIn();
    }

    /**
     * The number prefetch through a passport plug-in. This app has no plug-in (its prefetch runs
     * through the bundled SDKs), so the callback hears that nothing was fetched.
     */
    public void prefetchMobileNumber(Context context, int simType, Callback<JSONObject> callback) {
        if (callback != null) {
            callback.onFail(null);
        }
    }
}
