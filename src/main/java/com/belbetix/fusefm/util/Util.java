/*
 * A list helper; SearchListView uses it to find the first row with a given layout.
 */
package com.belbetix.fusefm.util;

import java.util.List;
import java.util.function.BiFunction;

public final class Util {

    /** A left fold. */
    public static <T, R> R reduce(List<T> list, BiFunction<R, T, R> reducer, R initial) {
        // An empty list returns initial unchanged.
        R result = initial;
        for (T item : list) {
            result = reducer.apply(result, item);
        }
        return result;
    }
}
