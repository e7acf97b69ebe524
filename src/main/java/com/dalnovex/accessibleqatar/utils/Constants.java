/*
 * Holds app-wide settings and numeric codes: two service base URLs, several string and int
 * constants, the access levels, and venue category IDs kept as English and Arabic pairs. The URLs
 * are read from system properties when the class is initialized, with built-in defaults used when
 * a property is not set. Each category getter chooses between its pair by asking
 * Language.isArabic() on every call. Because nothing is cached, callers get the ID for whatever
 * language is active at that moment. Callers should go through the getters instead of picking an
 * _EN or _AR constant themselves.
 */
package com.dalnovex.accessibleqatar.utils;

public class Constants {

    /**
     * Read once when the class is initialized, so setting the accessibleqatar.url_base property
     * afterwards does not change this value; the default ends with a slash.
     */
    public static final String URL_BASE = System.getProperty("accessibleqatar.url_base", "https://venues.example/json_api/");
    /**
     * Base of the YouTube data calls (YoutubeGetDataInterface), a setting like URL_BASE.
     */
    public static final String URL_YOUTUBE_DATA = System.getProperty("accessibleqatar.url_youtube_data", "https://www.googleapis.com/youtube/v3/");

    /**
     * String constants whose values equal their own names.
     */
    public static final String VENUE_FAVOURITES = "VENUE_FAVOURITES";

    public static final String SKIP_INTRO = "SKIP_INTRO";
    public static final String SKIP_TUTORIAL = "SKIP_TUTORIAL";
    public static final String DIS_SELECTED = "DIS_SELECTED";

    public static final int REQUEST_ENABLE_LOCATION = 100;

    //Access levels
    public static final int ACCESS_LEVEL_NOT_AUDITED = -1;
    /**
     * The levels rise from -1 (not audited) through 0 and 40 to 60, so a larger value means a
     * higher access level.
     */
    public static final int ACCESS_LEVEL_NOT_ACCESSIBLE = 0;
    public static final int ACCESS_LEVEL_AVERAGE = 40;
    public static final int ACCESS_LEVEL_ACCESSIBLE = 60;

    //Venue category ID's
    public static final int VENUE_CATEGORY_FOOD_DRINK_EN = 23;
    public static final int VENUE_CATEGORY_BANK_POST_EN = 43;
    public static final int VENUE_CATEGORY_MALLS_EN = 92;
    public static final int VENUE_CATEGORY_LEISURE_PARKS_EN = 93;
    public static final int VENUE_CATEGORY_SPORT_EN = 95;
    public static final int VENUE_CATEGORY_ACCOMMODATION_EN = 108;
    public static final int VENUE_CATEGORY_HEALTH_CARE_EN = 112;
    public static final int VENUE_CATEGORY_GOVERNMENT_EN = 114;
    public static final int VENUE_CATEGORY_OFFICES_EN = 115;
    public static final int VENUE_CATEGORY_OTHER_EN = 116;
    public static final int VENUE_CATEGORY_EDUCATION_EN = 117;
    public static final int VENUE_CATEGORY_RELIGIOUS_EN = 113;
    public static final int VENUE_CATEGORY_TRANSPORT_EN = 118;
    public static final int VENUE_CATEGORY_MUSEUM_EN = 123;
    public static final int VENUE_CATEGORY_CINEMA_EN = 262;
    public static final int VENUE_CATEGORY_RETAIL_EN = 260;

    /**
     * Each Arabic constant matches the English one of the same name; for example FOOD_DRINK is 23
     * in English and 184 in Arabic.
     */
    public static final int VENUE_CATEGORY_FOOD_DRINK_AR = 184;
    public static final int VENUE_CATEGORY_BANK_POST_AR = 185;
    public static final int VENUE_CATEGORY_MALLS_AR = 186;
    public static final int VENUE_CATEGORY_LEISURE_PARKS_AR = 187;
    public static final int VENUE_CATEGORY_SPORT_AR = 188;
    public static final int VENUE_CATEGORY_ACCOMMODATION_AR = 189;
    public static final int VENUE_CATEGORY_HEALTH_CARE_AR = 190;
    public static final int VENUE_CATEGORY_GOVERNMENT_AR = 192;
    public static final int VENUE_CATEGORY_OFFICES_AR = 193;
    public static final int VENUE_CATEGORY_OTHER_AR = 194;
    public static final int VENUE_CATEGORY_EDUCATION_AR = 195;
    public static final int VENUE_CATEGORY_RELIGIOUS_AR = 191;
    public static final int VENUE_CATEGORY_TRANSPORT_AR = 196;
    public static final int VENUE_CATEGORY_MUSEUM_AR = 197;
    public static final int VENUE_CATEGORY_CINEMA_AR = 263;
    public static final int VENUE_CATEGORY_RETAIL_AR = 261;

