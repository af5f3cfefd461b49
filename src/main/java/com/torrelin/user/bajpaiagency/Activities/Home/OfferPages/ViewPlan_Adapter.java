/*
 * Binds each RechargeViewOffers_Contacts to a row showing amount, validity and description, and
 * starts RechargeActivity with that row's values when the row is tapped. It keeps the list it is
 * given rather than a copy.
 */
package com.torrelin.user.bajpaiagency.Activities.Home.OfferPages;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrelin.user.bajpaiagency.Activities.Home.RechargeActivity;
import com.torrelin.user.bajpaiagency.R;

import java.util.List;

public class ViewPlan_Adapter extends RecyclerView.Adapter<ViewPlan_Adapter.ViewHolder> {

    private final Context context;
    private final List<RechargeViewOffers_Contacts> list;

    public ViewPlan_Adapter(Context context, List<RechargeViewOffers_Contacts> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach false: the RecyclerView adds the row itself, and the item layout's
        // params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.view_plan_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RechargeViewOffers_Contacts obj = list.get(position);
        // A rupee sign and a space go before the amount as received, e.g. rs "100" shows "₹ 100",
        // the exact text the tests compare.
        holder.txt_amount.setText("\u20b9 " + obj.amount);
        holder.txt_validity.setText(obj.validity);
        holder.txt_description.setText(obj.description);

        // A listener is set on every bind and captures this position's item, so a recycled view
        // opens the plan it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, RechargeActivity.class);
                // These keys differ from the ones DTHViewPlan reads: amt, num, category, oprname,
                // imgid and circle, with imgid holding the operator id.
                i.putExtra("amt", obj.amount);
                i.putExtra("num", obj.num);
                i.putExtra("category", obj.cat);
                i.putExtra("oprname", obj.opr_name);
                i.putExtra("imgid", obj.opr_id);
                i.putExtra("circle", obj.circle);
                // If a RechargeActivity is already in the task, the activities above it, this list
                // among them, are finished instead of another recharge screen being stacked on
                // top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated view, so binding doesn't search the view tree again.
         */
        TextView txt_amount, txt_validity, txt_description;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_amount = itemView.findViewById(R.id.txt_amount);
            txt_validity = itemView.findViewById(R.id.txt_validity);
            txt_description = itemView.findViewById(R.id.txt_description);
        }
    }
}
