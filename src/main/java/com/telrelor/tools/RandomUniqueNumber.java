package com.telrelor.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives each number from "from" to "to" - 1 once, in random order.
 */
public class RandomUniqueNumber {
    private final List<Integer> left = new ArrayList<>();

    public RandomUniqueNumber(int from, int to) {
        // The list is empty when from >= to.
        for (int i = from; i < to; i++)
            left.add(i);
    }

    public int getUniqueNumber() {
        // remove(int) drops by position, so each number comes out once. With none left,
        // getRandomNumber(0) throws.
        return left.remove(Numeric.getRandomNumber(left.size()));
    }

    /**
     * Takes the number out, so it is never given.
     */
    public void setNumberSelected(int number) {
        // Integer.valueOf selects remove(Object), so the value is removed rather than the index. A
        // number not present is ignored.
        left.remove(Integer.valueOf(number));
    }
}
