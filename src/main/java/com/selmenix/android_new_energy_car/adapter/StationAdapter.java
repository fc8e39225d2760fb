/*
 * Renders Station beans as two-line rows in simple_list_item_2, getName in the first line and
 * getAddress in the second.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android_new_energy_car.domain.Station;

import java.util.List;

/**
 * Places found for a boarding or drop-off point: the name over the address.
 */
public class StationAdapter extends BaseListAdapter<Station> {

	public StationAdapter(Context context, List<Station> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its views and gets both texts replaced, so no text from an earlier
		// station stays behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Station station = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(station.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(station.getAddress());
		return convertView;
	}
}
