/*
 * Models one downloadable version of a plugin, owned by a CertainPlugin whose mCertainInstances
 * list it is compared against, and moves it through a state machine of download, install,
 * uninstall and offline states. Instances are built from a config object by create, which reads a
 * stored class name and builds this class or one of its subclasses. toQson writes them back under
 * the same keys, so most fields survive a write and reload. Each switchTo method replaces
 * mPluginState with a new state object and then notifies the single registered observer; the
 * download and install failure switches also set errorCode. update merges changed fields from a
 * fresher instance, and allowedDownloadNotUnderWifi limits downloads off Wi-Fi using a
 * per-instance timestamp.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import classutils.ClassNameUtils;

import org.velreren.android.network.share.ipv6.common.NetworkStatus;
import com.velreren.qson.assist.QSONException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.json2.JsonObject;

import net.dorraro.NetworkUtils2;

import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;
import org.velreren.video.module.plugincenter.exbean.state.BasePluginState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadFailedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadPausedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadedState;
import org.velreren.video.module.plugincenter.exbean.state.DownloadingState;
import org.velreren.video.module.plugincenter.exbean.state.InstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.InstalledState;
import org.velreren.video.module.plugincenter.exbean.state.InstallingState;
import org.velreren.video.module.plugincenter.exbean.state.OffLineState;
import org.velreren.video.module.plugincenter.exbean.state.OriginalState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallFailedState;
import org.velreren.video.module.plugincenter.exbean.state.UninstalledState;
import org.velreren.video.module.plugincenter.exbean.state.UninstallingState;

import pluginutils.InstanceComparator;
import pluginutils.PluginCompatUtils;

/**
 * Ordering comes from InstanceComparator, so the higher, lower and upgrade lookups below depend on
 * that comparator as well as on each instance's position in the owner's list.
 */
public class OnLineInstance implements Serializable, Comparable<OnLineInstance> {
    public final static int TYPE_APK = 0;
    public final static int TYPE_SO = 1;           //单so插件
    public final static int TYPE_DEX = 2;
    public final static int TYPE_SHADOW = 3;

    /**
     * Source markers for fromSource; update copies fromSource from the incoming instance every
     * time, changed or not.
     */
    public final static int FROM_CACHE = 1;
    public final static int FROM_ASSET = 2;
    public final static int FROM_SDCARD = 3;
    public final static int FROM_NETWORK = 4;

    /**
     * Config keys used by toQson; KEY_SELF_CLASS_NAME always holds the runtime class, while the
     * class.name key can be overridden by the finalClass argument.
     */
    protected final static String KEY_PAK_NAME = "pak_name";
    protected final static String KEY_SELF_CLASS_NAME = "self_class.name";

    public String id = "";
    public String name = "";                      //插件名称
    public String desc = "";
    public int plugin_type = TYPE_APK;
    public String packageName = "";         //插件的包名
    public String plugin_ver = "";         //插件版本号
    public String plugin_gray_ver = "";         //灰度版本号
    public String url = "";                         //插件url
    public String md5 = "";                        //文件md5
    public String crc = "";
    public String scrc = "";
    public String icon_url = "";
    public String plugin_icon_url = "";
    public String h5_url = "";
    public int is_base = 0;                           //是否基础依赖 0：否（默认）
    /**
     * Comma-separated list of dependency entries; getPluginRefs splits it and drops empty pieces.
     */
    public String plugin_refs = null;
    public int invisible = 0;
    //可卸载标识
    public int isAllowUninstall = 0;
    // 0 : 不支持自动卸载，
    // 1 : 支持自动卸载
    public int autoUninstall = 0;

    public int start_icon = 0;

    public int type = TYPE_APK;
    public int upgrade_type = 0;
    public int ver = 0;                             //插件版本号

    /**
     * priority is read back from config and merged by update; local_priority is written by toQson
     * but not read by the config constructor, so it comes back as 1 after a reload.
     */
    public int priority = 1;
    public int local_priority = 1;    //插件本地优先级
    //插件的恢复模式
    public int recoveryMode = 0;

    /**
     * Only one observer is held, and registerPluginObserver replaces it. It is transient, so Java
     * serialization drops it, and it is still null while the config constructor runs, so the
     * constructor's own state switch notifies nobody.
     */
    public transient PluginObserver mPluginObserver;   //插件状态监听器
    protected transient AppProxy mAppProxy;

    /**
     * allowedDownloadMobile selects the off-Wi-Fi policy in allowedDownloadNotUnderWifi: 1
     * refuses, 2 and 3 use the frequency window, 0 also needs an allowed package, and other values
     * refuse. allowedDownloadAuto is forced to 0 by the config constructor when autoUninstall is
     * positive.
     */
    public int allowedDownloadMobile = 0;
    public int allowedDownloadAuto = 1;
    protected long previousAllowedDownloadMobile;      // timestamp of the previous allowed download not under wifi.

    /**
     * Length of the off-Wi-Fi download window; it is multiplied by 8.64E07, the milliseconds in a
     * day, before comparing with timestamps, so the default 3.0 means 259,200,000 ms.
     */
    protected double updateFrequency = 3.0; // in day

    //此字段控制是否在插件启动时发pingback       0为不发（默认）、1为发
    public int is_deliver_startup = 0;

