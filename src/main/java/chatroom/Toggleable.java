/*
 * ChatRoomManager enables listeners implementing this on add and disables them on removal.
 */
package chatroom;

public interface Toggleable {

    void setEnabled(boolean enabled);
}
