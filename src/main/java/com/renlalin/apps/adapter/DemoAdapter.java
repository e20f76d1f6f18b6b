/*
 * Shows quiz questions as rows of four tappable answer cards and grades each tap in place.
 * onBindViewHolder writes the numbered question and its first four choices into the row. The
 * ViewHolder listens on all four cards, so onClick compares the tapped card's text with that
 * question's answer. A right tap tints the card, disables the other three and reports to the
 * Tracker. A wrong tap tints the card red, disables the others and reports, and one second later
 * the card whose text matches the answer is tinted too.
 */
package com.renlalin.apps.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.R;
import com.renlalin.apps.activities.SingleQuizTestActivity;

import java.util.ArrayList;

import app.client.api.Tracker;
import app.api.model.QuizResponse.QuizQuestion;

/**
 * Holds the question list, the quiz activity as context and the Tracker; every row's click handler
 * reads these three through the enclosing instance, so they are shared by all rows.
 */
public class DemoAdapter extends RecyclerView.Adapter<DemoAdapter.ViewHolder> {
    /**
     * Questions in display order; list index n is row n, and a null list is treated as empty by
     * getItemCount.
     */
    public ArrayList<QuizQuestion> questionList;
    /**
     * The quiz activity handed to the constructor; used to show Toasts and to resolve the tint
     * colors.
     */
    public Context context;
    /**
     * Last row view inflated by onCreateViewHolder; each newly created row overwrites it.
     */
    public View v;
    /**
     * Receives the answer events that rows report from onClick.
     */
    private Tracker listener;

    /**
     * Stores the three references as given; the context parameter is typed as the quiz activity,
     * so only that activity can build this adapter.
     */
    public DemoAdapter(
            ArrayList<QuizQuestion> questionList,
            SingleQuizTestActivity context, Tracker listener) {
        this.context = context;
        this.questionList = questionList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row takes layout params from the RecyclerView while the
        // RecyclerView itself does the attaching.
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Question line is the id, a dot, a space and the text, e.g. id 3 with question "Capital
        // of France?" gives "3. Capital of France?".
        holder.questions.setText(this.questionList.get(position).getId() + ". " + this.questionList.get(position).getQuestion());
        // Each question needs at least four choices; choices 0 to 3 fill the first to fourth
        // option in order, and choices past the fourth are not shown.
        holder.firstoption.setText(this.questionList.get(position).getChoices().get(0));
        holder.secondoption.setText(this.questionList.get(position).getChoices().get(1));
        holder.thirdoption.setText(this.questionList.get(position).getChoices().get(2));
        holder.fourthoption.setText(this.questionList.get(position).getChoices().get(3));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than an exception.
        if (questionList != null) {
            return questionList.size();
        }
        return 0;
    }

