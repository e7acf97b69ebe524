/*
 * Reply envelope that adds one nonce string, null when the reply lacks that key.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseNonce extends BaseResponse {

    @Expose
    @SerializedName("nonce")
    private String mNonce;


    public String getNonce() {
        return mNonce;
    }
}