    /**
     * Returns 184 when Language.isArabic() is true and 23 otherwise, so a language switch takes
     * effect on the very next call.
     */
    public static int VENUE_CATEGORY_FOOD_DRINK() {
        return Language.isArabic() ? VENUE_CATEGORY_FOOD_DRINK_AR : VENUE_CATEGORY_FOOD_DRINK_EN;
    }

    public static int VENUE_CATEGORY_BANK_POST() {
        return Language.isArabic() ? VENUE_CATEGORY_BANK_POST_AR : VENUE_CATEGORY_BANK_POST_EN;
    }

    /**
     * Same pattern as the other getters: 186 in Arabic, 92 otherwise.
     */
    public static int VENUE_CATEGORY_MALLS() {
        return Language.isArabic() ? VENUE_CATEGORY_MALLS_AR : VENUE_CATEGORY_MALLS_EN;
    }

    public static int VENUE_CATEGORY_LEISURE_PARKS() {
        return Language.isArabic() ? VENUE_CATEGORY_LEISURE_PARKS_AR : VENUE_CATEGORY_LEISURE_PARKS_EN;
    }

    public static int VENUE_CATEGORY_SPORT() {
        return Language.isArabic() ? VENUE_CATEGORY_SPORT_AR : VENUE_CATEGORY_SPORT_EN;
    }

    public static int VENUE_CATEGORY_ACCOMODATION() {
        return Language.isArabic() ? VENUE_CATEGORY_ACCOMMODATION_AR : VENUE_CATEGORY_ACCOMMODATION_EN;
    }

    public static int VENUE_CATEGORY_HEALTH_CARE() {
        return Language.isArabic() ? VENUE_CATEGORY_HEALTH_CARE_AR : VENUE_CATEGORY_HEALTH_CARE_EN;
    }

    public static int VENUE_CATEGORY_GOVERNMENT() {
        return Language.isArabic() ? VENUE_CATEGORY_GOVERNMENT_AR : VENUE_CATEGORY_GOVERNMENT_EN;
    }

    public static int VENUE_CATEGORY_RELIGIOUS() {
        return Language.isArabic() ? VENUE_CATEGORY_RELIGIOUS_AR : VENUE_CATEGORY_RELIGIOUS_EN;
    }

    public static int VENUE_CATEGORY_OFFICES() {
        return Language.isArabic() ? VENUE_CATEGORY_OFFICES_AR : VENUE_CATEGORY_OFFICES_EN;
    }

    public static int VENUE_CATEGORY_OTHER() {
        return Language.isArabic() ? VENUE_CATEGORY_OTHER_AR : VENUE_CATEGORY_OTHER_EN;
    }

    public static int VENUE_CATEGORY_EDUCATION() {
        return Language.isArabic() ? VENUE_CATEGORY_EDUCATION_AR : VENUE_CATEGORY_EDUCATION_EN;
    }

    public static int VENUE_CATEGORY_TRANSPORT() {
        return Language.isArabic() ? VENUE_CATEGORY_TRANSPORT_AR : VENUE_CATEGORY_TRANSPORT_EN;
    }

    /**
     * Returns 197 in Arabic and 123 otherwise.
     */
    public static int VENUE_CATEGORY_MUSEUM() {
        return Language.isArabic() ? VENUE_CATEGORY_MUSEUM_AR : VENUE_CATEGORY_MUSEUM_EN;
    }

    public static final int PERMISSION_CALL = 0;

    public static final int PERMISSION_LOCATION = 100;

}
