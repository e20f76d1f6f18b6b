/*
 * Plays the scratch card, the spin wheel and the video rewards in Robolectric and checks the coins
 * each one credits. Every test signs in and drives the screen with clicks or MotionEvents. It then
 * waits for the reward AlertDialog, presses OK through takeReward, and compares the stored total
 * with the server's coin count. AppLovinIncentivizedInterstitial.watchedToEnd is static and shared
 * by all tests. It stays true except inside the skipped-video test's try and finally.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlalin.apps.activities.ScratchCardActivity;
import com.renlalin.apps.activities.SpinActivity;
import com.renlalin.apps.fragments.RewardsFragment;
import com.renlalin.apps.utils.ScratchCard;
import com.renlalin.mylibrary.LuckyWheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppHelper;

public class GamesTest extends AppTestBase {

    private static boolean rewardShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only an AlertDialog that is still showing counts.
        return d instanceof AlertDialog && d.isShowing();
    }

    /** Waits for the reward dialog, checks it, and presses OK. */
    private void takeReward(String title, String message) throws Exception {
        waitFor(GamesTest::rewardShown);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(title, QuizTest.text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals(message, QuizTest.text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RewardsFragment showVideoRewards(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_rewards);
        // Idling runs the fragment transaction the selection started, so the container then holds
        // RewardsFragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (RewardsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void drag(ScratchCard card, int action, float x, float y) {
        // The events carry no history points, so each move gives ScratchCard one segment from its
        // last point.
        card.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void scratchingMostOfTheCardPlaysTheAdAndCredits() throws Exception {
        signIn();
        ScratchCardActivity activity = Robolectric.buildActivity(ScratchCardActivity.class).setup().get();
        ScratchCard card = activity.findViewById(R.id.scratch_card);
        shadowOf(Looper.getMainLooper()).idle();
        int w = card.getWidth();
        int h = card.getHeight();
        assertTrue(w > 0 && h > 0);

        // One stroke along the top clears far less than 60%: nothing happens.
        drag(card, MotionEvent.ACTION_DOWN, 0, 0);
        drag(card, MotionEvent.ACTION_MOVE, w, 0);
        drag(card, MotionEvent.ACTION_UP, w, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Zig-zag down over most rows.
        drag(card, MotionEvent.ACTION_DOWN, 0, 0);
        // Each pass strokes right along y and back left h / 20 lower, stepping h / 10 down until
        // 3h / 4. With h = 400, the passes are at y = 0, 40, ..., 280.
        for (int y = 0; y < h * 3 / 4; y += h / 10) {
            drag(card, MotionEvent.ACTION_MOVE, w, y);
            drag(card, MotionEvent.ACTION_MOVE, 0, y + h / 20);
        }
        // The lift adds one last segment from the final move point.
        drag(card, MotionEvent.ACTION_UP, 0, h * 3 / 4);
        // Once the ad has closed, scratching on plays no second ad for the same card.
        shadowOf(Looper.getMainLooper()).idle();
        drag(card, MotionEvent.ACTION_DOWN, 0, h - 1);
        drag(card, MotionEvent.ACTION_UP, w, h - 1);
        takeReward("Scratch Rewards", "You earned 10 coins");
        // 10 coins make a total of "0.1".
        assertEquals("0.1", AppHelper.getStringPref(app, "totalUserAmount", ""));
        assertTrue(activity.isFinishing());
        // The server's count is read after a short wait and a looper run.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10", QuizTest.serverCoins(api, app));
    }

    @Test
    public void theWheelStopsOnASliceThenTheAdCredits() throws Exception {
        signIn();
        SpinActivity activity = Robolectric.buildActivity(SpinActivity.class).setup().get();
        LuckyWheelView wheel = activity.findViewById(R.id.luckyWheel);
        activity.findViewById(R.id.spinButton).performClick();
        waitFor(GamesTest::rewardShown);
        // It rests with a slice (30 degrees each) centred under the pointer, and earns its value.
        assertEquals(0f, wheel.pielView.getRotation() % 30f, 0.01f);
        // The rest angle is a multiple of 30 because the spin ends by setting the exact landing
        // angle. This line inverts land = 360 - index * 30: a rotation of 270 gives slice 3, and a
        // rotation of 0 gives 12, which % 12 turns into 0.
        int slice = Math.round((360f - wheel.pielView.getRotation()) / 30f) % 12;
        String coins = activity.data.get(slice).text;
        takeReward("Spin Rewards", "You earned " + coins + " coins");
        // Coins are divided by 100, so 25 gives "0.25".
        assertEquals(String.valueOf(Integer.parseInt(coins) / 100.0), AppHelper.getStringPref(app, "totalUserAmount", ""));
        assertTrue(activity.isFinishing());
        assertEquals(coins, QuizTest.serverCoins(api, app));
    }

    @Test
    public void tappingAVideoRowRemovesItAndCredits() throws Exception {
        signIn();
        RewardsFragment rewards = showVideoRewards(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView rv = rewards.recylerview_rewards;
        assertEquals(9, rv.getAdapter().getItemCount());

        View img = ((RewardsFragment.RewardsDataAdapter.ViewHolder) QuizTest.row(rv, 0)).productimageView;
        img.performClick();
        img.performClick(); // a double tap: the row is already gone
        assertEquals(8, rv.getAdapter().getItemCount());
        takeReward("Video Rewards", "You earned 20 coins");
        // The double tap counts as one video.
        assertEquals(1, AppHelper.getIntPref(app, "videoCount", 0));
        assertEquals("0.2", AppHelper.getStringPref(app, "totalUserAmount", ""));
        assertEquals("20", QuizTest.serverCoins(api, app));
    }

    @Test
    public void aSkippedVideoEarnsNothingAndALateErrorDoesNotCrash() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RewardsFragment rewards = showVideoRewards(main);
        // With watchedToEnd false the ad ends unwatched; finally restores true for the tests that
        // follow.
        AppLovinIncentivizedInterstitial.watchedToEnd = false;
        try {
            ((RewardsFragment.RewardsDataAdapter.ViewHolder) QuizTest.row(rewards.recylerview_rewards, 0)).productimageView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AppLovinIncentivizedInterstitial.watchedToEnd = true;
        }
        // No progress dialog means no credit request was made.
        assertNull("no credit was asked for", rewards.progressDialog);

        // The credit is refused after the user has left the screen: the answer finds it detached.
        AppHelper.setStringPref(app, "securityToken", "expired");
        ((RewardsFragment.RewardsDataAdapter.ViewHolder) QuizTest.row(rewards.recylerview_rewards, 0)).productimageView.performClick();
        // The ad closes and the credit is asked for; its answer is not handled yet.
        for (int n = 0; n < 20 && rewards.progressDialog == null; n++) {
            // Steps the looper one task at a time, at most 20, with the expired token set so the
            // server refuses the credit. It stops as soon as the progress dialog shows, before the
            // answer is handled.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_more);
        // executePendingTransactions applies the switch at once, so RewardsFragment is detached
        // before the answer arrives.
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(rewards.isAdded());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast ends with the server's refusal text.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Invalid or expired session, please sign in again"));
    }
}
