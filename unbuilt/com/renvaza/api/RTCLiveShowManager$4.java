/*
 * Action callback whose success makes the manager call joinRoom; a failure is ignored and no room
 * is joined.
 */
package com.renvaza.api;

class RTCLiveShowManager$4 implements RTCActionCallback<Boolean> {
    final RTCLiveShowManager manager;

    RTCLiveShowManager$4(RTCLiveShowManager manager) {
        this.manager = manager;
    }

    public void onFailure(String error) {
    }

    public void onSuccess(Boolean result) {
        this.manager.joinRoom();
    }
}
