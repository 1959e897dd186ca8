/*
 * Notifies the extra listener that the pad opened when the message equals "open-pad"; any other
 * message does nothing.
 */
package com.renvaza.api;

class EtherpadOpenedRunnable implements Runnable {
    final RTCGroupCallManager manager;
    final String message;

    EtherpadOpenedRunnable(RTCGroupCallManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        byte switchValue;
        // A string switch done in two steps: the hash picks a candidate and equals confirms it,
        // since different strings can share a hash; every mismatch becomes -1, which no case
        // handles.
        switch (message.hashCode()) {
            case -505801072:
                if (message.equals("open-pad")) {
                    switchValue = 0;
                    break;
                }
                switchValue = -1;
                break;
            default:
                switchValue = -1;
        }
        switch (switchValue) {
            case 0:
                if (manager.extraListener != null) {
                    manager.extraListener.onEtherpadOpened();
                }
                break;
            default:
        }
    }
}
