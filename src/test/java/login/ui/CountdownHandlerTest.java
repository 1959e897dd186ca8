package login.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 4 (SMS code): the resend button counts down once a second to 0 and then frees itself; a
 * stop ends the count at once; each run after the first starts again from 60 seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownHandlerTest {

    private final List<String> seen = new ArrayList<>();

    private final CountdownHandler.CountdownListener button = new CountdownHandler.CountdownListener() {
        @Override
        public void onCountdownTick(int secondsLeft) {
            seen.add(String.valueOf(secondsLeft));
        }

        @Override
        public void onCountdownFinished() {
            seen.add("free");
        }
    };

    @Test
    public void theCountTicksDownToZeroFreesTheButtonAndStopsOnRequest() {
        CountdownHandler handler = new CountdownHandler(button);
        handler.setCountdown(3);
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[2, 1, 0, free]", seen.toString());

        seen.clear();
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[59, 58, free]", seen.toString());
    }
}
