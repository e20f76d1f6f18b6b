/*
 * Holds the version-check reply filled by Gson: a status and message, a package name, a video
 * count, the user's coins and amount as text, a currency, an invite amount and a forceUpdate flag.
 * Every field has a getter that returns it as stored.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    /**
     * The JSON key is packAge while the field is named packageName, so only this annotation links
     * the two.
     */
    @SerializedName("packAge")
    private String packageName;

    @SerializedName("videoCount")
    private Integer videoCount;

    @SerializedName("userCoin")
    private String userCoin;

    @SerializedName("userAmount")
    private String userAmount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("inviteAmount")
    private Integer inviteAmount;

    /**
     * This is a boxed Boolean, so a missing forceUpdate stays null and unboxing it in a condition
     * would throw. Here, false and absent are different values.
     */
    @SerializedName("forceUpdate")
    private Boolean forceUpdate;


    public String getCurrency() {
        return currency;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public Integer getInviteAmount() {
        return inviteAmount;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageName() {
        return packageName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserAmount() {
        return userAmount;
    }

    public String getUserCoin() {
        return userCoin;
    }

    public Integer getVideoCount() {
        return videoCount;
    }


}
