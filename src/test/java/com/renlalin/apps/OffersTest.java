/*
 * Robolectric tests of the offer list on the home tab and of OfferDetailsActivity. Offers are
 * fetched from the API at AppHelper.baseUrl and arrive asynchronously, so each test polls with
 * waitFor until an adapter, title or toast appears before asserting. laidOut forces a fixed layout
 * so a RecyclerView creates its rows without a window, and text reads a TextView by id. The error
 * tests point baseUrl at a bad path and restore it afterwards. The last test checks a session
 * refusal that arrives after its fragment is gone.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.renlalin.apps.activities.OfferDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.util.AppHelper;

public class OffersTest extends AppTestBase {

    /**
     * Without a measure and layout pass a RecyclerView has no attached rows, and
     * findViewHolderForAdapterPosition returns null. An exact 1080 by 1920 frame is enough to show
     * the first rows.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at that point.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeListsTheOffersAndATapOpensThatOffer() throws Exception {
        signIn();
        AppHelper.setStringPref(app, "currency", "$");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.recyclerViewOffers);
        // The adapter is set only once the offers have loaded, so the list has no rows until then.
        waitFor(() -> rv.getAdapter() != null);
        laidOut(rv);
        // Position 1 is the second offer, whose id is 2, as the started intent confirms.
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Read the News App", text(row, R.id.titlee));
        // The amount is prefixed with the currency preference set above.
        assertEquals("$0.25", text(row, R.id.offeramount));

        // The point is 10 px inside the row's top-left corner. The tap is sent as a down/up pair
        // 50 ms apart through the RecyclerView's own touch dispatch rather than by clicking the
        // row view.
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The fallback of 0 makes a missing extra fail the check.
        assertEquals(2, started.getIntExtra("offerId", 0));
    }

    @Test
    public void detailsShowTheOfferAndStartOpensItsUrl() throws Exception {
        signIn();
        AppHelper.setStringPref(app, "currency", "$");
        OfferDetailsActivity activity = Robolectric.buildActivity(OfferDetailsActivity.class,
                new Intent(app, OfferDetailsActivity.class).putExtra("offerId", 1)).setup().get();
        TextView title = activity.findViewById(R.id.offer_title);
        // The details load asynchronously; an empty title means they have not arrived yet.
        waitFor(() -> title.getText().length() > 0);
        View content = activity.findViewById(android.R.id.content);
        assertEquals("Try the Puzzle Game", title.getText().toString());
        assertEquals("Install the puzzle game and finish the first level.", text(content, R.id.offer_description));
        String loc = "Play one level of the puzzle game to earn the reward, paid within a day.";
        assertEquals(loc, text(content, R.id.offer_meta_info));
        // The scrolling title keeps the first 70 characters.
        assertEquals(loc.substring(0, 70), text(content, R.id.title_scrolling));
        assertEquals("Install, open, finish level 1.", text(content, R.id.offer_reward));
        // recycle_instruction lists the offer's steps. Position 1 is the second step, shown with
        // its own amount.
        View step = laidOut(activity.recycle_instruction).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Finish level 1", text(step, R.id.tv_property_name));
        assertEquals("$0.30", text(step, R.id.tv_property_value));

        // The collapsed bar shows the amount in the toolbar badge.
        AppBarLayout bar = activity.findViewById(R.id.appbar);
        // Passing false as the second argument collapses the bar without animation. Idling the
        // looper runs the queued work from the change before the badge is read.
        bar.setExpanded(false, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("$0.50", activity.tv_menu.getText().toString());
        assertTrue(activity.tv_menu.isShown());
        // Expanded again, the badge is hidden and the title is back.
        bar.setExpanded(true, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.tv_menu.isShown());
        assertTrue(activity.findViewById(R.id.title_on_appbar).isShown());

        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        activity.findViewById(R.id.start_offer).performClick();
        // Start goes through a request first, so the VIEW intent appears some time after the
        // click.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/offer/1", view.getDataString());
    }

    @Test
    public void detailsAndStartShowTheirErrors() throws Exception {
        signIn();
        // Offer id 99 is unknown, and the screen shows the failure as a toast ending in that
        // message.
        Robolectric.buildActivity(OfferDetailsActivity.class,
                new Intent(app, OfferDetailsActivity.class).putExtra("offerId", 99)).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Unknown offer: 99"));

        // An HTTP error status, on loading the details and on starting the offer.
        String base = AppHelper.baseUrl;
        // baseUrl is a static field read when a request is made. Changing it sends the following
        // calls to a path that answers with an error, and it is put back before the next normal
        // load.
        AppHelper.baseUrl = base + "gone/";
        Robolectric.buildActivity(OfferDetailsActivity.class,
                new Intent(app, OfferDetailsActivity.class).putExtra("offerId", 1)).setup();
        // The toast count is cumulative within the test. The unknown-offer toast was the first, so
        // 2 means this error has been shown.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.ads_error_message)));
        AppHelper.baseUrl = base;
        OfferDetailsActivity activity = Robolectric.buildActivity(OfferDetailsActivity.class,
                new Intent(app, OfferDetailsActivity.class).putExtra("offerId", 1)).setup().get();
        TextView title = activity.findViewById(R.id.offer_title);
        waitFor(() -> title.getText().length() > 0);
        // The details loaded with the good base; only the start request goes to the bad path.
        AppHelper.baseUrl = base + "gone/";
        activity.findViewById(R.id.start_offer).performClick();
        // A third toast means the start error was shown.
        waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.ads_error_message)));
    }

    @Test
    public void homeLeftBeforeARefusalArrivesDoesNotFail() throws Exception {
        signIn();
        // A token the server refuses makes the home fragment's offer request fail with a session
        // error.
        AppHelper.setStringPref(app, "securityToken", "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.nav_more);
        nav.setSelectedItemId(R.id.nav_home);
        // executePendingTransactions commits the tab switch at once, so the container holds the
        // new home fragment when it is read.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Leaving home again removes that fragment while its refused request is still outstanding.
        nav.setSelectedItemId(R.id.nav_more);
        main.getSupportFragmentManager().executePendingTransactions();
        assertFalse(home.isAdded());
        // Waiting for the second toast lets the refusal arrive after the fragment is gone. The
        // test passes only if the session message is shown without a failure.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Invalid or expired session, please sign in again"));
    }
}
