/*
 * Shows Bank beans as single-line rows of bank names in the platform's simple_list_item_1 layout.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android_new_energy_car.domain.Bank;

import java.util.List;

/**
 * The banks a withdrawal can go to, one name a row.
 */
public class BankAdapter extends BaseListAdapter<Bank> {

	public BankAdapter(Context context, List<Bank> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused and only its text is replaced, so scrolling inflates no new
		// views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getBankName());
		return convertView;
	}
}
