package com.syberex.ui.shared.framecatalog.http;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the REST responses: each carries the status of the call next to its own data. The
 * status stays null when the JSON has none.
 */
public abstract class HTTPResponse {
    @SerializedName("status")
    private Status status = null;

    public Status getStatus() {
        return this.status;
    }
}
