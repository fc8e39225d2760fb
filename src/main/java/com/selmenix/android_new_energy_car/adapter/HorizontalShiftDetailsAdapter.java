/*
 * Renders each Site of a route as a row in a vertical timeline: a marker, the stop name and its
 * time, with connector lines above and below the marker. getView inflates a row view and caches
 * its child views in a Holder. It picks the marker from the row's position (first or last) or else
 * from the site type code, and shades the row whose index equals selectPos. setHeight fixes the
 * height of rows inflated after the call, and setList points both this class and the base adapter
 * at a new list.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.Site;

import java.util.List;

public class HorizontalShiftDetailsAdapter extends BaseListAdapter<Site> {
	/**
	 * Reference to the rows that getView reads; setList keeps it and the base class's list
	 * pointing at the same object.
	 */
	private List<Site> list;
	/**
	 * Turned on only by setHeight; while false, inflated rows keep the height given by the row
	 * layout.
	 */
	private boolean isSetHeight = false;
	private int height = 0;

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
	}

	/**
	 * Index of the highlighted row; the default -1 matches no position, so no row is shaded until
	 * setSelectPos is called, and setting it does not redraw the list by itself.
	 */
	private int selectPos = -1;

	public HorizontalShiftDetailsAdapter(Context context, List<Site> list) {
		super(context, list);
		this.list = list;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Only rows inflated after this call get the height, because getView applies it only when
	 * convertView is null; recycled rows keep theirs.
	 */
	public void setHeight(int height) {
		this.isSetHeight = true;
		this.height = height;
	}

	public List<Site> getList() {
		return list;
	}

	public void setList(List<Site> list) {
		this.list = list;
		super.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up once per inflated row and kept in the tag, so recycled views
		// skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_horizontal_shift_details_item, null);
			if (isSetHeight) {
				// AbsListView.LayoutParams because the row sits in a list; width wraps content,
				// height is the pixel value passed to setHeight.
				AbsListView.LayoutParams param =
				new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, height);
				convertView.setLayoutParams(param);
			}
			holder = new Holder();
			holder.topLine = convertView.findViewById(R.id.top_line);
			holder.bottomLine = convertView.findViewById(R.id.bottom_line);
			holder.txtIndex = (TextView) convertView.findViewById(R.id.txt_index); // 序号
			holder.txtSiteName = (TextView) convertView.findViewById(R.id.txt_site_name); // 站点名
			holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time); // 时间
			holder.llBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// value
		String siteName = list.get(position).getSiteName();
		String siteType = list.get(position).getSiteType();
		String siteTime = list.get(position).getSiteTime();
		// set
		holder.txtSiteName.setText("" + siteName);
		holder.txtTime.setText("" + siteTime);
		// The first row gets the start marker with no line above and the last row the end marker
		// with no line below, so the timeline starts and ends at a marker. With 5 sites, row 0 is
		// the start, row 4 the end and rows 1 to 3 go by type; with one site, row 0 matches this
		// first test and shows the start marker.
		if (position == 0) {
			holder.txtIndex.setText("");
			holder.txtIndex.setBackgroundResource(R.drawable.circle_star);
			holder.topLine.setVisibility(View.INVISIBLE);
			holder.bottomLine.setVisibility(View.VISIBLE);
			holder.txtIndex.setTextColor(context.getResources().getColor(R.color.white));
		} else if (position == (list.size() - 1)) {
			holder.txtIndex.setText("");
			holder.txtIndex.setBackgroundResource(R.drawable.circle_end);
			holder.topLine.setVisibility(View.VISIBLE);
			holder.bottomLine.setVisibility(View.INVISIBLE);
			holder.txtIndex.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			// Middle rows take the marker from the type code: "02" shows the up-station icon, "03"
			// the down-station icon, and any other code sets nothing in this block.
			if (siteType.equals("02")) {
				holder.txtIndex.setBackgroundResource(R.drawable.icon_up_station);
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			} else if (siteType.equals("03")) {
				holder.txtIndex.setBackgroundResource(R.drawable.icon_down_station);
				holder.topLine.setVisibility(View.VISIBLE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
		}
		// Both branches set a colour because row views are recycled; without the else, a reused
		// view would keep the grey highlight.
		if (selectPos == position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.lie_biao_hui));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		return convertView;
	}

	private class Holder {
		public TextView txtIndex, txtSiteName, txtTime;
		public LinearLayout llBg;
		public View topLine;
		public View bottomLine;
	}
}
