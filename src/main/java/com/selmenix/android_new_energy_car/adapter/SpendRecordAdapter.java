/*
 * Shows consumption records as rows with an application number, settled amount, shortened apply
 * time, payment status and an icon chosen by order type. The constructor only forwards the context
 * and list to the base class, and getView reads every record from the base list. Row views are
 * cached in a Holder kept in each row's tag.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.SpendRecordInfo;
import com.selmenix.android_new_energy_car.util.ProjUtil;

import java.util.List;

/**
 * 消费记录的适配器
 */
public class SpendRecordAdapter extends BaseListAdapter<SpendRecordInfo> {


	public SpendRecordAdapter(Context context, List<SpendRecordInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflation and view lookups happen only when no recycled row is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_spend_record_item, null);
			holder = new Holder();
			holder.appNo = (TextView) convertView.findViewById(R.id.app_no);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.item_spend_recode_money_txt);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.item_spend_recode_date_txt);
			holder.statusTxt = (TextView) convertView.findViewById(R.id.item_spend_recode_status_txt);

			holder.imaView = (ImageView) convertView.findViewById(R.id.image);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// A null application number is shown as an empty string instead of the text "null".
		if (list.get(position).getAppNo() == null) {
			holder.appNo.setText("");
		} else {
			holder.appNo.setText("" + list.get(position).getAppNo());
		}

		
		// The settled balance is passed to setText unchanged, so whatever string the record holds
		// is shown, without a unit.
		holder.moneyTxt.setText(list.get(position).getSettleBal());
		
		// The apply time is shortened for display by ProjUtil.subTime.
		holder.dateTxt.setText(ProjUtil.subTime(list.get(position).getApplyTime()));
		holder.statusTxt.setText(list.get(position).getPayStatusName());
																		
		String orderType = list.get(position).getOrderType(); // 订单类型
		// Order type "01" gives consume_rent and "02" gives consume_charge. Every other value,
		// null included, gets consume_colony, and equals on the literal does not throw for null.
		if ("01".equals(orderType)) {
			holder.imaView.setImageResource(R.drawable.consume_rent);
		} else if ("02".equals(orderType)) {
			holder.imaView.setImageResource(R.drawable.consume_charge);
		} else {
			holder.imaView.setImageResource(R.drawable.consume_colony);
		}

		return convertView;
	}

	private class Holder {
		
		public ImageView imaView;
		public TextView nameTxt;
		public TextView appNo;
		public TextView moneyTxt;
		public TextView dateTxt;
		public TextView statusTxt;
	}
}
