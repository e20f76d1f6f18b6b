/*
 * Holds a user's profile reply filled by Gson: a status, a message, a social image URL and seven
 * more text fields for name, email, mobile number, gender, location, occupation and birth date.
 * All of these are kept as strings, so birthDate and mobileNumber are neither parsed nor checked.
 * Every field except message has a getter that returns the value as stored.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UserProfileResponse {

    @SerializedName("status")
    private Integer status;

    @SerializedName("message")
    private String message;

    @SerializedName("socialImgurl")
    private String socialImgurl;

    @SerializedName("userName")
    private String userName;

    @SerializedName("userEmail")
    private String userEmail;

    @SerializedName("mobileNumber")
    private String mobileNumber;

    @SerializedName("gender")
    private String gender;

    @SerializedName("location")
    private String location;

    @SerializedName("occupation")
    private String occupation;

    @SerializedName("birthDate")
    private String birthDate;


    public String getBirthDate() {
        return birthDate;
    }

    public String getGender() {
        return gender;
    }

    public String getLocation() {
        return location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getSocialImgurl() {
        return socialImgurl;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserName() {
        return userName;
    }
}