    /**
     * patches and mergeBaseVer come from the patch and patch_base_ver keys; patch_url and
     * patch_md5 are filled by the network or local config loader.
     */
    public String patches = "";
    public String patch_url = "";
    public String patch_md5 = "";
    public String mergeBaseVer = "";

    public String mSuffixType = "";    //so插件的后缀类型

    /**
     * Owning plugin; the version lookups, the canBeReused flag, the 64-bit key choice and the
     * sdcard replacement all go through it, so it must be non-null before any config is loaded.
     */
    public CertainPlugin certainPlugin;  //实体父类
    /**
     * Set by the base constructor to an OriginalState, so it is non-null after construction;
     * toQson dereferences it without a check.
     */
    public BasePluginState mPluginState;
    public PluginDownloadObject mPluginDownloadObject;

    /**
     * Size from config; getDownloadTotalBytes falls back to it when the download object reports no
     * positive total.
     */
    public long pluginTotalSize;    //插件大小

    public int local = 0;
    public String srcApkPath;         //apk文件全路径
    public String srcApkPkgName;
    public String srcApkVersion; //apk文件版本号

    public String app_ver;       //宿主版本号

    /**
     * Filled from config or from a finished download's path; switchToDownloadedState throws when
     * both are empty.
     */
    public String pluginPath;   //插件路径

    public String support_min_version;    //最低兼容版本

    public int fromSource;

    /**
     * -1 means no code. It is set by parseErrorCode on download or install failure and persisted
     * under errorcode.
     */
    public int errorCode = -1;         // 错误码

    /**
     * Base constructor for the config constructor and subclasses; it puts every instance in
     * OriginalState before any field is read.
     */
    protected OnLineInstance(CertainPlugin certainPlugin) {
        this.certainPlugin = certainPlugin;
        switchToOriginalState("initialize");
    }

    /**
     * Reads the download fields, choosing the _64 key variants when the owning plugin is 64-bit;
     * for example, a 64-bit plugin takes its url from url_64 and its size from size_64. It then
     * records whether the 32-bit and 64-bit builds can be swapped.
     */
    private void loadNetworkConfig(@NonNull PluginConfigReader reader) {
        url = reader.getString(certainPlugin.getIs64Bit() ? "url_64" : "url");
        md5 = reader.getString(certainPlugin.getIs64Bit() ? "md5_64" : "md5");
        crc = reader.getString(certainPlugin.getIs64Bit() ? "crc_64" : "crc");
        scrc = reader.getString(certainPlugin.getIs64Bit() ? "scrc_64" : "scrc");
        pluginTotalSize = reader.getLong(certainPlugin.getIs64Bit() ? "size_64" : "size");

        patch_url = reader.getString(certainPlugin.getIs64Bit() ? "patch_url_64" : "patch_url");
        patch_md5 = reader.getString(certainPlugin.getIs64Bit() ? "patch_md5_64" : "patch_md5");

        updateCanBeReused(reader);
    }

    /**
     * Uses class.name as the key that names the class to build, the same key toQson writes.
     */
    public static OnLineInstance create(@NonNull CertainPlugin certainPlugin, Object config) {
        return create(certainPlugin, config, "class.name");
    }

    /**
     * Used for plugins not from the network. It reads only the plain keys, which are the ones
     * toQson writes, and leaves canBeReused unchanged.
     */
    private void loadLocalConfig(@NonNull PluginConfigReader reader) {
        url = reader.getString("url");
        md5 = reader.getString("md5");
        crc = reader.getString("crc");
        scrc = reader.getString("scrc");
        pluginTotalSize = reader.getLong("size");

        patch_url = reader.getString("patch_url");
        patch_md5 = reader.getString("patch_md5");
    }

    /**
     * The plugin is marked reusable only when the plain and _64 sizes match and the two md5
     * strings are equal. For example, size 1024, size_64 1024 and equal md5 values give true; a
     * difference in either gives false.
     */
    private void updateCanBeReused(PluginConfigReader reader) {
        long size = reader.getLong("size");
        long size64 = reader.getLong("size_64");
        String md5 = reader.getString("md5");
        String md564 = reader.getString("md5_64");
        boolean canBeReused = size == size64 && TextUtils.equals(md5, md564);
        certainPlugin.setCanBeReused(canBeReused);
    }

