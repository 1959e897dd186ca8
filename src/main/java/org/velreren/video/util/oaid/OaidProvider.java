/*
 * Gathers the device OAID from up to three sources and keeps the merged result in oaidInfo. The
 * first source is the identifier SDK via OaidIdListener in fetchOaidWithCallback. The second is a
 * one-shot bind to a vendor identity service when DeviceInfo2.isEmui() holds. The third is the
 * in-app OaidService bound over AIDL from getOrFetchOaid. saveOaidInfo is the common sink: it
 * merges the value, persists it through IqidStore, sets callbackDone and notifies oaidCallback.
 * startInit must run first to set sdkLoaded, and initOaid loads the cached value before any fetch
 * starts.
 */
package org.velreren.video.util.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import crash.ExceptionReporter;
import app.identity.IqidStore;
import devicedata.DeviceInfo2;
import deviceid.DeviceIdManager;
import log.Logger;
import org.velreren.video.v2.net.IqidNetworkProcessor;
import report.ErrorReporter;
import pingback.StatEvent;

/**
 * 获取和管理OAID
 */
public class OaidProvider {

    /**
     * 视为无效的OAID值
     */
    private static final String NULL_OAID = "00000000-0000-0000-0000-000000000000";
    /**
     * Both placeholder forms are checked by oaidOf. A value in this list is treated like an empty
     * OAID when saving.
     */
    private static final String NULL_OAID_SHORT = "00000000000000000000000000000000";
    private static final List<String> KNOWN_EMPTY_OAIDS = new ArrayList<>();
    static {
        KNOWN_EMPTY_OAIDS.add(NULL_OAID);
        KNOWN_EMPTY_OAIDS.add(NULL_OAID_SHORT);
    }
    /**
     * Holds the application context when available, so the provider does not keep an Activity.
     */
    private Context context;
    /**
     * Merged result shared by the SDK callback, the service callbacks, the timer thread and
     * callers. It is volatile so other threads see a newly assigned object.
     */
    private volatile OaidInfo oaidInfo = null;
    /**
     * Set once initOaid has run. A later call returns early only if a non-empty OAID is already
     * held.
     */
    private volatile boolean initRequested = false;

    private boolean sdkLoaded = false;
    private OaidServiceConnection serviceConnection = null;
    /**
     * True from the bindService call until onServiceConnected or onServiceDisconnected. It is
     * checked under bindLock so only one bind is started at a time.
     */
    private volatile boolean bindingInProgress = false;
    private final Object bindLock = new Object();
    /**
     * Set by saveOaidInfo and by the remote callback. Once it is true and oaidInfo is non-null,
     * getOrFetchOaid and hasOaid stop asking the service.
     */
    private boolean callbackDone = false;
    private OaidCallback oaidCallback;
    /**
     * Used to delay the unbind of the OaidService connection.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static boolean sStarted = false;

    public OaidProvider(Context context) {
        Context c = context.getApplicationContext();
        this.context = c != null ? c : context;
    }

    /**
     * Connection to the in-app OaidService. On connect it registers callbackStub and reads the
     * three IDs once into originInfo. After the service pushes a result, it unregisters the
     * callback and unbinds five seconds later.
     */
    private class OaidServiceConnection implements ServiceConnection {

        Context context;
        OaidInfo originInfo;
        OaidRemoteService remoteService = null;
        /**
         * If the service process dies, the death link is dropped and remoteService is cleared.
         * This makes isServiceBound false, so the next getOrFetchOaid binds again.
         */
        IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
            @Override
            public void binderDied() {
                if (remoteService != null) {
                    remoteService.asBinder().unlinkToDeath(this, 0);
                }
                remoteService = null;
            }
        };

        OaidServiceConnection(Context context, OaidInfo origin) {
            this.context = context;
            originInfo = origin;
        }

