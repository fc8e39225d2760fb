/*
 * Binds each OrderInfo to a shared list row that holds one section per order type, showing only
 * the section whose order type code matches and filling its fields. getView reuses a recycled row
 * through its Holder tag, hides every section, and resets the amount's visibility. It then fills
 * the common time, number and amount fields and picks the status text from the pay and business
 * status. The visible section's status view is kept in Holder.statusTxt so the last step can give
 * it a background that follows the pay status. Order type codes 01, 02, 03, 04, 06 and 07 are
 * handled; any other is only logged.
 */
package com.selmenix.android_new_energy_car.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.OrderInfo;
import com.selmenix.android_new_energy_car.util.ProjUtil;

import java.util.List;

/**
 * Reads rows from the list held by BaseListAdapter; the context kept here inflates rows and reads
 * the saved mobile number for freight orders.
 */
public class OrderAdapter extends BaseListAdapter<OrderInfo> {
	
	private Context context;
	
	public OrderAdapter(Context context, List<OrderInfo> list) {
		super(context, list);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A null convertView means there is no row to reuse: inflate one and cache every child
		// view in a Holder stored as the view's tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_new_order_list_item, null);
			holder = new Holder();
			holder.timeTxt = (TextView) convertView.findViewById(R.id.item_order_time_txt);
			holder.appNOTxt = (TextView) convertView.findViewById(R.id.item_order_app_no_txt);
			holder.moneyTxt = (TextView) convertView.findViewById(R.id.item_order_money_txt);
			holder.orderTypeImgv = (ImageView) convertView.findViewById(R.id.item_order_order_type_imgv);
			
			// 租车订单布局
			holder.layoutRentCar = (LinearLayout) convertView.findViewById(R.id.layout_rent_car);
			// 充电订单布局
			holder.layoutCharge = (LinearLayout) convertView.findViewById(R.id.layout_charge);
			// 集中式订单布局
			holder.layoutColony = (LinearLayout) convertView.findViewById(R.id.layout_colony);
			// 货运订单布局
			holder.layoutGoods = (LinearLayout) convertView.findViewById(R.id.layout_goods);
			// 购买车票订单布局
			holder.layoutBuyTickets = (LinearLayout) convertView.findViewById(R.id.layout_buy_tickets);
			// 包车订单布局
			holder.layoutChartered = (LinearLayout) convertView.findViewById(R.id.layout_chartered);
			
			holder.txtRentCarNo = (TextView) convertView.findViewById(R.id.txt_rent_car_no);// 车牌号
			holder.txtChargeCarNo = (TextView) convertView.findViewById(R.id.txt_charge_car_no);// 车牌号
			holder.txtColonyCarNo = (TextView) convertView.findViewById(R.id.txt_colony_car_no);// 车牌号
			holder.txtRentCarAddress = (TextView) convertView.findViewById(R.id.txt_rent_car_address);
			holder.txtChargeAddress = (TextView) convertView.findViewById(R.id.txt_charge_address);
			holder.txtColonyAddress = (TextView) convertView.findViewById(R.id.txt_colony_address);
			holder.txtGoodsInfo = (TextView) convertView.findViewById(R.id.txt_goods_info);
			holder.txtGoodsDepartAddress = (TextView) convertView.findViewById(R.id.txt_goods_depart_address);
			holder.txtGoodsArriveAddress = (TextView) convertView.findViewById(R.id.txt_goods_arrive_address);
			holder.txtBuyTicketsDepartAddress = (TextView) convertView.findViewById(R.id.txt_buy_tickets_depart_address);
			holder.txtBuyTicketsArriveAddress = (TextView) convertView.findViewById(R.id.txt_buy_tickets_arrive_address);
			holder.txtBuyTicketsDepartTime = (TextView) convertView.findViewById(R.id.txt_buy_tickets_depart_time);
			holder.txtBuyTicketsNumber = (TextView) convertView.findViewById(R.id.txt_buy_tickets_number);
			holder.txtCharteredDepartAddress = (TextView) convertView.findViewById(R.id.txt_chartered_depart_address);
			holder.txtCharteredArriveAddress = (TextView) convertView.findViewById(R.id.txt_chartered_arrive_address);
			holder.txtCharteredDepartTime = (TextView) convertView.findViewById(R.id.txt_chartered_depart_time);
			holder.txtCharteredPeopleNumber = (TextView) convertView.findViewById(R.id.txt_chartered_people_number);
			holder.txtCharteredCarNumber = (TextView) convertView.findViewById(R.id.txt_chartered_car_number);
			
			holder.itemRentCarOrderStatusTxt = (TextView) convertView.findViewById(R.id.item_rent_car_order_status_txt);
			holder.itemChargeOrderStatusTxt = (TextView) convertView.findViewById(R.id.item_charge_order_status_txt);
			holder.itemColonyOrderStatusTxt = (TextView) convertView.findViewById(R.id.item_colony_order_status_txt);
			holder.itemGoodsOrderStatusTxt = (TextView) convertView.findViewById(R.id.item_goods_order_status_txt);
			holder.itemBuyTicketsOrderStatusTxt = (TextView) convertView.findViewById(R.id.item_buy_tickets_order_status_txt);
			holder.itemCharteredOrderStatusTxt = (TextView) convertView.findViewById(R.id.item_chartered_order_status_txt);
			convertView.setTag(holder);
		}else{
			// A recycled row still shows the previous order, so every field below has to be set
			// again on each bind.
			holder = (Holder) convertView.getTag();
		}
		//默认把布局都隐藏
		holder.layoutRentCar.setVisibility(View.GONE);
		// A recycled row may still show another order type's section, so all six are hidden before
		// the matching one is made visible.
		holder.layoutCharge.setVisibility(View.GONE);
		holder.layoutColony.setVisibility(View.GONE);
		holder.layoutGoods.setVisibility(View.GONE);
		holder.layoutBuyTickets.setVisibility(View.GONE);
		holder.layoutChartered.setVisibility(View.GONE);
		
