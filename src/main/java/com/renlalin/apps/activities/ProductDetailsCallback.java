package com.renlalin.apps.activities;

import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.renlalin.apps.R;
import com.renlalin.apps.adapter.offerInstalInstrcutionAdapter;

import java.util.ArrayList;

import k.c.a.b;
import k.c.a.h;
import k.c.a.p.e;

import app.api.model.OfferDetailsResponse;
import app.util.AppHelper;

import q.a0;
import q.d;
import q.f;

/**
 * Fills the details screen when the offer response arrives. It keeps the activity and offer id so
 * SubmitClickListener can submit the same offer.
 */
public class ProductDetailsCallback implements f<OfferDetailsResponse> {
    final OfferDetailsActivity offerDetailsActivity;
    final String offerId;

    @Override
    public void a(d<OfferDetailsResponse> call, a0<OfferDetailsResponse> response) {
        // Dismissed first, so the dialog goes away whatever the outcome.
        offerDetailsActivity.dismissProgressDialog();
        if (response == null) {
            Toast.makeText(offerDetailsActivity, offerDetailsActivity.getString(R.string.ads_error_message)+response.c, Toast.LENGTH_SHORT).show();
        } else if (response.b()) {
            // Views are filled only for body status 200; any other status shows the server message
            // instead.
            if (response.b.getStatus() == 200) {
                final TextView textView = (TextView) offerDetailsActivity.findViewById(R.id.title_on_appbar);
                ((AppBarLayout) offerDetailsActivity.findViewById(R.id.appbar)).addOnOffsetChangedListener(new OffsetChangeListener(this, textView, response));
                offerDetailsActivity.recycle_instruction = (RecyclerView) offerDetailsActivity.findViewById(R.id.recycle_offer_instructions);
                TextView textView2 = (TextView) offerDetailsActivity.findViewById(R.id.offer_title);
                TextView textView3 = (TextView) offerDetailsActivity.findViewById(R.id.offer_description);
                TextView textView4 = (TextView) offerDetailsActivity.findViewById(R.id.offer_meta_info);
                TextView textView5 = (TextView) offerDetailsActivity.findViewById(R.id.offer_reward);
                TextView textView6 = (TextView) offerDetailsActivity.findViewById(R.id.title_scrolling);
                Button button = (Button) offerDetailsActivity.findViewById(R.id.start_offer);
                ImageView imageView = (ImageView) offerDetailsActivity.findViewById(R.id.offer_img);
                ImageView imageView2 = (ImageView) offerDetailsActivity.findViewById(R.id.toolbar_img);
                // Placeholder and error image for both offer images
                e options = new e();
                options.i(R.drawable.ic_panorama_black_48dp);
                options.e(R.drawable.ic_panorama_black_48dp);
                h requestManager = b.d(offerDetailsActivity.getApplicationContext());
                // Both image loads share one options object, passed in while each manager is
                // locked.
                synchronized (requestManager) {
                    requestManager.n(options);
                }
                requestManager.k(response.b.getOfferDetails().getImageUrl()).x(imageView);
                h requestManager2 = b.d(offerDetailsActivity.getApplicationContext());
                synchronized (requestManager2) {
                    requestManager2.n(options);
                }
                requestManager2.k(response.b.getOfferDetails().getImageUrl()).x(imageView2);
                textView2.setText(response.b.getOfferDetails().getTitle());
                textView3.setText(response.b.getOfferDetails().getDescription());
                // The appbar title shows currency and amount run together, e.g. "$" and 50 give
                // "$50"; with no stored currency it shows just "50".
                textView.setText(AppHelper.getPrefString(offerDetailsActivity, "currency", "")+response.b.getOfferDetails().getAmount());
                textView4.setText(response.b.getOfferDetails().getSummary());
                textView5.setText(response.b.getOfferDetails().getRewardText());
                // The scrolling title keeps at most the first 70 characters, so a 100-character
                // summary shows characters 0 to 69.
                if (response.b.getOfferDetails().getSummary().length() > 70) {
                    textView6.setText(response.b.getOfferDetails().getSummary().substring(0, 70));
                } else {
                    textView6.setText(response.b.getOfferDetails().getSummary());
                }
                ArrayList<OfferDetailsResponse.PayoutStep> instructions = response.b.getOfferDetails().getInstructions();
                // The adapter and RecyclerView are stored on the activity, and both are replaced
                // on every successful response.
                offerDetailsActivity.offerInstalInstrcutionAdapter = new offerInstalInstrcutionAdapter(instructions, offerDetailsActivity);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(offerDetailsActivity);
                offerDetailsActivity.recycle_instruction.setLayoutManager(linearLayoutManager);
                offerDetailsActivity.recycle_instruction.setItemAnimator(new DefaultItemAnimator());
                offerDetailsActivity.recycle_instruction.setAdapter(offerDetailsActivity.offerInstalInstrcutionAdapter);
                // The button is wired only after a 200 response, so submit cannot run before the
                // details have loaded.
                button.setOnClickListener(new SubmitClickListener(this));
            } else {
                Toast.makeText(offerDetailsActivity, offerDetailsActivity.getString(R.string.ads_error_message)+response.b.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public ProductDetailsCallback(OfferDetailsActivity offerDetailsActivity2, String str) {
        offerDetailsActivity = offerDetailsActivity2;
        offerId = str;
    }

    @Override
    public void b(d<OfferDetailsResponse> call, Throwable throwable) {
        offerDetailsActivity.dismissProgressDialog();
        Log.e("response1", throwable.toString());
    }
}
