/*
 * Shows withdrawal records as rows with the application number, amount, application date, status
 * and a receiving-bank icon. The constructor builds a fixed code-to-name table of four banks, and
 * findBankName looks names up in it. getView reads records from the base class's list, turns the
 * date from a millisecond timestamp into a Chinese-style date and picks the bank icon from the
 * bank code.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.Bank;
import com.selmenix.android_new_energy_car.domain.RecordQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提现记录的适配器
 */
public class TakeMoneyRecordAdapter extends BaseListAdapter<RecordQuery> {

	/**
	 * Code-to-name pairs filled once in the constructor: 0201, 0202, 0203 and 0204.
	 */
	private List<Bank> banklist = new ArrayList<Bank>();


	public TakeMoneyRecordAdapter(Context context, List<RecordQuery> list) {
		super(context, list);
		
		Bank gsyh=new Bank("工商银行","0201");
		Bank jsyh=new Bank("建设银行","0202");
		Bank zgyh=new Bank("中国银行","0203");
		Bank nyyh=new Bank("农业银行","0204");
		
		banklist.add(gsyh);
		banklist.add(jsyh);
		banklist.add(zgyh);
		banklist.add(nyyh);
	}
	
	/**
	 * Linear search in table order that returns the name of the first bank whose code equals code,
	 * or "" when none matches. E.g. "0203" returns 中国银行, while "0205" returns "". The call is
	 * bankCode.equals(code), so a null code simply finds nothing.
	 */
	private String findBankName(String code){
		
		String bankName = "";
		for (int i = 0; i < banklist.size(); i++) {
			String bankCode = banklist.get(i).getBankCode();
			if(bankCode.equals(code)){
				bankName = banklist.get(i).getBankName();
				break;
			}
		}
		return bankName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A fresh row is inflated and its views cached in a Holder; recycled rows reuse the Holder
		// from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_take_money_record_item, null);
			holder = new Holder();
			holder.bankImgv = (ImageView) convertView.findViewById(R.id.item_take_money_recode_bank_imgv);
			holder.serialNumTxt = (TextView) convertView.findViewById(R.id.item_take_money_recode_serinal_num_txt);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.item_take_money_recode_money_txt);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.item_take_money_recode_date_txt);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.item_take_money_recode_type_txt);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.serialNumTxt.setText(list.get(position).getAppNo());
		// The amount is shown with a 元 suffix.
		holder.moneyTxt.setText(list.get(position).getAppAmount() + "元");
		String appDate = list.get(position).getAppDate();
		
		// appDate must be a decimal count of milliseconds since the epoch; a null or non-numeric
		// string makes Long.valueOf throw NumberFormatException.
		long time=Long.valueOf(appDate);
		Date date = new Date(time);
		// The pattern gives a four-digit year and two-digit month and day with 年, 月 and 日 between
		// them, in the device's default time zone.
		SimpleDateFormat  formatter = new SimpleDateFormat("yyyy年MM月dd日");
		String format = formatter.format(date);
		holder.dateTxt.setText(""+format);
		
		holder.typeTxt.setText(list.get(position).getAppStatus());
		
		
		// Bank codes 0201 to 0205 each map to their own bank drawable, and any other value, null
		// included, falls back to recharge_record_unionpay. This chain also handles 0205, which
		// the name table lacks.
		if ("0201".equals(list.get(position).getReceivablesBank())) {
			holder.bankImgv.setBackgroundResource(R.drawable.bank_icbc);
		} else if ("0202".equals(list.get(position).getReceivablesBank())) {
			holder.bankImgv.setBackgroundResource(R.drawable.bank_ccb);
		} else if ("0203".equals(list.get(position).getReceivablesBank())) {
			holder.bankImgv.setBackgroundResource(R.drawable.bank_china);
		} else if ("0204".equals(list.get(position).getReceivablesBank())) {
			holder.bankImgv.setBackgroundResource(R.drawable.bank_abc);
		} else if ("0205".equals(list.get(position).getReceivablesBank())) {
			holder.bankImgv.setBackgroundResource(R.drawable.bank_cmbc);
		} else {
			holder.bankImgv.setBackgroundResource(R.drawable.recharge_record_unionpay);
		}
		

		return convertView;
	}

	private class Holder {
		public ImageView bankImgv;
		public TextView serialNumTxt;
		public TextView moneyTxt;
		public TextView dateTxt;
		public TextView typeTxt;
	}
}
