/*
 * Shows the home screen: a server-fetched offer list, the user's stored total amount, and a wallet
 * row that opens the wallet screen. When the view is created it reads the user id, security token
 * and version values from preferences and sends the offers request, showing a non-cancelable
 * progress dialog. The response and failure callbacks dismiss that dialog, and so do pause, stop
 * and destroy. A 200 status fills the list, and tapping a row opens offer details for that row's
 * offer id. Coming back from the wallet with RESULT_OK re-reads the total from preferences.
 */
package com.renlalin.apps.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.R;
import com.renlalin.apps.activities.OfferDetailsActivity;
import com.renlalin.apps.activities.WalletActivity;
import com.renlalin.apps.adapter.OfferListAdapter;
import com.renlalin.apps.utils.RecyclerTouchListener;

import java.util.ArrayList;

import app.util.AppHelper;
import app.client.api.ApiService;
import app.api.model.OffersResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    public RecyclerView recyclerViewOffers;
    public TextView tv_total_amount;
    public RelativeLayout rl_wallet;

    /**
     * Shared by getOfferList and the lifecycle callbacks; stays null until the first request shows
     * a dialog.
     */
    public ProgressDialog progressDialog;
    /**
     * Set only in onAttach and only when the host is a FragmentActivity; every preference read,
     * dialog and intent below depends on it.
     */
    public FragmentActivity mActivity;
    public OfferListAdapter offerListAdapter = null;
    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity)
            mActivity = (FragmentActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131492928, container, false);
        // The title goes through Html.fromHtml so it shows bold and white.
        getActivity().setTitle(Html.fromHtml("<font color='#ffffff'><b>Sample Rewards</b></font>"));

        recyclerViewOffers = view.findViewById(R.id.recyclerViewOffers);
        rl_wallet = view.findViewById(R.id.rl_wallet);
        tv_total_amount = view.findViewById(R.id.tv_total_amount);
        // The total is shown as stored, with no currency prefix, and is empty when nothing is
        // saved.
        tv_total_amount.setText(AppHelper.getStringPref(mActivity, "totalUserAmount", ""));


        rl_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WalletActivity.class);
                // Request code 100 is the one onActivityResult checks before refreshing the total.
                startActivityForResult(intent, 100);
            }
        });

        // The request is sent on every view creation, so a recreated view fetches the offers
        // again.
        getOfferList();


        return view;
    }


    private void dismissProgressDialog() {
        // The dialog may never have been created, or may already be gone, so repeated calls from
        // several callbacks do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void getOfferList() {

        int userId, versionCode;
        String securityToken, versionName;

        // Missing preferences fall back to 0 or an empty string, and the request is still sent
        // with those values.
        userId = AppHelper.getIntPref(mActivity, "userId", 0);
        securityToken = AppHelper.getStringPref(mActivity, "securityToken", "");
        versionName = AppHelper.getStringPref(mActivity, "versionName", "");
        versionCode = AppHelper.getIntPref(mActivity, "versionCode", 0);

        ApiService apiService = AppHelper.getClient().create(ApiService.class);
        Call<OffersResponse> call = apiService.getGpOffers(userId, securityToken, versionName, versionCode);

        // The dialog is shown only while the host activity is not finishing; otherwise the request
        // runs with no dialog.
        if (!mActivity.isFinishing()) {
            progressDialog = new ProgressDialog(mActivity);
            progressDialog.setMessage(getString(2131886158));
            progressDialog.show();
            // Back presses cannot close the dialog; only dismissProgressDialog removes it.
            progressDialog.setCancelable(false);
        }
        call.enqueue(new Callback<OffersResponse>() {
            @Override
            public void onResponse(Call<OffersResponse> call, Response<OffersResponse> response) {
                // Dismissed first so the dialog goes away whatever the outcome.
                dismissProgressDialog();

                try {
                    // A non-2xx HTTP response is ignored without a message, while a 2xx response
                    // with a body status other than 200 shows the toast below.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus() == 200) {

                            ArrayList offerItems = response.body().getOffers();
                            // Kept in a field so the row click handler reads items from the
                            // adapter currently on screen.
                            offerListAdapter = new OfferListAdapter(offerItems, mActivity);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
                            recyclerViewOffers.setLayoutManager(mLayoutManager);
                            recyclerViewOffers.setItemAnimator(new DefaultItemAnimator());
                            recyclerViewOffers.setAdapter(offerListAdapter);


                            recyclerViewOffers.addOnItemTouchListener(new RecyclerTouchListener(mActivity, recyclerViewOffers, new RecyclerTouchListener.ClickListener() {
                                @Override
                                public void onClick(View view, int position) {
                                    Intent intent = new Intent(mActivity, OfferDetailsActivity.class);
                                    // The id is cast to int, so the extra is stored as an int
                                    // extra.
                                    intent.putExtra("offerId", (int) offerListAdapter.items.get(position).getOfferId());
                                    startActivity(intent);
                                }

                                @Override
                                public void onLongClick(View view, int position) {

                                }
                            }));
                        } else {
                            // A string resource is joined directly to the server's message text.
                            Toast.makeText(mActivity, mActivity.getString(2131886223) + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (NullPointerException e) {
                    // A null body, or a null field inside it, is logged under tag "TAG" instead of
                    // crashing.
                    Log.d("TAG", String.valueOf(e));
                }
            }

            @Override
            public void onFailure(Call<OffersResponse> call, Throwable t) {
                // On failure the dialog is dismissed and the list stays empty.
                Log.e("TAG", "onFailure: " + t);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and canceled results leave the shown total unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            tv_total_amount.setText(AppHelper.getStringPref(mActivity, "totalUserAmount", ""));

        }
    }

    @Override
    public void onDestroy() {
        // Dismissed in destroy, stop and pause alike; the guard in dismissProgressDialog makes the
        // repeated calls harmless.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    public void onPause() {
        dismissProgressDialog();
        super.onPause();
    }
}
