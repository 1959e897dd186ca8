/*
 * Static entry point that forwards a host app's ad calls to the native layer in CupidJni, with
 * some work also handed to UnionRollHandler. Callers first store a Context with initialise, then
 * load the native libraries with loadAllLibCupid, then call createCupid. After that they open
 * pages and episodes, report events and register delegates. Most methods catch
 * UnsatisfiedLinkError and return 0, "" or false instead, but createCupid rethrows it and
 * deleteOfflineAds does not catch it. The static context_ is shared: createCupid, the thread
 * started by setSdkStatus and initCupidPage all read it.
 */
package com.norvabex.cupid;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.constant.AdCardEvent;
import com.norvabex.cupid.constant.CupidClientType;
import com.norvabex.cupid.constant.ExtraParams;
import com.norvabex.cupid.model.CupidEpisodeParam;
import com.norvabex.cupid.model.CupidInitParam;
import com.norvabex.cupid.model.CupidMemberParam;
import com.norvabex.cupid.model.CupidPageParam;
import com.norvabex.cupid.model.CupidPlayRoutines;
import com.norvabex.cupid.union.UnionRollHandler;
import com.norvabex.cupid.utils.CheckHosts;
import com.norvabex.cupid.utils.CupidReflection;
import com.norvabex.cupid.utils.CupidUtils;
import com.norvabex.cupid.utils.DeviceInfo;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Cupid {
    private static String LOG_TAG = "[CUPID]014";

    /**
     * Null until initialise runs. createCupid, the background thread in setSdkStatus and
     * initCupidPage pass it on as it is, so initialise has to come before them.
     */
    private static Context context_ = null;

    /**
     * Callback type that callers pass to registerViewForInteraction, which hands it straight to
     * UnionRollHandler.
     */
    public interface CupidAdEventListener {
        void onAdStatusChanged(int vvId, int adAction, JSONObject jsonData);
    }

    /**
     * Set context
     *
     * @param context context
     */
    public static void initialise(Context context) {
        // Only the reference is kept. A later call replaces it for every method that reads
        // context_ after that.
        context_ = context;
    }

    /**
     * Load Cupid library and all auxiliary libraries.
     *
     * @param pathMap lib path map
     * @return Whether load success or not.
     */
    public static boolean loadAllLibCupid(Map<String, String> pathMap) {
        // A null or empty map is rejected before any native call, so false here means nothing was
        // loaded.
        if (null == pathMap || pathMap.isEmpty()) {
            Log.e(LOG_TAG, "loadAllLibCupid: load cupid failed. path is null");
            return false;
        }
        Log.d(LOG_TAG, "loadAllLibCupid: " + pathMap.toString());
        // The return value comes from the native loader. The whole map is logged on the line above
        // before it is passed on.
        return CupidJni.loadAllLibCupid(pathMap);
    }

    /**
     * Init Cupid system.
     */
    public static void createCupid(CupidInitParam initParam)
            throws UnsatisfiedLinkError {
        Log.d(LOG_TAG, "createCupid");

        String imei = "";
        String adid = "";
        // Device identifiers are read only when the client type is none of the five listed types.
        // For example, a GTV client skips this block, so imei and adid stay "".
        if (initParam.getClientType() != CupidClientType.CLIENT_TYPE_GPHONE.value() &&
                initParam.getClientType() != CupidClientType.CLIENT_TYPE_GTV.value() &&
                initParam.getClientType() != CupidClientType.CLIENT_TYPE_SMARTSPEAKER.value() &&
                initParam.getClientType() != CupidClientType.CLIENT_TYPE_TVSTICK.value() &&
                initParam.getClientType() != CupidClientType.CLIENT_TYPE_GPAD.value()) {
            imei = DeviceInfo.getImei(context_);
            adid = DeviceInfo.getAndroidId(context_);
        }

        // Both setters always run, so any values the caller put in initParam are replaced, with ""
        // for the excluded client types.
        initParam.setImei(imei);
        initParam.setAndroidId(adid);

        // Here the link error is logged and rethrown instead of being swallowed. When that
        // happens, the hosts check, the receiver registration and the SDK status setup below never
        // run.
        try {
            CupidJni.jniCreateCupid(initParam);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "createCupid called failed.");
            throw unsatisfiedLinkError;
        }

        // These three steps run only after native creation has returned normally.
        CheckHosts.checkAdDomainMapped();
        // The receiver registered here is the one that destroyCupid unregisters.
        CupidReflection.registAppStateReceiver();

        CupidUtils.initSdkStatus(context_);
    }

    /**
     * Set play routines.
     */
    public static void setPlayRoutines(CupidPlayRoutines playRoutines) {
        Log.d(LOG_TAG, "setPlayRoutines()");
        try {
            // A failure is only logged, and the caller gets no signal that the routines were not
            // set.
            CupidJni.jniSetPlayRoutines(playRoutines);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "setPlayRoutines called failed.");
        }
    }

    /**
     * Set member status.
     */
    public static boolean setMemberStatus(CupidMemberParam memberParam) {
        Log.d(LOG_TAG, "setMemberStatus(): vip:" + (int) memberParam.getVip());
        try {
            CupidJni.jniSetMemberStatus(memberParam.getVip(), memberParam.getPassportId(), memberParam.getPassportCookie());
            // The user property goes to the same native status call that setSdkStatus uses, but
            // only when it is non-null and non-empty, and without setSdkStatus's locale check.
            if (null != memberParam.getUserProperty() && !memberParam.getUserProperty().equals("")) {
                CupidJni.jniSetSdkStatus(memberParam.getUserProperty());
            }
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "setMemberStatus called failed.");
            // False only for a link error. True means both native calls returned, or just the
            // first one when there was no user property.
            return false;
        }
        return true;
    }

    /**
     * Set SDK status.
     */
    public static void setSdkStatus(String sdkStatus) {
        try {
            // A null or empty status is ignored, and no native call is made.
            if (sdkStatus != null && sdkStatus.length() != 0) {
                // Pattern.matches must match the whole string, and this pattern accepts any text
                // where "locale" appears before "tw_". For example, {"locale":"tw_TW"} matches,
                // but "tw_ locale" does not. Because '.' does not cross line breaks here, a
                // newline between the two parts also prevents a match.
                if (Pattern.matches(".*locale.*tw_.*", sdkStatus)) {
                    // The advertising ID is fetched on a new thread so the caller is not blocked.
                    // Its value reaches native code as a separate jniSetSdkStatus call, and that
                    // call may land before or after the one below. Errors thrown on that thread
                    // are not caught by this method's catch blocks.
                    new Thread(new Runnable() {
                        public void run() {
                            String ams = DeviceInfo.getAAID(context_);
                            if (ams != null && ams.length() != 0) {
                                CupidJni.jniSetSdkStatus(ams);
                            }
                        }
                    }).start();
                }
                // The status itself is always forwarded for any non-empty input, whether or not
                // the locale pattern matched.
                CupidJni.jniSetSdkStatus(sdkStatus);
            }
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "setSdkStatus called failed.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Release Cupid asynchronously.
     */
    public static void destroyCupid() {
        Log.d(LOG_TAG, "DestroyCupid");
        // Native teardown runs on its own thread, so destroyCupid returns before it finishes. Any
        // Throwable there is logged at debug level and dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(LOG_TAG, "DestroyCupid start:" + System.currentTimeMillis());
                    CupidJni.jniDestroyCupid();
                    Log.d(LOG_TAG, "DestroyCupid end:" + System.currentTimeMillis());
                } catch (Throwable e) {
                    Log.d(LOG_TAG, "DestroyCupid e:" + e.toString());
                }
            }
        }).start();
        // This runs on the caller's thread, so the receiver may be unregistered while native
        // teardown is still running.
        CupidReflection.unRegistAppStateReceiver();
    }

    /**
     * Return the server domain.
     */
    public static String getServerDomain() {
        try {
            return CupidJni.jniGetServerDomain();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "getServerDomain called failed.");
        }

        // Reached only after a link error, so "" stands for an unavailable native library.
        return "";
    }

    /**
     * Return the SDK version.
     */
    public static String getSdkVersion() {
        try {
            return CupidJni.jniGetSdkVersion();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "getSdkVersion called failed.");
            // When native code is unavailable, this fixed string is returned instead of a real
            // version.
            return "__CUPID_SDK_VERSION__";
        }
    }

    public static String getCupidInfo(String key) {
        try {
            return CupidJni.jniGetCupidInfo(key);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "getCupidInfo called failed.");
            return "";
        }
    }

    public static String getCupidGlobalConfig() {
        try {
            return CupidJni.jniGetCupidGlobalConfig();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "getCupidGlobalConfig called failed.");
            return "";
        }
    }

    /**
     * Whether the ad domain is mapped in the hosts.
     *
     * @return true if mapped
     */
    public static boolean isAdDomainMapped() {
        // Returns the current value of a static field on CheckHosts, with no native call.
        return CheckHosts.adDomainMapped;
    }

    /**
     * Delete cached ads.
     */
    public static void deleteOfflineAds(String deviceId) {
        Log.d(LOG_TAG, "DeleteOfflineAds(): tv id: " + deviceId);
        // There is no catch here, so unlike its neighbours, an UnsatisfiedLinkError reaches the
        // caller.
        CupidJni.jniDeleteOfflineAds(deviceId);
    }

    public static void setActivityForDownloadApp(int adId, Activity activity) {
        // Passed straight to UnionRollHandler, with no native call and no error handling.
        UnionRollHandler.setActivityForDownloadApp(adId, activity);
    }

    /**
     * Create a session with contextual parameter of the page.
     *
     * @return Session number
     */
    public static int initCupidPage(CupidPageParam pageParam) {
        Log.d(LOG_TAG, "initCupidPage():");
        // Stays 0 if the native call throws, so 0 is the failure value callers see.
        int pageId = 0;
        try {
            // The union episode is started with this page id and the stored context_, but only if
            // the native page was created without a link error.
            pageId = CupidJni.jniInitCupidPage(pageParam);

            // Init union episode
            UnionRollHandler.initEpisode(pageId, context_);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "initCupidPage called failed.");
        }
        return pageId;
    }

    /**
     * Close the session.
     */
    public static void uninitCupidPage(int pageId) {
        Log.d(LOG_TAG, "uninitCupidPage():");
        try {
            // If the native call throws, the union shutdown below is skipped.
            // shutDownCupidEpisode, by contrast, runs its union shutdown either way.
            CupidJni.jniUninitCupidPage(pageId);

            // Destroy union episode
            UnionRollHandler.shutDownEpisode(pageId);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "uninitCupidPage called failed.");
        }
    }

    /**
     * Create an episode with contextual parameter of the section.
     *
     * @param param Episode parameter
     * @return Unique id of the episode, or 0 on failure
     */
    public static int initCupidEpisode(CupidEpisodeParam param) {
        Log.d(LOG_TAG, "InitCupidEpisode()");
        try {
            // Unlike the overload that takes a Context, this one does not start a union episode
            // for the returned id.
            return CupidJni.jniInitCupidEpisode(param);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "initCupidEpisode call failed.");
            return 0;
        }
    }

    /**
     * Close the episode.
     *
     * @param vvId Unique id of the episode.
     */
    public static void shutDownCupidEpisode(int vvId) {
        Log.d(LOG_TAG, "ShutDownCupidEpisode(): vv id: " + vvId);
        try {
            // A link error is ignored without logging, and the union shutdown below runs either
            // way.
            CupidJni.jniShutDownCupidEpisode(vvId);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
        // Shut down the union episode
        UnionRollHandler.shutDownEpisode(vvId);
    }

    /**
     * Update the playing progress of the episode.
     *
     * @param vvId     Unique id of the episode.
     * @param playTime Play time.
     * @param pause    Pause state.
     */
    public static void updateVVProgress(int vvId, int playTime, boolean pause) {
        try {
            // Only failures are logged, so this call writes no log line when it succeeds.
            CupidJni.jniUpdateVVProgress(vvId, playTime, pause);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniUpdateVVProgress call failed.");
        }
    }

    /**
     * Send vv event.
     */
    public static void onVVEvent(int vvId, int vvEvent) {
        Log.d(LOG_TAG, "OnVVEvent(): vv id: " + vvId + ", event: " + vvEvent);
        try {
            // The two onVVEvent overloads call different native entry points, and only this one
            // has no properties string.
            CupidJni.jniOnVVEvent(vvId, vvEvent);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnVVEvent called failed.");
        }
    }

    /**
     * Send vv event. Contains properties.
     */
    public static void onVVEvent(int vvId, int vvEvent, String property) {
        Log.d(LOG_TAG, "OnVVEvent(): vv id: " + vvId + ", event: " + vvEvent + ", properties:" + property);
        try {
            CupidJni.jniOnVVEventWithProperties(vvId, vvEvent, property);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnVVEventWithProperties called failed.");
        }
    }

    /**
     * Build a query request based on the incoming episode contextual parameter.
     */
    public static void requestAd(int vvId) {
        Log.d(LOG_TAG, "requestAd(): vv id: " + vvId);
        try {
            // A link error is swallowed without logging, so a failed request looks the same as a
            // sent one.
            CupidJni.jniRequestAd(vvId);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    /**
     * Handle an ad data request made through a proxy server.
     */
    public static int handleAdDataReqByProxyServer(int vvId, String adVisitContext, ExtraParams extraParams) {
        try {
            // Returns the native result unchanged, and 0 when the native library cannot be linked.
            return CupidJni.jniHandleAdDataReqByProxyServer(vvId, adVisitContext, extraParams);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            return 0;
        }
    }

    /**
     * Send ad event.
     *
     * @param adId    Ad id.
     * @param eventId Ad event code.
     */
    public static void onAdEvent(int adId, int eventId) {
        Log.d(LOG_TAG, "OnAdEvent(): ad id: " + adId + ", event: " + eventId);
        try {
            // This and the properties overload below differ only in which native function they
            // call.
            CupidJni.jniOnAdEvent(adId, eventId);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnAdEvent call failed.");
        }
    }

    /**
     * Send ad event. Contains properties.
     */
    public static void onAdEvent(int adId, int eventId, String property) {
        Log.d(LOG_TAG, "jniOnAdEventWithProperties(): ad id: " + adId + ",event: " + eventId + ", properties:" + property);
        try {
            CupidJni.jniOnAdEventWithProperties(adId, eventId, property);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnAdEventWithProperties call failed.");
        }
    }

    /**
     * Send position event.
     *
     * @param adEvent     Ad event code.
     * @param pid         Unique id of the page.
     * @param rid         Unique id of the ResultPage.
     * @param adZoneId    Ad zone id.
     * @param sid         Time slice.
     * @param adExtraInfo Properties.
     */
    public static void onAdEventByAdZoneId(int adEvent, int pid, int rid, long adZoneId, String sid, String adExtraInfo) {
        Log.d(LOG_TAG, "onAdEventByAdZoneId(): event: " + adEvent + "pageId: " + pid + ", resultId: " + rid + ", adZoneId: " + adZoneId + ", timeSlice: " + sid + ", properties: " + adExtraInfo);
        try {
            // All six arguments are logged and then passed on unchanged.
            CupidJni.jniOnAdEventByAdZoneId(adEvent, pid, rid, adZoneId, sid, adExtraInfo);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "onAdEventByAdZoneId called failed.");
        }
    }

    /**
     * Record the material display.
     *
     * @param pid                 Unique id of the page.
     * @param rid                 Unique id of the ResultPage.
     * @param adZoneId            Ad zone id.
     * @param sessionId           Time slice.
     * @param aggregationInfoList Properties.
     */
    public static void onAdCardShow(int pid, int rid, long adZoneId, String sessionId, String aggregationInfoList) {
        Log.d(LOG_TAG, "onAdCardShow(): pageId: " + pid + ", resultId: " + rid + ", adZoneId: " + adZoneId + ", timeSlice: " + sessionId + ", properties: " + aggregationInfoList);
        try {
            // The aggregation list string is passed on unchanged, and a failure is only logged.
            CupidJni.jniOnAdCardShow(pid, rid, adZoneId, sessionId, aggregationInfoList);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "onAdCardShow called failed.");
        }
    }

    /**
     * Notify Cupid of error ads.
     */
    public static void notifyCupidErrorAds(int vvId, int code, String url) {
        Log.d(LOG_TAG, "notifyCupidErrorAds(): vvId: " + vvId + ", slotId: " + code + ", properties: " + url);
        try {
            // The code argument is labelled as a slot id in the log line and forwarded as given.
            CupidJni.jniNotifyCupidErrorAds(vvId, code, url);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "notifyCupidErrorAds called failed.");
        }
    }

    // For ad card
    public static void onAdCardEvent(int vvId, AdCardEvent adEvent, String properties) {
        Log.d(LOG_TAG, "onAdCardEvent(): vv id: " + vvId + ", ad card event: " + adEvent + ", properties: " + properties);
        try {
            // The enum is turned into its int value() before it crosses to native code, so a null
            // adEvent would throw NullPointerException, which the catch does not handle.
            CupidJni.jniOnAdCardEventWithProperties(vvId, adEvent.value(), properties);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnAdCardEvent called failed.");
        }
    }

    // For ad card
    public static void onAdCardEvent(int vvId, AdCardEvent adEvent) {
        Log.d(LOG_TAG, "onAdCardEvent(): vv id: " + vvId + ", ad card event: " + adEvent);
        try {
            // Same conversion as the properties overload, but through the native call that takes
            // no properties.
            CupidJni.jniOnAdCardEvent(vvId, adEvent.value());
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnAdCardEvent called failed.");
        }
    }

    /**
     * Send creative event.
     */
    public static void onCreativeEvent(int adId, int creativeEvent, int resIndex, String properties) {
        Log.d(LOG_TAG, "OnCreativeEvent(): ad id: " + adId + ", event: " + creativeEvent + ", request index: " + resIndex + ", url: " + properties);
        try {
            // The properties string is logged under the label url and forwarded unchanged.
            CupidJni.jniOnCreativeEvent(adId, creativeEvent, resIndex, properties);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniOnCreativeEvent called failed.");
        }
    }

    public static int registerCupidDataDelegate(int typeId, ICupidDataDelegate iDelegate) {
        Log.d(LOG_TAG, "registerCupidDataDelegate(): typeId: " + typeId);
        // A null delegate is rejected before any native call. Since a link error also returns 0,
        // callers should read 0 as no registration.
        if (iDelegate == null) {
            Log.e(LOG_TAG, "registerCupidDataDelegate delegate is null!");
            return 0;
        }
        try {
            return CupidJni.jniRegisterCupidDataDelegate(typeId, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "registerCupidDataDelegate called failed.");
        }
        return 0;
    }

    public static void deregisterCupidDataDelegate(int typeId, ICupidDataDelegate iDelegate) {
        Log.d(LOG_TAG, "deregisterCupidDataDelegate(): typeId: " + typeId);
        try {
            // Unlike registration, there is no null check here, so the delegate goes to native
            // code as given.
            CupidJni.jniDeregisterCupidDataDelegate(typeId, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "deregisterCupidDataDelegate called failed.");
        }
    }

    /**
     * Register data delegate instance.
     */
    public static void registerObjectDelegate(int vvId, int slotType, IAdObjectDelegate iDelegate) {
        Log.d(LOG_TAG, "registerObjectDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        try {
            // This and the other object, app and JSON delegate register and deregister methods
            // below swallow link errors without logging.
            CupidJni.jniRegisterObjectDelegate(vvId, slotType, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    /**
     * Deregister data delegate instance.
     */
    public static void deregisterObjectDelegate(int vvId, int slotType, IAdObjectDelegate iDelegate) {
        Log.d(LOG_TAG, "deregisterObjectDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        try {
            CupidJni.jniDeregisterObjectDelegate(vvId, slotType, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    /**
     * Register object app delegate instance.
     */
    public static void registerObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate iDelegate) {
        Log.d(LOG_TAG, "registerObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        try {
            // App delegates are keyed by episode id and slot type, in the same way as object
            // delegates.
            CupidJni.jniRegisterObjectAppDelegate(vvId, slotType, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    /**
     * Deregister object app delegate instance.
     */
    public static void deregisterObjectAppDelegate(int vvId, int slotType, IAdObjectAppDelegate iDelegate) {
        Log.d(LOG_TAG, "deregisterObjectAppDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        try {
            CupidJni.jniDeregisterObjectAppDelegate(vvId, slotType, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    /**
     * Register data delegate instance.
     */
    public static void registerJsonDelegate(int vvId, int slotType, IAdJsonDelegate iDelegate) {
        Log.d(LOG_TAG, "RegisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        try {
            // JSON delegates use the same episode id and slot type key.
            CupidJni.jniRegisterJsonDelegate(vvId, slotType, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    /**
     * Deregister data delegate instance.
     */
    public static void deregisterJsonDelegate(int vvId, int slotType, IAdJsonDelegate iDelegate) {
        Log.d(LOG_TAG, "deregisterJsonDelegate(): vv id: " + vvId + ", slot type: " + slotType);
        try {
            CupidJni.jniDeregisterJsonDelegate(vvId, slotType, iDelegate);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
        }
    }

    public static void notifyCupidCallback(int typeId, int delegateId) {
        Log.d(LOG_TAG, "notifyCupidCallback(): typeId: " + typeId + ", delegateId: " + delegateId);
        try {
            // Both ids are forwarded unchanged, and a failure is only logged.
            CupidJni.jniNotifyCupidCallback(typeId, delegateId);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "notifyCupidCallback called failed.");
        }
    }

    /**
     * Get ad json data information.
     */
    public static String getAdExtraInfo(int adId) {
        Log.d(LOG_TAG, "GetAdExtraInfo(): ad id: " + adId);
        try {
            // "" when native code is unavailable, the same value used for a missing result
            // elsewhere in this class.
            return CupidJni.jniGetAdExtraInfo(adId);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            return "";
        }
    }

    /**
     * Update the playing progress of the ad.
     */
    public static void updateAdProgress(int adId, int playTime) {
        try {
            // As with updateVVProgress, only failures are logged.
            CupidJni.jniUpdateAdProgress(adId, playTime);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "jniUpdateAdProgress call failed.");
        }
    }

    /**
     * Return the export log.
     */
    public static String getExportLog() {
        try {
            // Returns the native log text, or "" if the library cannot be linked.
            return CupidJni.jniGetExportLog();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "getExportLog called failed.");
            return "";
        }
    }

    public static void addViewForInteraction(int vvId, String cupidAd, String title, String desc, ViewGroup unionAdCard, List<View> clickableViews,
                                             List<View> creativeViews) {
        // Passes everything to UnionRollHandler. This method and clearViewForInteraction never
        // call the native layer.
        UnionRollHandler.addViewForInteraction(vvId, cupidAd, title, desc, unionAdCard, clickableViews, creativeViews);
    }

    public static void clearViewForInteraction(int vvId, String cupidAd, String title, String desc) {
        UnionRollHandler.clearViewForInteraction(vvId, cupidAd, title, desc);
    }

    /**
     * Get the request append string from AdsClient via reflection.
     */
    public static String getRequestAppendString() {
        try {
            // The class is looked up by name and its static method is called with a null receiver.
            // If the class or method is missing or the call fails, the error is printed and "" is
            // returned.
            Class clientClass = Class.forName("com.norvabex.ads.AdsClient");
            Method method = clientClass.getDeclaredMethod("getRequestAppendString");
            // String.valueOf turns a null result into the text "null", not "", so callers can get
            // that four-letter string back.
            return String.valueOf(method.invoke(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int initCupidEpisode(Context context, CupidEpisodeParam param) {
        Log.d(LOG_TAG, "InitCupidEpisode() with context");
        try {
            // The union episode gets the Context passed in here, not context_. It is started even
            // when the native call returns 0.
            int episodeId = CupidJni.jniInitCupidEpisode(param);
            UnionRollHandler.initEpisode(episodeId, context);
            return episodeId;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            Log.e(LOG_TAG, "initCupidEpisode with context call failed.");
            return 0;
        }
    }

    public static void registerViewForInteraction(int vvId, ViewGroup clickView, List<View> clickableViews,
                                                  List<View> creativeViewLayout, View canvasLayout, CupidAdEventListener listener) {
        // The listener goes to UnionRollHandler without a null check or a native call.
        UnionRollHandler.registerViewForInteraction(vvId, clickView, clickableViews, creativeViewLayout, canvasLayout, listener);
    }

    public static String getToken(List<AdSlotBean> slotList) {
        // Token creation is done entirely by UnionRollHandler.
        return UnionRollHandler.getToken(slotList);
    }

    public static void destroyAd(int adId) {
        // Only the union side is told to drop the ad, and no native call is made.
        UnionRollHandler.destroyAd(adId);
    }
}
