/*
 * Holds a session reply filled by Gson: a status, a message, a numeric userId and a securityToken
 * string, each returned as stored. The boxed Integer fields stay null when their keys are missing.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class SessionResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("userId")
    private Integer userId;

    @SerializedName("securityToken")
    private String securityToken;

    public String getMessage() {
        return message;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }
}
