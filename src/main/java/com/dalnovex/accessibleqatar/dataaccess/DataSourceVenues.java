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
 * Reads and writes venue data in SQLite: venues, their categories, questions, answers, aids, notes
 * and comments. Public getters without a disability id use the app's current disability.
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

    public ArrayList<Venue> getVenues(List<Integer> categoryIds, List<Integer> accessLevels, boolean favouritesOnly, String searchQuery) {
        List<Integer> favourites = null;

        if (favouritesOnly) {
            favourites = App.getInstance().getFavourites();

            // With favourites only and no favourites, return nothing here. Passing the empty list
            // on would drop the id filter in the private overload and return every venue.
            if (favourites == null || favourites.size() == 0)
                return new ArrayList<Venue>();
        }

        return getVenues(categoryIds, accessLevels, favourites, searchQuery, App.getInstance().getDisability());
    }

    private ArrayList<Venue> getVenues(List<Integer> categoryIds, List<Integer> accessLevels, List<Integer> favourites, String searchQuery, int disabilityId) {
        // The disability filter is always present and comes first, so every later clause can
        // simply be appended with " AND ".
        String selection = String.format("%s = ?", "disability_id");
        ArrayList<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(disabilityId));

        if (favourites != null && favourites.size() > 0) {
            selection = selection + " AND ";
            // There is one placeholder per favourite id, and the ids are added as strings in the
            // same order, so placeholders and arguments line up.
            selection = selection + String.format("%s IN (%s)", "id", SqliteUtils.insertQueryPlaceholders(favourites.size()));
            selectionArgs.addAll(CollectionUtils.integerToStringArrayList(favourites));
        }

        if (categoryIds != null && categoryIds.size() > 0) {
            selection = selection + " AND ";
            selection = selection + String.format("%s IN (%s)", "category_id", SqliteUtils.insertQueryPlaceholders(categoryIds.size()));
            selectionArgs.addAll(CollectionUtils.integerToStringArrayList(categoryIds));
        }

        if (accessLevels != null && accessLevels.size() > 0) {
            // Each selected level becomes an inclusive range. All ranges sit inside one
            // parenthesised OR group so they don't escape the disability and earlier AND clauses.
            // For levels [0, 60] the clause is " AND ((access_level BETWEEN ? AND ?) OR
            // (access_level BETWEEN ? AND ?))" with arguments 0, 40, 60, 100.
            for (int i = 0; i < accessLevels.size(); i++) {
                selection = selection + (i == 0 ? " AND (" : " OR ");
                selection = selection + String.format("(%s BETWEEN ? AND ?)", "access_level");

                selectionArgs.add(String.valueOf(accessLevels.get(i)));

                // Upper bound of the range starting at the selected level
                switch (accessLevels.get(i)) {
                    // Only -1, 0, 40 and 60 are mapped. Each range needs both bounds, because the
                    // placeholder text is already appended. -1 maps to itself, so it matches that
                    // exact value only. BETWEEN includes both ends, so a venue at exactly 40 or 60
                    // falls in two neighbouring ranges; the OR still returns it once.
                    case Constants.ACCESS_LEVEL_NOT_AUDITED:
                        selectionArgs.add(String.valueOf(Constants.ACCESS_LEVEL_NOT_AUDITED));
                        break;
                    case Constants.ACCESS_LEVEL_NOT_ACCESSIBLE:
                        selectionArgs.add(String.valueOf(Constants.ACCESS_LEVEL_AVERAGE));
                        break;
                    case Constants.ACCESS_LEVEL_AVERAGE:
                        selectionArgs.add(String.valueOf(Constants.ACCESS_LEVEL_ACCESSIBLE));
                        break;
                    case Constants.ACCESS_LEVEL_ACCESSIBLE:
                        selectionArgs.add(String.valueOf(100));
                        break;
                }
            }

            // This closes the group opened when i is 0, so it is only added when at least one
            // level was given.
            selection = selection + ")";
        }

        // A null, empty or whitespace-only query adds no name filter.
        if (!TextUtils.isNullOrWhitespace(searchQuery)) {
            selection = selection + " AND ";
            selection = selection + String.format("%s LIKE ?", "name");
            selectionArgs.add(SqliteUtils.createLikeArg(searchQuery, true, true));
        }

        // A null projection returns every view column, which populateVenuesList looks up by name.
        // Sorting by name ignores case, so "abc" and "Abc" sort together.
        Cursor cursor = mDatabase.query("vw_venue_access_levels", null, selection, selectionArgs.toArray(new String[selectionArgs.size()]), null,
                null,
                String.format("%s COLLATE NOCASE ASC", "name"));

        return populateVenuesList(cursor);
    }

    /**
     * Maps each row of the venue view to a Venue. A null cursor gives an empty list; otherwise the
     * cursor is always closed before returning. Column indexes are fetched once, as the layout is
     * the same for every row.
     */
    private ArrayList<Venue> populateVenuesList(Cursor cursor) {
        ArrayList<Venue> venues = new ArrayList<>();

        if (cursor == null) return venues;

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int categoryIdIndex = cursor.getColumnIndex("category_id");
            int categoryNameIndex = cursor.getColumnIndex("category_name");
            int nameIndex = cursor.getColumnIndex("name");
            int descriptionIndex = cursor.getColumnIndex("description");
            int zipIndex = cursor.getColumnIndex("zip");
            int cityIndex = cursor.getColumnIndex("city");
            int addressIndex = cursor.getColumnIndex("address");
            int buildingNumberIndex = cursor.getColumnIndex("building_number");
            int electricityNumberIndex = cursor.getColumnIndex("electricity_number");
            int waterNumberIndex = cursor.getColumnIndex("water_number");
            int emailIndex = cursor.getColumnIndex("email");
            int phoneIndex = cursor.getColumnIndex("phone");
            int websiteIndex = cursor.getColumnIndex("website");
            int hoursIndex = cursor.getColumnIndex("hours");
            int shareUrlIndex = cursor.getColumnIndex("share_url");
            int latitudeIndex = cursor.getColumnIndex("latitude");
            int longitudeIndex = cursor.getColumnIndex("longitude");
            int thumbnailIndex = cursor.getColumnIndex("thumbnail");
            int imageIndex = cursor.getColumnIndex("image");
            int lastUpdateIndex = cursor.getColumnIndex("last_update");
            int invariantNameIndex = cursor.getColumnIndex("invariant_name");
            int accessLevelIndex = cursor.getColumnIndex("access_level");
            int availableAidsIndex = cursor.getColumnIndex("available_aids");
            int totalAidsIndex = cursor.getColumnIndex("total_aids");
            int ratingIndex = cursor.getColumnIndex("rating");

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

        cursor.close();

        return venues;
    }

    public ArrayList<VenueQuestionCategory> getVenueQuestionCategories(int venueId) {
        return getVenueQuestionCategories(venueId, App.getInstance().getDisability());
    }

    /**
     * Reads all question categories in sort_order and attaches this venue's aids and note for the
     * disability. It then drops the categories left with neither. Each category costs an aid query
     * and a note query, plus one count query per aid row.
     */
    private ArrayList<VenueQuestionCategory> getVenueQuestionCategories(int venueId, int disabilityId) {
        String[] projection = {
                "id",
                "name"
        };
        String orderBy = String.format("%s ASC", "sort_order");

        String selection = "";
        String[] selectionArgs = {};

        Cursor cursor = mDatabase.query("question_categories", projection, selection, selectionArgs, null, null, orderBy);

        ArrayList<VenueQuestionCategory> venueQuestionCategories = populateQuestionCategoriesList(cursor);

        for (VenueQuestionCategory vqc : venueQuestionCategories) {
            vqc.setVenueAids(getVenueQuestionCategoryAids(venueId, vqc.getId(), disabilityId));
            vqc.setVenueNote(getVenueNote(venueId, vqc.getId(), disabilityId));
        }

        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<VenueQuestionCategory> i = venueQuestionCategories.iterator();

        // Drop categories with neither aids nor a note
        while (i.hasNext()) {
            VenueQuestionCategory c = i.next();
            if ((c.getVenueAids() == null || c.getVenueAids().size() == 0) && c.getVenueNote() == null) {
                i.remove();
            }
        }

        return venueQuestionCategories;
    }

    private ArrayList<VenueQuestionCategory> populateQuestionCategoriesList(Cursor cursor) {
        ArrayList<VenueQuestionCategory> questionCategories = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("id");
                int nameIndex = cursor.getColumnIndex("name");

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

    public ArrayList<VenueAid> getVenueAids(int venueId) {
        return getVenueAids(venueId, App.getInstance().getDisability());
    }

    private ArrayList<VenueAid> getVenueAids(int venueId, int disabilityId) {
        String[] projection = {
                "question_category_id",
                "aid_id",
                "aid_name",
                "value",
                "image_url"
        };
        String selection = String.format("%s = ? AND %s = ?", "venue_id", "disability_id");
        String orderBy = String.format("%s ASC", "aid_name");
        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(disabilityId)};

        Cursor cursor = mDatabase.query("vw_venue_aids_values", projection, selection, selectionArgs, null, null, orderBy);

        return populateVenueAidsList(cursor, venueId);
    }

    public ArrayList<VenueAid> getVenueQuestionCategoryAids(int venueId, int questionCategoryId) {
        return getVenueQuestionCategoryAids(venueId, questionCategoryId, App.getInstance().getDisability());
    }

    private ArrayList<VenueAid> getVenueQuestionCategoryAids(int venueId, int questionCategoryId, int disabilityId) {
        String[] projection = {
                "question_category_id",
                "aid_id",
                "aid_name",
                "value",
                "image_url"
        };
        String selection = String.format("%s = ? AND %s = ? AND %s = ?", "venue_id", "question_category_id",
                "disability_id");
        String orderBy = String.format("%s ASC", "aid_name");

        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(questionCategoryId), String.valueOf(disabilityId)};

        Cursor cursor = mDatabase.query("vw_venue_aids_values", projection, selection, selectionArgs, null, null, orderBy);

        return populateVenueAidsList(cursor, venueId);
    }

    /**
     * Builds the aid list, skipping aids with no relevant answered question. This runs one count
     * query per row, so the cost grows with the number of aids.
     */
    private ArrayList<VenueAid> populateVenueAidsList(Cursor cursor, int venueId) {
        ArrayList<VenueAid> venueAids = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int questionCategoryIdIndex = cursor.getColumnIndex("question_category_id");
                int idIndex = cursor.getColumnIndex("aid_id");
                int aidNameIndex = cursor.getColumnIndex("aid_name");
                int valueIndex = cursor.getColumnIndex("value");
                int imageUrlIndex = cursor.getColumnIndex("image_url");

                do {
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

            cursor.close();
        }

        return venueAids;
    }

    /**
     * Counts the answered questions for one venue, aid and question category that affect the
     * current disability (question_disability_value above 0). The filter matches
     * getVenueQuestionsAnswers, so a non-zero count means that list is non-empty for the same
     * disability.
     */
    public long countVenueQuestionsAnswers(int venueId, int questionCategoryId, String aidId) {
        String selection = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s > 0", "venue_id", "aid_id",
                "question_category_id", "question_disability_id",
                "question_disability_value");
        String[] selectionArgs = {String.valueOf(venueId), aidId, String.valueOf(questionCategoryId), String.valueOf(App.getInstance().getDisability())};
        String table = "vw_venue_questions_answers";

        return DatabaseUtils.queryNumEntries(mDatabase, table, selection, selectionArgs);
    }

    public ArrayList<VenueQuestion> getVenueQuestionsAnswers(int venueId, int questionCategoryId, String aidId) {
        return getVenueQuestionsAnswers(venueId, questionCategoryId, aidId, App.getInstance().getDisability());
    }

    /**
     * The view has one row per answer, so a question with several answers appears in several rows.
     * The populate step folds them into one question each, in sort_order.
     */
    public ArrayList<VenueQuestion> getVenueQuestionsAnswers(int venueId, int questionCategoryId, String aidId, int disabilityId) {
        String[] projection = {
                "question_id",
                "question_text",
                "question_invariant_name",
                "answer_id",
                "answer_text"
        };
        String selection = String.format("%s = ? AND %s = ? AND %s = ? AND %s = ? AND %s > 0", "venue_id", "aid_id",
                "question_category_id", "question_disability_id",
                "question_disability_value");
        String orderBy = String.format("%s ASC", "sort_order");
        String[] selectionArgs = {String.valueOf(venueId), aidId, String.valueOf(questionCategoryId), String.valueOf(disabilityId)};
        String table = "vw_venue_questions_answers";

        Cursor cursor = mDatabase.query(table, projection, selection, selectionArgs, null, null, orderBy);

        return populateVenueQuestionsAnswersList(cursor);
    }

    /**
     * Groups rows by question_id. The first row of a question creates it with its first answer,
     * and later rows only append answers. Questions keep the order of their first row. The lookup
     * is a linear scan, so the cost is quadratic in the number of questions.
     */
    private ArrayList<VenueQuestion> populateVenueQuestionsAnswersList(Cursor cursor) {
        ArrayList<VenueQuestion> questions = new ArrayList<>();

        if (cursor == null) return questions;

        if (cursor.moveToFirst()) {
            int questionIdIndex = cursor.getColumnIndex("question_id");
            int questionTextIndex = cursor.getColumnIndex("question_text");
            int invariantNameIndex = cursor.getColumnIndex("question_invariant_name");
            int answerIdIndex = cursor.getColumnIndex("answer_id");
            int answerTextIndex = cursor.getColumnIndex("answer_text");

            do {
                String questionId = cursor.getString(questionIdIndex);

                VenueAnswer answer = new VenueAnswer.VenueAnswerBuilder()
                        .withId(cursor.getInt(answerIdIndex))
                        .withText(cursor.getString(answerTextIndex))
                        .build();

                boolean skip = false;

                // Rows of an already seen question only add another answer
                for (VenueQuestion vq : questions) {
                    if (vq.getId().equals(questionId)) {
                        vq.addVenueAnswer(answer);
                        skip = true;
                        break;
                    }
                }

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

    public List<VenueNote> getVenueNotes(int venueId) {
        return getVenueNotes(venueId, App.getInstance().getDisability());
    }

    private List<VenueNote> getVenueNotes(int venueId, int disabilityId) {
        String[] projection = {
                "notes",
                "image_url",
                "generic_image",
                "question_category",
                "invariant_name"
        };
        String selection = String.format("%s = ? AND %s = ?", "venue_id", "disability_id");
        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(disabilityId)};

        Cursor c = mDatabase.query("vw_venue_notes", projection, selection, selectionArgs, null, null, null);

        return populateVenueNotes(c);
    }

    /**
     * A null cursor or no rows gives an empty list. The cursor is closed whenever it is non-null.
     */
    private List<VenueNote> populateVenueNotes(Cursor cursor) {
        List<VenueNote> notes = new ArrayList<>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int notesIndex = cursor.getColumnIndex("notes");
                int imageIndex = cursor.getColumnIndex("image_url");
                int genericImageIndex = cursor.getColumnIndex("generic_image");
                int invariantNameIndex = cursor.getColumnIndex("invariant_name");
                int categoryNameIndex = cursor.getColumnIndex("question_category");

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

    public VenueNote getVenueNote(int venueId, int questionCategoryId) {
        return getVenueNote(venueId, questionCategoryId, App.getInstance().getDisability());
    }

    /**
     * Returns the note for a single category. The query has no ordering, so if several rows match,
     * which one comes first is left to SQLite.
     */
    private VenueNote getVenueNote(int venueId, int questionCategoryId, int disabilityId) {
        String[] projection = {
                "notes",
                "image_url",
                "generic_image",
                "question_category",
                "invariant_name"
        };
        String selection = String.format("%s = ? AND %s = ? AND %s = ?", "venue_id", "question_category_id",
                "disability_id");
        String[] selectionArgs = {String.valueOf(venueId), String.valueOf(questionCategoryId), String.valueOf(disabilityId)};

        Cursor c = mDatabase.query("vw_venue_notes", projection, selection, selectionArgs, null, null, null);

        return populateVenueNote(c);
    }

    /**
     * Only the first row is read. The result is null when the cursor is null or has no rows.
     */
    private VenueNote populateVenueNote(Cursor cursor) {
        VenueNote note = null;

        if (cursor == null) return null;

        if (cursor.moveToFirst()) {
            int notesIndex = cursor.getColumnIndex("notes");
            int imageIndex = cursor.getColumnIndex("image_url");
            int genericImageIndex = cursor.getColumnIndex("generic_image");
            int invariantNameIndex = cursor.getColumnIndex("invariant_name");
            int categoryNameIndex = cursor.getColumnIndex("question_category");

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
     * Comments are filtered by venue only, with no disability filter.
     */
    public ArrayList<VenueComment> getVenueComments(int venueId) {
        String selection = String.format("%s = ?", "venue_id");
        String[] selectionArgs = {String.valueOf(venueId)};

        Cursor cursor = mDatabase.query("venue_comments", null, selection, selectionArgs, null, null, null);

        return populateVenueComments(cursor);
    }

    /**
     * A null cursor gives an empty list; otherwise every row becomes a comment and the cursor is
     * closed.
     */
    private ArrayList<VenueComment> populateVenueComments(Cursor cursor) {
        ArrayList<VenueComment> comments = new ArrayList<>();

        if (cursor == null) return comments;

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int titleIndex = cursor.getColumnIndex("title");
            int contentIndex = cursor.getColumnIndex("content");
            int dateIndex = cursor.getColumnIndex("date");
            int ratingIndex = cursor.getColumnIndex("rating");
            int userIndex = cursor.getColumnIndex("user");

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
     * Returns all stored venue categories, in no particular order.
     */
    public List<VenueCategory> getVenueCategories() {
        Cursor cursor = mDatabase.query("venue_categories", null, null, null, null, null, null);

        return populateVenueCategories(cursor);
    }

    private List<VenueCategory> populateVenueCategories(Cursor cursor) {
        List<VenueCategory> venueCategories = new ArrayList<>();

        if (cursor == null) return venueCategories;

        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("name");
            int iconIndex = cursor.getColumnIndex("icon");
            int invariantNameIndex = cursor.getColumnIndex("invariant_name");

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

    public long keepExistingVenues(List<String> venuesIds) {
        return keepExisting("venues", "id", venuesIds);
    }

    public long keepExistingVenueCategories(List<String> venueCategoriesIds) {
        return keepExisting("venue_categories", "id", venueCategoriesIds);
    }

    public long keepExistingQuestionCategories(List<String> questionCategoriesIds) {
        return keepExisting("question_categories", "id", questionCategoriesIds);
    }

    public long keepExistingQuestions(List<String> questionIds) {
        return keepExisting("questions", "id", questionIds);
    }

    public long keepExistingAnswers(List<String> answersIds) {
        return keepExisting("answers", "id", answersIds);
    }

    /**
     * Every write uses CONFLICT_REPLACE, so syncing the same venue again overwrites rows with the
     * same key instead of failing. Disability ids 0 to 4 are written as wheelchair, mobility,
     * visual, hearing, learning. The same numbering is used for aid values, question disabilities
     * and notes, and is what the disability_id filters compare against.
     */
    public void updateVenues(List<ResponseVenues.GsonVenue> venues) {
        for (ResponseVenues.GsonVenue v : venues) {
            mDatabase.insertWithOnConflict("venues", null, populateVenueEntry(v), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_disability_level", null, populateVenueDisabilityEntry(v.getDisabilityLevels().getWheelchair
                    (), v.getId(), 0), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_disability_level", null, populateVenueDisabilityEntry(v.getDisabilityLevels().getMobility(),
                    v.getId(), 1), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_disability_level", null, populateVenueDisabilityEntry(v.getDisabilityLevels().getVisual(), v
                    .getId(), 2), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_disability_level", null, populateVenueDisabilityEntry(v.getDisabilityLevels().getHearing(), v
                    .getId(), 3), SQLiteDatabase.CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_disability_level", null, populateVenueDisabilityEntry(v.getDisabilityLevels().getLearning(), v
                    .getId(), 4), SQLiteDatabase.CONFLICT_REPLACE);

            // Writes one aid value row per aid per disability. For example, a category with 3 aids
            // writes 15 rows.
            for (ResponseVenues.GsonQuestionCategory qc : v.getQuestionCategories()) {
                for (ResponseVenues.GsonAidDisabilities a : qc.getAids()) {
                    mDatabase.insertWithOnConflict("venue_aid_values", null, populateVenueAidValue(v.getId(), 0, qc.getId(), a.getAidId(), a.getWheelchair()
                    ), SQLiteDatabase.CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict("venue_aid_values", null, populateVenueAidValue(v.getId(), 1, qc.getId(), a.getAidId(), a.getMobility()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict("venue_aid_values", null, populateVenueAidValue(v.getId(), 2, qc.getId(), a.getAidId(), a.getVisual()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict("venue_aid_values", null, populateVenueAidValue(v.getId(), 3, qc.getId(), a.getAidId(), a.getHearing()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                    mDatabase.insertWithOnConflict("venue_aid_values", null, populateVenueAidValue(v.getId(), 4, qc.getId(), a.getAidId(), a.getLearning()), SQLiteDatabase
                            .CONFLICT_REPLACE);
                }
            }
        }
    }

    public void updateVenueCategories(List<ResponseVenueCategories.GsonVenueCategory> venueCategories) {
        for (ResponseVenueCategories.GsonVenueCategory vc : venueCategories) {
            mDatabase.insertWithOnConflict("venue_categories", null, populateVenueCategoryEntry(vc), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateQuestionCategories(List<ResponseQuestionCategories.GsonQuestionCategory> questionCategories) {
        for (ResponseQuestionCategories.GsonQuestionCategory qc : questionCategories) {
            mDatabase.insertWithOnConflict("question_categories", null, populateQuestionCategoryEntry(qc), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Each question is written with its category id, followed by its answers and its five
     * per-disability rows.
     */
    public void updateQuestions(List<ResponseQuestions.GsonQuestionCategory> questionCategories) {
        for (ResponseQuestions.GsonQuestionCategory qc : questionCategories) {
            for (ResponseQuestions.GsonQuestion q : qc.getQuestions()) {
                mDatabase.insertWithOnConflict("questions", null, populateQuestionEntry(q, qc.getId()), SQLiteDatabase.CONFLICT_REPLACE);

                updateQuestionAnswers(q);
                updateQuestionAffectedDisabilities(q.getAffectedDisabilities(), q.getId());
            }
        }
    }

    private void updateQuestionAnswers(ResponseQuestions.GsonQuestion q) {
        for (ResponseQuestions.GsonAnswer a : q.getAnswers()) {
            mDatabase.insertWithOnConflict("answers", null, populateAnswerEntry(a, q.getId()), SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * Writes five rows, one per disability id 0 to 4. The queries treat a value above 0 as the
     * question affecting that disability.
     */
    private void updateQuestionAffectedDisabilities(ResponseQuestions.GsonAffectedDisabilities affectedDisabilities, String questionId) {
        mDatabase.insertWithOnConflict("question_disabilities", null, populateQuestionDisabilityEntry(questionId, 0, affectedDisabilities.getWheelchair()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict("question_disabilities", null, populateQuestionDisabilityEntry(questionId, 1, affectedDisabilities.getMobility()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict("question_disabilities", null, populateQuestionDisabilityEntry(questionId, 2, affectedDisabilities.getVisual()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict("question_disabilities", null, populateQuestionDisabilityEntry(questionId, 3, affectedDisabilities.getHearing()), SQLiteDatabase.CONFLICT_REPLACE);
        mDatabase.insertWithOnConflict("question_disabilities", null, populateQuestionDisabilityEntry(questionId, 4, affectedDisabilities.getLearning()), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Old answers are deleted first because replace only overwrites rows with matching keys; an
     * answer dropped from the response would otherwise remain. Comments, notes and images are only
     * replaced by key, so rows absent from the response stay.
     */
    public void updateVenueDetails(ResponseVenueDetails venueDetails, int venueId) {
        // Clear old answers
        mDatabase.delete("venue_answers", String.format("%s = ?", "venue_id"), new String[] { String.valueOf(venueId) });

        // Save answers and generic aid images
        for (ResponseVenueDetails.GsonQuestionCategory c : venueDetails.getQuestionCategories()) {
            mDatabase.insertWithOnConflict("venue_aid_images", null, populateGenericAidImage(venueId, c.getId(), c.getImage()), SQLiteDatabase.CONFLICT_REPLACE);

            for (ResponseVenueDetails.GsonQuestion q : c.getQuestions()) {
                for (Integer answerId : q.getAnswers()) {
                    // Null entries in the answer list are skipped.
                    if (answerId != null) {
                        mDatabase.insertWithOnConflict("venue_answers", null, populateVenueAnswerEntry(venueId, q.getId(), answerId, q.getAid()),
                                SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            }
        }

        // Save comments
        for (ResponseVenueDetails.GsonComment c : venueDetails.getComments()) {
            mDatabase.insertWithOnConflict("venue_comments", null, populateVenueCommentEntry(venueId, c), SQLiteDatabase.CONFLICT_REPLACE);
        }

        // Save notes
        for (ResponseVenueDetails.GsonNotes n : venueDetails.getNotes()) {
            // Each note entry writes one image row and five note rows, one per disability id.
            mDatabase.insertWithOnConflict("venue_notes_images", null, populateGenericNoteImage(venueId, n.getQuestionCategoryId(), n.getImage()),
                    SQLiteDatabase.CONFLICT_REPLACE);

            mDatabase.insertWithOnConflict("venue_notes", null, populateVenueNoteEntry(venueId, 0, n.getQuestionCategoryId(), n.getWheelchair()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_notes", null, populateVenueNoteEntry(venueId, 1, n.getQuestionCategoryId(), n.getMobility()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_notes", null, populateVenueNoteEntry(venueId, 2, n.getQuestionCategoryId(), n.getVisual()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_notes", null, populateVenueNoteEntry(venueId, 3, n.getQuestionCategoryId(), n.getHearing()), SQLiteDatabase
                    .CONFLICT_REPLACE);
            mDatabase.insertWithOnConflict("venue_notes", null, populateVenueNoteEntry(venueId, 4, n.getQuestionCategoryId(), n.getLearning()), SQLiteDatabase
                    .CONFLICT_REPLACE);
        }
    }

    private ContentValues populateVenueEntry(ResponseVenues.GsonVenue venue) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", venue.getId());
        contentValues.put("category_id", venue.getCategoryId());
        contentValues.put("name", venue.getName());
        contentValues.put("description", venue.getDescription());
        contentValues.put("zip", venue.getZip());
        contentValues.put("city", venue.getCity());
        contentValues.put("address", venue.getAddress());
        contentValues.put("building_number", venue.getBuildingNumber());
        contentValues.put("electricity_number", venue.getElectricityNumber());
        contentValues.put("water_number", venue.getWaterNumber());
        contentValues.put("email", venue.getEmail());
        contentValues.put("phone", venue.getPhone());
        contentValues.put("website", venue.getWebsite());
        contentValues.put("hours", venue.getHours());
        contentValues.put("share_url", venue.getShareUrl());
        contentValues.put("latitude", venue.getLatitude());
        contentValues.put("longitude", venue.getLongitude());
        contentValues.put("thumbnail", venue.getThumbnail());
        contentValues.put("image", venue.getImage());
        contentValues.put("last_update", venue.getLastUpdate());
        contentValues.put("invariant_name", venue.getInvariantName());

        return contentValues;
    }

    /**
     * The stored level comes from the percentage.
     */
    private ContentValues populateVenueDisabilityEntry(ResponseVenues.GsonDisabilityValues disability, int venueId, int disabilityId) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("venue_id", venueId);
        contentValues.put("disability_id", disabilityId);
        contentValues.put("level", disability.getPercentage());
        contentValues.put("positive", disability.getPositive());
        contentValues.put("total", disability.getTotal());

        return contentValues;
    }

    private ContentValues populateVenueAidValue(int venueId, int disabilityId, int questionCategoryId, String aidId, int value) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("venue_id", venueId);
        contentValues.put("disability_id", disabilityId);
        contentValues.put("question_category_id", questionCategoryId);
        contentValues.put("aid_id", aidId);
        contentValues.put("value", value);

        return contentValues;
    }

    private ContentValues populateGenericAidImage(int venueId, int questionCategoryId, String imageUrl) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("venue_id", venueId);
        contentValues.put("question_category_id", questionCategoryId);
        contentValues.put("image_url", imageUrl);

        return contentValues;
    }

    private ContentValues populateVenueCategoryEntry(ResponseVenueCategories.GsonVenueCategory venueCategory) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", venueCategory.getId());
        contentValues.put("name", venueCategory.getName());
        contentValues.put("icon", venueCategory.getIcon());
        contentValues.put("invariant_name", venueCategory.getInvariantName());

        return contentValues;
    }

    private ContentValues populateQuestionCategoryEntry(ResponseQuestionCategories.GsonQuestionCategory questionCategory) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", questionCategory.getId());
        contentValues.put("name", questionCategory.getName());
        contentValues.put("sort_order", questionCategory.getOrder());
        contentValues.put("invariant_name", questionCategory.getInvariantName());

        return contentValues;
    }

    private ContentValues populateQuestionEntry(ResponseQuestions.GsonQuestion question, int categoryId) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", question.getId());
        contentValues.put("text", question.getText());
        contentValues.put("category_id", categoryId);
        contentValues.put("invariant_name", question.getInvariantName());
        contentValues.put("sort_order", question.getOrder());

        return contentValues;
    }

    private ContentValues populateAnswerEntry(ResponseQuestions.GsonAnswer answer, String questionId) {
        ContentValues contentValues = new ContentValues();

        // The row id is the question id with the answer id appended as text. For example, question
        // "12" and answer 3 give "123", while answer_id keeps the bare 3. populateVenueAnswerEntry
        // builds the same string, so both must stay in step for venue answers to join to their
        // answer text.
        contentValues.put("id", questionId + answer.getId());
        contentValues.put("answer_id", answer.getId());
        contentValues.put("question_id", questionId);
        contentValues.put("text", answer.getText());

        return contentValues;
    }

    /**
     * The positive count goes into the value column, which the answer queries compare against 0.
     */
    private ContentValues populateQuestionDisabilityEntry(String questionId, int disabilityId, int positive) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("question_id", questionId);
        contentValues.put("disability_id", disabilityId);
        contentValues.put("value", positive);

        return contentValues;
    }

    /**
     * The aid id is stored with each answer so answers can be counted and listed per aid.
     */
    private ContentValues populateVenueAnswerEntry(int venueId, String questionId, int answerId, String aidId) {
        ContentValues contentValues = new ContentValues();

        // This uses the same composite id as the answers row (question id followed by answer id as
        // text), not the bare answer id. Changing either side alone breaks the link between a
        // venue answer and its answer.
        contentValues.put("answer_id", questionId + answerId);
        contentValues.put("venue_id", venueId);
        contentValues.put("aid_id", aidId);

        return contentValues;
    }

    private ContentValues populateGenericNoteImage(int venueId, int questionCategoryId, String image) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("venue_id", venueId);
        contentValues.put("question_category_id", questionCategoryId);
        contentValues.put("image_url", image);

        return contentValues;
    }

    private ContentValues populateVenueNoteEntry(int venueId, int disabilityId, int questionCategoryId, ResponseVenueDetails.GsonNote n) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("venue_id", venueId);
        contentValues.put("disability_id", disabilityId);
        contentValues.put("question_category_id", questionCategoryId);
        contentValues.put("notes", n.getText());
        contentValues.put("image_url", n.getImage());

        return contentValues;
    }

    private ContentValues populateVenueCommentEntry(int venueId, ResponseVenueDetails.GsonComment c) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("id", c.getId());
        contentValues.put("venue_id", venueId);
        contentValues.put("title", c.getTitle());
        contentValues.put("date", c.getDate());
        contentValues.put("content", c.getContent());
        contentValues.put("rating", c.getRating());
        contentValues.put("user", c.getAuthor());

        return contentValues;
    }
}
