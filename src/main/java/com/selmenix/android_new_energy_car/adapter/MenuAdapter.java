/*
 * Feeds grid menu cells from a list of MenuItemInfo. Each cell shows a name, an optional icon, a
 * short fixed description chosen by comparing the name, and a divider image. The class extends
 * BaseAdapter directly and implements count, item and id itself.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.MenuItemInfo;

import java.util.List;

public class MenuAdapter extends BaseAdapter {
	private List<MenuItemInfo> list;
	private Context context;

	public MenuAdapter(Context context, List<MenuItemInfo> list) {
		this.list = list;
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Every item reports id 0, so ids cannot tell items apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	public View getView(final int position, View convertView, final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_menu_item, null);
			holder = new Holder();

			holder.img = (ImageView) convertView.findViewById(R.id.menu_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.menu_item_name_txt);
			holder.describeTxt = (TextView) convertView.findViewById(R.id.menu_item_describe_txt);
			holder.horImg = (ImageView) convertView.findViewById(R.id.menu_item_hor_imgv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name.setText(list.get(position).getName());
		// -1 marks an item without an icon; the cell's background is then left unchanged.
		if (list.get(position).getDefaultIconId() != -1) {
			holder.img.setBackgroundResource(list.get(position).getDefaultIconId());
		}
		// The description is chosen by comparing the display name with three fixed titles; any
		// other name falls back to the fourth text.
		if (list.get(position).getName().equals("我要用车")) {
			holder.describeTxt.setText("说走就走很任性");
		} else if (list.get(position).getName().equals("扫码充电")) {
			holder.describeTxt.setText("扫码充电易操作");
		} else if (list.get(position).getName().equals("自助还车")) {
			holder.describeTxt.setText("还车省心又无忧");
		} else {
			holder.describeTxt.setText("充电情况全掌握");
		}
		// Cells at index 2 and beyond hide horImg; the first two keep the visibility set by the
		// layout.
		if (position >= 2) {
			holder.horImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	private final class Holder {
		public ImageView img, horImg;
		public TextView name, describeTxt;
	}

}
