/*
 * Shows the details of one bus ticket order, whose number arrives as the intent extra "appNo". qry
 * sends a query through QryService, and the answer comes back to handler. On what 0, setUi fills
 * the fields and chooses which buttons to show from the pay and business status codes. Cancelling
 * goes through a confirm dialog, a cancel request answered with what 2, a refresh broadcast and a
 * new query. A receiver is registered in onBeforeInit and removed in onDestroy; it re-queries
 * whenever ACTION_NAME is broadcast. A popup lists the order's trip times, and picking one updates
 * the ride date.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.adapter.OrderMarchAdapter;
import com.selmenix.android_new_energy_car.domain.CancelBusOrder;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.QryBusOrderDet;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/*
 * 车票订单详情
 */
public class TicketsOrderActivity extends BaseFinalActivity implements View.OnClickListener {

	/**
	 * Any broadcast with this action makes an open instance of this page reload its order.
	 */
	public static final String ACTION_NAME = "com.selmenix.android.activity.TicketsOrderActivity";
	private TextView txtAppNo;// 订单号
	private TextView txtTime, txtOrderGoTime;// 申请时间，乘车时间
	private TextView txtUpName, txtDownName;// 上车地点，下车地点
	private TextView txtCpnInfo;// 优惠券信息
	private TextView txtAmt;// 车费
	private TextView txtLicenseNo;// 车牌号
	private TextView txtEmployMobile;// 电话
	private TextView txtBuyNum;// 购票张数
	private TextView orderStatus;
	private RelativeLayout rlTime;
	private Button btnPay, btnCancel, btnDismiss;
	private ListView listview;
	private OrderMarchAdapter orderMarchAdapter;
	private List<OrderMarch> orderMarchList;
	private PopupWindow popupWindow;
	// 车票类型 string
	private TextView ticketTypeName;
	/**
	 * Only reacts to ACTION_NAME, the single action added to its filter, by running qry again.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(ACTION_NAME)) {
				qry();
			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterReceiver() {
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onBeforeInit before the activity is torn down.
		unregisterReceiver();
		super.onDestroy();
	}

	/**
	 * Holds the latest successful query result. It is null until the first query returns; the buy
	 * button does nothing while it is null.
	 */
	private QryBusOrderDet qryBusOrderDet = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// The what codes match the last argument given to QryService: 0 is the answer to qry, 2
		// the answer to cancelBusOrder. Case 1 expects msg.obj to be a String message.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 查询成功
				qryBusOrderDet = (QryBusOrderDet) msg.obj;
				setUi(qryBusOrderDet);
				break;

