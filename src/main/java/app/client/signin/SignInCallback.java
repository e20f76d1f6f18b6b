package app.client.signin;

import android.content.Intent;
import android.widget.Toast;

import com.renlalin.apps.R;
import com.renlalin.apps.activities.SignWithGplusActivity;
import com.renlalin.apps.activities.UserProfileActivity;

import app.api.model.SessionResponse;
import app.util.AppHelper;

import q.a0;
import q.d;
import q.f;

public class SignInCallback implements f<SessionResponse> {
    public final SignWithGplusActivity activity;

    public SignInCallback(SignWithGplusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d<SessionResponse> call, a0<SessionResponse> response) {
        // Progress is hidden before any branch, so every outcome, including a caught exception,
        // clears it.
        activity.hideProgress();
        try{
            String errorMsg;
            if (response != null) {
                if (response.b()) {
                    // Only a status of 200 stores the session; any other status shows getMessage
                    // after the error string.
                    if (response.b.getStatus() == 200) {
                        // Both values are stored before the next activity starts, so
                        // UserProfileActivity can read them when it is created.
                        AppHelper.putInt(activity,"userId",response.b.getUserId());
                        AppHelper.putString(activity,"securityToken",response.b.getSecurityToken());
                        Intent sendToHomeActivity = new Intent(activity, UserProfileActivity.class);
                        activity.startActivity(sendToHomeActivity);
                        // finish removes the sign-in screen so that back does not return to it.
                        activity.finish();
                    } else {
                        errorMsg = activity.getString(R.string.error_msg)+response.b.getMessage();
                        Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    errorMsg = activity.getString(R.string.error_msg)+response.c;
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                }
            } else {
                errorMsg = activity.getString(R.string.error_msg)+response.c;
                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void b(d<SessionResponse> call, Throwable t) {
        activity.hideProgress();
        // Concatenation uses the Throwable's toString, which gives its class name and message.
        Toast.makeText(activity, activity.getString(R.string.error_msg)+t, Toast.LENGTH_SHORT).show();
    }
}
