/*
 * Builds and runs a query against an SQLiteDatabase through a fluent builder, which collects the
 * query clauses and hands them to a query object that passes them to SQLiteDatabase.query. Callers
 * chain the builder's setters in any order, then call build, then call exec on an open database.
 * Selection arguments are kept only when a selection is set, and the having clause only when a
 * group-by is set.
 */
package it.pritavik.wdutils.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

public class SQLiteQuery {

  private boolean    mIsDistinct;
  private String     mTable;
  private String[]   mColumns;
  private String     mSelection;
  private String[]   mSelectionArgs;
  private String     mGroupBy;
  private String     mHaving;
  private String     mOrderBy;
  private String     mLimit;

  /**
   * A static factory that shares the nested class name, so callers can write SQLiteQuery.Builder()
   * instead of new SQLiteQuery.Builder().
   */
  public static Builder Builder() {
    return new Builder();
  }

  public SQLiteQuery(boolean isDistinct, String table, String[] columns, String selection,
                      String[] selectionArgs, String groupBy, String having, String orderBy,
                      String limit) {

    mIsDistinct = isDistinct;
    mTable = table;
    mColumns = columns;
    mSelection = selection;
    // Selection arguments without a where clause are discarded, so db.query receives null for
    // them.
    if (selection != null) {
      mSelectionArgs = selectionArgs;
    }
    mGroupBy = groupBy;
    // A having clause is kept only together with a group-by; otherwise it stays null.
    if (groupBy != null) {
      mHaving = having;
    }
    mOrderBy = orderBy;
    mLimit = limit;
  }

  public SQLiteQuery(Builder builder) {
    mIsDistinct = builder.mIsDistinct;
    mTable = builder.mTable;
    mColumns = builder.mColumns;
    mSelection = builder.mSelection;
    // Only the builder's final state is checked, so calling whereArgs before or after where gives
    // the same result.
    if (mSelection != null) {
      mSelectionArgs = builder.mSelectionArgs;
    }
    mGroupBy = builder.mGroupBy;
    if (mGroupBy != null) {
      mHaving = builder.mHaving;
    }
    mOrderBy = builder.mOrderBy;
    mLimit = builder.mLimit;
  }

  /**
   * Each call runs the query again and returns a new Cursor, which the caller owns and should
   * close.
   */
  public Cursor exec(SQLiteDatabase db) {
    return db.query(mIsDistinct, mTable, mColumns, mSelection, mSelectionArgs, mGroupBy, mHaving,
        mOrderBy, mLimit);
  }

  public static class Builder {

    private boolean  mIsDistinct;
    private String   mTable;
    private String[] mColumns;
    private String   mSelection;
    private String[] mSelectionArgs;
    private String   mGroupBy;
    private String   mHaving;
    private String   mOrderBy;
    private String   mLimit;

    public Builder select(String... columns) {
      mColumns = columns;
      return this;
    }

    public Builder from(String table) {
      mTable = table;
      return this;
    }

    public Builder where(String selection) {
      mSelection = selection;
      return this;
    }

    /**
     * Values are formatted straight into the SQL text using the default locale, so where("id =
     * %d", 5) gives "id = 5". To bind values instead, use ? placeholders with whereArgs.
     */
    public Builder where(String selectionTemplate, Object... args) {
      mSelection = String.format(selectionTemplate, args);
      return this;
    }

    public Builder where(Locale locale, String selectionTemplate, Object... args) {
      mSelection = String.format(locale, selectionTemplate, args);
      return this;
    }

    /**
     * Each argument becomes its String.valueOf text, so (5, true) gives {"5", "true"} and a null
     * element becomes "null". A null or empty call leaves any earlier arguments in place.
     */
    public Builder whereArgs(Object... args) {
      if (args != null && args.length > 0) {
        String[] selArgs = new String[args.length];
        for (int i = 0; i < selArgs.length; i++) {
          selArgs[i] = String.valueOf(args[i]);
        }
        mSelectionArgs = selArgs;
      }

      return this;
    }

    public Builder groupBy(String groupBy) {
      mGroupBy = groupBy;
      return this;
    }

    public Builder groupBy(String groupByTemplate, Object... args) {
      mGroupBy = String.format(groupByTemplate, args);
      return this;
    }

    public Builder groupBy(Locale locale, String groupByTemplate, Object... args) {
      mGroupBy = String.format(locale, groupByTemplate, args);
      return this;
    }

    public Builder having(String having) {
      mHaving = having;
      return this;
    }

    public Builder having(String havingTemplate, Object... args) {
      mHaving = String.format(havingTemplate, args);
      return this;
    }

    public Builder having(Locale locale, String havingTemplate, Object... args) {
      mHaving = String.format(locale, havingTemplate, args);
      return this;
    }

    public Builder orderBy(String orderBy) {
      mOrderBy = orderBy;
      return this;
    }

    public Builder orderBy(String orderByTemplate, Object... args) {
      mOrderBy = String.format(orderByTemplate, args);
      return this;
    }

    public Builder orderBy(Locale locale, String orderByTemplate, Object... args) {
      mOrderBy = String.format(locale, orderByTemplate, args);
      return this;
    }

    public Builder distinct() {
      mIsDistinct = true;
      return this;
    }

    public Builder limit(String limit) {
      mLimit = limit;
      return this;
    }

    public Builder limit(int limit) {
      mLimit = String.valueOf(limit);
      return this;
    }

    public Builder limit(long limit) {
      mLimit = String.valueOf(limit);
      return this;
    }

    /**
     * The cast truncates toward zero, so 10.9 becomes "10".
     */
    public Builder limit(float limit) {
      mLimit = String.valueOf((long) limit);
      return this;
    }

    public Builder limit(double limit) {
      mLimit = String.valueOf((long) limit);
      return this;
    }

    /**
     * Each build takes the builder's current fields, so the builder can be changed and built
     * again.
     */
    public SQLiteQuery build() {
      return new SQLiteQuery(this);
    }
  }
}