		// Time, order number and amount are common to every order type; the amount gets the yuan
		// suffix, so an amount of 35.5 shows as 35.5元.
		holder.timeTxt.setText(ProjUtil.subTime(list.get(position).getApplyTime()));
		holder.appNOTxt.setText(list.get(position).getAppNo());
		holder.moneyTxt.setText(list.get(position).getOrderAmt()+"元");
		String licenseNo = list.get(position).getLicenseNo();
		String addr = list.get(position).getAddr();
		
		OrderInfo order = list.get(position);
		
		String payStatus = order.getPayStatus();//支付状态：01-待支付 02-已支付 03-已取消
		String busiStatus = order.getBusiStatus();
		String payStatusName = order.getPayStatusName();
		String busiStatusName = order.getBusiStatusName();		
		// Default status text: only a paid order (02) shows its business status name, while
		// pending (01), cancelled (03) or any other code shows the pay status name.
		String staText = payStatusName;
		
		if(payStatus.equals("01")){// 待支付
			staText = payStatusName;			
		}
		else if(payStatus.equals("02")){// 2、已支付，显示订单使用状态
			staText = busiStatusName;
		}else{
			staText = payStatusName;
		}
		
		// All six status views get the same text because only one section will be visible; the
		// rent car branch overwrites its own afterwards. Appending an empty string makes a null
		// name display as the word null.
		holder.itemRentCarOrderStatusTxt.setText(staText+"");
		holder.itemChargeOrderStatusTxt.setText(staText+"");
		holder.itemColonyOrderStatusTxt.setText(staText+"");
		holder.itemGoodsOrderStatusTxt.setText(staText+"");
		holder.itemBuyTicketsOrderStatusTxt.setText(staText+"");
		holder.itemCharteredOrderStatusTxt.setText(staText+"");
		// Reset on every bind because the rent car branch hides the amount for unpaid orders, and
		// a recycled row would otherwise keep it hidden.
		holder.moneyTxt.setVisibility(View.VISIBLE);
		//显示隐藏布局
		if ("01".equals(list.get(position).getOrderType())) {// 租车
			// statusTxt is pointed at the visible section's status view so the background step at
			// the end styles the one the user sees.
			holder.statusTxt=holder.itemRentCarOrderStatusTxt;
			holder.orderTypeImgv.setBackgroundResource(R.drawable.order_rent);
			holder.layoutRentCar.setVisibility(View.VISIBLE);
			holder.txtRentCarNo.setText(""+licenseNo);
			holder.txtRentCarAddress.setText(""+addr);
			// Rent car reverses the default: a paid order shows the pay status name unless
			// business status is 06, and an unpaid order shows the business status name unless it
			// is 06. For example, pay 01 with business 03 shows the business name and hides the
			// amount.
			if(payStatus.equals("02")){// 2、已支付
				staText = payStatusName;
				if(busiStatus != null && busiStatus.equals("06")){
					staText = busiStatusName;
				}
			}
			else if(payStatus.equals("01")){// 待支付
				staText = busiStatusName;				
				if(busiStatus != null && busiStatus.equals("06")){
					staText = payStatusName;
				}
				holder.moneyTxt.setVisibility(View.GONE);
			}else{
				staText = payStatusName;
			}
			holder.itemRentCarOrderStatusTxt.setText(staText);
		}else if ("02".equals(list.get(position).getOrderType())) {// 充电
			// Charge and centralised orders show only plate number and address, and their status
			// keeps the default text set above.
			holder.statusTxt=holder.itemChargeOrderStatusTxt;
			holder.layoutCharge.setVisibility(View.VISIBLE);
			holder.txtChargeCarNo.setText(""+licenseNo);
			holder.orderTypeImgv.setBackgroundResource(R.drawable.order_charge);
			holder.txtChargeAddress.setText(""+addr);
		}else if ("03".equals(list.get(position).getOrderType())) {// 集中式
			holder.statusTxt=holder.itemColonyOrderStatusTxt;
			holder.layoutColony.setVisibility(View.VISIBLE);
			holder.orderTypeImgv.setBackgroundResource(R.drawable.order_collection);
			holder.txtColonyCarNo.setText(""+licenseNo);
			holder.txtColonyAddress.setText(""+addr);
		}else if ("04".equals(list.get(position).getOrderType())) {// 货运
			holder.statusTxt=holder.itemGoodsOrderStatusTxt;
			holder.layoutGoods.setVisibility(View.VISIBLE);
			// The icon depends on whether the mobile saved under key mobile in the Auto
			// preferences equals the order's deliver mobile; a null deliver mobile never matches.
			// The three texts are the same in both branches.
			String deliverCustNo = list.get(position).getDeliverMobile();
			String username = context.getSharedPreferences("Auto", Context.MODE_PRIVATE).getString("mobile", "");
			if (username.equals(deliverCustNo)) {
				holder.txtGoodsDepartAddress.setText("发货地："+list.get(position).getDeliverAddress());
				holder.txtGoodsArriveAddress.setText("目的地："+list.get(position).getArriveAddress());
				holder.txtGoodsInfo.setText("货物信息："+list.get(position).getItemInformation());
				holder.orderTypeImgv.setBackgroundResource(R.drawable.order_fa);
			} else {
				holder.txtGoodsDepartAddress.setText("发货地："+list.get(position).getDeliverAddress());
				holder.txtGoodsArriveAddress.setText("目的地："+list.get(position).getArriveAddress());
				holder.txtGoodsInfo.setText("货物信息："+list.get(position).getItemInformation());
				holder.orderTypeImgv.setBackgroundResource(R.drawable.order_cheng);
			}
		}else if ("07".equals(list.get(position).getOrderType())) {// 购票
			// Ticket and charter orders label each field inline; the ticket count gets the 张
			// suffix, so 2 tickets show 票数：2张.
			holder.statusTxt=holder.itemBuyTicketsOrderStatusTxt;
			holder.layoutBuyTickets.setVisibility(View.VISIBLE);
			holder.orderTypeImgv.setBackgroundResource(R.drawable.order_ban);
			holder.txtBuyTicketsDepartAddress.setText("上车点："+list.get(position).getUpSiteName());
			holder.txtBuyTicketsArriveAddress.setText("下车点："+list.get(position).getDownSiteName());
			holder.txtBuyTicketsDepartTime.setText("上车时间："+list.get(position).getUpSiteTime());
			holder.txtBuyTicketsNumber.setText("票数："+list.get(position).getBuyNum()+"张");
		}else if ("06".equals(list.get(position).getOrderType())) {// 包车
			holder.statusTxt=holder.itemCharteredOrderStatusTxt;
			holder.layoutChartered.setVisibility(View.VISIBLE);
			holder.orderTypeImgv.setBackgroundResource(R.drawable.order_bao);
			holder.txtCharteredDepartAddress.setText("上车点："+list.get(position).getDepartAddress());
			holder.txtCharteredArriveAddress.setText("下车点："+list.get(position).getArriveAddress());
			holder.txtCharteredDepartTime.setText("上车时间："+list.get(position).getDepartTime());
			holder.txtCharteredPeopleNumber.setText("人数："+list.get(position).getPassengerNum());
			holder.txtCharteredCarNumber.setText("车辆："+list.get(position).getCarNum());
		}else{
			// Clearing statusTxt stops the background step from styling a status view kept from
			// this row's previous binding.
			holder.statusTxt = null;
			String orderType = list.get(position).getOrderType();
			Log.e("Long", "orderType:"+orderType);
			Log.e("Long", "-------------");
		}
		
