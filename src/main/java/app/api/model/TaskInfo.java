/*
 * Holds a task reply filled by Gson: a status, a message, a showMsg text, an integer videoCount,
 * the user's amount as text and a taskCoin string. Every field except taskCoin has a getter.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class TaskInfo {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("showMsg")
    private String showMsg;

    /**
     * This is boxed, so a missing videoCount makes getVideoCount return null.
     */
    @SerializedName("videoCount")
    private Integer videoCount;

    @SerializedName("userAmount")
    private String userAmount;

    @SerializedName("taskCoin")
    private String taskCoin;


    public String getMessage() {
        return message;
    }

    public String getShowMsg() {
        return showMsg;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public Integer getVideoCount() {
        return videoCount;
    }

}
