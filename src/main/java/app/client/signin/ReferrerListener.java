/*
 * Receives the install-referrer connection result for the sign-in activity. When setup finishes
 * with code 0, it reads the referrer from the activity's client and logs it with both timestamps.
 * It then passes the referrer to SignWithGplusActivity.handleReferrer and closes the client.
 */
package app.client.signin;

import android.os.RemoteException;
import android.util.Log;

import com.renlalin.apps.activities.SignWithGplusActivity;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class ReferrerListener implements InstallReferrerStateListener {
    public final SignWithGplusActivity activity;

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any response code other than 0 falls out of the switch. In that case the referrer is
        // neither read nor handled, and endConnection is not called here.
        switch (responseCode) {
            case 0:
                try {
                    ReferrerDetails response = activity.referrerClient.getInstallReferrer();

                    String installReferrer = response.getInstallReferrer();
                    long clickTimestamp = response.getReferrerClickTimestampSeconds();
                    long installTimestamp = response.getInstallBeginTimestampSeconds();
                    Log.e("testing_SignGActivity", "InstallReferrer " + installReferrer);
                    Log.e("testing_SignGActivity", "clickTimestamp " + clickTimestamp);
                    Log.e("testing_SignGActivity", "installTimestamp " + installTimestamp);

                    // Called before the connection is closed below.
                    SignWithGplusActivity.handleReferrer(activity,installReferrer);
                    //close the connection to the referrer service
                    activity.referrerClient.endConnection();
                } catch (RemoteException e) {
                    // Appending an empty string gives Log.e a non-null text even when the
                    // exception has no message. A RemoteException also skips the endConnection
                    // call above.
                    Log.e("testing_SignGActivity", e.getMessage() + "");
                }
                break;
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }

    public ReferrerListener(SignWithGplusActivity activity) {
        this.activity = activity;
    }
}
