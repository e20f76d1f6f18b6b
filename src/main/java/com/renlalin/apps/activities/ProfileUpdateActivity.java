/*
 * Shows the profile of the user whose userId and securityToken are kept in shared preferences,
 * lets them edit it, submits it, and then moves on to the main screen. On creation it sets up the
 * form, restores a saved birth date and referral code from preferences, and fetches the stored
 * profile from the server to fill the fields. Tapping the confirm button checks coarse location
 * permission, turns the last network location into a "city,country" string through the Geocoder,
 * validates the form and posts the update. A successful update leads to an app-open call whose
 * reply is saved to preferences before MainActivity is started and this activity is finished. All
 * three requests share the single progressDialog field, which each request replaces and which
 * callbacks, onPause and onDestroy dismiss.
 */
package com.renlalin.apps.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.renlalin.apps.MainActivity;
import com.renlalin.apps.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.api.model.UserProfileResponse;
import app.api.model.VersionInfo;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Listens for both the confirm button click and occupation spinner selection. The fields below
 * hold form state shared between the lifecycle callbacks, the network callbacks and the location
 * helpers.
 */
public class ProfileUpdateActivity extends AppCompatActivity  implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    public TextView EmailId;
    public TextView userProName, userProEmail;
    public TextView address;
    public ProgressDialog progressDialog;
    public DatePickerDialog picker;
    public EditText dob, Number, UserRefrealCode, fullName;
    public RadioButton radioButtonMale, radioButtonFemale;
    public RadioGroup radioGroup;
    public Button SaveButton;
    public ImageView circleImageView;
    public Spinner spinner;
    private String occupation;
    private String mobileNumber;
    /**
     * Gender starts as "Male", so a user who never touches the radio group submits "Male". The
     * radio listener and the server-fill path change it.
     */
    private String gender = "Male", userName, userEmail, dateofbirth;
    /**
     * The get and update profile requests use the same endpoint parameters and pass these strings
     * as the action argument.
     */
    private String actionTypeGet = "get";
    private String actionTypePost = "post";
    public String TAG = "testing_profile";
    /**
     * Set by currentLocation and then read by its callers to get the country of the first geocoded
     * address. It holds the result of the most recent lookup only.
     */
    public List<Address> addresses;
    /**
     * The location text sent with the update request. It is set just before validation on each
     * submit path, so it reflects what the address field showed at that moment.
     */
    public String locationAdd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes 1 under the "flag" preference every time the activity is created, before any view
        // is touched. The layout is set by its numeric resource id.
        setContentView(2131492905);
        AppHelper.setIntPref(this,"flag",1);
        getSupportActionBar().setTitle("My Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dob = findViewById(R.id.dob);
        radioGroup = findViewById(R.id.radioGroup);
        radioButtonMale = findViewById(R.id.radioButtonMale);
        radioButtonFemale = findViewById(R.id.radioButtonFemale);
        SaveButton = findViewById(R.id.ConfirmSubmit);

        spinner = findViewById(R.id.spinner);
        fullName = findViewById(R.id.fullName);

        UserRefrealCode = findViewById(R.id.UserRefrealCode);
        EmailId = findViewById(R.id.EmailId);
        userProName = findViewById(R.id.userProName);
        userProEmail = findViewById(R.id.userProEmail);
        address = findViewById(R.id.address);
        Number = findViewById(R.id.Number);
        circleImageView = findViewById(R.id.circleImageView);
        // The activity itself handles both spinner selection and the confirm click, which is
        // routed through onClick by view id.
        spinner.setOnItemSelectedListener(this);
        SaveButton.setOnClickListener(this);
        // Pre-fills the referral field from the "utm_medium" preference. It shows an empty string
        // when nothing was stored.
        UserRefrealCode.setText(getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("utm_medium", ""));
        // Index 0 is a placeholder, and a fresh spinner selects it by default. invalidateData
        // rejects it, so the user must pick a real occupation before submitting.
        ArrayList<String> list = new ArrayList<String>();
        list.add("--Select Occupation--");
        list.add("Student");
        list.add("Employed");
        list.add("Unemployed");
        list.add("Housewife");
        list.add("Retired");
        list.add("Self Employed");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        dataAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        // Sets gender from the checked button and unchecks the other one by hand. With any other
        // checked id, gender keeps its last value.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.radioButtonMale:
                    radioButtonFemale.setChecked(false);
                    gender = "Male";
                    Log.e(TAG, "onCheckedChanged:Male " + gender);
                    break;
                case R.id.radioButtonFemale:
                    radioButtonMale.setChecked(false);
                    gender = "Female";
                    Log.e(TAG, "onCheckedChanged:Female " + gender);
                    break;
            }
        });
        // perform click event listener on edit text
        dob.setOnClickListener(v -> {
            // The picker opens on today's date each time, not on any date already in the field.
            final Calendar cldr = Calendar.getInstance();
            int day = cldr.get(Calendar.DAY_OF_MONTH);
            int month = cldr.get(Calendar.MONTH);
            int year = cldr.get(Calendar.YEAR);
            // date picker dialog
            picker = new DatePickerDialog(ProfileUpdateActivity.this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {

                            // Month from the picker is zero-based, hence the +1. For example,
                            // picking 5 March 1990 gives monthOfYear 2 and produces "5/3/1990",
                            // with no zero padding.
                            dateofbirth = String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1)
                                    + "/" + String.valueOf(year);

                            Log.e(TAG, "onDateSet: " + "" + dateofbirth);
                            // Saved under "date" so that the next onCreate can restore it into the
                            // field before the server reply arrives.
                            AppHelper.setStringPref(ProfileUpdateActivity.this, "date", dateofbirth);
                            dob.setText(dateofbirth);
                            String dates = dob.getText().toString();
                            Log.e(TAG, "onDateSet: " + dates);
                        }
                    }, year, month, day);
            // Stops the user from choosing a birth date later than now.
            picker.getDatePicker().setMaxDate(System.currentTimeMillis());
            picker.show();
        });

        // Restores the last picked date. A successful profile fetch later overwrites it with the
        // server's birth date.
        dob.setText(getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("date", ""));

        // Starts the asynchronous profile fetch. Its callback fills the form, so the fields may
        // briefly show only the values restored above.
        getUserDataDetails();
    }

    /**
     * Fetches the profile with the credentials and version values stored in preferences. The int
     * values fall back to 0 and the strings to "" when absent, and the action is "get". On a reply
     * with status 200 it copies name, email, birth date, mobile number, location, gender, photo
     * and occupation into the form. It also caches userName and userEmail for the later update.
     */
    private void getUserDataDetails() {

        Call<UserProfileResponse> optioncall = AppHelper.getClient().create(ApiService.class)
                .getUserProfile(
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("userId", 0),
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("securityToken", ""),
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("versionName", ""),
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("versionCode", 0),
                        actionTypeGet
                );
        // The dialog is only shown while the activity is not finishing. dismissProgressDialog
        // checks for null and visibility, so it also works when no dialog was created.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(ProfileUpdateActivity.this);
            progressDialog.setMessage(getString(2131886158));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        optioncall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                dismissProgressDialog();

                if (response != null) {
                    // A non-2xx HTTP reply ends here with no message to the user. The progress
                    // dialog has already been dismissed.
                    if (!response.isSuccessful()) {
                        return;
                    }
                    UserProfileResponse userProfileDetailsResponse = response.body();
                    if (userProfileDetailsResponse.getStatus() == 200) {
                        fullName.setText(response.body().getUserName());
                        userProName.setText(response.body().getUserName());
                        userName  = response.body().getUserName();
                        dob.setText(response.body().getBirthDate());
                        EmailId.setText(response.body().getUserEmail());
                        userProEmail.setText(response.body().getUserEmail());
                        userEmail  = response.body().getUserEmail();
                        Number.setText(response.body().getMobileNumber());
                        // When the server has no location, the field falls back to the
                        // "currentAddress" preference, which onRequestPermissionsResult stores
                        // after a successful geocode.
                        if(response.body().getLocation() != null){
                            address.setText(response.body().getLocation());
                        }else{
                            address.setText(AppHelper.getStringPref(ProfileUpdateActivity.this,"currentAddress",""));
                        }
                      // Only the exact string "Male" checks the male button. Any other non-empty
                      // value, for example "female" or "Other", checks the female button. A null
                      // or empty gender leaves both buttons unchanged.
                      if(response.body().getGender() != null){
                          if (response.body().getGender().equals("Male")){
                              radioButtonMale.setChecked(true);
                          }else if (!response.body().getGender().equals("")) {
                              radioButtonFemale.setChecked(true);
                          }
                      }

                        // The photo is loaded with the application context and circle-cropped into
                        // the profile image view.
                        Glide.with(getApplicationContext()).load(response.body().getSocialImgurl())
                                .circleCrop().into(circleImageView);

                       String serverOccupation =  response.body().getOccupation();

                        // getPosition returns -1 for a value that is not in the occupation list,
                        // including null. In that case the guard leaves the current selection,
                        // normally the placeholder, in place.
                        int spinnerPosition = ((ArrayAdapter<String>)spinner.getAdapter()).getPosition(serverOccupation);
                       if (spinnerPosition >= 0) spinner.setSelection(spinnerPosition);

                    } else {
                        Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.errorBody(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                dismissProgressDialog();
                    Log.e(TAG, "onFailure: "+t );
            }
        });
    }
    /**
     * Posts the edited profile with action "post", the same credentials as the fetch, and
     * locationAdd as the location. A reply with status 200 shows a toast and chains into openApp.
     * Any other status or a failure shows a toast, and the user stays on the form.
     */
    private void sendUserDataDetails(String mobile, String dateOfBirth, String gender, String email, String occupation, String username) {

        Call<UserProfileResponse> optioncall = AppHelper.getClient().create(ApiService.class)
                .updateUserProfile(
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("userId", 0),
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("securityToken", ""),
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("versionName", ""),
                        getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("versionCode", 0),
                        actionTypePost,
                        username,
                        email,
                        mobile,
                        gender,
                        locationAdd,
                        occupation,
                        dateOfBirth

                );
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(ProfileUpdateActivity.this);
            progressDialog.setMessage(getString(2131886158));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        optioncall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                dismissProgressDialog();
                if (response != null) {
                    if (!response.isSuccessful()) {
                        return;
                    }

                    UserProfileResponse userProfileDetailsResponse = response.body();
                    if (userProfileDetailsResponse.getStatus() == 200) {
                        Toast.makeText(ProfileUpdateActivity.this, "You have successfully submitted your profile details. Your coins will be submitted to you soon", Toast.LENGTH_SHORT).show();
                        openApp();
                    } else {
                        Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.errorBody(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                dismissProgressDialog();
                    Log.e(TAG, "onFailure: "+t );
                Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Logs the app open and, on status 200, saves the returned package name, user amount, invite
     * amount, coins and currency to preferences. It then starts MainActivity and finishes this
     * activity, so the back button does not return to the form.
     */
    public void openApp() {
        Call<VersionInfo> optioncall = AppHelper.getClient().create(ApiService.class).logAppOpen(
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", Context.MODE_PRIVATE).getInt("versionCode", 0)
        );
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(ProfileUpdateActivity.this);
            progressDialog.setMessage(getString(2131886158));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        optioncall.enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                dismissProgressDialog();
                // Any exception thrown while handling the reply is caught and printed. The user
                // then stays on this screen, and the progress dialog has already been dismissed.
                try {
                    if (response != null) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.errorBody(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        VersionInfo versionInfo = response.body();
                        if (versionInfo.getStatus() == 200) {

                            AppHelper.setStringPref(ProfileUpdateActivity.this, "userFrom", "renlalin");
                            AppHelper.setStringPref(ProfileUpdateActivity.this, "forceUpdatePackage", response.body().getPackageName());
                            AppHelper.setStringPref(ProfileUpdateActivity.this, "totalUserAmount", response.body().getUserAmount());
                            AppHelper.setIntPref(ProfileUpdateActivity.this, "InviteAmount", response.body().getInviteAmount());
                            AppHelper.setStringPref(ProfileUpdateActivity.this, "totalUserCoins", response.body().getUserCoin());
                            AppHelper.setStringPref(ProfileUpdateActivity.this, "currency", response.body().getCurrency());

                            Intent intent = new Intent(ProfileUpdateActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();

                        } else {
                            Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + response.errorBody(), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(ProfileUpdateActivity.this, getString(2131886223) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reverse-geocodes the point into up to 10 addresses and returns a city name. Every address
     * with a non-empty locality overwrites city, so the last one in the list wins. For example,
     * with localities null, "A" and "B", the result is "B". It returns "" when no address has a
     * locality or the lookup throws IOException.
     */
    private String currentLocation(double lat,double lon) {
        String city = "";
        Log.e(TAG, "currentLocation:city " + lat);
        Log.e(TAG, "currentLocation:city " + lon);
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        try {
            // Stored in the field so that callers can read the country of element 0 after this
            // returns.
            addresses = gcd.getFromLocation(lat, lon, 10);
            if (addresses.size() > 0) {
                for (Address adr : addresses) {
                    if (adr.getLocality() != null && adr.getLocality().length() > 0) {
                        city = adr.getLocality();
                        Log.e(TAG, "currentLocation:city " + city);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return city;


    }

    /**
     * Safe to call repeatedly from several callbacks and lifecycle methods because of the null and
     * isShowing checks.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Reads the form and validates it in a fixed order: mobile number, then birth date, then
     * occupation. It stops at the first failure, marks that field and focuses it. Only when all
     * three checks pass does it send the update.
     */
    private void invalidateData() {
        String mobileNumber = Number.getText().toString();
        String name = fullName.getText().toString();
        String dateOfBirth = dob.getText().toString();
        String gender_text = gender;
        // Re-read here rather than trusting the value kept by onItemSelected.
        occupation = spinner.getSelectedItem().toString();


        if (mobileNumber.isEmpty()) {
            Number.setError("Paytm Number required");
            Number.requestFocus();
            return;
        }
        if (dateOfBirth.isEmpty()) {
            dob.setError("Dob is Required");
            dob.requestFocus();
            return;
        }
        // On the placeholder, the error is drawn on the spinner's selected view by replacing its
        // text with a red prompt. Nothing is sent.
        if (occupation == "--Select Occupation--") {
            TextView errorText = (TextView) spinner.getSelectedView();
            errorText.setError("");
            errorText.setTextColor(Color.RED);
            errorText.setText("Please Select Occupation");
            spinner.requestFocus();
            return;
        }
        // The email sent is userEmail as cached from the server reply, not the text shown in
        // EmailId. The name comes from the editable fullName field.
        sendUserDataDetails(mobileNumber, dateOfBirth, gender_text, userEmail, occupation, name);
    }
    /**
     * Shows a non-cancelable message that has only an "ok" button to close it. It is skipped while
     * the activity is finishing, so no dialog is attached to a closing window.
     */
    private void showRewardDialog(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileUpdateActivity.this);
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.setMessage(message);
        alertDialog.setCancelable(false);

        AlertDialog alertD = alertDialog.create();
        if (!isFinishing()) {
            alertD.show();
        }

    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled. Any other view id does nothing.
        switch (v.getId()) {
            case R.id.ConfirmSubmit:
                // On API 23 and later, a missing coarse location permission triggers the request
                // with code 1000 and ends this click. The grant callback only fills the address,
                // so the user must tap confirm again to submit.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1000);
                        return;
                    }
                }

                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

         // A null location, an empty geocoder result or any other exception drops into the catch.
         // There the text already in the address field is used instead.
         try {
             double latitude = location.getLatitude();
             double longitude = location.getLongitude();
             final String value = currentLocation(latitude, longitude);
             // Builds "city,country", taking the city from currentLocation and the country from
             // the first geocoded address. For example, "Pune" and "India" give "Pune,India". An
             // empty city gives ",India".
             address.setText(value + "," + addresses.get(0).getCountryName());
             locationAdd = address.getText().toString();
             invalidateData();
         } catch (Exception e) {
             e.printStackTrace();
             locationAdd = address.getText().toString();
             // With no usable location and an empty field, the field is enabled for manual entry
             // and submission stops. A non-empty field, for example one filled from the server or
             // preferences, is validated and sent.
             if (address.getText().toString().isEmpty() ) {
                 address.setEnabled(true);
                 address.requestFocus();
                 showRewardDialog("Your location should not be empty enter your location manually.");
             } else {
                 invalidateData();
             }

         }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Keeps occupation in step with the spinner. The value actually submitted is read again in
        // invalidateData.
        occupation = spinner.getSelectedItem().toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDestroy() {
        // Dismisses the progress dialog so it is not left attached to a destroyed window. The
        // callbacks may still run later and call dismiss again, which the guard handles.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // A pending request's dialog is also dismissed when the activity is only paused, even
        // though the request itself keeps running.
        dismissProgressDialog();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Checks again through ContextCompat, accepting either fine or coarse permission,
                // before reading the last known location.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    try {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();

                        final String value = currentLocation(latitude, longitude);
                        address.setText(value + "," + addresses.get(0).getCountryName());
                        locationAdd = address.getText().toString();
                        Log.e(TAG, "onRequestPermissionsResult: "+locationAdd );
                        AppHelper.setStringPref(ProfileUpdateActivity.this,"currentAddress",locationAdd);

                    }catch (Exception e) {
                        e.printStackTrace();
                        address.setEnabled(true);
                        address.requestFocus();
                        showRewardDialog("Your location is not found please enter your location manually.");

                    }
                }
            } else {
                Toast.makeText(this, "Permission not granted ", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {

        // The up arrow behaves like the back button, and returning true marks the navigation as
        // handled.
        onBackPressed();
        return true;
    }
}