    /**
     * 在 State 切换里单独调用
     */
    private int parseErrorCode(String reason) {
        // Known validation and patch-merge failure reasons map to fixed codes; an empty reason or
        // the restore-fallback reason maps to -1.
        if (TextUtils.isEmpty(reason) || TextUtils.equals(reason, "fallback state when restore from local")) {
            return -1;
        } else if (TextUtils.equals(reason, "downloaded_plugin_file_not_pass_validate")) {
            return 2000;
        } else if (TextUtils.equals(reason, "downloaded_plugin_sign_not_pass_validate")) {
            return 2003;
        } else if (TextUtils.equals(reason, "downloaded_plugin_old_file_not_pass_validate")) {
            return 3001;
        } else if (TextUtils.equals(reason,
                "downloaded_plugin_patch_file_not_pass_validate")) {
            return 3000;
        } else if (TextUtils.equals(reason,
                "downloaded_plugin_patch_sign_not_pass_validate")) {
            return 3002;
        } else if (TextUtils.equals(reason, "plugin_patch_merge_failed")) {
            return 3003;
        } else {
            // For any other reason, the numeric code is pulled out of text.
            String errorCodeReason;
            // Callers assign mPluginState before calling this, so for a download failure the text
            // comes from the download object's error reason instead of the reason argument.
            if (mPluginState instanceof DownloadFailedState && mPluginDownloadObject != null) {
                errorCodeReason = mPluginDownloadObject.getErrorReason().trim();
            } else {
                // A code: marker counts only after the first character, and the text after it is
                // used. For example, 'net code: 404#5001' yields '404#5001'.
                int i = reason.indexOf("code:");
                if (i > 0) {
                    errorCodeReason = reason.substring(i + "code:".length()).trim();
                } else {
                    errorCodeReason = reason.trim();
                }
            }

            //由#隔开的两个错误码，这里用后者
            if (errorCodeReason.contains("#")) {
                // String.split drops trailing empty strings, so '5001#' gives one element and that
                // element is used. '404#5001' gives the second part, 5001.
                String[] errorCodes = errorCodeReason.split("#");
                if (errorCodes.length >= 2) {
                    errorCodeReason = errorCodes[1];
                } else {
                    errorCodeReason = errorCodes[0];
                }
            } else if(errorCodeReason.contains("-")){//由-隔开的错误码，取第一个
                // For example, '12-34' becomes '12'. A string that starts with '-' leaves an empty
                // first part, which fails to parse and yields -1.
                errorCodeReason = errorCodeReason.split("-")[0];
            }

            try {
                // Anything still non-numeric after trimming returns -1.
                return Integer.parseInt(errorCodeReason.trim());
            } catch (NumberFormatException exception) {
                exception.printStackTrace();
                return -1;
            }
        }
    }

    /**
     * Treats every status other than OFF and WIFI as mobile.
     */
    private boolean isOnMobileNetwork(Context context) {
        NetworkStatus networkStatus = NetworkUtils2.getNetworkStatus(context);
        return (NetworkStatus.OFF != networkStatus && NetworkStatus.WIFI != networkStatus);
    }

    /**
     * True only when the plugin is not marked for auto-uninstall and automatic download is set to
     * 1.
     */
    public boolean allowedDownloadAutomatic() {
        return autoUninstall == 0 && allowedDownloadAuto == 1;
    }

    /**
     * 有流量的情况下 是否允许下载
     */
    public boolean allowedDownloadNotUnderWifi(Context context, boolean checkBusinessLogic) {
        // This early return skips the timestamp update below, so it does not use up the frequency
        // window.
        if (checkBusinessLogic && isOnMobileNetwork(context)) {
            // allow download when check business logic & under mobile network
            return true;
        }

        boolean result;

        switch (allowedDownloadMobile) {
            case 1:
                result = false;
                break;
            case 2:
            case 3:
                // True when more than updateFrequency days have passed since the last approval.
                // With 3.0 days, a call 2 days after the previous approval returns false; a stored
                // timestamp of 0 lets the first call pass.
                boolean betweenOneFrequentCycle = System.currentTimeMillis()
                        - previousAllowedDownloadMobile > updateFrequency * 8.64E07;
                result = betweenOneFrequentCycle;
                break;
            case 0:
                // Policy 0 also requires PluginCompatUtils.isAllowedPackage to accept the package;
                // other packages are refused.
                if (PluginCompatUtils.isAllowedPackage(packageName)) {
                    result = System.currentTimeMillis()
                            - previousAllowedDownloadMobile > updateFrequency * 8.64E07;
                } else {
                    result = false;
                }
                break;
            default:
                result = false;
                break;
        }

        // Each approval restarts the window, so a second call right after a true result returns
        // false.
        if (result) {
            previousAllowedDownloadMobile = System.currentTimeMillis();
        }

        return result;
    }

    /**
     * Always false in this class; the verbose log records the decision for each package.
     */
    public boolean canKillPluginProcess() {
        boolean result = false;

        PluginLogger.verbose("OnLineInstance",
                "plugin %s canKillPluginProcess %s",
                packageName,
                result);

        return result;
    }

    public boolean canOffLine(String reason) {
        return true;
    }

    /**
     * Prefers the download object's total when it is positive; otherwise returns the configured
     * size.
     */
    public long getDownloadTotalBytes() {
        if (mPluginDownloadObject != null && mPluginDownloadObject.totalSizeBytes > 0) {
            return mPluginDownloadObject.totalSizeBytes;
        } else {
            return pluginTotalSize;
        }
    }

    /**
     * Returns 0 when there is no download object; the uninstall switches also reset this counter
     * to 0.
     */
    public long getDownloadedBytes() {
        return mPluginDownloadObject == null ?
                0 : mPluginDownloadObject.downloadedBytes;
    }

    /**
     * Scans from the end of the owner's list down to just after this instance, overwriting the
     * result on each installed, newer match, so the final result is the match nearest after this
     * one in list order. If this instance is not in the list, indexOf gives -1 and the whole list
     * is scanned.
     */
    public OnLineInstance getHigherVersionInstalledInstance() {
        OnLineInstance instance = null;
        int currentIndex = certainPlugin.mCertainInstances.indexOf(OnLineInstance.this);
        for (int i = certainPlugin.mCertainInstances.size() - 1; i >= currentIndex + 1; --i) {
            OnLineInstance candidateInstance = certainPlugin.mCertainInstances.get(i);
            if (candidateInstance.mPluginState instanceof InstalledState &&
                    OnLineInstance.this.compareTo(candidateInstance) < 0) {
                // the latest instance which is higher than current instance and with installed state.
                instance = candidateInstance;
            }
        }
        return instance;
    }

