/*
 * Shows a sequence of OrderMarch times as a vertical timeline with at most one row highlighted.
 * The caller picks the row with setSelectPos, which redraws the list. getView draws connector
 * lines above and below each row's circle except at the two ends, and colours the selected row's
 * circle and time.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.OrderMarch;

import java.util.List;

public class OrderMarchAdapter extends BaseListAdapter<OrderMarch> {
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectPos is called.
	 */
	private int selectPos = -1;
	
	private Context context;
	private List<OrderMarch> list;

	public OrderMarchAdapter(Context context, List<OrderMarch> list) {
		super(context, list);
		
		this.context = context;
		this.list = list;
	}
	
	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
		notifyDataSetChanged();
	}
	

	public List<OrderMarch> getList() {
		return list;
	}

	public void setList(List<OrderMarch> list) {
		// Both references change together, since getView here reads this.list for the last-row
		// check while the base class holds its own.
		this.list = list;
		super.list = list;
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflate and cache views only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_order_march, null);
			holder = new Holder();
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.txtIndex = (TextView) convertView.findViewById(R.id.txt_index);
			holder.txtSiteTime = (TextView) convertView.findViewById(R.id.site_time);	
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}	
		
		// Ends of the timeline lose their outer line: with three rows, row 0 hides the top line,
		// row 2 hides the bottom one, and row 1 shows both. A single row takes the first branch,
		// so its bottom line stays visible.
		if(position == 0){ //第一个
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}else if(position == list.size()-1){ //最后一个
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.INVISIBLE);
		}else{
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
		String marchTime = list.get(position).getMarchTime();
		holder.txtSiteTime.setText(""+marchTime);
		// Both branches set background and colour, so a recycled row never keeps an old highlight.
		if(selectPos == position){ //选中项高亮显示
			holder.txtIndex.setBackgroundResource(R.drawable.circle_select);
			holder.txtSiteTime.setTextColor(context.getResources().getColor(R.color.app_color));
		} else { //未选中项
			holder.txtIndex.setBackgroundResource(R.drawable.circle_no_select);
			holder.txtSiteTime.setTextColor(context.getResources().getColor(R.color.tab_gray));
		}
		return convertView;
	}
	
	private class Holder{
		public View topLine;
		public View bottomLine;
		public TextView txtIndex;
		public TextView txtSiteName;
		public TextView txtSiteTime;
		public LinearLayout llBg;
	}
	
	
}
