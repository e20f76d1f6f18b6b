/*
 * Robolectric tests of WalletActivity's redeem screen, run against the API server. openWallet
 * signs in, earns coins and stores the currency and total before building the activity. It then
 * waits for the server's redeem data to fill the spinner. redeem picks an amount, types a number,
 * clicks Redeem and returns the latest toast, while serverAmount asks the server for the balance
 * it holds. Amounts are coins / 100, so 700 coins is "7.0".
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.renlalin.apps.activities.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppHelper;

public class WalletTest extends AppTestBase {

    private WalletActivity openWallet(int coins, String storedAmount) throws Exception {
        signIn();
        earn(coins);
        AppHelper.setStringPref(app, "currency", "$");
        AppHelper.setStringPref(app, "totalUserAmount", storedAmount);
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The spinner's items are the server's payoutValues, so its adapter exists only once that
        // answer has arrived.
        waitFor(() -> activity.spinner.getAdapter() != null);
        return activity;
    }

    private String redeem(WalletActivity activity, int position, String number) {
        activity.spinner.setSelection(position);
        activity.et_paytm_mobile.setText(number);
        // Idling the main looper delivers the spinner's posted selection callback before the click
        // reads the chosen amount.
        shadowOf(Looper.getMainLooper()).idle();
        activity.btn_redeem.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String serverAmount() throws Exception {
        return api.getRedeemData(AppHelper.getIntPref(app, "userId", 0),
                AppHelper.getStringPref(app, "securityToken", ""), "1.0", 1).execute().body().getUserAmount();
    }

    @Test
    public void aValidRequestIsRedeemed() throws Exception {
        WalletActivity activity = openWallet(700, "7.0");
        assertEquals(4, activity.spinner.getCount());
        // payoutValues is Select Amount, 1, 5, 10, so position 2 asks for 5.
        assertEquals("5", activity.spinner.getItemAtPosition(2));
        assertEquals("Minimum withdraw amount is $1", activity.tv_minitext.getText().toString());
        assertEquals("$7.0", activity.tv_avilable_balance.getText().toString());

        redeem(activity, 2, "9876543210");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Withdraw Message".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // Redeeming 5 takes 500 of the 700 coins. The 200 left is 2.0, and the app stores that new
        // total as well.
        assertEquals("2.0", serverAmount());
        assertEquals("2.0", AppHelper.getStringPref(app, "totalUserAmount", ""));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // The home screen re-reads the total only on RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void redeemChecksTheRequestInOrderAndSendsNothingWrong() throws Exception {
        // 50 coins gives a server balance of 0.5, which is below the threshold of 1.
        WalletActivity activity = openWallet(50, "0.5");
        // The server's first value is the "Select Amount" placeholder.
        assertEquals("Select Amount", redeem(activity, 0, "9876543210"));
        ShadowToast.reset();
        // An empty number sets an error on the field and shows no toast, so after the reset the
        // latest toast is null.
        assertNull(redeem(activity, 2, ""));
        assertEquals("Paytm Number Required", activity.et_paytm_mobile.getError().toString());
        // The balance loaded from the server is below the threshold, which is checked before the amount.
        assertEquals("Sorry! Minimum withdraw amount is $1", redeem(activity, 2, "9876543210"));
        // At 2.5 the threshold check passes, since 2.5 ≥ 1, but 5 is more than 2.5.
        AppHelper.setStringPref(app, "totalUserAmount", "2.5");
        assertEquals("You don't have sufficient amount to withdraw.", redeem(activity, 2, "9876543210"));
        // Only the loading dialog was ever shown: no request went out.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }
}