    /**
     * Inner, non-static class so its click code can read the adapter's list, context and listener;
     * one instance listens on all four cards of its row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView questions;
        public TextView firstoption;
        public TextView secondoption;
        public TextView thirdoption;
        public TextView fourthoption;
        /**
         * The four tappable cards; each wraps the option text of the same ordinal, and its
         * background color shows how it was graded.
         */
        public CardView firstcard;
        public CardView secondcard;
        public CardView thirdcard;
        public CardView fourthcard;
        /**
         * This row's four answer cards; the delayed highlight scans this layout.
         */
        public LinearLayout ll_main;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cards keep their tints and locks, so a row answered is not reused for another
            // question.
            setIsRecyclable(false);
            // Every view is looked up once per row here, so binding and clicking reuse the same
            // references.
            questions = itemView.findViewById(R.id.question);
            ll_main = itemView.findViewById(R.id.ll_main);
            firstoption = itemView.findViewById(R.id.firstoption);
            firstcard = itemView.findViewById(R.id.firstcard);
            secondcard = itemView.findViewById(R.id.secondcard);
            thirdcard = itemView.findViewById(R.id.thirdcard);
            fourthcard = itemView.findViewById(R.id.fourthcard);
            secondoption = itemView.findViewById(R.id.seccondoption);
            thirdoption = itemView.findViewById(R.id.thirdoption);
            fourthoption = itemView.findViewById(R.id.fourthoption);
            // One listener serves all four cards; onClick tells them apart by view id.
            firstcard.setOnClickListener(this);
            secondcard.setOnClickListener(this);
            thirdcard.setOnClickListener(this);
            fourthcard.setOnClickListener(this);
        }

        /**
         * Grades one tap; all four cases share one shape: compare the tapped card's option text
         * with the answer, tint that card, disable the other three and call onAnswered, then
         * either add counter() when right or schedule the delayed reveal when wrong.
         */
        @Override
        public void onClick(View view) {
            // Child count of ll_main, read in a wrong-answer branch just before the reveal is
            // scheduled; the runnable visits exactly that many rows.
            int childCount;
            // The answer of this row's question, taken at click time.
            final String answer = questionList.get(getAdapterPosition()).getAnswer();
            Handler handler;
            Runnable runnable;
            // The view id maps the tap to its card; an id other than the four cards matches no
            // case and nothing happens.
            switch (view.getId()) {
                case R.id.firstcard:
                    // The tap counts as right only if the first option's displayed text equals the
                    // answer string.
                    if (firstoption.getText().equals(answer)) {
                        Toast.makeText(context, R.string.right_answer, Toast.LENGTH_SHORT).show();
                        firstcard.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item));
                        // Disabling the other three cards stops a second, different answer on this
                        // row.
                        secondcard.setEnabled(false);
                        thirdcard.setEnabled(false);
                        fourthcard.setEnabled(false);
                        listener.onAnswered();
                        // counter() is called only on a right answer, onAnswered() on both outcomes.
                        listener.counter();
                    } else {
                        Toast.makeText(context, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
                        // Wrong answer: the tapped card turns redColor before the correct card is
                        // revealed.
                        firstcard.setBackgroundColor(ContextCompat.getColor(context, R.color.redColor));
                        secondcard.setEnabled(false);
                        thirdcard.setEnabled(false);
                        fourthcard.setEnabled(false);
                        listener.onAnswered();
                        // Counts the rows inside ll_main now so the delayed scan knows how many to
                        // walk.
                        childCount = ll_main.getChildCount();
                        // Highlight the card holding the correct answer after a short delay
                        handler = new Handler();
                        // Walks each row of ll_main and each TextView in it; for a TextView whose
                        // text equals the answer, tints the card holding that text. E.g. options
                        // Rome, Paris, Oslo, Lima with answer Paris: tapping Rome turns the first
                        // card red, and 1000 ms later the scan finds the Paris text and tints the
                        // second card.
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < childCount; i++) {
                                    View row = ll_main.getChildAt(i);
                                    // Each child of ll_main is cast to ViewGroup, so the option
                                    // TextViews must sit one level below ll_main inside their
                                    // cards.
                                    for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                                        View child = ((ViewGroup) row).getChildAt(j);
                                        if (child instanceof TextView) {
                                            if (answer.equals(((TextView) child).getText())) {
                                                // All four options are tested against the matched
                                                // text instead of mapping the TextView to its own
                                                // card, so any card whose option equals the answer
                                                // gets tinted.
                                                if (firstoption.getText().equals(((TextView) child).getText())) {
                                                    // list_item is the same tint a right tap gives, so
                                                    // the correct card looks as if it had been chosen;
                                                    // the color is resolved through the enclosing
                                                    // adapter's context.
                                                    firstcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (secondoption.getText().equals(((TextView) child).getText())) {
                                                    secondcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (thirdoption.getText().equals(((TextView) child).getText())) {
                                                    thirdcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (fourthoption.getText().equals(((TextView) child).getText())) {
                                                    fourthcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        // The reveal is posted 1000 ms ahead so the red tint and the wrong-answer
                        // Toast are seen first.
                        handler.postDelayed(runnable, 1000);
                    }
                    break;
                // Same flow as the first card, with the second option compared and cards one,
                // three and four disabled.
                case R.id.secondcard:
                    if (secondoption.getText().equals(answer)) {
                        Toast.makeText(context, R.string.right_answer, Toast.LENGTH_SHORT).show();
                        secondcard.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item));
                        firstcard.setEnabled(false);
                        thirdcard.setEnabled(false);
                        fourthcard.setEnabled(false);
                        listener.onAnswered();
                        listener.counter();
                    } else {
                        Toast.makeText(context, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
                        secondcard.setBackgroundColor(ContextCompat.getColor(context, R.color.redColor));
                        firstcard.setEnabled(false);
                        thirdcard.setEnabled(false);
                        fourthcard.setEnabled(false);
                        listener.onAnswered();
                        // As in the first case, the row count is fixed now and reused by the
                        // runnable below.
                        childCount = ll_main.getChildCount();
                        // Highlight the card holding the correct answer after a short delay
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < childCount; i++) {
                                    View row = ll_main.getChildAt(i);
                                    for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                                        View child = ((ViewGroup) row).getChildAt(j);
                                        if (child instanceof TextView) {
                                            if (answer.equals(((TextView) child).getText())) {
                                                if (firstoption.getText().equals(((TextView) child).getText())) {
                                                    firstcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (secondoption.getText().equals(((TextView) child).getText())) {
                                                    secondcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (thirdoption.getText().equals(((TextView) child).getText())) {
                                                    thirdcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (fourthoption.getText().equals(((TextView) child).getText())) {
                                                    fourthcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        // Same one-second reveal as for the first card.
                        handler.postDelayed(runnable, 1000);
                    }
                    break;
                // Same flow with the third option compared and cards one, two and four disabled.
                case R.id.thirdcard:
                    if (thirdoption.getText().equals(answer)) {
                        Toast.makeText(context, R.string.right_answer, Toast.LENGTH_SHORT).show();
                        thirdcard.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item));
                        secondcard.setEnabled(false);
                        firstcard.setEnabled(false);
                        fourthcard.setEnabled(false);
                        listener.onAnswered();
                        listener.counter();
                    } else {
                        Toast.makeText(context, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
                        thirdcard.setBackgroundColor(ContextCompat.getColor(context, R.color.redColor));
                        secondcard.setEnabled(false);
                        firstcard.setEnabled(false);
                        fourthcard.setEnabled(false);
                        listener.onAnswered();
                        childCount = ll_main.getChildCount();
                        // Highlight the card holding the correct answer after a short delay
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < childCount; i++) {
                                    View row = ll_main.getChildAt(i);
                                    for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                                        View child = ((ViewGroup) row).getChildAt(j);
                                        if (child instanceof TextView) {
                                            if (answer.equals(((TextView) child).getText())) {
                                                if (firstoption.getText().equals(((TextView) child).getText())) {
                                                    firstcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (secondoption.getText().equals(((TextView) child).getText())) {
                                                    secondcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (thirdoption.getText().equals(((TextView) child).getText())) {
                                                    thirdcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (fourthoption.getText().equals(((TextView) child).getText())) {
                                                    fourthcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        // Same one-second reveal as for the first card.
                        handler.postDelayed(runnable, 1000);
                    }
                    break;
                // Same flow with the fourth option compared and cards one, two and three disabled.
                case R.id.fourthcard:
                    if (fourthoption.getText().equals(answer)) {
                        Toast.makeText(context, R.string.right_answer, Toast.LENGTH_SHORT).show();
                        fourthcard.setBackgroundColor(ContextCompat.getColor(context, R.color.list_item));
                        secondcard.setEnabled(false);
                        thirdcard.setEnabled(false);
                        firstcard.setEnabled(false);
                        listener.onAnswered();
                        listener.counter();
                    } else {
                        Toast.makeText(context, R.string.wrong_answer, Toast.LENGTH_SHORT).show();
                        fourthcard.setBackgroundColor(ContextCompat.getColor(context, R.color.redColor));
                        secondcard.setEnabled(false);
                        thirdcard.setEnabled(false);
                        firstcard.setEnabled(false);
                        listener.onAnswered();
                        childCount = ll_main.getChildCount();
                        // Highlight the card holding the correct answer after a short delay
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < childCount; i++) {
                                    View row = ll_main.getChildAt(i);
                                    for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                                        View child = ((ViewGroup) row).getChildAt(j);
                                        if (child instanceof TextView) {
                                            if (answer.equals(((TextView) child).getText())) {
                                                if (firstoption.getText().equals(((TextView) child).getText())) {
                                                    firstcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (secondoption.getText().equals(((TextView) child).getText())) {
                                                    secondcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (thirdoption.getText().equals(((TextView) child).getText())) {
                                                    thirdcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                                if (fourthoption.getText().equals(((TextView) child).getText())) {
                                                    fourthcard.setBackgroundColor(ContextCompat.getColor(getAdapter().context, R.color.list_item));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        // Same one-second reveal as for the first card.
                        handler.postDelayed(runnable, 1000);
                    }
                    break;
            }
        }

        /**
         * Returns the enclosing DemoAdapter; the reveal runnables use it to reach the adapter's
         * context.
         */
        final DemoAdapter getAdapter() {
            return DemoAdapter.this;
        }
    }
}
