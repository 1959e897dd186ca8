/*
 * Returns a SecureRandom int in [0, range), or in [0, Integer.MAX_VALUE) when range is zero or
 * negative.
 */
package app.live.ui;

import java.security.SecureRandom;
import java.util.Random;

public class RandomUtils {
    public static int randomInt(int range) {
        Random random = new SecureRandom();
        return range > 0 ? random.nextInt(range) : random.nextInt(Integer.MAX_VALUE);
    }
}
