/*
 * Robolectric tests of ProfileUpdateActivity. open() builds the activity and waits until the
 * fetched profile has filled the name field. serverProfile() reads the stored profile back through
 * the API with the userId and securityToken from preferences, so a save is checked at the server
 * and not only on screen. The first test fills every field and saves. The second walks through
 * save's checks: location permission, address, number, date of birth, then occupation, each tap
 * stopping at the first missing item.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.renlalin.apps.activities.ProfileUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.model.UserProfileResponse;
import app.util.AppHelper;

public class ProfileTest extends AppTestBase {

    private ProfileUpdateActivity open() throws Exception {
        ProfileUpdateActivity activity = Robolectric.buildActivity(ProfileUpdateActivity.class).setup().get();
        // The name field stays empty until the asynchronous profile load completes.
        waitFor(() -> activity.userProName.getText().length() > 0);
        return activity;
    }

    private UserProfileResponse serverProfile() throws Exception {
        // The call runs synchronously on the test thread, and the fixed arguments are passed as
        // they stand.
        return api.getUserProfile(AppHelper.getIntPref(app, "userId", 0),
                AppHelper.getStringPref(app, "securityToken", ""), "1.0", 1, "get").execute().body();
    }

    @Test
    public void profileIsLoadedSavedAndOpensTheMainScreen() throws Exception {
        signIn();
        // The 250 earned coins later appear as "250" in totalUserCoins and "2.5" in
        // totalUserAmount once the save completes.
        earn(250);
        // The screen shows the utm_medium preference as the user's referral code.
        AppHelper.setStringPref(app, "utm_medium", "RL9ABCD");
        ProfileUpdateActivity activity = open();
        assertEquals("Ann", activity.userProName.getText().toString());
        assertEquals("Ann", activity.fullName.getText().toString());
        assertEquals("ann@mail.example", activity.EmailId.getText().toString());
        // Loading the profile sets the flag preference to 1.
        assertEquals(1, AppHelper.getIntPref(app, "flag", 0));
        assertEquals("RL9ABCD", activity.UserRefrealCode.getText().toString());

        // The permission is granted first, so save goes straight to the field checks instead of
        // asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.address.setText("Pune,India");
        activity.Number.setText("9876543210");
        activity.dob.setText("5/3/2001");
        activity.radioButtonFemale.performClick();
        // Index 1 is saved as the occupation "Student", as read back below.
        activity.spinner.setSelection(1);
        activity.SaveButton.performClick();

        // The save is asynchronous; MainActivity starts only after it returns.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("2.5", AppHelper.getStringPref(app, "totalUserAmount", ""));
        assertEquals("$", AppHelper.getStringPref(app, "currency", ""));
        assertEquals("renlalin", AppHelper.getStringPref(app, "userFrom", ""));
        assertEquals("250", AppHelper.getStringPref(app, "totalUserCoins", ""));

        UserProfileResponse saved = serverProfile();
        assertEquals("9876543210", saved.getMobileNumber());
        assertEquals("5/3/2001", saved.getBirthDate());
        assertEquals("Female", saved.getGender());
        assertEquals("Student", saved.getOccupation());
        assertEquals("Pune,India", saved.getLocation());
        assertEquals("ann@mail.example", saved.getUserEmail());
    }

    @Test
    public void saveAsksForLocationThenChecksTheFieldsInOrder() throws Exception {
        signIn();
        ProfileUpdateActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);

        // First tap without the permission only asks for it.
        activity.SaveButton.performClick();
        // Request code 1000 is also what the permission results below are delivered with.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // Robolectric records the permission prompt as a started activity with this action. Taking
        // it off the queue keeps it out of later checks.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertFalse(activity.address.isEnabled());
        // A denied result only shows a toast; nothing is saved.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted ", ShadowToast.getTextOfLatestToast());

        // Granted, but no location is known and no address: the user is asked to type it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric has no last known location, and the address is empty, so save shows a dialog
        // instead of sending.
        activity.SaveButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("location should not be empty"));
        // The address field becomes editable so the user can type the location.
        assertTrue(activity.address.isEnabled());

        activity.address.setText("Pune,India");
        activity.SaveButton.performClick();
        // Each tap stops at the first failing check and sets that field's error.
        assertEquals("Paytm Number required", activity.Number.getError().toString());

        activity.Number.setText("9876543210");
        activity.SaveButton.performClick();
        assertEquals("Dob is Required", activity.dob.getError().toString());

        activity.dob.setText("5/3/2001");
        activity.SaveButton.performClick();
        // The occupation check writes its message into the spinner's selected view rather than
        // setting an error.
        assertEquals("Please Select Occupation", ((TextView) activity.spinner.getSelectedView()).getText().toString());

        // Nothing was sent: a save would have shown its progress dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A granted result with no known location shows a second dialog rather than saving.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("location is not found"));
    }
}
