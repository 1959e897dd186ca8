/*
 * Implements every StreamStatusListener event with an empty body, so an instance accepts all
 * stream notifications and ignores them. Because the class is final, it cannot be subclassed to
 * override single events.
 */
package com.velreren.live.push.listeners.callback

class StreamStatusListenerImpl : StreamStatusListener{
    override fun onCameraClosed() {

    }

    override fun onError(code: String, error: String, useReconnect: Boolean) {

    }

    override fun onStreamConnectFailed(code: String, errorMsg: String) {

    }

    override fun onStreamConnected() {

    }

    override fun onStreamDisconnected() {

    }

    override fun onStreamReleased() {

    }

    override fun onStreamStartFailed(code: String, errorMsg: String) {

    }

    override fun onStreamStarted(reason: String?) {

    }
}
