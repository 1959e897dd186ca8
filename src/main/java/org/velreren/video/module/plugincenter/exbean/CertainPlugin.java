/*
 * Groups the known instances of one plugin package, from assets, sdcard or network, in one list
 * that is re-sorted on each add, so the last entry compares highest. The selection methods walk
 * that list from the end to choose what to show, download or install. They filter by
 * minimum-version support and by each instance's state. from builds a new group holding one
 * instance read from a config object, and replaceOnlineInstance swaps an entry in place. The list
 * sits behind a synchronized wrapper, and multi-step scans lock it explicitly.
 */
package org.velreren.video.module.plugincenter.exbean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velreren.video.module.plugincenter.exbean.state.InstalledState;

import device.DeviceInfo;

/**
 * 某款特定的插件
 *
 */
public class CertainPlugin implements Serializable {
    /**
     * This is false in every constructor; only setCanBeReused changes it.
     */
    private boolean canBeReused;
    public static final String PLUGIN_SOURCE_ASSETS = "assets";
    public static final String PLUGIN_SOURCE_SDCARD = "sdcard";
    public static final String PLUGIN_SOURCE_NETWORK = "network";

    private String packageName = null; // app唯一的插件包名
    private Boolean is64Bit = false;
    private Boolean isFromNetwork = true;

    public Boolean getIs64Bit() {
        return is64Bit;
    }

    public Boolean isFromNetwork() {
        return isFromNetwork;
    }

    /**
     * ArrayList.addAll does not go through add, so copied instances keep their order and still
     * point at the source CertainPlugin.
     */
    public CertainPlugin(CertainPlugin plugin){
        packageName = plugin.getPackageName();
        is64Bit = plugin.getIs64Bit();
        isFromNetwork = true;
        canBeReused = false;
        mCertainInstances.addAll(plugin.mCertainInstances);
    }
    public CertainPlugin(CertainPlugin plugin, Boolean isNetwork){
        packageName = plugin.getPackageName();
        is64Bit = plugin.getIs64Bit();
        isFromNetwork = isNetwork;
        canBeReused = false;
        mCertainInstances.addAll(plugin.mCertainInstances);
    }

    public CertainPlugin(String packageName){
        this.packageName = packageName;
        // Bitness is taken from the device, not from any instance.
        is64Bit = DeviceInfo.is64Bit();
        isFromNetwork = true;
        canBeReused = false;
    }

    public CertainPlugin(String packageName, Boolean isNetwork){
        this.packageName = packageName;
        is64Bit = DeviceInfo.is64Bit();
        isFromNetwork = isNetwork;
        canBeReused = false;
    }

    private boolean hasActiveInstance(){
        OnLineInstance instance = getHighestVersionInstance();
        if (instance != null && instance.mPluginState != null) {
            int stateLevel = instance.mPluginState.mStateLevel;
            // Only state levels 0 through 6 count as active. An empty list, a null state or any
            // other level gives false.
            return stateLevel == 0 ||
                stateLevel == 1 ||
                stateLevel == 2 ||
                stateLevel == 3 ||
                stateLevel == 4 ||
                stateLevel == 5 ||
                stateLevel == 6;
        }

        return false;
    }

    private boolean isBuiltIn(OnLineInstance instance){
        // An instance counts as built-in either directly or when it is a RelyOnInstance wrapping a
        // built-in one.
        if (instance instanceof BuiltInInstance || ((instance instanceof RelyOnInstance) && (((RelyOnInstance) instance).mSelfInstance instanceof BuiltInInstance))) {
            return true;
        }
        return false;
    }

    private boolean canDisplayInstance(OnLineInstance instance){
        // 内置则显示
        if(isBuiltIn(instance)){
            return true;
        }

        // 非安装状态隐藏
        if(!instance.mPluginState.isInstallStatus()){
            return false;
        }

        //手动安装或下载完成的直接显示
        if(instance.mPluginState.canInstall("manually install") ||
                instance.mPluginState.canInstall("download completed")){
            return true;
        }
        return false;
    }

    public boolean containsBuildinInstance() {
        // The list is locked so the scan sees a stable list while other threads may be adding to
        // it.
        synchronized (mCertainInstances) {
            for (OnLineInstance instance : mCertainInstances) {
                if (isBuiltIn(instance)) {
                    return true;
                }
            }
            return false;
        }
    }

    class OrderedArrayList extends ArrayList<OnLineInstance> {
        @Override
        public boolean addAll(Collection<? extends OnLineInstance> c) {
            return super.addAll(c);
        }

