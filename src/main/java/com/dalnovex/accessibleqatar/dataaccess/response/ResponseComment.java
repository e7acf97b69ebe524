/*
 * Reply envelope that adds the comment_id value, left at 0 when the key is absent.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.SerializedName;

public class ResponseComment extends BaseResponse {

    @SerializedName("comment_id")
    private int mCommentId;


    public int getCommentId() {
        return mCommentId;
    }

}
