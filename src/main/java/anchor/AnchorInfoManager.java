package anchor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velreren.live.push.ui.net.LiveResult;
import com.velreren.live.push.ui.net.data.ZTAnchorInfo;
import com.velreren.live.push.ui.net.datasource.LiveDataSource;
import com.velreren.live.push.ui.utils.ContextUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import prefs.PrefUtil;

/**
 * Holds the logged-in anchor's info (from live API v1/live/anchorInfo) and the partner that the
 * anchor currently streams for. The info is kept in preferences, so that the home screen can show
 * it before the server answers (loadLocal). No chosen partner means the first of the list.
 */
public class AnchorInfoManager {

    private static final String TAG = "AnchorInfoManager";
    private static final String PREF_ANCHOR_INFO = "prefer_anchor_info";
    private static final String PREF_PARTNER_ID = "prefer_current_partner_id";
    private static final String SUCCESS = "A00000";

    private static final AnchorInfoManager INSTANCE = new AnchorInfoManager();

    private final Gson gson = new Gson();
    private ZTAnchorInfo anchorInfo;
    private long currentPartnerId = -1L;

    private AnchorInfoManager() {
    }

    public static AnchorInfoManager getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        try {
            return ContextUtils.Companion.getContext();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ZTAnchorInfo getAnchorInfo() {
        return anchorInfo;
    }

    /** Keeps the info and stores it; a partner chosen before stays chosen while it is listed. */
    public void setAnchorInfo(ZTAnchorInfo info) {
        anchorInfo = info;
        if (info != null && findPartner(currentPartnerId) == null) {
            currentPartnerId = -1L;
        }
        save();
    }

    /** Reads the stored info, for the screen to show before the server answers. */
    public void loadLocal() {
        Context context = context();
        String json = PrefUtil.getString(context, PREF_ANCHOR_INFO, "");
        currentPartnerId = PrefUtil.getLong(context, PREF_PARTNER_ID, -1L);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            anchorInfo = gson.fromJson(json, ZTAnchorInfo.class);
        } catch (RuntimeException e) {
            Log.w(TAG, "stored anchor info unreadable", e);
        }
    }

    private void save() {
        Context context = context();
        PrefUtil.putString(context, PREF_ANCHOR_INFO, anchorInfo == null ? "" : gson.toJson(anchorInfo));
        PrefUtil.putLong(context, PREF_PARTNER_ID, currentPartnerId);
    }

    /** Asks the live API for the anchor's info and keeps it; failures leave the old info. */
    public void fetchAnchorInfo(Context context) {
        new LiveDataSource().getAnchorInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((LiveResult<ZTAnchorInfo> result) -> {
                    if (SUCCESS.equals(result.getCode()) && result.getData() != null) {
                        setAnchorInfo(result.getData());
                    }
                }, error -> Log.w(TAG, "anchor info not loaded", error));
    }

    /** Forgets the anchor (on logout). */
    public void clear() {
        anchorInfo = null;
        currentPartnerId = -1L;
        save();
    }

    private ZTAnchorInfo.PartnerInfo findPartner(long partnerId) {
        if (anchorInfo == null || anchorInfo.getPartnerInfo() == null) {
            return null;
        }
        for (ZTAnchorInfo.PartnerInfo partner : anchorInfo.getPartnerInfo()) {
            if (partner.getPartnerId() == partnerId) {
                return partner;
            }
        }
        return null;
    }

    /** The chosen partner, else the first one, else null. */
    public ZTAnchorInfo.PartnerInfo getPartnerInfo() {
        ZTAnchorInfo.PartnerInfo partner = findPartner(currentPartnerId);
        if (partner != null) {
            return partner;
        }
        if (anchorInfo == null) {
            return null;
        }
        List<ZTAnchorInfo.PartnerInfo> partners = anchorInfo.getPartnerInfo();
        return partners == null || partners.isEmpty() ? null : partners.get(0);
    }

    /**
     * Puts the partner's new state in place of the listed one with the same id (or adds it), makes
     * it the current partner and stores the info.
     */
    public void setPartnerInfo(ZTAnchorInfo.PartnerInfo partner) {
        if (partner == null || anchorInfo == null) {
            return;
        }
        List<ZTAnchorInfo.PartnerInfo> partners = anchorInfo.getPartnerInfo();
        boolean replaced = false;
        for (int i = 0; i < partners.size(); i++) {
            if (partners.get(i).getPartnerId() == partner.getPartnerId()) {
                partners.set(i, partner);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            partners.add(partner);
        }
        currentPartnerId = partner.getPartnerId();
        save();
    }

    public void saveAnchorInfo(ZTAnchorInfo.PartnerInfo partner) {
        setPartnerInfo(partner);
    }

    /** The partner chosen by the anchor, -1 when none was chosen. */
    public long getCurrentPartnerId() {
        return findPartner(currentPartnerId) == null ? -1L : currentPartnerId;
    }

    /** The partner to stream for, -1 when the anchor has none. */
    public long getPartnerId() {
        ZTAnchorInfo.PartnerInfo partner = getPartnerInfo();
        return partner == null ? -1L : partner.getPartnerId();
    }

    /** The anchor status with the current partner: 0 none, 1 in review, 2 failed, 3 certified, 4 forbidden. */
    public int getAuthStatus() {
        ZTAnchorInfo.PartnerInfo partner = getPartnerInfo();
        return partner == null ? 0 : partner.getAnchorStatus();
    }

    public int getAuthState() {
        return getAuthStatus();
    }

    public long getLiveStudioId() {
        ZTAnchorInfo.PartnerInfo partner = getPartnerInfo();
        return partner == null ? 0L : partner.getLiveStudioId();
    }

    public long getRoomId() {
        return getLiveStudioId();
    }

    public String getAgoraAppId() {
        ZTAnchorInfo.PartnerInfo partner = getPartnerInfo();
        return partner == null ? "" : partner.getAgoraAppId();
    }

    public boolean isCoverEnabled() {
        ZTAnchorInfo.PartnerInfo partner = getPartnerInfo();
        return partner != null && partner.getCoverImageSwitcher() == 1;
    }

    public long getAnchorId() {
        return anchorInfo == null ? 0L : anchorInfo.getAnchorId();
    }

    /** The anchor is the logged-in user: the anchor id is the user's id. */
    public long getUserId() {
        return getAnchorId();
    }

    public long getUid() {
        return getAnchorId();
    }

    public String getInfoCollectionUrl() {
        return anchorInfo == null ? null : anchorInfo.getInfoCollectChecklist();
    }
}
