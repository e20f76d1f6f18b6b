/*
 * Forwards a tap on the start button to offerSubmit, using the offer id held by the callback that
 * attached it.
 */
package com.renlalin.apps.activities;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final ProductDetailsCallback callback;

    @Override
    public void onClick(View view) {
        callback.offerDetailsActivity.offerSubmit(callback.offerId);
    }

    public SubmitClickListener(ProductDetailsCallback productDetailsCallback) {
        callback = productDetailsCallback;
    }
}