        /**
         * Always unregisters the callback first. With force false it stops there and keeps the
         * binding.
         */
        private void scheduleUnbind(boolean force) {
            if (remoteService != null) {
                try {
                    remoteService.unregisterCallback(callbackStub);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (!force) {
                return;
            }
            // 延迟断开服务
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 5000 ms later on the main looper; unbindService checks the binding
                    // again at that time.
                    unbindService();
                }
            }, 5000);
        }

        private void unbindService() {
            // Only unbinds while a remote interface is held. After binderDied or
            // onServiceDisconnected, this returns without unbinding.
            if (!isServiceBound()) {
                return;
            }
            Intent intent = new Intent(context, OaidService.class);
            intent.setPackage(context.getPackageName());
            try {
                // Exceptions, such as the IllegalArgumentException for a connection that is not
                // registered, are caught and printed.
                context.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on a binder thread when the service pushes a result. It merges the value into the
         * provider's oaidInfo, marks the result done, copies it into originInfo and then unbinds.
         */
        private OaidRemoteCallback callbackStub = new OaidRemoteCallback.Stub() {
            @Override
            public void onOaidInfo(OaidInfo oaid) throws RemoteException {
                if (oaidInfo == null) {
                    oaidInfo = new OaidInfo();
                }
                oaidInfo.update(oaid);
                callbackDone = true;
                if (originInfo != null) {
                    originInfo.update(oaidInfo);
                }
                if (Logger.isEnabled()) {
                    Logger.info("QyContext_IQSDK_DeviceId", "IOpenDeviceIdCallback, ", oaidInfo
                        , " mOriginOaidInfo=", originInfo);
                }
                // 断开服务
                scheduleUnbind(true);
            }
        };

        public OaidRemoteService getRemoteService() {
            return remoteService;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns null for a null binder, so each later step checks remoteService.
            remoteService = OaidRemoteService.Stub.asInterface(service);
            bindingInProgress = false;
            if (service != null) {
                try {
                    // Registers deathRecipient so that a crash of the service process clears
                    // remoteService.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (remoteService != null) {
                    remoteService.registerCallback(callbackStub);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (remoteService != null) {
                    // Reads the current values synchronously right after connecting and merges
                    // them into originInfo. OaidUtil passes its sOaidInfo as that object, so
                    // callers see values before the pushed callback arrives.
                    OaidInfo tmpOaidInfo = new OaidInfo();
                    tmpOaidInfo.oaid = remoteService.getOaid();
                    tmpOaidInfo.vaid = remoteService.getVaid();
                    tmpOaidInfo.aaid = remoteService.getAaid();
                    tmpOaidInfo.envInfo = OaidInfo.getEnvInfo(context);
                    originInfo.update(tmpOaidInfo);
                    if (Logger.isEnabled()) {
                        Logger.trace("QyContext_IQSDK_DeviceId", "onServiceConnected===", originInfo);
                    }
                }
            } catch (Exception ex) {
                ExceptionReporter.report(ex);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remoteService = null;
            bindingInProgress = false;
        }
    }

    /**
     * True only while a connection exists and holds a live remote interface. A bind that has been
     * requested but not yet connected reads as unbound.
     */
    private synchronized boolean isServiceBound() {
        return serviceConnection != null && serviceConnection.getRemoteService() != null;
    }

    /**
     * Returns null for empty text, malformed JSON, or an OaidInfo whose isValid check fails, so
     * callers only need a null check.
     */
    protected static OaidInfo parseOaidInfo(String infoStr) {
        if (!TextUtils.isEmpty(infoStr)) {
            try {
                JSONObject json = new JSONObject(infoStr);
                OaidInfo oaidInfo = new OaidInfo(json);
                if (oaidInfo.isValid()) {
                    return oaidInfo;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reads the record persisted by saveOaidInfo. When it parses, the stored SDK status is pushed
     * back into OaidUtil, so getSdkStatus reflects the last run before a new fetch.
     */
    protected static OaidInfo loadCachedOaid(Context context) {
        String str = IqidStore.getOemOaidInfo(context);
        OaidInfo oi = parseOaidInfo(str);
        if (oi != null) {
            OaidUtil.setSdkStatus(oi.sdkStatus);
        }
        return oi;
    }

    /**
     * Common sink for all sources; from is "1" for the SDK callback, "2" for the vendor service
     * and "3" for the 60 s timer. A placeholder or empty incoming OAID never replaces a non-empty
     * stored one. For example, with "abc" stored and a KNOWN_EMPTY_OAIDS value incoming, oaid.oaid
     * becomes "abc". With nothing stored, it becomes "".
     */
    private void saveOaidInfo(final Context context, final OaidInfo oaid, String from) {
        String curOaid = oaid.oaid;
        // Records an oaidClose event when the new value is a placeholder, or when it is empty
        // while a non-empty value was stored before.
        if (!TextUtils.isEmpty(curOaid) && oaidOf(curOaid)
            || TextUtils.isEmpty(curOaid) && oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid)) {
            StatEvent.record("oaidClose", new HashMap<String, String>());
        }
        // Placeholder or empty input is rewritten to the stored OAID, or to "" if there is none,
        // so the merge below keeps a known value.
        if (!TextUtils.isEmpty(curOaid) && oaidOf(curOaid) || TextUtils.isEmpty(curOaid)) {
            if (oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid)) {
                oaid.oaid = oaidInfo.oaid;
            }else {
                oaid.oaid = "";
            }
        }
        if (oaidInfo == null) {
            oaidInfo = new OaidInfo();
        }
        oaidInfo.update(oaid);
        // Persisted in the string form that loadCachedOaid later parses.
        IqidStore.saveOemOaidInfo(context, oaidInfo.toString());
        callbackDone = true;
        // oaidCallback runs on whichever thread delivered the result, which differs by source.
        if (oaidCallback != null) {
            oaidCallback.onOaidInfo(oaidInfo);
        }
        boolean retry = false;
        // Only a non-empty OAID triggers IqidNetworkProcessor.retryIfNeeded.
        if (!TextUtils.isEmpty(oaidInfo.oaid)) {
            retry = true;
            IqidNetworkProcessor.getInstance().retryIfNeeded();
        }
        if (Logger.isEnabled()) {
            String toastText = "OAID, 实时值:" +curOaid+ " 当前值:" +oaidInfo.oaid+" from:"+from;
            Logger.info("QyContext_IQSDK_DeviceId", "saveOaidInfo#mOaidInfo:", oaidInfo.toString()
                , " mOaidCallback:", oaidCallback, " retry:", retry, " toastText:", toastText
            );
        }
    }

    /**
     * True for the placeholder values in KNOWN_EMPTY_OAIDS, by exact string match only.
     */
    private static boolean oaidOf(String oaid) {
        return KNOWN_EMPTY_OAIDS.contains(oaid);
    }

    /**
     * Called while bindLock is held. bindingInProgress is set before bindService so a concurrent
     * getOrFetchOaid does not start a second bind. The previous serviceConnection reference is
     * replaced.
     */
    private void bindOaidService(Context context, OaidInfo origin) {
        bindingInProgress = true;
        final Context ac = context.getApplicationContext();
        serviceConnection = new OaidServiceConnection(ac, origin);
        Intent intent = new Intent(context, OaidService.class);
        intent.setPackage(context.getPackageName());
        // BIND_AUTO_CREATE starts OaidService if it is not running. The connection result arrives
        // later through onServiceConnected on the main thread.
        boolean b = ac.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (Logger.isEnabled()) {
            Logger.info("QyContext_IQSDK_DeviceId", "bindRemoteService, result=", b
                , " isConnected=", isServiceBound()
                , " origin=", origin
                , " package=", context.getPackageName()
            );
        }
    }

    /**
     * 获取OAID信息, 需要时绑定OAID服务
     */
    OaidInfo getOrFetchOaid(Context context, OaidInfo origin) throws Exception {
        // 已有回调结果时直接返回
        if (callbackDone && oaidInfo != null) {
            return oaidInfo;
        }
        // The service is already connected, so the values are read straight from it.
        if (isServiceBound()) {
            return getOaidInfoFromService(context);
        }
        synchronized (bindLock) {
            // Another caller's bind is pending. getOaidInfoFromService returns null until the
            // connection arrives, so this caller gets null instead of waiting.
            if (bindingInProgress) {
                return getOaidInfoFromService(context);
            }
            bindOaidService(context, origin);
        }
        // Right after a fresh bind, this also returns null unless the connection has already
        // arrived. The values later reach origin through onServiceConnected.
        return getOaidInfoFromService(context);
    }

    /**
     * Makes blocking IPC reads of the three IDs. The fresh values are merged into oaidInfo, but
     * the new object is returned, not the merged one. RemoteException propagates to the caller.
     */
    private OaidInfo getOaidInfoFromService(Context context) throws Exception {
        if (!isServiceBound()) {
            return null;
        }
        OaidRemoteService rs = serviceConnection.getRemoteService();
        OaidInfo oaid = new OaidInfo();
        oaid.oaid = rs.getOaid();
        oaid.vaid = rs.getVaid();
        oaid.aaid = rs.getAaid();
        oaid.envInfo = OaidInfo.getEnvInfo(context);
        if (oaidInfo == null) {
            oaidInfo = new OaidInfo();
        }
        oaidInfo.update(oaid);
        return oaid;
    }

    /**
     * Starts an SDK fetch and reports start and end events. The local oaidInfo shadows the field
     * and collects only this run's result. The listener fills it and saves it with from "1", and a
     * Timer saves the same object after 60 s with from "3".
     */
    private void fetchOaidWithCallback(final Context context) {
        if (context == null) {
            return;
        }
        String deviceId = DeviceIdManager.getQiyiDeviceId(context);
        Map<String, String> params = new HashMap<>();
        final long startTime = System.currentTimeMillis();
        // The previous value is captured before the fetch so the callback can classify the result
        // as empty, same or different.
        final String oldOaid = (oaidInfo != null) ? oaidInfo.oaid : "";
        params.put("timeStamp", startTime + "");
        params.put("oaid", oldOaid);
        params.put("qyid", deviceId);
        ErrorReporter.report(new Exception("OAID-CALLBACK-START"), "OAID-CALLBACK-START", params);
        final OaidInfo oaidInfo = new OaidInfo();
        final OaidIdListener oaid = new OaidIdListener(new OaidIdListener.IdCallback() {
            @Override
            public void onResult(boolean isSupport, boolean isLimit, String oaid, String vaid, String aaid) {
                oaidInfo.isSupport = isSupport;
                oaidInfo.oaid = oaid;
                oaidInfo.vaid = vaid;
                oaidInfo.aaid = aaid;
                final long endTime = System.currentTimeMillis();
                oaidInfo.timestamp = endTime;
                oaidInfo.envInfo = OaidInfo.getEnvInfo(OaidProvider.this.context);
                Map<String, String> params = new HashMap<>();
                params.put("isSupport", isSupport+"");
                params.put("isLimit", isLimit+"");
                params.put("oaid", oaid);
                params.put("vaid", vaid);
                params.put("aaid", aaid);
                params.put("timeStamp", endTime+"");
                params.put("cost_time", (endTime - startTime)+"");
                params.put("qyid", deviceId);
                params.put("oaid_init_status", OaidUtil.getSdkStatus()+"");
                params.put("callback_oaid", !TextUtils.isEmpty(oaidInfo.oaid) ? "success" : "fail");
                String status;
                // Old "" and new "" gives oaid_value_empty, and old "x" with new "x" gives
                // oaid_value_same. Old "" with new "x", or old "x" with new "", gives
                // oaid_value_diff.
                if(TextUtils.isEmpty(oldOaid) && TextUtils.isEmpty(oaid)){
                    status = "oaid_value_empty";
                }else if(!TextUtils.isEmpty(oldOaid) && !TextUtils.isEmpty(oaid) && oldOaid.equals(oaid)){
                    status = "oaid_value_same";
                }else {
                    status = "oaid_value_diff";
                }
                params.put("oaid_value_status", status);
                if (!TextUtils.isEmpty(oaidInfo.oaid)) {
                    ErrorReporter.report(new Exception("OAID-CALLBACK-END-SUCCESS"),
                        "OAID-CALLBACK-END-SUCCESS", params);
                } else {
                    ErrorReporter.report(new Exception("OAID-CALLBACK-END-FAIL"),
                        "OAID-CALLBACK-END-FAIL", params);
                }
                saveOaidInfo(OaidProvider.this.context, oaidInfo, "1");
                if (DeviceInfo2.isEmui()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("oaid", oaid);
                    ErrorReporter.report(new Exception("HW-OAID-FROM-SDK"), "HW-OAID-FROM-SDK", map);
                }
            }
        });
        // For failure codes, getIds calls onResult before returning, so the first save may already
        // have run. The status fields set below are not yet on the object at that point.
        int code = oaid.getIds(context);
        OaidUtil.setSdkStatus(code);
        oaidInfo.sdkStatus = code;
        oaidInfo.timestamp = System.currentTimeMillis();
        oaidInfo.envInfo = OaidInfo.getEnvInfo(this.context);
        // One-shot Timer thread. The 60000 ms save runs even if the SDK already answered,
        // persisting the object again after sdkStatus has been set.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                saveOaidInfo(context, oaidInfo, "3");
            }
        }, 60000);
        ErrorReporter.report(new Exception("OAID-CERT-STATUS"),
                "OAID-CERT-STATUS", OaidUtil.buildParams(context, "0"));
    }

    /**
     * Must be called to enable the SDK path; without it sdkLoaded stays false. isSdkLoaded also
     * rechecks sForbidden on each call. Returns whether the SDK path was allowed.
     */
    public boolean startInit() {
        sdkLoaded = !OaidUtil.sForbidden;
        initOaid();
        return sdkLoaded;
    }

    /**
     * 返回当前保存的OAID信息, 可能为null
     * @return OAID Info
     */
    public OaidInfo getOaidInfo() {
        return oaidInfo;
    }

    /**
     * 是否已经得到OAID结果
     * @return true 已得到结果且OAID信息不为空
     */
    boolean hasOaid() {
        return callbackDone && oaidInfo != null;
    }

    /**
     * Loads the cached value first. A repeat call returns early only when a non-empty OAID is
     * held, so a missing or empty value starts a new fetch each time. The vendor service bind runs
     * even when the SDK path is disabled.
     */
    private void initOaid() {
        if (oaidInfo == null) {
            oaidInfo = loadCachedOaid(context);
        }
        if (initRequested && oaidInfo != null && !TextUtils.isEmpty(oaidInfo.oaid)) {
            return;
        }
        initRequested = true;
        if (Logger.isEnabled()) {
            Logger.info("QyContext_IQSDK_DeviceId", "initOaid#isSdkLoaded:", isSdkLoaded()
                , " thread:", Thread.currentThread()
                , " stack:", Log.getStackTraceString(new Exception("initOaid")));
        }
        if (isSdkLoaded()) {
            try {
                fetchOaidWithCallback(context);
            } catch (Throwable e) {
                Logger.error("QyContext_IQSDK_DeviceId", e);
                ExceptionReporter.reportError(e);
            }
        }
        bindHuaweiService();
    }

    public boolean isSdkLoaded() {
        return sdkLoaded && !OaidUtil.sForbidden;
    }

    /**
     * Binds the vendor identity service named by the intent action and package, only when
     * DeviceInfo2.isEmui() is true. The result arrives in huaweiConnection.
     */
    private void bindHuaweiService() {
        if (!DeviceInfo2.isEmui()) {
            return;
        }
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        try {
            context.bindService(intent, huaweiConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    /**
     * One-shot connection: reads the OAID once, saves it with from "2", reports it, and unbinds
     * itself whether or not the read succeeded.
     */
    private ServiceConnection huaweiConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                device.oaid.OaidService openDeviceIdService = device.oaid.OaidService.OaidServiceStub.asInterface(service);
                String oaid = openDeviceIdService.getOaid();
                openDeviceIdService.isOaidTrackLimited();
                final OaidInfo comingOaidInfo = new OaidInfo();
                comingOaidInfo.oaid = oaid;
                comingOaidInfo.timestamp = System.currentTimeMillis();
                comingOaidInfo.envInfo = OaidInfo.getEnvInfo(context);
                saveOaidInfo(context, comingOaidInfo, "2");
                Map<String, String> map = new HashMap<>();
                map.put("oaid", oaid);
                ErrorReporter.report(new Exception("HW-OAID-FROM-SERVICE"), "HW-OAID-FROM-SERVICE", map);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            unbindSelf();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        private void unbindSelf() {
            Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
            try {
                context.unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only one callback is held; setting a new one replaces the old. Results delivered before it
     * is set are not replayed.
     */
    public void setOaidCallback(OaidCallback callback) {
        oaidCallback = callback;
    }

    public interface OaidCallback {
        void onOaidInfo(OaidInfo info);
    }
}
