/*
 * Robolectric tests of the quiz flow. QuizCategoryActivity lists categories and starts
 * SingleQuizTestActivity for a result. Answers are tapped on DemoAdapter rows and counted in the
 * "count" preference, then submitted through a dialog that credits coins and closes the quiz; the
 * category screen then restarts and makes the next quiz wait. row() forces a layout to get a view
 * holder, and answer() finds the card whose text equals the row's answer. serverCoins reads the
 * user's coin total from the API, so a credit is checked at the server as well as in preferences.
 */
package com.renlalin.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.activities.QuizCategoryActivity;
import com.renlalin.apps.activities.SingleQuizTestActivity;
import com.renlalin.apps.adapter.DemoAdapter;
import com.renlalin.apps.adapter.QuizCategoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import app.api.model.QuizResponse;
import app.client.api.ApiService;
import app.util.AppHelper;

public class QuizTest extends AppTestBase {

    /**
     * Idling first applies adapter updates posted to the looper before the layout pass. The result
     * is null if the position is not laid out in the 1080 by 1920 frame.
     */
    static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private QuizCategoryActivity categories(Intent intent) throws Exception {
        QuizCategoryActivity activity = Robolectric.buildActivity(QuizCategoryActivity.class, intent).setup().get();
        // The adapter is assigned only when the categories arrive.
        waitFor(() -> activity.quizCategoryAdapter != null);
        return activity;
    }

    private SingleQuizTestActivity quiz(int categoryId) throws Exception {
        SingleQuizTestActivity quiz = Robolectric.buildActivity(SingleQuizTestActivity.class,
                new Intent(app, SingleQuizTestActivity.class).putExtra("categoryId", categoryId)).setup().get();
        // demoAdapter1 is set once the questions for the category have loaded.
        waitFor(() -> quiz.demoAdapter1 != null);
        return quiz;
    }

    private CardView answer(SingleQuizTestActivity quiz, boolean right, String question) {
        // The quiz shows one question at position 0, and next replaces it. Questions 1 to 3 are
        // all answered at row 0.
        return answer(quiz, 0, right, question);
    }

    /** Taps the row's right card, or else its first wrong one; returns the card holding the answer. */
    private CardView answer(SingleQuizTestActivity quiz, int position, boolean right, String question) {
        DemoAdapter.ViewHolder h = (DemoAdapter.ViewHolder) row(quiz.recyclerView, position);
        assertEquals(question, h.questions.getText().toString());
        CardView[] cards = {h.firstcard, h.secondcard, h.thirdcard, h.fourthcard};
        CardView rightCard = null;
        // rightCard keeps the last card whose first child's text equals the row's answer, or stays
        // null if none matches.
        for (CardView card : cards) {
            if (((TextView) card.getChildAt(0)).getText().toString()
                    .equals(((DemoAdapter) quiz.recyclerView.getAdapter()).questionList.get(position).getAnswer())) {
                rightCard = card;
            }
        }
        for (CardView card : cards) {
            // The comparison picks the right card when right is true, and otherwise the first card
            // that is not the right one. For example, if the right card is first, a wrong answer
            // taps the second. If rightCard is null and right is true, no card is tapped and the
            // next-button check fails.
            if ((card == rightCard) == right) {
                card.performClick();
                break;
            }
        }
        // Any answer, right or wrong, enables next.
        assertTrue(quiz.nextBtn.isEnabled());
        return rightCard;
    }

    private static int color(CardView card) {
        // Fails with a ClassCastException if the card's background is not a plain colour.
        return ((ColorDrawable) card.getBackground()).getColor();
    }

