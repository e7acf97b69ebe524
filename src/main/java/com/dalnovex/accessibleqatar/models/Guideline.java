package com.dalnovex.accessibleqatar.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One accessibility guideline of guidelines.json. Website and document are "" when the guideline
 * has none. Serializable, so it travels in an Intent to the detail screen.
 */
public class Guideline implements Serializable {

    @SerializedName("image")
    private String mImage;

    @SerializedName("post_title")
    private String mPostTitle;

    @SerializedName("post_content")
    private String mPostContent;

    @SerializedName("website")
    private String mWebsite;

    @SerializedName("document")
    private String mDocument;

    public String getImage() {
        return mImage;
    }

    public String getPostTitle() {
        return mPostTitle;
    }

    /**
     * HTML text.
     */
    public String getPostContent() {
        return mPostContent;
    }

    public String getWebsite() {
        return mWebsite;
    }

    public String getDocument() {
        return mDocument;
    }
}
