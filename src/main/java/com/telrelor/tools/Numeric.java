package com.telrelor.tools;

import java.util.Random;

public class Numeric {
    private static final Random random = new Random();

    /**
     * A random number from 0 to n - 1.
     */
    public static int getRandomNumber(int n) {
        // n must be positive. Random.nextInt throws IllegalArgumentException for zero or less.
        return random.nextInt(n);
    }
}
