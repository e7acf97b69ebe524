/*
 * Declares the Room access for the gallery_image table: insert any number of images, replacing
 * rows with the same key; clear the whole table; and list the image URLs for one post.
 */
package com.dalnovex.accessibleqatar.dataaccess.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalnovex.accessibleqatar.dataaccess.room.entity.Image;

import java.util.List;

@Dao
public interface ImageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertImage(Image... images);

    @Query("DELETE FROM gallery_image")
    void emptyTable();

    @Query("SELECT url FROM gallery_image where id_post = :idPost")
    List<String> getGalleryImages(int idPost);

}
