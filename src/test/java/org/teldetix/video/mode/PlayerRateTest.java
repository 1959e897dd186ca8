package org.teldetix.video.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Job 40 (player): the live player hands each bit rate on with its order (QYLivePlayer), and
 * rates sort from the highest order down; paired rates share an order, unknown rates go last,
 * and only type 1 marks a VIP stream.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerRateTest {

    @Test
    public void ratesSortByTheirOrderHighestFirst() {
        List<PlayerRate> rates = new ArrayList<>();
        for (int rate : new int[]{4, 999, 1, 2048, 552, 1034, 1024, 8}) {
            rates.add(new PlayerRate(rate));
        }
        Collections.sort(rates);
        List<Integer> sorted = new ArrayList<>();
        for (PlayerRate rate : rates) {
            sorted.add(rate.getRate());
        }
        assertEquals(Arrays.asList(2048, 1034, 1024, 552, 8, 4, 1, 999), sorted);

        assertEquals(0, new PlayerRate(1).compareTo(new PlayerRate(128)));
        assertEquals(0, new PlayerRate(2).compareTo(new PlayerRate(8)));
        assertTrue(new PlayerRate(16).compareTo(null) > 0);
        assertTrue(new PlayerRate(16, PlayerRate.TYPE_VIP).isVipBitStream);
        assertFalse(new PlayerRate(16, 2).isVipBitStream);
    }
}
