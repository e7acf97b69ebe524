/*
 * Room entity for one gallery_video row: generated id, owning post id, video code, title and
 * thumbnail. The constructor leaves id at 0 so that insertion generates a key, and thumb is set
 * separately through setThumb.
 */
package com.dalnovex.accessibleqatar.dataaccess.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "gallery_video")
public class Video {

    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo
    public int id_post;
    @ColumnInfo
    public String video_code;
    @ColumnInfo
    public String title;
    @ColumnInfo
    public String thumb;

    public Video(int id_post, @NotNull String video_code, String title) {
        this.id_post = id_post;
        this.video_code = video_code;
        this.title = title;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

}
