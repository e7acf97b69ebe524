package com.dalnovex.accessibleqatar.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovex.accessibleqatar.annotations.ContentCategoryDef;
import com.dalnovex.accessibleqatar.dataaccess.models.Content;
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
        String[] projection = { "content" };
        String selection = String.format("%s LIKE ? AND %s IS NOT NULL", "category", "subcategory");
        String[] args = { SqliteUtils.createLikeArg("about-us", true, true) };

        // This reads only the first matching row, and there is no ORDER BY. It returns "" when
        // nothing matches.
        Cursor cursor = mDatabase.query("content", projection, selection, args, null, null, null, "1");

        String description = "";
        if (cursor.moveToFirst())
            description = cursor.getString(0);

        cursor.close();
        return description;
    }

    public ArrayList<String> getAccessibilityServicesSubcategories() {
        return getSubcategories("accessibility-services");
    }

    public ArrayList<String> getAboutUsSubcategories() {
        return getSubcategories("about-us");
    }

    private ArrayList<String> getSubcategories(@ContentCategoryDef String category) {

        String[] projection = new String[] { "subcategory" };
        String selection = String.format("%s LIKE ? AND %s IS NOT NULL", "category", "subcategory");
        String[] args = { SqliteUtils.createLikeArg(category, true, true) };
        String sortOrder = String.format("%s ASC", "subcategory");

        // DISTINCT with "IS NOT NULL" gives each non-null subcategory once, sorted ascending.
        Cursor cursor = mDatabase.query(true, "content", projection, selection, args, null, null, sortOrder, null);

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
        return getContents(new String[]{"news", "events"}, null);
    }

    public ArrayList<Content> getAboutUs() {
        return getContents(new String[]{"about-us"}, null);
    }

    public ArrayList<Content> getAboutUs(String subcategory) {
        return getContents(new String[]{"about-us"}, new String[]{subcategory});
    }

    public ArrayList<Content> getAccessServices(String subcategory) {
        return getContents(new String[]{"accessibility-services"}, new String[]{subcategory});
    }

    /**
     * Categories are OR-ed, e.g. {news, events} gives " category LIKE ? OR category LIKE ?".
     * Subcategories are appended the same way after " AND ". Arguments are added in the same order
     * as their placeholders.
     */
    public ArrayList<Content> getContents(String[] categories, String[] subcategories) {

        String selection = "";
        ArrayList<String> args = new ArrayList<>();

        if (categories != null && categories.length > 0) {
            for (int i = 0; i < categories.length; i++) {
                String type = categories[i];
                selection += String.format(i == 0 ? " %s LIKE ?" : " OR %s LIKE ?", "category");
                args.add(SqliteUtils.createLikeArg(type, false, true));
            }
        }

        if (subcategories != null && subcategories.length > 0) {
            // " AND " is added only when category terms came first, so a subcategory-only filter
            // does not begin with AND.
            if (!TextUtils.isNullOrWhitespace(selection)) selection += " AND ";
            for (int i = 0; i < subcategories.length; i++) {
                String type = subcategories[i];
                selection += String.format(i == 0 ? " %s LIKE ?" : " OR %s LIKE ?", "subcategory");
                args.add(SqliteUtils.createLikeArg(type, false, true));
            }
        }

        // With no categories and no subcategories the selection is empty and every row is
        // returned, ordered by the date column.
        Cursor cursor = mDatabase.query("content", null, selection,
                args.toArray(new String[args.size()]), null, null, "date");

        return populateContentList(cursor);
    }

    /**
     * Column indexes are looked up once per cursor, not once per row. The cursor is closed here,
     * so callers must not reuse it.
     */
    private ArrayList<Content> populateContentList(Cursor cursor) {
        ArrayList<Content> contents = new ArrayList<>();

        if (cursor == null)
            return contents;

        if (cursor.moveToFirst()) {

            int columnId = cursor.getColumnIndex("id");
            int columnCategory = cursor.getColumnIndex("category");
            int columnSubcategory = cursor.getColumnIndex("subcategory");
            int columnTitle = cursor.getColumnIndex("title");
            int columnSubtitle = cursor.getColumnIndex("subtitle");
            int columnThumbnail = cursor.getColumnIndex("thumbnail");
            int columnContent = cursor.getColumnIndex("content");
            int columnDate = cursor.getColumnIndex("date");
            int columnAddress = cursor.getColumnIndex("address");
            int columnLocation = cursor.getColumnIndex("location");
            int columnContact = cursor.getColumnIndex("contact");
            int columnShare = cursor.getColumnIndex("share");
            int columnTelephone = cursor.getColumnIndex("telephone");
            int columnMobile = cursor.getColumnIndex("mobile");
            int columnFax = cursor.getColumnIndex("fax");
            int columnSiteEn = cursor.getColumnIndex("site_en");
            int columnSiteAr = cursor.getColumnIndex("site_ar");
            int columnInvariantName = cursor.getColumnIndex("invariant_name");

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
        String[] projection = new String[] { "url" };
        String selection = String.format("%s == ?", "content_id");
        String[] selectionArgs = new String[] { String.valueOf(contentId) };

        Cursor cursor = mDatabase.query("content_images", projection, selection, selectionArgs, null, null, null);

        // Returns an empty list when the content has no image rows.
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
        return keepExisting("content", "id", existingContentIds);
    }

    /**
     * This does not start a transaction itself. Callers decide whether the batch is atomic.
     */
    public void updateContents(List<ResponseContents.GsonContent> contents) {
        for (ResponseContents.GsonContent content : contents) {

            // Populate Contents table
            mDatabase.insertWithOnConflict("content", null, populateContentEntry(content), SQLiteDatabase.CONFLICT_REPLACE);

            // Populate ContentImages table
            List<ContentValues> images = populateContentImagesEntry(content);
            for (ContentValues item : images)
                mDatabase.insertWithOnConflict("content_images", null, item, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * It is built from the response object. category and subcategory are filled only from the
     * category list.
     */
    private ContentValues populateContentEntry(ResponseContents.GsonContent content) {
        ContentValues values = new ContentValues();
        values.put("id", content.getId());
        values.put("title", content.getTitle());
        values.put("subtitle", content.getSubtitle());
        values.put("content", content.getContent());
        values.put("share", content.getUrl());
        values.put("thumbnail", content.getThumbnail());
        values.put("date", content.getDate());
        values.put("invariant_name", content.getInvariantName());

        if (content.getCustomFields() != null) {
            values.put("address", content.getCustomFields().getAddress());
            values.put("location", content.getCustomFields().getLocation());
            values.put("contact", content.getCustomFields().getEmail());
            values.put("telephone", content.getCustomFields().getTelephone());
            values.put("mobile", content.getCustomFields().getMobile());
            values.put("fax", content.getCustomFields().getFax());
            values.put("site_en", content.getCustomFields().getSiteEn());
            values.put("site_ar", content.getCustomFields().getSiteAr());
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

        // With no categories, category and subcategory are left unset, so they take column
        // defaults on REPLACE.
        if (categories == null || categories.size() == 0)
            return;

        boolean catFound = false; // used to parse the category
        int parentId = -1;

        // Parse categories and build the full tree of the entity
        for (ResponseContents.GsonCategory cat : categories) {
            // The first root category found is the category, so store it and remember its id
            if (cat.getParent() == 0 && !catFound) {
                values.put("category", cat.getInvariantName());
                parentId = cat.getId();
                catFound = true;
            }
            // if the parent ID matches with the ID of the previous category I have a valid subcategory, so set attributes
            else if (parentId != -1 && parentId == cat.getParent()) {
                values.put("subcategory", cat.getTitle());
                // No break: a later matching subcategory overrides an earlier one
            }
        }
    }

    private List<ContentValues> populateContentImagesEntry(ResponseContents.GsonContent content) {
        List<ContentValues> images = new ArrayList<>();

        if (content.getCustomFields() != null) {
            // The lookbehind and lookahead capture only the text between the quotes, and the lazy
            // match stops at the first closing quote, e.g. src="a.jpg" gives a.jpg.
            String htmlImageSrc = "(?<=src=[\"']).*?(?=[\"'])"; // regex to identify the value of HTML src attributes
            Matcher matcher = Pattern.compile(htmlImageSrc).matcher(content.getCustomFields().getGallery());

            while (matcher.find()) {
                ContentValues values = new ContentValues();
                values.put("content_id", content.getId());
                values.put("url", matcher.group(0));
                images.add(values);
            }
        }

        // When the gallery yields no src values, a single row with the main image is stored, even
        // if that value is null.
        if (images.size() == 0) {
            ContentValues values = new ContentValues();
            values.put("content_id", content.getId());
            values.put("url", content.getMainImage());
            images.add(values);
        }

        return images;
    }

}
