/*
 * Gates reads of device identifiers such as the Android ID, device ID, IMEI, IMSI, SIM serial, MAC
 * addresses, network type, package info and scene switches. Nearly every getter follows one order:
 * reject a null context, call registerContentObserver, then ask PrivacyController.isPermitted.
 * When that returns true the value is read in-process from DeviceInfoSource. Otherwise the getter
 * calls QiyiApiProvider.i with a fixed path and casts the returned object to the expected type.
 * The MAC getters first consult shouldBlock, which returns true unconditionally, so they return an
 * empty string. The shared static state is the observer-registration flag and a cached MAC string.
 */
package config;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bg.ErrorReporter2;
import bg.PrefUtil;
import com.velreren.baselib.privacy.provider.QiyiApiProvider;
import log.android.LogFacade;

import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PrivacyApi {

    /**
	 * getBssid的开关，默认关闭.
	 */
	public static boolean enabled = false;

    /**
     * 获取bssid，已废弃：调试模式下直接抛出异常，未开启{@link #enabled}时返回"".
     */
    @Deprecated
    public static String getBssid(Context context) {
        // The debug check comes first, so with logging enabled the call throws even while enabled
        // is false.
        if (LogFacade.isEnabled()) {
            throw new RuntimeException("禁止获取BSSID，方法已废弃");
        }
        if (!enabled) {
            return "";
        }
        if (!checkContext(context)) {
            return "";
        }
        // Registration runs before the permission branch, but registerContentObserver returns at
        // once when isPermitted is true, so it does work only in processes that take the provider
        // path.
        registerContentObserver(context);
        // With no delegate set, PrivacyController.isPermitted returns true, so reads go straight
        // to DeviceInfoSource.
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getBssid(context);
        }
        // The cast throws ClassCastException if the returned object is not a String; a null result
        // passes through as null rather than "".
        return (String) QiyiApiProvider.i(context, "string/getBSSID");
    }
	
    /**
     * 获取缓存的mac地址
     */
    public static String getCachedMacAddress(Context context) {
        // Unlike the other getters, this one skips the context check, the observer and the
        // permission branch. An empty cached value counts as missing, so an empty result is
        // fetched again on the next call.
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        cachedMacAddress = DeviceInfoSource.getMacAddress(context);
        return cachedMacAddress;
    }

    /**
     * 获取androidId.
     */
    public static String getAndroidId(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getAndroidId(context);
        }
        // Same fallback pattern as getBssid; the path matches one of the entries registered in
        // registerContentObserver.
        return (String) QiyiApiProvider.i(context, "string/getPhAndId");
    }

    /**
     * 获取设备ID.
     */
    public static String getDeviceId(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getDeviceId(context);
        }
        return (String) QiyiApiProvider.i(context, "string/getPhDevId");
    }

    /**
     * 获取IMEI.
     */
    public static String getImei(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getImei(context);
        }
        return (String) QiyiApiProvider.i(context, "string/getPhIme");
    }

    /**
     * 获取指定接口的mac地址，{@link PrivacyApi#shouldBlock}为true时返回"".
     * @param context 上下文
     * @param interfaceName wlan0 或者 eth0
     * @return 接口MAC地址
     * @throws SocketException 异常
     */
    public static String getInterfaceMac(Context context, String interfaceName) throws SocketException {
    	// Because shouldBlock returns true, this always returns "" and never reaches
    	// getWhiteMacByInterface.
    	if (shouldBlock(context)) {
    		return "";
		}
        return getWhiteMacByInterface(context, interfaceName);
    }

    /**
     * 获取网络的类型.
     * @param context
     * @return Context为空时返回-1，解析失败时返回0.
     */
    public static int getNetworkType(Context context) {
        // Returning -1 separates a missing context from the 0 used for an unreadable provider
        // value.
        if (!checkContext(context)) {
            return -1;
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getNetworkType(context);
        }

        String typeStr;
        typeStr = (String) QiyiApiProvider.i(context, "string/getPhNetType");
        int type = 0;
        try {
            // Example: "13" parses to 13. Null or "" keeps 0. "x" throws NumberFormatException,
            // which is reported, and the method still returns 0.
            if (!TextUtils.isEmpty(typeStr)) {
                type = Integer.parseInt(typeStr);
            }
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
        return type;
    }

    /**
     * 获取App的安装信息.
     *
     * @param context
     * @param packageName 包名
     * @param flags       标识 {@link android.content.pm.PackageManager}
     */
    public static PackageInfo getInstalledPackageInfo(Context context, String
            packageName, int flags) {
        // Returns null rather than an empty object, so callers must null-check the result.
        if (!checkContext(context) || TextUtils.isEmpty(packageName)) {
            return null;
        }

        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getInstalledPackageInfo(context,
                    packageName, flags);
        }

        // The package name and flags are packed into one query value separated by a comma. For
        // example, package a.b with flags 0 gives pkginfo/getPhPkgInfo?flag=a.b,0.
        return (PackageInfo) QiyiApiProvider.i(context, "pkginfo/getPhPkgInfo?flag=" +
                packageName + "," + flags);

    }

    /**
     * 获取Sim卡的序列号.
     */
    public static String getSimSerialNumber(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getSimSerialNumber(context);
        }
        return (String) QiyiApiProvider.i(context, "string/getPhSimSerialNum");
    }

    /**
     * 获取订阅者ID(也叫"IMSI").
     */
    public static String getSubscriberId(Context context) {
        if (!checkContext(context)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getSubscriberId(context);
        }
        return (String) QiyiApiProvider.i(context, "string/getPhSubId");
    }


    /**
     * 获取指定网络接口的mac地址，{@link PrivacyApi#shouldBlock}为true时返回"".
     *
     * @param context 上下文
     * @param interfaceName wlan0 或者 eth0
     * @return 接口MAC地址
     * @throws SocketException
     */
    public static String getWhiteMacByInterface(Context context, String interfaceName) throws SocketException {
		// The block check precedes the context check, so even a null context yields "" here
		// without the debug log.
		if (shouldBlock(context)) {
			return "";
		}
        if (!checkContext(context) || TextUtils.isEmpty(interfaceName)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getWhiteMacByInterface(context, interfaceName);
        }
        // The interface name is appended as given, e.g. wlan0 gives
        // string/getPhWhiteMac?interfaceName=wlan0.
        return (String) QiyiApiProvider.i(context, "string/getPhWhiteMac?interfaceName="
                + interfaceName);
    }

    /**
     * 获取Wi-Fi Mac.
     * <p>
     * 获取到的值可能是"02:00:00:00:00:00"等，需要过滤。
     *
     * @param context 上下文
     * @return 获取到的WiFi的mac地址
     */
    public static String getWifiMacAddress(Context context) {
		// With shouldBlock constant true, this returns "" before DeviceInfoSource or the provider
		// is consulted.
		if (shouldBlock(context)) {
			return "";
		}

        if (!checkContext(context)) {
            return "";
        }
        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getWifiMacAddress(context);
        }
        return (String) QiyiApiProvider.i(context, "string/getPhWifiMac");
    }
    /**
     * 获取mac，利用getWifiMacAddress
     */
    public static String getWifiMac(Context context) {
		// The check is repeated before delegating, so the result matches getWifiMacAddress either
		// way.
		if (shouldBlock(context)) {
			return "";
		}
        return getWifiMacAddress(context);
    }

    /**
     * 根据场景类型查询是否 Switch on.
     *
     * @param context 上下文
     * @param type 类型
     * @param cloudConfigKey 云控key
     * @return 状态，参数为空时返回"false"
     */
    public static String getSceneState(Context context, String type,
                                              String cloudConfigKey) {
        if (!checkContext(context) || TextUtils.isEmpty(type)
                || TextUtils.isEmpty(cloudConfigKey)) {
            // The result is text, so invalid arguments come back as the string "false", not a
            // boolean.
            return "false";
        }

        // Type and key are joined with @, e.g. type video and key k1 give video@k1. That combined
        // key is used both for the direct read and as the provider query value.
        String keyWithType = type + "@" + cloudConfigKey;

        registerContentObserver(context);
        if (PrivacyController.isPermitted(context)) {
            return DeviceInfoSource.getSceneState(context, keyWithType);
        }

        return (String) QiyiApiProvider.i(context,"string/getSceneState?type=" + keyWithType);
    }


    /**
     * 注入外部实现，以提供上下文、判断标志位和时间间隔的等基础参数.
     *
     * @param delegate
     */
    public static void setPrivacyDelegate(PrivacyDelegate delegate) {
        // Besides storing the delegate, PrivacyController reads the get/set switches from
        // preferences at this point.
        PrivacyController.setDelegate(delegate);
    }

    /**
     * A null context is logged at debug level; each getter then returns its own empty value: "",
     * -1, null or "false".
     */
    private static boolean checkContext(Context context) {
        if (context == null) {
            LogFacade.debug("PrivacyApi", "check Context is NULL!");
            return false;
        }
        return true;
    }
	
    /**
     * 是否拦截mac相关接口，目前始终拦截.
     */
	public static boolean shouldBlock(Context context) {
		// The context is ignored, so every MAC getter that consults this returns "".
		return true;
	}

    /**
     * 是否允许访问隐私相关接口（如getMac等）.
     */
    public static boolean isLicensed() {
        // Returns true when no delegate has been set.
        return PrivacyController.isLicensed();
    }

    /**
     * 是否是极速模式.
     *
     * @param context
     */
    public static boolean isMiniMode(Context context) {
        // Reads the mini-mode flag from the qy_private_policy preference file with default false;
        // any exception is reported and also yields false.
        try {
            return PrefUtil.getBoolean(context, "key_app_mini_mode", false,
                    "qy_private_policy");
        } catch (Exception e) {
            ErrorReporter2.report(e);
        }
        return false;
    }

	/**
	 * 在非直接读取的进程中，为各个QiyiApiProvider uri注册content observer，全部成功后不再重复注册.
	 *
	 * @param context
	 */
	private static void registerContentObserver(Context context) {
		if (context == null) {
			LogFacade.debug("PrivacyApi", "registerContentObserver context is NULL");
			return;
		}

		// A process that reads directly needs no observer, so nothing is registered and the flag
		// stays false.
		if (PrivacyController.isPermitted(context)) {
			LogFacade.info("PrivacyApi", "main process or observer already registered");
			return;
		}

		// The flag is set only after every path has registered, so a partial run falls through to
		// try again.
		if (observerRegistered) {
			LogFacade.warn("PrivacyApi", "has register for other process");
			return;
		}

		// These are the base paths; the getters that add a query string, such as getPhPkgInfo, use
		// one of these as the prefix.
		String[] uriPaths = new String[]{"string/getPhDevId", "string/getDeviceIdIndex",
				"string/getPhDevSoftwareVersion", "string/getPhMac", "string/getPhWhiteMac",
				"string/getPhIme",
				"string/getPhImeIndex", "string/getPhLineNum", "string/getPhMei", "string/getPhMeiIndex",
				"string/getPhNetType",
				"string/getPhSimSerialNum", "string/getPhSubId", "string/getPhSubIdIndex",
				"string/getPhVoiceMailNum",
				"string/getPhWifiMac", "string/getPhAndId", "string/getPhGps", "string/getPhBdGps", "string/getSSID",
                "string/getBSSID",
				"pmclip/getPhPmClip", "pmdes/getPhPmDes",
				"inspkg/getPhInsPkg", "insali/getPhInsAli", "pkginfo/getPhPkgInfo",
				"string/getSceneState"
		};

		// Binding the Handler to the main Looper delivers change callbacks on the main thread.
		// Each attempt that reaches this line replaces the field with a new observer instance.
		contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {

			@Override
			public void onChange(boolean selfChange, Uri uri) {
				super.onChange(selfChange, uri);
			}
		};

		ContentResolver cr = context.getContentResolver();
		LogFacade.info("PrivacyApi", "register content observer for other process");
		int count = 0;
		for (String path : uriPaths) {
			Uri uri = QiyiApiProvider.a(context, path);
			// With a null resolver nothing is registered and count stays 0, so the flag is never
			// set.
			if (cr != null) {
				try {
                    // notifyForDescendants is false, so only changes to this exact Uri are
                    // observed, not changes to Uris beneath it.
                    cr.registerContentObserver(uri, false, contentObserver);
					count++;
				} catch (SecurityException se) {
					ErrorReporter2.report(se);
				} catch (RuntimeException r) {
					ErrorReporter2.report(r);
				}
			}
		}

		// With even one failure, the next call from this process repeats every registration with a
		// fresh observer.
		if (count == uriPaths.length) {
			observerRegistered = true;
			LogFacade.debug("PrivacyApi", "register Done");
		}
	}

	/**
	 * 强制刷新DeviceInfoSource的缓存
	 *
	 * @param context
	 */
	public static void refreshCache(Context context) {
		if (!checkContext(context)) {
			return;
		}

		// This bypasses the permission check and the provider path and works directly on
		// DeviceInfoSource in the current process.
		DeviceInfoSource.refreshCache(context);
	}

	/**
	 * Volatile, so once one thread finishes a full registration, other threads see the flag set.
	 */
	private static volatile boolean observerRegistered = false;
	/**
	 * Backs getCachedMacAddress; "" means nothing is cached yet.
	 */
	private static volatile String cachedMacAddress = "";
	/**
	 * 已知无效 mac 地址
	 */
	public static final List<String> invalidMacs = new ArrayList<>();
	static {
		invalidMacs.add("02:00:00:00:00:00");
		invalidMacs.add("00:00:00:00:00:00");
		invalidMacs.add("0");
	}

	private static ContentObserver contentObserver;
	private static CopyOnWriteArraySet<Object> listeners = new CopyOnWriteArraySet<>();

	private PrivacyApi() {

	}

}
