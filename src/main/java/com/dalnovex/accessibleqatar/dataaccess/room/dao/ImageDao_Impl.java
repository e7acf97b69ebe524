/*
 * Implements the image DAO on a RoomDatabase. Inserts bind each Image into one prepared
 * insert-or-replace statement inside a transaction. Clearing the table reuses a single shared
 * DELETE statement. The post lookup binds the post id, reads the url column and copies it into a
 * list. Each method first asserts that it is not running inside a suspending transaction.
 */
package com.dalnovex.accessibleqatar.dataaccess.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnovex.accessibleqatar.dataaccess.room.entity.Image;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDao_Impl implements ImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Image> __insertionAdapterOfImage;

  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImage = new EntityInsertionAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. An Image
        // built by its constructor has id 0 and gets a new key, while an id of 5 would replace row
        // 5.
        return "INSERT OR REPLACE INTO `gallery_image` (`id`,`id_post`,`url`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Image value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_post);
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gallery_image";
        return _query;
      }
    };
  }

  @Override
  public void insertImage(Image... images) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every image in the array is written within one transaction. If any insert throws,
      // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
      __insertionAdapterOfImage.insert(images);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void emptyTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfEmptyTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after the transaction ends, so later calls can acquire it
      // again.
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public List<String> getGalleryImages(int idPost) {
    final String _sql = "SELECT url FROM gallery_image where id_post = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPost);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A post with no images gives an empty list, never null, and a NULL url comes back as a null
      // element.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
