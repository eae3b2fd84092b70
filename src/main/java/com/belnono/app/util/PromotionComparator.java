/*
 * Sorts promotions ascending by position; Integer.compare avoids the overflow that subtracting two
 * positions could cause.
 */
package com.belnono.app.util;

import com.belnono.app.models.Promotions;

import java.util.Comparator;

/**
 * Orders promotions by their position.
 */
public class PromotionComparator implements Comparator<Promotions> {

    @Override
    public int compare(Promotions first, Promotions second) {
        return Integer.compare(first.getPosition(), second.getPosition());
    }
}
