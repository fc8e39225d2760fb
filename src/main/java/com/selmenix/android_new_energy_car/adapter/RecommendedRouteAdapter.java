/*
 * Renders recommended routes as rows that show the boarding station, the alighting station and the
 * price of each bus line. The adapter keeps its own list reference; setList assigns it and the
 * base class's list, then refreshes. getView reuses recycled rows through a Holder kept in the
 * view tag.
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
 * 推荐线路的适配器
 */
public class RecommendedRouteAdapter extends BaseListAdapter<BusLine> {

    /**
     * The same list object the base class holds, kept so getView and getList can read it directly.
     */
    private List<BusLine> list;

    public List<BusLine> getList() {
        return list;
    }

    /**
     * Both fields are assigned before the refresh, so the drawn rows and the base class's data
     * match.
     */
    public void setList(List<BusLine> list) {
        this.list = list;
        super.list = list;
        this.notifyDataSetChanged();
    }

    public RecommendedRouteAdapter(Context context, List<BusLine> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Views are inflated and looked up only when convertView is null; otherwise the cached
        // Holder is used.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_recommended_route_item, null);
            holder = new Holder();
            holder.txtUpStation = (TextView) convertView
                    .findViewById(R.id.txt_up_station);
            holder.txtDownStation = (TextView) convertView
                    .findViewById(R.id.txt_down_station);
            holder.txtAmt = (TextView) convertView
                    .findViewById(R.id.txt_amt);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The boarding and alighting texts come from the line's departure and arrival site names.
        // A null value is shown as "null" because of the "" prefix below.
        String upStation = list.get(position).getDepartSiteName();
        String downStation = list.get(position).getArriveSiteName();
        String amt = list.get(position).getPrice();

        holder.txtUpStation.setText("" + upStation);
        holder.txtDownStation.setText("" + downStation);
        holder.txtAmt.setText("" + amt);

        return convertView;
    }

    private class Holder {
        public TextView txtUpStation;
        public TextView txtDownStation;
        public TextView txtAmt;
    }
}
