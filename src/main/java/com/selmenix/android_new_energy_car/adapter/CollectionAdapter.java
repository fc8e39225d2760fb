/*
 * Lists saved stores, labelling each by its type code and sending a tap on the row to a different
 * screen for each type. getView binds the name, phone and address of the Store at the position.
 * The click listener acts on the captured index and type code: rental points open car selection
 * started for a result, while charge and cluster points open detail screens keyed by colony
 * number.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.activity.ChargePointDetailsActivity;
import com.selmenix.android_new_energy_car.activity.ClusterPointDetailsActivity;
import com.selmenix.android_new_energy_car.activity.SelectCarActivity;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CollectionAdapter extends BaseListAdapter<Store> {
	/**
	 * Activity used to start the target screens, since startActivityForResult is an Activity
	 * method and the constructor's context is only a Context.
	 */
	private Activity activity;
	public CollectionAdapter( Context context, List<Store> list,Activity activity) {
		super(context, list);
		this.activity=activity;
	}

	private class Holder {
		public TextView colonyNoTxt;
		public TextView colonyNameTxt;
		public TextView colonyAddr;
		public TextView rt_tel;
		public TextView storeType;
		public ImageView icon;
		public LinearLayout mainView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_collection_item, null);
			holder = new Holder();
			holder.mainView = (LinearLayout) convertView.findViewById(R.id.main_view);
			holder.storeType = (TextView) convertView.findViewById(R.id.store_type);
			holder.colonyNameTxt = (TextView) convertView.findViewById(R.id.colony_name);
			holder.rt_tel = (TextView) convertView.findViewById(R.id.rt_tel);
			holder.colonyAddr = (TextView) convertView.findViewById(R.id.colonyAddr);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// These values are read once per bind and captured as finals by the click listener.
		// Rebinding a recycled row replaces the listener, so a tap always acts on the item the row
		// currently shows.
		final String storeType = list.get(position).getStoreType();
		final String colonyNo = list.get(position).getColonyNo();
		String colonyName = list.get(position).getColonyName();
		String colonyAddr = list.get(position).getColonyAddr();
		String rtTel = list.get(position).getRtTel();
		final int index=position;
		// Codes 01, 02 and 03 each pick a label and an icon. A null or any other code leaves both
		// as set by the row's previous bind.
		if (storeType != null) {
			if (storeType.equals("01")) {
				holder.storeType.setText("租赁点");
				holder.icon.setImageResource(R.drawable.consume_rent);
			} else if (storeType.equals("02")) {
				holder.storeType.setText("充电点");
				holder.icon.setImageResource(R.drawable.consume_charge);
			} else if (storeType.equals("03")) {
				holder.storeType.setText("集群点");
				holder.icon.setImageResource(R.drawable.consume_colony);
			}
		}
		holder.colonyNameTxt.setText(colonyName);
		holder.rt_tel.setText("电话:" + rtTel);
		holder.colonyAddr.setText("地址:" + colonyAddr);
		holder.mainView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Calling equals on the constant keeps a null type from throwing; a null or
					// unknown type makes the tap do nothing.
					if("01".equals(storeType)){
						Intent it = new Intent(activity, SelectCarActivity.class);
						// The same DotInfo goes out under both the take and back extras, so both
						// carry this store's name, number, address and coordinates.
						DotInfo takeDotInfo = new DotInfo();
						takeDotInfo.setColonyName(list.get(index).getColonyName());
						takeDotInfo.setColonyNo(list.get(index).getColonyNo());
						takeDotInfo.setColonyAddr(list.get(index).getColonyAddr());
						takeDotInfo.setRtLat(list.get(index).getRtLat());
						takeDotInfo.setRtLon(list.get(index).getRtLon());
	 					it.putExtra("takeDotInfo", takeDotInfo);
	 					it.putExtra("backDotInfo", takeDotInfo);
	 					 
	 					// The time is one minute before now with seconds zeroed. At 10:15:42 the
	 					// formatted string is today's date followed by 10:14:00.
	 					Calendar calendar  = Calendar.getInstance();     
	 					calendar.setTime(new Date());  
	 					calendar.add(Calendar.MINUTE, -1);
	 					calendar.set(Calendar.SECOND, 00);
	 					Date date = calendar.getTime();     
	 					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	 					String time = formatter.format(date); 
	 		
	 					// Positional list of five strings: empty, time, empty, time, then 20. The
	 					// cast below holds because an ArrayList was created here, and
	 					// putStringArrayListExtra requires that type.
	 					List<String> param = new ArrayList<String>();
	 					param.add("");
	 					param.add(time);
	 					param.add("");
	 					param.add(time);
	 					param.add("20");
	 					it.putStringArrayListExtra("param", (ArrayList<String>) param);
	 					// Request code 0 is the code the result comes back with to activity.
	 					activity.startActivityForResult(it,0);
					}
					
					else if("02".equals(storeType)){
						Intent intent = new Intent(activity,ChargePointDetailsActivity.class );
						// Concatenating with an empty string turns colonyNo into a String, which
						// gives the text null when colonyNo is null.
						intent.putExtra("ID", "" + colonyNo);
						activity.startActivity(intent);
					}
					
					else if("03".equals(storeType)){
						Intent intent = new Intent(activity,ClusterPointDetailsActivity.class);
					  	intent.putExtra("ID", ""+colonyNo);
					  	intent.putExtra("colonytype", "01");
					  	activity.startActivity(intent);
					}
				}
		});
		return convertView;
	}
}
