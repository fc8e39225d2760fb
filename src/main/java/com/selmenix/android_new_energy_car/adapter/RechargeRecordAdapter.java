/*
 * Shows recharge records as list rows with a channel icon, order number, amount, formatted
 * creation time, channel name and payment status. The adapter keeps no state of its own: the
 * constructor only forwards the context and list to the base class, and getView reads both from
 * there. The icon is chosen by matching the record's transaction channel code against a fixed set
 * of codes, with one fallback icon for every other value.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.RecordInfo;
import com.selmenix.android_new_energy_car.util.ProjUtil;

import java.util.List;

/**
 * 充值记录的适配器
 *
 */
public class RechargeRecordAdapter extends BaseListAdapter<RecordInfo> {

	public RechargeRecordAdapter(Context context, List<RecordInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// New row views are inflated and their children cached in a Holder only when nothing is
		// recycled; reused rows fetch the Holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_recharge_record_item, null);
			holder = new Holder();
			holder.typeImgv = (ImageView) convertView.findViewById(R.id.item_recharge_recode_type_imgv);
			holder.serialNumTxt = (TextView) convertView.findViewById(R.id.item_recharge_recode_serinal_num_txt);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.item_recharge_recode_money_txt);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.item_recharge_recode_date_txt);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.item_recharge_recode_type_txt);
			holder.statusTxt = (TextView) convertView.findViewById(R.id.status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The channel code picks the drawable: "01" gives recharge_record_alipay, "03"
		// recharge_record_wecha, "0201" bank_icbc, "0203" bank_china and "0204" bank_abc. Any
		// other code, null included, gets recharge_record_unionpay. equals is called on the
		// literal, so a null channel does not throw.
		if ("01".equals(list.get(position).getTransactionChannel())) {
			holder.typeImgv.setBackgroundResource(R.drawable.recharge_record_alipay);
		} else if ("03".equals(list.get(position).getTransactionChannel())) {
			holder.typeImgv.setBackgroundResource(R.drawable.recharge_record_wecha);
		} else if ("0201".equals(list.get(position).getTransactionChannel())) {
			holder.typeImgv.setBackgroundResource(R.drawable.bank_icbc);
		} else if ("0203".equals(list.get(position).getTransactionChannel())) {
			holder.typeImgv.setBackgroundResource(R.drawable.bank_china);
		} else if ("0204".equals(list.get(position).getTransactionChannel())) {
			holder.typeImgv.setBackgroundResource(R.drawable.bank_abc);
		} else {
			holder.typeImgv.setBackgroundResource(R.drawable.recharge_record_unionpay);
		}
		
		// The order number gets a 订单号 prefix and the amount a 元 suffix, so an amount of 50 shows
		// as "50元".
		holder.serialNumTxt.setText("订单号" + list.get(position).getOrderNo());
		holder.moneyTxt.setText(list.get(position).getInExpAmount() + "元");
		// The raw creation time is passed through ProjUtil.formatTime before display.
		holder.dateTxt.setText(ProjUtil.formatTime(list.get(position).getTransactionCreateTime()));// 时间格式化
		// The channel name is shown with 充值 appended; a null name becomes "null充值".
		holder.typeTxt.setText(list.get(position).getTransactionChannelName()+"充值");
		// Concatenating "" shows a null status name as the text "null" rather than passing null.
		holder.statusTxt.setText(list.get(position).getPayStatusName() + "");

		return convertView;
	}

	private class Holder {
		public ImageView typeImgv;
		public TextView	  serialNumTxt;
		public TextView moneyTxt;// 金额
		public TextView	dateTxt;
		public TextView	typeTxt;
		public TextView	statusTxt;// 状态

	}
}
