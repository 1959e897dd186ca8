/*
 * Keeps process-wide session data (device id, creation time, session sequence and last sid update
 * time) in static fields, which ensureSession fills lazily on first access. The main process
 * generates these values and saves them with SessionStorage. Other processes load the stored
 * values and register a ContentObserver on the GlobalVariableProvider URI so they reload whenever
 * the data changes. onStart and onStop record the bounds of the active period, and onStop advances
 * the sequence once the active time or the time since the last sid update exceeds the limits set
 * in PingbackConfig.
 */
package device.info;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import config.AppContext;

import org.velreren.android.pingback.internal.global.GlobalVariableProvider;

import log.android.LogFacade;
import config.PingbackConfig;
import session.SessionStorage;
import report.ErrorLogger;
import org.velreren.context.QyContext;

/**
 * support device_id, citime, session_seq generation for different process.
 */
public class SessionManager {

    private static final String TAG = "PingbackManager.SessionManager";

    /**
     * Non-null once initialization has finished; it is volatile so the unlocked check in
     * ensureSession sees the object only after the fields have been set.
     */
    private static volatile Object sessionInit;
    private static String deviceId = "";
    private static long createTime = -1;
    private static int sessionSeq = 0;
    private static long sidUpdateTime = -1;
    private static String sessionKey;
    private static long activeStart;
    private static long activeEnd;
    private static ContentObserver sessionObserver;

    private SessionManager(){}

    /**
     * Only the main process advances the sequence and saves it; other processes pick up the new
     * value through the observer.
     */
    private static void refreshSessionIfExpired() {
        Context context = AppContext.get();
        if (context == null) {
            return;
        }

        if (QyContext.isMainProcess(context)) {
            // The activeStart > 0 check ignores the active-time rule before onStart has ever run.
            // For example, a start at 1000 and an end at 5000 with a 3000 ms timeout give 4000 >
            // 3000, so the sequence advances.
            boolean isActiveTimeout = activeStart > 0 &&
                    (activeEnd - activeStart) > PingbackConfig.getActiveTimeout();
            boolean isSessionTimeout = System.currentTimeMillis() - sidUpdateTime > PingbackConfig.getSidUpdateInterval();
            if (isActiveTimeout || isSessionTimeout) {
                sessionSeq ++;
                updateSessionKey();
                SessionStorage.save(context);
            }
        }
    }

    static long getCreateTime(){
        ensureSession();
        return createTime;
    }

    public static String getDeviceId() {
        ensureSession();
        // A restored bundle without "de" leaves deviceId null, which is returned as "".
        return deviceId == null ? "" : deviceId;
    }

    /**
     * A session id "abc" with sequence 2 gives "abc.2".
     */
    static String suffixWithSeq(String sessionId){
        ensureSession();
        return sessionId + "." + sessionSeq;
    }

    public static void onStart(){ activeStart = System.currentTimeMillis(); }

    public static void onStop(){
        activeEnd = System.currentTimeMillis();
        refreshSessionIfExpired();
    }

    /**
     * Uses the same keys that restoreSession reads back, so the bundle carries the full session
     * state.
     */
    public static Bundle toBundle(){
        ensureSession();
        Bundle bundle = new Bundle();
        bundle.putString("de", deviceId);
        bundle.putLong("citime", createTime);
        bundle.putInt("session_seq", sessionSeq);
        bundle.putLong("sid_update_time", sidUpdateTime);
        return bundle;
    }

    /**
     * Registers only once per process and never in the main process. The handler on the main
     * looper delivers onChange on the main thread. If registration throws SecurityException, the
     * observer field stays set, so no later call retries.
     */
    private static void registerObserver(final Context context){
        if (sessionObserver == null && !QyContext.isMainProcess(context)) {
            synchronized (DeviceInfo2.class) {
                sessionObserver = new ContentObserver(new Handler(Looper.getMainLooper())){
                    @Override
                    public void onChange(boolean selfChange) {
                        // Forwards to the two-argument form, so either callback path reloads the
                        // stored session.
                        onChange(selfChange, null);
                    }

                    @Override
                    public void onChange(boolean selfChange, Uri uri) {
                        Bundle bundle = SessionStorage.load(context);
                        restoreSession(bundle);
                    }
                };

                try{
                    context.getContentResolver().registerContentObserver(GlobalVariableProvider.getUri(context),
                            false, sessionObserver);
                }catch(SecurityException e){
                    ErrorLogger.report(TAG, e);
                    LogFacade.logThrowable(TAG, e);
                }
            }
        }
    }

    /**
     * A null bundle leaves every field unchanged; keys missing from a bundle fall back to Bundle
     * defaults (null or 0).
     */
    private static void restoreSession(Bundle bundle){
        if(bundle != null){
            deviceId = bundle.getString("de");
            createTime = bundle.getLong("citime");
            sessionSeq = bundle.getInt("session_seq");
            sidUpdateTime = bundle.getLong("sid_update_time");
            updateSessionKey();
        }
    }

    private static void ensureSession() {
        if (sessionInit != null) {
            return;
        }

        Context context = AppContext.get();
        if (context == null) {
            return;
        }
        if (QyContext.isMainProcess(context)) {
            boolean updated = false;
            if(sessionInit == null){
                synchronized(SessionManager.class){
                    if(sessionInit == null){
                        // Generates a device id only when none is set, so an id that already
                        // exists is kept.
                        if (TextUtils.isEmpty(deviceId)) {
                            deviceId = DeviceInfo2.generateRandomId();
                        }
                        createTime = System.currentTimeMillis();
                        sidUpdateTime = createTime;
                        sessionSeq = 0;
                        sessionInit = new Object();
                        updated = true;
                    }
                }
            }

            // Saves outside the lock, and only in the call that actually initialized the fields.
            if(updated){
                SessionStorage.save(context);
            }

            LogFacade.info(TAG, "Generated new session data, de: ", deviceId,
                    ", citime: ", createTime, ", session seq: ", sessionSeq);
        } else {
            // Registers the observer before the first load, so changes made after that load still
            // trigger a reload.
            registerObserver(context);
            if(sessionInit == null){
                synchronized(SessionManager.class){
                    if(sessionInit == null){
                        Bundle bundle = SessionStorage.load(context);
                        restoreSession(bundle);
                        sessionInit = new Object();
                    }
                }
            }
        }
    }

    /**
     * Joins the device id and sequence; for example, "abc" and 3 give "abc.3".
     */
    private static void updateSessionKey() {
        sessionKey = deviceId + "." + sessionSeq;
    }

}
