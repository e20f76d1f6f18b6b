/*
 * A minimal reply with an int status and a message. A missing status reads as 0, not null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