			case 1:
				// 失败
				String hint = (String) msg.obj;
				CommonTip.commonFailurePrompt(hint, TicketsOrderActivity.this);
				break;
			case 2:
				// 取消订单
				CancelBusOrder obj = (CancelBusOrder) msg.obj;
				// 通知刷新数据
				Intent intent = new Intent("com.selmenix.android.fragment.order");
				// Broadcasts so that receivers of this action can refresh. The order is then
				// queried again, so this page shows the cancelled state.
				sendBroadcast(intent);
				qry();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Fills every field from a query result and resets the button row. The coupon text is cleared
	 * when the value is null, empty or parses to zero. For example, "5" shows "优惠劵抵扣5元". A
	 * non-empty value must be numeric for Float.parseFloat.
	 */
	private String couponDedBal = null;private void setUi(QryBusOrderDet qryBusOrderDet) {
		String appNo = qryBusOrderDet.getAppNo();
		String applyTime = qryBusOrderDet.getApplyTime();
		String upSiteName = qryBusOrderDet.getUpSiteName();
		String downSiteName = qryBusOrderDet.getDownSiteName();
		String orderAmt = qryBusOrderDet.getOrderAmt();
		String licenseNo = qryBusOrderDet.getLicenseNo();
		qryBusOrderDet.getEmployMobile();
		String txtticketTypeName = qryBusOrderDet.getTicketTypeName();
		String buyNum = qryBusOrderDet.getBuyNum();
		couponDedBal = qryBusOrderDet.getCouponDedBal();
		if (couponDedBal == null || couponDedBal.equals("") || Float.parseFloat(couponDedBal) == 0) {
			txtCpnInfo.setText("");
		} else {
			txtCpnInfo.setText("优惠劵抵扣" + couponDedBal + "元");
		}

		// Joining with "" shows a null field as the word "null" rather than passing null to
		// setText.
		txtAppNo.setText(appNo + "");
		txtTime.setText(applyTime + "");
		txtUpName.setText(upSiteName + "");
		txtDownName.setText(downSiteName + "");
		txtAmt.setText(orderAmt + "");
		txtLicenseNo.setText(licenseNo + "");
		txtEmployMobile.setText("" + qryBusOrderDet.getBuyTicketPhoneNo());
		ticketTypeName.setText(txtticketTypeName + "");
		// For example, a buyNum of "2" is shown as "2张".
		txtBuyNum.setText(buyNum + "张");

		String payStatus = qryBusOrderDet.getPayStatus();// 01 02 03
		String payStatusName = qryBusOrderDet.getPayStatusName();
		String busiStatus = qryBusOrderDet.getBusiStatus();
		String busiStatusName = qryBusOrderDet.getBusiStatusName();

		// Hides all four controls first, so a reload, such as after a cancel or a broadcast, does
		// not keep buttons from the previous state.
		btnPay.setVisibility(View.GONE);
		spacing.setVisibility(View.GONE);
		btnBuy.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		// payStatus and busiStatus must not be null. Cases: "01" with busiStatus "04" shows only
		// Buy. Any other "01" shows Pay, spacing and Cancel. "02" always shows Buy, and also
		// Cancel when busiStatus is "01". "03" shows only Buy. Any other code leaves everything
		// hidden and the status text unchanged.
		if (payStatus.equals("01")) {
			if (busiStatus.equals("04")) {
				orderStatus.setText(payStatusName + "");
				btnPay.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				btnBuy.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
			} else {
				btnPay.setVisibility(View.VISIBLE);
				btnBuy.setVisibility(View.GONE);
				spacing.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.VISIBLE);
				orderStatus.setText(payStatusName + "");

			}

		} else if (payStatus.equals("02")) {
			orderStatus.setText(busiStatusName + "");
			btnBuy.setVisibility(View.VISIBLE);
			if (busiStatus.equals("01")) {
				btnPay.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.GONE);
			}

		} else if (payStatus.equals("03")) {
			btnBuy.setVisibility(View.VISIBLE);
			orderStatus.setText(payStatusName + "");
		}
		// Replaces the list with the one from the result. The first entry's trip time becomes the
		// ride date. If the list is null or empty, the ride date keeps its earlier text.
		orderMarchList = qryBusOrderDet.getOrderMarchList();
		if (orderMarchList != null && orderMarchList.size() != 0) {
			String setTimeUnit = setTimeUnit(orderMarchList.get(0).getMarchTime() + "");
			txtOrderGoTime.setText(setTimeUnit);
		}
		// The popup's item click reads orderMarchList, so the adapter and that field must point at
		// the same list.
		orderMarchAdapter.setList(orderMarchList);
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		registerBoradcastReceiver();
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_ticket_order);
		// Reads the order number here, before initData calls qry with it.
		appNo = getIntent().getStringExtra("appNo");
	}

	/** 订单号 */
	private String appNo = null;
	private Button btnBuy;
	private TextView spacing;

	@Override
	public void initComponent(Bundle savedInstanceState) {

		btnPay = (Button) findViewById(R.id.btn_pay);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnBuy = (Button) findViewById(R.id.btn_buy);
		txtAppNo = (TextView) findViewById(R.id.txt_app_no);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtUpName = (TextView) findViewById(R.id.txt_up_name);
		txtDownName = (TextView) findViewById(R.id.txt_down_name);
		txtCpnInfo = (TextView) findViewById(R.id.txt_cpn_info);
		txtAmt = (TextView) findViewById(R.id.txt_amt);
		txtLicenseNo = (TextView) findViewById(R.id.txt_license_no);
		txtEmployMobile = (TextView) findViewById(R.id.txt_employ_mobile);
		ticketTypeName = (TextView) findViewById(R.id.ticket_type_name);
		txtBuyNum = (TextView) findViewById(R.id.txt_buy_num);
		orderStatus = (TextView) findViewById(R.id.order_detail_order_status_txt);
		rlTime = (RelativeLayout) findViewById(R.id.rl_time);
		txtOrderGoTime = (TextView) findViewById(R.id.txt_order_go_time);
		spacing = (TextView) findViewById(R.id.spacing);

	}

	@Override
	public void initData() {
		setTitle("订单详情");
		// initPop must run before qry, because setUi calls orderMarchAdapter.setList and the
		// adapter is created in initPop.
		initPop();
		qry();
	}

	/**
	 * 查询公交订单详情
	 * 
	 */
	private void qry() {

		QryBusOrderDet qryBusOrderDet = new QryBusOrderDet();
		// Only the order number is sent. If the extra was missing, "" + null sends the text
		// "null".
		qryBusOrderDet.setAppNo("" + appNo);
		QryService.qryBusOrderDet(this, handler, qryBusOrderDet, 0);

	}

	@Override
	public void setListener() {
		btnPay.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		rlTime.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		txtEmployMobile.setOnClickListener(this);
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
		case R.id.btn_cancel:
			showAlerDialog("提示", "是否取消订单", new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					// 取消订单
					CancelBusOrder cancelBusOrder = new CancelBusOrder();
					cancelBusOrder.setAppNo(appNo);
					// The mobile number comes from the "Auto" preferences and defaults to an empty
					// string.
					SharedPreferences sharedPreferences = getSharedPreferences("Auto", 0);
					String mobile = sharedPreferences.getString("mobile", "");
					cancelBusOrder.setMobile(mobile);
					// 状态 04表示已取消
					cancelBusOrder.setBusOrderStatus("04");
					// The result returns to handler as what 2, which refreshes the order.
					QryService.cancelBusOrder(TicketsOrderActivity.this, handler, cancelBusOrder, 2);
				}
			}, new PromptDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.btn_pay:
			Intent payIntent = new Intent();
			payIntent.setClass(TicketsOrderActivity.this, WXPayEntryActivity.class);
			payIntent.putExtra("appNO", "" + appNo);
			// Sends the amount as currently shown, which is the order amount text set by setUi.
			payIntent.putExtra("money", "" + txtAmt.getText().toString());
			payIntent.putExtra("flag", "10006");
			startActivity(payIntent);
			break;
		case R.id.rl_time:
			if (popupWindow != null) {
				// The time popup opens only once a query has filled in at least one trip entry.
				if (orderMarchList == null || orderMarchList.size() ==0) {
					return;
			}
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);				
			}
			break;
		case R.id.btn_buy:
			// Buying again needs a loaded order. The line number and the up and down site numbers
			// are handed over, with the site numbers wrapped in Site objects.
			if (qryBusOrderDet != null) {

				Intent buyIntent = new Intent();
				buyIntent.putExtra("lineNo", "" + qryBusOrderDet.getLineNo());
				Site startSite = new Site();
				Site endSite = new Site();
				startSite.setSiteNo(qryBusOrderDet.getUpSiteNo());
				endSite.setSiteNo(qryBusOrderDet.getDownSiteNo());
				buyIntent.putExtra("startSite", startSite);
				buyIntent.putExtra("endSite", endSite);
				buyIntent.setClass(TicketsOrderActivity.this, ChooseTicketActivity.class);
				// Started for a result, so onActivityResult can close this page when that flow
				// ends with code 188.
				startActivityForResult(buyIntent, 0);
			}
			break;
		case R.id.txt_employ_mobile:
			String number = txtEmployMobile.getText().toString(); // 电话号码
			// ACTION_CALL dials the shown number directly, which on Android needs the CALL_PHONE
			// permission.
			Intent iSend = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			startActivity(iSend);
			break;
		case R.id.btn_dismiss:
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the trip time popup once. It starts with an empty list that setUi replaces, and its
	 * item clicks set the ride date.
	 */
	private void initPop() {
		View view = getLayoutInflater().inflate(R.layout.pop_select_ticket_time, null);
		listview = (ListView) view.findViewById(R.id.listview);
		btnDismiss = (Button) view.findViewById(R.id.btn_dismiss);

		orderMarchList = new ArrayList<OrderMarch>();
		orderMarchAdapter = new OrderMarchAdapter(this, orderMarchList);
		listview.setAdapter(orderMarchAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes orderMarchList, the same list the adapter shows.
				orderMarchAdapter.setSelectPos(position);
				String setTimeUnit = setTimeUnit(orderMarchList.get(position).getMarchTime() + "");
				txtOrderGoTime.setText(setTimeUnit);
			}
		});
		btnDismiss.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The background drawable, outside-touch and focus settings let a tap outside or the back
		// key close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

	}

	/**
	 * Inserts dashes after the first four and the next two characters of an eight-character value.
	 * For example, "12345678" becomes "1234-56-78". Input shorter than eight characters makes
	 * substring throw; the error is caught, and "" is returned.
	 */
	private String setTimeUnit(String str) {
		String year;
		String month;
		String day;
		String setStr = "";
		try {
			year = str.substring(0, 4);
			month = str.substring(4, 6);
			day = str.substring(6, 8);
			setStr = year + "-" + month + "-" + day;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return setStr;
	}

	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		// Result code 188 closes this page as well. Any other result leaves it open.
		if (arg1 == 188) {
			this.finish();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

}
