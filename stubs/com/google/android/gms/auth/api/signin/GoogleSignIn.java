// Stand-in for Google sign-in (Play services), which can't be had here.
// The client's sign-in intent has the action "com.google.android.gms.auth.GOOGLE_SIGN_IN". As on a
// device, the account comes back in the sign-in activity's result Intent, as String extras:
//   "id", "email", "displayName", "photoUrl", "idToken".
// getSignedInAccountFromIntent reads them; a null intent or one without "id" gives an unsuccessful
// task whose getResult() is null.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The options are ignored.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        final GoogleSignInAccount account;
        if (data == null || data.getStringExtra("id") == null) {
            account = null;
        } else {
            account = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                    data.getStringExtra("displayName"), data.getStringExtra("photoUrl"),
                    data.getStringExtra("idToken"));
        }
        return new Task<GoogleSignInAccount>() {
            @Override
            public boolean isSuccessful() {
                return account != null;
            }

            @Override
            public GoogleSignInAccount getResult() {
                // A failed task gives null here, whereas Play services' getResult() throws.
                return account;
            }
        };
    }
}
