/*
 * Shows a list of cars with one licence number per row, reusing each recycled row's cached
 * TextView through a Holder stored on its tag.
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

public class CarAdapter extends BaseListAdapter<CarInfo> {

	public CarAdapter(Context context, List<CarInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
        
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_car_item, null);

			holder = new Holder();
			holder.carNOTxt = (TextView) convertView.findViewById(R.id.item_my_car_car_no_txt);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The licence number is set on every bind, so a recycled row never keeps the previous
		// car's number.
		holder.carNOTxt.setText(list.get(position).getLicenseNo());

		return convertView;
	}

	private class Holder {
		public TextView carNOTxt;
	}

}
