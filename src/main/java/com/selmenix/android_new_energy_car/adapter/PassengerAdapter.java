/*
 * Lists passengers by certificate name and number and tracks a multiple selection by row position.
 * Callers toggle a position with setSelectPosList(int), which redraws the list. getView marks a
 * row with the chosen icon when its position is in the selection.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;

import java.util.ArrayList;
import java.util.List;

public class PassengerAdapter extends BaseListAdapter<PassengerMaint> {
	private List<PassengerMaint> list;
	/**
	 * Holds row positions, not passengers, so after setList the same indexes stay selected
	 * whatever data now sits there.
	 */
	private List<Integer> selectPosList = new ArrayList<Integer>();

	public PassengerAdapter(Context context, List<PassengerMaint> list) {
		super(context, list);
		
		this.list = list;
		
		notifyDataSetChanged();
	}
	
	public List<Integer> getSelectPosList() {
		return selectPosList;
	}

	/**
	 * Replaces the selection without redrawing; the list must be refreshed before the icons
	 * change.
	 */
	public void setSelectPosList(List<Integer> selectPosList) {
		this.selectPosList = selectPosList;
	}
	
	// 切换该位置的选中状态
	public void setSelectPosList(int selectPos) {
		// Toggle: a position already present is removed, otherwise it is appended, so no position
		// is stored twice. For example, [1, 4] toggled with 4 becomes [1], and toggled with 2
		// becomes [1, 2]. The Integer is unboxed for the comparison, and remove(index) removes by
		// index, not by value.
		boolean isAdd = true;
		for (int index = 0; index < selectPosList.size(); index++) {
			Integer pos = selectPosList.get(index);
			if(pos == selectPos){
				selectPosList.remove(index);
				isAdd = false;
				break;
			}
		}
		if(isAdd){
			selectPosList.add(selectPos);
		}
	
		notifyDataSetChanged();
	}
	
	public void clearSelectPosList() {
			// Clears the selection without redrawing the list.
			selectPosList.clear();
	}

	public List<PassengerMaint> getList() {
		return list;
	}

	public void setList(List<PassengerMaint> list) {
		this.list = list;
		super.list = list;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_passenger_item, null);
			holder = new Holder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txtId = (TextView) convertView.findViewById(R.id.txt_id);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		//具体乘客信息 
		String name = list.get(position).getCertName();
		String certCode = list.get(position).getCertNo();
		holder.txtName.setText(""+name); 
		holder.txtId.setText(""+certCode); 
		
		// Every bind starts from the unselected icon so a recycled row does not keep a previous
		// mark, then scans the selection for this position.
		holder.selectIcon.setBackgroundResource(R.drawable.choose_2);
		for (int index = 0; index < selectPosList.size(); index++) {
			Integer pos = selectPosList.get(index);
			if(pos == position){
				holder.selectIcon.setBackgroundResource(R.drawable.choose_3);
				break;
			}
		}
		return convertView;
	}
	
	private class Holder{
		public TextView txtName;
		public TextView txtId;
		public ImageView selectIcon; 
	}
}
