package com.renvaza.api;

/**
 * Set by the host app on RTCConfig to map conference room ids to the unique ids of its backend.
 */
public interface IRTCConfIdMapping {
    /** Maps the room reserved between uid1 and uid2 to a unique id; type "0" is a peer call. */
    void onRoomIdTransfUniqueId(String roomId, String uid1, String uid2, boolean isAudio, String type, RTCGetUniqueIdCallback callback);

    void onRemoveMappingUniqueId(String uniqueId, RemoveUniqueIdListener listener);
}
