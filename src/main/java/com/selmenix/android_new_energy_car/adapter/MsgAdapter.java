/*
 * Lists unread-message records with a title, content, planned send time and a dot whose image
 * follows the read flag. Row views are reused through a Holder, and the rows are read from the
 * base class's list.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.UnReadMsg;

import java.util.List;

public class MsgAdapter extends BaseListAdapter<UnReadMsg> {
	public MsgAdapter(Context context, List<UnReadMsg> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_msg_list_item, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(com.umeng_social_sdk_res_lib.R.id.title);
			holder.nr = (TextView) convertView.findViewById(R.id.nr);
			holder.time = (TextView) convertView.findViewById(R.id.item_order_time_txt);
			holder.imv = (ImageView) convertView.findViewById(R.id.imv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Concatenating with "" makes a null field show as the text "null".
		holder.title.setText("" + list.get(position).getMsgTitle());
		holder.nr.setText("" + list.get(position).getMsgContent());
		holder.time.setText("" + list.get(position).getPlanSendTime());
		String readFlag = list.get(position).getReadFlag();
		// readFlag must be non-null, because equals is called on it; "01" and "02" each choose a
		// dot image, and any other value sets no image here.
		if (readFlag.equals("01")) {
			holder.imv.setBackgroundResource(R.drawable.order_line_dot2);
		} else if (readFlag.equals("02")) {
			holder.imv.setBackgroundResource(R.drawable.order_line_dot);
		}
		return convertView;
	}

	private class Holder {
		public TextView title;
		public TextView nr;
		public TextView time;
		public ImageView imv;
	}

}
