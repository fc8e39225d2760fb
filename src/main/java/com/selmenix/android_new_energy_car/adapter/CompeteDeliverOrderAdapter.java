/*
 * Shows delivery orders open for taking, one row each, and passes a tap on a row's take button to
 * an external OnClickTakingListener as the row position. Each row shows name, vehicle type,
 * distance, times, addresses, goods info, amount and an appointment badge. The adapter keeps its
 * own list and context alongside the ones handed to the base class, and getView reads this
 * adapter's list. The listener can be set at any time, since it is looked up when each click
 * happens.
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
import com.selmenix.android_new_energy_car.domain.CompeteDeliverOrder;
import com.selmenix.android_new_energy_car.interfaceclass.OnClickTakingListener;

import java.util.List;

public class CompeteDeliverOrderAdapter extends BaseListAdapter<CompeteDeliverOrder> {

	private List<CompeteDeliverOrder> list;
	private Context context;
	/**
	 * Callback for the take button; while it is null, taps are ignored.
	 */
	private OnClickTakingListener onClickTaking;

	public OnClickTakingListener getOnClickTakingListener() {
		return onClickTaking;
	}

	public void setOnClickTakingListener(OnClickTakingListener onClickTaking) {
		this.onClickTaking = onClickTaking;
	}

	public CompeteDeliverOrderAdapter(Context context,
			List<CompeteDeliverOrder> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	public List<CompeteDeliverOrder> getList() {
		return list;
	}

	/**
	 * Replaces only this class's list reference and does not notify the view, so rows show the new
	 * data only when they are next bound.
	 */
	public void setList(List<CompeteDeliverOrder> list) {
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
		final Holder holder;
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
		holder.txtName.setText(list.get(position).getDeliverName() + "");
		// vehicleRequire must be non-null, since equals is called on it. Codes 01 to 04 map to
		// four vehicle type labels, and any other code leaves the text empty.
		String vehicleRequire = list.get(position).getVehicleRequire();
		String txtCarName = "";
		if (vehicleRequire.equals("01")) {
			txtCarName = "中货车";
		} else if (vehicleRequire.equals("02")) {
			txtCarName = "小货车";
		} else if (vehicleRequire.equals("03")) {
			txtCarName = "物流车";
		} else if (vehicleRequire.equals("04")) {
			txtCarName = "小型面包车";
		}
		holder.txtCarType.setText(txtCarName + "");
		holder.txtDistance.setText(list.get(position).getDistance() + "km");
		holder.txtName.setText("" + list.get(position).getDeliverName());
		holder.txtDeliverTime.setText(list.get(position).getPlanDeliverTime()
				+ "");
		holder.txtArriveTime.setText(list.get(position).getPlanArriveTime()
				+ "");
		holder.txtDeliverAddress.setText(list.get(position)
				.getDeliverAddress() + "");
		holder.txtArriveAddress.setText(list.get(position).getArriveAddress()
				+ "");
		holder.txtInfo.setText(list.get(position).getItemInformation() + "");
		holder.txtAmt.setText(list.get(position).getOrderAmt() + "");
		holder.txtDistance.setText(list.get(position).getDistance() + "");

		// The badge and padding are reset first so that a recycled row from an appointed order
		// does not keep them. Flag 1 then indents the name by 100 pixels and shows the badge,
		// while 0 or any other value keeps the reset state.
		String appointFlag = list.get(position).getAppointFlag();
		holder.imvAppointFlag.setVisibility(View.GONE);
		holder.txtName.setPadding(0, 0, 0, 0);
		if ("0".equals(appointFlag)) {
			holder.txtName.setPadding(0, 0, 0, 0);
			holder.imvAppointFlag.setVisibility(View.GONE);
		} else if ("1".equals(appointFlag)) {
			holder.txtName.setPadding(100, 0, 0, 0);
			holder.imvAppointFlag.setVisibility(View.VISIBLE);
		}
		// The position is captured for the listener. The listener is replaced on each bind, so a
		// recycled button reports the position it now shows.
		final int pos = position;
		holder.btnTaking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickTaking != null) {
					onClickTaking.onClick(pos);
				}
			}
		});
		return convertView;
	}
}
