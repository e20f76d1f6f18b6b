/*
 * Swaps the toolbar between two states as the app bar scrolls. When it is fully collapsed, the
 * toolbar shows a fixed title and the offer amount in the menu item, and the large title view is
 * hidden. As soon as it leaves that state, these changes are undone. The amount comes from the
 * details response captured when the listener was created.
 */
package com.renlalin.apps.activities;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.renlalin.apps.R;

import app.api.model.OfferDetailsResponse;
import app.util.AppHelper;

import retrofit2.Response;

// Shows the title and reward in the toolbar once the app bar is fully collapsed.
public class OffsetChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public final ProductDetailsCallback callback;
    public final TextView titleView;
    public final Response<OfferDetailsResponse> response;
    /**
     * Tracks the last state that was applied, so the restore branch runs only once per exit from
     * the collapsed state.
     */
    public boolean collapsed;
    /**
     * -1 means not yet measured; the real range is read on the first offset callback.
     */
    public int scrollRange;

    /**
     * verticalOffset is 0 when fully expanded and -scrollRange when fully collapsed; with a range
     * of 300 the collapse branch runs at verticalOffset = -300.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        if (scrollRange + verticalOffset == 0) {
            collapsed = true;
            callback.offerDetailsActivity.collapsingToolbar.setTitle("Offer Details");
            titleView.setVisibility(View.GONE);
            // The menu text is the "currency" preference followed by the amount, so "$" and 50
            // give "$50".
            callback.offerDetailsActivity.tv_menu.setText(new StringBuilder().append("").append(AppHelper.getStringPref(callback.offerDetailsActivity, "currency", "")).append(response.body().getOfferDetails().getOfferAmount()).toString());
            callback.offerDetailsActivity.showOption(R.id.action_search);
        } else if (collapsed) {
            collapsed = false;
            callback.offerDetailsActivity.collapsingToolbar.setTitle(" ");
            titleView.setVisibility(View.VISIBLE);
            callback.offerDetailsActivity.hideOption(R.id.action_search);
        }
    }

    public OffsetChangeListener(ProductDetailsCallback productDetailsCallback, TextView textView, Response<OfferDetailsResponse> response) {
        callback = productDetailsCallback;
        titleView = textView;
        this.response = response;
        collapsed = false;
        scrollRange = -1;
    }
}
