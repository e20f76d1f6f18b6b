/*
 * Holds the status, message and action fields that Gson reads from a JSON response. Only status,
 * message and actionUrl have getters, and any key missing from the JSON leaves its field null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class ActionResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("actionType")
    private String actionType;

    @SerializedName("actionUrl")
    private String actionUrl;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
