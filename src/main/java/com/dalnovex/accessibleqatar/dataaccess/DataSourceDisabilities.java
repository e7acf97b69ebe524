/*
 * Reads and writes the disabilities table. Each disability read is marked selected when its id
 * equals the disability saved in the App preferences, so App must already be initialised. Writes
 * replace rows by key and never delete any.
 */
package com.dalnovex.accessibleqatar.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovex.accessibleqatar.app.App;
import com.dalnovex.accessibleqatar.dataaccess.models.Disability;

import java.util.ArrayList;
import java.util.List;

public class DataSourceDisabilities extends DataSource {

    public DataSourceDisabilities(Context context) {
        super(context);
    }

    public DataSourceDisabilities(Context context, int dbAccessMode) {
        super(context, dbAccessMode);
    }

    public DataSourceDisabilities(Context context, SQLiteDatabase database) {
        super(context, database);
    }

    public List<Disability> getDisabilities() {
        // Fetches all rows and columns with no ordering, so the list follows SQLite's row order.
        Cursor cursor = mDatabase.query(TABLES.DISABILITIES.TABLE_NAME, null, null, null, null, null, null);

        return populateList(cursor);
    }

    private List<Disability> populateList(Cursor cursor) {
        List<Disability> disabilities = new ArrayList<>();

        if (cursor == null)
            return disabilities;

        if (cursor.moveToFirst()) {

            int columnId = cursor.getColumnIndex(TABLES.DISABILITIES.ID);
            int columnName = cursor.getColumnIndex(TABLES.DISABILITIES.NAME);

            do {
                Disability disability = new Disability(cursor.getInt(columnId), cursor.getString(columnName));
                // set the current selection
                disability.setSelected(disability.getId() == App.getInstance().getDisability());

                disabilities.add(disability);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return disabilities;
    }

    public void updateDisabilities(ArrayList<Disability> disabilities) {
        // Each disability is upserted through CONFLICT_REPLACE. Rows missing from the list stay in
        // the table.
        for (Disability disability : disabilities)
            mDatabase.insertWithOnConflict(TABLES.DISABILITIES.TABLE_NAME, null, populateDisabilityEntry(disability), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ContentValues populateDisabilityEntry(Disability disability) {
        ContentValues values = new ContentValues();
        values.put(TABLES.DISABILITIES.ID, disability.getId());
        values.put(TABLES.DISABILITIES.NAME, disability.getName());
        return values;
    }

}
