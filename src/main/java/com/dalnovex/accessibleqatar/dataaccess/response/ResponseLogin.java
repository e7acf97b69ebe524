/*
 * Reply envelope for a login call that adds a cookie string and a user object with id, username,
 * email, display name and description.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseLogin extends BaseResponse {

    @Expose
    @SerializedName("cookie")
    private String mCookie;

    @Expose
    @SerializedName("user")
    private User mUser;


    public String getCookie() {
        return mCookie;
    }

    public User getUser() {
        return mUser;
    }

    /**
     * Nested user record; every field is an object type, so each one is null when its key is
     * missing.
     */
    public static class User {

        /**
         * Boxed Integer rather than int, so a missing id reads as null instead of 0.
         */
        @Expose
        @SerializedName("id")
        private Integer mId;

        @Expose
        @SerializedName("username")
        private String mUsername;

        @Expose
        @SerializedName("email")
        private String mEmail;

        @Expose
        @SerializedName("displayname")
        private String mDisplayName;

        @Expose
        @SerializedName("description")
        private String mDescription;


        public Integer getId() {
            return mId;
        }

        public String getUsername() {
            return mUsername;
        }

        public String getEmail() {
            return mEmail;
        }

        public String getDisplayName() {
            return mDisplayName;
        }

        public String getDescription() {
            return mDescription;
        }
    }

}