        @Override
        public boolean add(OnLineInstance object) {
            boolean result = super.add(object);
            // add also claims the instance for this group by setting its certainPlugin.
            object.certainPlugin = CertainPlugin.this;
            // The list is sorted ascending by compareTo on every add, with ties broken by
            // fromSource. Example: with equal compareTo, an assets entry (2) sits before sdcard
            // (3) and network (4), so the network one ends up last.
            Collections.sort(this, new Comparator<OnLineInstance>() {
                @Override
                public int compare(OnLineInstance o1, OnLineInstance o2) {
                    int sort = o1.compareTo(o2);
                    if (sort == 0) {
                        return o1.fromSource - o2.fromSource;
                    }
                    return sort;
                }
            });
            return result;
        }

        @Override
        public OnLineInstance set(int location, OnLineInstance object) {
            // set replaces the entry in place without re-sorting, so the new entry takes the old
            // one's position.
            OnLineInstance result = super.set(location, object);
            object.certainPlugin = CertainPlugin.this;
            return result;
        }
    }

    public final List<OnLineInstance> mCertainInstances = Collections.synchronizedList(new OrderedArrayList());

    public OnLineInstance getDisplayedInstance() {
        return getDisplayedInstance(InstanceType.installedRet);
    }
    public OnLineInstance getDisplayedInstanceNew() {
        return getDisplayedInstance(InstanceType.canInstallRet);
    }

    public OnLineInstance getHighestVersionInstance() {
        synchronized (mCertainInstances) {
            if (mCertainInstances.isEmpty()) {
                return null;
            }
            // The list is ascending, so the last element compares highest. An empty list gives
            // null.
            OnLineInstance head = mCertainInstances.get(mCertainInstances.size() - 1);
            return head;
        }
    }

