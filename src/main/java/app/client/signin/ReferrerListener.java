package app.client.signin;

import android.os.RemoteException;
import android.util.Log;

import com.renlalin.apps.activities.SignWithGplusActivity;

import k.a.a.a.d;

public class ReferrerListener implements k.a.a.a.c {
    public final SignWithGplusActivity activity;

    public void a(int responseCode) {
        // Only code 0 is handled; any other code returns without reading anything or closing the
        // connection.
        switch (responseCode) {
            case 0:
                try {
                    d response = activity.referrerClient.a();

                    String InstallReferrer = response.a.getString("install_referrer");
                    long clickTimestamp = response.a.getLong("referrer_click_timestamp_seconds");
                    long installTimestamp = response.a.getLong("install_begin_timestamp_seconds");
                    Log.e("testing_SignGActivity", "InstallReferrer " + InstallReferrer);
                    Log.e("testing_SignGActivity", "clickTimestamp " + clickTimestamp);
                    Log.e("testing_SignGActivity", "installTimestamp " + installTimestamp);

                    // Called before the close steps below, which null client.d and client.c.
                    SignWithGplusActivity.handleReferrer(activity,InstallReferrer);
                    //close the connection to the referrer service
                    k.a.a.a.b client = (k.a.a.a.b) activity.referrerClient;
                    client.a_4 = 3;
                    // The null check means the unbind runs at most once, because d is cleared
                    // right after.
                    if (client.d != null) {
                        k.a.a.b.a.V0("InstallReferrerClient", "Unbinding from service.");
                        client.b.unbindService(client.d);
                        client.d = null;
                    }
                    client.c = null;
                } catch (RemoteException e) {
                    // Concatenating with "" turns a null message into the text null.
                    Log.e("testing_SignGActivity", e.getMessage() + "");
                }
                break;
        }
    }

    public ReferrerListener(SignWithGplusActivity activity) {
        this.activity = activity;
    }
}
