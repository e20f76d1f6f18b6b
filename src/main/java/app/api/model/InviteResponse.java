/*
 * Gson fills the seven fields of this invite response from the matching JSON keys, and the getters
 * return them unchanged. toString and equals both cover all seven fields, including referralCode,
 * which has no getter. Every field is a reference type, so a key missing from the JSON leaves its
 * field null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InviteResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("referralCode")
    private String referralCode;

    @SerializedName("inviteFbUrl")
    private String inviteFbUrl;

    @SerializedName("inviteTextUrl")
    private String inviteTextUrl;

    @SerializedName("inviteImgurl")
    private String inviteImgurl;

    /**
     * Each string in the inviteText JSON array becomes one list entry, in the order received.
     */
    @SerializedName("inviteText")
    private ArrayList<String> inviteText;

    public String getInviteFbUrl() {
        return inviteFbUrl;
    }

    public String getInviteImgurl() {
        return inviteImgurl;
    }

    public ArrayList<String> getInviteText() {
        return inviteText;
    }

    public String getInviteTextUrl() {
        return inviteTextUrl;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }


    @Override
    public String toString() {
        return "InviteDataModel{" +
                "message='" + message + '\'' +
                ", status=" + status +
                ", referralCode='" + referralCode + '\'' +
                ", inviteFbUrl='" + inviteFbUrl + '\'' +
                ", inviteTextUrl='" + inviteTextUrl + '\'' +
                ", inviteImgurl='" + inviteImgurl + '\'' +
                ", inviteText=" + inviteText +
                '}';
    }

    /**
     * Two responses are equal only when both are the same class and every field matches by its own
     * equals. The list is compared element by element in order, so the same strings in another
     * order make the responses unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InviteResponse that = (InviteResponse) o;
        return  message.equals(that.message) &&
                status.equals(that.status) &&
                referralCode.equals(that.referralCode) &&
                inviteFbUrl.equals(that.inviteFbUrl) &&
                inviteTextUrl.equals(that.inviteTextUrl) &&
                inviteImgurl.equals(that.inviteImgurl) &&
                inviteText.equals(that.inviteText);
    }
}
