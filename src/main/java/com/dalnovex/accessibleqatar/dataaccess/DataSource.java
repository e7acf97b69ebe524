/*
 * Base class for the table-specific data sources. It wraps one SQLiteDatabase obtained from the
 * DatabaseHelper singleton, and subclasses query it directly through mDatabase. The constructors
 * choose a readable or writable handle, or accept one that is already open. It exposes thin
 * insert, update and delete calls plus bulk helpers. Transactions take three calls: begin, then
 * commitTransaction to mark success, then endTransaction to finish.
 */
package com.dalnovex.accessibleqatar.dataaccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.IntDef;

import it.pritavik.wdutils.sql.SQLiteQuery;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DataSource {

    public static final String TAG = "DataSource";

    protected SQLiteDatabase mDatabase;
    protected Context mContext;

    @IntDef({DB_READ, DB_WRITE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DbAccessMode {}
    /**
     * Only equality with DB_WRITE is tested, so any other mode value opens a readable database.
     */
    public static final int DB_READ = 0x1;
    public static final int DB_WRITE = 0x2;

    public DataSource(Context context) {
        // Always opens a writable database, but unlike DB_WRITE mode it does not turn on foreign
        // key enforcement.
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        init(context, dbHelper.getWritableDatabase());
    }

    public DataSource(Context context, @DbAccessMode int dbAccessMode) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);

        SQLiteDatabase database;
        if (dbAccessMode == DB_WRITE)
            database = dbHelper.getWritableDatabase();
        else
            database = dbHelper.getReadableDatabase();

        // Check this for every "write" access
        if (dbAccessMode == DB_WRITE)
            database.setForeignKeyConstraintsEnabled(true);

        init(context, database);
    }

    public DataSource(Context context, SQLiteDatabase database) {
        init(context, database);
    }

    private void init(Context context, SQLiteDatabase database) {
        mContext = context;
        mDatabase = database;
    }

    public boolean isOpen() {
        return mDatabase.isOpen();
    }

    public boolean isEmpty(String table) {
        // Fetches at most one row, so the check does not scan the whole table.
        Cursor cursor = SQLiteQuery.Builder().from(table).limit(1).build().exec(mDatabase);
        boolean empty = cursor.getCount() == 0;
        cursor.close();
        return empty;
    }

    public long insert(String tableName, ContentValues values) {
        return mDatabase.insert(tableName, null, values);
    }

    public long update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return mDatabase.update(tableName, values, whereClause, whereArgs);
    }

    public long delete(String tableName, String whereClause, String[] whereArgs) {
        return mDatabase.delete(tableName, whereClause, whereArgs);
    }

    public long keepExisting(String tableName, String idColumn, List<String> existingValues) {
        // Builds one placeholder per value. For example, ["4", "9"] gives "(?,?)", and the
        // statement deletes every row whose idColumn is neither 4 nor 9. Returns the number of
        // rows deleted.
        String inCriterion = "(";
        for (int i = 0; i < existingValues.size(); i++)
            inCriterion += (i != 0 ? "," : "") + "?";
        inCriterion += ")";
        String[] inArgs = existingValues.toArray(new String[existingValues.size()]);
        Log.d("Delete", "existing values: " + existingValues.size());
        return mDatabase.delete(tableName, idColumn + " NOT IN " + inCriterion, inArgs);
    }

    public int eraseTable(String tableName) {
        // A null where clause deletes every row, and the returned count is the number removed.
        int deletedRows = mDatabase.delete(tableName, null, null);
        // Reset the autoincrement counter of the table
        String sql = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = ?";
        // Removing the table's sqlite_sequence row makes the next AUTOINCREMENT id start over
        // instead of continuing from the old maximum.
        mDatabase.execSQL(sql, new Object[] { tableName });
        return deletedRows;
    }

    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void beginNotExclusiveTransaction() {
        mDatabase.beginTransactionNonExclusive();
    }

    public void commitTransaction() {
        // Only marks the transaction as successful. The changes are committed when endTransaction
        // runs; without this call, endTransaction rolls them back.
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction() {
        // The guard makes this a no-op outside a transaction, so it can be called unconditionally,
        // for example from a finally block.
        if (mDatabase.inTransaction())
            mDatabase.endTransaction();
    }

}
