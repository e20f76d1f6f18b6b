/*
 * Carries the payout threshold reply filled by Gson: a status, a message, two display texts, an
 * integer threshold, the user's amount as text and a list of payout values as strings. Each getter
 * returns its field as stored.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PayoutThresholdResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("transText")
    private String transText;

    @SerializedName("miniText")
    private String miniText;

    @SerializedName("threshold")
    private Integer threshold;

    @SerializedName("userAmount")
    private String userAmount;

    /**
     * The explicit null matches the default value. Gson replaces it with a list only when
     * payoutValues is present in the JSON, so callers must handle null.
     */
    @SerializedName("payoutValues")
    private ArrayList<String> payoutValues = null;

    public String getMessage() {
        return message;
    }

    public String getMiniText() {
        return miniText;
    }

    public ArrayList<String> getPayoutValues() {
        return payoutValues;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getThreshold() {
        return threshold;
    }

    public String getTransText() {
        return transText;
    }

    public String getUserAmount() {
        return userAmount;
    }
}
