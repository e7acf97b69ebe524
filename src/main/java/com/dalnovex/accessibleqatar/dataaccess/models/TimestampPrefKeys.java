/*
 * Preference key names for five data groups: question categories, questions, venue categories,
 * venues and content.
 */
package com.dalnovex.accessibleqatar.dataaccess.models;

import java.util.ArrayList;
import java.util.List;

public class TimestampPrefKeys {
    public static final String QUESTION_CATEGORIES  = "QUESTION_CATEGORIES";
    public static final String QUESTIONS            = "QUESTIONS";
    public static final String VENUE_CATEGORIES     = "VENUE_CATEGORIES";
    public static final String VENUES               = "VENUES";
    public static final String CONTENT              = "CONTENT";

    /**
     * Builds a new list on every call, so callers may change it freely; a key added above appears
     * here only if it is also added below.
     */
    public static List<String> getAsList() {
        List<String> result = new ArrayList<>(5);

        result.add(QUESTION_CATEGORIES);
        result.add(QUESTIONS);
        result.add(VENUE_CATEGORIES);
        result.add(VENUES);
        result.add(CONTENT);

        return result;
    }
}
