/*
 * Binds a list of payout steps into rows, each showing a step's property name and its value
 * prefixed by the currency string read from app preferences. The constructor stores the list and
 * context as given, and the currency is looked up again on every bind, so rows pick up a changed
 * preference once they are rebound.
 */
package com.renlalin.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.util.AppHelper;
import app.api.model.OfferDetailsResponse;
import com.renlalin.apps.R;

public class offerInstalInstrcutionAdapter extends RecyclerView.Adapter<offerInstalInstrcutionAdapter.ViewHolder> {

    /**
     * Rows to display; a null list is tolerated only by getItemCount, which reports zero.
     */
    public ArrayList<OfferDetailsResponse.PayoutStep> items;
    public Context context;

    public offerInstalInstrcutionAdapter(ArrayList<OfferDetailsResponse.PayoutStep> items, Context context) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getItemCount() {
        // With a null list RecyclerView sees zero items and never calls onBindViewHolder.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        holder.tv_property_name.setText(items.get(position).getPropertyName());
        // Currency defaults to an empty string, so the value shows bare when none is stored; for
        // example "$" and "5" give "$5".
        holder.tv_property_value.setText(AppHelper.getStringPref(context, "currency", "") + items.get(position).getPropertyValue());

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(2131493004, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_property_name,tv_property_value;


        public ViewHolder(View view) {
            super(view);

            // Views are looked up once per holder, so binding only sets text.
            tv_property_name = view.findViewById(R.id.tv_property_name);
            tv_property_value = view.findViewById(R.id.tv_property_value);

        }
    }
}
