/*
 * Combines one wrapped plugin instance (mSelfInstance) with the plugins it depends on, named as
 * package names in the comma-separated plugin_refs, into a single plugin state. The constructor
 * copies the wrapped instance's fields and replays its state through the switchTo* methods. Most
 * of those methods switch the wrapped instance first, then set this wrapper's own state and notify
 * the observer. Downloaded and installed transitions go through updatePluginState instead, which
 * advances only when every relied plugin's displayed instance passes its readiness check. The
 * observer callbacks refresh mReliedPlugins and re-run that check, and the inner state classes
 * gate downloading and installing on the relied plugins.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.qson.assist.QSONException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

import app.json2.JsonObject;

public class RelyOnInstance extends OnLineInstance implements org.velreren.video.module.plugincenter.exbean.PluginObserver {

    /**
     * Relied plugins keyed by package name. Only onPluginStateChanged and onPluginListChanged fill
     * it, and nothing removes entries. While it is empty, every loop over it in this class finds
     * nothing to block, so updatePluginState then treats the relied plugins as ready.
     */
    public Map<String, CertainPlugin> mReliedPlugins = new HashMap<>();

    /**
     * The wrapped instance whose state this wrapper mirrors and forwards to. It is null until
     * syncWithSelfInstance assigns it. loadSdcardInstance and unloadSdcardInstance swap it between
     * an SdcardInstance and the online instance that SdcardInstance holds.
     */
    public OnLineInstance mSelfInstance;


    @Override
    protected JsonObject toQson(Class beanClass) {
        // The wrapped instance writes the bulk of the JSON, with this class passed as the bean
        // class. The wrapper then adds its own state under "RelyOnInstance."-prefixed keys, so
        // that its state and the self state are kept apart.
        JsonObject object = mSelfInstance.toQson(getClass());
        try {
            object.put("RelyOnInstance.mPluginState.name", mPluginState.getName());
            object.put("RelyOnInstance.mPluginState.class_name", mPluginState.getClass().getName());
            object.put("RelyOnInstance.mPluginState.mStateReason", mPluginState.mStateReason);
            object.put("RelyOnInstance.mPluginState.mStateLevel", mPluginState.mStateLevel);
        } catch (QSONException e) {
            // On a QSONException the trace is printed and the partly filled object is still
            // returned.
            e.printStackTrace();
        }
        return object;
    }

    public RelyOnInstance(CertainPlugin certainPlugin, OnLineInstance instance) {
        super(certainPlugin);
        // The download object is shared with the wrapped instance, not copied, so download
        // progress kept on it is visible to both.
        mPluginDownloadObject = instance.mPluginDownloadObject;

        this.id = instance.id;
        this.name = instance.name;
        this.plugin_type = instance.plugin_type;
        this.crc = instance.crc;
        this.scrc = instance.scrc;
        this.type = instance.type;
        this.ver = instance.ver;
        this.desc = instance.desc;
        this.icon_url = instance.icon_url;
        this.plugin_icon_url = instance.plugin_icon_url;
        this.h5_url = instance.h5_url;
        this.url = instance.url;
        this.isAllowUninstall = instance.isAllowUninstall;
        this.autoUninstall = instance.autoUninstall;
        this.pluginTotalSize = instance.pluginTotalSize;
        this.local = instance.local;
        this.start_icon = instance.start_icon;
        this.upgrade_type = instance.upgrade_type;
        this.invisible = instance.invisible;

        this.mSuffixType = instance.mSuffixType;

        this.packageName = instance.packageName;

        this.plugin_gray_ver = instance.plugin_gray_ver;
        this.plugin_ver = instance.plugin_ver;

        this.plugin_refs = instance.plugin_refs;
        this.is_base = instance.is_base;

        this.allowedDownloadMobile = instance.allowedDownloadMobile;
        this.allowedDownloadAuto = instance.allowedDownloadAuto;
        this.updateFrequency = instance.updateFrequency;
        this.previousAllowedDownloadMobile = instance.previousAllowedDownloadMobile;

        this.srcApkPath = instance.srcApkPath;
        this.srcApkPkgName = instance.srcApkPkgName;
        this.srcApkVersion = instance.srcApkVersion;
        this.pluginPath = instance.pluginPath;
        this.support_min_version = instance.support_min_version;
        this.is_deliver_startup = instance.is_deliver_startup;
        this.md5 = instance.md5;
        //增量下载相关的兼容
        this.patch_url = instance.patch_url;
        this.patch_md5 = instance.patch_md5;
        this.patches = instance.patches;
        this.mergeBaseVer = instance.mergeBaseVer;
        this.priority = instance.priority;
        this.recoveryMode = instance.recoveryMode;
        this.fromSource = instance.fromSource;

        // Runs after every field is copied, so the packageName used in its log lines is already
        // set. It also assigns mSelfInstance, which the switchTo* methods it calls dereference.
        syncWithSelfInstance(instance);
    }

    @Override
    public long getDownloadTotalBytes() {
        // Sums the self size with the size of each relied plugin's displayed instance. For
        // example, a 10 MB self plugin relying on plugins of 3 MB and 2 MB reports 15 MB.
        long result = mSelfInstance.getDownloadTotalBytes();
        Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CertainPlugin> item = iterator.next();
            CertainPlugin certainPlugin = item.getValue();
            OnLineInstance instance = certainPlugin.getDisplayedInstance();
            result += instance.getDownloadTotalBytes();
        }
        return result;
    }

    @Override
    public long getDownloadedBytes() {
        // Summed over the same set as getDownloadTotalBytes, so that a ratio of the two covers the
        // self plugin and all relied plugins together.
        long result = mSelfInstance.getDownloadedBytes();
        Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CertainPlugin> item = iterator.next();
            CertainPlugin certainPlugin = item.getValue();
            OnLineInstance instance = certainPlugin.getDisplayedInstance();
            result += instance.getDownloadedBytes();
        }
        return result;
    }

    @Override
    public void setAppProxy(AppProxy appProxy) {
        // The proxy is forwarded to the wrapped instance as well, so both use the same one.
        super.setAppProxy(appProxy);
        // mSelfInstance may still be null here, because it is only set inside
        // syncWithSelfInstance.
        if (mSelfInstance != null) {
            mSelfInstance.setAppProxy(appProxy);
        }
    }

    /**
     * Adopts selfInstance and maps the class of its current state onto the matching switchTo*
     * method of this wrapper. Each of those methods switches the self instance again, into a new
     * state of the same kind with the same reason, and then sets the wrapper's state.
     */
    private void syncWithSelfInstance(OnLineInstance selfInstance) {
        mSelfInstance = selfInstance;
        if (selfInstance != null && selfInstance.mPluginObserver != null) {
            // Drops the observer registered on the wrapped instance before its state is replayed
            // below.
            selfInstance.unRegisterPluginObserver();
        }
        // A null selfInstance yields a null state, and neither branch below runs. The wrapper then
        // keeps whatever state it already had.
        BasePluginState foundState = selfInstance != null ? selfInstance.mPluginState : null;
        if (foundState != null) {
            if (foundState instanceof UninstallFailedState) {
                switchToUninstallFailedState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to uninstallFailedState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof DownloadingState) {
                switchToDownloadingState(foundState.mStateReason, selfInstance.mPluginDownloadObject);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to downloadingState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof DownloadPausedState) {
                switchToDownloadPausedState(foundState.mStateReason, selfInstance.mPluginDownloadObject);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to downloadPausedState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof DownloadedState) {
                // Unlike most cases here, this one passes through updatePluginState. The wrapper
                // therefore becomes downloaded only if the relied plugins known at this point pass
                // the readiness check.
                switchToDownloadedState(foundState.mStateReason, selfInstance.mPluginDownloadObject);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to downloadedState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof DownloadFailedState) {
                switchToDownloadFailedState(foundState.mStateReason, selfInstance.mPluginDownloadObject);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to downloadFailState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof InstallingState) {
                switchToInstallingState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to installingState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof InstalledState) {
                // This also goes through updatePluginState, so the wrapper's installed state
                // depends on the relied plugins.
                switchToInstalledState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to installedState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof InstallFailedState) {
                switchToInstallFailedState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to installFailState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof UninstallingState) {
                switchToUninstallingState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to uninstallIngState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof UninstalledState) {
                switchToUninstalledState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to uninstalledState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof OriginalState) {
                switchToOriginalState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to originalState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            } else if (foundState instanceof OffLineState) {
                switchToOffLineState(foundState.mStateReason);
                PluginLogger.debug("RelyOnInstance", "switchToCorrespondingState:%s switch to offlineState reason:%s", selfInstance.packageName, selfInstance.mPluginState.mStateReason);
            }
        } else if (selfInstance != null && selfInstance.mPluginState == null) {
            switchToOriginalState("initialize");
        }
    }

    public RelyOnInstance(CertainPlugin certainPlugin, Object arg) {
        // Builds the wrapped instance from arg via OnLineInstance.create, then continues in the
        // copying constructor.
        this(certainPlugin, OnLineInstance.create(certainPlugin, arg, "self_class.name"));
    }

    /**
     * Reports whether the given instance's package is named in plugin_refs. Entries are not
     * trimmed: with plugin_refs "a, b" the second entry is " b", so an instance with package "b"
     * gets false.
     */
    public boolean careAbout(OnLineInstance instance) {
        String[] plugin_refs;
        plugin_refs = (this.plugin_refs).split(",");
        for (String ref : plugin_refs) {
            // TextUtils.equals also treats two nulls as equal.
            if (TextUtils.equals(ref, instance.packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPluginStateChanged(OnLineInstance instance) {
        boolean update = false;
        String[] plugin_refs;
        plugin_refs = (this.plugin_refs).split(",");
        for (String ref : plugin_refs) {
            if (ref.equals(instance.packageName)) {
                mReliedPlugins.put(ref, instance.certainPlugin);
                update = true;
            }
        }
        if (update) {
            if (mSelfInstance != null) {
                PluginLogger.debug("RelyOnInstance", "onPluginStateChanged : pluginPackage:%s", mSelfInstance.packageName);
            }
            updatePluginState("onPluginStateChanged", true);
        }
    }

    public void onPluginListFetched(boolean success, Map<String, CertainPlugin> localPlugins) {
    }

    /**
     * Looks up each plugin_refs entry in localPlugins and stores every hit under the
     * CertainPlugin's own package name. Refs missing from the map leave their existing entries
     * untouched. If no ref is found, no re-evaluation happens.
     */
    public void onPluginListChanged(Map<String, CertainPlugin> localPlugins) {
        boolean update = false;
        String[] plugin_refs;
        plugin_refs = (this.plugin_refs).split(",");
        for (String item : plugin_refs) {
            CertainPlugin intemInstance = localPlugins.get(item);
            if (intemInstance != null) {
                mReliedPlugins.put(intemInstance.getPackageName(), intemInstance);
                update = true;
            }
        }
        if (update) {
            PluginLogger.debug("RelyOnInstance", "onPluginListChanged : pluginPackage:%s", mSelfInstance.packageName);
            updatePluginState("onPluginListChanged", true);
        }
    }

    @Override
    public String toString() {
        String result = super.toString();
        // Appends the wrapped instance's class simple name and state to the base description.
        return result + ", mSelfInstance=" + mSelfInstance.getClass().getSimpleName() + ", " + mSelfInstance.mPluginState;
    }

    /**
     * Recomputes this instance's state from the self instance and the relied-upon plugins,
     * notifying the observer when the state level changed.
     */
    private void updatePluginState(String reason, boolean install) {
        // Only two cases can change the state here. In the first, the self instance is downloaded
        // and the wrapper's level is at most 4 or it is offline. In the second, the self instance
        // is installed and the wrapper's level is at most 7 or it is offline. In any other case
        // the state is kept, and the observer is then not notified.
        PluginLogger.debug("RelyOnInstance", "updatePluginState: reason:%s, shouldInstall:%s", reason, String.valueOf(install));
        BasePluginState oldState = mPluginState;
        BasePluginState newState;
        // This branch is tried first. A downloaded self instance therefore never reaches the
        // installed branch below, even when this branch's level test fails.
        if ((mPluginState.mStateLevel <= 4 || mPluginState instanceof OffLineState) && mSelfInstance.mPluginState instanceof DownloadedState) {
            if (PluginLogger.isLoggable()) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState:mPluginState.mStateLevel:%d, mPluginState is offline:%s, mSelf is downloaded:%s", mPluginState.mStateLevel, String.valueOf(mPluginState instanceof OffLineState), String.valueOf(mSelfInstance.mPluginState instanceof DownloadedState));
            }
            // Starts true. An empty mReliedPlugins, or one where every entry is skipped or ready,
            // leaves it true.
            boolean canReliedUpon = true;

            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            boolean offline = false;
            String reliedUponDownloadFailed = null;
            while (iterator.hasNext()) {
                Map.Entry<String, CertainPlugin> item = iterator.next();
                CertainPlugin certainPlugin = item.getValue();
                OnLineInstance reliedInstance = certainPlugin.getDisplayedInstance();
                // A relied plugin with no displayed instance or no state neither blocks nor counts
                // as a failure.
                if (reliedInstance == null || reliedInstance.mPluginState == null) {
                    continue;
                }
                if (reliedInstance.mPluginState.canReliedUponDownloaded(reason)) {
                    PluginLogger.info("RelyOnInstance", "updatePluginState reliedUpon pkg: %s, state: %s", reliedInstance.packageName, reliedInstance.mPluginState.toString());
                    continue;
                }
                // A download failure or an offline relied plugin stops the loop at once. A merely
                // not-ready plugin only clears canReliedUpon and lets the loop go on, so a later
                // failed or offline entry can still decide the outcome.
                if (reliedInstance.mPluginState instanceof DownloadFailedState) {
                    reliedUponDownloadFailed = "Relied upon " + reliedInstance.packageName + " download failed due to " + reliedInstance.mPluginState.mStateReason;
                    canReliedUpon = false;
                    break;
                } else if (reliedInstance.mPluginState instanceof OffLineState) {
                    canReliedUpon = false;
                    offline = true;
                    break;
                } else {
                    PluginLogger.warn("RelyOnInstance", "Relied upon " + reliedInstance.packageName + " not downloaded ready and with state " + reliedInstance.mPluginState.mStateLevel);
                    canReliedUpon = false;
                    PluginLogger.info("RelyOnInstance", "updatePluginState reliedUpon pkg: %s, state: %s", reliedInstance.packageName, reliedInstance.mPluginState.toString());
                }
            }
            // The outcomes are checked in priority order: all ready, then a relied failure, then a
            // relied plugin offline, then recovery from offline, otherwise unchanged. For example,
            // with A downloaded and B still downloading, only canReliedUpon is false, and a
            // wrapper that is not offline keeps its state. When B later reaches downloaded,
            // onPluginStateChanged runs this again and the wrapper moves to RelyDownloadedState.
            if (canReliedUpon) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState canReliedUpon is true, all plugins are downloaded");
                newState = new RelyDownloadedState(this, reason);
                mPluginState = newState;
            } else if (!TextUtils.isEmpty(reliedUponDownloadFailed)) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState reliedUponDownloadFailed:%s", reliedUponDownloadFailed);
                newState = new DownloadFailedState(this, reliedUponDownloadFailed);
                mPluginState = newState;
            } else if (offline) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState: relied upon is offline");
                newState = new OffLineState(this, "relied upon is offline");
                mPluginState = newState;
            } else if (mPluginState instanceof OffLineState) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState: relied upon is back online");
                newState = new RelyOriginalState(this, "relied upon is back online");
                mPluginState = newState;
            } else {
                PluginLogger.warn("RelyOnInstance", "updatePluginState: reliedUpon not ready");
            }
        } else if ((mPluginState.mStateLevel <= 7 || mPluginState instanceof OffLineState) && mSelfInstance.mPluginState instanceof InstalledState) {
            if (PluginLogger.isLoggable()) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState: mPluginState.mStateLevel:%d, mPluginState is offline:%s, mSelf is installed:%s", mPluginState.mStateLevel, String.valueOf(mPluginState instanceof OffLineState), String.valueOf(mSelfInstance.mPluginState instanceof InstalledState));
            }
            String reliedUponInstallFailed = null;
            boolean canReliedUpon = true;
            boolean offline = false;
            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CertainPlugin> item = (Map.Entry<String, CertainPlugin>) iterator
                        .next();
                CertainPlugin certainPlugin = item.getValue();
                OnLineInstance reliedInstance = certainPlugin.getDisplayedInstance();
                if (reliedInstance.mPluginState.canReliedUponInstalled(reason)) {
                    PluginLogger.info("RelyOnInstance", "updatePluginState reliedUpon pkg: %s, state: %s", reliedInstance.packageName, reliedInstance.mPluginState.toString());
                    continue;
                }
                if (reliedInstance.mPluginState instanceof InstallFailedState) {
                    reliedUponInstallFailed = "Relied upon " + reliedInstance.packageName + " install failed due to " + reliedInstance.mPluginState.mStateReason;
                    canReliedUpon = false;
                    break;
                } else if (reliedInstance.mPluginState instanceof OffLineState) {
                    offline = true;
                    canReliedUpon = false;
                    break;
                } else {
                    PluginLogger.warn("RelyOnInstance", "Relied upon " + reliedInstance.packageName + " not installed ready and with state " + reliedInstance.mPluginState.mStateLevel);
                    canReliedUpon = false;
                    PluginLogger.info("RelyOnInstance", "updatePluginState reliedUpon pkg: %s, state: %s", reliedInstance.packageName, reliedInstance.mPluginState.toString());
                }
            }

            if (canReliedUpon) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState canReliedUpon is true!");
                // Unlike the downloaded branch, success here yields a plain InstalledState rather
                // than a wrapper-specific subclass.
                newState = new InstalledState(this, reason);
                mPluginState = newState;
            } else if (!TextUtils.isEmpty(reliedUponInstallFailed)) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState reliedUponInstallFailed:%s", reliedUponInstallFailed);
                newState = new InstallFailedState(this, reliedUponInstallFailed);
                mPluginState = newState;
            } else if (offline) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState: relied upon is offline");
                newState = new OffLineState(this, "relied upon is offline");
                mPluginState = newState;
            } else if (mPluginState instanceof OffLineState) {
                PluginLogger.debug("RelyOnInstance", "updatePluginState: relied upon is back online");
                newState = new RelyOriginalState(this, "relied upon is back online");
                mPluginState = newState;
            } else {
                PluginLogger.warn("RelyOnInstance", "updatePluginState: reliedUpon not ready");
            }
        }
        if (PluginLogger.isLoggable()) {
            PluginLogger.debug("RelyOnInstance", "updatePluginState: mPluginState.canIntall:%s,reason:%s", String.valueOf(mPluginState.canInstall(reason)), reason);
        }
        // When install is true and the resulting state allows install, the only effect here is a
        // warning log. No install is started from this method.
        if (install && mPluginState.canInstall(reason)) {
            PluginLogger.warn("RelyOnInstance", "updatePluginState, should install plugin but appProxy is null");
        }
        PluginObserver observer = mPluginObserver;
        // The observer hears only about changes of state level. Replacing a state with another of
        // the same level, such as offline with a new reason, is silent here. This differs from the
        // switchTo* methods, which notify every time.
        if (observer != null && oldState.mStateLevel != mPluginState.mStateLevel) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public boolean isFromSdcard() {
        // True only while loadSdcardInstance has swapped in an SdcardInstance and
        // unloadSdcardInstance has not yet restored the online one.
        return mSelfInstance instanceof SdcardInstance;
    }

    public boolean isReliedUponOffline() {
        // Returns true at the first relied plugin that is offline or lacks a displayed instance.
        // An empty map returns false.
        Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CertainPlugin> item = (Map.Entry<String, CertainPlugin>) iterator.next();
            CertainPlugin certainPlugin = item.getValue();
            OnLineInstance instance = certainPlugin.getDisplayedInstance();
            // a relied plugin without a displayed instance counts as offline
            if (instance != null) {
                BasePluginState state = instance.mPluginState;
                if (state == null || !(state instanceof OffLineState)) {
                    continue;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean allowedDownloadNotUnderWifi(Context context, boolean allowByDefault) {
        boolean result = super.allowedDownloadNotUnderWifi(context, allowByDefault);
        // Copies the flag that the super call may have just updated on this wrapper into the
        // wrapped instance, so both agree for later checks.
        mSelfInstance.previousAllowedDownloadMobile = previousAllowedDownloadMobile;
        return result;
    }

    @Override
    public OnLineInstance update(OnLineInstance newInstance) {
        // Both the wrapped instance and the wrapper are updated, the wrapped one first. When
        // exactly one result is null a warning is logged. The wrapper's result wins whenever it is
        // non-null.
        OnLineInstance selfInstance = mSelfInstance.update(newInstance);
        OnLineInstance superInstance = super.update(newInstance);
        if (selfInstance != null && superInstance == null) {
            PluginLogger.warn("RelyOnInstance", "RelyOnInstance update conflict, self not null, super null");
        } else if (selfInstance == null && superInstance != null) {
            PluginLogger.warn("RelyOnInstance", "RelyOnInstance update conflict, self null, super not null");
        }
        return superInstance != null ? superInstance : selfInstance;
    }

    @Override
    public OnLineInstance loadSdcardInstance(SdcardInstance sdcardInstance) {
        // Swaps in the sdcard instance and takes its plugin path. The wrapper's state is not
        // re-synced with the new self instance.
        mSelfInstance = sdcardInstance;
        pluginPath = sdcardInstance.pluginPath;
        return this;
    }

    @Override
    public OnLineInstance unloadSdcardInstance() {
        if (mSelfInstance instanceof SdcardInstance) {
            // Restores the online instance held by the SdcardInstance and its plugin path. This
            // does nothing if no sdcard instance is loaded.
            mSelfInstance = ((SdcardInstance) mSelfInstance).mOnLineInstance;
            pluginPath = mSelfInstance.pluginPath;
        }
        return this;
    }

    @Override
    public boolean isSupportMinVersion() {
        // Delegates to the wrapped instance, so the wrapper's copied fields do not affect this
        // answer.
        return mSelfInstance.isSupportMinVersion();
    }

    @Override
    public void switchToUninstallFailedState(String reason) {
        // Each direct switch first moves the wrapped instance, then replaces the wrapper's state
        // with one of the same kind. It notifies the observer whenever one is registered, even if
        // the level did not change.
        mSelfInstance.switchToUninstallFailedState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToUninstallFailedState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new UninstallFailedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToUninstalledState(String reason) {
        mSelfInstance.switchToUninstalledState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToUninstalledState:%s reason:%s", mSelfInstance.packageName, reason);
        // Uses RelyOnUninstalledState, so a later download from this state is also checked against
        // the relied plugins.
        mPluginState = new RelyOnUninstalledState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToUninstallingState(String reason) {
        mSelfInstance.switchToUninstallingState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToUninstallingState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new UninstallingState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToInstalledState(String reason) {
        mSelfInstance.switchToInstalledState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToInstalledState:%s reason:%s", mSelfInstance.packageName, reason);
        // The wrapper does not become installed directly. updatePluginState runs with install set
        // to false and grants the installed state only when every relied plugin passes
        // canReliedUponInstalled.
        updatePluginState(reason, false);
    }

    @Override
    public void switchToOffLineState(String reason) {
        mSelfInstance.switchToOffLineState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToOffLineState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new OffLineState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToInstallFailedState(String reason) {
        mSelfInstance.switchToInstallFailedState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToInstallFailedState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new InstallFailedState(this, reason);
        // The error code is read after the wrapped instance's own switch, so the wrapper copies
        // whatever that switch left on the wrapped instance.
        errorCode = mSelfInstance.errorCode;
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToInstallingState(String reason) {
        mSelfInstance.switchToInstallingState(reason);
        PluginLogger.debug("RelyOnInstance", "switchToInstallingState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginState = new InstallingState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadedState(String reason, PluginDownloadObject pluginDownloadObject) {
        // The wrapped instance switches first. The download object and the plugin path (read back
        // from the wrapped instance afterwards) are then recorded, and the wrapper's downloaded
        // state is decided by updatePluginState.
        mSelfInstance.switchToDownloadedState(reason, pluginDownloadObject);
        PluginLogger.debug("RelyOnInstance", "switchToDownloadPausedState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginDownloadObject = pluginDownloadObject;
        pluginPath = mSelfInstance.pluginPath;
        updatePluginState(reason, false);
    }

    @Override
    public boolean canOffLine(String reason) {
        // Delegates to the wrapped instance.
        return mSelfInstance.canOffLine(reason);
    }

    @Override
    public void switchToDownloadFailedState(String reason, PluginDownloadObject pluginDownloadObject) {
        mSelfInstance.switchToDownloadFailedState(reason, pluginDownloadObject);
        PluginLogger.debug("RelyOnInstance", "switchToDownloadFailedState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginDownloadObject = pluginDownloadObject;
        mPluginState = new DownloadFailedState(this, reason);
        // As in the install-failed case, the error code is copied from the wrapped instance after
        // it has switched.
        errorCode = mSelfInstance.errorCode;
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToOriginalState(String reason) {
        // This tolerates a null wrapped instance: the wrapper still moves to RelyOriginalState and
        // notifies its observer.
        if (mSelfInstance != null) {
            mSelfInstance.switchToOriginalState(reason);
            PluginLogger.debug("RelyOnInstance", "switchToOriginalState:%s reason:%s", mSelfInstance.packageName, reason);
        }
        mPluginState = new RelyOriginalState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadingState(String reason, PluginDownloadObject pluginDownloadObject) {
        mSelfInstance.switchToDownloadingState(reason, pluginDownloadObject);
        PluginLogger.debug("RelyOnInstance", "switchToDownloadingState:%s reason:%s", mSelfInstance.packageName, reason);
        mPluginDownloadObject = pluginDownloadObject;
        // Uses RelyDownloadingState, whose canDownload consults the relied plugins rather than the
        // wrapper's own download.
        mPluginState = new RelyDownloadingState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    @Override
    public void switchToDownloadPausedState(String reason, PluginDownloadObject pluginDownloadObject) {
        mSelfInstance.switchToDownloadPausedState(reason, pluginDownloadObject);
        PluginLogger.debug("RelyOnInstance", "switchToDownloadPausedState:%s", mSelfInstance.packageName);
        mPluginDownloadObject = pluginDownloadObject;
        mPluginState = new DownloadPausedState(this, reason);
        if (mPluginObserver != null) {
            mPluginObserver.onPluginStateChanged(this);
        }
    }

    public void unRegisterSelf() {

    }

    /**
     * An uninstalled state that refuses a download while any relied plugin's state rejects
     * canReliedUponDownload. Relied plugins with a null state are passed over. The base check
     * decides only after all relied plugins pass.
     */
    private class RelyOnUninstalledState extends UninstalledState {

        public RelyOnUninstalledState(OnLineInstance instance, String stateReason) {
            super(instance, stateReason);
        }

        @Override
        public boolean canDownload(String reason) {
            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CertainPlugin> item = (Map.Entry<String, CertainPlugin>) iterator.next();
                CertainPlugin certainPlugin = item.getValue();
                OnLineInstance instance = certainPlugin.getDisplayedInstance();
                BasePluginState state = instance.mPluginState;
                if (state != null && !state.canReliedUponDownload(reason)) {
                    PluginLogger.verbose("UninstalledState", "plugin %s RelyOnUninstalledState, has relied plugin %s offline, that can not be downloaded", mOnLineInstance.packageName, instance.packageName);
                    return false;
                }
            }
            return super.canDownload(reason);
        }
    }

    /**
     * A downloaded state whose install check starts from the wrapped instance's own state.
     */
    private class RelyDownloadedState extends DownloadedState {

        public RelyDownloadedState(OnLineInstance instance, String stateReason) {
            super(instance, stateReason);
        }

        @Override
        public int canInstallExt(String reason) {
            BasePluginState selfState = mSelfInstance.mPluginState;
            // When the self state's result is 1, each relied plugin with a state is checked, and
            // the first that fails canReliedUponInstall turns the result into 0. Any other self
            // result is returned unchanged.
            int result = selfState.canInstallExt(reason);
            if (result == 1) {
                Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CertainPlugin> item = iterator.next();
                    CertainPlugin certainPlugin = item.getValue();
                    OnLineInstance instance = certainPlugin.getDisplayedInstance();
                    BasePluginState state = instance.mPluginState;
                    if (state != null && !state.canReliedUponInstall(reason)) {
                        PluginLogger.info("DownloadedState", "plugin %s RelyDownloadedState, has relied plugin %s offline, that can not be installed", mOnLineInstance.packageName, instance.packageName);
                        result = 0;
                        break;
                    }


                }
            } else if (mSelfInstance.mPluginState != selfState) {
                // the self instance changed state while checking; follow it
                syncWithSelfInstance(mSelfInstance);
            }
            return result;
        }
    }

    /**
     * An original state that allows a download only if the base check allows it and every relied
     * plugin with a state passes canReliedUponDownload.
     */
    private class RelyOriginalState extends OriginalState {

        public RelyOriginalState(OnLineInstance instance, String stateReason) {
            super(instance, stateReason);
        }

        @Override
        public boolean canDownload(String reason) {
            if (super.canDownload(reason)) {
                Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CertainPlugin> item = (Map.Entry<String, CertainPlugin>) iterator.next();
                    CertainPlugin certainPlugin = item.getValue();
                    OnLineInstance instance = certainPlugin.getDisplayedInstance();
                    BasePluginState state = instance.mPluginState;
                    if (state != null && !state.canReliedUponDownload(reason)) {
                        PluginLogger.verbose("OriginalState", "plugin %s RelyOriginalState, has relied plugin %s offline, that can not be downloaded", mOnLineInstance.packageName, instance.packageName);
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    }

    /**
     * A downloading state whose canDownload looks only at the relied plugins.
     */
    private class RelyDownloadingState extends DownloadingState {

        public RelyDownloadingState(OnLineInstance instance, String stateReason) {
            super(instance, stateReason);
        }

        @Override
        public boolean canDownload(String reason) {
            // Returns true at the first relied plugin that is installed or whose state allows a
            // download. Returns false when none qualifies, including when mReliedPlugins is empty.
            Iterator<Map.Entry<String, CertainPlugin>> iterator = mReliedPlugins.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CertainPlugin> item = (Map.Entry<String, CertainPlugin>) iterator.next();
                CertainPlugin certainPlugin = item.getValue();
                OnLineInstance instance = certainPlugin.getDisplayedInstance();
                BasePluginState state = instance.mPluginState;
                if (state instanceof InstalledState || (state != null && state.canDownload(reason))) {
                    return true;
                }
            }
            return false;
        }
    }
}
