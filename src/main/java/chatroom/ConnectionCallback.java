/*
 * Connection lifecycle callbacks; ChatRoomManager always invokes them on the Android main thread.
 */
package chatroom;

public interface ConnectionCallback {

    void onConnect(int appId, String msg);

    void onConnectFailure(int appId, String msg);

    void onConnectLost(int appId, String msg);

    void onRoomClosed();
}
