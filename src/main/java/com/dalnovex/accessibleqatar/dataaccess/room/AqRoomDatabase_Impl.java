/*
 * Room's concrete form of AqRoomDatabase. It creates the gallery_image and gallery_video tables on
 * first open and checks on every open that the tables in the file match the Image and Video
 * entities. It also watches both tables for invalidation. The open helper built in
 * createOpenHelper drives the delegate's callbacks, and onOpen keeps the opened database for
 * RoomDatabase's own query and transaction methods. Each DAO accessor builds its DAO once and
 * shares it for the life of this object.
 */
package com.dalnovex.accessibleqatar.dataaccess.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.dalnovex.accessibleqatar.dataaccess.room.dao.ImageDao;
import com.dalnovex.accessibleqatar.dataaccess.room.dao.ImageDao_Impl;
import com.dalnovex.accessibleqatar.dataaccess.room.dao.VideoDao;
import com.dalnovex.accessibleqatar.dataaccess.room.dao.VideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AqRoomDatabase_Impl extends AqRoomDatabase {
  // Volatile so that a DAO published inside the lock is seen whole by threads that read it without
  // locking in imageDao.
  private volatile ImageDao _imageDao;

  private volatile VideoDao _videoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version, equal to the version in AqRoomDatabase's @Database annotation.
    // The open helper compares it with the version stored in the file to decide whether to create,
    // migrate or just open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The id is AUTOINCREMENT, so every insert gets a new id even for a URL the post already
        // holds. For that reason DataSync.updateGalleries checks the stored URLs before inserting.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gallery_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_post` INTEGER NOT NULL, `url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gallery_video` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_post` INTEGER NOT NULL, `video_code` TEXT, `title` TEXT, `thumb` TEXT)");
        // The identity string written here is the same one passed to RoomOpenHelper below. On each
        // open Room compares the stored value with it, and a difference means the file's schema is
        // not the one this class expects.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de6b72ebf38759a7015a502aafe8041e')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs when Room drops the schema instead of migrating, and the registered callbacks hear
        // of it only after both tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `gallery_image`");
        _db.execSQL("DROP TABLE IF EXISTS `gallery_video`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Set before the tracker and the callbacks run, so anything they do through this
        // RoomDatabase reaches the opened file.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected shape of each table and compares it with the shape read from the file.
      // The first table that differs ends the check, with both shapes in the message. In each
      // Column the boolean is NOT NULL and the number is the position in the primary key, so id
      // has 1 and every other column has 0.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsGalleryImage = new HashMap<String, TableInfo.Column>(3);
        _columnsGalleryImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("id_post", new TableInfo.Column("id_post", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryImage = new TableInfo("gallery_image", _columnsGalleryImage, _foreignKeysGalleryImage, _indicesGalleryImage);
        final TableInfo _existingGalleryImage = TableInfo.read(_db, "gallery_image");
        // For example, if the file's gallery_image declared url NOT NULL, that column would read
        // back with notNull true, this equals would fail, and the open would fail with this
        // message.
        if (! _infoGalleryImage.equals(_existingGalleryImage)) {
          return new RoomOpenHelper.ValidationResult(false, "gallery_image(com.dalnovex.accessibleqatar.dataaccess.room.entity.Image).\n"
                  + " Expected:\n" + _infoGalleryImage + "\n"
                  + " Found:\n" + _existingGalleryImage);
        }
        final HashMap<String, TableInfo.Column> _columnsGalleryVideo = new HashMap<String, TableInfo.Column>(5);
        _columnsGalleryVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryVideo.put("id_post", new TableInfo.Column("id_post", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryVideo.put("video_code", new TableInfo.Column("video_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryVideo.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryVideo.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGalleryVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGalleryVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGalleryVideo = new TableInfo("gallery_video", _columnsGalleryVideo, _foreignKeysGalleryVideo, _indicesGalleryVideo);
        final TableInfo _existingGalleryVideo = TableInfo.read(_db, "gallery_video");
        if (! _infoGalleryVideo.equals(_existingGalleryVideo)) {
          return new RoomOpenHelper.ValidationResult(false, "gallery_video(com.dalnovex.accessibleqatar.dataaccess.room.entity.Video).\n"
                  + " Expected:\n" + _infoGalleryVideo + "\n"
                  + " Found:\n" + _existingGalleryVideo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de6b72ebf38759a7015a502aafe8041e", "b93ddd96e84063203c345a18786f7347");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration, and the name is DB_NAME given in
    // AqRoomDatabase.getInstance.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched, since there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "gallery_image","gallery_video");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure leaves neither table emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `gallery_image`");
      _db.execSQL("DELETE FROM `gallery_video`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs whether or not the deletes succeeded. The checkpoint writes the WAL back into the
      // main file. VACUUM, which SQLite refuses inside a transaction, is skipped while a caller's
      // outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ImageDao imageDao() {
    // Double-checked: the unlocked read serves every call after the first, and the check inside
    // the lock keeps two threads from each building a DAO.
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDao_Impl(this);
        }
        return _imageDao;
      }
    }
  }

  @Override
  public VideoDao videoDao() {
    // The same lazy pattern as imageDao, with its own field, so each DAO is created independently
    // of the other.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }
}
