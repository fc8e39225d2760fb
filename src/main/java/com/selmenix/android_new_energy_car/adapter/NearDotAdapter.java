/*
 * Lists nearby service points (DotInfo) with name, address, phone and distance from the device.
 * The device position is copied from JdaApplication.location into currentLatLng by the first
 * getView call that finds a location, then reused for every later row. Distance comes from Baidu's
 * DistanceUtil, is formatted in kilometres, and is also written back into the DotInfo through
 * setLength.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.List;

public class NearDotAdapter extends BaseListAdapter<DotInfo> {

	/**
	 * Filled lazily from JdaApplication.location and not refreshed afterwards, so distances stay
	 * relative to the first position this adapter saw.
	 */
	LatLng currentLatLng;

	public NearDotAdapter(Context context, List<DotInfo> list) {
		super(context, list);
	}

	public View getView(int position, View convertView, final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_near_dot_item, null);
			holder = new Holder();
			holder.dotNameTxt = (TextView) convertView.findViewById(R.id.item_near_dot_name_txt);
			holder.lengthTxt = (TextView) convertView.findViewById(R.id.item_near_length_txt);
			holder.addressTxt = (TextView) convertView.findViewById(R.id.item_near_address_txt);
			holder.telTxt = (TextView) convertView.findViewById(R.id.item_tel_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.dotNameTxt.setText(list.get(position).getColonyName());
		holder.addressTxt.setText("地址：" + list.get(position).getColonyAddr());
		String rtTel = list.get(position).getRtTel();
		holder.telTxt.setText("联系电话：" + rtTel);
		// Station type "03" hides the phone line; the else restores it because row views are
		// recycled. The station type must be non-null, since equals is called on it.
		if (list.get(position).getStationType().equals("03")) {
			holder.telTxt.setVisibility(View.GONE);
		} else {
			holder.telTxt.setVisibility(View.VISIBLE);
		}

		// 当前定位位置
		if (currentLatLng == null && JdaApplication.location != null) {
			currentLatLng =
					new LatLng(JdaApplication.location.getLatitude(), JdaApplication.location.getLongitude());
		}
		// The distance is shown only when both coordinates are present; DistanceUtil returns
		// metres, so dividing by 1000 gives kilometres, e.g. 2350 m becomes 2.35 before
		// Utils.FormatNum formats it.
		if (Utils.isNotNull(list.get(position).getRtLat()) && Utils.isNotNull(list.get(position).getRtLon())) {
			LatLng staLatLng =
					new LatLng(list.get(position).getRtLat(), list.get(position).getRtLon());
			double length = DistanceUtil.getDistance(currentLatLng, staLatLng) / 1000;
			String lengthStr = Utils.FormatNum(length) + "km";
			// Stores the formatted distance on the item itself, so drawing a row also changes the
			// list data.
			list.get(position).setLength(lengthStr);
			holder.lengthTxt.setText(lengthStr);
		}
		return convertView;
	}

	private class Holder {
		public TextView dotNameTxt;
		public TextView lengthTxt;
		public TextView addressTxt;
		public TextView telTxt;
	}

}
