/*
 * Static entry point that keeps one EpisodeAdContainer per control id in a process-wide map and
 * routes calls to it. Callers create a container with initEpisode, feed ad markup through
 * noticeAdnServerAdm, then attach views and report state per ad. They end with shutDownEpisode,
 * which destroys the container's controllers and drops it. Ad-level calls find their container by
 * clearing the low 16 bits of the ad id, so an ad id carries its control id in the upper bits. It
 * also builds bidding-token payloads from ad network info, and most methods catch and log every
 * Throwable.
 */
package com.norvabex.cupid.union;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.norvabex.cupid.AdSlotBean;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.CupidJni;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import com.norvabex.adn.AdnSdkFactory;
import com.norvabex.adn.AdnAdController;
import com.norvabex.adn.AdnRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionRollHandler {
  private static final String TAG = "[CUPID]";

  private static final Map<Long, EpisodeAdContainer> mEpisodeAdContainerMap = new ConcurrentHashMap<>(0);

  public static void addViewForInteraction(int ctrlId, String impressionKey,
                                          String materialType, String materialKey, ViewGroup parent,
                                          List<View> targets, List<View> secondaryClicks) {
    try {
      Log.d(TAG, "registerViewForInteraction(): " + ctrlId + " : " + impressionKey + materialType + materialKey);
      // The map has Long keys, so the int id must be widened; a boxed Integer would never match.
      EpisodeAdContainer container = mEpisodeAdContainerMap.get((long) ctrlId);
      if (container != null) {
        container.addPendingViews(impressionKey, materialType, materialKey, parent, targets, secondaryClicks);
      }
    } catch (Throwable e) {
      Log.e(TAG, "registerViewForInteraction:()", e);
    }
  }

  public static void clearViewForInteraction(int ctrlId, String impressionKey,
                                            String materialType, String materialKey) {
    try {
      Log.d(TAG, "registerViewForInteraction(): " + ctrlId + " : " + impressionKey + materialType + materialKey);
      EpisodeAdContainer container = mEpisodeAdContainerMap.get((long) ctrlId);
      if (container != null) {
        container.removePendingViews(impressionKey, materialType, materialKey);
      }
    } catch (Throwable e) {
      Log.e(TAG, "registerViewForInteraction:()", e);
    }
  }

  public static void destroyAd(int adId) {
    long ctrlId = getCtrlIdByAdId(adId);
    try {
      EpisodeAdContainer container = mEpisodeAdContainerMap.get(ctrlId);
      if (container != null) {
        container.destroyAd(adId);
      }
    } catch (Throwable e) {
      Log.e(TAG, "destroyAd:()", e);
    }
  }

  private static long getCtrlIdByAdId(long adId) {
    // ~0x0000ffff is 0xFFFF0000, sign-extended to long, so adId 0x00030007 (196615) gives
    // 0x00030000 (196608), and a negative ad id stays negative.
    return adId & ~(0x0000ffff);
  }

  /**
   * Returns "" for empty input, otherwise a JSON array holding only the entries that received a
   * token, or "[]" if parsing fails.
   */
  public static String getToken(String adnInfo) {
    if (TextUtils.isEmpty(adnInfo)) {
      return "";
    }
    return token(adnInfo).toString();
  }

  public static void initEpisode(int ctrlId, Context context) {
    // Any existing container for the same id is replaced without having its controllers destroyed.
    mEpisodeAdContainerMap.put((long) ctrlId, new EpisodeAdContainer(context));
  }

  public static int noticeAdnServerAdm(long ctrlId, String info) {
    try {
      // A missing container makes requireNonNull throw, which is caught and returned as -1, the
      // same result as a failed load.
      EpisodeAdContainer container = Objects.requireNonNull(mEpisodeAdContainerMap.get(ctrlId));
      return container.loadAds(info);
    } catch (Throwable e) {
      Log.e(TAG, "noticeAdnServerAdm:()", e);
    }
    return -1;
  }

  public static void registerViewForInteraction(int adId, ViewGroup parent, List<View> targets, List<View> secondaryClicks,
                                                View dislikeIcon, Cupid.CupidAdEventListener listener) {
    long container_key = getCtrlIdByAdId(adId);
    try {
      Log.d(TAG, "registerViewForInteraction(): " + adId);
      EpisodeAdContainer container = mEpisodeAdContainerMap.get(container_key);
      if (container != null) {
        container.registerViewForInteraction2(adId, parent, targets, secondaryClicks, dislikeIcon, listener);
      }
    } catch (Throwable e) {
      Log.e(TAG, "registerViewForInteraction:()", e);
    }
  }

  public static void reportAdVideoStatus(int adId, int status, int position) {
    long ctrlId = getCtrlIdByAdId(adId);

    try {
      EpisodeAdContainer container = mEpisodeAdContainerMap.get(ctrlId);
      // If the container or controller is missing, or the status is not 1 to 4, the method returns
      // without logging.
      if (container != null) {
        AdnAdController adController = container.getAdController(adId);
        if (adController != null) {
          adController.onVideoStatusChanged();
          // Each known status ends in a NullPointerException, which is logged below.
          if (status == 1) {
            throw null;
          }
          if (status == 2) {
            throw null;
          }
          if (status == 3) {
            throw null;
          }
          if (status == 4) {
            throw null;
          }
        }
      }
    } catch (Throwable e) {
      Log.e(TAG, "reportAdVideoStatus:()", e);
    }
  }

  public static void setActivityForDownloadApp(int adId, Activity activity) {
    long ctrlId = getCtrlIdByAdId(adId);
    try {
      EpisodeAdContainer container = mEpisodeAdContainerMap.get(ctrlId);
      if (container != null) {
        AdnAdController controller = container.getAdController(adId);
        // A missing controller throws here and is only logged.
        Objects.requireNonNull(controller).setActivityForDownloadApp(activity);
      }
    } catch (Throwable e) {
      Log.e(TAG, "setActivityForDownloadApp:()", e);
    }
  }

  public static void shutDownEpisode(long ctrlId) {
    try {
      EpisodeAdContainer container = mEpisodeAdContainerMap.get(ctrlId);
      if (container != null) {
        // If destroyAll throws, removal is skipped and the container stays in the map.
        container.destroyAll();
        mEpisodeAdContainerMap.remove(ctrlId);
      }
    } catch (Throwable e) {
      Log.e(TAG, "shutDownEpisode:()", e);
    }
  }

  private static JSONArray token(String adnInfo) {
    JSONArray root = new JSONArray();
    try {
      JSONArray array = new JSONArray(adnInfo);
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.optJSONObject(i);
        int adnType = obj.optInt("adnType");
        int adType = obj.optInt("adnAdType");
        String codeId = obj.optString("codeId");
        // Asks the factory for a bidding token for a single ad of this type and code id.
        String token = AdnSdkFactory.getBiddingToken(adnType, new AdnRequest.Builder().setAdType(adType).setCodeId(codeId).setAdCount(1).build());
        if (!TextUtils.isEmpty(token)) {
          // put returns the same object, so the original entry with its new token field is added
          // to the result.
          root.put(obj.put("token", token));
        } else {
          Log.e(TAG, "getToken:()" + " codeId: " + codeId + " is null");
        }
      }
    } catch (Throwable e) {
      Log.e(TAG, "getToken:()", e);
    }
    return root;
  }

  /**
   * Builds {"adnToken":{azt:{adnType:"codeId:token;codeId:token"}}}, so two tokens t1 and t2 for
   * codes A and B of type 5 give "5":"A:t1;B:t2", with each token URL-encoded. Returns null for a
   * null or empty list, when no token was written, or on any exception.
   */
  public static String getToken(List<AdSlotBean> slotsList) {
    if(slotsList != null && slotsList.size()>0){
      try {
        JSONObject root = new JSONObject();
        JSONObject adnTokenObj = new JSONObject();
        boolean hasWrote = false;
        for (AdSlotBean slotBean : slotsList){
          // Converts plt to its string form for the native lookup.
          String aztParam = "" + slotBean.plt;
          String adnInfo = CupidJni.jniGetAdnInfoByAzt(slotBean.azt, aztParam);
          // Slots with no ad network info are left out of the result entirely.
          if (TextUtils.isEmpty(adnInfo)) {
            continue;
          }
          JSONArray array = token(adnInfo);
          JSONObject tokenObj = new JSONObject();
          for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            String adnType = obj.optString("adnType");
            String codeId = obj.optString("codeId");
            String token = obj.optString("token");
            if(!TextUtils.isEmpty(token)){
              if (tokenObj.has(adnType)){
                String codeTokenStr = tokenObj.optString(adnType);
                codeTokenStr += ";" + codeId + ":" + URLEncoder.encode(token,"UTF-8");
                tokenObj.put(adnType,codeTokenStr);
              }else{
                tokenObj.put(adnType,codeId + ":" + URLEncoder.encode(token,"UTF-8"));
              }
              hasWrote = true;
            }
          }
          // A slot whose entries produced no token still gets an empty object, and a repeated azt
          // overwrites the earlier one.
          adnTokenObj.put(slotBean.azt,tokenObj);
        }
        root.put("adnToken", adnTokenObj);
        // Empty token objects alone do not count as output, so the whole call returns null if no
        // token was found.
        return hasWrote ? root.toString() : null;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