    /**
     * Walks backwards from just before this instance and stops at the first installed, older
     * match, which is the nearest one before it. If this instance is not in the list, the loop
     * does not run and null is returned.
     */
    public OnLineInstance getLowerVersionInstalledInstance() {
        OnLineInstance instance = null;
        int currentIndex = certainPlugin.mCertainInstances.indexOf(OnLineInstance.this);
        for (int i = currentIndex - 1; i >= 0; --i) {
            OnLineInstance candidateInstance = certainPlugin.mCertainInstances.get(i);
            if (candidateInstance.mPluginState instanceof InstalledState &&
                    candidateInstance.compareTo(OnLineInstance.this) < 0) {
                // the latest instance which is lower than current instance and with installed state.
                instance = candidateInstance;
                break;
            }
        }
        return instance;
    }

    /**
     * For example, 'a,,b' yields [a, b]; a null or empty plugin_refs yields an empty list.
     */
    public List<String> getPluginRefs() {
        List<String> pluginRefs = new ArrayList<>();
        //处理依赖插件关系
        if (!TextUtils.isEmpty(plugin_refs)) {
            for (String ref : plugin_refs.split(",")) {
                if (!TextUtils.isEmpty(ref)) {
                    pluginRefs.add(ref);
                }
            }
        }
        return pluginRefs;
    }

