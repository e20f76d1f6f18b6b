/*
 * Runs the account screens in Robolectric against the per-test server from AppTestBase. Each test
 * signs in, builds the activity, lets the asynchronous API answers arrive through waitFor and then
 * checks what the screen shows. The reward tests also ask the server for the user's total, so
 * screen and server are compared. confirmReward is the shared ending for screens that credit
 * coins: the reward dialog must be the latest one, and the activity must finish once OK is
 * pressed.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.renlalin.apps.activities.AppInfoActivity;
import com.renlalin.apps.activities.CaptchaWinActivity;
import com.renlalin.apps.activities.DieRollActivity;
import com.renlalin.apps.activities.HistoryActivity;
import com.renlalin.apps.activities.InviteFriendsActivity;
import com.renlalin.apps.activities.TaskRewardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.api.model.TransactionsResponse.Transaction;
import app.util.AppHelper;

public class AccountScreensTest extends AppTestBase {

    private String serverAmount() throws Exception {
        // Uses the id and token stored by signIn, so it only works after signIn.
        return api.getRedeemData(AppHelper.getIntPref(app, "userId", 0),
                AppHelper.getStringPref(app, "securityToken", ""), "1.0", 1).execute().body().getUserAmount();
    }

    /** Waits for the reward dialog, checks its message and the server's new total, and presses OK. */
    private void confirmReward(TaskRewardActivity activity, String message, String amount) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The total is checked on the server before OK, so the credit must already be made by the
        // time the dialog shows.
        assertEquals(amount, serverAmount());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the OK handler store the total and finish the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(amount, AppHelper.getStringPref(app, "totalUserAmount", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyListsTheTransactionsNewestFirst() throws Exception {
        signIn();
        // Amounts show as coins divided by 100 with the currency prefix: 30 gives "$0.3" and 120
        // gives "$1.2". The newer 30 comes first.
        earn(120);
        earn(30);
        AppHelper.setStringPref(app, "currency", "$");
        RecyclerView rv = Robolectric.buildActivity(HistoryActivity.class).setup().get().recyclerView;
        waitFor(() -> rv.getAdapter() != null);
        // findViewHolderForAdapterPosition gives null for rows not laid out, so the layout pass
        // comes first.
        OffersTest.laidOut(rv);
        String[] amounts = {"$0.3", "$1.2"};
        for (int i = 0; i < 2; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("Test", OffersTest.text(row, R.id.trans_name));
            assertEquals(amounts[i], OffersTest.text(row, R.id.trans_amount));
            assertEquals("Action: credit", OffersTest.text(row, R.id.trans_action));
        }
        assertEquals(2, rv.getAdapter().getItemCount());

        // Transactions compare by their fields, also when one is missing (here the image URL).
        Gson gson = new Gson();
        String json = "{\"id\":1,\"amount\":\"5\",\"transType\":\"credit\",\"transName\":\"Test\",\"transDate\":\"d\",\"transTime\":\"t\"}";
        Transaction noImage = gson.fromJson(json, Transaction.class);
        assertEquals(noImage, gson.fromJson(json, Transaction.class));
        assertNotEquals(noImage, gson.fromJson(json.replace("}", ",\"imageUrl\":\"u\"}"), Transaction.class));
    }

    @Test
    public void inviteShowsTheServerTextAndSharesTheUrl() throws Exception {
        signIn();
        InviteFriendsActivity activity = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        // The test takes an enabled share button as the sign that the invite data has arrived.
        waitFor(() -> activity.btn_share.isEnabled());
        String url = api.getInviteData(AppHelper.getIntPref(app, "userId", 0),
                AppHelper.getStringPref(app, "securityToken", ""), "1.0", 1).execute().body().getInviteTextUrl();
        // The code is whatever follows "ref=" in the URL, such as "AB12" for a URL ending in
        // "ref=AB12".
        String code = url.substring(url.indexOf("ref=") + 4);
        assertTrue(activity.tv_invite_text.getText().toString().contains("enters code " + code));

        activity.btn_share.performClick();
        // The share click starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + url));
    }

    @Test
    public void appInfoShowsTheNameAndVersion() throws Exception {
        signIn();
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void dieRollCreditsTheRolledNumber() throws Exception {
        signIn();
        DieRollActivity activity = Robolectric.buildActivity(DieRollActivity.class).setup().get();
        activity.btn_roll.performClick();
        int rolled = Integer.parseInt(activity.tv_die.getText().toString());
        assertTrue(rolled >= 1 && rolled <= 6);
        // One roll disables the button.
        assertFalse(activity.btn_roll.isEnabled());
        // A roll of 4 expects "You earned 4 coins" and a total of String.valueOf(0.04), which is
        // "0.04".
        confirmReward(activity, "You earned " + rolled + " coins", String.valueOf(rolled / 100.0));
    }

    @Test
    public void captchaRefusesEmptyAndWrongCodesAndCreditsTheRightOne() throws Exception {
        signIn();
        CaptchaWinActivity activity = Robolectric.buildActivity(CaptchaWinActivity.class).setup().get();
        View submit = activity.findViewById(R.id.btn_submit);
        submit.performClick();
        assertEquals("Enter the code", activity.et_captcha.getError().toString());

        String first = activity.captcha;
        activity.et_captcha.setText("IIIIII"); // I is never in a code
        submit.performClick();
        assertEquals("Wrong code, try the new one", activity.et_captcha.getError().toString());
        // A wrong entry also replaces the code, and the new code is what tv_captcha shows.
        assertNotEquals(first, activity.captcha);
        assertEquals(activity.captcha, activity.tv_captcha.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was requested.
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // The right code wrapped in spaces must still be accepted, so the entry is trimmed before
        // it is compared.
        activity.et_captcha.setText(" " + activity.captcha + " ");
        submit.performClick();
        // 5 coins come out as a total of "0.05".
        confirmReward(activity, "You earned 5 coins", "0.05");
    }
}
