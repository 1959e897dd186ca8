/*
 * Runnable that passes a quality degree to the manager's extra listener when run, and does nothing
 * if that listener is unset.
 */
package com.renvaza.api;

class QualityUpdateTask implements Runnable {

    final RTCPeerCallGroupSipManager sipManager;

    final int degree;

    QualityUpdateTask(RTCPeerCallGroupSipManager sipManager, int degree) {
        this.sipManager = sipManager;
        this.degree = degree;
    }

    @Override
    public void run() {
        if (sipManager.extraListener != null) {
            sipManager.extraListener.onQualityUpdate(degree);
        }
    }
}
