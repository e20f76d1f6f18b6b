/*
 * Lists quiz categories and turns a tap on a row into either a quiz launch or a wait message. The
 * choice depends on the quizAllow flag: when allowed, the tap starts SingleQuizTestActivity for a
 * result with request code 103 and the category id as an extra. Otherwise a long Toast shows the
 * waitTime value.
 */
package com.renlalin.apps.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renlalin.apps.R;
import com.renlalin.apps.activities.SingleQuizTestActivity;

import java.util.ArrayList;

import app.api.model.QuizCategoriesResponse.QuizCategory;

public class QuizCategoryAdapter extends RecyclerView.Adapter<QuizCategoryAdapter.ViewHolder> {
    public ArrayList<QuizCategory> items;
    public Context context;
    /**
     * Read when a row is tapped, not when it is bound, so changing this public field affects later
     * taps without rebinding.
     */
    public boolean quizAllow;
    /**
     * Minutes placed into the wait Toast, e.g. 15 puts 15 into that message.
     */
    public int waitTime;

    public QuizCategoryAdapter(ArrayList<QuizCategory> data, Context context, boolean quiz_allow, int wait_time) {
        this.context = context;
        this.items = data;
        this.quizAllow = quiz_allow;
        this.waitTime = wait_time;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_category_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.posttitle.setText(items.get(position).getCatName());
        holder.subpost.setText(items.get(position).getSubText());
        // A new listener is set on every bind; position is captured as final, so a tap uses the
        // index the row had when it was bound.
        holder.wholeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quizAllow) {
                    Intent i = new Intent(context, SingleQuizTestActivity.class);
                    // The cast requires the context to be an Activity; request code 103 lets that
                    // activity pick out the quiz's result when it returns.
                    i.putExtra("categoryId", items.get(position).getId());
                    ((Activity) context).startActivityForResult(i, 103);
                } else {
                    // Shown for every row when quizzes are not allowed, whichever category is
                    // tapped.
                    Toast.makeText(context, "You have to wait " + waitTime + " mintues, Please complete Offers to Earn more Money.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView posttitle;
        public TextView subpost;
        public LinearLayout wholeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per row; wholeLayout is the area that takes the tap.
            posttitle = itemView.findViewById(R.id.posttitle);
            subpost = itemView.findViewById(R.id.subpost);
            wholeLayout = itemView.findViewById(R.id.wholeLayout);
        }
    }
}
