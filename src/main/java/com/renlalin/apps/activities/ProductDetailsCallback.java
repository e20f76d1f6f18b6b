/*
 * Handles the offer-details reply for OfferDetailsActivity. On a reply with status 200, it binds
 * the name, description, images, amount and payout steps to the activity's views. It then attaches
 * OffsetChangeListener to the app bar and SubmitClickListener to the start button. Both listeners
 * reach back through this object for the activity and the offer id. Any other outcome shows a
 * toast.
 */
package com.renlalin.apps.activities;

import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.renlalin.apps.R;
import com.renlalin.apps.adapter.offerInstalInstrcutionAdapter;

import java.util.ArrayList;

import app.api.model.OfferDetailsResponse;
import app.util.AppHelper;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

public class ProductDetailsCallback implements Callback<OfferDetailsResponse> {
    /**
     * Read directly by OffsetChangeListener and SubmitClickListener, which is why these fields are
     * package-visible.
     */
    final OfferDetailsActivity offerDetailsActivity;
    final String offerId;

    @Override
    public void onResponse(Call<OfferDetailsResponse> call, Response<OfferDetailsResponse> response) {
        // The dialog from getProductDetails closes before any branch runs.
        offerDetailsActivity.dismissProgressDialog();
        // No body: an HTTP error status, or a success with nothing in it.
        if (response.body() == null) {
            // The HTTP code is appended to the error text shown.
            Toast.makeText(offerDetailsActivity, offerDetailsActivity.getString(R.string.ads_error_message)+response.code(), Toast.LENGTH_SHORT).show();
        } else if (response.isSuccessful()) {
            if (response.body().getStatus() == 200) {
                final TextView appbarTitle = offerDetailsActivity.findViewById(R.id.title_on_appbar);
                ((AppBarLayout) offerDetailsActivity.findViewById(R.id.appbar)).addOnOffsetChangedListener(new OffsetChangeListener(this, appbarTitle, response));
                offerDetailsActivity.recycle_instruction = offerDetailsActivity.findViewById(R.id.recycle_offer_instructions);
                TextView offerTitle = offerDetailsActivity.findViewById(R.id.offer_title);
                TextView offerDescription = offerDetailsActivity.findViewById(R.id.offer_description);
                TextView offerMetaInfo = offerDetailsActivity.findViewById(R.id.offer_meta_info);
                TextView offerReward = offerDetailsActivity.findViewById(R.id.offer_reward);
                TextView scrollingTitle = offerDetailsActivity.findViewById(R.id.title_scrolling);
                Button button = offerDetailsActivity.findViewById(R.id.start_offer);
                ImageView offerImage = offerDetailsActivity.findViewById(R.id.offer_img);
                ImageView toolbarImage = offerDetailsActivity.findViewById(R.id.toolbar_img);
                // Placeholder and error image for both offer images
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.ic_panorama_black_48dp);
                options.error(R.drawable.ic_panorama_black_48dp);
                RequestManager requestManager = Glide.with(offerDetailsActivity.getApplicationContext());
                // Glide gives one manager per application context, so both images load through it.
                requestManager.setDefaultRequestOptions(options);
                requestManager.load(response.body().getOfferDetails().getImageUrl()).into(offerImage);
                requestManager.load(response.body().getOfferDetails().getImageUrl()).into(toolbarImage);
                offerTitle.setText(response.body().getOfferDetails().getOfferName());
                offerDescription.setText(response.body().getOfferDetails().getDescription());
                // The expanded app bar shows the currency preference followed by the amount.
                appbarTitle.setText(AppHelper.getStringPref(offerDetailsActivity, "currency", "")+response.body().getOfferDetails().getOfferAmount());
                offerMetaInfo.setText(response.body().getOfferDetails().getDescriptionLoc());
                offerReward.setText(response.body().getOfferDetails().getDetailSteps());
                // The scrolling title is cut to 70 characters, so a 100-character text shows its
                // first 70 and a 70-character text shows in full.
                if (response.body().getOfferDetails().getDescriptionLoc().length() > 70) {
                    scrollingTitle.setText(response.body().getOfferDetails().getDescriptionLoc().substring(0, 70));
                } else {
                    scrollingTitle.setText(response.body().getOfferDetails().getDescriptionLoc());
                }
                // Each payout step becomes one row in the instructions list.
                ArrayList<OfferDetailsResponse.PayoutStep> instructions = response.body().getOfferDetails().getPayoutSteps();
                offerDetailsActivity.offerInstalInstrcutionAdapter = new offerInstalInstrcutionAdapter(instructions, offerDetailsActivity);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(offerDetailsActivity);
                offerDetailsActivity.recycle_instruction.setLayoutManager(linearLayoutManager);
                offerDetailsActivity.recycle_instruction.setItemAnimator(new DefaultItemAnimator());
                offerDetailsActivity.recycle_instruction.setAdapter(offerDetailsActivity.offerInstalInstrcutionAdapter);
                // The start button gets its action only here, so after a failed load it does
                // nothing when tapped.
                button.setOnClickListener(new SubmitClickListener(this));
            } else {
                // A body status other than 200 shows the server's message after the error text.
                Toast.makeText(offerDetailsActivity, offerDetailsActivity.getString(R.string.ads_error_message)+response.body().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ProductDetailsCallback(OfferDetailsActivity offerDetailsActivity, String offerId) {
        this.offerDetailsActivity = offerDetailsActivity;
        this.offerId = offerId;
    }

    @Override
    public void onFailure(Call<OfferDetailsResponse> call, Throwable throwable) {
        offerDetailsActivity.dismissProgressDialog();
        Log.e("response1", throwable.toString());
        // Unlike the submit request, a failure here also shows the exception text in a toast.
        Toast.makeText(offerDetailsActivity, offerDetailsActivity.getString(R.string.ads_error_message) + throwable, Toast.LENGTH_SHORT).show();
    }
}
