/*
 * Logs an audio error, tagged Record or Track by the record flag, and reports code 303 to
 * baseListener when one is set; the error text goes only to the log.
 */
package com.renvaza.api;

import com.renvaza.common.log4j.LogUtil;

class RTCVoiceCallManager$9 implements Runnable {
    final RTCVoiceCallManager manager;
    
    final String error;
    
    final boolean record;
    
    RTCVoiceCallManager$9(RTCVoiceCallManager manager, boolean record, String error) {
        this.manager = manager;
        this.record = record;
        this.error = error;
    }
    
    @Override
    public void run() {
        LogUtil.e("VideoConf", "RTCVoiceCallManager","onAudioError " + (this.record ? "Record : " : "Track : ") + this.error);
        if (this.manager.baseListener != null) {
            this.manager.baseListener.onError(303);
        }
    }
}
