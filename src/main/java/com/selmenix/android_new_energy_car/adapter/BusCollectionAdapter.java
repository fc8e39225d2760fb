/*
 * Turns Store beans into two-line rows in simple_list_item_2, the line name on top and "线路编号："
 * plus the number below.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android_new_energy_car.domain.Store;

import java.util.List;

/**
 * The bus lines the user has collected: the line's name over its number.
 */
public class BusCollectionAdapter extends BaseListAdapter<Store> {

	public BusCollectionAdapter(Context context, List<Store> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		Store store = list.get(position);
		// With no name, the number is shown in both lines; the "" + turns it into text whatever
		// its type is.
		String name = store.getColonyName();
		((TextView) convertView.findViewById(android.R.id.text1)).setText(name != null ? name : "" + store.getColonyNo());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("线路编号：" + store.getColonyNo());
		return convertView;
	}
}
