/*
 * Renders each Route as one line made from the names of its getFormStation and getToStation
 * stations, joined by " - ".
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android_new_energy_car.domain.Route;
import com.selmenix.android_new_energy_car.domain.Station;

import java.util.List;

/**
 * Searches made before, newest first: "from - to" by station name.
 */
public class RouteAdapter extends BaseListAdapter<Route> {

	public RouteAdapter(Context context, List<Route> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Route route = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(name(route.getFormStation()) + " - " + name(route.getToStation()));
		return convertView;
	}

	/**
	 * An absent station or name becomes "", so a route with only a to station "B" reads " - B".
	 */
	private static String name(Station station) {
		return station == null || station.getName() == null ? "" : station.getName();
	}
}
