package login.dispatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Job 6 (third-party login): the login buttons let one request through per 2.5 seconds, and a
 * refused tap does not push the next window back; retries pass while enabled, and once disabled
 * only 8 seconds after the last pass.
 */
public class RequestThrottleTest {

    @Test
    public void oneRequestPassesPerWindowAndRefusedTapsDoNotExtendIt() throws Exception {
        Thread.sleep(2600);
        assertFalse(RequestThrottle.isThrottled());
        assertTrue(RequestThrottle.isThrottled());
        Thread.sleep(1500);
        assertTrue(RequestThrottle.isThrottled());
        Thread.sleep(1100);
        assertFalse(RequestThrottle.isThrottled());

        RequestThrottle.setEnabled(true);
        assertTrue(RequestThrottle.isRetryAllowed());
        assertTrue(RequestThrottle.isRetryAllowed());
        RequestThrottle.setEnabled(false);
        try {
            assertFalse(RequestThrottle.isRetryAllowed());
        } finally {
            RequestThrottle.setEnabled(true);
        }
    }
}
