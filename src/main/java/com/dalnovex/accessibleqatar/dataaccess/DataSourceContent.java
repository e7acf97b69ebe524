/*
 * Reads and writes the content table and its image table. Reads filter on the category and
 * subcategory columns with LIKE arguments built by SqliteUtils.createLikeArg, and each row is
 * mapped into a Content through its builder. updateContents writes server data. Each content row
 * is replaced whole. Its category and subcategory come from the server's category tree, and its
 * image URLs come from the src attributes in the gallery HTML, with the main image used when none
 * are found. keepExistingContents then prunes content rows whose ids are absent from the server's
 * list.
 */
package com.dalnovex.accessibleqatar.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovex.accessibleqatar.annotations.ContentCategoryDef;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
import com.dalnovex.accessibleqatar.dataaccess.models.ContentCategory;
import com.dalnovex.accessibleqatar.dataaccess.response.ResponseContents;
import com.dalnovex.accessibleqatar.utils.SqliteUtils;

import it.pritavik.wdutils.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSourceContent extends DataSource {

    public DataSourceContent(Context context) {
        super(context);
    }

    public DataSourceContent(Context context, int dbAccessMode) {
        super(context, dbAccessMode);
    }

    public DataSourceContent(Context context, SQLiteDatabase database) {
        super(context, database);
    }

    public String getAboutUsDescription() {
        String[] projection = { TABLES.CONTENT.CONTENT };
        // Only rows that have a subcategory qualify.
        String selection = String.format("%s LIKE ? AND %s IS NOT NULL", TABLES.CONTENT.CATEGORY, TABLES.CONTENT.SUBCATEGORY);
        String[] args = { SqliteUtils.createLikeArg(ContentCategory.ABOUT_US, true, true) };

        // The limit "1" and the lack of an ORDER BY mean the first matching row SQLite returns is
        // used. Returns "" when no row matches.
        Cursor cursor = mDatabase.query(TABLES.CONTENT.TABLE_NAME, projection, selection, args, null, null, null, "1");

        String description = "";
        if (cursor.moveToFirst())
            description = cursor.getString(0);

        cursor.close();
        return description;
    }

    public ArrayList<String> getAccessibilityServicesSubcategories() {
        return getSubcategories(ContentCategory.ACCESS_SERVICE);
    }

    public ArrayList<String> getAboutUsSubcategories() {
        return getSubcategories(ContentCategory.ABOUT_US);
    }

    private ArrayList<String> getSubcategories(@ContentCategoryDef String category) {

        String[] projection = new String[] { TABLES.CONTENT.SUBCATEGORY };
        String selection = String.format("%s LIKE ? AND %s IS NOT NULL", TABLES.CONTENT.CATEGORY, TABLES.CONTENT.SUBCATEGORY);
        String[] args = { SqliteUtils.createLikeArg(category, true, true) };
        String sortOrder = String.format("%s ASC", TABLES.CONTENT.SUBCATEGORY);

        // The first argument requests DISTINCT, so each subcategory appears once, sorted
        // ascending, and null subcategories are excluded by the selection.
        Cursor cursor = mDatabase.query(true, TABLES.CONTENT.TABLE_NAME, projection, selection, args, null, null, sortOrder, null);

        // The list is pre-sized to the row count, so it never grows while filling.
        ArrayList<String> subcategories = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                subcategories.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return subcategories;
    }

    public ArrayList<Content> getNewsEvents() {
        return getContents(new String[]{ContentCategory.NEWS, ContentCategory.EVENT}, null);
    }

    public ArrayList<Content> getAboutUs() {
        return getContents(new String[]{ContentCategory.ABOUT_US}, null);
    }

    public ArrayList<Content> getAboutUs(String subcategory) {
        return getContents(new String[]{ContentCategory.ABOUT_US}, new String[]{subcategory});
    }

    public ArrayList<Content> getAccessServices(String subcategory) {
        return getContents(new String[]{ContentCategory.ACCESS_SERVICE}, new String[]{subcategory});
    }

    public ArrayList<Content> getContents(String[] categories, String[] subcategories) {

        // If both arrays are null or empty, the selection stays "" and no arguments are passed.
        // query treats an empty selection as having no WHERE clause, so every content row is
        // returned.
        String selection = "";
        ArrayList<String> args = new ArrayList<>();

        if (categories != null && categories.length > 0) {
            for (int i = 0; i < categories.length; i++) {
                String type = categories[i];
                // Categories are joined with OR, and each one adds one argument in the same order
                // as its placeholder. For example, {NEWS, EVENT} gives " category LIKE ? OR
                // category LIKE ?" with two arguments.
                selection += String.format(i == 0 ? " %s LIKE ?" : " OR %s LIKE ?", TABLES.CONTENT.CATEGORY);
                args.add(SqliteUtils.createLikeArg(type, false, true));
            }
        }

        if (subcategories != null && subcategories.length > 0) {
            // " AND " is added only when a category clause already exists, so a subcategory-only
            // filter starts cleanly.
            if (!TextUtils.isNullOrWhitespace(selection)) selection += " AND ";
            for (int i = 0; i < subcategories.length; i++) {
                String type = subcategories[i];
                selection += String.format(i == 0 ? " %s LIKE ?" : " OR %s LIKE ?", TABLES.CONTENT.SUBCATEGORY);
                args.add(SqliteUtils.createLikeArg(type, false, true));
            }
        }

        // Selects all columns, ordered by the date column ascending.
        Cursor cursor = mDatabase.query(TABLES.CONTENT.TABLE_NAME, null, selection,
                args.toArray(new String[args.size()]), null, null, TABLES.CONTENT.DATE);

        return populateContentList(cursor);
    }

    private ArrayList<Content> populateContentList(Cursor cursor) {
        ArrayList<Content> contents = new ArrayList<>();

        // A null cursor returns an empty list. Every non-null cursor is closed before returning.
        if (cursor == null)
            return contents;

        if (cursor.moveToFirst()) {

            // Column indexes are looked up once on the first row and reused for every row.
            int columnId = cursor.getColumnIndex(TABLES.CONTENT.ID);
            int columnCategory = cursor.getColumnIndex(TABLES.CONTENT.CATEGORY);
            int columnSubcategory = cursor.getColumnIndex(TABLES.CONTENT.SUBCATEGORY);
            int columnTitle = cursor.getColumnIndex(TABLES.CONTENT.TITLE);
            int columnSubtitle = cursor.getColumnIndex(TABLES.CONTENT.SUBTITLE);
            int columnThumbnail = cursor.getColumnIndex(TABLES.CONTENT.THUMBNAIL);
            int columnContent = cursor.getColumnIndex(TABLES.CONTENT.CONTENT);
            int columnDate = cursor.getColumnIndex(TABLES.CONTENT.DATE);
            int columnAddress = cursor.getColumnIndex(TABLES.CONTENT.ADDRESS);
            int columnLocation = cursor.getColumnIndex(TABLES.CONTENT.LOCATION);
            int columnContact = cursor.getColumnIndex(TABLES.CONTENT.CONTACT);
            int columnShare = cursor.getColumnIndex(TABLES.CONTENT.SHARE_URL);
            int columnTelephone = cursor.getColumnIndex(TABLES.CONTENT.TELEPHONE);
            int columnMobile = cursor.getColumnIndex(TABLES.CONTENT.MOBILE);
            int columnFax = cursor.getColumnIndex(TABLES.CONTENT.FAX);
            int columnSiteEn = cursor.getColumnIndex(TABLES.CONTENT.SITE_EN);
            int columnSiteAr = cursor.getColumnIndex(TABLES.CONTENT.SITE_AR);
            int columnInvariantName = cursor.getColumnIndex(TABLES.CONTENT.INVARIANT_NAME);

            do {
                Content content = new Content.ContentBuilder()
                        .withId(cursor.getInt(columnId))
                        .withCategory(cursor.getString(columnCategory))
                        .withSubcategory(cursor.getString(columnSubcategory))
                        .withTitle(cursor.getString(columnTitle))
                        .withSubtitle(cursor.getString(columnSubtitle))
                        .withThumbnail(cursor.getString(columnThumbnail))
                        .withContent(cursor.getString(columnContent))
                        .withDate(cursor.getString(columnDate))
                        .withAddress(cursor.getString(columnAddress))
                        .withLocation(cursor.getString(columnLocation))
                        .withContact(cursor.getString(columnContact))
                        .withShareUrl(cursor.getString(columnShare))
                        .withTelephone(cursor.getString(columnTelephone))
                        .withMobile(cursor.getString(columnMobile))
                        .withFax(cursor.getString(columnFax))
                        .withSiteEn(cursor.getString(columnSiteEn))
                        .withSiteAr(cursor.getString(columnSiteAr))
                        .withInvariantName(cursor.getString(columnInvariantName))
                        .build();

                contents.add(content);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return contents;
    }

    public ArrayList<String> getContentImages(int contentId) {
        String[] projection = new String[] { TABLES.CONTENT_IMAGES.URL };
        // "==" is SQLite's equality operator, so this matches the content's image rows by content
        // id.
        String selection = String.format("%s == ?", TABLES.CONTENT_IMAGES.CONTENT_ID);
        String[] selectionArgs = new String[] { String.valueOf(contentId) };

        Cursor cursor = mDatabase.query(TABLES.CONTENT_IMAGES.TABLE_NAME, projection, selection, selectionArgs, null, null, null);

        ArrayList<String> imageUrls = new ArrayList<>(cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                imageUrls.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return imageUrls;
    }

    public long keepExistingContents(List<String> existingContentIds) {
        // Deletes content rows whose ID is not in the list. Image rows in the image table are not
        // touched by this call.
        return keepExisting(TABLES.CONTENT.TABLE_NAME, TABLES.CONTENT.ID, existingContentIds);
    }

    /**
     * Opens no transaction itself, so atomicity across the loop depends on the caller. Rows are
     * only inserted or replaced here; none are deleted.
     */
    public void updateContents(List<ResponseContents.GsonContent> contents) {
        for (ResponseContents.GsonContent content : contents) {

            // Populate Contents table
            mDatabase.insertWithOnConflict(TABLES.CONTENT.TABLE_NAME, null, populateContentEntry(content), SQLiteDatabase.CONFLICT_REPLACE);

            // Populate ContentImages table
            List<ContentValues> images = populateContentImagesEntry(content);
            for (ContentValues item : images)
                mDatabase.insertWithOnConflict(TABLES.CONTENT_IMAGES.TABLE_NAME, null, item, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private ContentValues populateContentEntry(ResponseContents.GsonContent content) {
        ContentValues values = new ContentValues();
        values.put(TABLES.CONTENT.ID, content.getId());
        values.put(TABLES.CONTENT.TITLE, content.getTitle());
        values.put(TABLES.CONTENT.SUBTITLE, content.getSubtitle());
        values.put(TABLES.CONTENT.CONTENT, content.getContent());
        values.put(TABLES.CONTENT.SHARE_URL, content.getUrl());
        values.put(TABLES.CONTENT.THUMBNAIL, content.getThumbnail());
        values.put(TABLES.CONTENT.DATE, content.getDate());
        values.put(TABLES.CONTENT.INVARIANT_NAME, content.getInvariantName());

        // Without custom fields, the address, location, contact, phone and site columns are left
        // out entirely.
        if (content.getCustomFields() != null) {
            values.put(TABLES.CONTENT.ADDRESS, content.getCustomFields().getAddress());
            values.put(TABLES.CONTENT.LOCATION, content.getCustomFields().getLocation());
            values.put(TABLES.CONTENT.CONTACT, content.getCustomFields().getEmail());
            values.put(TABLES.CONTENT.TELEPHONE, content.getCustomFields().getTelephone());
            values.put(TABLES.CONTENT.MOBILE, content.getCustomFields().getMobile());
            values.put(TABLES.CONTENT.FAX, content.getCustomFields().getFax());
            values.put(TABLES.CONTENT.SITE_EN, content.getCustomFields().getSiteEn());
            values.put(TABLES.CONTENT.SITE_AR, content.getCustomFields().getSiteAr());
        }

        setContentEntryCategoryTree(values, content.getCategories());

        return values;
    }

    /**
     * Set category and subcategory in ContentValues parameter passed
     * @param values content values to be customised with subcategory and category
     * @param categories category tree correct data structure
     */
    private void setContentEntryCategoryTree(ContentValues values, List<ResponseContents.GsonCategory> categories) {

        // A null or empty list leaves the category and subcategory columns unset.
        if (categories == null || categories.size() == 0)
            return;

        boolean catFound = false; // used to parse the category
        int parentId = -1;

        // Parse categories and build the full tree of the entity
        for (ResponseContents.GsonCategory cat : categories) {
            // The first root category found is the category, so store it and remember its id
            if (cat.getParent() == 0 && !catFound) {
                // The category is stored by invariant name, while the subcategory further down is
                // stored by title.
                values.put(TABLES.CONTENT.CATEGORY, cat.getInvariantName());
                parentId = cat.getId();
                catFound = true;
            }
            // if the parent ID matches with the ID of the previous category I have a valid subcategory, so set attributes
            else if (parentId != -1 && parentId == cat.getParent()) {
                // Only direct children of the first root count, and a child listed before that
                // root is skipped because parentId is still -1. For example, [{id 5, parent 0},
                // {id 9, parent 5, title "A"}, {id 3, parent 0}] gives category 5's invariant name
                // and subcategory "A", and the second root is ignored.
                values.put(TABLES.CONTENT.SUBCATEGORY, cat.getTitle());
                // No break: a later matching subcategory overrides an earlier one
            }
        }
    }

    private List<ContentValues> populateContentImagesEntry(ResponseContents.GsonContent content) {
        List<ContentValues> images = new ArrayList<>();

        if (content.getCustomFields() != null) {
            // The lookbehind and lookahead keep the quotes and "src=" out of group(0), and the
            // lazy match stops at the first closing quote. For example, <img src="a.jpg"> yields
            // "a.jpg".
            String htmlImageSrc = "(?<=src=[\"']).*?(?=[\"'])"; // regex to identify the value of HTML src attributes
            Matcher matcher = Pattern.compile(htmlImageSrc).matcher(content.getCustomFields().getGallery());

            while (matcher.find()) {
                ContentValues values = new ContentValues();
                values.put(TABLES.CONTENT_IMAGES.CONTENT_ID, content.getId());
                values.put(TABLES.CONTENT_IMAGES.URL, matcher.group(0));
                images.add(values);
            }
        }

        // Runs when no gallery URL was found or there are no custom fields. It adds a single row
        // with the main image, so every content written gets at least one image row.
        if (images.size() == 0) {
            ContentValues values = new ContentValues();
            values.put(TABLES.CONTENT_IMAGES.CONTENT_ID, content.getId());
            values.put(TABLES.CONTENT_IMAGES.URL, content.getMainImage());
            images.add(values);
        }

        return images;
    }

}
