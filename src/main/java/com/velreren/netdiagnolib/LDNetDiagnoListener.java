package com.velreren.netdiagnolib;

/** Receives a network diagnosis's output on the main thread. */
public interface LDNetDiagnoListener {
    /** The diagnosis ended; the whole log. */
    void onNetDiagnoFinished(String log);

    /** New output, with its own line breaks. */
    void onNetDiagnoUpdated(String log);
}
