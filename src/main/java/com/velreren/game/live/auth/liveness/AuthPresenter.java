package com.velreren.game.live.auth.liveness;

import com.velreren.game.live.base.BasePresenter;

/** Submits the liveness result for the anchor's identity check. */
public interface AuthPresenter extends BasePresenter {

    /**
     * @param dataFilePath the liveness data that the SDK saved
     * @param idCardInfo   "uid&partnerId&idCard&name&phone&false"
     */
    void submitAuth(String dataFilePath, String idCardInfo);
}
