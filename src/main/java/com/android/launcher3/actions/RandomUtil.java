package com.android.launcher3.actions;

import java.util.Random;

/**
 * Random numbers.
 */
public class RandomUtil {

    private static final Random random = new Random();

    /**
     * A number from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }
}
