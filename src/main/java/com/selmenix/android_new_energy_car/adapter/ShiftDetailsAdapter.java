/*
 * Draws the stops of a bus shift as a vertical timeline with each stop's name and time, a per-row
 * icon and a highlighted selected row. The first row gets a start marker and the last row an end
 * marker, and the connector lines above or below are hidden there. Middle rows choose an icon from
 * the stop's site type. Each row's go button opens RoutePlanActivity with that stop's coordinates
 * and name. The selected position is plain state that callers set; the adapter itself does not
 * redraw when it changes.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.RoutePlanActivity;
import com.selmenix.android_new_energy_car.domain.Site;

import java.util.List;

/**
 * 班次详情站点的适配器
 */
public class ShiftDetailsAdapter extends BaseListAdapter<Site> {

    private List<Site> list;

    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    private int selectPos = -1;

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Only stores the value; the caller must call notifyDataSetChanged for the highlight to move.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    /**
     * The context used for inflation, colours and starting the activity. The click handler casts
     * it to Activity.
     */
    private Context context;

    public ShiftDetailsAdapter(Context context, List<Site> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }


    public List<Site> getList() {
        return list;
    }

    /**
     * Both this field and the base class's list are replaced before refreshing, so getView and the
     * base read the same stops.
     */
    public void setList(List<Site> list) {
        this.list = list;
        super.list = list;
        this.notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A fresh row is inflated and its views are cached in a Holder; recycled rows take the
        // Holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_shift_details_item, null);
            holder = new Holder();
            holder.topLine = (View) convertView.findViewById(R.id.top_line);
            holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line);
            holder.imvGo = (ImageView) convertView.findViewById(R.id.imv_go);
            holder.txtIndex = (TextView) convertView.findViewById(R.id.txt_index);
            holder.txtSiteName = (TextView) convertView.findViewById(R.id.site_name);
            holder.txtSiteTime = (TextView) convertView.findViewById(R.id.site_time);
            holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The position 0 test runs before the last-row test, so in a one-stop list that single row
        // gets the start marker with its bottom line visible.
        if (position == 0) {
            holder.txtIndex.setText("");
            holder.txtIndex.setBackgroundResource(R.drawable.circle_star);
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.txtIndex.setTextColor(context.getResources().getColor(R.color.white));
        } else if (position == list.size() - 1) {
            holder.txtIndex.setText("");
            holder.txtIndex.setBackgroundResource(R.drawable.circle_end);
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.INVISIBLE);
            holder.txtIndex.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.txtIndex.setText("");
            // Middle rows pick icon_up_station for site type "02" and icon_down_station for "03";
            // calling equals on siteType throws if it is null.
            String siteType = list.get(position).getSiteType();
            if (siteType.equals("02")) {
                holder.txtIndex.setBackgroundResource(R.drawable.icon_up_station);
            } else if (siteType.equals("03")) {
                holder.txtIndex.setBackgroundResource(R.drawable.icon_down_station);
            }
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.txtIndex.setTextColor(context.getResources().getColor(R.color.black));
        }


        String siteName = list.get(position).getSiteName();
        String siteTime = list.get(position).getSiteTime();

        holder.txtSiteName.setText("" + siteName);
        holder.txtSiteTime.setText("" + siteTime);

        // Captured as final so the anonymous listener can read this row's stop; a new listener
        // replaces the old one each time a row is bound.
        final Site site = (Site) list.get(position);
        holder.imvGo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {

                    // Latitude and longitude are parsed from strings into doubles. Any exception,
                    // such as an unparsable coordinate or a context that is not an Activity, is
                    // caught and the click does nothing.
                    Intent it = new Intent(context, RoutePlanActivity.class);
                    it.putExtra("enLat", Double.parseDouble(site.getSiteLat()));
                    it.putExtra("enLon", Double.parseDouble(site.getSiteLon()));
                    it.putExtra("address", site.getSiteName());
                    ((Activity) context).startActivity(it);

                } catch (Exception e) {

                }
            }
        });

        // Both branches set a colour on every bind, so a recycled row never keeps an earlier row's
        // highlight.
        if (selectPos == position) {
            holder.llBg.setBackgroundColor(context.getResources().getColor(R.color.lie_biao_hui));
        } else {
            holder.llBg.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    private class Holder {
        public View topLine;
        public View bottomLine;
        public LinearLayout llBg;
        public ImageView imvGo;
        public TextView txtIndex;
        public TextView txtSiteName;
        public TextView txtSiteTime;
    }
}
