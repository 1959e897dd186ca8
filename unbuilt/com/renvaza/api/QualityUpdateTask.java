/*
 * Runnable that hands one quality degree to the manager's extra listener, and does nothing when
 * that listener is null.
 */
package com.renvaza.api;

class QualityUpdateTask implements Runnable {
    final int degree;
    final RTCGroupCallManager manager;

    QualityUpdateTask(RTCGroupCallManager manager, int degree) {
        this.manager = manager;
        this.degree = degree;
    }

    public void run() {
        if (this.manager.extraListener != null) {
            this.manager.extraListener.onQualityUpdate(this.degree);
        }
    }
}
