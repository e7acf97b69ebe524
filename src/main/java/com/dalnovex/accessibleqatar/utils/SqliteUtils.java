package com.dalnovex.accessibleqatar.utils;

import android.text.TextUtils;

import java.util.Collections;

/**
 * Helpers for building SQLite selections.
 */
public class SqliteUtils {

    /**
     * Gives n placeholders joined by commas, e.g. "?,?,?" for 3.
     */
    public static String insertQueryPlaceholders(int n) {
        return TextUtils.join(",", Collections.nCopies(n, "?"));
    }

    /**
     * Gives the LIKE argument with a wildcard before and/or after the value, e.g. "%value%".
     */
    public static String createLikeArg(String value, boolean before, boolean after) {
        return (before ? "%" : "") + value + (after ? "%" : "");
    }
}
