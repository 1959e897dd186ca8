package com.renvaza.api;

/** Whether IRTCConfIdMapping removed a room's unique id. */
public interface RemoveUniqueIdListener {
    void onRemoveResult(boolean isSuccess);
}
