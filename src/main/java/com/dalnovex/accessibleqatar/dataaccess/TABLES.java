/*
 * Holds the table, view and column names of the SQLite schema as string constants, one nested
 * class per table or view, for the query code in the dataaccess package. Each value must match the
 * schema inside the shipped database file exactly, because a wrong name fails only when a query
 * runs. Only VENUES and CONTENT, and their TABLE_NAME fields, are public; every other class and
 * column constant is package-private. Views expose VIEW_NAME instead of TABLE_NAME.
 */
package com.dalnovex.accessibleqatar.dataaccess;

import java.util.Locale;

public class TABLES {
    /**
     * Returns the default locale's lowercase ISO 639 language code, for example "en".
     */
    private static String getLang() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Venue rows with location, utility numbers, contact details and images; the column constants
     * stay package-private even though the class and TABLE_NAME are public.
     */
    public static class VENUES {
        public static final String TABLE_NAME          = "venues";

        static final String ID                         = "id";
        static final String CATEGORY_ID                = "category_id";
        static final String INVARIANT_NAME             = "invariant_name";
        static final String LATITUDE                   = "latitude";
        static final String LONGITUDE                  = "longitude";
        static final String BUILDING_NUMBER            = "building_number";
        static final String WATER_NUMBER               = "water_number";
        static final String ELECTRICITY_NUMBER         = "electricity_number";
        static final String NAME                       = "name";
        static final String DESCRIPTION                = "description";
        static final String ADDRESS                    = "address";
        static final String CITY                       = "city";
        static final String ZIP                        = "zip";
        static final String PHONE                      = "phone";
        static final String EMAIL                      = "email";
        static final String WEBSITE                    = "website";
        static final String HOURS                      = "hours";
        static final String IMAGE                      = "image";
        static final String THUMBNAIL                  = "thumbnail";
        static final String SHARE_URL                  = "share_url";
        static final String LAST_UPDATE                = "last_update";
    }

    /**
     * Its columns line up with the fields of the Content model; there is no image column here,
     * because CONTENT_IMAGES pairs a content_id with a url instead.
     */
    public static class CONTENT {
        public static final String TABLE_NAME          = "content";

        static final String ID                         = "id";
        static final String INVARIANT_NAME             = "invariant_name";
        static final String CATEGORY                   = "category";
        static final String SUBCATEGORY                = "subcategory";
        static final String TITLE                      = "title";
        static final String SUBTITLE                   = "subtitle";
        static final String CONTENT                    = "content";
        static final String DATE                       = "date";
        static final String THUMBNAIL                  = "thumbnail";
        static final String ADDRESS                    = "address";
        static final String LOCATION                   = "location";
        static final String CONTACT                    = "contact";
        static final String SHARE_URL                  = "share";
        /**
         * The constant is SHARE_URL but the column is named share, unlike share_url in VENUES.
         */
        static final String TELEPHONE                  = "telephone";
        static final String MOBILE                     = "mobile";
        static final String FAX                        = "fax";
        /**
         * Separate English and Arabic site columns; the Content model keeps both, and its getSite
         * picks one by the current language.
         */
        static final String SITE_EN                    = "site_en";
        static final String SITE_AR                    = "site_ar";
    }

    /**
     * Pairs a content_id with an image url, one pair per row.
     */
    static class CONTENT_IMAGES {
        static final String TABLE_NAME                 = "content_images";

        static final String CONTENT_ID                 = "content_id";
        static final String URL                        = "url";
    }

    /**
     * Disability ids and names; several tables below carry a disability_id column.
     */
    static class DISABILITIES {
        static final String TABLE_NAME                 = "disabilities";

        static final String ID                         = "id";
        static final String NAME                       = "name";
    }

    /**
     * NAME and INVARIANT_NAME are separate columns, and ORDER gives the sort key.
     */
    static class QUESTION_CATEGORIES {
        static final String TABLE_NAME                 = "question_categories";

