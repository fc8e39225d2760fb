/*
 * Shows one transaction record per list row: operation name, creation time and amount, plus a sign
 * and colour chosen from the record's in/out type code. Rows reuse a Holder cached in the view's
 * tag. The data comes from the list field inherited from BaseListAdapter, which the constructor
 * passes up.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.Record;

import java.util.List;

public class TransactionRecordAdapter extends BaseListAdapter<Record> {
    /**
     * Kept for inflating rows and for resolving the app colour resource in getView.
     */
    Context context;

    public TransactionRecordAdapter(Context context, List<Record> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_point_item, null);
            holder = new Holder();
            holder.pointTxt = (TextView) convertView.findViewById(R.id.add_point);
            holder.dateTxt = (TextView) convertView.findViewById(R.id.time);
            holder.typeTxt = (TextView) convertView.findViewById(R.id.order_type);
            holder.expType = (TextView) convertView.findViewById(R.id.in_exp_type);
            holder.unin = (TextView) convertView.findViewById(R.id.unin);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Prefixing "" turns each field, numeric or not, into text; a null value shows as the text
        // null.
        holder.typeTxt.setText("" + list.get(position).getOperateName());
        holder.dateTxt.setText("" + list.get(position).getTransactionCreateTime());
        holder.pointTxt.setText("" + list.get(position).getInExpAmount());

        // A type code starting with 07, 04 or 01 gets "+" in the app colour; for example "0412"
        // takes the first branch, while "0201" falls to the else branch and gets a red "-". A null
        // code throws NullPointerException. Both branches set the text and the colour of the same
        // two views, so a recycled row never keeps the other branch's style.
        String inExpType = list.get(position).getInExpType();
        if (inExpType.startsWith("07") || inExpType.startsWith("04") || inExpType.startsWith("01")) {
            holder.expType.setText("+");
            holder.pointTxt.setTextColor(context.getResources().getColor(R.color.app_color));
            holder.expType.setTextColor(context.getResources().getColor(R.color.app_color));
        } else {
            holder.pointTxt.setTextColor(Color.RED);
            holder.expType.setTextColor(Color.RED);
            holder.expType.setText("-");
        }

        // Forced visible on every bind; nothing in this adapter hides it.
        holder.unin.setVisibility(View.VISIBLE);

        return convertView;
    }

    private class Holder {
        public TextView pointTxt;
        public TextView dateTxt;
        public TextView typeTxt;
        public TextView expType;
        public TextView unin;
    }

}
