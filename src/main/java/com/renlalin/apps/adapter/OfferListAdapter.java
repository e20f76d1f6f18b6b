/*
 * Shows a list of offers, each row with its name, a shortened description, an amount prefixed by
 * the stored currency and an image loaded by Glide. onCreateViewHolder inflates item_row, the
 * ViewHolder caches its four views once, and onBindViewHolder fills them from the offer at that
 * position.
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
import com.bumptech.glide.request.RequestOptions;
import com.renlalin.apps.R;

import java.util.ArrayList;

import app.api.model.OffersResponse.Offer;
import app.util.AppHelper;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.ViewHolder> {
    /**
     * Offers in display order; a null list gives zero rows.
     */
    public ArrayList<Offer> items;
    public Context context;

    public OfferListAdapter(ArrayList<Offer> data, Context context) {
        this.context = context;
        this.items = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(items.get(position).getOfferName());
        // Descriptions longer than 50 characters are cut to their first 50 with no ellipsis; a
        // 72-character text shows characters 0 to 49, and one of exactly 50 stays whole. The
        // description must not be null.
        holder.description.setText(items.get(position).getDescription().length() > 50 ? items.get(position).getDescription().substring(0, 50) : items.get(position).getDescription());
        // The currency preference read through AppHelper under the key currency is joined directly
        // before the amount, with no space.
        holder.offeramount.setText(AppHelper.getStringPref(context, "currency", "") + items.get(position).getOfferAmount());
        RequestOptions requestOptions = new RequestOptions();
        // The placeholder drawable shows while the image loads and also stands in when loading
        // fails.
        requestOptions.placeholder(R.drawable.placeholder);
        requestOptions.error(R.drawable.placeholder);

        // A load is only started when a context was given.
        if (context != null) {
            Glide.with(context)
                    .setDefaultRequestOptions(requestOptions)
                    .load(items.get(position).getImageUrl())
                    .into(holder.productImage);
        }

    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Static holder: it only touches its own row's views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView offeramount;
        public TextView description;
        public ImageView productImage;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titlee);
            description = itemView.findViewById(R.id.description);
            offeramount = itemView.findViewById(R.id.offeramount);
            productImage = itemView.findViewById(R.id.image);
        }
    }
}
