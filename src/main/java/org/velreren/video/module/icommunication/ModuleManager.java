/*
 * Process-wide registry that hands out inter-module communication objects by name and fans integer
 * events out to registered modules. getModule serves cached instances and builds missing ones
 * through the ModuleCenter provider for that name, caching the result. If no module can be built,
 * it falls back to a passport singleton, null or a fresh AppProxy. registerEvent and
 * unregisterEvent maintain a table from event id to module name and bean class. notifyEvent walks
 * that table, builds a bean for each module and delivers it on the main thread. The other methods
 * store process settings from init or delegate to the EventMetro bus.
 */
package org.velreren.video.module.icommunication;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import annotation.KeepAnnotation;

import java.lang.reflect.Constructor;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ipc.ProcessUtils;
import ipc.ServiceBinder;
import org.velreren.video.module.api.download.IDownloadApi;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.utils.LogUtils;
import org.velreren.video.module.v2.ModuleProvider;
import org.velreren.video.module.v2.PluginLogger;
import org.velreren.video.module.v2.internal.ModuleCenter;
import passport.PassportCommunication;
import eventmetro.EventMetro;
import eventindex.EventIndex;

@KeepAnnotation
public class ModuleManager {
    public static final String TAG = "ModuleManager";
    /*缓存生产出来的模块*/
    private ConcurrentHashMap<String, ICommunication> mModules = new ConcurrentHashMap<>(PluginLogger.initialCapacity);
    /**
     * Maps event id to (module name to bean class). Written by registerEvent and unregisterEvent
     * and read by notifyEvent; inner maps stay even when emptied.
     */
    private ConcurrentHashMap<Integer, Map<String, Class<? extends ModuleBean>>> mEventPool = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ICommunication> availableModules = new ConcurrentHashMap<>();
    private Context mGlobalContext;
    /**
     * Set by init or setProcessName; getProcessName fills it on demand if it is still null or
     * empty.
     */
    private String mProcessName;
    private boolean isHostProcess;
    /**
     * Bound to the main looper, so every notifyEvent delivery runs on the main thread after
     * notifyEvent has returned.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only stored and reported here; set through setUseEventMetroForBiz.
     */
    private boolean isUseEventMetroForBiz;

    /**
     * The holder class is initialized on the first call, which the JVM makes thread-safe, so only
     * one manager is created.
     */
    public static ModuleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addEventIndex(EventIndex index) {
        EventMetro.getInstance().addIndex(index);
    }