        static final String ID                         = "id";
        static final String NAME                       = "name";
        static final String INVARIANT_NAME             = "invariant_name";
        /**
         * The column is sort_order because ORDER is an SQL reserved word that would need quoting
         * as a column name.
         */
        static final String ORDER                      = "sort_order";
    }


    /**
     * Each question has a category_id and a sort_order; TEXT uses the same column name, text, as
     * ANSWERS.TEXT.
     */
    static class QUESTIONS {
        static final String TABLE_NAME                 = "questions";

        static final String ID                         = "id";
        static final String INVARIANT_NAME             = "invariant_name";
        static final String CATEGORY_ID                = "category_id";
        static final String TEXT                       = "text";
        static final String ORDER                      = "sort_order";
    }

    /**
     * Holds a value for a question and disability pair, with its own id column.
     */
    static class QUESTION_DISABILITIES {
        static final String TABLE_NAME                 = "question_disabilities";

        static final String ID                         = "id";
        static final String QUESTION_ID                = "question_id";
        static final String DISABILITY_ID              = "disability_id";
        static final String VALUE                      = "value";
    }

    /**
     * Aids with a name and description; the venue aid tables carry an aid_id column.
     */
    static class AIDS {
        static final String TABLE_NAME                 = "aids";

        static final String ID                         = "id";
        static final String NAME                       = "name";
        static final String DESCRIPTION                = "description";
    }

    /**
     * Besides its own id, each answer row has question_id and a separate answer_id column.
     */
    static class ANSWERS {
        static final String TABLE_NAME                 = "answers";

        static final String ID                         = "id";
        static final String TEXT                       = "text";
        static final String QUESTION_ID                = "question_id";
        static final String ANSWER_ID                  = "answer_id";
    }

    /**
     * Comments on a venue with a title, content, rating, user and date, linked by venue_id.
     */
    static class VENUE_COMMENTS {
        static final String TABLE_NAME                 = "venue_comments";

        static final String ID                         = "id";
        static final String VENUE_ID                   = "venue_id";
        static final String TITLE                      = "title";
        static final String CONTENT                    = "content";
        static final String RATING                     = "rating";
        static final String USER                       = "user";
        static final String DATE                       = "date";
    }

    /**
     * Has no id constant; its rows combine venue_id, disability_id and question_category_id with
     * notes and an image url.
     */
    static class VENUE_NOTES {
        static final String TABLE_NAME                 = "venue_notes";

        static final String DISABILITY_ID              = "disability_id";
        static final String VENUE_ID                   = "venue_id";
        static final String NOTES                      = "notes";
        static final String IMAGE_URL                  = "image_url";
        static final String QUESTION_CATEGORY_ID       = "question_category_id";
    }

    /**
     * Same venue_id, image_url and question_category_id columns as VENUE_AID_IMAGES, but held in a
     * different table.
     */
    static class VENUE_NOTES_IMAGES {
        static final String TABLE_NAME                 = "venue_notes_images";

        static final String VENUE_ID                   = "venue_id";
        static final String IMAGE_URL                  = "image_url";
        static final String QUESTION_CATEGORY_ID       = "question_category_id";
    }

    static class VENUE_AID_IMAGES {
        static final String TABLE_NAME                 = "venue_aid_images";

        static final String VENUE_ID                   = "venue_id";
        static final String IMAGE_URL                  = "image_url";
        static final String QUESTION_CATEGORY_ID       = "question_category_id";
    }

    /**
     * Carries venue, disability, aid and question category ids together with a value.
     */
    static class VENUE_AID_VALUES {
        static final String TABLE_NAME                 = "venue_aid_values";

        static final String DISABILITY_ID              = "disability_id";
        static final String VENUE_ID                   = "venue_id";
        static final String AID_ID                     = "aid_id";
        static final String VALUE                      = "value";
        static final String QUESTION_CATEGORY_ID       = "question_category_id";
    }

