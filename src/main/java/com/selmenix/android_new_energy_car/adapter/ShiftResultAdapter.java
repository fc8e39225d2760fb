/*
 * Lists shift search results, one bus line per row with its line name, price, departure and
 * arrival site names and times. A private list field mirrors the base class's list, and setList
 * updates both and refreshes. A Holder stored in each row's tag lets recycled rows skip the view
 * lookups.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.BusLine;

import java.util.List;

/**
 * 查询班次的适配器
 */
public class ShiftResultAdapter extends BaseListAdapter<BusLine> {

    /**
     * Kept in step with the base class's list by the constructor and setList; getView reads from
     * it.
     */
    private List<BusLine> list;

    public List<BusLine> getList() {
        return list;
    }

    /**
     * Both references are assigned before notifyDataSetChanged, so the row count and the bound
     * data come from one list.
     */
    public void setList(List<BusLine> list) {
        this.list = list;
        super.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here; the first layout pass shows the initial list.
     */
    public ShiftResultAdapter(Context context, List<BusLine> list) {
        super(context, list);
        this.list = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a null convertView causes inflation and lookups; a recycled row supplies its cached
        // Holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_shift_result_item, null);
            holder = new Holder();
            holder.txtAmt = (TextView) convertView
                    .findViewById(R.id.txt_amt);
            holder.txtDepartSiteName = (TextView) convertView
                    .findViewById(R.id.txt_depart_site_name);
            holder.txtArriveSiteName = (TextView) convertView
                    .findViewById(R.id.txt_arrive_site_name);
            holder.txtDepartSiteTime = (TextView) convertView
                    .findViewById(R.id.txt_depart_site_time);
            holder.txtArriveSiteTime = (TextView) convertView
                    .findViewById(R.id.txt_arrive_site_time);
            holder.txtLineName = (TextView) convertView
                    .findViewById(R.id.txt_line_name);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each getter reads the same element again; a position outside the list throws
        // IndexOutOfBoundsException.
        String price = list.get(position).getPrice();
        String departSiteName = list.get(position).getDepartSiteName();
        String arriveSiteName = list.get(position).getArriveSiteName();
        String departSiteTime = list.get(position).getDepartSiteTime();
        String arriveSiteTime = list.get(position).getArriveSiteTime();
        String lineName = list.get(position).getLineName();

        // A null field is shown as the text "null" because it is concatenated with "".
        holder.txtLineName.setText("" + lineName);
        holder.txtAmt.setText("" + price);
        holder.txtDepartSiteName.setText("" + departSiteName);
        holder.txtArriveSiteName.setText("" + arriveSiteName);
        holder.txtDepartSiteTime.setText("" + departSiteTime);
        holder.txtArriveSiteTime.setText("" + arriveSiteTime);
        return convertView;
    }

    private class Holder {
        public TextView txtAmt;
        public TextView txtLineName;
        public TextView txtDepartSiteName;
        public TextView txtArriveSiteName;
        public TextView txtDepartSiteTime;
        public TextView txtArriveSiteTime;
    }
}
