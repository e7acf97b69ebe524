/*
 * Generic envelope that Gson fills from a JSON reply: a status, error text, a payload of type T
 * under "data" and a timestamp, with subclasses adding their own fields.
 */
package com.dalnovex.accessibleqatar.dataaccess.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {

    @Expose
    @SerializedName("status")
    protected String status;

    @Expose
    @SerializedName("error")
    protected String error;

    @Expose
    @SerializedName("data")
    protected T data;

    @Expose
    @SerializedName("timestamp")
    protected long timestamp;


    /**
     * Null-safe and case-sensitive: a missing status and "OK" both give false.
     */
    public boolean statusOk() {
        return "ok".equals(status);
    }


    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
