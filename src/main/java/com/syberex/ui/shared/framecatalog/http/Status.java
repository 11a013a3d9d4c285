package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

/**
 * The "status" object of a REST response, e.g. {"code":"200","message":{"ID":"0","text":"OK"}}.
 * Only a response whose code is SUCCESS carries data; any other code comes with a message that
 * says why.
 */
public class Status {
    public static final String SUCCESS = "200";

    @SerializedName("code")
    private String code = null;

    @SerializedName("message")
    private Message message = null;

    public String getCode() {
        return this.code;
    }

    public Message getMessage() {
        return this.message;
    }
}
