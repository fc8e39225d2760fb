/*
 * Feeds a list view with one row per CarInfo, each row showing only that item's licence number.
 * Rows are inflated from a fixed layout once and then recycled through a holder kept in the view's
 * tag.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.CarInfo;

import java.util.List;

public class CodeAdapter extends BaseListAdapter<CarInfo> {

    public CodeAdapter(Context context, List<CarInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its text view looked up only then. Later binds of a recycled row take the holder back
        // from the tag.
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_car_item, null);
            holder = new Holder();
            holder.carNOTxt = (TextView) convertView
                    .findViewById(R.id.item_my_car_car_no_txt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.carNOTxt.setText(list.get(position).getLicenseNo());
        return convertView;
    }
    private class Holder {
        public TextView carNOTxt;
    }
}
