/*
 * Renders each Route as one line made from the short names of its from and to CityInfo, joined by
 * " - ".
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android_new_energy_car.domain.CityInfo;
import com.selmenix.android_new_energy_car.domain.Route;

import java.util.List;

/**
 * Intercity searches made before, newest first: "from - to" by city name.
 */
public class CityInfoAdapter extends BaseListAdapter<Route> {

	public CityInfoAdapter(Context context, List<Route> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		Route route = list.get(position);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(name(route.getFromCityInfo()) + " - " + name(route.getToCityInfo()));
		return convertView;
	}

	/**
	 * A missing city or name gives an empty string, so the separator always shows: no from city
	 * and a to city "B" give " - B".
	 */
	private static String name(CityInfo city) {
		return city == null || city.getOrgShortname() == null ? "" : city.getOrgShortname();
	}
}
