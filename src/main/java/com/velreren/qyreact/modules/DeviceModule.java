/*
 * Exposes device, app and network identifiers to React Native JavaScript, both as a deviceInfo
 * constant and through promise-based methods that read values on each call. getConstants and
 * getDeviceInfo assemble the same key set from the app's helper classes and the run mode, and
 * getDeviceInfo also adds autoPlayMobileNet. Each single-value getter delegates to one helper. The
 * module also reports screen dimensions and, when READ_CONTACTS is held, every phone row in the
 * contacts provider. The private package-name helper and isApkInDebug feed both map builders.
 */
package com.velreren.qyreact.modules;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.DisplayMetrics;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.module.annotations.ReactModule;
import app.common.util.PermissionUtils;
import com.velreren.baselib.utils.device.DeviceUtil;
import com.velreren.baselib.net.NetStatusUtil;
import com.velreren.qyreact.host.base.AppDeviceInfo;
import com.velreren.qyreact.utils.BundleVersionUtils;

import java.util.HashMap;
import java.util.Map;

import prefs.PrefUtil;
import org.velreren.context.QyContext;
import org.velreren.context.mode.RunModeUtil;
import org.velreren.context.utils.HardwareInfoUtil;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.IqidProvider;

/**
 * 设备相关的module
 */
@ReactModule(name = DeviceModule.CLASS_NAME)
public class DeviceModule extends ReactContextBaseJavaModule {

    public DeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * Name JavaScript uses to look up this module; getName and the ReactModule annotation both
     * read it, so they stay in step.
     */
    public static final String CLASS_NAME = "QYRNDeviceModule";

