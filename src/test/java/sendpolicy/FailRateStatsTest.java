/*
 * Checks how FailRateStats turns a stream of byte results (0 good, 1 failed) into a fail rate and
 * how instances order. The first test feeds one instance in stages and traces the rate through a
 * short start, a full window, a window turned over, and a reset. The second builds three
 * instances, gives them equal or unequal rates, and sorts them. Each test creates its own
 * instances, so neither depends on the other's state.
 */
package sendpolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The HTTP stack's send policies are ranked by their fail rate: the rate is the share of failures
 * among the last ten results, left at its old value until four results are in, and policies with
 * equal rates keep their priority order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FailRateStatsTest {

    @Test
    public void theRateCountsTheLastTenResultsOnceFourAreIn() {
        // Three good results stay under the four-result minimum, so the rate is still the starting
        // 1.0. The fourth, a failure, gives 1 of 4 = 0.25.
        FailRateStats stats = new FailRateStats(0, "gateway");
        stats.addSample((byte) 0);
        stats.addSample((byte) 0);
        stats.addSample((byte) 0);
        assertEquals("fewer than four results keep the starting rate", 1.0f, stats.getFailRate(), 0f);
        stats.addSample((byte) 1);
        assertEquals(0.25f, stats.getFailRate(), 1e-6f);

        // Ten good results fill the ten-slot window and push out all four earlier ones, giving 0.
        // Five failures then make 5 of 10 = 0.5.
        for (int i = 0; i < 10; i++) {
            stats.addSample((byte) 0);
        }
        assertEquals("older results drop out of the window", 0f, stats.getFailRate(), 0f);
        for (int i = 0; i < 5; i++) {
            stats.addSample((byte) 1);
        }
        assertEquals(0.5f, stats.getFailRate(), 1e-6f);

        // The reset sets the rate to 0 and counts as two good results. Two failures then bring the
        // count to four, so the rate is computed again as 2 of 4 = 0.5.
        stats.reset(0f, (byte) 0, 2);
        assertEquals(0f, stats.getFailRate(), 0f);
        stats.addSample((byte) 1);
        stats.addSample((byte) 1);
        assertEquals("a reset counts as that many good results", 0.5f, stats.getFailRate(), 1e-6f);
    }

    @Test
    public void policiesSortByFailRateThenPriority() {
        FailRateStats failing = new FailRateStats(0, "failing");
        FailRateStats second = new FailRateStats(2, "second");
        FailRateStats first = new FailRateStats(1, "first");
        // The first and second instances end at rate 0. The failing one alternates 0,1,0,1 for 2
        // of 4 = 0.5. It sorts last even though its first constructor argument (0) is the lowest,
        // because the rate is compared before that argument.
        for (int i = 0; i < 4; i++) {
            first.addSample((byte) 0);
            second.addSample((byte) 0);
            failing.addSample((byte) (i % 2));
        }
        List<FailRateStats> ranked = new ArrayList<>(Arrays.asList(failing, second, first));
        Collections.sort(ranked);
        assertEquals(Arrays.asList(first, second, failing), ranked);
        assertTrue(first.compareTo(second) < 0);
    }
}
