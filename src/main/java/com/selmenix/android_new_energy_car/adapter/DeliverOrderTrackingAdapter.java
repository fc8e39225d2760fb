/*
 * List adapter for delivery order deal records that reuses the compete-order row layout and the
 * same holder fields. When no recycled row is given, getView inflates the layout, looks up its
 * child views once and keeps them in the tag. It then returns the row.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.QueryDeliverOrderDeal;

import java.util.List;

public class DeliverOrderTrackingAdapter extends
		BaseListAdapter<QueryDeliverOrderDeal> {

	/**
	 * This class's own list reference, separate from the one passed to the base adapter; setList
	 * changes only this one.
	 */
	private List<QueryDeliverOrderDeal> list;
	private Context context;

	/**
	 * Keeps the same context and list both here and in the base adapter.
	 */
	public DeliverOrderTrackingAdapter(Context context,
			List<QueryDeliverOrderDeal> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	public List<QueryDeliverOrderDeal> getList() {
		return list;
	}

	public void setList(List<QueryDeliverOrderDeal> list) {
		this.list = list;
	}

	private class Holder {
		public TextView txtName;
		public TextView txtCarType;
		public TextView txtDistance;
		public TextView txtDeliverTime;
		public TextView txtDeliverAddress;
		public TextView txtArriveTime;
		public TextView txtArriveAddress;
		public TextView txtInfo;
		public TextView txtAmt;
		public Button btnTaking;
		public ImageView imvAppointFlag;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Holder holder;
		// Inflating with a null parent means the layout's root layout parameters are not applied.
		// A holder is created only for a new row; a recycled row gives back its holder from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_compete_deliver_order_item, null);
			holder = new Holder();
			holder.imvAppointFlag = (ImageView) convertView
					.findViewById(R.id.imv_appoint_flag);
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txtCarType = (TextView) convertView
					.findViewById(R.id.txt_car_type);
			holder.txtDistance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			holder.txtDeliverTime = (TextView) convertView
					.findViewById(R.id.txt_deliver_time);
			holder.txtDeliverAddress = (TextView) convertView
					.findViewById(R.id.txt_deliver_address);
			holder.txtArriveTime = (TextView) convertView
					.findViewById(R.id.txt_arrive_time);
			holder.txtArriveAddress = (TextView) convertView
					.findViewById(R.id.txt_arrive_address);
			holder.txtInfo = (TextView) convertView.findViewById(R.id.txt_info);
			holder.txtAmt = (TextView) convertView.findViewById(R.id.txt_amt);
			holder.btnTaking = (Button) convertView
					.findViewById(R.id.btn_taking);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		return convertView;
	}
}
