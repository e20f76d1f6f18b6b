/*
 * Robolectric tests of the signed-in main screen. Each test signs in, builds MainActivity,
 * switches tabs with show() and checks which fragment fills the container and what title the
 * activity takes. Taps go through tap(), which clicks a view inside the current fragment and
 * returns the next intent the activity recorded. assertOpens and assertWebPage then check only the
 * target class and extras; nothing is launched. A BitmapFactory shadow lets the offer-wall card be
 * opened under Robolectric.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlalin.apps.activities.AppInfoActivity;
import com.renlalin.apps.activities.CaptchaWinActivity;
import com.renlalin.apps.activities.DieRollActivity;
import com.renlalin.apps.activities.HistoryActivity;
import com.renlalin.apps.activities.InviteFriendsActivity;
import com.renlalin.apps.activities.OtherGameActivity;
import com.renlalin.apps.activities.ProfileUpdateActivity;
import com.renlalin.apps.activities.QuizCategoryActivity;
import com.renlalin.apps.activities.ScratchCardActivity;
import com.renlalin.apps.activities.SpinActivity;
import com.renlalin.apps.fragments.HomeFragment;
import com.renlalin.apps.fragments.ProfileFragment;
import com.renlalin.apps.fragments.RewardsFragment;
import com.renlalin.apps.fragments.SportsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;

import app.util.AppHelper;

public class MainScreenTest extends AppTestBase {

    /**
     * Each test assigns this before calling show() or tap(), since both read it.
     */
    private MainActivity main;

    /**
     * Selecting a nav item only queues the fragment transaction. Idling the main looper runs it,
     * so the container lookup returns the new fragment rather than the old one.
     */
    private Fragment show(int navId) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(navId);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Clicks the view and returns the intent it started. */
    private Intent tap(Fragment fragment, int viewId) {
        // requireView throws if the fragment has no view, so the fragment passed in must still be
        // the one on screen.
        fragment.requireView().findViewById(viewId).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue and gives null when
        // nothing started, so each tap sees only its own launch.
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<? extends Activity> screen, Intent intent) {
        // Only the component's class name is compared. An implicit intent has no component, so it
        // ends the test with an exception rather than a failed assertion.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Every web page opens in OtherGameActivity, which is told what to show by its "title" and
     * "url" extras.
     */
    private void assertWebPage(String title, String url, Intent intent) {
        assertOpens(OtherGameActivity.class, intent);
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void bottomNavigationSwitchesTheFragments() throws Exception {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home is shown on start, before any tab is selected.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        assertTrue(show(R.id.nav_rewards) instanceof RewardsFragment);
        // Each tab also sets the activity title, so the title is checked after each switch.
        assertEquals("Video Rewards", main.getTitle().toString());
        assertTrue(show(R.id.nav_sports) instanceof SportsFragment);
        assertEquals("Sports Rewards", main.getTitle().toString());
        assertTrue(show(R.id.nav_more) instanceof ProfileFragment);
        assertEquals("More", main.getTitle().toString());
        assertTrue(show(R.id.nav_home) instanceof HomeFragment);
    }

    /**
     * The offer wall decodes a colour id as its logo: a device gives null, Robolectric's legacy
     * shadow throws instead. This keeps the device's answer.
     */
    @Implements(BitmapFactory.class)
    public static class DeviceBitmapFactory extends ShadowBitmapFactory {
        /**
         * Delegates to the legacy shadow and turns its NotFoundException into null, the value a
         * device returns for an id it cannot decode.
         */
        @Implementation
        protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
            try {
                return ShadowBitmapFactory.decodeResource(res, id, options);
            } catch (Resources.NotFoundException e) {
                return null;
            }
        }
    }

    /**
     * The Config annotation applies the bitmap shadow to this test only.
     */
    @Test
    @Config(shadows = DeviceBitmapFactory.class)
    public void earnHubCardsOpenTheirScreens() throws Exception {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The earn hub with all the cards is the fragment under the sports tab.
        Fragment hub = show(R.id.nav_sports);
        assertOpens(ScratchCardActivity.class, tap(hub, R.id.card_scratch));
        assertOpens(SpinActivity.class, tap(hub, R.id.card_spin));
        assertOpens(QuizCategoryActivity.class, tap(hub, R.id.card_quiz));
        assertOpens(DieRollActivity.class, tap(hub, R.id.card_die_roll));
        assertOpens(CaptchaWinActivity.class, tap(hub, R.id.card_captch_code));
        assertOpens(InviteFriendsActivity.class, tap(hub, R.id.card_share));
        assertWebPage("Play Game", "https://cricket-game.example/#/", tap(hub, R.id.card_play_cricket));
        assertWebPage("Play Cash Game", "https://play19.qureka.com/", tap(hub, R.id.card_play_other));

        // The offer wall opens a dialog rather than an activity, so the intent from this tap is
        // ignored and the latest AlertDialog is checked instead.
        tap(hub, R.id.card_custom_offerwall);
        AlertDialog wall = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wall.isShowing());
        assertEquals("Fantastic OfferWall", shadowOf(wall).getTitle().toString());

        // No survey is available: the tap starts nothing and does not fail.
        assertNull(tap(hub, R.id.card_survey_wall));
    }

    @Test
    public void moreShowsTheCachedProfileAndOpensItsRows() throws Exception {
        // signIn returns the user id, which the contact mail must carry in its body.
        int userId = signIn();
        // The cached values are written before the activity is built, so ProfileFragment finds
        // them when it is first shown.
        AppHelper.setStringPref(app, "userName", "Ann");
        AppHelper.setStringPref(app, "userEmail", "ann@mail.example");
        AppHelper.setIntPref(app, "videoCount", 3);
        AppHelper.setStringPref(app, "currency", "$");
        AppHelper.setStringPref(app, "totalUserAmount", "2.5");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileFragment more = (ProfileFragment) show(R.id.nav_more);
        assertEquals("Ann", more.userProName.getText().toString());
        assertEquals("ann@mail.example", more.userProEmail.getText().toString());
        assertEquals("3", more.watchVideo.getText().toString());
        // The currency is put before the amount: "$" and "2.5" make "$2.5".
        assertEquals("$2.5", more.tv_earn_amount.getText().toString());

        assertOpens(HistoryActivity.class, tap(more, R.id.ll_history));
        assertOpens(AppInfoActivity.class, tap(more, R.id.ll_appinfo));
        assertOpens(InviteFriendsActivity.class, tap(more, R.id.ll_invite_friends));
        assertOpens(ProfileUpdateActivity.class, tap(more, R.id.ll_my_profile));
        assertWebPage("Privacy Policy", "https://site.example/privacy-policy.html", tap(more, R.id.ll_privacy_policy));
        assertWebPage("Terms of Services", "https://site.example/terms-conditions.html", tap(more, R.id.ll_term_service));

        // Contact us builds a send intent with no component, so its action and extras are checked
        // instead of a class.
        Intent mail = tap(more, R.id.ll_contact_us);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("contact@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The trailing newline keeps a user id of 7 from matching a body that reads "User Id :-
        // 70".
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("User Id :- " + userId + "\n"));
    }

    @Test
    public void webPageScreenLoadsTheUrlWithTheTitle() {
        // The page screen is built directly with its extras, so this test needs no sign-in.
        OtherGameActivity page = Robolectric.buildActivity(OtherGameActivity.class, new Intent(app, OtherGameActivity.class)
                .putExtra("title", "Privacy Policy").putExtra("url", "https://site.example/privacy-policy.html")).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl.
        assertEquals("https://site.example/privacy-policy.html",
                shadowOf((WebView) page.findViewById(R.id.web_V)).getLastLoadedUrl());
        assertEquals("Privacy Policy", page.getSupportActionBar().getTitle().toString());
    }
}
