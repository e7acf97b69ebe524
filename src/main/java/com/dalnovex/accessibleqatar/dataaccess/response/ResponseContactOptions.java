/*
 * Reply envelope that adds English and Arabic lists of contact options; either getter returns null
 * when its key is missing from the JSON.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseContactOptions extends BaseResponse {
    @SerializedName("options_en")
    private List<String> mOptionsEn;

    @SerializedName("options_ar")
    private List<String> mOptionsAr;

    public List<String> getOptionsEn() {
        return mOptionsEn;
    }

    public List<String> getOptionsAr() {
        return mOptionsAr;
    }
}
