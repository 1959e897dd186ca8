/*
 * Models one plugin's lifecycle as state objects: each wraps one OnLineInstance, records the
 * reason it was created with and its creation time, and carries a numeric level from original to
 * offline. Subclasses override the can* queries and the transition hooks. The base refuses most
 * actions and leaves the hooks empty, so an event a state does not handle is ignored. A state
 * moves the plugin on by calling a switchTo* method on the wrapped instance, passing one of the
 * EVENT_* strings as the reason.
 */
package org.velreren.video.module.plugincenter.exbean.state;

import android.text.TextUtils;

import com.velreren.baselib.utils.ReflectionUtils;

import java.io.Serializable;

import org.velreren.video.module.plugincenter.exbean.OnLineInstance;
import org.velreren.video.module.plugincenter.exbean.download.PluginDownloadObject;

public class BasePluginState implements Serializable {

    /**
     * The levels are ordered. canReliedUponDownloaded and canReliedUponInstalled test ranges with
     * >= and <, so inserting or renumbering a level changes which states count as downloaded or
     * installed.
     */
    public static final int STATE_LEVEL_ORIGINAL = 0;
    public static final int STATE_LEVEL_DOWNLOADING = 1;
    public static final int STATE_LEVEL_DOWNLOAD_PAUSED = 2;
    public static final int STATE_LEVEL_DOWNLOAD_FAILED = 3;
    public static final int STATE_LEVEL_DOWNLOADED = 4;
    public static final int STATE_LEVEL_INSTALLING = 5;
    public static final int STATE_LEVEL_INSTALL_FAILED = 6;
    public static final int STATE_LEVEL_INSTALLED = 7;
    public static final int STATE_LEVEL_UNINSTALLING = 8;
    public static final int STATE_LEVEL_UNINSTALL_FAILED = 9;
    public static final int STATE_LEVEL_UNINSTALLED = 10;
    public static final int STATE_LEVEL_OFFLINE = 11;

    /**
     * These are the results of canInstallExt. canInstall is true only for CAN_INSTALL_HINT_YES, so
     * FILE_INCORRECT also reads as false there.
     */
    public static final int CAN_INSTALL_HINT_NO = 0;
    public static final int CAN_INSTALL_HINT_YES = 1;
    public static final int CAN_INSTALL_HINT_FILE_INCORRECT = 2;

    /**
     * Holds the construction time in milliseconds. The field is not final, so it can be reassigned
     * later.
     */
    public long mTime;
    public final String mStateReason;
    protected final OnLineInstance mOnLineInstance;

    /**
     * Each subclass constructor overwrites this after super() returns, so an object created as the
     * base class stays at level 0.
     */
    public int mStateLevel = STATE_LEVEL_ORIGINAL;

    public BasePluginState(OnLineInstance onLineInstance, String reason) {
        mOnLineInstance = onLineInstance;
        mStateReason = reason;
        mTime = System.currentTimeMillis();
    }

    public String getName() {
        return "BasePluginState";
    }

    /**
     * Builds a state from a class name by reflection, passing (onLineInstance, reason) to a
     * matching constructor. It returns null for a null or empty name, and also when the reflective
     * attempts fail, because the exceptions are only printed. For a name with '$', the retry
     * passes onLineInstance twice, followed by the reason.
     */
    public static BasePluginState create(OnLineInstance onLineInstance, String clzName, String reason) {
        if (TextUtils.isEmpty(clzName)) {
            return null;
        }
        BasePluginState basePluginState = null;
        try {
            basePluginState = (BasePluginState) ReflectionUtils.on(clzName).create(onLineInstance, reason).get();
        } catch (ReflectionUtils.ReflectException e) {
            if (clzName.contains("$")) { // inner class: the enclosing instance is passed first
                try {
                    basePluginState = (BasePluginState) ReflectionUtils.on(clzName).create(onLineInstance, onLineInstance, reason).get();
                } catch (ReflectionUtils.ReflectException reflectException) {
                    reflectException.printStackTrace();
                }
            } else {
                e.printStackTrace();
            }
        }
        return basePluginState;
    }

    /**************************/
    /****** public **********/
    /************************/

    public OnLineInstance update(OnLineInstance onLineInstance) {
        // Delegates to the wrapped instance. DownloadedState overrides this so that an installed
        // comparison instance replaces it instead.
        return mOnLineInstance.update(onLineInstance);
    }

    public void onLine(String reason) {
        mOnLineInstance.switchToOriginalState(reason);
    }

    /**
     * Returns false no matter what, after asking the instance to switch to its offline state, so
     * the result says nothing about whether the switch happened.
     */
    public boolean offLine(String reason) {
        mOnLineInstance.switchToOffLineState(reason);
        return false;
    }