		// Background follows pay status. For 01, later checks override earlier ones: wait_paying,
		// then for rent car using (or wait_paying again when business status is 06), then used if
		// the business status name is 已取消. A rent car with pay 01 and business 03 ends with using.
		if(holder.statusTxt == null){
			// Unknown type: no status view is shown, so no background is set.
		}else if(payStatus.equals("01")){// 1、未支付
			// 未付款
			holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_wait_paying); 
			
			if ("01".equals(list.get(position).getOrderType())) {// 租车
				// 使用中
				holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_using);
				// 已取消
				if(busiStatus != null && busiStatus.equals("06")){
					holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_wait_paying);
				}
			}
			// 已取消
			if(busiStatusName != null && busiStatusName.equals("已取消")){
				holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_used); 
			}
		}else if(payStatus.equals("02")){// 2、已付款
			// A paid order whose business status name is completed or cancelled gets the used
			// background; any other name gets the using one.
			if(busiStatusName.equals("已完成")||busiStatusName.equals("已取消")){
				holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_used);
			}else{
				// 待使用/使用中
				holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_using); 
			}
		}else if(payStatus.equals("03")){// 3、已取消
			// A cancelled payment is styled like a finished order; a pay status other than 01, 02
			// or 03 sets no background here.
			holder.statusTxt.setBackgroundResource(R.drawable.drawable_status_used); 
		}
		
		return convertView;
	}
	
	/**
	 * View cache for one row. statusTxt is not a child of its own; each bind re-points it at one
	 * of the six per-type status views.
	 */
	private class Holder{
		//时间
		public TextView timeTxt;
		//订单号
		public TextView appNOTxt;
		//金额
		public TextView moneyTxt;
		//状态
		public TextView statusTxt;
		//订单类型
		public ImageView orderTypeImgv;
		
		// 租车订单布局
		public LinearLayout layoutRentCar;
		// 充电订单布局
		public LinearLayout layoutCharge;
		// 集中式订单布局
		public LinearLayout layoutColony;
		// 货运订单布局
		public LinearLayout layoutGoods;
		// 购买车票订单布局
		public LinearLayout layoutBuyTickets;
		// 包车订单布局
		public LinearLayout layoutChartered;
		
		//租车type
		public TextView itemRentCarOrderStatusTxt;
		//充电type
		public TextView itemChargeOrderStatusTxt;
		//集中式type
		public TextView itemColonyOrderStatusTxt;
		//货运type
		public TextView itemGoodsOrderStatusTxt;
		//购买车票type
		public TextView itemBuyTicketsOrderStatusTxt;
		//包车type
		public TextView itemCharteredOrderStatusTxt;
		
		// 租车订单信息
		public TextView txtRentCarNo; // 车牌号
		public TextView txtRentCarAddress;
		// 充电订单信息
		public TextView txtChargeCarNo;
		public TextView txtChargeAddress;
		// 集中式订单信息
		public TextView txtColonyCarNo;
		public TextView txtColonyAddress;
		// 货运订单信息
		public TextView txtGoodsInfo;
		public TextView txtGoodsDepartAddress;// 出发地
		public TextView txtGoodsArriveAddress;// 目的地
		// 购买车票订单布局
		public TextView txtBuyTicketsDepartAddress;
		public TextView txtBuyTicketsArriveAddress;
		public TextView txtBuyTicketsDepartTime;
		public TextView txtBuyTicketsNumber;
		// 包车订单布局
		public TextView txtCharteredDepartAddress;
		public TextView txtCharteredArriveAddress;
		public TextView txtCharteredDepartTime;
		public TextView txtCharteredPeopleNumber;
		public TextView txtCharteredCarNumber;
	}
}
