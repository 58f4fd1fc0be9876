/*
 * Treats a null list as empty, so callers can size or test a list without checking for null first.
 */
package com.freshchat.consumer.sdk.util;

import java.util.List;

/** Null-safe list helpers. */
public final class ListUtils {
    private ListUtils() {
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    public static boolean isEmpty(List<?> list) {
        return size(list) == 0;
    }

    public static boolean isNotEmpty(List<?> list) {
        return !isEmpty(list);
    }
}