    /**
     * Every level except offline (11) passes. The reason argument is not used.
     */
    public boolean canReliedUponDownload(String reason) {
        return mStateLevel != STATE_LEVEL_OFFLINE;
    }

    /**
     * True for levels 4 to 10, downloaded through uninstalled. For example, installing (5) passes,
     * while downloading (1) and offline (11) do not.
     */
    public boolean canReliedUponDownloaded(String reason) {
        return mStateLevel >= STATE_LEVEL_DOWNLOADED && mStateLevel < STATE_LEVEL_OFFLINE;
    }

    public boolean canReliedUponInstall(String reason) {
        return mStateLevel != STATE_LEVEL_OFFLINE;
    }

    /**
     * True for levels 7 to 10: installed, uninstalling, uninstall failed and uninstalled. Offline
     * at 11 is excluded.
     */
    public boolean canReliedUponInstalled(String reason) {
        return mStateLevel >= STATE_LEVEL_INSTALLED && mStateLevel < STATE_LEVEL_OFFLINE;
    }

    /**
     * The base denies launch, going online, pause, download and uninstall, and a state that allows
     * one of these must override it.
     */
    public boolean canLaunch(String reason) {
        return false;
    }

    public boolean canOnLine() {
        return false;
    }

    /**
     * Unlike the other can* queries, this decision is left entirely to the wrapped instance.
     */
    public boolean canOffLine(String reason) {
        return mOnLineInstance.canOffLine(reason);
    }

    public boolean canPauseDownload(String reason) {
        return false;
    }

    public boolean canDownload(String reason) {
        return false;
    }

    /**
     * Subclasses override canInstallExt rather than this method, which keeps the boolean and the
     * hint consistent.
     */
    public boolean canInstall(String reason) {
        return canInstallExt(reason) == CAN_INSTALL_HINT_YES;
    }

    public int canInstallExt(String reason) {
        return CAN_INSTALL_HINT_NO;
    }

    public boolean canUninstall(String reason) {
        return false;
    }

    /**
     * The hooks below do nothing by default. A state that accepts an event overrides the matching
     * hook and calls the instance's switchTo* method.
     */
    public void downloading(String reason, PluginDownloadObject mPluginDownloadObject) {

    }

    public void downloadPaused(String reason, PluginDownloadObject mPluginDownloadObject) {

    }

    public void downloadFailed(String reason, PluginDownloadObject mPluginDownloadObject) {

    }

    public void downloaded(String reason, PluginDownloadObject mPluginDownloadObject) {

    }

    public void installing(String reason) {

    }

    public void installFailed(String reason) {

    }

    public void installed(String reason) {

    }

    public void uninstalling(String reason) {

    }

    public void uninstallFailed(String reason) {

    }

    public void uninstalled(String reason) {

    }

    /**
     * Resets the plugin to the original state with a prefixed reason. For example, reason "x"
     * becomes "reset state from handle exception : x".
     */
    public void handlePluginException(String reason) {
        mOnLineInstance.switchToOriginalState(EVENT_HANDLE_RUNTIME_EXCEPTION + " : " + reason);
    }

    /**
     * False means restoring needed no correction. DownloadedState returns true after falling back
     * because its file is gone.
     */
    public boolean onRestore() {
        return false;
    }

    /**
     * Only the manually-install and download-completed reasons count. A null reason gives false,
     * because equals is called on the constant.
     */
    public boolean isInstallStatus(String reason) {
        return EVENT_MANUALLY_INSTALL.equals(reason) || EVENT_DOWNLOADED.equals(reason);
    }

    /**
     * Checks the reason this state was created with, not a new incoming event.
     */
    public boolean isInstallStatus() {
        return isInstallStatus(mStateReason);
    }

    /**************************/
    /****** override **********/
    /************************/

    @Override
    public String toString() {
        // Joins the runtime class name, getName, the stored reason and the level into one string
        // for logs.
        return getClass().getSimpleName() + "{" +
                "name=" + getName()+ '\'' +
                "mStateReason='" + mStateReason + '\'' +
                ", mStateLevel=" + mStateLevel +
                '}';
    }

    /**************************/
    /****** Events ************/
    /************************/

    /**
     * 手动即时下载
     */
    public final static String EVENT_MANUALLY_DOWNLOAD = "manually download";

    /**
     * 自动下载
     */
    public final static String EVENT_AUTO_DOWNLOADING = "auto download";

    /**
     * 预下载
     */
    public final static String EVENT_PRE_DOWNLOAD = "pre download";

    /**
     * 条件触发下载
     */
    public final static String EVENT_UPDATE_DOWNLOAD_FROM_RELIED_UPON = "download update triggered by relied upon";

    /**
     * 后台下载
     */
    public final static String EVENT_BACKGOUND_DOWNLOAD = "background download";

    /**
     * 手动安装
     */
    public final static String EVENT_MANUALLY_INSTALL = "manually install";

