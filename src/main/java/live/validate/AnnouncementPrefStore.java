/*
 * Keeps one announcement string in memory, backed by the shared preference key
 * prefer_announcement. loadAnnouncement fills the memory copy from preferences, with an empty
 * string when the key is absent. saveAnnouncement writes both, so getAnnouncement returns null
 * until one of them has run.
 */
package live.validate;

import android.content.Context;

import com.velreren.game.live.LiveApplication;

import prefs.PrefUtil;

import com.velreren.game.live.base.Unsubscribable;

public class AnnouncementPrefStore extends Unsubscribable implements AnnouncementStore {

    private String mAnnouncement;

    @Override
    public void loadAnnouncement() {
        Context context = LiveApplication.getAppContext();
        mAnnouncement = PrefUtil.getString(context, "prefer_announcement", "");
    }

    @Override
    public void saveAnnouncement(String closeTime) {
        mAnnouncement = closeTime;
        Context context = LiveApplication.getAppContext();
        PrefUtil.putString(context, "prefer_announcement", closeTime);
    }

    @Override
    public String getAnnouncement() {
        return mAnnouncement;
    }
}
