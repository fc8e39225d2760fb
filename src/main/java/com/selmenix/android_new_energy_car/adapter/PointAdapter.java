/*
 * Lists point transactions with their score name, time and amount, marking each as income or
 * expense. getView reuses rows through a Holder tag and takes the sign and colour from the
 * income/expense type code.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.Point;

import java.util.List;

public class PointAdapter extends BaseListAdapter<Point> {
	private Context context;
	
	public PointAdapter(Context context, List<Point> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflate and cache views only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_point_item, null);
			holder = new Holder();
			holder.pointTxt = (TextView) convertView.findViewById(R.id.add_point);
			holder.dateTxt = (TextView) convertView.findViewById(R.id.time);
			holder.typeTxt = (TextView) convertView.findViewById(R.id.order_type);
			holder.expType = (TextView) convertView.findViewById(R.id.in_exp_type);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.typeTxt.setText(""+list.get(position).getPointsScoreName());
		holder.dateTxt.setText(""+list.get(position).getTransactionCreateTime());
		// The amount is shown as given and its sign comes from a separate view. Type 01 gets the
		// app colour and a plus sign; every other code, for example 02, turns the amount and sign
		// red with a minus. Both branches set colour and text, so a recycled row is fully
		// restyled.
		holder.pointTxt.setText(""+list.get(position).getInExpAmount());		
		
		//01:收入 其他：支出
		if(list.get(position).getInExpType().equals("01")){
			holder.pointTxt.setTextColor(context.getResources().getColor(R.color.app_color));
			holder.expType.setTextColor(context.getResources().getColor(R.color.app_color));
			holder.expType.setText("+");
		} else  {
			holder.pointTxt.setTextColor(Color.RED);
			holder.expType.setTextColor(Color.RED);
			holder.expType.setText("-");
		}
		
		
		return convertView;
	}
	
	private class Holder{
		//类型
		public TextView typeTxt;
		//+/-
		public TextView expType;
		//时间
		public TextView dateTxt;
		//点数
		public TextView pointTxt;
	}

}
