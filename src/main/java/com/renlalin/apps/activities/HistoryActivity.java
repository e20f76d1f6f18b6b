/*
 * Fetches the user's transactions once on create and hands them to a list adapter on success. The
 * request carries the user id, token and version from preferences, and the progress dialog covers
 * the wait. Any failure leaves the list empty.
 */
package com.renlalin.apps.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.R;
import com.renlalin.apps.adapter.TransactionAdapter;

import app.api.model.TransactionsResponse;
import app.client.api.ApiService;
import app.util.AppHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the user's coin transactions, loaded once when the screen opens.
 */
public class HistoryActivity extends ProgressActivity {
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        getSupportActionBar().setTitle("History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.recycler_view_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getTransactions();
    }

    private void getTransactions() {
        // Missing preferences send 0 and empty strings, which the server receives as is.
        Call<TransactionsResponse> call = AppHelper.getClient().create(ApiService.class).getTransactions(
                AppHelper.getIntPref(this, "userId", 0),
                AppHelper.getStringPref(this, "securityToken", ""),
                AppHelper.getStringPref(this, "versionName", ""),
                AppHelper.getIntPref(this, "versionCode", 0));
        // The dialog opens before enqueue so it is already showing when a fast response dismisses
        // it.
        showProgressDialog();
        call.enqueue(new Callback<TransactionsResponse>() {
            @Override
            public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
                dismissProgressDialog();
                if (!response.isSuccessful()) {
                    // Appends the error body object's string form, not its text.
                    Toast.makeText(HistoryActivity.this, getString(R.string.error) + response.errorBody(), Toast.LENGTH_SHORT).show();
                } else if (response.body().getStatus() == 200) {
                    // The adapter is set only here; until then the list has none and shows
                    // nothing.
                    recyclerView.setAdapter(new TransactionAdapter(response.body().getTransactions(), HistoryActivity.this));
                } else {
                    // TransactionsResponse has no message getter, so the status is shown.
                    Toast.makeText(HistoryActivity.this, getString(R.string.error) + "status " + response.body().getStatus(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TransactionsResponse> call, Throwable t) {
                dismissProgressDialog();
                // A network failure is only logged; the user sees just the dialog closing.
                Log.e("response", t.toString());
            }
        });
    }
}
