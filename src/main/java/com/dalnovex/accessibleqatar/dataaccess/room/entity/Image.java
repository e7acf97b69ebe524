/*
 * Room entity for one gallery_image row: generated id, owning post id and image URL. The
 * constructor leaves id at 0, which the insert turns into a generated key.
 */
package com.dalnovex.accessibleqatar.dataaccess.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "gallery_image")
public class Image {

    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo
    public int id_post;
    @ColumnInfo
    public String url;

    public Image(int id_post, @NotNull String url) {
        this.id_post = id_post;
        this.url = url;
    }

}
