/*
 * Holds the paycoin limit reply read by Gson: a status and message, the limit and coin count as
 * integers, and display strings for text, amount and currency. Only message, showText, status and
 * userAmount have getters.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class PaycoinLimitResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("paycoinLimit")
    private Integer paycoinLimit;

    @SerializedName("userCoin")
    private Integer userCoin;

    @SerializedName("showText")
    private String showText;

    /**
     * userAmount arrives as a string rather than a number and is kept as text.
     */
    @SerializedName("userAmount")
    private String userAmount;

    @SerializedName("currency")
    private String currency;

    public String getMessage() {
        return message;
    }

    public String getShowText() {
        return showText;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserAmount() {
        return userAmount;
    }

}