    /**
     * 自动安装
     */
    public final static String EVENT_AUTO_INSTALL = "auto install";

    /**
     * 首次自动安装
     */
    public final static String EVENT_FIRST_AUTO_INSTALL = "the first time auto install";

    /**
     * 插件启动
     */
    public final static String EVENT_LAUNCH_FROM_INVOKE_PLUGIN = "launch when start plugin";

    /**
     * 插件的安装
     */
    public final static String EVENT_INSTALL_FROM_INVOKE_PLUGIN = "install when start plugin";

    /**
     * 手动即时暂停
     */
    public final static String EVENT_MANUALLY_PAUSE = "manually pause download";

    /**
     * 自动暂停
     */
    public final static String EVENT_AUTO_PAUSE = "auto pause download";

    /**
     * 云端配置卸载
     */
    public final static String EVENT_UNINSTALL_CLOUD_AUTO = "uninstall from cloud config";

    /**
     * 手动即时卸载
     */
    public final static String EVENT_UNINSTALL_MANUALLY = "manually uninstall";

    /**
     * 本地构造
     */
    public final static String EVENT_BUILT_IN_INITIALIZE = "init built in";

    /**
     * 初始化
     */
    public final static String EVENT_INITIALIZE = "initialize";

    /**
     * 从本地恢复失败时强制回退 - 映射到原始状态
     */
    public final static String EVENT_FALLBACK = "fallback state when restore from local";

    /**
     * 当前宿主版本低于插件最低兼容宿主版本
     */
    public final static String EVENT_UNINSTALL_BELOW_MIN = "below minimum version";

    /**
     * 当前宿主版本高于离线插件可用的宿主版本
     */
    public final static String EVENT_OFFLINE_ABOVE_ONLINE_VER = "offline local plugin version above online instance";

    /**
     * 当前宿主版本相同于离线插件可用的宿主版本，要求强制更新
     */
    public final static String EVENT_OFFLINE_FORCE_UPDATE = "offline local plugin from force update when same version";

    /**
     * 离线插件在复用时低于最小适用宿主版本
     */
    public final static String EVENT_OFFLINE_BELOW_MIN = "offline plugin below min";

    public final static String EVENT_OFFLINE_BY_NET = "offline plugin by no network data";

    public final static String EVENT_ONLINE_BY_NET = "online plugin by network data";

    /**
     * 安装插件超时
     */
    public final static String EVENT_INSTALLING_TIMEOUT = "install plugin timeout";

    /**
     * 卸载插件 - ABI环境变更
     */
    public final static String EVENT_UNINSTALL_ABI_CHANGED = "uninstall by abi changed";

    /**
     * 卸载插件 - ADB升级
     */
    public final static String EVENT_UNINSTALL_ADB_UPGRADE = "uninstall by adb upgrade";

    /**
     * 卸载插件 - 插件类型变更
     */
    public final static String EVENT_UNINSTALL_PLUGIN_TYPE_CHANGED = "uninstall by pluign type changed";

    public final static String EVENT_PLUGIN_STATE_CHANGED = "onPluginStateChanged"; // state发生改变时

    public final static String EVENT_PLUGIN_PATCH_DOWNLOAD_FAILED = "plugin_patch_download_failed"; // 补丁下载失败时
    public final static String EVENT_PLUGIN_PATCH_FILE_VALIDATE = "downloaded_plugin_patch_file_not_pass_validate";
    public final static String EVENT_PLUGIN_PATCH_SIGN_VALIDATE = "downloaded_plugin_patch_sign_not_pass_validate";
    public final static String EVENT_PLUGIN_PATCH_MERGE_FAILED = "plugin_patch_merge_failed"; // 补丁合并失败时
    public final static String EVENT_PLUGIN_LIST_CHANGED = "onPluginListChanged";

    public final static String EVENT_HANDLE_RUNTIME_EXCEPTION = "reset state from handle exception";

    public final static String EVENT_PLUGIN_FILE_VALIDATE = "downloaded_plugin_file_not_pass_validate";
    public final static String EVENT_PLUGIN_OLD_FILE_VALIDATE = "downloaded_plugin_old_file_not_pass_validate";
    public final static String EVENT_PLUGIN_SIGN_VALIDATE = "downloaded_plugin_sign_not_pass_validate";

    /**
     * Together with EVENT_MANUALLY_INSTALL, this reason makes isInstallStatus true.
     */
    public final static String EVENT_DOWNLOADED = "download completed";

    public final static int DEFAULT_ALLOW_INSTALL_PLUGIN = 0;
    public final static int DEFAULT_NOT_ALLOW_INSTALL_PLUGIN = 1;
    public final static int DEFAULT_JUST_DOWNLOAD_NOT_INSTALL = 2;
}