    public String getSchemePath() {
        String schemePath = pluginPath;
        Uri uri = Uri.parse(pluginPath);
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path) && TextUtils.isEmpty(scheme)) {
            // path without scheme: prefix it according to the plugin type
            String docType = "file://";
            if (plugin_type == TYPE_SO) {
                docType = "so://";
            } else if (plugin_type == TYPE_DEX) {
                docType = "dex://";
            }
            schemePath = docType + path;
        }
        return schemePath;
    }

    /**
     * Returns the owner's highest-version instance only when it is newer than this one and not yet
     * installed; otherwise returns null.
     */
    public OnLineInstance getUpgradeInstance() {
        OnLineInstance latestOne = certainPlugin.getHighestVersionInstance();
        if (latestOne != null && compareTo(latestOne) < 0
                && !(latestOne.mPluginState instanceof InstalledState)) {
            return latestOne;
        }
        return null;
    }

    public boolean isFromSdcard() {
        return false;
    }

    /**
     * Checks this instance's plugin_ver against the owner's minimum supported version, not against
     * this instance's own support_min_version field.
     */
    public boolean isSupportMinVersion() {
        String supportMinVersion = certainPlugin.getSupportMinVersion();
        return PluginCompatUtils.isVersionCompatible(packageName, plugin_ver, supportMinVersion);
    }

    /**
     * Replaces this instance with the sdcard one inside the owner and returns the replacement, so
     * callers should carry on with the returned object.
     */
    public OnLineInstance loadSdcardInstance(SdcardInstance sdcardInstance) {
        certainPlugin.replaceOnlineInstance(OnLineInstance.this, sdcardInstance);
        return sdcardInstance;
    }

    /**
     * Replaces any observer registered earlier.
     */
    public void registerPluginObserver(PluginObserver listenter) {
        this.mPluginObserver = listenter;
    }

    /**
     * Does nothing in this class, so mAppProxy stays unset here.
     */
    public void setAppProxy(AppProxy app) {

    }

    public boolean shouldAutoUninstall() {
        return autoUninstall == 1;
    }

    /**
     * The state is assigned before parseErrorCode runs, so the DownloadFailedState branch sees the
     * new state and reads the download object's error text when that object is present.
     */
    public void switchToDownloadFailedState(String reason, @Nullable PluginDownloadObject downloadObject) {
        mPluginDownloadObject = downloadObject;
        this.mPluginState = new DownloadFailedState(OnLineInstance.this, reason);
        errorCode = parseErrorCode(reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Stores the download object and the new state; errorCode keeps its previous value.
     */
    public void switchToDownloadPausedState(String reason, @Nullable PluginDownloadObject downloadObject) {
        mPluginDownloadObject = downloadObject;
        this.mPluginState = new DownloadPausedState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Throws before the state changes when neither the download object nor the existing pluginPath
     * supplies a path, so the instance stays in its previous state.
     */
    public void switchToDownloadedState(String reason, PluginDownloadObject downloadObject) {
        mPluginDownloadObject = downloadObject;
        if (downloadObject != null && !TextUtils.isEmpty(downloadObject.downloadPath)) {
            pluginPath = downloadObject.downloadPath;
        } else if (TextUtils.isEmpty(pluginPath)) {
            throw new IllegalStateException("pluginPath is empty and downloadObject path is null");
        }
        this.mPluginState = new DownloadedState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToDownloadingState(String reason, @Nullable PluginDownloadObject downloadObject) {
        mPluginDownloadObject = downloadObject;
        BasePluginState lastState = this.mPluginState;
        this.mPluginState = new DownloadingState(OnLineInstance.this, reason);
        // Keeps the old start time on a downloading-to-downloading switch, so progress updates do
        // not reset the duration that toQson reports.
        if (lastState instanceof DownloadingState) {
            mPluginState.mTime = lastState.mTime;
        }
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * The current state here is InstallFailedState, so parseErrorCode takes the code from the
     * reason text.
     */
    public void switchToInstallFailedState(String reason) {
        this.mPluginState = new InstallFailedState(OnLineInstance.this, reason);
        errorCode = parseErrorCode(reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Like the other plain switches, it replaces the state and notifies the observer without
     * touching errorCode or the download object.
     */
    public void switchToInstalledState(String reason) {
        this.mPluginState = new InstalledState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToInstallingState(String reason) {
        this.mPluginState = new InstallingState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToOffLineState(String reason) {
        this.mPluginState = new OffLineState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToOriginalState(String reason) {
        this.mPluginState = new OriginalState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Both uninstall outcomes set the downloaded byte count to zero, so getDownloadedBytes reports
     * 0 afterwards.
     */
    public void switchToUninstallFailedState(String reason) {
        this.mPluginState = new UninstallFailedState(OnLineInstance.this, reason);
        if (mPluginDownloadObject != null) {
            mPluginDownloadObject.downloadedBytes = 0;
        }
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToUninstalledState(String reason) {
        this.mPluginState = new UninstalledState(OnLineInstance.this, reason);
        if (mPluginDownloadObject != null) {
            mPluginDownloadObject.downloadedBytes = 0;
        }
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void switchToUninstallingState(String reason) {
        this.mPluginState = new UninstallingState(OnLineInstance.this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    /**
     * Writes the runtime class under class.name.
     */
    public String toJsonStr() {
        return toQson(null).toJsonObject().toString();
    }


    /**
     * Writes the persisted fields under the keys the config constructor reads, so create can
     * rebuild the instance; overriding subclasses must call this. A non-null finalClass replaces
     * the runtime class under class.name, and that key decides which class create builds later.
     */
    @CallSuper
    protected JsonObject toQson(@Nullable Class finalClass) {
        JsonObject json = new JsonObject();
        try {
            //版本信息
            json.put("class.name", finalClass == null ? OnLineInstance.this.getClass().getName() : finalClass.getName());
            json.put(KEY_SELF_CLASS_NAME, OnLineInstance.this.getClass().getName());
            json.put("plugin_id", id);
            json.put("plugin_name", name);
            json.put("plugin_type", plugin_type);
            json.put("crc", crc);
            json.put("scrc", scrc);
            //状态信息
            json.put("type", type);
            json.put("ver", ver);

            //描述信息
            json.put("desc", desc);
            json.put("icon_url", icon_url);
            json.put("plugin_icon_url", plugin_icon_url);
            json.put("h5_url", h5_url);

            //下载信息
            json.put("url", url);
            // isAllowUninstall is stored under remove and autoUninstall under uninstall; the
            // config constructor reads the same keys.
            json.put("remove", isAllowUninstall);
            json.put("size", pluginTotalSize);
            json.put("local", local);
            json.put("start_icon", start_icon);
            json.put("upgrade_type", upgrade_type);
            json.put("invisible", invisible);
            json.put("suffix_type", mSuffixType);


            //对应表字段
            json.put(KEY_PAK_NAME, packageName);
            json.put("plugin_gray_ver", plugin_gray_ver);
            json.put("plugin_ver", plugin_ver);
            json.put("baseplugins", plugin_refs);
            json.put("is_base", is_base);

            json.put("c_dl_mn", allowedDownloadMobile);
            json.put("c_dl_at", allowedDownloadAuto);
            json.put("uninstall", autoUninstall);
            json.put("dl_mn_step", updateFrequency);
            // Saves the last off-Wi-Fi approval time, so the frequency window still applies after
            // a reload.
            json.put("PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI", previousAllowedDownloadMobile);

            json.put("apk_path", srcApkPath);
            json.put("apk_pkg_name", srcApkPkgName);
            json.put("apk_version", srcApkVersion);
            json.put("app_version", app_ver);
            json.put("plugin_path", pluginPath);

            json.put("s_pingback", is_deliver_startup);
            json.put("l_ver", support_min_version);
            json.put("md5", md5);
            json.put("patch_url", patch_url);
            json.put("patch_md5", patch_md5);
            json.put("patch", patches);
            json.put("patch_base_ver", mergeBaseVer);

            json.put("priority", priority);
            json.put("local_priority", local_priority);
            json.put("errorcode", errorCode);
            json.put("p_r", recoveryMode);

            //插件state
            json.put("mPluginState.name", mPluginState.getName());
            // Only the class name and the reason are read back by the config constructor; the
            // name, level and duration are not.
            json.put("mPluginState.class_name", mPluginState.getClass().getName());
            json.put("mPluginState.mStateReason", mPluginState.mStateReason);
            json.put("mPluginState.mStateLevel", mPluginState.mStateLevel);
            // Elapsed milliseconds since the state's start time, measured when this method runs.
            json.put("mPluginState.mDuration", System.currentTimeMillis() - mPluginState.mTime);

            //插件下载实体
            if (mPluginDownloadObject != null) {
                // Written only when a download object exists; the config constructor still creates
                // a download object from these keys on reload.
                json.put("mFileDownloadStatus.downloadPath", mPluginDownloadObject.downloadPath);
                json.put("mFileDownloadStatus.reason", mPluginDownloadObject.reason);
                json.put("mFileDownloadStatus.status", mPluginDownloadObject.currentStatus);
                json.put("mFileDownloadStatus.bytes_downloaded_so_far", mPluginDownloadObject.downloadedBytes);
                json.put("mFileDownloadStatus.total_size_bytes", mPluginDownloadObject.totalSizeBytes);
                json.put("mFileDownloadStatus.originalUrl", mPluginDownloadObject.originalUrl);
                json.put("mFileDownloadStatus.downloadUrl", mPluginDownloadObject.downloadUrl);
                json.put("mFileDownloadStatus.errorCode", mPluginDownloadObject.errorCode);
            }
        } catch (QSONException e) {
            // After a put failure, the fields written up to that point are still returned.
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Uses the runtime class under class.name and returns JsonObject's own string form instead of
     * the toJsonObject form.
     */
    public String toQsonStr() {
        return toQsonStr(null);
    }

    @CallSuper
    @Override
    public String toString() {
        // Records the runtime class under class.name.
        return toJsonStr(this.getClass());
    }

    public void unRegisterPluginObserver(PluginObserver listenter) {
        // Clears the observer only when the given one is the current one, compared by reference.
        if (mPluginObserver != null && mPluginObserver == listenter) {
            mPluginObserver = null;
        }
    }

    /**
     * Always returns null in this class.
     */
    public OnLineInstance unloadSdcardInstance() {
        return null;
    }

    /**
     * Copies each checked field that differs from the incoming instance, returning this if any
     * changed and null otherwise. Fields such as id, ver, plugin_ver, packageName, crc, scrc,
     * patch_url and patch_md5 are neither compared nor copied.
     */
    public OnLineInstance update(@NonNull OnLineInstance onLineInstance) {
        OnLineInstance isUpdate = null;
        if (!TextUtils.equals(name, onLineInstance.name)) {
            PluginLogger.debug("OnLineInstance", "update plugin name:%s", onLineInstance.name);
            name = onLineInstance.name;
            isUpdate = this;
        }
        if (!TextUtils.equals(desc, onLineInstance.desc)) {
            PluginLogger.debug("OnLineInstance", "update plugin desc:%s", onLineInstance.desc);
            desc = onLineInstance.desc;
            isUpdate = this;
        }
        if (plugin_type != onLineInstance.plugin_type) {
            PluginLogger.debug("OnLineInstance", "update plugin type:%s", onLineInstance.plugin_type);
            plugin_type = onLineInstance.plugin_type;
            isUpdate = this;
        }
        if (!TextUtils.equals(support_min_version, onLineInstance.support_min_version)) {
            PluginLogger.debug("OnLineInstance", "update plugin support_min_version:%s", onLineInstance.support_min_version);
            support_min_version = onLineInstance.support_min_version;
            isUpdate = this;
        }
        if (is_deliver_startup != onLineInstance.is_deliver_startup) {
            PluginLogger.debug("OnLineInstance", "update plugin is_deliver_startup:%d", onLineInstance.is_deliver_startup);
            is_deliver_startup = onLineInstance.is_deliver_startup;
            isUpdate = this;
        }
        if (allowedDownloadMobile != onLineInstance.allowedDownloadMobile) {
            PluginLogger.debug("OnLineInstance", "update plugin allowedDownloadMobile:%d", onLineInstance.allowedDownloadMobile);
            allowedDownloadMobile = onLineInstance.allowedDownloadMobile;
            isUpdate = this;
        }
        if (allowedDownloadAuto != onLineInstance.allowedDownloadAuto) {
            PluginLogger.debug("OnLineInstance", "update plugin allowedDownloadAuto: %d", onLineInstance.allowedDownloadAuto);
            allowedDownloadAuto = onLineInstance.allowedDownloadAuto;
            isUpdate = this;
        }

        // Compared with a 1e-7 tolerance because it is a double; this change is not logged.
        if (Math.abs(updateFrequency - onLineInstance.updateFrequency) > 0.0000001) {
            updateFrequency = onLineInstance.updateFrequency;
            isUpdate = this;
        }
        if (invisible != onLineInstance.invisible) {
            PluginLogger.debug("OnLineInstance", "update plugin invisible:%d", onLineInstance.invisible);
            invisible = onLineInstance.invisible;
            isUpdate = this;
        }
        if (isAllowUninstall != onLineInstance.isAllowUninstall) {
            PluginLogger.debug("OnLineInstance", "update plugin isAllowUninstall:%d", onLineInstance.isAllowUninstall);
            isAllowUninstall = onLineInstance.isAllowUninstall;
            isUpdate = this;
        }
        if (autoUninstall != onLineInstance.autoUninstall) {
            PluginLogger.debug("OnLineInstance", "update plugin autoUninstall:%d", onLineInstance.autoUninstall);
            autoUninstall = onLineInstance.autoUninstall;
            isUpdate = this;
        }

        if (start_icon != onLineInstance.start_icon) {
            PluginLogger.debug("OnLineInstance", "update plugin start_icon:%d", onLineInstance.start_icon);
            start_icon = onLineInstance.start_icon;
            isUpdate = this;
        }

        if (!TextUtils.equals(patches, onLineInstance.patches)) {
            PluginLogger.debug("OnLineInstance", "update plugin patches:%s", onLineInstance.patches);
            patches = onLineInstance.patches;
            isUpdate = this;
        }
        if (!TextUtils.equals(url, onLineInstance.url)) {
            PluginLogger.debug("OnLineInstance", "update plugin download url:%s", onLineInstance.url);
            url = onLineInstance.url;
            isUpdate = this;
        }
        if (!TextUtils.equals(icon_url, onLineInstance.icon_url)) {
            PluginLogger.debug("OnLineInstance", "update plugin icon_url:%s", onLineInstance.icon_url);
            icon_url = onLineInstance.icon_url;
            isUpdate = this;
        }
        if (!TextUtils.equals(plugin_icon_url, onLineInstance.plugin_icon_url)) {
            PluginLogger.debug("OnLineInstance", "update plugin plugin_icon_url:%s", onLineInstance.plugin_icon_url);
            plugin_icon_url = onLineInstance.plugin_icon_url;
            isUpdate = this;
        }
        if (!TextUtils.equals(h5_url, onLineInstance.h5_url)) {
            PluginLogger.debug("OnLineInstance", "update plugin plugin_icon_url:%s", onLineInstance.h5_url);
            h5_url = onLineInstance.h5_url;
            isUpdate = this;
        }

        if (!TextUtils.equals(plugin_refs, onLineInstance.plugin_refs)) {
            PluginLogger.debug("OnLineInstance", "update plugin plugin_refs:%s", onLineInstance.plugin_refs);
            plugin_refs = onLineInstance.plugin_refs;
            isUpdate = this;
        }
        if (pluginTotalSize != onLineInstance.pluginTotalSize) {
            PluginLogger.debug("OnLineInstance", "update plugin totalSize:%d", onLineInstance.pluginTotalSize);
            pluginTotalSize = onLineInstance.pluginTotalSize;
            isUpdate = this;
        }
        if (!TextUtils.equals(md5, onLineInstance.md5)) {
            PluginLogger.debug("OnLineInstance", "update plugin md5:%s", onLineInstance.md5);
            md5 = onLineInstance.md5;
            isUpdate = this;
        }
        if (priority != onLineInstance.priority) {
            PluginLogger.debug("OnLineInstance", "update plugin priority:%d", onLineInstance.priority);
            priority = onLineInstance.priority;
            isUpdate = this;
        }
        if (recoveryMode != onLineInstance.recoveryMode) {
            PluginLogger.debug("OnLineInstance", "update plugin p_r:%s", onLineInstance.recoveryMode);
            recoveryMode = onLineInstance.recoveryMode;
            isUpdate = this;
        }
        // Compared by reference, so a different object with equal contents still counts as a
        // change.
        if (mPluginDownloadObject != onLineInstance.mPluginDownloadObject) {
            PluginLogger.debug("OnLineInstance", "update plugin mPluginDownloadObject:%s", onLineInstance.mPluginDownloadObject);
            mPluginDownloadObject = onLineInstance.mPluginDownloadObject;
            isUpdate = this;
        }

        // Copied every time but never counted as a change, so these two alone never make the
        // result non-null.
        fromSource = onLineInstance.fromSource;
        app_ver = onLineInstance.app_ver;

        return isUpdate;
    }

    /**
     * Reads the class name stored under key, normalizes it with ClassNameUtils.parseClassName and
     * builds the matching class from the same config. A null normalized name returns null. Any
     * other unknown name throws IllegalArgumentException when PluginLogger.isLoggable() is true,
     * and otherwise is logged and returns null.
     */
    public static OnLineInstance create(@NonNull CertainPlugin certainPlugin, Object config, String key) {
        PluginConfigReader reader = new PluginConfigReader(config);
        String onLineInstanceClassName = reader.getString(key);
        String instanceClassName = ClassNameUtils.parseClassName(onLineInstanceClassName);

        if (TextUtils.equals(instanceClassName, OnLineInstance.class.getName())) {
            OnLineInstance onLineInstance = new OnLineInstance(certainPlugin, reader);
            PluginLogger.info("OnLineInstance", "OnLineInstance create online :" + onLineInstance.packageName);
            return onLineInstance;
        } else if (TextUtils.equals(instanceClassName, BuiltInInstance.class.getName())) {
            OnLineInstance onLineInstance = new BuiltInInstance(certainPlugin, reader);
            PluginLogger.info("OnLineInstance", "OnLineInstance create Builtin :" + onLineInstance.packageName);
            return onLineInstance;
        } else if (TextUtils.equals(instanceClassName, RelyOnInstance.class.getName())) {
            OnLineInstance onLineInstance = new RelyOnInstance(certainPlugin, reader);
            PluginLogger.info("OnLineInstance", "OnLineInstance create RelyOnInstance :" + onLineInstance.packageName);
            return onLineInstance;
        } else if (TextUtils.equals(instanceClassName, SdcardInstance.class.getName())) {
            OnLineInstance onLineInstance = new SdcardInstance(certainPlugin, reader);
            PluginLogger.info("OnLineInstance", "OnLineInstance create SdcardInstance :" + onLineInstance.packageName);
            return onLineInstance;
        } else if (instanceClassName == null) {
            PluginLogger.info("OnLineInstance", "unable create from legacy class name " + onLineInstanceClassName);
            return null;
        } else {
            if (PluginLogger.isLoggable()) {
                throw new IllegalArgumentException("unknown OnLineInstance class: " + instanceClassName);
            } else {
                String error = String.format("unknown OnlineInstance class %s from %s", instanceClassName, onLineInstanceClassName);
                PluginLogger.info("OnLineInstance", error);
                return null;
            }
        }
    }

    /**
     * Delegates to InstanceComparator, which the version lookups above rely on.
     */
    @Override
    public int compareTo(OnLineInstance instance) {
        return InstanceComparator.compare(this, instance);
    }

    public String toJsonStr(Class finalClass) {
        return toQson(finalClass).toJsonObject().toString();
    }

    public String toQsonStr(Class finalClass) {
        return toQson(finalClass).toString();
    }

    public void unRegisterPluginObserver() {
        this.mPluginObserver = null;
    }

    /**
     * Rebuilds an instance from a config object such as the one toQson writes. The base
     * constructor runs first, so an OriginalState exists before any field is read. Calls that pass
     * a second argument supply the current field value as the fallback.
     */
    public OnLineInstance(@NonNull CertainPlugin certainPlugin, Object config) {
        this(certainPlugin);
        PluginConfigReader reader = new PluginConfigReader(config);
        //数据库对应的实体
        id = reader.getString("plugin_id");
        name = reader.getString("plugin_name");
        plugin_type = reader.getInt("plugin_type");
        type = reader.getInt("type");

        ver = reader.getInt("ver");
        desc = reader.getString("desc");
        icon_url = reader.getString("icon_url");
        plugin_icon_url = reader.getString("plugin_icon_url");
        h5_url = reader.getString("h5_url");
        isAllowUninstall = reader.getInt("remove");
        autoUninstall = reader.getInt("uninstall");
        local = reader.getInt("local");
        start_icon = reader.getInt("start_icon");
        upgrade_type = reader.getInt("upgrade_type");
        invisible = reader.getInt("invisible", invisible);
        mSuffixType = reader.getString("suffix_type");
        packageName = reader.getString("pak_name");

        plugin_gray_ver = reader.getString("plugin_gray_ver");
        plugin_ver = reader.getString("plugin_ver");
        plugin_refs = reader.getString("baseplugins");
        is_base = reader.getInt("is_base", is_base);

        allowedDownloadMobile = reader.getInt("c_dl_mn", allowedDownloadMobile);
        allowedDownloadAuto = reader.getInt("c_dl_at", allowedDownloadAuto);

        updateFrequency = reader.getDouble("dl_mn_step", updateFrequency);
        previousAllowedDownloadMobile = reader.getLong("PREVIOUS_ALLOWED_DOWNLOAD_NOT_UNDER_WIFI", previousAllowedDownloadMobile);

        srcApkPath = reader.getString("apk_path");
        srcApkPkgName = reader.getString("apk_pkg_name");
        srcApkVersion = reader.getString("apk_version");
        app_ver = reader.getString("app_version");
        pluginPath = reader.getString("plugin_path");
        support_min_version = reader.getString("l_ver");
        is_deliver_startup = reader.getInt("s_pingback", is_deliver_startup);
        patches = reader.getString("patch");
        mergeBaseVer = reader.getString("patch_base_ver");
        priority = reader.getInt("priority");
        // errorCode is restored as stored, not recomputed from the state reason.
        errorCode = reader.getInt("errorcode", -1);
        recoveryMode = reader.getInt("p_r", recoveryMode);

        // Network plugins read the bitness-specific download keys and update canBeReused; other
        // plugins read the plain keys.
        if (certainPlugin.isFromNetwork()) {//网络插件单独处理
            loadNetworkConfig(reader);
        } else {
            loadLocalConfig(reader);
        }

        // A positive autoUninstall always turns off automatic download, which matches
        // allowedDownloadAutomatic.
        if (autoUninstall > 0) {
            allowedDownloadAuto = 0;
        }

        BasePluginState basePluginState;
        // The stored state class is restored, but an empty url or a zero size forces the
        // file-validation reason, and an empty md5 forces the sign-validation reason; otherwise
        // the stored reason is kept.
        String stateName = reader.getString("mPluginState.class_name", null);
        if (TextUtils.isEmpty(url) || pluginTotalSize == 0) {
            basePluginState = BasePluginState.create(OnLineInstance.this, ClassNameUtils.parseClassName(stateName), "downloaded_plugin_file_not_pass_validate");
        } else if (TextUtils.isEmpty(md5)) {
            basePluginState = BasePluginState.create(OnLineInstance.this, ClassNameUtils.parseClassName(stateName), "downloaded_plugin_sign_not_pass_validate");
        } else {
            basePluginState = BasePluginState.create(OnLineInstance.this, ClassNameUtils.parseClassName(stateName), reader.getString("mPluginState.mStateReason"));
        }
        // When no state could be created, the OriginalState from the base constructor stays.
        if (basePluginState != null) {
            this.mPluginState = basePluginState;
        }

        //详细的下载信息
        mPluginDownloadObject = new PluginDownloadObject();
        // A download object is created here even when none was stored, so mPluginDownloadObject is
        // non-null after this constructor.
        this.mPluginDownloadObject.downloadPath = reader.getString("mFileDownloadStatus.downloadPath");
        mPluginDownloadObject.reason = reader.getInt("mFileDownloadStatus.reason");
        mPluginDownloadObject.currentStatus = reader.getInt("mFileDownloadStatus.status");
        mPluginDownloadObject.downloadedBytes = reader.getLong("mFileDownloadStatus.bytes_downloaded_so_far");
        mPluginDownloadObject.totalSizeBytes = reader.getLong("mFileDownloadStatus.total_size_bytes");
        mPluginDownloadObject.originalUrl = reader.getString("mFileDownloadStatus.originalUrl");
        mPluginDownloadObject.downloadUrl = reader.getString("mFileDownloadStatus.downloadUrl");
        mPluginDownloadObject.errorCode = reader.getString("mFileDownloadStatus.errorCode");
    }

}
