/*
 * Per-episode registry that loads ads described in a JSON array from ad network SDKs, keeping one
 * AdnSdk per network type and one AdnAdController per ad id. Views meant for interaction are
 * parked in pendingViews under a composite key. They are registered with a controller only when
 * the same key also maps to an ad id in adIdsByKey. pendingViews is a plain HashMap guarded by
 * lock, while the other maps are concurrent. destroyAll destroys every controller and clears all
 * maps except pendingViews.
 */
package com.norvabex.cupid.union;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.CupidJni;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.norvabex.adn.AdnSdk;
import com.norvabex.adn.AdnSdkFactory;
import com.norvabex.adn.AdnAdController;
import com.norvabex.adn.AdnRequest;

import org.json.JSONArray;
import org.json.JSONObject;

class EpisodeAdContainer {
  private static final String TAG = "[CUPID]union";

  private final Map<Integer, AdnAdController> adControllers = new ConcurrentHashMap<>(0);
  private final Map<Integer, AdnSdk> adnSdks = new ConcurrentHashMap<>(0);
  /**
   * Not a concurrent map, so every write and lookup that must be consistent goes through lock.
   */
  private final Map<String, InteractionViews> pendingViews = new HashMap<>(0);
  private final Map<String, Integer> adIdsByKey = new ConcurrentHashMap<>(0);
  /**
   * Zero-length array used only as a monitor object for synchronized blocks.
   */
  private final byte[] lock = new byte[0];

  private final Context context;

  public EpisodeAdContainer(Context context) {
    this.context = context;
  }

  public void addPendingViews(String impressionKey
          , String materialType, String materialKey, ViewGroup parent,
                              List<View> targets, List<View> secondaryClicks) {
    // The parts are joined with no separator, so ("ab","c","d") and ("a","bc","d") both give
    // "abcdad". removePendingViews must build the key the same way for removal to match.
    String key = impressionKey + materialType + materialKey + "ad";
    InteractionViews views = new InteractionViews(parent, targets, secondaryClicks);
    synchronized (lock) {
      pendingViews.put(key, views);
    }
    // Registration is tried right away, and if no ad id is known yet for this key the views simply
    // stay pending.
    registerPendingViews(key);
  }

  public void removePendingViews(String impressionKey
          , String materialType, String materialKey) {
    String key = impressionKey + materialType + materialKey + "ad";
    synchronized (lock) {
      pendingViews.remove(key);
    }
  }

  public void destroyAll() {
    // Iterating a ConcurrentHashMap key set does not throw if entries change meanwhile, and the
    // null check covers a controller removed between keySet and get.
    for (Integer adId : adControllers.keySet()) {
      AdnAdController controller = adControllers.get(adId);
      if (controller != null) {
        controller.destroy();
      }
    }
    adControllers.clear();
    adnSdks.clear();
    adIdsByKey.clear();
  }

  public void destroyAd(int adId) {
    try {
      // The controller is removed before destroy, so it leaves the map even if destroy throws; the
      // error is logged, not rethrown.
      AdnAdController controller = adControllers.remove(adId);
      if (controller != null) {
        controller.destroy();
      }
    } catch (Throwable e) {
      Log.e(TAG, "destroyAd: ", e);
    }
  }

  public AdnAdController getAdController(int adId) {
    return adControllers.get(adId);
  }

  /**
   * Loads every ad described in the JSON array; returns 0 on success, -1 otherwise.
   */
  public int loadAds(String adm) {
    if (TextUtils.isEmpty(adm)) {
      Log.d(TAG, "noticeAdnServerAdm: info is null");
      return -1;
    }
    try {
      // Malformed JSON throws here and is caught below, giving -1.
      JSONArray array = new JSONArray(adm);
      if (adm == null) {
        return -1;
      }
      for (int i = 0; i < array.length(); i++) {
        // optJSONObject yields null for a non-object element, and the next line then throws. The
        // result is -1, although loads for earlier elements have already been started.
        JSONObject obj = array.optJSONObject(i);
        // Missing fields fall back to 0 for ints and "" for strings.
        int adnType = obj.optInt("adnType");
        int adId = obj.optInt("adId");
        String codeId = obj.optString("codeId");
        int adnAdType = obj.optInt("adnAdType");
        String adm_ = obj.optString("adm");
        String identifier = obj.optString("identifier");

        // The SDK for a network type is created on first use and reused for later ads of that
        // type.
        AdnSdk proxy = adnSdks.get(adnType);
        if (proxy == null) {
          proxy = AdnSdkFactory.create(adnType, context);
          adnSdks.put(adnType, proxy);
        }
        Log.d(TAG, "loadAd: adid: " + adId);

        proxy.loadAd(new AdnRequest.Builder()
                .setAdType(adnAdType)
                .setCodeId(codeId)
                .setAdm(adm_)
                .setAdCount(1)
                .build(), new AdnSdk.LoadListener() {
          @Override
          public void onError(int errCode, String errMsg) {
            try {
              // identifier is used as a pendingViews key, so a failed load drops any views waiting
              // for that ad.
              if (!TextUtils.isEmpty(identifier)) {
                synchronized (lock) {
                  pendingViews.remove(identifier);
                }
              }
              Log.e(TAG, "onError(): ad id: " + adId + ", " + errMsg);
              // Reports failure to native code with a UTF-8 URL-encoded message. A null errMsg
              // makes encode throw, and then only the log line below is written.
              CupidJni.jniNoticeAdnServerCallback(adId, false, "errCode:" + errCode + ";errMsg:" + URLEncoder.encode(errMsg, "UTF-8"));
            } catch (Throwable e) {
              Log.e(TAG, "onError(): ad id: " + adId, e);
            }
          }
        });
      }

      // Means every request was dispatched, not that any ad finished loading.
      return 0;
    } catch (Throwable e) {
      Log.e(TAG, "noticeAdnServerAdm: ", e);
    }
    return -1;
  }

  public void registerViewForInteraction2(int adId, ViewGroup parent, List<View> targets,
                                          List<View> secondaryClicks, View dislikeIcon, Cupid.CupidAdEventListener listener) {

    // No controller for this ad id makes the call a no-op.
    AdnAdController controller = adControllers.get(adId);

    if (controller != null) {
      controller.registerViewForInteraction(parent, targets, secondaryClicks, dislikeIcon, new AdnAdController.Callback() {
      });
    }
  }

  public void registerPendingViews(String key) {
    // Quick check without the lock; both values are read again inside the lock because entries can
    // be removed in between.
    if (!pendingViews.containsKey(key) || !adIdsByKey.containsKey(key)) {
      return;
    }
    synchronized (lock) {
      Integer adId = adIdsByKey.get(key);
      if (adId == null) return;
      InteractionViews views = pendingViews.get(key);
      if (views == null) return;
      try {
        registerViewForInteraction2(adId, views.viewGroup, views.primaryViews, views.secondaryViews, null, null);
      } catch (Throwable e1) {
        Log.e(TAG, "registerViewForInteraction(): ", e1);
      }
    }
  }
}
