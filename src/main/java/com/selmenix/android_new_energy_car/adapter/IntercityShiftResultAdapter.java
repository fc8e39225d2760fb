/*
 * Shows one row per BusLine in the intercity shift search results: line name, price, departure and
 * arrival stop names and times, a sale-status label and a car icon. getView reuses row views
 * through a Holder and fills them from the list entry at the given position. setList replaces the
 * data in this class and in the base adapter, then calls notifyDataSetChanged so the list redraws.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.BusLine;

import java.util.List;

public class IntercityShiftResultAdapter extends BaseListAdapter<BusLine> {
	/**
	 * getView reads this reference; setList keeps it in step with the base class's list.
	 */
	private List<BusLine> list;
	/**
	 * Declared here as well as inherited; this class's getView reads this field, which holds the
	 * constructor's argument.
	 */
	private Context context;

	public List<BusLine> getList() {
		return list;
	}

	/**
	 * Both list references are assigned before notifying, so the redraw reads the new rows.
	 */
	public void setList(List<BusLine> list) {
		this.list = list;
		super.list = list;
		notifyDataSetChanged();
	}

	public IntercityShiftResultAdapter(Context context, List<BusLine> list) {
		super(context, list);
		this.list = list;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.intercity_listview_shift_result_item, null);
			holder = new Holder();
			holder.txtAmt = (TextView) convertView.findViewById(R.id.txt_amt);
			holder.txtDepartSiteName = (TextView) convertView.findViewById(R.id.txt_depart_site_name);
			holder.txtArriveSiteName = (TextView) convertView.findViewById(R.id.txt_arrive_site_name);
			holder.txtDepartSiteTime = (TextView) convertView.findViewById(R.id.txt_depart_site_time);
			holder.txtArriveSiteTime = (TextView) convertView.findViewById(R.id.txt_arrive_site_time);
			holder.txtLineName = (TextView) convertView.findViewById(R.id.txt_line_name);
			holder.marchStatusName = (TextView) convertView.findViewById(R.id.march_status_name);
			holder.imvCar = (ImageView) convertView.findViewById(R.id.imv_car);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// value
		String price = list.get(position).getPrice();
		String departSiteName = list.get(position).getDepartSiteName();
		String arriveSiteName = list.get(position).getArriveSiteName();
		String departSiteTime = list.get(position).getDepartSiteTime();
		String arriveSiteTime = list.get(position).getArriveSiteTime();
		String lineName = list.get(position).getLineName();
		String marchStatusName = list.get(position).getMarchStatusName();
		String marchStatus = list.get(position).getMarchStatus();
		// set
		holder.txtLineName.setText("" + lineName);
		holder.txtAmt.setText("" + price);
		holder.txtDepartSiteName.setText("" + departSiteName);
		holder.txtArriveSiteName.setText("" + arriveSiteName);
		holder.txtDepartSiteTime.setText("" + departSiteTime);
		holder.txtArriveSiteTime.setText("" + arriveSiteTime);
		// A missing status name is shown as the fixed label 未开售 (not on sale).
		if (marchStatusName == null) {
			holder.marchStatusName.setText("未开售");
		} else {
			holder.marchStatusName.setText("" + marchStatusName);
		}
		// Icon and label colour depend only on whether marchStatus is present, not on its value:
		// any non-null code gives the green car and black text, and null gives the grey car and
		// grey text. Both branches set both, so a recycled row never keeps the other style.
		if (marchStatus != null) {
			holder.imvCar.setBackgroundResource(R.drawable.car_green);
			holder.marchStatusName.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			holder.imvCar.setBackgroundResource(R.drawable.car_grey);
			holder.marchStatusName.setTextColor(context.getResources().getColor(R.color.tab_gray));
		}
		return convertView;
	}

	private class Holder {
		public TextView txtLineName, txtAmt, txtDepartSiteName, txtArriveSiteName, txtDepartSiteTime,
				txtArriveSiteTime, marchStatusName;
		public ImageView imvCar;
	}
}
