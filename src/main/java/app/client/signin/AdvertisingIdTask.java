/*
 * Reads the device advertising ID on a background thread and saves it as the adverId string
 * preference through the sign-in activity. onPostExecute does nothing, so other code can reach the
 * ID only through that preference.
 */
package app.client.signin;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renlalin.apps.activities.SignWithGplusActivity;

import app.util.AppHelper;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    public final SignWithGplusActivity activity;

    @Override
    public String doInBackground(Void... params) {
        // If the lookup throws, adInfo stays null. The getId call below then raises a
        // NullPointerException, the second try catches it, and null is returned with nothing
        // saved.
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        String advertId = null;
        try{
            advertId = adInfo.getId();
            AppHelper.setStringPref(activity,"adverId",advertId);
        }catch(Exception e){
            e.printStackTrace();
        }
        return advertId;
    }

    public AdvertisingIdTask(SignWithGplusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(String advertId) {

    }
}
