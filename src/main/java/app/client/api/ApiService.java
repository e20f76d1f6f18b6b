package app.client.api;

import android.net.Uri;

import app.api.model.ActionResponse;
import app.api.model.InviteResponse;
import app.api.model.OfferDetailsResponse;
import app.api.model.OffersResponse;
import app.api.model.PayoutThresholdResponse;
import app.api.model.QuizCategoriesResponse;
import app.api.model.QuizResponse;
import app.client.model.RedeemResponse;
import app.api.model.SessionResponse;
import app.api.model.StatusResponse;
import app.api.model.TaskInfo;
import app.api.model.TransactionsResponse;
import app.api.model.UserProfileResponse;
import app.api.model.VersionInfo;

import q.d;
import q.h0.c;
import q.h0.e;
import q.h0.o_2;

/**
 * Every call except registerUser takes userId and securityToken, the names SignInCallback stores;
 * all calls take versionName and versionCode. Each returns a d typed by its response model.
 */
public interface ApiService {
    @e
    @o_2("gpofferDetails")
    d<OfferDetailsResponse> getOfferDetails(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("offerId") String offerId
    );

    @e
    @o_2("gpofferList")
    d<OffersResponse> getGpOffers(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode
    );

    @e
    @o_2("gpofferClicked")
    d<ActionResponse> clickOffer(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("offerId") String offerId
    );

    @e
    @o_2("userinviteData")
    d<InviteResponse> getInviteData(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode
    );

    @e
    @o_2("redeemData")
    d<PayoutThresholdResponse> getRedeemData(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode
    );

    @e
    @o_2("gpuserTransactions")
    d<TransactionsResponse> getTransactions(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode
    );

    @e
    @o_2("userAppOpen")
    d<VersionInfo> logAppOpen(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode
    );

    /**
     * Uses the same path string as updateUserProfile; the two differ by actionType and the profile
     * fields that updateUserProfile adds.
     */
    @e
    @o_2("userProfile")
    d<UserProfileResponse> getUserProfile(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("actionType") String actionType
    );

    /**
     * All seven profile fields are strings, birthDate included, so their format is left to the
     * caller.
     */
    @e
    @o_2("userProfile")
    d<UserProfileResponse> updateUserProfile(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("actionType") String actionType,
            @c("userName") String userName, @c("userEmail") String userEmail,
            @c("mobileNumber") String mobileNumber, @c("gender") String gender,
            @c("location") String location, @c("occupation") String occupation,
            @c("birthDate") String birthDate
    );

    /**
     * payAmount is a String, so the caller formats the amount.
     */
    @e
    @o_2("redeemSubmit")
    d<RedeemResponse> submitRedeem(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("redeemType") String redeemType, @c("paytmNumber") String paytmNumber,
            @c("payAmount") String payAmount
    );

    /**
     * The only call without userId and securityToken; socialImgurl is the only parameter typed as
     * Uri.
     */
    @e
    @o_2("userRegistration")
    d<SessionResponse> registerUser(
            @c("deviceType") String deviceType, @c("deviceId") String deviceId,
            @c("deviceName") String deviceName,
            @c("socialType") String socialType, @c("socialId") String socialId,
            @c("socialEmail") String socialEmail, @c("socialName") String socialName,
            @c("socialImgurl") Uri socialImgurl,
            @c("advertisingId") String advertisingId,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("fcmToken") String fcmToken,
            @c("utmSource") String utmSource, @c("utmMedium") String utmMedium,
            @c("referrerUrl") String referrerUrl,
            @c("socialToken") String socialToken
    );

    /**
     * userFrom is carried by all three quiz calls.
     */
    @e
    @o_2("quizCategory")
    d<QuizCategoriesResponse> getQuizCategories(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("userFrom") String userFrom
    );

    /**
     * categoryId comes first here, before userId, unlike submitQuiz where it follows versionCode;
     * callers must keep this order.
     */
    @e
    @o_2("quizStart")
    d<QuizResponse> startQuiz(
            @c("categoryId") String categoryId,
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("userFrom") String userFrom
    );

    /**
     * rightAnswer and wrongAnswer are passed as strings, not ints.
     */
    @e
    @o_2("quizSubmit")
    d<StatusResponse> submitQuiz(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("categoryId") String categoryId, @c("quizToken") String quizToken,
            @c("rightAnswer") String rightAnswer, @c("wrongAnswer") String wrongAnswer,
            @c("userFrom") String userFrom
    );

    /**
     * taskCoin and taskId are ints, while taskName is passed as text.
     */
    @e
    @o_2("addCoinsOfTask")
    d<TaskInfo> addTaskCoins(
            @c("userId") int userId, @c("securityToken") String securityToken,
            @c("versionName") String versionName, @c("versionCode") int versionCode,
            @c("taskCoin") int taskCoin, @c("taskId") int taskId,
            @c("taskName") String taskName
    );
}
