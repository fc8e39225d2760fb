/*
 * Fills each row of a bus-ticket order list from a BusTicket and turns a tap on the row's refund
 * button into a callback that carries the row's position. getView inflates the row layout only for
 * a fresh view, caches its child views in a Holder stored as the view's tag, then reads the ticket
 * at that position from the list field and writes its fields into the views. setList swaps the
 * data and triggers a redraw. The listener set through setOnBackTicketsClick is read only when a
 * button is tapped, so it may be set, replaced or left null at any time.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.BusTicket;

import java.util.List;

public class TicketsOrderAdapter extends BaseListAdapter<BusTicket> {

	/**
	 * Own references to the context and the data; getView inflates with context and reads rows
	 * from list, which the constructor and setList keep as the same object the base class holds.
	 */
	private Context context;
	private List<BusTicket> list;


    /**
     * Optional refund callback; while it is null, taps on the button do nothing.
     */
    private  OnBackTicketsClick onBackTicketsClick;

	public OnBackTicketsClick getOnBackTicketsClick() {
		return onBackTicketsClick;
	}

	public void setOnBackTicketsClick(OnBackTicketsClick onBackTicketsClick) {
		this.onBackTicketsClick = onBackTicketsClick;
	}

	public TicketsOrderAdapter(Context context, List<BusTicket> list) {
		super(context, list);
		this.context = context;
		this.list = list;
	}

	public List<BusTicket> getList() {
		return list;
	}

	/**
	 * Points both this class's list and the base class's list at the new data before
	 * notifyDataSetChanged, so getView, which reads this.list, and the base class see the same
	 * rows when the view redraws; setting only one would leave them reading different lists.
	 */
	public void setList(List<BusTicket> list) {
		this.list = list;
		super.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// Inflation and findViewById run only for a fresh row; a recycled row reuses the Holder
		// from its tag, so the ids looked up here must exist in the row layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_tickets_order_list_item, null);
			holder = new Holder();
			holder.txtUpSiteName = (TextView) convertView.findViewById(R.id.txt_up_site_name);
			holder.txtDownSiteName = (TextView) convertView.findViewById(R.id.txt_down_site_name);
			holder.txtLicenseNo = (TextView) convertView.findViewById(R.id.txt_license_no);
			holder.txtBuyNum = (TextView) convertView.findViewById(R.id.txt_buy_num);
			holder.txtTel = (TextView) convertView.findViewById(R.id.txt_tel);
			holder.txtUpTime = (TextView) convertView.findViewById(R.id.txt_up_time);
			holder.txtDownTime = (TextView) convertView.findViewById(R.id.txt_down_time);
			holder.txtApplyTime = (TextView) convertView.findViewById(R.id.item_order_time_txt);
		    holder.txtVerifyCode = (TextView) convertView.findViewById(R.id.txt_verify_code); // 验票码
			holder.btnBackTickets = (Button) convertView.findViewById(R.id.btn_back_tickets); // 退票
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
        String buyNum /*票数*/= list.get(position).getBuyNum();
        String licenseNo /*车牌号*/ = list.get(position).getLicenseNo();
        String leaveTime /*发车时间*/= list.get(position).getLeaveTime();
        String arriveTime /*达到时间*/ = list.get(position).getArriveTime();
		String employMobile = list.get(position).getEmployMobile();  //人员手机号
		String upSiteName = list.get(position).getUpSiteName();
		String downSiteName = list.get(position).getDownSiteName();
		String marchTime = list.get(position).getMarchTime(); //班车日期
		String verifyCode = list.get(position).getVerifyCode(); // 验票码
		String mobile = list.get(position).getMobile(); // 手机号

		final int pos = position;
		// The listener is set again on every call because rows are recycled: a view built for one
		// position may later show another, and each new listener captures the current position.
		holder.btnBackTickets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onBackTicketsClick != null)
					onBackTicketsClick.onClick(pos);
			}
		});

		// 是否使用优惠券（setOnClickListener 会把按钮重新设为可点击，所以在其后设置）
		String isUseCoupon = list.get(position).getIsUseCoupon();
		// Only "0" and "1" are handled; any other value, including null, leaves the button as
		// setOnClickListener left it and keeps the background from the view's previous use.
		if ("0".equals(isUseCoupon)){
			holder.btnBackTickets.setClickable(true);
			holder.btnBackTickets.setBackgroundResource(R.drawable.bg_btn_rent);
		} else if ("1".equals(isUseCoupon)) { // 为0优惠券没被使用， 1:优惠券已经使用
			holder.btnBackTickets.setClickable(false);
			holder.btnBackTickets.setBackgroundResource(R.drawable.bg_cancel);
		}

		// 处理日期
		String year = marchTime.substring(0, 4);
		String month = marchTime.substring(4, 6);
		String day = marchTime.substring(6, 8);
		String time = year + "年" + month + "月" + day + "日";

		// Appending "" makes each value a String for setText; a null field shows as the text null.
		holder.txtUpSiteName.setText(upSiteName+"");
		holder.txtDownSiteName.setText(downSiteName+"");
		holder.txtLicenseNo.setText(licenseNo+"");
		holder.txtTel.setText(mobile+"");
		holder.txtBuyNum.setText(buyNum+"");
		holder.txtUpTime.setText(leaveTime+"");
		holder.txtDownTime.setText(arriveTime+"");
		holder.txtApplyTime.setText("行程日期　" + time); // 乘车日期
		holder.txtVerifyCode.setText(verifyCode+""); // 验票码

		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	private class Holder {
		public TextView txtUpSiteName; // 上车站点
		public TextView txtDownSiteName; // 下车站点
		public TextView txtLicenseNo; // 车牌号
		public TextView txtBuyNum; // 票数
		public TextView txtTel; // 票的手机号
		public TextView txtUpTime; // 发车时间
		public TextView txtDownTime; // 到达时间
		public TextView txtApplyTime; // 行程日期
		public TextView txtVerifyCode; // 验票码
		public Button btnBackTickets; // 退票
	}


	/**
	 * Implemented by the screen that owns the list; position indexes getList(), so the tapped
	 * ticket is getList().get(position).
	 */
	public interface OnBackTicketsClick{
		public void onClick(int position);
	}


}
