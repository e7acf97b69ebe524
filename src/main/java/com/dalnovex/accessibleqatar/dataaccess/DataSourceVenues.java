/*
 * Stores and reads a local SQLite copy of venues, venue categories, accessibility questions and
 * answers, per-disability aid values, notes and comments. The update methods take parsed server
 * response objects and turn each item into ContentValues through a matching populate helper. Each
 * row is written with CONFLICT_REPLACE, and where the response carries per-disability values it
 * writes one row for each disability id from 0 to 4. The read methods build a selection with ?
 * placeholders, query a table or view, and pass the cursor to a populate method that maps each row
 * through a model builder and then closes it. Public read overloads without a disability id take
 * the current one from App, so their results follow that app-wide setting. Aids and question
 * categories are also filtered in Java by extra queries, which keep only aids that have counted
 * answers and only categories that have an aid or a note.
 */
package com.dalnovex.accessibleqatar.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.models.Venue;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAid;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueAnswer;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueCategory;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueComment;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueNote;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueQuestion;
import com.dalnovex.accessibleqatar.dataaccess.models.VenueQuestionCategory;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseQuestionCategories;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseQuestions;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenueCategories;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenueDetails;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseVenues;
import com.dalnovex.accessibleqatar.utils.CollectionUtils;
import com.dalnovex.accessibleqatar.utils.Constants;
import com.dalnovex.accessibleqatar.utils.SqliteUtils;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every query and write uses mDatabase, which is not declared in this class and so comes from
 * DataSource. Each constructor only forwards its arguments to the matching superclass constructor,
 * so which database is used, and how it is opened, is decided there.
 */
public class DataSourceVenues extends DataSource {

    public DataSourceVenues(Context context) {
        super(context);
    }

    public DataSourceVenues(Context context, @DbAccessMode int dbAccessMode) {
        super(context, dbAccessMode);
    }

    public DataSourceVenues(Context context, SQLiteDatabase database) {
        super(context, database);
    }

    /**
     * Entry point for the venue list. It resolves the favourites and the current disability from
     * App and then delegates to the private overload. A null or empty categoryIds or accessLevels,
     * or a blank searchQuery, means that field is not filtered. When favouritesOnly is false,
     * favourites stays null and no favourites filter is applied.
     */
    public ArrayList<Venue> getVenues(List<Integer> categoryIds, List<Integer> accessLevels, boolean favouritesOnly, String searchQuery) {
        List<Integer> favourites = null;

        if (favouritesOnly) {
            favourites = App.getInstance().getFavourites();

            // The early return matters because the private overload treats a null or empty
            // favourites list as "no filter". Passing it on would list every venue instead of
            // none.
            if (favourites == null || favourites.size() == 0)
                return new ArrayList<Venue>();
        }

        return getVenues(categoryIds, accessLevels, favourites, searchQuery, App.getInstance().getDisability());
    }

    /**
     * Builds the WHERE clause and its list of bound arguments together. Each fragment that adds a
     * ? appends its value in the same position, so when adding or reordering a filter, the text
     * and the arguments must change together. The clause always starts with the disability
     * condition, so disabilityId is always the first argument.
     */
    private ArrayList<Venue> getVenues(List<Integer> categoryIds, List<Integer> accessLevels, List<Integer> favourites, String searchQuery, int disabilityId) {
        String selection = String.format("%s = ?", TABLES.VENUE_DISABILITY_LEVEL.DISABILITY_ID);
        ArrayList<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(disabilityId));

        // The number of IN placeholders is taken from favourites.size(), and the ids are bound as
        // strings because query takes a String[]. For example, favourites [4, 9, 12] add an IN
        // clause sized for three values plus the args "4", "9" and "12".
        if (favourites != null && favourites.size() > 0) {
            selection = selection + " AND ";
            selection = selection + String.format("%s IN (%s)", TABLES.VENUES.ID, SqliteUtils.insertQueryPlaceholders(favourites.size()));
            selectionArgs.addAll(CollectionUtils.integerToStringArrayList(favourites));
        }

        // Same pattern as the favourites filter: a venue matches when its category id is any of
        // the given ids. An empty list adds nothing rather than an IN with no values.
        if (categoryIds != null && categoryIds.size() > 0) {
            selection = selection + " AND ";
            selection = selection + String.format("%s IN (%s)", TABLES.VENUES.CATEGORY_ID, SqliteUtils.insertQueryPlaceholders(categoryIds.size()));
            selectionArgs.addAll(CollectionUtils.integerToStringArrayList(categoryIds));
        }

        // Each selected level becomes one BETWEEN range, and the ranges are joined with OR. For
        // [ACCESS_LEVEL_AVERAGE, ACCESS_LEVEL_ACCESSIBLE] the clause becomes AND ((level BETWEEN ?
        // AND ?) OR (level BETWEEN ? AND ?)), with the args AVERAGE, ACCESSIBLE, ACCESSIBLE and
        // 100.
        if (accessLevels != null && accessLevels.size() > 0) {
            for (int i = 0; i < accessLevels.size(); i++) {
                // The first level opens a parenthesis and later levels join with OR. Since SQL
                // binds AND tighter than OR, leaving out that outer group would let one OR branch
                // skip the disability, favourites and category conditions.
                selection = selection + (i == 0 ? " AND (" : " OR ");
                selection = selection + String.format("(%s BETWEEN ? AND ?)", TABLES.VW_VENUE_ACCESS_LEVELS.ACCESS_LEVEL);

                // The lower bound is the selected level itself. The switch below then adds the
                // upper bound, so each level normally contributes two args for its two
                // placeholders.
                selectionArgs.add(String.valueOf(accessLevels.get(i)));

                // Upper bound of the range starting at the selected level
                switch (accessLevels.get(i)) {
                    // Not audited is a single-value range, because its lower and upper bounds are
                    // the same constant.
                    case Constants.ACCESS_LEVEL_NOT_AUDITED:
                        selectionArgs.add(String.valueOf(Constants.ACCESS_LEVEL_NOT_AUDITED));
                        break;
                    // BETWEEN is inclusive at both ends, so this range takes in values equal to
                    // ACCESS_LEVEL_AVERAGE.
                    case Constants.ACCESS_LEVEL_NOT_ACCESSIBLE:
                        selectionArgs.add(String.valueOf(Constants.ACCESS_LEVEL_AVERAGE));
                        break;
                    case Constants.ACCESS_LEVEL_AVERAGE:
                        selectionArgs.add(String.valueOf(Constants.ACCESS_LEVEL_ACCESSIBLE));
                        break;
                    // The top level's range is closed at 100 rather than at another level
                    // constant.
                    case Constants.ACCESS_LEVEL_ACCESSIBLE:
                        selectionArgs.add(String.valueOf(100));
                        break;
                }
            }

            // Closes the parenthesis opened by the first level, after all OR branches have been
            // appended.
            selection = selection + ")";
        }

