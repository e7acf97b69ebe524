package com.dalnovex.accessibleqatar.dataaccess.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalnovex.accessibleqatar.dataaccess.room.dao.ImageDao;
import com.dalnovex.accessibleqatar.dataaccess.room.dao.VideoDao;
import com.dalnovex.accessibleqatar.dataaccess.room.entity.Image;
import com.dalnovex.accessibleqatar.dataaccess.room.entity.Video;

/**
 * The galleries of the contents (photos and video codes per post). It has its own file beside the
 * bundled database, which is replaced whole when the asset is copied again.
 */
@Database(entities = {Image.class, Video.class}, version = 1, exportSchema = false)
public abstract class AqRoomDatabase extends RoomDatabase {

    private static final String DB_NAME = "accessible_qatar_gallery.db";

    private static volatile AqRoomDatabase mInstance;

    public abstract ImageDao imageDao();

    public abstract VideoDao videoDao();

    /**
     * One instance per process, built from the application context. The queries run off the main
     * thread (the callers use the io scheduler).
     */
    public static AqRoomDatabase getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AqRoomDatabase.class) {
                if (mInstance == null) {
                    mInstance = Room.databaseBuilder(context.getApplicationContext(), AqRoomDatabase.class, DB_NAME)
                            .build();
                }
            }
        }
        return mInstance;
    }
}
