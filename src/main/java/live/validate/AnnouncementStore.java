package live.validate;

import com.velreren.game.live.base.BaseView;

/**
 * Holds one announcement string, kept in memory and in preferences.
 */
public interface AnnouncementStore extends BaseView {

    void loadAnnouncement();

    /**
     * The value replaces the in-memory copy and the stored preference together.
     */
    void saveAnnouncement(String closeTime);

    String getAnnouncement();

    /** Drops the work still on its way. */
    void unSubscribe();


}