        // A null, empty or whitespace-only query adds no name filter at all.
        if (!TextUtils.isNullOrWhitespace(searchQuery)) {
            selection = selection + " AND ";
            selection = selection + String.format("%s LIKE ?", TABLES.VENUES.NAME);
            // SqliteUtils.createLikeArg turns the raw text into the LIKE pattern. The pattern is
            // bound as an argument rather than concatenated into the SQL, so quotes in the search
            // text do not change the statement.
            selectionArgs.add(SqliteUtils.createLikeArg(searchQuery, true, true));
        }

        // A null projection returns every column of the view, which populateVenuesList then reads
        // by name. COLLATE NOCASE makes the name ordering ignore letter case.
        Cursor cursor = mDatabase.query(TABLES.VW_VENUE_ACCESS_LEVELS.VIEW_NAME, null, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null,
                null,
                String.format("%s COLLATE NOCASE ASC", TABLES.VENUES.NAME));

        return populateVenuesList(cursor);
    }

    /**
     * Maps each row of the venue view to a Venue and always returns a list, never null. A null
     * cursor or a cursor with no rows gives an empty list.
     */
    private ArrayList<Venue> populateVenuesList(Cursor cursor) {
        ArrayList<Venue> venues = new ArrayList<>();

        if (cursor == null) return venues;

        if (cursor.moveToFirst()) {
            // Column positions are the same for every row, so they are looked up once before the
            // loop rather than once per row.
            int idIndex = cursor.getColumnIndex(TABLES.VENUES.ID);
            int categoryIdIndex = cursor.getColumnIndex(TABLES.VENUES.CATEGORY_ID);
            int categoryNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_ACCESS_LEVELS.CATEGORY_NAME);
            int nameIndex = cursor.getColumnIndex(TABLES.VENUES.NAME);
            int descriptionIndex = cursor.getColumnIndex(TABLES.VENUES.DESCRIPTION);
            int zipIndex = cursor.getColumnIndex(TABLES.VENUES.ZIP);
            int cityIndex = cursor.getColumnIndex(TABLES.VENUES.CITY);
            int addressIndex = cursor.getColumnIndex(TABLES.VENUES.ADDRESS);
            int buildingNumberIndex = cursor.getColumnIndex(TABLES.VENUES.BUILDING_NUMBER);
            int electricityNumberIndex = cursor.getColumnIndex(TABLES.VENUES.ELECTRICITY_NUMBER);
            int waterNumberIndex = cursor.getColumnIndex(TABLES.VENUES.WATER_NUMBER);
            int emailIndex = cursor.getColumnIndex(TABLES.VENUES.EMAIL);
            int phoneIndex = cursor.getColumnIndex(TABLES.VENUES.PHONE);
            int websiteIndex = cursor.getColumnIndex(TABLES.VENUES.WEBSITE);
            int hoursIndex = cursor.getColumnIndex(TABLES.VENUES.HOURS);
            int shareUrlIndex = cursor.getColumnIndex(TABLES.VENUES.SHARE_URL);
            int latitudeIndex = cursor.getColumnIndex(TABLES.VENUES.LATITUDE);
            int longitudeIndex = cursor.getColumnIndex(TABLES.VENUES.LONGITUDE);
            int thumbnailIndex = cursor.getColumnIndex(TABLES.VENUES.THUMBNAIL);
            int imageIndex = cursor.getColumnIndex(TABLES.VENUES.IMAGE);
            int lastUpdateIndex = cursor.getColumnIndex(TABLES.VENUES.LAST_UPDATE);
            int invariantNameIndex = cursor.getColumnIndex(TABLES.VENUES.INVARIANT_NAME);
            // The access level, aid counts and rating are read from the view's own columns rather
            // than the venues table, which is why the query targets the view.
            int accessLevelIndex = cursor.getColumnIndex(TABLES.VW_VENUE_ACCESS_LEVELS.ACCESS_LEVEL);
            int availableAidsIndex = cursor.getColumnIndex(TABLES.VW_VENUE_ACCESS_LEVELS.AVAILABLE_AIDS);
            int totalAidsIndex = cursor.getColumnIndex(TABLES.VW_VENUE_ACCESS_LEVELS.TOTAL_AIDS);
            int ratingIndex = cursor.getColumnIndex(TABLES.VW_VENUE_ACCESS_LEVELS.RATING);

            // The do-while runs only after moveToFirst succeeded, so the first row is read before
            // moveToNext advances. An empty cursor skips straight to close.
            do {
                Venue venue = new Venue.VenueBuilder()
                        .withId(cursor.getInt(idIndex))
                        .withCategoryId(cursor.getInt(categoryIdIndex))
                        .withCategoryName(cursor.getString(categoryNameIndex))
                        .withName(cursor.getString(nameIndex))
                        .withDescription(cursor.getString(descriptionIndex))
                        .withZip(cursor.getString(zipIndex))
                        .withCity(cursor.getString(cityIndex))
                        .withAddress(cursor.getString(addressIndex))
                        .withBuildingNumber(cursor.getString(buildingNumberIndex))
                        .withElectricityNumber(cursor.getString(electricityNumberIndex))
                        .withWaterNumber(cursor.getString(waterNumberIndex))
                        .withEmail(cursor.getString(emailIndex))
                        .withPhone(cursor.getString(phoneIndex))
                        .withWebsite(cursor.getString(websiteIndex))
                        .withHours(cursor.getString(hoursIndex))
                        .withShareUrl(cursor.getString(shareUrlIndex))
                        .withThumbnail(cursor.getString(thumbnailIndex))
                        .withImage(cursor.getString(imageIndex))
                        .withLatitude(cursor.getDouble(latitudeIndex))
                        .withLongitude(cursor.getDouble(longitudeIndex))
                        .withLastUpdate(cursor.getString(lastUpdateIndex))
                        .withInvariantName(cursor.getString(invariantNameIndex))
                        .withAccessibilityLevel(cursor.getDouble(accessLevelIndex))
                        .withAvailableAids(cursor.getInt(availableAidsIndex))
                        .withTotalAids(cursor.getInt(totalAidsIndex))
                        .withRating(cursor.getFloat(ratingIndex))
                        .build();

                venues.add(venue);
            } while (cursor.moveToNext());
        }

        // The cursor is closed here after reading, so callers must not reuse it. The earlier null
        // check is what keeps this call from failing on a null cursor.
        cursor.close();

        return venues;
    }

    /**
     * Uses the disability currently selected in App. The returned categories are already filtered
     * to those with aids or a note for that disability.
     */
    public ArrayList<VenueQuestionCategory> getVenueQuestionCategories(int venueId) {
        return getVenueQuestionCategories(venueId, App.getInstance().getDisability());
    }

    /**
     * Loads every question category, then adds the aids and note of each one for this venue and
     * disability. It finally drops any category that ends up with neither.
     */
    private ArrayList<VenueQuestionCategory> getVenueQuestionCategories(int venueId, int disabilityId) {
        String[] projection = {
                TABLES.QUESTION_CATEGORIES.ID,
                TABLES.QUESTION_CATEGORIES.NAME
        };
        String orderBy = String.format("%s ASC", TABLES.QUESTION_CATEGORIES.ORDER);

        // An empty selection and an empty args array mean no WHERE clause, so every question
        // category is returned in its stored ORDER.
        String selection = "";
        String[] selectionArgs = {};

        Cursor cursor = mDatabase.query(TABLES.QUESTION_CATEGORIES.TABLE_NAME, projection, selection, selectionArgs, null, null, orderBy);

        ArrayList<VenueQuestionCategory> venueQuestionCategories = populateQuestionCategoriesList(cursor);

        // Runs two more queries per category, one for aids and one for the note. The aid query in
        // turn runs a count for each aid row, so the cost grows with both the number of categories
        // and the number of aids.
        for (VenueQuestionCategory vqc : venueQuestionCategories) {
            vqc.setVenueAids(getVenueQuestionCategoryAids(venueId, vqc.getId(), disabilityId));
            vqc.setVenueNote(getVenueNote(venueId, vqc.getId(), disabilityId));
        }

        // Removal goes through the Iterator because removing from the list inside a for-each over
        // it would throw ConcurrentModificationException.
        Iterator<VenueQuestionCategory> i = venueQuestionCategories.iterator();

        // Drop categories with neither aids nor a note
        while (i.hasNext()) {
            VenueQuestionCategory c = i.next();
            // A category survives if it has at least one aid or a non-null note. For example, an
            // empty aid list with a note keeps the category, while an empty aid list with a null
            // note removes it.
            if ((c.getVenueAids() == null || c.getVenueAids().size() == 0) && c.getVenueNote() == null) {
                i.remove();
            }
        }

        return venueQuestionCategories;
    }

    /**
     * Maps question-category rows to id and name only. The aids and note are attached later by the
     * caller. Returns an empty list for a null or empty cursor and closes the cursor when it is
     * non-null.
     */
    private ArrayList<VenueQuestionCategory> populateQuestionCategoriesList(Cursor cursor) {
        ArrayList<VenueQuestionCategory> questionCategories = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex(TABLES.QUESTION_CATEGORIES.ID);
                int nameIndex = cursor.getColumnIndex(TABLES.QUESTION_CATEGORIES.NAME);

                do {
                    VenueQuestionCategory venueQuestionCategory = new VenueQuestionCategory.VenueQuestionCategoryBuilder()
                            .withId(cursor.getInt(idIndex))
                            .withName(cursor.getString(nameIndex))
                            .build();

                    questionCategories.add(venueQuestionCategory);
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return questionCategories;
    }

    /**
     * Returns the aids of every question category of the venue for the current App disability. The
     * list is sorted by aid name and filtered by answer count.
     */
    public ArrayList<VenueAid> getVenueAids(int venueId) {
        return getVenueAids(venueId, App.getInstance().getDisability());
    }

    /**
     * Same projection and ordering as the per-category variant, but without the category
     * condition. Rows from all categories come back together, each carrying its own
     * QUESTION_CATEGORY_ID.
     */
    private ArrayList<VenueAid> getVenueAids(int venueId, int disabilityId) {
        String[] projection = {
                TABLES.VW_VENUE_AIDS_VALUES.QUESTION_CATEGORY_ID,
                TABLES.VW_VENUE_AIDS_VALUES.AID_ID,
                TABLES.VW_VENUE_AIDS_VALUES.AID_NAME,
                TABLES.VW_VENUE_AIDS_VALUES.VALUE,
                TABLES.VW_VENUE_AIDS_VALUES.IMAGE_URL
        };
        String selection = String.format("%s = ? AND %s = ?", TABLES.VW_VENUE_AIDS_VALUES.VENUE_ID, TABLES.VW_VENUE_AIDS_VALUES.DISABILITY_ID);
        String orderBy = String.format("%s ASC", TABLES.VW_VENUE_AIDS_VALUES.AID_NAME);
        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(disabilityId)};

        Cursor cursor = mDatabase.query(TABLES.VW_VENUE_AIDS_VALUES.VIEW_NAME, projection, selection, selectionArgs, null, null, orderBy);

        // venueId is passed along because the projection does not include it, yet
        // populateVenueAidsList needs it for the answer count of each row.
        return populateVenueAidsList(cursor, venueId);
    }

    /**
     * Narrows the aids to one question category, using the disability currently selected in App.
     */
    public ArrayList<VenueAid> getVenueQuestionCategoryAids(int venueId, int questionCategoryId) {
        return getVenueQuestionCategoryAids(venueId, questionCategoryId, App.getInstance().getDisability());
    }

    private ArrayList<VenueAid> getVenueQuestionCategoryAids(int venueId, int questionCategoryId, int disabilityId) {
        String[] projection = {
                TABLES.VW_VENUE_AIDS_VALUES.QUESTION_CATEGORY_ID,
                TABLES.VW_VENUE_AIDS_VALUES.AID_ID,
                TABLES.VW_VENUE_AIDS_VALUES.AID_NAME,
                TABLES.VW_VENUE_AIDS_VALUES.VALUE,
                TABLES.VW_VENUE_AIDS_VALUES.IMAGE_URL
        };
        // Three placeholders filled in the same order as the args below: venue, question category,
        // disability.
        String selection = String.format("%s = ? AND %s = ? AND %s = ?", TABLES.VW_VENUE_AIDS_VALUES.VENUE_ID, TABLES.VW_VENUE_AIDS_VALUES.QUESTION_CATEGORY_ID,
                TABLES.VW_VENUE_AIDS_VALUES.DISABILITY_ID);
        String orderBy = String.format("%s ASC", TABLES.VW_VENUE_AIDS_VALUES.AID_NAME);

        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(questionCategoryId), String.valueOf(disabilityId)};

        Cursor cursor = mDatabase.query(TABLES.VW_VENUE_AIDS_VALUES.VIEW_NAME, projection, selection, selectionArgs, null, null, orderBy);

        return populateVenueAidsList(cursor, venueId);
    }

    /**
     * Turns aid rows into VenueAid objects, keeping only the rows for which
     * countVenueQuestionsAnswers finds at least one row. An aid with a stored value but no
     * matching answered questions is left out.
     */
    private ArrayList<VenueAid> populateVenueAidsList(Cursor cursor, int venueId) {
        ArrayList<VenueAid> venueAids = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int questionCategoryIdIndex = cursor.getColumnIndex(TABLES.VW_VENUE_AIDS_VALUES.QUESTION_CATEGORY_ID);
                int idIndex = cursor.getColumnIndex(TABLES.VW_VENUE_AIDS_VALUES.AID_ID);
                int aidNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_AIDS_VALUES.AID_NAME);
                int valueIndex = cursor.getColumnIndex(TABLES.VW_VENUE_AIDS_VALUES.VALUE);
                int imageUrlIndex = cursor.getColumnIndex(TABLES.VW_VENUE_AIDS_VALUES.IMAGE_URL);

                do {
                    // The count uses this row's own category, so an aid that appears under two
                    // categories is checked separately for each.
                    int questionCategoryId = cursor.getInt(questionCategoryIdIndex);
                    String aidId = cursor.getString(idIndex);

                    // Only aids that have at least one relevant answered question
                    if (countVenueQuestionsAnswers(venueId, questionCategoryId, aidId) > 0) {
                        VenueAid venueAid = new VenueAid.VenueAidBuilder()
                                .withAidId(aidId)
                                .withAidName(cursor.getString(aidNameIndex))
                                .withValue(cursor.getInt(valueIndex))
                                .withQuestionCategoryId(cursor.getInt(questionCategoryIdIndex))
                                .withImageUrl(cursor.getString(imageUrlIndex))
                                .build();

                        venueAids.add(venueAid);
                    }
                } while (cursor.moveToNext());
            }

            // Closed once every row has been examined, including rows that were skipped by the
            // count check.
            cursor.close();
        }

        return venueAids;
    }

    /**
     * Counts the rows in the questions-answers view for one venue, aid and question category whose
     * question disability value is above zero. The disability is always the one currently selected
     * in App.
     */
    public long countVenueQuestionsAnswers(int venueId, int questionCategoryId, String aidId) {
        String selection = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s > 0", TABLES.VW_VENUE_QUESTIONS_ANSWERS.VENUE_ID, TABLES.VW_VENUE_QUESTIONS_ANSWERS.AID_ID,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_CATEGORY_ID, TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_DISABILITY_ID,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_DISABILITY_VALUE);
        // The args follow the order of the selection: venue, aid, question category, disability.
        // aidId is already a string and is bound as is.
        String[] selectionArgs = {String.valueOf(venueId), aidId, String.valueOf(questionCategoryId), String.valueOf(App.getInstance().getDisability())};
        String table = TABLES.VW_VENUE_QUESTIONS_ANSWERS.VIEW_NAME;

        // DatabaseUtils.queryNumEntries runs a COUNT over the same view and conditions that
        // getVenueQuestionsAnswers uses. A result above zero therefore means that method will
        // return at least one question for the same venue, aid, category and disability.
        return DatabaseUtils.queryNumEntries(mDatabase, table, selection, selectionArgs);
    }

    /**
     * Uses the disability currently selected in App. This is the same value that
     * countVenueQuestionsAnswers uses, so an aid kept by that count has questions here.
     */
    public ArrayList<VenueQuestion> getVenueQuestionsAnswers(int venueId, int questionCategoryId, String aidId) {
        return getVenueQuestionsAnswers(venueId, questionCategoryId, aidId, App.getInstance().getDisability());
    }

    /**
     * Each view row is one question-answer pair. populateVenueQuestionsAnswersList folds rows that
     * share a question id into a single VenueQuestion holding several answers.
     */
    public ArrayList<VenueQuestion> getVenueQuestionsAnswers(int venueId, int questionCategoryId, String aidId, int disabilityId) {
        String[] projection = {
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_ID,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_TEXT,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_INVARIANT_NAME,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.ANSWER_ID,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.ANSWER_TEXT
        };
        String selection = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s > 0", TABLES.VW_VENUE_QUESTIONS_ANSWERS.VENUE_ID, TABLES.VW_VENUE_QUESTIONS_ANSWERS.AID_ID,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_CATEGORY_ID, TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_DISABILITY_ID,
                TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_DISABILITY_VALUE);
        // Sorting by the question ORDER column sets the order of the result, because each question
        // is added at the position of its first row.
        String orderBy = String.format("%s ASC", TABLES.VW_VENUE_QUESTIONS_ANSWERS.ORDER);
        String[] selectionArgs = {String.valueOf(venueId), aidId, String.valueOf(questionCategoryId), String.valueOf(disabilityId)};
        String table = TABLES.VW_VENUE_QUESTIONS_ANSWERS.VIEW_NAME;

        Cursor cursor = mDatabase.query(table, projection, selection, selectionArgs, null, null, orderBy);

        return populateVenueQuestionsAnswersList(cursor);
    }

    /**
     * Groups rows by question id. For rows (Q1, a1), (Q1, a2), (Q2, a3) it returns two questions:
     * Q1 with answers a1 and a2, then Q2 with a3. Rows of one question do not need to be adjacent,
     * because every row is checked against all questions built so far.
     */
    private ArrayList<VenueQuestion> populateVenueQuestionsAnswersList(Cursor cursor) {
        ArrayList<VenueQuestion> questions = new ArrayList<>();

        if (cursor == null) return questions;

        if (cursor.moveToFirst()) {
            int questionIdIndex = cursor.getColumnIndex(TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_ID);
            int questionTextIndex = cursor.getColumnIndex(TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_TEXT);
            int invariantNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_QUESTIONS_ANSWERS.QUESTION_INVARIANT_NAME);
            int answerIdIndex = cursor.getColumnIndex(TABLES.VW_VENUE_QUESTIONS_ANSWERS.ANSWER_ID);
            int answerTextIndex = cursor.getColumnIndex(TABLES.VW_VENUE_QUESTIONS_ANSWERS.ANSWER_TEXT);

            do {
                // The id is read as a String and compared with equals, so two rows with the same
                // text id always land in the same question.
                String questionId = cursor.getString(questionIdIndex);

                VenueAnswer answer = new VenueAnswer.VenueAnswerBuilder()
                        .withId(cursor.getInt(answerIdIndex))
                        .withText(cursor.getString(answerTextIndex))
                        .build();

                // Set when the answer has been attached to an existing question, which stops a
                // duplicate question from being created for the same id.
                boolean skip = false;

                // Rows of an already seen question only add another answer
                for (VenueQuestion vq : questions) {
                    if (vq.getId().equals(questionId)) {
                        vq.addVenueAnswer(answer);
                        skip = true;
                        break;
                    }
                }

                // The first row of a question creates it with that row's answer. Later rows only
                // add answers, so the question text and invariant name come from the first row.
                if (!skip) {
                    VenueQuestion question = new VenueQuestion.VenueQuestionBuilder()
                            .withId(questionId)
                            .withText(cursor.getString(questionTextIndex))
                            .withInvariantName(cursor.getString(invariantNameIndex))
                            .withVenueAnswer(answer)
                            .build();

                    questions.add(question);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return questions;
    }

    /**
     * Returns every note stored for the venue under the disability currently selected in App,
     * across all question categories.
     */
    public List<VenueNote> getVenueNotes(int venueId) {
        return getVenueNotes(venueId, App.getInstance().getDisability());
    }

    private List<VenueNote> getVenueNotes(int venueId, int disabilityId) {
        String[] projection = {
                TABLES.VENUE_NOTES.NOTES,
                TABLES.VENUE_NOTES.IMAGE_URL,
                TABLES.VW_VENUE_NOTES.GENERIC_IMAGE,
                TABLES.VW_VENUE_NOTES.QUESTION_CATEGORY,
                TABLES.VW_VENUE_NOTES.INVARIANT_NAME
        };
        // The conditions use the VENUE_NOTES column names against the notes view, so the view has
        // to expose those columns under the same names.
        String selection = String.format("%s = ? AND %s = ?", TABLES.VENUE_NOTES.VENUE_ID, TABLES.VENUE_NOTES.DISABILITY_ID);
        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(disabilityId)};

        // No ORDER BY is given, so SQLite does not guarantee any particular order of the notes.
        Cursor c = mDatabase.query(TABLES.VW_VENUE_NOTES.VIEW_NAME, projection, selection, selectionArgs, null, null, null);

        return populateVenueNotes(c);
    }

    /**
     * Builds one VenueNote per row. It returns an empty list for a null or empty cursor and closes
     * the cursor only when it is non-null.
     */
    private List<VenueNote> populateVenueNotes(Cursor cursor) {
        List<VenueNote> notes = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int notesIndex = cursor.getColumnIndex(TABLES.VENUE_NOTES.NOTES);
                int imageIndex = cursor.getColumnIndex(TABLES.VENUE_NOTES.IMAGE_URL);
                int genericImageIndex = cursor.getColumnIndex(TABLES.VW_VENUE_NOTES.GENERIC_IMAGE);
                int invariantNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_NOTES.INVARIANT_NAME);
                int categoryNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_NOTES.QUESTION_CATEGORY);

                VenueNote note = new VenueNote.VenueNoteBuilder()
                        .withNote(cursor.getString(notesIndex))
                        .withImage(cursor.getString(imageIndex))
                        .withImage(cursor.getString(genericImageIndex))
                        .withQuestionCategory(cursor.getString(categoryNameIndex))
                        .withInvariantName(cursor.getString(invariantNameIndex))
                        .build();

                notes.add(note);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return notes;
    }

    /**
     * Returns the note for one question category of the venue under the current App disability, or
     * null when there is none.
     */
    public VenueNote getVenueNote(int venueId, int questionCategoryId) {
        return getVenueNote(venueId, questionCategoryId, App.getInstance().getDisability());
    }

    private VenueNote getVenueNote(int venueId, int questionCategoryId, int disabilityId) {
        String[] projection = {
                TABLES.VENUE_NOTES.NOTES,
                TABLES.VENUE_NOTES.IMAGE_URL,
                TABLES.VW_VENUE_NOTES.GENERIC_IMAGE,
                TABLES.VW_VENUE_NOTES.QUESTION_CATEGORY,
                TABLES.VW_VENUE_NOTES.INVARIANT_NAME
        };
        // Unlike getVenueNotes, this also filters by question category, so at most one row is
        // expected per venue, category and disability.
        String selection = String.format("%s = ? AND %s = ? AND %s = ?", TABLES.VENUE_NOTES.VENUE_ID, TABLES.VENUE_NOTES.QUESTION_CATEGORY_ID,
                TABLES.VENUE_NOTES.DISABILITY_ID);
        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(questionCategoryId), String.valueOf(disabilityId)};

        Cursor c = mDatabase.query(TABLES.VW_VENUE_NOTES.VIEW_NAME, projection, selection, selectionArgs, null, null, null);

        return populateVenueNote(c);
    }

    /**
     * Reads only the first row. It returns null for a null cursor or an empty result, and
     * getVenueQuestionCategories relies on that null to drop categories with no note.
     */
    private VenueNote populateVenueNote(Cursor cursor) {
        VenueNote note = null;

        if (cursor == null) return null;

        if (cursor.moveToFirst()) {
            int notesIndex = cursor.getColumnIndex(TABLES.VENUE_NOTES.NOTES);
            int imageIndex = cursor.getColumnIndex(TABLES.VENUE_NOTES.IMAGE_URL);
            int genericImageIndex = cursor.getColumnIndex(TABLES.VW_VENUE_NOTES.GENERIC_IMAGE);
            int invariantNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_NOTES.INVARIANT_NAME);
            int categoryNameIndex = cursor.getColumnIndex(TABLES.VW_VENUE_NOTES.QUESTION_CATEGORY);

            note = new VenueNote.VenueNoteBuilder()
                    .withNote(cursor.getString(notesIndex))
                    .withImage(cursor.getString(imageIndex))
                    .withImage(cursor.getString(genericImageIndex))
                    .withQuestionCategory(cursor.getString(categoryNameIndex))
                    .withInvariantName(cursor.getString(invariantNameIndex))
                    .build();
        }

        cursor.close();

        return note;
    }

    /**
     * Comments are filtered only by venue, not by disability. The null projection returns all
     * columns, and without an ORDER BY the order is whatever SQLite yields.
     */
    public ArrayList<VenueComment> getVenueComments(int venueId) {
        String selection = String.format("%s = ?", TABLES.VENUE_COMMENTS.VENUE_ID);
        String[] selectionArgs = {String.valueOf(venueId)};

        Cursor cursor = mDatabase.query(TABLES.VENUE_COMMENTS.TABLE_NAME, null, selection, selectionArgs, null, null, null);

        return populateVenueComments(cursor);
    }

    /**
     * Maps comment rows to VenueComment, reading the rating as a float and the date as text.
     * Returns an empty list for a null or empty cursor.
     */
    private ArrayList<VenueComment> populateVenueComments(Cursor cursor) {
        ArrayList<VenueComment> comments = new ArrayList<>();

        if (cursor == null) return comments;

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(TABLES.VENUE_COMMENTS.ID);
            int titleIndex = cursor.getColumnIndex(TABLES.VENUE_COMMENTS.TITLE);
            int contentIndex = cursor.getColumnIndex(TABLES.VENUE_COMMENTS.CONTENT);
            int dateIndex = cursor.getColumnIndex(TABLES.VENUE_COMMENTS.DATE);
            int ratingIndex = cursor.getColumnIndex(TABLES.VENUE_COMMENTS.RATING);
            int userIndex = cursor.getColumnIndex(TABLES.VENUE_COMMENTS.USER);

            do {
                VenueComment comment = new VenueComment.VenueCommentBuilder()
                        .withId(cursor.getInt(idIndex))
                        .withTitle(cursor.getString(titleIndex))
                        .withContent(cursor.getString(contentIndex))
                        .withDate(cursor.getString(dateIndex))
                        .withRating(cursor.getFloat(ratingIndex))
                        .withUser(cursor.getString(userIndex))
                        .build();

                comments.add(comment);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return comments;
    }

    /**
     * Loads the whole venue categories table with no filter or ordering.
     */
    public List<VenueCategory> getVenueCategories() {
        Cursor cursor = mDatabase.query(TABLES.VENUE_CATEGORIES.TABLE_NAME, null, null, null, null, null, null);

        return populateVenueCategories(cursor);
    }

    /**
     * Maps each category row to id, name, icon and invariant name, and closes the cursor once the
     * rows are read.
     */
    private List<VenueCategory> populateVenueCategories(Cursor cursor) {
        List<VenueCategory> venueCategories = new ArrayList<>();

        if (cursor == null) return venueCategories;

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(TABLES.VENUE_CATEGORIES.ID);
            int nameIndex = cursor.getColumnIndex(TABLES.VENUE_CATEGORIES.NAME);
            int iconIndex = cursor.getColumnIndex(TABLES.VENUE_CATEGORIES.ICON);
            int invariantNameIndex = cursor.getColumnIndex(TABLES.VENUE_CATEGORIES.INVARIANT_NAME);

            do {
                VenueCategory category = new VenueCategory.VenueCategoryBuilder()
                        .withId(cursor.getInt(idIndex))
                        .withName(cursor.getString(nameIndex))
                        .withIcon(cursor.getString(iconIndex))
                        .withInvariantName(cursor.getString(invariantNameIndex))
                        .build();

                venueCategories.add(category);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return venueCategories;
    }

    /**
     * Each keepExisting method passes its table, its id column and the given ids to the inherited
     * keepExisting and returns that method's result. The ids are passed as strings.
     */
    public long keepExistingVenues(List<String> venuesIds) {
        return keepExisting(TABLES.VENUES.TABLE_NAME, TABLES.VENUES.ID, venuesIds);
    }

    public long keepExistingVenueCategories(List<String> venueCategoriesIds) {
        return keepExisting(TABLES.VENUE_CATEGORIES.TABLE_NAME, TABLES.VENUE_CATEGORIES.ID, venueCategoriesIds);
    }

    public long keepExistingQuestionCategories(List<String> questionCategoriesIds) {
        return keepExisting(TABLES.QUESTION_CATEGORIES.TABLE_NAME, TABLES.QUESTION_CATEGORIES.ID, questionCategoriesIds);
    }

    public long keepExistingQuestions(List<String> questionIds) {
        return keepExisting(TABLES.QUESTIONS.TABLE_NAME, TABLES.QUESTIONS.ID, questionIds);
    }

    public long keepExistingAnswers(List<String> answersIds) {
        return keepExisting(TABLES.ANSWERS.TABLE_NAME, TABLES.ANSWERS.ID, answersIds);
    }

    /**
     * For each venue it writes the venue row, then one level row per disability, then one
     * aid-value row per aid, category and disability. With CONFLICT_REPLACE, a row that clashes on
     * a unique key is deleted and written again, so repeating a sync overwrites data rather than
     * adding to it. Nothing here deletes venues that are missing from the list.
     */
    public void updateVenues(List<ResponseVenues.GsonVenue> venues) {
        for (ResponseVenues.GsonVenue v : venues) {
            // The venue row is written before its dependent rows, all in the same loop pass.
            mDatabase.insertWithOnConflict(TABLES.VENUES.TABLE_NAME, null, populateVenueEntry(v), SQLiteDatabase.CONFLICT_REPLACE);
            // Disability ids are fixed by position: wheelchair 0, mobility 1, visual 2, hearing 3,
            // learning 4. These numbers must match the disabilityId values used by the read
            // methods and by updateVenueDetails.
            mDatabase.insertWithOnConflict(TABLES.VENUE_DISABILITY_LEVEL.TABLE_NAME, null, populateVenueDisabilityEntry(v.getDisabilityLevels().getWheelchair
                    (), v.getId(), 0), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_DISABILITY_LEVEL.TABLE_NAME, null, populateVenueDisabilityEntry(v.getDisabilityLevels().getMobility(),
                    v.getId(), 1), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_DISABILITY_LEVEL.TABLE_NAME, null, populateVenueDisabilityEntry(v.getDisabilityLevels().getVisual(), v
                    .getId(), 2), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_DISABILITY_LEVEL.TABLE_NAME, null, populateVenueDisabilityEntry(v.getDisabilityLevels().getHearing(), v
                    .getId(), 3), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_DISABILITY_LEVEL.TABLE_NAME, null, populateVenueDisabilityEntry(v.getDisabilityLevels().getLearning(), v
                    .getId(), 4), SQLiteDatabase.CONFLICT_REPLACE);

            // Writes five rows for each aid of each question category, one per disability. A venue
            // with 2 categories of 3 aids each writes 2 × 3 × 5 = 30 aid-value rows.
            for (ResponseVenues.GsonQuestionCategory qc : v.getQuestionCategories()) {
                for (ResponseVenues.GsonAidDisabilities a : qc.getAids()) {
                    mDatabase.insertWithOnConflict(TABLES.VENUE_AID_VALUES.TABLE_NAME, null, populateVenueAidValue(v.getId(), 0, qc.getId(), a.getAidId(), a.getWheelchair()
                    ), SQLiteDatabase.CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict(TABLES.VENUE_AID_VALUES.TABLE_NAME, null, populateVenueAidValue(v.getId(), 1, qc.getId(), a.getAidId(), a.getMobility()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict(TABLES.VENUE_AID_VALUES.TABLE_NAME, null, populateVenueAidValue(v.getId(), 2, qc.getId(), a.getAidId(), a.getVisual()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict(TABLES.VENUE_AID_VALUES.TABLE_NAME, null, populateVenueAidValue(v.getId(), 3, qc.getId(), a.getAidId(), a.getHearing()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict(TABLES.VENUE_AID_VALUES.TABLE_NAME, null, populateVenueAidValue(v.getId(), 4, qc.getId(), a.getAidId(), a.getLearning()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                }
            }
        }
    }

    /**
     * Upserts each venue category by its key. Categories not present in the list are left in the
     * table.
     */
    public void updateVenueCategories(List<ResponseVenueCategories.GsonVenueCategory> venueCategories) {
        for (ResponseVenueCategories.GsonVenueCategory vc : venueCategories) {
            mDatabase.insertWithOnConflict(TABLES.VENUE_CATEGORIES.TABLE_NAME, null, populateVenueCategoryEntry(vc), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Upserts question categories, including their ORDER value, which getVenueQuestionCategories
     * later sorts by.
     */
    public void updateQuestionCategories(List<ResponseQuestionCategories.GsonQuestionCategory> questionCategories) {
        for (ResponseQuestionCategories.GsonQuestionCategory qc : questionCategories) {
            mDatabase.insertWithOnConflict(TABLES.QUESTION_CATEGORIES.TABLE_NAME, null, populateQuestionCategoryEntry(qc), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * For every question it writes the question row, then its answers, then its five
     * per-disability flags. The question's category id is taken from the enclosing group rather
     * than from the question itself.
     */
    public void updateQuestions(List<ResponseQuestions.GsonQuestionCategory> questionCategories) {
        for (ResponseQuestions.GsonQuestionCategory qc : questionCategories) {
            for (ResponseQuestions.GsonQuestion q : qc.getQuestions()) {
                mDatabase.insertWithOnConflict(TABLES.QUESTIONS.TABLE_NAME, null, populateQuestionEntry(q, qc.getId()), SQLiteDatabase.CONFLICT_REPLACE);

                updateQuestionAnswers(q);
                updateQuestionAffectedDisabilities(q.getAffectedDisabilities(), q.getId());
            }
        }
    }

    /**
     * Writes every answer of one question, keyed by the combined id that populateAnswerEntry
     * builds.
     */
    private void updateQuestionAnswers(ResponseQuestions.GsonQuestion q) {
        for (ResponseQuestions.GsonAnswer a : q.getAnswers()) {
            mDatabase.insertWithOnConflict(TABLES.ANSWERS.TABLE_NAME, null, populateAnswerEntry(a, q.getId()), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Writes one row per disability id, 0 to 4, holding the question's value for that disability.
     * The answer views later require this value to be above zero.
     */
    private void updateQuestionAffectedDisabilities(ResponseQuestions.GsonAffectedDisabilities affectedDisabilities, String questionId) {
        mDatabase.insertWithOnConflict(TABLES.QUESTION_DISABILITIES.TABLE_NAME, null, populateQuestionDisabilityEntry(questionId, 0, affectedDisabilities.getWheelchair()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict(TABLES.QUESTION_DISABILITIES.TABLE_NAME, null, populateQuestionDisabilityEntry(questionId, 1, affectedDisabilities.getMobility()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict(TABLES.QUESTION_DISABILITIES.TABLE_NAME, null, populateQuestionDisabilityEntry(questionId, 2, affectedDisabilities.getVisual()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict(TABLES.QUESTION_DISABILITIES.TABLE_NAME, null, populateQuestionDisabilityEntry(questionId, 3, affectedDisabilities.getHearing()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict(TABLES.QUESTION_DISABILITIES.TABLE_NAME, null, populateQuestionDisabilityEntry(questionId, 4, affectedDisabilities.getLearning()), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the venue's stored answers before inserting the new ones, so answers dropped by the
     * server do not linger. CONFLICT_REPLACE alone would only overwrite answers whose keys match.
     * Comments, notes and images are upserted without any prior delete.
     */
    public void updateVenueDetails(ResponseVenueDetails venueDetails, int venueId) {
        // Clear old answers
        mDatabase.delete(TABLES.VENUE_ANSWERS.TABLE_NAME, String.format("%s = ?", TABLES.VENUE_ANSWERS.VENUE_ID), new String[] { String.valueOf(venueId) });

        // Save answers and generic aid images
        for (ResponseVenueDetails.GsonQuestionCategory c : venueDetails.getQuestionCategories()) {
            // Writes one generic aid image row per question category of the venue.
            mDatabase.insertWithOnConflict(TABLES.VENUE_AID_IMAGES.TABLE_NAME, null, populateGenericAidImage(venueId, c.getId(), c.getImage()), SQLiteDatabase.CONFLICT_REPLACE);

            for (ResponseVenueDetails.GsonQuestion q : c.getQuestions()) {
                for (Integer answerId : q.getAnswers()) {
                    // Null entries in the answer list are skipped. Passing one on would fail when
                    // it is unboxed into the int answerId parameter.
                    if (answerId != null) {
                        // The stored answer id is the question id joined with the answer id, the
                        // same scheme populateAnswerEntry uses for ANSWERS.ID, so the two tables
                        // can be matched on it.
                        mDatabase.insertWithOnConflict(TABLES.VENUE_ANSWERS.TABLE_NAME, null, populateVenueAnswerEntry(venueId, q.getId(), answerId, q.getAid()),
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
        }

        // Save comments
        for (ResponseVenueDetails.GsonComment c : venueDetails.getComments()) {
            // Each comment is upserted by its own id and bound to this venue.
            mDatabase.insertWithOnConflict(TABLES.VENUE_COMMENTS.TABLE_NAME, null, populateVenueCommentEntry(venueId, c), SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Save notes
        for (ResponseVenueDetails.GsonNotes n : venueDetails.getNotes()) {
            // For each notes block, the category's generic note image is written first, followed
            // by one note row per disability id from 0 to 4.
            mDatabase.insertWithOnConflict(TABLES.VENUE_NOTES_IMAGES.TABLE_NAME, null, populateGenericNoteImage(venueId, n.getQuestionCategoryId(), n.getImage()),
                    SQLiteDatabase.CONFLICT_REPLACE);

            mDatabase.insertWithOnConflict(TABLES.VENUE_NOTES.TABLE_NAME, null, populateVenueNoteEntry(venueId, 0, n.getQuestionCategoryId(), n.getWheelchair()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_NOTES.TABLE_NAME, null, populateVenueNoteEntry(venueId, 1, n.getQuestionCategoryId(), n.getMobility()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_NOTES.TABLE_NAME, null, populateVenueNoteEntry(venueId, 2, n.getQuestionCategoryId(), n.getVisual()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_NOTES.TABLE_NAME, null, populateVenueNoteEntry(venueId, 3, n.getQuestionCategoryId(), n.getHearing()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict(TABLES.VENUE_NOTES.TABLE_NAME, null, populateVenueNoteEntry(venueId, 4, n.getQuestionCategoryId(), n.getLearning()), SQLiteDatabase
                    .CONFLICT_REPLACE);
        }
    }

    /**
     * Copies every venue field from the response into columns of the venues table. The venue id is
     * included, so CONFLICT_REPLACE can match an existing row.
     */
    private ContentValues populateVenueEntry(ResponseVenues.GsonVenue venue) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUES.ID, venue.getId());
        contentValues.put(TABLES.VENUES.CATEGORY_ID, venue.getCategoryId());
        contentValues.put(TABLES.VENUES.NAME, venue.getName());
        contentValues.put(TABLES.VENUES.DESCRIPTION, venue.getDescription());
        contentValues.put(TABLES.VENUES.ZIP, venue.getZip());
        contentValues.put(TABLES.VENUES.CITY, venue.getCity());
        contentValues.put(TABLES.VENUES.ADDRESS, venue.getAddress());
        contentValues.put(TABLES.VENUES.BUILDING_NUMBER, venue.getBuildingNumber());
        contentValues.put(TABLES.VENUES.ELECTRICITY_NUMBER, venue.getElectricityNumber());
        contentValues.put(TABLES.VENUES.WATER_NUMBER, venue.getWaterNumber());
        contentValues.put(TABLES.VENUES.EMAIL, venue.getEmail());
        contentValues.put(TABLES.VENUES.PHONE, venue.getPhone());
        contentValues.put(TABLES.VENUES.WEBSITE, venue.getWebsite());
        contentValues.put(TABLES.VENUES.HOURS, venue.getHours());
        contentValues.put(TABLES.VENUES.SHARE_URL, venue.getShareUrl());
        contentValues.put(TABLES.VENUES.LATITUDE, venue.getLatitude());
        contentValues.put(TABLES.VENUES.LONGITUDE, venue.getLongitude());
        contentValues.put(TABLES.VENUES.THUMBNAIL, venue.getThumbnail());
        contentValues.put(TABLES.VENUES.IMAGE, venue.getImage());
        contentValues.put(TABLES.VENUES.LAST_UPDATE, venue.getLastUpdate());
        contentValues.put(TABLES.VENUES.INVARIANT_NAME, venue.getInvariantName());

        return contentValues;
    }

    /**
     * The stored level comes from the percentage.
     */
    private ContentValues populateVenueDisabilityEntry(ResponseVenues.GsonDisabilityValues disability, int venueId, int disabilityId) {
        // Besides the level, it stores the positive and total counts that the percentage is based
        // on. The key columns are the venue id and the disability id.
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_DISABILITY_LEVEL.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_DISABILITY_LEVEL.DISABILITY_ID, disabilityId);
        contentValues.put(TABLES.VENUE_DISABILITY_LEVEL.LEVEL, disability.getPercentage());
        contentValues.put(TABLES.VENUE_DISABILITY_LEVEL.POSITIVE, disability.getPositive());
        contentValues.put(TABLES.VENUE_DISABILITY_LEVEL.TOTAL, disability.getTotal());

        return contentValues;
    }

    /**
     * One row per venue, disability, question category and aid. The value is the number given for
     * that disability in the response.
     */
    private ContentValues populateVenueAidValue(int venueId, int disabilityId, int questionCategoryId, String aidId, int value) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_AID_VALUES.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_AID_VALUES.DISABILITY_ID, disabilityId);
        contentValues.put(TABLES.VENUE_AID_VALUES.QUESTION_CATEGORY_ID, questionCategoryId);
        contentValues.put(TABLES.VENUE_AID_VALUES.AID_ID, aidId);
        contentValues.put(TABLES.VENUE_AID_VALUES.VALUE, value);

        return contentValues;
    }

    /**
     * Keyed by venue and question category and holds the image URL, which may be null if the
     * response has none.
     */
    private ContentValues populateGenericAidImage(int venueId, int questionCategoryId, String imageUrl) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_AID_IMAGES.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_AID_IMAGES.QUESTION_CATEGORY_ID, questionCategoryId);
        contentValues.put(TABLES.VENUE_AID_IMAGES.IMAGE_URL, imageUrl);

        return contentValues;
    }

    /**
     * Maps a venue category response item to its table columns, including the invariant name.
     */
    private ContentValues populateVenueCategoryEntry(ResponseVenueCategories.GsonVenueCategory venueCategory) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_CATEGORIES.ID, venueCategory.getId());
        contentValues.put(TABLES.VENUE_CATEGORIES.NAME, venueCategory.getName());
        contentValues.put(TABLES.VENUE_CATEGORIES.ICON, venueCategory.getIcon());
        contentValues.put(TABLES.VENUE_CATEGORIES.INVARIANT_NAME, venueCategory.getInvariantName());

        return contentValues;
    }

    /**
     * ORDER is stored so that question categories can be listed in the server's sequence.
     */
    private ContentValues populateQuestionCategoryEntry(ResponseQuestionCategories.GsonQuestionCategory questionCategory) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.QUESTION_CATEGORIES.ID, questionCategory.getId());
        contentValues.put(TABLES.QUESTION_CATEGORIES.NAME, questionCategory.getName());
        contentValues.put(TABLES.QUESTION_CATEGORIES.ORDER, questionCategory.getOrder());
        contentValues.put(TABLES.QUESTION_CATEGORIES.INVARIANT_NAME, questionCategory.getInvariantName());

        return contentValues;
    }

    /**
     * categoryId comes from the caller's enclosing group in the response, not from the question
     * object.
     */
    private ContentValues populateQuestionEntry(ResponseQuestions.GsonQuestion question, int categoryId) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.QUESTIONS.ID, question.getId());
        contentValues.put(TABLES.QUESTIONS.TEXT, question.getText());
        contentValues.put(TABLES.QUESTIONS.CATEGORY_ID, categoryId);
        contentValues.put(TABLES.QUESTIONS.INVARIANT_NAME, question.getInvariantName());
        contentValues.put(TABLES.QUESTIONS.ORDER, question.getOrder());

        return contentValues;
    }

    /**
     * ANSWERS.ID is the question id followed by the answer id as text. Question "Q7" with answer 2
     * gives "Q72", and the plain answer id is also kept in its own column.
     */
    private ContentValues populateAnswerEntry(ResponseQuestions.GsonAnswer answer, String questionId) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.ANSWERS.ID, questionId + answer.getId());
        contentValues.put(TABLES.ANSWERS.ANSWER_ID, answer.getId());
        contentValues.put(TABLES.ANSWERS.QUESTION_ID, questionId);
        contentValues.put(TABLES.ANSWERS.TEXT, answer.getText());

        return contentValues;
    }

    /**
     * The positive parameter is stored in the VALUE column. A value above zero is what the
     * questions-answers filters look for.
     */
    private ContentValues populateQuestionDisabilityEntry(String questionId, int disabilityId, int positive) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.QUESTION_DISABILITIES.QUESTION_ID, questionId);
        contentValues.put(TABLES.QUESTION_DISABILITIES.DISABILITY_ID, disabilityId);
        contentValues.put(TABLES.QUESTION_DISABILITIES.VALUE, positive);

        return contentValues;
    }

    /**
     * Stores the answer under the combined question-plus-answer id, together with the venue and
     * the aid the question belongs to.
     */
    private ContentValues populateVenueAnswerEntry(int venueId, String questionId, int answerId, String aidId) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_ANSWERS.ANSWER_ID, questionId + answerId);
        contentValues.put(TABLES.VENUE_ANSWERS.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_ANSWERS.AID_ID, aidId);

        return contentValues;
    }

    /**
     * Keyed by venue and question category, like the aid images, but stored in the note images
     * table.
     */
    private ContentValues populateGenericNoteImage(int venueId, int questionCategoryId, String image) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_NOTES_IMAGES.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_NOTES_IMAGES.QUESTION_CATEGORY_ID, questionCategoryId);
        contentValues.put(TABLES.VENUE_NOTES_IMAGES.IMAGE_URL, image);

        return contentValues;
    }

    /**
     * Stores the text and image of one disability's note for the venue and category. The note
     * object must be non-null, because its getters are called directly.
     */
    private ContentValues populateVenueNoteEntry(int venueId, int disabilityId, int questionCategoryId, ResponseVenueDetails.GsonNote n) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_NOTES.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_NOTES.DISABILITY_ID, disabilityId);
        contentValues.put(TABLES.VENUE_NOTES.QUESTION_CATEGORY_ID, questionCategoryId);
        contentValues.put(TABLES.VENUE_NOTES.NOTES, n.getText());
        contentValues.put(TABLES.VENUE_NOTES.IMAGE_URL, n.getImage());

        return contentValues;
    }

    /**
     * The response's author is stored in the USER column, which populateVenueComments reads back
     * into the comment's user field.
     */
    private ContentValues populateVenueCommentEntry(int venueId, ResponseVenueDetails.GsonComment c) {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TABLES.VENUE_COMMENTS.ID, c.getId());
        contentValues.put(TABLES.VENUE_COMMENTS.VENUE_ID, venueId);
        contentValues.put(TABLES.VENUE_COMMENTS.TITLE, c.getTitle());
        contentValues.put(TABLES.VENUE_COMMENTS.DATE, c.getDate());
        contentValues.put(TABLES.VENUE_COMMENTS.CONTENT, c.getContent());
        contentValues.put(TABLES.VENUE_COMMENTS.RATING, c.getRating());
        contentValues.put(TABLES.VENUE_COMMENTS.USER, c.getAuthor());

        return contentValues;
    }
}
