/*
 * Shows the detail of one bus ticket order, identified by the "appNo" intent extra, and lets the
 * user pay, cancel, call the booking number or buy another ticket on the same line. qry() sends an
 * order-detail request through QryService with this activity's handler. The handler's case 0
 * stores the reply and calls setUi, which fills the views and picks the visible buttons from the
 * pay and business status codes. setUi then requests the line's stations under code 3, which lays
 * them out as a single-row GridView with the boarding station selected. Messages 2 and 4 and the
 * ACTION_NAME broadcast all call qry() again, so the screen is rebuilt from fresh data.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.adapter.HorizontalShiftDetailsAdapter;
import com.selmenix.android_new_energy_car.adapter.ReadPassengerAdapter;
import com.selmenix.android_new_energy_car.domain.BusLineDetail;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.CancelBusOrder;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.domain.QryBusOrderDet;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.List;

public class TourismOrderActivity extends BaseFinalActivity implements View.OnClickListener {
	/**
	 * Broadcast action that makes a running instance reload its order: any sender using it
	 * triggers qry() through mBroadcastReceiver.
	 */
	public static final String ACTION_NAME = "com.selmenix.android.activity.TourismOrderActivity";
	// 取消
	private Button btnCancel;
	// 支付
	private Button btnPay;
	private ListViewForSV passengerListView = null; // 乘客信息
	private int peopleNum = 1;

	/**
	 * 业务字段
	 */
	// 订单编号
	private TextView txtAppNo;
	private TextView txtSub;
	// 出行时间
	private TextView txtTime;
	// 出行人数
	private TextView txtPeopleNum;
	// 出行人数
	private TextView txtInsuranceNum;
	// 联系方式
	private TextView txtTel;
	private LinearLayout llAddPassenger;
	private Button btnOk;

	private LinearLayout llInsurance;
	private TextView txtAdd;
	// 日期控件
	private BuyTicketCalendarSelector calendarSelector;
	private RelativeLayout rlCalendarBg;
	private LinearLayout llPassengerNum;
	private TextView txtPassengerTop;
	private TextView txtPassengerNum;

	// 班次
	private HorizontalShiftDetailsAdapter adapter;
	private GridView gridView;

	// 订单id
	private String appNo;
	// 申请时间
	private TextView txtAppTime;

	private LinearLayout llCoupon;
	private ImageView imvAgree;
	// 时间
	private RelativeLayout rlSelectTime;
	// 状态
	private TextView txtStatusName;

	// 订单金额
	private TextView settleBal;
	// 保险总金额
	private TextView txtInsuranceAmt;

	private ReadPassengerAdapter readPassengerAdapter;

	/**
	 * Re-queries the order whenever the ACTION_NAME broadcast arrives; it is registered in
	 * onBeforeInit and released in onDestroy, so those two calls must stay paired.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				qry();
			}
		}
	};

	// 优惠券
	private TextView txtCpnInfo;

	// 注册广播接收
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 取消广播
	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver();
		super.onDestroy();
	}

	private TextView spacing;
	private TextView txtTips;
	// 购票
	private Button btnBuy;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

		// appNo is read here because qry() sends it with every request; if the extra is missing,
		// the string concatenation in qry() sends the text "null" as the order number.
		registerBoradcastReceiver();
		// 订单号
		appNo = getIntent().getStringExtra("appNo");
	}

	@Override
	public void setContentView() {
		this.setContainerView(R.layout.activity_tourism_order);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		rlSelectTime = (RelativeLayout) findViewById(R.id.rl_select_time);
		txtAppNo = (TextView) findViewById(R.id.txt_app_no);
		txtSub = (TextView) findViewById(R.id.txt_sub);
		txtAdd = (TextView) findViewById(R.id.txt_add);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtPeopleNum = (TextView) findViewById(R.id.txt_people_num);
		txtInsuranceNum = (TextView) findViewById(R.id.txt_insurance_num);
		txtStatusName = (TextView) findViewById(R.id.order_detail_order_status_txt);
		txtTel = (TextView) findViewById(R.id.txt_tel);
		btnOk = (Button) findViewById(R.id.btn_ok);
		txtSub = (TextView) findViewById(R.id.txt_sub);
		llInsurance = (LinearLayout) findViewById(R.id.ll_insurance);
		txtInsuranceAmt = (TextView) findViewById(R.id.txt_insurance_amt);

		llPassengerNum = (LinearLayout) findViewById(R.id.ll_passenger_num);
		txtPassengerTop = (TextView) findViewById(R.id.txt_passenger_top);
		txtPassengerNum = (TextView) findViewById(R.id.txt_passenger_num);

		gridView = (GridView) findViewById(R.id.list_shift_details);

		txtAppTime = (TextView) findViewById(R.id.txt_app_time);

		passengerListView = (ListViewForSV) findViewById(R.id.list_passenger);
		btnPay = (Button) findViewById(R.id.btn_pay);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		settleBal = (TextView) findViewById(R.id.txt_amt);
		spacing = (TextView) findViewById(R.id.spacing);
		txtCpnInfo = (TextView) findViewById(R.id.txt_cpn_info);
		btnBuy = (Button) findViewById(R.id.btn_buy);
	}

	@Override
	public void initData() {

		setTitle("订单详情");

		qry();
	}

	/**
	 * Last order detail received; case 3 reads its boarding station number to preselect a grid
	 * cell, and setUi only requests the stations after case 0 has set this field.
	 */
	private QryBusOrderDet orderDet = null;
	// 页面显示信息
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// 表示结果
				qryBusOrderDet = (QryBusOrderDet) msg.obj;

				// 设置订单详情
				orderDet = qryBusOrderDet;
				setUi(qryBusOrderDet);

			}
				break;
			case 3: {
				// 表示结果
				BusLineDetailQry busLineDetail = (BusLineDetailQry) msg.obj;
				List<BusLineDetail> busLineDetailList = busLineDetail.getQueryList();

				// Only the first line in the reply is used, and its station list drives the whole
				// grid.
				BusLineDetail busLineDetail1 = busLineDetailList.get(0);
				List<Site> siteList = busLineDetail1.getSiteList();

				// 设置列表
				int size = siteList.size();
				int length = 60;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// Each station gets a fixed 60 dp column converted to pixels, and the grid is
				// exactly as wide as all columns together; e.g. 5 stations at density 2.0 give 120
				// px columns and a 600 px grid.
				int gridviewWidth = (int) (size * (length) * density);
				int itemWidth = (int) (length * density);

				// 取站点最长string
				String itemString = "";
				// Keeps the station name with the most characters; because the comparison is
				// strict, on a tie the first such name found is kept.
				for (int i = 0; i < siteList.size(); i++) {
					String liString = siteList.get(i).getSiteName();
					if (itemString.length() < liString.length()) {
						itemString = liString;
					}
				}

				// 获取控件高度
				View view = getLayoutInflater().inflate(R.layout.listview_horizontal_shift_details_item, null);
				TextView txtSub = (TextView) view.findViewById(R.id.txt_site_name);
				txtSub.setText("" + itemString);
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				// Measuring a throwaway item that holds the longest name, with unspecified specs,
				// gives the height that name needs, which is then passed to the adapter through
				// setHeight.
				view.measure(w, h);
				int height = view.getMeasuredHeight();

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(params); // 重点
				gridView.setColumnWidth(itemWidth); // 重点
				gridView.setStretchMode(GridView.NO_STRETCH);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				// NO_STRETCH together with a column count equal to the station count keeps every
				// station on one row at the computed column width.
				gridView.setNumColumns(size); // 重点
				adapter = new HorizontalShiftDetailsAdapter(TourismOrderActivity.this, siteList);
				adapter.setHeight(height);

				// 设定上车站点
				if (orderDet != null) {

					String upSiteNo = orderDet.getUpSiteNo();
					// Selects the first station whose number equals the order's boarding station;
					// if none matches, no selection is set on the adapter.
					for (int i = 0; i < siteList.size(); i++) {

						// 如果等于上车站点
						if (upSiteNo.equals(siteList.get(i).getSiteNo())) {
							adapter.setSelectPos(i);
							break;
						}

					}

				}

				gridView.setAdapter(adapter);
				break;
			}
			// 取消订单后刷新
			case 4:
				// Code 4 is the one passed with the cancel request; reloading the order refreshes
				// the status text and the buttons.
				qry();
				break;

			// 失败
			case 1: {
				// Failure replies carry a String message under code 1 and are shown with the
				// common failure prompt.
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, TourismOrderActivity.this);
			}
				break;
			case 2:
				qry();
				break;
			}
		}
	};

	/**
	 * Coupon deduction of the last loaded order, kept as the raw string from the reply.
	 */
	private String couponDedBal = null;
	private QryBusOrderDet qryBusOrderDet = null;

	/**
	 * 页面数据展示
	 * 
	 * @param qryBusOrderDet
	 */
	private void setUi(QryBusOrderDet qryBusOrderDet) {

		// 从对象中拿属相
		String appNo1 = qryBusOrderDet.getAppNo(); // 订单号
		String appTime = qryBusOrderDet.getApplyTime(); // 购买时间
		String upName = qryBusOrderDet.getUpSiteName(); // 上车站点
		String dwName = qryBusOrderDet.getDownSiteName(); // 下车站点
		String orderAmt = qryBusOrderDet.getOrderAmt();// 订单金额
		String tel1 = qryBusOrderDet.getLicenseNo();// 车牌号
		String tel2 = qryBusOrderDet.getEmployMobile();// 手机号
		String ticTypeName = qryBusOrderDet.getTicketTypeName();// 车票类型
		String buyTicket = qryBusOrderDet.getBuyNum(); // 购买张数
		String tel3 = qryBusOrderDet.getBuyTicketPhoneNo();// 手机号
		txtTel.setText("" + tel3);
		List<PassengerMaint> passengerList = qryBusOrderDet.getOrderbuspassengerlist(); // 乘客集合
		List<OrderMarch> orderMarchList = qryBusOrderDet.getOrderMarchList();

		// 优惠详情
		couponDedBal = qryBusOrderDet.getCouponDedBal();
		// A missing or empty deduction, or one that parses to zero, leaves the coupon line blank;
		// a value such as "5.5" is shown inside the deduction text.
		if (couponDedBal == null || couponDedBal.equals("")) {
			txtCpnInfo.setText("");
		} else {

			if (Float.parseFloat(couponDedBal) == 0) {
				txtCpnInfo.setText("");
			} else {
				txtCpnInfo.setText("优惠劵抵扣" + couponDedBal + "元");
			}

			// 优惠劵抵扣
		}

		// 放入本地界面
		txtAppNo.setText("" + appNo1);
		txtAppTime.setText("" + appTime);
		settleBal.setText("" + orderAmt);
		// 显示时间
		if (orderMarchList != null && orderMarchList.size() != 0) {
			OrderMarch order = orderMarchList.get(0);
			String marchTime = order.getMarchTime();
			txtTime.setText("" + setTimeUnit(marchTime));
		}

		// 乘客详情
		if (passengerList != null && passengerList.size() != 0) {
			// Both counts show the passenger list size; if the list is null or empty, the adapter
			// and both counts keep their earlier values.
			readPassengerAdapter = new ReadPassengerAdapter(this, passengerList);
			passengerListView.setAdapter(readPassengerAdapter);
			txtInsuranceNum.setText("" + passengerList.size());
			txtPeopleNum.setText("" + passengerList.size());
		}

		/*************************状态******************************/
		// 支付状态
		btnPay.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		String payStatus = qryBusOrderDet.getPayStatus(); // 支付状态
		String payStatusName = qryBusOrderDet.getPayStatusName();
		String busiStatusName = qryBusOrderDet.getBusiStatusName(); // 业务状态
		String busiStatus = qryBusOrderDet.getBusiStatus();

		// Every action button starts hidden so a reload never keeps buttons from an earlier
		// status; each branch below turns on only what its status allows.
		btnPay.setVisibility(View.GONE);
		spacing.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnBuy.setVisibility(View.GONE);

		// Pay "01" with business "04" shows only Buy; pay "01" otherwise shows Pay, Cancel and the
		// spacer; pay "02" shows the business status name and Buy, adding Cancel when business is
		// "01"; pay "03" shows Buy. Any other pay status leaves every button hidden and the status
		// text unchanged.
		if (payStatus.equals("01")) {

			if (busiStatus.equals("04")) {
				txtStatusName.setText("" + payStatusName);
				btnPay.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnBuy.setVisibility(View.VISIBLE);
			} else {
				btnPay.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				txtStatusName.setText("" + payStatusName);
				btnBuy.setVisibility(View.GONE);
			}

		} else if (payStatus.equals("02")) {

			txtStatusName.setText("" + busiStatusName);
			btnBuy.setVisibility(View.VISIBLE);
			if (busiStatus.equals("01")) {
				btnPay.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.GONE);
			}

		} else if (payStatus.equals("03")) {
			btnBuy.setVisibility(View.VISIBLE);
			txtStatusName.setText("" + payStatusName);

		}

		// 查询班次信息
		String lineNo = qryBusOrderDet.getLineNo();
		// The mobile from the "Auto" preferences ("" if absent) is sent with the line number in
		// the station query, whose reply is handled under code 3.
		SharedPreferences preferences = getSharedPreferences("Auto", MODE_PRIVATE);
		String u = preferences.getString("mobile", "");
		BusLineDetailQry buslineQry = new BusLineDetailQry();
		buslineQry.setLineNo("" + lineNo);
		buslineQry.setMobile("" + u);
		QryService.busLineDetailQry(TourismOrderActivity.this, handler, buslineQry, 3);

	}

	/**
	 * 日期格式转换
	 * 
	 * @param time
	 *            yyyyMMdd转换成yyyy-MM-dd
	 * @return
	 */
	private String setTimeUnit(String time) {

		// Splits the first 8 characters into 4-2-2 groups, e.g. "12345678" becomes "1234-56-78"; a
		// null or shorter input throws inside the try, and the method then returns an empty
		// string.
		String returnData = "";

		try {
			String firstHour = time.substring(0, 4);
			String endHour = time.substring(4, 6);
			String lastHour = time.substring(6, 8);

			returnData = firstHour + "-" + endHour + "-" + lastHour;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnData;
	}

	/**
	 * Builds a request that holds only the order number and sends it with code 0, so the reply
	 * lands in the handler's case 0 and rebuilds the whole screen.
	 */
	private void qry() {
		// 订单详情
		QryBusOrderDet qryBusOrderDet = new QryBusOrderDet();
		qryBusOrderDet.setAppNo("" + appNo);

		QryService.qryBusOrderDet(TourismOrderActivity.this, handler, qryBusOrderDet, 0);
	}

	@Override
	public void setListener() {
		btnPay.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		txtTel.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void query() {

	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel: {
			// 取消订单

			showAlerDialog("提示", "是否取消订单", new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					// Confirming sends a cancel request with the order number, the stored mobile
					// and the status "04"; the reply comes back under code 4, which reloads the
					// order.
					CancelBusOrder qry = new CancelBusOrder();
					qry.setAppNo(appNo);
					SharedPreferences preferences = getSharedPreferences("Auto", MODE_PRIVATE);
					String u = preferences.getString("mobile", "");
					qry.setMobile(u);
					qry.setBusOrderStatus("04");
					QryService.cancelBusOrder(TourismOrderActivity.this, handler, qry, 4);
				}
			}, new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			});

		}
			break;
		case R.id.btn_pay: {
			// 支付

			Intent intent = new Intent();
			intent.setClass(this, WXPayEntryActivity.class);
			// The payment screen gets the order number under the key "appNO" and the amount as
			// currently shown in settleBal, that is, the amount of the last loaded order.
			intent.putExtra("appNO", "" + appNo);
			intent.putExtra("money", "" + settleBal.getText().toString());
			intent.putExtra("flag", "10007");

			startActivity(intent);
		}
			break;
		case R.id.txt_tel: {
			// 打电话
			String number = txtTel.getText().toString();
			// ACTION_CALL dials the shown booking number directly rather than opening the dialer,
			// and Android only allows it with the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			startActivity(intent);
		}
			break;
		case R.id.btn_buy: {

			// Buy does nothing until the first order detail has arrived, because the line number
			// is taken from that reply.
			if (qryBusOrderDet != null) {
				// 购票
				Intent intent = new Intent();
				intent.setClass(this, TravelTicketActivity.class);
				intent.putExtra("lineNo", qryBusOrderDet.getLineNo());
				startActivityForResult(intent, 0);
			}
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 188 from the launched ticket screen closes this screen too; any other result
		// leaves it open.
		if (resultCode == 188) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
