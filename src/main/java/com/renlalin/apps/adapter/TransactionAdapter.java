/*
 * Shows transaction history rows: the name, the amount prefixed by the stored currency, the
 * transaction type after an Action label, and an image loaded by Glide. The holder caches the
 * views of item_transactions_row once, and onBindViewHolder fills them from the transaction at
 * each position.
 */
package com.renlalin.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renlalin.apps.R;

import java.util.ArrayList;

import app.api.model.TransactionsResponse.Transaction;
import app.util.AppHelper;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.ViewHolder>{
    /**
     * Transactions in display order; a null list gives zero rows.
     */
    public ArrayList<Transaction> items;
    public Context context;

    public TransactionAdapter(ArrayList<Transaction> data, Context context) {
        this.context = context;
        this.items = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_transactions_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.trans_name.setText(items.get(position).getTransName());
        // The currency preference read through AppHelper is joined directly before the amount,
        // with no space.
        holder.trans_amount.setText(AppHelper.getStringPref(context, "currency","")+ items.get(position).getAmount());
        // The type follows a fixed label, e.g. type credit gives "Action: credit".
        holder.trans_action.setText("Action: "+ items.get(position).getTransType());

        // Glide only runs with a non-null context; unlike the offers list, no placeholder or error
        // drawable is set here.
        if (context != null) {
            Glide.with(context).load(items.get(position).getImageUrl()).into(holder.pro_image);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one transaction row, resolved once in the constructor and reused on every bind.
         */
        public TextView trans_name, trans_amount, trans_date, trans_action;
        public ImageView pro_image;

        public ViewHolder(View itemView) {
            super(itemView);
            trans_name = itemView.findViewById(R.id.trans_name);
            trans_date = itemView.findViewById(R.id.trans_date);
            trans_amount = itemView.findViewById(R.id.trans_amount);
            pro_image = itemView.findViewById(R.id.product_image);
            trans_action = itemView.findViewById(R.id.trans_action);
        }
    }
}
