/*
 * Shows charge cards, one row each with the card number and its state name; both TextViews are
 * cached in a Holder on the row's tag, so recycled rows skip the view lookups.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.ChargeCardInfo;

import java.util.List;

public class ChargeCardAdapter extends BaseListAdapter<ChargeCardInfo>{

	public ChargeCardAdapter(Context context, List<ChargeCardInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
        
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_card_item, null);

			holder = new Holder();
			holder.cardNO = (TextView) convertView.findViewById(R.id.item_my_card_no_txt);
			holder.cardStateName = (TextView) convertView.findViewById(R.id.item_my_card_card_state_txt);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Both texts are rewritten on every bind, so nothing from the row's previous card stays
		// visible.
		holder.cardNO.setText(list.get(position).getCardNo());
		holder.cardStateName.setText(list.get(position).getCardStateName());

		return convertView;
	}

	private class Holder {
		public TextView cardNO;
		public TextView cardStateName;
	}

}
