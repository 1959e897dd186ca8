package com.renvaza.common.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renvaza.common.sip.SipStatusManager.SipStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 35 (theatre RTC): RTCSignalChannel moves the SIP status as it registers, calls and loses the
 * registration; a lost registration must not wipe a call in progress (BUSY, GROUPBUSY or an HTTP
 * proxy call), only clearSipStatus does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SipStatusManagerTest {

    @Test
    public void aLostRegistrationLeavesACallInProgressUntilCleared() {
        SipStatusManager manager = SipStatusManager.getInstance();
        manager.clearSipStatus();
        assertTrue(manager.isUnregister());

        manager.setCurrentSipStatus(SipStatus.IDLE);
        assertTrue(manager.isIdle());
        manager.setCurrentSipStatus(SipStatus.UNREGISTERED);
        assertTrue("an idle line may lose its registration", manager.isUnregister());

        for (SipStatus busy : new SipStatus[]{SipStatus.BUSY, SipStatus.GROUPBUSY, SipStatus.HTTPPROXYING}) {
            manager.setCurrentSipStatus(busy);
            assertTrue(manager.isBusy());
            manager.setCurrentSipStatus(SipStatus.UNREGISTERED);
            assertEquals(busy, manager.getCurrentSipStatus());
            manager.setCurrentSipStatus(SipStatus.IDLE);
            assertFalse(manager.isBusy());
        }

        manager.setCurrentSipStatus(SipStatus.BUSY);
        manager.clearSipStatus();
        assertTrue(manager.isUnregister());
    }
}
