/*
 * Handles the registration response for the sign-in activity, hiding the progress indicator first
 * on every outcome. A body status of 200 saves the session and moves to ProfileUpdateActivity. Any
 * other status, an HTTP error or a network failure shows a toast that appends the error detail to
 * the error_msg string.
 */
package app.client.signin;

import android.content.Intent;
import android.widget.Toast;

import com.renlalin.apps.R;
import com.renlalin.apps.activities.SignWithGplusActivity;
import com.renlalin.apps.activities.ProfileUpdateActivity;

import app.api.model.SessionResponse;
import app.util.AppHelper;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class SignInCallback implements Callback<SessionResponse> {
    public final SignWithGplusActivity activity;

    public SignInCallback(SignWithGplusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SessionResponse> call, Response<SessionResponse> response) {
        activity.hideProgress();
        try{
            String errorMsg;
            if (response != null) {
                if (response.isSuccessful()) {
                    // The 200 checked here is the status field inside the body, not the HTTP code,
                    // which isSuccessful has already limited to the 2xx range. A successful
                    // response with no body throws here, and the catch below swallows the
                    // exception.
                    if (response.body().getStatus() == 200) {
                        // Both values are stored before the next activity starts, so
                        // ProfileUpdateActivity can read them when it is created.
                        AppHelper.setIntPref(activity,"userId",response.body().getUserId());
                        AppHelper.setStringPref(activity,"securityToken",response.body().getSecurityToken());
                        Intent profileIntent = new Intent(activity, ProfileUpdateActivity.class);
                        activity.startActivity(profileIntent);
                        // finish removes the sign-in activity, so pressing Back on the profile
                        // screen does not return here.
                        activity.finish();
                    } else {
                        errorMsg = activity.getString(R.string.error_msg)+response.body().getMessage();
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    errorMsg = activity.getString(R.string.error_msg)+response.errorBody();
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                errorMsg = activity.getString(R.string.error_msg)+response.errorBody();
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<SessionResponse> call, Throwable t) {
        activity.hideProgress();
        // The Throwable is appended through its toString, which shows its class name and message.
        Toast.makeText(activity, activity.getString(R.string.error_msg)+t, Toast.LENGTH_SHORT).show();
    }
}
