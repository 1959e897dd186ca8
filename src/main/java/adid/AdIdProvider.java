package adid;

import android.content.Context;
import android.text.TextUtils;

import app.identity.IqidStore;

/**
 * The Google advertising id (GAID) of the device. loadAdId asks Google Play services for it where
 * their client is in the app, off the main thread as DeviceIdManager calls it, and keeps it in the
 * id store; getGaid answers from the store ("" until one was loaded).
 */
public final class AdIdProvider {

    private AdIdProvider() {
    }

    public static void loadAdId(Context context) {
        try {
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            String id = (String) info.getClass().getMethod("getId").invoke(info);
            if (!TextUtils.isEmpty(id)) {
                IqidStore.saveGoogleGaid(context, id);
            }
        } catch (Throwable e) {
            // No Play services client in this build, or no answer from it: the stored id stays.
        }
    }

    public static String getGaid(Context context) {
        return IqidStore.getGoogleGaid(context);
    }
}