    /**
     * This and the other named getters pass a fixed name with returnNullIfMissing false, so they
     * never return null: they yield the module or an AppProxy, or they throw in debug builds.
     */
    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getAIVoiceModule() {
        return getModule("aivoice", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getClientModule() {
        return getModule("qiyi_client", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getCollectionModule() {
        return getModule("collection", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getDanmakuModule() {
        return getModule("danmaku", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getDebugCenterModule() {
        return getModule("debug_center", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getDeliverModule() {
        return getModule("deliver", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getDlanModule() {
        return getModule("qy_dlan_module", false);
    }

    /**
     * Delegates to the static lookup of the v2 ModuleManager.
     */
    @Deprecated
    public <T extends ModuleBean> IDownloadApi getDownloadApiModule() {
        return org.velreren.video.module.v2.ModuleManager.getDownloadModule();
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getDownloadModule() {
        return getModule("download", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getDownloadServiceModule() {
        return getModule("download_service", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getFinanceModule() {
        return getModule("finance", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getFingerPrintModule() {
        return getModule("fingerprint", false);
    }

    public Context getGlobalContext() {
        return mGlobalContext;
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getInitLoginModule() {
        return getModule("initlogin", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getMessageDispatchModule() {
        return getModule("message_dispatch", false);
    }

    /**
     * Lookup order is the cache, then the ModuleCenter provider for the name, then the fallbacks.
     * For example, an unknown name in a release build with returnNullIfMissing false gives a new
     * AppProxy. That proxy is not cached, so the next call queries ModuleCenter again.
     */
    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getModule(String moduleName, boolean returnNullIfMissing) {
        // isEmpty is true for both null and the empty string; either one goes to the error branch
        // below.
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.d(TAG, "ModuleManager->getModule: ", moduleName);
            ICommunication<T> communication = mModules.get(moduleName);
            if (null == communication) {
                ModuleCenter moduleCenter = ModuleCenter.getInstance();
                ModuleProvider provider = moduleCenter.getModuleProvider(moduleName);
                if (null != provider) {
                    // The provider may return null, which leads to the fallbacks below.
                    communication = (ICommunication<T>) provider.createModule(moduleName);
                }
                if (null != communication) {
                    // Caching means later calls for this name skip ModuleCenter until
                    // unregisterModule removes it.
                    registerModule(moduleName, communication);
                    return communication;
                } else {
                    // In debug builds any missing module throws, passport included, because this
                    // check comes first.
                    if (PluginLogger.debug) {
                        throw new IllegalStateException(moduleName + " module not found !");
                    } else if ("passport".equals(moduleName)) {
                        // The passport singleton is returned without being cached in mModules.
                        return (ICommunication<T>) PassportCommunication.getInstance();
                    } else if (returnNullIfMissing) {
                        return null;
                    } else {
                        return new org.velreren.video.module.icommunication.AppProxy<>();
                    }
                }
            }
            return communication;
        } else {
            LogUtils.e(TAG, "ModuleManager->getModule fail: ", moduleName);
            if (returnNullIfMissing) {
                return null;
            } else {
                return new org.velreren.video.module.icommunication.AppProxy<>();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getMyMainModule() {
        return getModule("mymain", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPaoPaoModule() {
        return getModule("paopao", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPassportModule() {
        return getModule("passport", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPayModule() {
        return getModule("pay", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPlayRecordModule() {
        return getModule("playrecord", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPlayerModule() {
        return getModule("player", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPluginCenterModule() {
        return getModule("plugincenter", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getPluginModule() {
        return getModule("plugins", false);
    }

    public String getProcessName() {
        // Queried from ProcessUtils when unset or empty, then kept.
        if (TextUtils.isEmpty(mProcessName)) mProcessName = ProcessUtils.getCurrentProcessName();
        return mProcessName;
    }

    @Deprecated
    public <T extends ModuleBean> IQYPageApi getQYPageApiModule() {
        return org.velreren.video.module.v2.ModuleManager.getQYPageModel();
    }

    @SuppressWarnings("unchecked")
    @Deprecated
    public <T extends ModuleBean> ICommunication<T> getQYPageModule() {
        return getModule("qypage", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getShareModule() {
        return getModule("share", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getTrafficForPluginModule() {
        return getModule("traffic_for_plugin", false);
    }

    @SuppressWarnings("unchecked")
    public <T extends ModuleBean> ICommunication<T> getTrafficModule() {
        return getModule("traffic", false);
    }

    /**
     * Stores the settings in this order. The application context, not app itself, is kept, so app
     * must be non-null.
     */
    public void init(Application app, String processName, boolean isHostProcess, int retryTime, boolean isGlobalContext) {
        setProcessName(processName);
        setIsHostProcess(isHostProcess);
        setBindServiceRetryTime(retryTime);
        setGlobalContext(app.getApplicationContext(), isGlobalContext);
    }

    public void initEventMetro(String appVersion, String processName) {
        EventMetro.getInstance().init(appVersion, processName);
    }

    public boolean isHostProcess() {
        return isHostProcess;
    }

    public boolean isUseEventMetroForBiz() {
        return isUseEventMetroForBiz;
    }

    /**
     * Same as notifyEvent with null data; both overloads are synchronized, so the nested call
     * re-enters the same lock.
     */
    public synchronized void notifyEvent(int event) {
        notifyEvent(event, null);
    }

    /**
     * The first class registered for a module under an event wins: registerEvent(5, "a", A)
     * followed by registerEvent(5, "a", B) keeps A. Empty names are ignored. Synchronized so two
     * callers cannot each create the inner map for a new event.
     */
    synchronized void registerEvent(int event, String moduleName, Class<? extends ModuleBean> clazz) {
        if (!TextUtils.isEmpty(moduleName)) {
            Map<String, Class<? extends ModuleBean>> moduleNusMap = mEventPool.get(event);

            if (null != moduleNusMap) {
                if (!moduleNusMap.containsKey(moduleName)) {
                    moduleNusMap.put(moduleName, clazz);

                    LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", moduleName, ",event:", event, ",size:", moduleNusMap.size());
                }
            } else {
                moduleNusMap = new ConcurrentHashMap<>();
                moduleNusMap.put(moduleName, clazz);
                mEventPool.put(event, moduleNusMap);

                LogUtils.v(TAG, "ModuleManager->registerEvent->moduleName:", moduleName, ",event:", event, ",size:", 1);
            }
        }
    }

    public void registerLifecycle(Application mApp) {
        EventMetro.getInstance().registerLifecycle(mApp);
    }

    public void registerLifecycle(Application mApp, Application.ActivityLifecycleCallbacks callbacks) {
        EventMetro.getInstance().registerLifecycle(mApp, callbacks);
    }

    /**
     * Replaces any module already cached under the name; an empty name or a null module is
     * ignored.
     */
    public void registerModule(String moduleName, ICommunication communication) {
        if (!TextUtils.isEmpty(moduleName) && null != communication) {
            LogUtils.d(TAG, "ModuleManager->registerModule: ", moduleName);
            mModules.put(moduleName, communication);
        }
    }

    public void registerSubscriber(ICommunication communication) {
        EventMetro.getInstance().subscribe(communication);
    }

    public void sendEvent(Object event) {
        EventMetro.getInstance().post(event);
    }

    public void setBindServiceRetryTime(int retryTime) {
        // A static field, so the value applies to every ServiceBinder user in the process.
        ServiceBinder.retryTime = retryTime;
    }

    /**
     * Stores the given context. With isGlobal true it also adds a bind callback that only logs,
     * reading mProcessName at the moment the bind succeeds.
     */
    public void setGlobalContext(Context context, boolean isGlobal) {
        this.mGlobalContext = context;
        if (isGlobal) {
            ServiceBinder.getInstance().addOnBindCallback(new ServiceBinder.OnBindCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.v("BaseCommunication", "setGlobalContext: ", ModuleManager.this.mProcessName, " bind host Process Success！");
                }
            });
        }
    }

    public void setIsHostProcess(boolean isHostProcess) {
        this.isHostProcess = isHostProcess;
    }

    public void setProcessName(String processName) {
        this.mProcessName = processName;
    }

    public void setUseEventMetroForBiz(boolean isUseEventForBiz) {
        this.isUseEventMetroForBiz = isUseEventForBiz;
    }

    /**
     * Removes at most one entry, matched by key; the inner map stays in mEventPool even when it
     * becomes empty.
     */
    synchronized void unregisterEvent(int event, String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.i(TAG, "ModuleManager->start unregisterEvetn...");
            Map<String, Class<? extends ModuleBean>> moduleNusMap = mEventPool.get(event);
            if (null != moduleNusMap) {
                Iterator<Map.Entry<String, Class<? extends ModuleBean>>> iterator = moduleNusMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (moduleName.equals(iterator.next().getKey())) {
                        iterator.remove();
                        LogUtils.v(TAG, "ModuleManager->unregister success!");
                        break;
                    }
                }
            }
        }
    }

    /**
     * After removal, the next getModule for this name builds a new instance through ModuleCenter.
     */
    public void unregisterModule(String moduleName) {
        if (!TextUtils.isEmpty(moduleName)) {
            LogUtils.v(TAG, "ModuleManager->unregisterModule:", moduleName);
            mModules.remove(moduleName);
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private ModuleManager() {
    }

    private static class SingletonHolder {
        private static final ModuleManager INSTANCE = new ModuleManager();
    }

    /**
     * Walks the modules registered for the event; each getModule call may create and cache a
     * module, or throw in debug builds. Each delivery is a separate main-thread task queued in map
     * iteration order. An event nobody registered for does nothing.
     */
    public synchronized void notifyEvent(final int event, Parcelable data) {
        Map<String, Class<? extends ModuleBean>> moduleNusMap = mEventPool.get(event);
        if (null != moduleNusMap) {
            for (Map.Entry<String, Class<? extends ModuleBean>> entry : moduleNusMap.entrySet()) {
                String moduleName = entry.getKey();
                final ICommunication communication = getModule(moduleName, false);
                if (null != communication) {
                    LogUtils.v(TAG, "ModuleManager->notifyEvent success! and moduleName is:", moduleName);
                    final Parcelable finalData = data;
                    mMainHandler.post(new Runnable() {
                        public void run() {
                            Class<? extends ModuleBean> clazz = entry.getValue();
                            try {
                                // The registered bean class must declare a constructor taking one
                                // int, and setAccessible lets it be non-public. Any reflection or
                                // delivery exception is printed, and only that module misses the
                                // event.
                                Constructor<? extends ModuleBean> constructor = clazz.getDeclaredConstructor(int.class);
                                constructor.setAccessible(true);
                                // The event is ORed with 0xC00000. For event 5 the argument is
                                // 0xC00005, so if the constructor stores it as action, getAction
                                // gives 5 and getFlags gives 0xC00000.
                                ModuleBean bean = constructor.newInstance(event | 0xc00000);
                                // The payload goes into the deprecated eventData field, and it is
                                // null when called through notifyEvent(int).
                                bean.setEventData(finalData);
                                communication.sendDataToModule(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    });
                }
            }
        }
    }
}
