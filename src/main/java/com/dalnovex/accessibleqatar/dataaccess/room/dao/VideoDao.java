/*
 * Declares the Room access for the gallery_video table: insert any number of videos, replacing
 * rows with the same key; clear the table; and, for one post id, fetch either the full Video rows
 * or only their video codes.
 */
package com.dalnovex.accessibleqatar.dataaccess.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalnovex.accessibleqatar.dataaccess.room.entity.Video;

import java.util.List;

@Dao
public interface VideoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertVideo(Video... videos);

    @Query("DELETE FROM gallery_video")
    void emptyTable();

    @Query("SELECT * FROM gallery_video where id_post = :idPost")
    List<Video> getGalleryVideo(int idPost);

    @Query("SELECT video_code FROM gallery_video where id_post = :idPost")
    List<String> getCodesVideo(int idPost);

}