    private AlertDialog submitDialog(SingleQuizTestActivity quiz) {
        quiz.nextBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read through AppCompat's alertTitle view, which this dialog class uses.
        assertEquals("Congratulations!!", text(dialog, androidx.appcompat.R.id.alertTitle));
        return dialog;
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String serverCoins(ApiService api, Context app) throws Exception {
        // The app-open call returns the user's coin total as the server holds it.
        return api.logAppOpen(AppHelper.getIntPref(app, "userId", 0), AppHelper.getStringPref(app, "securityToken", ""),
                "1.0", 1).execute().body().getUserCoin();
    }

    @Test
    public void aQuizIsAnsweredSubmittedAndThenMustWait() throws Exception {
        signIn();
        // Coins start at zero, so the credit below is counted from nothing.
        AppHelper.setStringPref(app, "totalUserCoins", "0");
        QuizCategoryActivity cats = categories(new Intent(app, QuizCategoryActivity.class));
        assertEquals(2, cats.quizCategoryAdapter.getItemCount());
        QuizCategoryAdapter.ViewHolder first = (QuizCategoryAdapter.ViewHolder) row(cats.recyclerView, 0);
        assertEquals("General Knowledge", first.posttitle.getText().toString());

        first.wholeLayout.performClick();
        // Request code 103 is the code the quiz's result comes back under.
        assertEquals(103, shadowOf(cats).getNextStartedActivityForResult().requestCode);
        Intent started = shadowOf(cats).getNextStartedActivity();
        assertEquals(SingleQuizTestActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("categoryId", 0));

        SingleQuizTestActivity quiz = quiz(1);
        // The first question has no previous one, so prev is disabled.
        assertFalse(quiz.prevBtn.isEnabled());
        answer(quiz, true, "1. How many days are in a week?");
        // A right answer raises count to 1.
        assertEquals(1, AppHelper.getIntPref(app, "count", 0));

        quiz.nextBtn.performClick();
        // Next is disabled again until the new question is answered.
        assertFalse("next waits for an answer", quiz.nextBtn.isEnabled());
        CardView right = answer(quiz, false, "2. Which colour do you get by mixing blue and yellow?");
        // A wrong answer leaves count at 1.
        assertEquals(1, AppHelper.getIntPref(app, "count", 0));
        int red = ContextCompat.getColor(app, R.color.redColor);
        int green = ContextCompat.getColor(app, R.color.list_item);
        DemoAdapter.ViewHolder h = (DemoAdapter.ViewHolder) row(quiz.recyclerView, 0);
        // The wrong card tapped turns red and the other cards are disabled.
        assertEquals(red, color(h.secondcard));
        assertFalse(h.thirdcard.isEnabled());
        // The right card turns green only after a delay; idling the looper 1000 ms lets that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(green, color(right));

        quiz.nextBtn.performClick();
        answer(quiz, true, "3. How many legs does a spider have?");
        AlertDialog dialog = submitDialog(quiz);
        // Two right answers out of three questions.
        assertTrue(text(dialog, android.R.id.message).startsWith("You have answered 2 out of 3"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(quiz::isFinishing);
        // Two right answers credit 10 coins, stored as "10" coins and "0.1" as the amount.
        assertEquals("10", AppHelper.getStringPref(app, "totalUserCoins", ""));
        assertEquals("0.1", AppHelper.getStringPref(app, "totalUserAmount", ""));
        assertEquals("10", serverCoins(api, app));

        // The category screen reloads itself on the result, and now the quiz must wait.
        shadowOf(cats).receiveResult(started, Activity.RESULT_CANCELED, null);
        // Even a cancelled result makes the category screen finish and start a fresh copy of
        // itself.
        assertTrue(cats.isFinishing());
        Intent reload = shadowOf(cats).getNextStartedActivity();
        assertEquals(QuizCategoryActivity.class.getName(), reload.getComponent().getClassName());
        QuizCategoryActivity again = categories(reload);
        ((QuizCategoryAdapter.ViewHolder) row(again.recyclerView, 1)).wholeLayout.performClick();
        // The second category now starts nothing; a toast gives the wait time instead.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("You have to wait 29 mintues, Please complete Offers to Earn more Money.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAbandonedQuizLeavesNoRightAnswersToTheNextOne() throws Exception {
        signIn();
        AppHelper.setStringPref(app, "totalUserCoins", "0");
        // This quiz gets one right answer and is then closed without being submitted.
        SingleQuizTestActivity left = quiz(2);
        answer(left, true, "4. What is 7 + 5?");
        left.finish();

        // A new quiz of the same category must not inherit that right answer, so three wrong taps
        // score 0 out of 3.
        SingleQuizTestActivity quiz = quiz(2);
        answer(quiz, false, "4. What is 7 + 5?");
        quiz.nextBtn.performClick();
        answer(quiz, false, "5. What is 9 x 3?");
        quiz.nextBtn.performClick();
        answer(quiz, false, "6. What is 100 / 4?");
        AlertDialog dialog = submitDialog(quiz);
        assertTrue(text(dialog, android.R.id.message).startsWith("You have answered 0 out of 3"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(quiz::isFinishing);
        // No coins are credited for zero right answers, on the server or in preferences.
        assertEquals("0", serverCoins(api, app));
        assertEquals("0", AppHelper.getStringPref(app, "totalUserCoins", ""));
    }

    @Test
    public void eachQuestionRowChecksAndShowsItsOwnAnswer() throws Exception {
        signIn();
        SingleQuizTestActivity quiz = quiz(1);
        // An adapter over a copy of all loaded questions shows several rows at once, so rows 1 and
        // 0 can be answered separately.
        quiz.recyclerView.setAdapter(new DemoAdapter(new ArrayList<>(quiz.arrayList), quiz, quiz));
        // Row 1 is checked against its own answer; a right tap raises count to 1.
        answer(quiz, 1, true, "2. Which colour do you get by mixing blue and yellow?");
        assertEquals(1, AppHelper.getIntPref(app, "count", 0));
        CardView right = answer(quiz, 0, false, "1. How many days are in a week?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ContextCompat.getColor(app, R.color.list_item), color(right));

        // Scrolled on, the rows of later questions come unanswered.
        ArrayList<QuizResponse.QuizQuestion> page = new ArrayList<>();
        // Twelve rows cycle the three questions (i % 3 gives 0, 1, 2, 0, …), enough to run past
        // one screen.
        for (int i = 0; i < 12; i++) {
            page.add(quiz.arrayList.get(i % 3));
        }
        quiz.recyclerView.setAdapter(new DemoAdapter(page, quiz, quiz));
        answer(quiz, 0, false, "1. How many days are in a week?");
        // Scrolling one screen height recycles the view holders. Rows bound afresh must have all
        // four cards enabled rather than keeping the disabled state left by the answered row 0.
        quiz.recyclerView.scrollBy(0, 1920);
        for (int i = 0; i < quiz.recyclerView.getChildCount(); i++) {
            DemoAdapter.ViewHolder h = (DemoAdapter.ViewHolder) quiz.recyclerView.getChildViewHolder(quiz.recyclerView.getChildAt(i));
            assertTrue(h.firstcard.isEnabled() && h.secondcard.isEnabled() && h.thirdcard.isEnabled() && h.fourthcard.isEnabled());
        }
    }
}