    /**
     * Links a venue and aid to an answer_id, with no column of its own for the answer text.
     */
    static class VENUE_ANSWERS {
        static final String TABLE_NAME                 = "venue_answers";

        static final String VENUE_ID                   = "venue_id";
        static final String AID_ID                     = "aid_id";
        static final String ANSWER_ID                  = "answer_id";
    }

    /**
     * Venue categories with a name, an icon and an invariant name; VENUES.CATEGORY_ID holds a
     * category id.
     */
    static class VENUE_CATEGORIES {
        static final String TABLE_NAME                 = "venue_categories";

        static final String ID                         = "id";
        static final String NAME                       = "name";
        static final String ICON                       = "icon";
        static final String INVARIANT_NAME             = "invariant_name";
    }

    /**
     * Per venue and disability, holds positive, total and level columns.
     */
    static class VENUE_DISABILITY_LEVEL {
        static final String TABLE_NAME                 = "venue_disability_level";

        static final String VENUE_ID                   = "venue_id";
        static final String DISABILITY_ID              = "disability_id";
        static final String POSITIVE                   = "positive";
        static final String TOTAL                      = "total";
        static final String LEVEL                      = "level";
    }

    /**
     * SQLite views are read-only unless triggers are defined, so these names serve queries; only
     * these three columns of the view have constants here.
     */
    static class VW_VENUE_NOTES {
        static final String VIEW_NAME                  = "vw_venue_notes";

        static final String INVARIANT_NAME             = "invariant_name";
        static final String QUESTION_CATEGORY          = "question_category";
        static final String GENERIC_IMAGE              = "generic_image";
    }

    /**
     * Gathers rating, aid totals, access level and category name columns in one view.
     */
    static class VW_VENUE_ACCESS_LEVELS {
        static final String VIEW_NAME                  = "vw_venue_access_levels";

        static final String RATING                     = "rating";
        static final String TOTAL_AIDS                 = "total_aids";
        static final String AVAILABLE_AIDS             = "available_aids";
        static final String ACCESS_LEVEL               = "access_level";
        static final String CATEGORY_NAME              = "category_name";
    }

    /**
     * Combines venue aid values with the aid name and image url columns in one view.
     */
    static class VW_VENUE_AIDS_VALUES {
        static final String VIEW_NAME                  = "vw_venue_aids_values";

        static final String VENUE_ID                   = "venue_id";
        static final String DISABILITY_ID              = "disability_id";
        static final String VALUE                      = "value";
        static final String IMAGE_URL                  = "image_url";
        static final String QUESTION_CATEGORY_ID       = "question_category_id";
        static final String AID_NAME                   = "aid_name";
        static final String AID_ID                     = "aid_id";
    }

    /**
     * Each row of this view carries both a question and an answer; the question_ and answer_
     * prefixes keep apart the text columns that QUESTIONS and ANSWERS both name text.
     */
    static class VW_VENUE_QUESTIONS_ANSWERS {
        static final String VIEW_NAME                  = "vw_venue_questions_answers";

        static final String QUESTION_INVARIANT_NAME    = "question_invariant_name";
        static final String QUESTION_DISABILITY_VALUE  = "question_disability_value";
        static final String QUESTION_TEXT              = "question_text";
        static final String QUESTION_DISABILITY_ID     = "question_disability_id";
        static final String ANSWER_TEXT                = "answer_text";

        /**
         * These id columns keep plain names, matching the columns of the same name in the tables
         * above.
         */
        static final String VENUE_ID                   = "venue_id";
        static final String QUESTION_CATEGORY_ID       = "question_category_id";
        static final String QUESTION_ID                = "question_id";
        static final String ANSWER_ID                  = "answer_id";
        static final String AID_ID                     = "aid_id";
        static final String ORDER                      = "sort_order";
    }
}