    /**
     * React Native reads these constants when it sets the module up, so every value here is a
     * snapshot taken at that moment; for current network or identifier values JavaScript has to
     * call getDeviceInfo.
     */
    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        Context context = this.getReactApplicationContext();
        // qypid is chosen in two steps: run mode picks one value of a first pair, then a
        // package-name match replaces it with the corresponding value of a second pair. E.g.
        // Taiwan mode in the matched package ends at 02022001020010000000, while any other package
        // in normal mode keeps 02022001010000000000.
        String qypid;
        if (RunModeUtil.isTaiwanMode()) {
            qypid = "02022001010010000000";
        } else {
            qypid = "02022001010000000000";
        }
        // Compared with equals against the literal, so a package name that differs in any
        // character keeps the first-pair value.
        String pkg = QyContext.getAppContext().getPackageName();
        if (pkg.equals("tv.pps.mobile")) {
            if (RunModeUtil.isTaiwanMode()) {
                qypid = "02022001020010000000";
            } else {
                qypid = "02022001020000000000";
            }
        }
        // The whole map is stored under the single deviceInfo key, so JavaScript reads these
        // fields as one nested object.
        WritableMap deviceInfo = new WritableNativeMap();
        deviceInfo.putString("appType", AppDeviceInfo.getAppType(context));
        deviceInfo.putString("appVersion", AppDeviceInfo.getAppVersion(context));
        deviceInfo.putString("channel", AppDeviceInfo.getChannel());
        deviceInfo.putString("deviceId", AppDeviceInfo.getDeviceId(context));
        deviceInfo.putString("deviceType", AppDeviceInfo.getDeviceType());
        deviceInfo.putString("encryptedDeviceId", AppDeviceInfo.getEncryptedDeviceId(context));
        deviceInfo.putString("dfp", AppDeviceInfo.getDfp());
        deviceInfo.putString("networkType", AppDeviceInfo.getNetworkType(context));
        deviceInfo.putString("provider", AppDeviceInfo.getProvider(context));
        deviceInfo.putString("qiyiId", AppDeviceInfo.getQiyiId(context));
        // isTestServer goes over as a boolean, whereas flags such as isDebug and isTaiwanArea
        // below are encoded as the strings 1 and 0.
        deviceInfo.putBoolean("isTestServer", AppDeviceInfo.isTestServer());
        deviceInfo.putString("packageName", getPackageName());
        // This value is replaced further down by the channel, so JavaScript never sees getMkey's
        // result in this map.
        deviceInfo.putString("mkey", AppDeviceInfo.getMkey());
        deviceInfo.putString("de", AppDeviceInfo.getDe());
        deviceInfo.putString("iqid", IqidProvider.getIqid(context));
        deviceInfo.putString("biqid", IqidProvider.getBiqid(context));
        deviceInfo.putString("ua", DeviceUtil.getUserAgent());
        deviceInfo.putString("isDebug", isApkInDebug(context) ? "1" : "0");
        deviceInfo.putString("oaid", QyContext.getOaid(context));
        // The stored int becomes a string by concatenation; when the preference was never written,
        // the default 1 gives the string 1.
        deviceInfo.putString("xas", PrefUtil.getInt(context, "SP_KEY_ADX_AD_SWITCH", 1) + "");
        deviceInfo.putString("model", DeviceUtil.getModel());
        deviceInfo.putString("android_id", QyContext.getAndroidId(context));
        deviceInfo.putString("mac_address", QyContext.getMacAddress(context));
        deviceInfo.putString("imei", QyContext.getImei(context));
        deviceInfo.putString("qypid", qypid);
        deviceInfo.putString("systemVersion", DeviceUtil.getOsVersion());
        deviceInfo.putString("isTaiwanArea", RunModeUtil.isTaiwanMode() ? "1" : "0");
        deviceInfo.putString("mod", RunModeUtil.getModeName());
        //与 dev_hw 取值相同
        deviceInfo.putString("hardwareInfo", HardwareInfoUtil.getHardwareInfo());
        // platformId is the string 10 on a TV platform and 5 otherwise.
        deviceInfo.putString("platformId", PlatformUtil.isTvPlatform(context) ? "10" : "5");
        //覆盖上面的 mkey，取渠道值
        deviceInfo.putString("mkey", AppDeviceInfo.getChannel());
        deviceInfo.putString("ce", BundleVersionUtils.getCe());
        deviceInfo.putString("dev_hw", HardwareInfoUtil.getHardwareInfo());
        deviceInfo.putString("net_sts", NetStatusUtil.getNetStatus(QyContext.getAppContext()));
        deviceInfo.putString("ssid", QyContext.getSsid());
        deviceInfo.putString("wifimac", NetStatusUtil.getWifiMac(context));
        constants.put("deviceInfo", deviceInfo);
        return constants;
    }

    /**
     * 获取qiyiID
     */
    @ReactMethod
    public void getQiyiId(Promise promise) {
        // Like every single-value getter in this class, this does nothing when the promise is null
        // and otherwise resolves with the helper's result as returned.
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getQiyiId(context));
        }
    }

    /**
     * 获取Iqid
     */
    @ReactMethod
    public void getIqid(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(IqidProvider.getIqid(context));
        }
    }

    /**
     * 获取是否测试环境
     */
    @ReactMethod
    public void isTestServer(Promise promise) {
        if (promise != null) {
            // Resolves with a boolean rather than a string.
            promise.resolve(AppDeviceInfo.isTestServer());
        }
    }

    /**
     * 获取AppVersion
     */
    @ReactMethod
    public void getAppVersion(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getAppVersion(context));
        }
    }

    /**
     * 获取NetWorkType
     */
    @ReactMethod
    public void getNetWorkType(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getNetworkType(context));
        }
    }

    /**
     * 获取Provider
     */
    @ReactMethod
    public void getProvider(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getProvider(context));
        }
    }

    /**
     * 获取Channel
     */
    @ReactMethod
    public void getChannel(Promise promise) {
        if (promise != null) {
            promise.resolve(AppDeviceInfo.getChannel());
        }
    }

    /**
     * 获取AppType
     */
    @ReactMethod
    public void getAppType(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getAppType(context));
        }
    }

    /**
     * 获取DeviceId
     */
    @ReactMethod
    public void getDeviceId(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getDeviceId(context));
        }
    }

    /**
     * 获取EncryptedDeviceId
     */
    @ReactMethod
    public void getEncryptedDeviceId(Promise promise) {
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            promise.resolve(AppDeviceInfo.getEncryptedDeviceId(context));
        }
    }

    /**
     * 获取DeviceType
     */
    @ReactMethod
    public void getDeviceType(Promise promise) {
        if (promise != null) {
            promise.resolve(AppDeviceInfo.getDeviceType());
        }
    }

    /**
     * 获取DeviceInfo
     */
    @ReactMethod
    public void getDeviceInfo(Promise promise) {
        // Builds the keys of the constant map again, with values read fresh on each call. The two
        // builders share no code, so a key added to only one of them appears only in that one.
        if (promise != null) {
            Context context = this.getReactApplicationContext();
            // Same two-step qypid choice as in getConstants.
            String qypid;
            if (RunModeUtil.isTaiwanMode()) {
                qypid = "02022001010010000000";
            } else {
                qypid = "02022001010000000000";
            }
            String pkg = QyContext.getAppContext().getPackageName();
            if (pkg.equals("tv.pps.mobile")) {
                if (RunModeUtil.isTaiwanMode()) {
                    qypid = "02022001020010000000";
                } else {
                    qypid = "02022001020000000000";
                }
            }
            WritableMap deviceInfo = new WritableNativeMap();
            deviceInfo.putString("appType", AppDeviceInfo.getAppType(context));
            deviceInfo.putString("appVersion", AppDeviceInfo.getAppVersion(context));
            deviceInfo.putString("channel", AppDeviceInfo.getChannel());
            deviceInfo.putString("deviceId", AppDeviceInfo.getDeviceId(context));
            deviceInfo.putString("deviceType", AppDeviceInfo.getDeviceType());
            deviceInfo.putString("encryptedDeviceId", AppDeviceInfo.getEncryptedDeviceId(context));
            deviceInfo.putString("dfp", AppDeviceInfo.getDfp());
            deviceInfo.putString("networkType", AppDeviceInfo.getNetworkType(context));
            deviceInfo.putString("provider", AppDeviceInfo.getProvider(context));
            deviceInfo.putString("qiyiId", AppDeviceInfo.getQiyiId(context));
            deviceInfo.putBoolean("isTestServer", AppDeviceInfo.isTestServer());
            deviceInfo.putString("packageName", getPackageName());
            // Overwritten by the channel below, as in getConstants.
            deviceInfo.putString("mkey", AppDeviceInfo.getMkey());
            deviceInfo.putString("de", AppDeviceInfo.getDe());
            deviceInfo.putString("iqid", IqidProvider.getIqid(context));
            deviceInfo.putString("biqid", IqidProvider.getBiqid(context));
            deviceInfo.putString("ua", DeviceUtil.getUserAgent());
            deviceInfo.putString("isDebug", isApkInDebug(context) ? "1" : "0");
            deviceInfo.putString("oaid", QyContext.getOaid(context));
            deviceInfo.putString("xas", PrefUtil.getInt(context, "SP_KEY_ADX_AD_SWITCH", 1) + "");
            deviceInfo.putString("model", DeviceUtil.getModel());
            deviceInfo.putString("android_id", QyContext.getAndroidId(context));
            deviceInfo.putString("mac_address", QyContext.getMacAddress(context));
            deviceInfo.putString("imei", QyContext.getImei(context));
            deviceInfo.putString("qypid", qypid);
            deviceInfo.putString("systemVersion", DeviceUtil.getOsVersion());
            deviceInfo.putString("isTaiwanArea", RunModeUtil.isTaiwanMode() ? "1" : "0");
            deviceInfo.putString("mod", RunModeUtil.getModeName());
            //与 dev_hw 取值相同
            deviceInfo.putString("hardwareInfo", HardwareInfoUtil.getHardwareInfo());
            deviceInfo.putString("platformId", PlatformUtil.isTvPlatform(context) ? "10" : "5");
            //覆盖上面的 mkey，取渠道值
            deviceInfo.putString("mkey", AppDeviceInfo.getChannel());
            deviceInfo.putString("ce", BundleVersionUtils.getCe());
            deviceInfo.putString("dev_hw", HardwareInfoUtil.getHardwareInfo());
            deviceInfo.putString("net_sts", NetStatusUtil.getNetStatus(QyContext.getAppContext()));
            deviceInfo.putString("ssid", QyContext.getSsid());
            deviceInfo.putString("wifimac", NetStatusUtil.getWifiMac(context));
            // The only key missing from the constant map, and sent as an int.
            deviceInfo.putInt("autoPlayMobileNet", AppDeviceInfo.getAutoPlayMobileNet());
            promise.resolve(deviceInfo);
        }
    }

    /**
     * 获取DFP
     */
    @ReactMethod
    public void getDFP(Promise promise) {
        if (promise != null) {
            promise.resolve(AppDeviceInfo.getDfp());
        }
    }

    /**
     * 获取appPackageName
     */
    @ReactMethod
    public void getPackageName(Promise promise) {
        if (promise != null) {
            // Resolves with the context's package name through the private helper below.
            promise.resolve(getPackageName());
        }
    }

    /**
     * Width and height are physical pixels from the application resources' display metrics, and
     * density is the scale factor, so width divided by density gives dp; e.g. 1080 pixels at
     * density 2.75 is about 393 dp.
     */
    @ReactMethod
    public void getDimensions(Promise promise) {
        if (promise != null) {
            ReactApplicationContext context = this.getReactApplicationContext();
            Resources resources = context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();

            double Density = displayMetrics.density;
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            WritableMap map = new WritableNativeMap();
            map.putInt("width", width);
            map.putInt("height", height);
            map.putDouble("density", Density);
            promise.resolve(map);
        }
    }

    /**
     * Produces one entry per phone-number row, not per contact: a contact with two numbers yields
     * two entries that share a recordID, each with a one-element numbers array.
     */
    @ReactMethod
    public void getAllContacts(Promise promise) {
        Activity activity = getCurrentActivity();
        // Without READ_CONTACTS the promise is rejected with the code NO PERMISSION before any
        // query runs.
        if (!PermissionUtils.hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
            promise.reject("NO PERMISSION");
            return;
        }
        ContentResolver cr = getCurrentActivity().getContentResolver();
        // The column order fixes the indexes read below: 0 is the contact id, 1 the number and 2
        // the display name.
        final String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        WritableArray rnContactList = Arguments.createArray();
        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        // A null cursor or zero rows skips the loop, so the promise resolves with an empty array.
        if (pCur != null && pCur.getCount() > 0) {
            while (pCur.moveToNext()) {
                WritableMap rnContact = Arguments.createMap();
                String id = pCur.getString(0);
                String endNumber = pCur.getString(1);

                // Strips a leading +86, then a leading 86, then every hyphen. E.g. +86
                // 138-0000-0000 becomes 13800000000 with one leading space, which the next line
                // removes.
                String phone = endNumber.replaceAll("^(\\+86)", "").replaceAll("^(86)", "").replaceAll("-", "");
                // Every space is removed, not only those at the ends, so trim only catches other
                // leading or trailing whitespace such as tabs.
                phone = phone.replaceAll(" ", "").trim();

                String name = pCur.getString(2);
                rnContact.putString("recordID", id);
                rnContact.putString("name", name);

                WritableArray array = Arguments.createArray();
                array.pushString(phone);
                rnContact.putArray("numbers", array);

                rnContactList.pushMap(rnContact);
            }
            pCur.close();
        }
        promise.resolve(rnContactList);
    }

    /**
     * Used by both deviceInfo builders and getPackageName(Promise). Only the Promise overload
     * carries ReactMethod, so only that one is callable from JavaScript.
     */
    private String getPackageName() {
        Context context = this.getReactApplicationContext();
        return context.getPackageName();
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags, so a debuggable build gives true.
     * Any exception while reading the info yields false and does not propagate.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
