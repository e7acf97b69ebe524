/*
 * Implements the video DAO on a RoomDatabase in the same way as the image DAO, but over five
 * columns. Inserts bind each Video into a prepared insert-or-replace statement within one
 * transaction, and clearing the table reuses one shared DELETE statement. The two post lookups
 * bind the post id, walk a cursor and build either Video objects or a list of codes. Each method
 * asserts that it is not inside a suspending transaction.
 */
package com.dalnovex.accessibleqatar.dataaccess.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnovex.accessibleqatar.dataaccess.room.entity.Video;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  private final SharedSQLiteStatement __preparedStmtOfEmptyTable;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so newly constructed Video objects get a generated
        // id, while nonzero ids replace the existing row with that key.
        return "INSERT OR REPLACE INTO `gallery_video` (`id`,`id_post`,`video_code`,`title`,`thumb`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.id_post);
        // Each of the three text columns is bound as NULL when its field is null. The constructor
        // does not require title, and thumb is only set through setThumb, so both may be null
        // here.
        if (value.video_code == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.video_code);
        }
        if (value.title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.title);
        }
        if (value.thumb == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.thumb);
        }
      }
    };
    this.__preparedStmtOfEmptyTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM gallery_video";
        return _query;
      }
    };
  }

  @Override
  public void insertVideo(Video... videos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All videos in the array commit together, or roll back together if one insert throws.
      __insertionAdapterOfVideo.insert(videos);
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
      // Releasing after endTransaction returns the shared DELETE statement for reuse by the next
      // call.
      __preparedStmtOfEmptyTable.release(_stmt);
    }
  }

  @Override
  public List<Video> getGalleryVideo(int idPost) {
    final String _sql = "SELECT * FROM gallery_video where id_post = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPost);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of silently reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdPost = CursorUtil.getColumnIndexOrThrow(_cursor, "id_post");
      final int _cursorIndexOfVideoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "video_code");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Video _item;
        final int _tmpId_post;
        _tmpId_post = _cursor.getInt(_cursorIndexOfIdPost);
        final String _tmpVideo_code;
        _tmpVideo_code = _cursor.getString(_cursorIndexOfVideoCode);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        // The constructor takes only the post id, code and title, so id is assigned directly and
        // thumb through setThumb after construction.
        _item = new Video(_tmpId_post,_tmpVideo_code,_tmpTitle);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getCodesVideo(int idPost) {
    final String _sql = "SELECT video_code FROM gallery_video where id_post = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idPost);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only video_code is selected, so the value is read from column 0. A post with no videos
      // gives an empty list.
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
