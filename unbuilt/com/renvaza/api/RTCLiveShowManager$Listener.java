package com.renvaza.api;

/**
 * Declares no methods beyond BaseListener.
 */
public interface RTCLiveShowManager$Listener extends RTCLiveShowManager$BaseListener {
}
