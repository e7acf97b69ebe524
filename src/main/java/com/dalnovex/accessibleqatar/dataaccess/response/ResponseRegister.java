/*
 * Holds the cookie and user id Gson reads from a register reply, on top of what BaseResponse
 * carries; either stays null when its key is absent.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseRegister extends BaseResponse {

    @Expose
    @SerializedName("cookie")
    private String mCookie;

    @Expose
    @SerializedName("user_id")
    private String mUserId;


    public String getCookie() {
        return mCookie;
    }

    public String getUserId() {
        return mUserId;
    }
}
