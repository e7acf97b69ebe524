package com.dalnovex.accessibleqatar.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The content of guidelines.json, the server's guidelines reply as it was downloaded.
 */
public class ListGuidelines {

    @SerializedName("guidelines")
    private List<Guideline> mGuidelines;

    /**
     * Null when the file has no "guidelines".
     */
    public List<Guideline> getGuidelines() {
        return mGuidelines;
    }
}
