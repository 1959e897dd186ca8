/*
 * Singleton sender that fills a pingback with common user, app and device parameters. It relies on
 * the base class for the context and delegate checks, only adds parameters here, and always
 * returns true once reached.
 */
package pingback3;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

import config.ParameterDelegate;
import device.info.DeviceInfo2;
import util.NetworkTypes;

public class CommonPingbackSender extends AbstractPingbackSender {
    private static volatile CommonPingbackSender instance = null;

    private CommonPingbackSender() {}

    /**
     * The volatile field makes the instance built inside the lock visible to callers that skip the
     * lock, and the second null check stops two racing callers from creating two instances.
     */
    public static CommonPingbackSender getInstance() {
        if (instance == null) {
            synchronized (CommonPingbackSender.class) {
                if (instance == null) {
                    instance = new CommonPingbackSender();
                }
            }
        }
        return instance;
    }

    @Override
    protected boolean sendWithParams(@NonNull Pingback pingback,
            @NonNull Context context, @NonNull ParameterDelegate pmp) {
        //===== 处理计算型参数 =====//
        final String de = pmp.getDeviceId();
        // Each add keeps any value the pingback already has for that key, so callers can preset
        // any of these; sid is a hash of the same device id sent as de, and stime is the
        // pingback's creation time rather than the send time.
        pingback.addParamIfNotContains("p1", pmp.getP1())
                .addParamIfNotContains("u", pmp.getUserId())
                .addParamIfNotContains("pu", pmp.getPu())
                .addParamIfNotContains("v", pmp.getVersion())
                .addParamIfNotContains("de", de)
                .addParamIfNotContains("sid", DeviceInfo2.hashString(de))
                .addParamIfNotContains("hu", pmp.getHu())
                .addParamIfNotContains("mkey", pmp.getMkey())
                .addParamIfNotContains("stime", String.valueOf(pingback.getCreateAt()))
                .addParamIfNotContains("mod", pmp.getMod())
                .addParamIfNotContains("model", DeviceInfo2.getModel())
                .addParamIfNotContains("ntwk", NetworkTypes.getNetworkType(context))
                .addParamIfNotContains("dfp", pmp.getDfp())
                .addParamIfNotContains("iqid", DeviceInfo2.getSerialNumber(context))
                .addParamIfNotContains("biqid", DeviceInfo2.getDeviceId(context))
                .addParamIfNotContains("re", DeviceInfo2.getScreenResolution())
                .addParamIfNotContains("minimode", DeviceInfo2.getRootStatus(context))
                .addParamIfNotContains("oaid", DeviceInfo2.getImsi(context))
                .addParamIfNotContains("os", "android")
                .addParamIfNotContains("osv", DeviceInfo2.getOsVersion())
                .addParamIfNotContains("citime", String.valueOf(DeviceInfo2.getSystemUptime()));
        //===== 处理可能为空的字段 =====//
        if (!TextUtils.isEmpty(pmp.getHwt())) {
            // hwt and grayv are added only when non-empty, so a null or empty value leaves the key
            // absent instead of blank.
            pingback.addParamIfNotContains("hwt", pmp.getHwt());
        }
        if (!TextUtils.isEmpty(pmp.getGrayVersion())) {
            pingback.addParamIfNotContains("grayv", pmp.getGrayVersion());
        }
        return true;
    }

}
