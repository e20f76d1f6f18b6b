/*
 * Robolectric tests of SignWithGplusActivity's sign-in path. Clicking the sign-in button must
 * start the sign-in intent. Each test then plays the result back with receiveResult, using the
 * String extras that GoogleSignIn.getSignedInAccountFromIntent reads, and checks the stored prefs,
 * the toasts and the next started activity. Registration goes to the API server that all these
 * tests share, so stopping that server drives the network-failure path. The install-referrer test
 * swaps in FakeReferrerClient and calls ReferrerListener by hand, because the fake never calls
 * back on its own.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.gson.Gson;
import com.renlalin.apps.activities.ProfileUpdateActivity;
import com.renlalin.apps.activities.SignWithGplusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.api.model.SessionResponse;
import app.client.signin.ReferrerListener;
import app.client.signin.SignInCallback;
import app.util.AppHelper;
import retrofit2.Response;

public class SignInTest extends AppTestBase {

    @Test
    public void signInRegistersTheAccountAndOpensTheProfile() throws Exception {
        SignWithGplusActivity activity = Robolectric.buildActivity(SignWithGplusActivity.class).setup().get();
        // setup() has already run onCreate, so the app's version name is stored before any click.
        assertEquals("1.0", AppHelper.getStringPref(app, "versionName", ""));

        activity.findViewById(R.id.sign_in_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        // The action is the one GoogleSignInClient.getSignInIntent puts on its intent, and
        // receiveResult below answers this same started intent.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", request.getAction());
        // These extras become the GoogleSignInAccount. photoUrl goes through Uri.parse, so the
        // stored userPic must still equal the string given here.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("id", "g-7").putExtra("email", "bob@mail.example")
                .putExtra("displayName", "Bob").putExtra("photoUrl", "http://127.0.0.1/bob.png"));

        // Registration is a network round trip, so the profile screen is started only after it
        // returns, and the check waits for that start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ProfileUpdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Bob", AppHelper.getStringPref(app, "userName", ""));
        assertEquals("bob@mail.example", AppHelper.getStringPref(app, "userEmail", ""));
        assertEquals("http://127.0.0.1/bob.png", AppHelper.getStringPref(app, "userPic", ""));
        // The stored session is the one the server accepts.
        assertEquals(200, (int) api.logAppOpen(AppHelper.getIntPref(app, "userId", 0),
                AppHelper.getStringPref(app, "securityToken", ""), "1.0", 1).execute().body().getStatus());
    }

    @Test
    public void cancelledSignInRegistersNothing() {
        SignWithGplusActivity activity = Robolectric.buildActivity(SignWithGplusActivity.class).setup().get();
        activity.findViewById(R.id.sign_in_button).performClick();
        // A cancelled result carries a null Intent, which GoogleSignIn turns into an unsuccessful
        // task with a null account.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("sign-in failed"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 0 is both the default passed here and what is read when no id was ever stored, so this
        // shows that no session was saved.
        assertEquals(0, AppHelper.getIntPref(app, "userId", 0));
    }

    @Test
    public void registrationErrorsShowTheErrorText() throws Exception {
        SignWithGplusActivity activity = Robolectric.buildActivity(SignWithGplusActivity.class).setup().get();
        // A status other than 200 shows the server's message and keeps no session.
        new SignInCallback(activity).onResponse(null, Response.success(new Gson().fromJson(
                "{status:403,message:'Account blocked'}", SessionResponse.class)));
        // Gson's fromJson is lenient, so the unquoted keys and the single-quoted string parse. The
        // toast is the error_msg resource with the server's message appended.
        assertEquals(activity.getString(R.string.error_msg) + "Account blocked", ShadowToast.getTextOfLatestToast());

        // With the server gone the call fails, and the failure is shown.
        server.stop();
        activity.findViewById(R.id.sign_in_button).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "g-8").putExtra("email", "cy@mail.example"));
        // The progress dialog closing marks the failed call as handled, so the toast is read only
        // after that.
        waitFor(() -> !activity.progressDialog.isShowing());
        // startsWith is used because the exception's text goes on after its class name.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_msg) + "java.net.ConnectException"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, AppHelper.getIntPref(app, "userId", 0));
    }

    @Test
    public void installReferrerKeepsTheUtmValuesAndClosesTheConnection() {
        SignWithGplusActivity activity = Robolectric.buildActivity(SignWithGplusActivity.class).setup().get();
        // The medium is shaped like ApiServer's referral codes: RL, then user id 1, then four hex
        // digits.
        FakeReferrerClient client = new FakeReferrerClient("utm_source=friend&utm_medium=RL1ABCD");
        activity.referrerClient = client;

        // Only a successful setup (0) is read.
        new ReferrerListener(activity).onInstallReferrerSetupFinished(2);
        // 2 is InstallReferrerResponse.FEATURE_NOT_SUPPORTED. Nothing is stored and the connection
        // is left open.
        assertEquals("", AppHelper.getStringPref(app, "utm_medium", ""));
        assertFalse(client.ended);

        // 0 is InstallReferrerResponse.OK. The listener reads the fake's referrer, keeps each utm
        // value and the raw string, then ends the connection.
        new ReferrerListener(activity).onInstallReferrerSetupFinished(0);
        assertEquals("friend", AppHelper.getStringPref(app, "utm_source", ""));
        assertEquals("RL1ABCD", AppHelper.getStringPref(app, "utm_medium", ""));
        assertEquals("utm_source=friend&utm_medium=RL1ABCD", AppHelper.getStringPref(app, "referrer", ""));
        assertTrue(client.ended);
    }

    @Test
    public void startKeepsTheAdvertisingId() throws Exception {
        Robolectric.buildActivity(SignWithGplusActivity.class).setup();
        // AdvertisingIdClient gives a random id per process, so the test checks only that some id
        // gets stored.
        waitFor(() -> !AppHelper.getStringPref(app, "adverId", "").isEmpty());
    }

    @Test
    public void aUserWithAProfileGoesStraightToTheMainScreen() {
        // The flag is set before the activity is built, so onCreate already sees flag 1 and skips
        // sign-in.
        AppHelper.setIntPref(app, "flag", 1);
        SignWithGplusActivity activity = Robolectric.buildActivity(SignWithGplusActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * startConnection never calls the listener, so tests call ReferrerListener themselves. ended
     * records whether endConnection ran, and isReady turns false after it.
     */
    private static class FakeReferrerClient extends InstallReferrerClient {
        final String referrer;
        boolean ended;

        FakeReferrerClient(String referrer) {
            this.referrer = referrer;
        }

        @Override
        public boolean isReady() {
            return !ended;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
        }

        @Override
        public void endConnection() {
            ended = true;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            Bundle bundle = new Bundle();
            // ReferrerDetails reads the referrer string from this Bundle key.
            bundle.putString("install_referrer", referrer);
            return new ReferrerDetails(bundle);
        }
    }
}
