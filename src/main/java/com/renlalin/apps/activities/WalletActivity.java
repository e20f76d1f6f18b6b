/*
 * Lets the user cash out their balance to a Paytm mobile number. On creation it shows the balance
 * cached in the "com.renlalin" preferences. redeemData then fetches the payout options, the
 * threshold, some HTML text and the current balance, and fills the spinner whose selection sets
 * itemPrice. Tapping the redeem button runs invalidateDataSpinner, which checks the selected
 * amount and entered number against the stored balance and threshold before redeemSubmit posts the
 * request. Both network calls share the one progressDialog field, which the callbacks and
 * lifecycle methods close through dismissProgressDialog.
 */
package com.renlalin.apps.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.renlalin.apps.R;

import java.util.ArrayList;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.api.model.PayoutThresholdResponse;
import app.api.model.PaycoinLimitResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText et_paytm_mobile, et_paypal_email;
    public Button btn_redeem;
    public ProgressDialog progressDialog;
    public TextView tv_avilable_balance, tv_minitext;
    public Spinner spinner;
    public String paymode = "PayTm";
    /**
     * Text of the spinner row last selected. It stays null until the payout list has loaded and a
     * row is chosen, which the redeem check treats as no amount.
     */
    public String itemPrice;
    /**
     * Minimum balance needed to withdraw, taken from the payout response; it is 0 until that
     * response arrives.
     */
    public int thresoldValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        getSupportActionBar().setTitle("Wallet Redeem");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        et_paytm_mobile = findViewById(R.id.et_paytm_mobile);
        tv_minitext = findViewById(R.id.tv_minitext);
        tv_avilable_balance = findViewById(R.id.tv_avilable_balance);
        et_paypal_email = findViewById(R.id.et_paypal_email);
        btn_redeem = findViewById(R.id.btn_redeem);
        btn_redeem.setOnClickListener(this);
        spinner = findViewById(R.id.spinner);
        // Shows the cached balance straight away, prefixed by the stored currency, so a value
        // appears before the server replies; both keys fall back to empty text.
        tv_avilable_balance.setText(getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("currency", "")
                + getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("totalUserAmount", ""));

        redeemData();


    }

    public void redeemData() {
        // Sends the user id, security token and app version from preferences; missing keys go out
        // as 0 or empty text.
        Call<PayoutThresholdResponse> cpnCal = AppHelper.getClient().create(ApiService.class).getRedeemData(
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0)

        );
        // A dialog is shown only while the activity is not finishing, since attaching a window to
        // a finishing activity can fail.
        if (!isFinishing()) {
            progressDialog = new ProgressDialog(WalletActivity.this);
            progressDialog.setMessage(getString(R.string.app_pd));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        // On Android, Retrofit delivers these callbacks on the main thread, so they may touch
        // views directly.
        cpnCal.enqueue(new Callback<PayoutThresholdResponse>() {
            @Override
            public void onResponse(@NonNull Call<PayoutThresholdResponse> call, @NonNull Response<PayoutThresholdResponse> response) {
                // The dialog is closed first so it goes away whichever branch follows.
                dismissProgressDialog();
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            // Status is the server's own code inside the body; an HTTP success
                            // with any other status shows the body's message instead.
                            if (response.body().getStatus() == 200) {

                                ArrayList value = response.body().getPayoutValues();
                                thresoldValue = response.body().getThreshold();
                                String transText = response.body().getTransText();

                                WebView webView = findViewById(R.id.webView);
                                webView.loadData(transText, "text/html", "UTF-8");

                                tv_minitext.setText(response.body().getMiniText());

                                // The server's balance is stored too, so the redeem check reads the
                                // amount shown.
                                AppHelper.setStringPref(WalletActivity.this, "totalUserAmount", response.body().getUserAmount());
                                tv_avilable_balance.setText(AppHelper.getStringPref(WalletActivity.this, "currency", "") + response.body().getUserAmount());

                                // Each payout value becomes a spinner row. The listener is
                                // attached only here, so no amount can be picked before a
                                // successful load.
                                ArrayAdapter arrayAdapter = new ArrayAdapter(WalletActivity.this, R.layout.spinner_item, value);
                                arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                                spinner.setAdapter(arrayAdapter);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The row's text is kept as is and parsed later as an
                                        // integer amount.
                                        itemPrice = adapterView.getItemAtPosition(i).toString();

                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }
                                });
                            } else {
                                Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + response.errorBody(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + response.errorBody(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PayoutThresholdResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();

                Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Shared by both requests and the lifecycle hooks. The checks make repeat calls harmless when
     * no dialog exists or it is already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_redeem:
                invalidateDataSpinner();

                break;
        }
    }

    /**
     * Validates the form in order: an amount is chosen, a Paytm number is present, then numeric
     * checks against the stored balance.
     */
    private void invalidateDataSpinner() {
        String mobileno = et_paytm_mobile.getText().toString();
        String amt = itemPrice;

        // No amount is selected until the payout values have been loaded
        if (amt == null || amt.isEmpty() || amt.equals("Select Amount")) {
            Toast.makeText(WalletActivity.this, "Select Amount", Toast.LENGTH_SHORT).show();
        } else {
            if (mobileno.isEmpty()) {
                et_paytm_mobile.setError("Paytm Number Required");
                et_paytm_mobile.requestFocus();

            } else if (!mobileno.equals("") && !amt.equals("")) {
                try {
                    // The stored balance is parsed as a decimal and truncated, e.g. "250.75"
                    // becomes 250. An empty or non-numeric value throws and lands in the catch
                    // below.
                    int share = (int) Double.parseDouble(getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("totalUserAmount", ""));

                    // The selected row must be a whole number; text like "50.5" throws
                    // NumberFormatException.
                    int amount = Integer.parseInt(amt);

                    Log.e("TAG", "invalidateDataSpinner:1 " + share);
                    Log.e("TAG", "invalidateDataSpinner:2 " + amount);
                    Log.e("TAG", "invalidateDataSpinner:3 " + thresoldValue);

                    // The balance must reach the minimum threshold and cover the requested amount
                    if (thresoldValue <= share) {

                        if (amount <= share) {

                            // The amount is re-sent as its integer text, so a leading plus sign or
                            // leading zeros in the row are dropped.
                            redeemSubmit(mobileno, String.valueOf(amount));

                        } else {
                            Toast.makeText(WalletActivity.this, "You don't have sufficient amount to withdraw.", Toast.LENGTH_SHORT).show();
                        }

                    } else
                        Toast.makeText(WalletActivity.this, "Sorry! Minimum withdraw amount is " + getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("currency", "") + thresoldValue, Toast.LENGTH_SHORT).show();

                } catch (NumberFormatException e) {
                    // Parse failures are only logged, so the tap has no visible effect.
                    Log.e("", "invalidateData: " + e);
                }
            }
        }
    }


    private void redeemSubmit(String paytm_mobile, String paytm_amount) {
        // The payment mode always goes out as the fixed string "payTm", together with the entered
        // number and the checked amount.
        Call<PaycoinLimitResponse> cpnCal = AppHelper.getClient().create(ApiService.class).submitRedeem(
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("userId", 0),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("securityToken", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getString("versionName", ""),
                getSharedPreferences("com.renlalin", MODE_PRIVATE).getInt("versionCode", 0),

                "payTm", paytm_mobile, paytm_amount);

        if (!isFinishing()) {
            progressDialog = new ProgressDialog(WalletActivity.this);
            progressDialog.setMessage(getString(R.string.app_pd));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        cpnCal.enqueue(new Callback<PaycoinLimitResponse>() {
            @Override
            public void onResponse(@NonNull Call<PaycoinLimitResponse> call, @NonNull Response<PaycoinLimitResponse> response) {
                dismissProgressDialog();
                try {
                    if (response != null) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus() == 200) {

                                String showText = response.body().getShowText();
                                // The balance returned after the withdrawal replaces the cached
                                // one, so a later check on this screen reads the reduced amount.
                                AppHelper.setStringPref(WalletActivity.this, "totalUserAmount", String.valueOf(response.body().getUserAmount()));
                                tv_avilable_balance.setText(AppHelper.getStringPref(WalletActivity.this, "totalUserAmount", ""));

                                AlertDialog.Builder builder = new AlertDialog.Builder(WalletActivity.this);
                                builder.setTitle("Withdraw Message");
                                builder.setMessage(showText);

                                // Pressing Ok is the only path that reports success and closes the
                                // screen.
                                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // RESULT_OK tells a caller that started this screen for a
                                        // result that a withdrawal went through.
                                        WalletActivity.this.setResult(RESULT_OK);
                                        WalletActivity.this.finish();

                                    }
                                });
                                // Not cancelable, so the dialog can be left only through the Ok
                                // button.
                                builder.setCancelable(false);

                                builder.show();

                            } else {
                                Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + response.errorBody(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + response.errorBody(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PaycoinLimitResponse> call, @NonNull Throwable t) {
                dismissProgressDialog();
                Log.e("TAG", "onFailure: " + t);

                Toast.makeText(WalletActivity.this, getString(R.string.failtxt) + t, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismissing here, in onStop and in onDestroy keeps a showing dialog from outliving the
     * activity's window.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();

    }

    /**
     * Up navigation behaves like Back. No result is set, so a caller waiting for one gets the
     * default canceled result.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