    public OnLineInstance getInstalledInstance() {
        synchronized (mCertainInstances) {
            // The list is scanned from the highest entry down. The first installed instance that
            // supports the minimum version wins; otherwise the result is null.
            for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                OnLineInstance instance = mCertainInstances.get(i);
                if (instance.mPluginState instanceof InstalledState) {
                    // 满足minsdk的条件下
                    if (instance.isSupportMinVersion()) {
                        return instance;
                    }
                }
            }
        }
        return null;
    }

    // builtIn不显示下载
    public OnLineInstance getNeedToDownloadInstance(String reason) {
        OnLineInstance instance = getHighestVersionInstance();
        // Only the highest entry is considered. If it is built-in, cannot download for this
        // reason, or fails the minimum-version check, no lower entry is tried.
        if ((instance != null) && !(instance instanceof BuiltInInstance)) {
            if ((instance.mPluginState != null) && instance.mPluginState.canDownload(reason)) {
                //是否满足最小支持版本条件
                if (instance.isSupportMinVersion())
                    return instance;
            }
        }
        return null;
    }

    public OnLineInstance getNeedToInstallInstance(String reason) {
        // This is gated on the highest entry being active, even when lower entries could install.
        if(!hasActiveInstance()){
            return null;
        }
        synchronized (mCertainInstances) {
            OnLineInstance bestinstance = null;
            for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                OnLineInstance instance = mCertainInstances.get(i);
                if(!instance.mPluginState.canInstall(reason)){
                    continue;
                }

                //是否满足最小支持版本条件
                if(!instance.isSupportMinVersion())
                    continue;

                //outside插件需要优先安装,PLUGIN_SOURCE_SDCARD
                if(instance instanceof SdcardInstance){
                    // An eligible sdcard instance returns at once, even if a higher eligible entry
                    // was already found. Otherwise the highest eligible instance is returned, or
                    // null.
                    return instance;
                }

                //如果没有找到最好的则返回最高版本
                if (bestinstance == null) {
                    bestinstance = instance;
                }
            }

            return bestinstance;
        }
    }

    public boolean isInstalled() {
        if (null == getInstalledInstance()) {
            return true;
        }
        return false;
    }

    public String getPackageName() {
        if(TextUtils.isEmpty(packageName)){
            // The value is filled lazily from the first (lowest) instance and then cached, so
            // later list changes do not update it.
            if(mCertainInstances.size()>0){
                packageName = mCertainInstances.get(0).packageName;
            }
        }
        return packageName;
    }

    /**
     * 从传递过来的数据构建
     * @param pluginData2 插件数据
     * @param source 插件来源
     * @return CertainPlugin
     */
    public static CertainPlugin from(Object pluginData2, String source) {
        if (pluginData2 == null) {
            return null;
        }


        //创建OnLineInstance与CertainPlugin对象
        PluginConfigReader pluginData = new PluginConfigReader(pluginData2);
        OnLineInstance instance = null;
        CertainPlugin certainPlugin = null;
        String packageName;
        packageName = pluginData.getString("pak_name");
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        certainPlugin = new CertainPlugin(packageName);
        // A string switch on a null source throws NullPointerException. Any other unknown source
        // returns a group with no instances.
        switch (source) {
            case CertainPlugin.PLUGIN_SOURCE_ASSETS: // 内置插件
                instance = new BuiltInInstance(certainPlugin, pluginData2);
                instance.fromSource = 2;
                break;
            case CertainPlugin.PLUGIN_SOURCE_SDCARD: //sdcard
                instance = new SdcardInstance(certainPlugin, pluginData2);
                instance.fromSource = 3;
                break;
            case CertainPlugin.PLUGIN_SOURCE_NETWORK:
                instance = new OnLineInstance(certainPlugin, pluginData2);
                instance.fromSource = 4;
                break;
        }
        if (instance != null) {
            if(!TextUtils.isEmpty(instance.plugin_refs)){
                // Instances with plugin references are wrapped in a RelyOnInstance. The add call
                // then sets certainPlugin and sorts the list.
                instance = new RelyOnInstance(certainPlugin, instance);
            }
            certainPlugin.mCertainInstances.add(instance);
        }
        return certainPlugin;
    }
    public void replaceOnlineInstance(OnLineInstance oldInstance, OnLineInstance newInstance) {
        // indexOf depends on OnLineInstance equality. On a match, the replaced instance drops its
        // observer registration, and a RelyOnInstance also unregisters itself.
        int index = mCertainInstances.indexOf(oldInstance);
        if (index >= 0) {
            OnLineInstance instance = mCertainInstances.set(index, newInstance);
            if (instance != null) {
                instance.unRegisterPluginObserver();
                if (instance instanceof RelyOnInstance) {
                    ((RelyOnInstance) instance).unRegisterSelf();
                }
            }
        } else {
            if (PluginLogger.isLoggable()) {
                PluginLogger.debug("CertainPlugin", "replaceOnlineInstance: mCertainInstances has no instance of 'before' ");
            }
        }
    }

    public String getSupportMinVersion() {
        OnLineInstance instance = getHighestVersionInstance();
        if (instance != null) {
            return instance.support_min_version;
        }
        // An empty list gives an empty string, not null.
        return "";
    }

    public int getSize() {
        return mCertainInstances.size();
    }

    public boolean isCanBeReused() {
        return  canBeReused;
    }

    void setCanBeReused(boolean canBeReused){
        this.canBeReused = canBeReused;
    }

    @Override
    public String toString() {
        return "CertainPlugin{" +
                "mCertainInstances=" + mCertainInstances +
                '}';
    }

    private enum InstanceType {
        installedRet, canInstallRet, highestVersion
    }
    /**
     * Looks for two candidates, an installed instance and a displayable one, then chooses between
     * them based on the requested type.
     */
    public OnLineInstance getDisplayedInstance(InstanceType type){

        OnLineInstance highestInstance = getHighestVersionInstance();
        OnLineInstance bestInstance = null;
        OnLineInstance builtInInstance = null;
        // When the highest entry has state level 7 or above, the scan is skipped and only the
        // highestVersion fallback can answer.
        if ((highestInstance != null) && (highestInstance.mPluginState.mStateLevel < 7)) {
            synchronized (mCertainInstances) {
                for (int i = mCertainInstances.size() - 1; i >= 0; i--) {
                    OnLineInstance instance = mCertainInstances.get(i);
                    if (instance == null) {
                        continue;
                    }

                    //是否满足最小支持版本条件
                    if (!instance.isSupportMinVersion()) {
                        continue;
                    }

                    // 已安装
                    if ((bestInstance == null) && (instance.mPluginState instanceof InstalledState)) {
                        bestInstance = instance;
                        continue;
                    }
                    // 没有显示项且可显示
                    if ((builtInInstance == null) && canDisplayInstance(instance)) {
                        builtInInstance = instance;
                        continue;
                    }
                }
            }
        }

        // 未命中时依次落入下一种类型的判断
        switch (type) {
            // The cases fall through on purpose. With canInstallRet, an installed entry that
            // compares below a displayable one returns the displayable entry. If the installed
            // entry compares equal or higher, the method falls through to the highest entry.
            case installedRet:
                if (bestInstance != null) {
                    return bestInstance;
                }
            case canInstallRet:
                if (bestInstance != null && builtInInstance == null) {
                    return bestInstance;
                }
                if (bestInstance != null && bestInstance.compareTo(builtInInstance) < 0) {
                    return builtInInstance;
                }
                if (bestInstance == null && builtInInstance != null) {
                    return builtInInstance;
                }
            case highestVersion:
                if (highestInstance != null) {
                    return highestInstance;
                }
                break;
            default:
                break;
        }
        return null;
    }

}
