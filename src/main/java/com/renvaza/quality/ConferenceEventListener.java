package com.renvaza.quality;

/** Told the call quality that QualityDegreeManager worked out from the latest statistics. */
public interface ConferenceEventListener {
    void onQualityDegreeReady(int quality);
}
