/*
 * Fills recommended bus-line rows with the line name, price, departure and arrival site names, and
 * their times. The adapter keeps its own list field beside the base class's list. setList writes
 * both and then refreshes, so the rows drawn and the list the base class holds stay the same. Each
 * row's views are cached in a private Holder, so recycled rows skip the lookups.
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
 * 线路推荐适配器
 */
public class RecommendAdapter extends BaseListAdapter<BusLine> {

    /**
     * Mirrors the base class's list so getView and getList read the same data that setList
     * installed.
     */
    private List<BusLine> list;

    public List<BusLine> getList() {
        return list;
    }

    /**
     * Both references are replaced before notifyDataSetChanged. If only one were assigned, getView
     * and the base class would read different lists.
     */
    public void setList(List<BusLine> list) {
        this.list = list;
        super.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * The constructor does not notify; the initial list is shown on the list view's first layout.
     */
    public RecommendAdapter(Context context, List<BusLine> list) {
        super(context, list);
        this.list = list;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflation and findViewById run only for a fresh row; recycled rows reuse the Holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_recommend_item, null);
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

        // Every field is read from the same list element, so a position beyond the list's size
        // throws here before any view is touched.
        String price = list.get(position).getPrice();
        String departSiteName = list.get(position).getDepartSiteName();
        String arriveSiteName = list.get(position).getArriveSiteName();
        String departSiteTime = list.get(position).getDepartSiteTime();
        String arriveSiteTime = list.get(position).getArriveSiteTime();
        String lineName = list.get(position).getLineName();

        // The "" prefix converts null values to the text "null", so setText always receives a
        // String.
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
