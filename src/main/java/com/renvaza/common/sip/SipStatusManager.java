/*
 * Tracks one process-wide SIP state in static fields, reached through a lazily created singleton,
 * so every caller sees the same value whichever instance it holds. Status writes are synchronized.
 * setCurrentSipStatus refuses to drop to UNREGISTERED while a call or HTTP proxy is active,
 * whereas clearSipStatus forces UNREGISTERED unconditionally.
 */
package com.renvaza.common.sip;

import com.renvaza.common.log4j.LogUtil;

public class SipStatusManager {
    private static final String TAG = "Sip";
    private static String SUB_TAG = "SipStatusManager";

    public enum SipRole {
        UNKNOWN,
        UAC,
        UAS
    }

    public enum SipStatus {
        UNREGISTERED,
        IDLE,
        BUSY,
        GROUPBUSY,
        HOLDED,
        HTTPPROXYING
    }

    private static volatile SipStatusManager instance;

    /**
     * Static, so it is shared across the process and starts as UNREGISTERED until a status is set.
     */
    private static SipStatus mCurrentStatus = SipStatus.UNREGISTERED;
    private static SipRole mCurrentRole = SipRole.UNKNOWN;

    private SipStatusManager() {

    }

    public static SipStatusManager getInstance() {
        if (instance == null) {
            instance = new SipStatusManager();
        }
        return instance;
    }

    public SipStatus getCurrentSipStatus() {
        LogUtil.i(TAG, SUB_TAG, "get current sip status = " + mCurrentStatus);
        return mCurrentStatus;
    }

    public boolean isBusy() {
        // Three states count as busy: BUSY, GROUPBUSY and HTTPPROXYING. HOLDED does not, so a held
        // call can still be moved to UNREGISTERED by setCurrentSipStatus.
        return mCurrentStatus == SipStatus.BUSY || mCurrentStatus == SipStatus.GROUPBUSY || mCurrentStatus == SipStatus.HTTPPROXYING;
    }

    public boolean isIdle() {
        return mCurrentStatus == SipStatus.IDLE;
    }

    public boolean isUnregister() {
        return mCurrentStatus == SipStatus.UNREGISTERED;
    }

    public synchronized void setCurrentSipStatus(SipStatus mCurrentStatus) {
        // For example, from BUSY a request for UNREGISTERED is ignored and the status stays BUSY,
        // while a request for IDLE goes through. The refused request is not logged.
        if (isBusy() && (mCurrentStatus == SipStatus.UNREGISTERED)) {
            return;
        }
        LogUtil.i(TAG, SUB_TAG, "set current sip status = " + mCurrentStatus);
        SipStatusManager.mCurrentStatus = mCurrentStatus;
    }

    /**
     * The way to reset even while busy, because it bypasses the guard in setCurrentSipStatus.
     */
    public synchronized void clearSipStatus() {
        mCurrentStatus = SipStatus.UNREGISTERED;
        LogUtil.i(TAG, SUB_TAG, "clear sip status = " + mCurrentStatus);
    }

}
