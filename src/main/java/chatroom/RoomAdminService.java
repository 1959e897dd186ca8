package chatroom;

import com.velreren.zt.live.room.chat.ui.RoomAuthority;

import io.reactivex.Observable;

import java.util.List;

/**
 * Room moderation calls; ids are passed through as given and results arrive as Observables.
 */
public interface RoomAdminService {

    Observable<Object> banUser(long cid, long aid, long bid, String nick);

    Observable<Object> unBanUser(long cid, long aid, long bid);

    Observable<RoomAuthority> getAuthority(long cid, long aid, long vid);

    Observable<Object> deleteMsg(String msgId, long cid, long aid, String ppid);

    Observable<Integer> addAdmin(long cid, long adminId);

    Observable<Integer> removeAdmin(long cid, long adminId);

    void setAdminIds(List<Integer> adminIds);

    void updateAdminList(String cid, List<Integer> adminIds);

    boolean isActive();

    /** Reports that the user panel was shown to an operator with these roles. */
    void trackBlockView(List<Integer> roleList);

    /** Reports a click on a panel action (block name) by an operator with these roles. */
    void trackClick(String block, List<Integer> roleList);
}
