/*
 * Retrofit declaration of the backend calls. Each method sends a form-encoded POST to the relative
 * path in its annotation, resolved against the base URL of the Retrofit instance. The converter
 * configured on that instance parses the reply into the typed model.
 */
package app.client.api;

import android.net.Uri;

import app.api.model.ActionResponse;
import app.api.model.InviteResponse;
import app.api.model.OfferDetailsResponse;
import app.api.model.OffersResponse;
import app.api.model.PayoutThresholdResponse;
import app.api.model.QuizCategoriesResponse;
import app.api.model.QuizResponse;
import app.api.model.PaycoinLimitResponse;
import app.api.model.SessionResponse;
import app.api.model.StatusResponse;
import app.api.model.TaskInfo;
import app.api.model.TransactionsResponse;
import app.api.model.UserProfileResponse;
import app.api.model.VersionInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call except registerUser takes userId and securityToken, the names SignInCallback stores;
 * all calls take versionName and versionCode. Each returns a Call typed by its response model.
 */
public interface ApiService {
    /**
     * Fetches details for the single offer named by offerId. Nothing is sent until the returned
     * Call is executed or enqueued.
     */
    @FormUrlEncoded
    @POST("gpofferDetails")
    Call<OfferDetailsResponse> getOfferDetails(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("offerId") String offerId
    );

    /**
     * Lists the offers and needs no arguments beyond the session and version fields.
     */
    @FormUrlEncoded
    @POST("gpofferList")
    Call<OffersResponse> getGpOffers(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode
    );

    /**
     * Reports a click on offerId and receives a generic ActionResponse rather than offer data.
     */
    @FormUrlEncoded
    @POST("gpofferClicked")
    Call<ActionResponse> clickOffer(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("offerId") String offerId
    );

    /**
     * Retrieves the user's invite information using only the common fields.
     */
    @FormUrlEncoded
    @POST("userinviteData")
    Call<InviteResponse> getInviteData(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode
    );

    /**
     * Loads redeem data, which is parsed as a PayoutThresholdResponse.
     */
    @FormUrlEncoded
    @POST("redeemData")
    Call<PayoutThresholdResponse> getRedeemData(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode
    );

    /**
     * Fetches the user's transaction list; only the session and version fields are sent.
     */
    @FormUrlEncoded
    @POST("gpuserTransactions")
    Call<TransactionsResponse> getTransactions(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode
    );

    /**
     * Records an app open, and the same round trip returns a VersionInfo to the caller.
     */
    @FormUrlEncoded
    @POST("userAppOpen")
    Call<VersionInfo> logAppOpen(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode
    );

    /**
     * Shares the userProfile path with updateUserProfile. Here actionType is the only extra field,
     * so it and the absent profile fields are all that set this request apart from an update.
     */
    @FormUrlEncoded
    @POST("userProfile")
    Call<UserProfileResponse> getUserProfile(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("actionType") String actionType
    );

    /**
     * Uses the same path as getUserProfile with seven profile fields added. All of them are
     * strings, so the caller must format values such as birthDate. Retrofit leaves out any field
     * whose value is null.
     */
    @FormUrlEncoded
    @POST("userProfile")
    Call<UserProfileResponse> updateUserProfile(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("actionType") String actionType,
            @Field("userName") String userName, @Field("userEmail") String userEmail,
            @Field("mobileNumber") String mobileNumber, @Field("gender") String gender,
            @Field("location") String location, @Field("occupation") String occupation,
            @Field("birthDate") String birthDate
    );

    /**
     * Submits a redemption. payAmount is sent as a string, not a number, and the reply is typed
     * PaycoinLimitResponse.
     */
    @FormUrlEncoded
    @POST("redeemSubmit")
    Call<PaycoinLimitResponse> submitRedeem(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("redeemType") String redeemType, @Field("paytmNumber") String paytmNumber,
            @Field("payAmount") String payAmount
    );

    /**
     * Sends device, social-login, advertising, push and install-source data and returns a
     * SessionResponse. socialImgurl is a Uri, so Retrofit's string converter turns it into text,
     * by default with toString.
     */
    @FormUrlEncoded
    @POST("userRegistration")
    Call<SessionResponse> registerUser(
            @Field("deviceType") String deviceType, @Field("deviceId") String deviceId,
            @Field("deviceName") String deviceName,
            @Field("socialType") String socialType, @Field("socialId") String socialId,
            @Field("socialEmail") String socialEmail, @Field("socialName") String socialName,
            @Field("socialImgurl") Uri socialImgurl,
            @Field("advertisingId") String advertisingId,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("fcmToken") String fcmToken,
            @Field("utmSource") String utmSource, @Field("utmMedium") String utmMedium,
            @Field("referrerUrl") String referrerUrl,
            @Field("socialToken") String socialToken
    );

    /**
     * Lists quiz categories; userFrom is passed through exactly as given.
     */
    @FormUrlEncoded
    @POST("quizCategory")
    Call<QuizCategoriesResponse> getQuizCategories(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("userFrom") String userFrom
    );

    /**
     * Starts a quiz in categoryId. Its parameter order differs from the other methods, which does
     * not matter because Retrofit sends each value under its annotated name.
     */
    @FormUrlEncoded
    @POST("quizStart")
    Call<QuizResponse> startQuiz(
            @Field("categoryId") String categoryId,
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("userFrom") String userFrom
    );

    /**
     * Submits a finished quiz. quizToken, rightAnswer and wrongAnswer are all strings that the
     * caller supplies already formatted.
     */
    @FormUrlEncoded
    @POST("quizSubmit")
    Call<StatusResponse> submitQuiz(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("categoryId") String categoryId, @Field("quizToken") String quizToken,
            @Field("rightAnswer") String rightAnswer, @Field("wrongAnswer") String wrongAnswer,
            @Field("userFrom") String userFrom
    );

    /**
     * Credits coins for a task. taskCoin and taskId are ints and taskName is a string, all sent as
     * form fields alongside the common ones.
     */
    @FormUrlEncoded
    @POST("addCoinsOfTask")
    Call<TaskInfo> addTaskCoins(
            @Field("userId") int userId, @Field("securityToken") String securityToken,
            @Field("versionName") String versionName, @Field("versionCode") int versionCode,
            @Field("taskCoin") int taskCoin, @Field("taskId") int taskId,
            @Field("taskName") String taskName
    );
}
