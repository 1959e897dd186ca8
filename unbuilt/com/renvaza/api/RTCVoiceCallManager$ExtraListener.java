/*
 * Callbacks for call quality and telephone call state updates, each passed as a plain int.
 */
package com.renvaza.api;

public interface RTCVoiceCallManager$ExtraListener {
    void onQualityUpdate(int quality);
    
    void onTelephoneCallStateChanged(int state);
}
