/*
 * Shows one port or airport bus order, looked up by the appNo passed in the launching Intent, and
 * lets the user pay, cancel, buy again, call the listed phone number or pick a shift time. qry
 * sends the lookup through QryService with message code 0, and the handler hands the result to
 * setUi. setUi fills the text views, chooses which action buttons to show from the pay and
 * business statuses, and loads the shift list into the popup built by initPop. A cancel confirmed
 * in the dialog uses code 2; its reply broadcasts an order-list refresh and re-queries. A
 * broadcast on ACTION_NAME also triggers a fresh qry while the screen is alive.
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
import android.util.Log;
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
import com.selmenix.android_new_energy_car.domain.Station;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 港口机场订单详情
 */
public class PortAirportOrderActivity extends BaseFinalActivity implements
		View.OnClickListener {
    public static final String ACTION_NAME = "com.selmenix.android.activity.IntercityOrderActivity";
	private Button btnPay;
	private Button btnCancel;
	private Button btnBuy;
	private TextView txtAppNo;
	private TextView txtTime;
	private TextView txtUpName;
	private TextView txtDownName;
	private TextView txtAmt;
	private TextView txtLicenseNo;
	private TextView txtEmployMobile;
	private TextView ticketTypeName;
	private TextView txtBuyNum;
	private TextView orderStatus;
	private TextView txtCpnInfo;// 优惠券
	private TextView spacing;
	private String couponDedBal;
	private RelativeLayout rlTime;
	private TextView txtOrderGoTime;// 出行时间

	private String appNo;
    /**
     * Re-queries the order whenever ACTION_NAME is broadcast, for example after a payment screen
     * reports a change, so the displayed status stays current.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_NAME)) {
                qry();
            }
        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    /**
     * This no-argument overload calls the inherited unregisterReceiver(BroadcastReceiver). It must
     * run only after registerBoradcastReceiver, which onBeforeInit calls; onDestroy pairs the two.
     */
    public void unregisterReceiver() {
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
    }

	/**
	 * Holds the last successful lookup result. The buy button reads it, so buying does nothing
	 * until the first reply arrives.
	 */
	private QryBusOrderDet qryBusOrderDet = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 成功
			case 0:
				qryBusOrderDet = (QryBusOrderDet) msg.obj;
				setUi(qryBusOrderDet);
				break;
			// 失败
			case 1:
				String message = (String) msg.obj;
				CommonTip
						.commonFailurePrompt(message, PortAirportOrderActivity.this);
				break;
			// Reply to the cancel request. It tells any listener on the order-list action to
			// refresh, then reloads this order so the buttons reflect the cancelled state.
			case 2:
				CancelBusOrder obj = (CancelBusOrder) msg.obj;
				Intent intent2 = new Intent("com.selmenix.android.fragment.order");
				sendBroadcast(intent2);
				qry();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fields that are null show as "null", because each value is appended to "".
	 */
	private void setUi(QryBusOrderDet qryBusOrderDet) {
		String appNo = qryBusOrderDet.getAppNo();
		String txtTime = qryBusOrderDet.getApplyTime();
		String txtUpName = qryBusOrderDet.getUpSiteName();
		String txtDownName = qryBusOrderDet.getDownSiteName();
		String orderAmt = qryBusOrderDet.getOrderAmt();
		String txtLicenseNo = qryBusOrderDet.getLicenseNo();
		String txtEmployMobile = qryBusOrderDet.getEmployMobile();
		String txtticketTypeName = qryBusOrderDet.getTicketTypeName();
		String txtBuyNum = qryBusOrderDet.getBuyNum();
		
		this.txtAppNo.setText(appNo + "");
		this.txtTime.setText(txtTime + "");
		this.txtUpName.setText(txtUpName + "");
		this.txtDownName.setText(txtDownName + "");
		this.txtAmt.setText(orderAmt + "");
		this.txtLicenseNo.setText(txtLicenseNo + "");
		// The phone view shows the ticket buyer's phone number rather than getEmployMobile; the
		// call action in onClick dials whatever this view shows.
		this.txtEmployMobile.setText(qryBusOrderDet.getBuyTicketPhoneNo() + "");
		this.ticketTypeName.setText(txtticketTypeName + "");
		this.txtBuyNum.setText(txtBuyNum + "张");
		
		String payStatus = qryBusOrderDet.getPayStatus();
		String payStatusName = qryBusOrderDet.getPayStatusName();
		String busiStatus = qryBusOrderDet.getBusiStatus();
		String busiStatusName = qryBusOrderDet.getBusiStatusName();

		couponDedBal = qryBusOrderDet.getCouponDedBal();
		Log.e("Long", "couponDedBal:" + couponDedBal);

		// 订单状态
		btnPay.setVisibility(View.GONE);
		// Every button and the spacer start hidden, so each status branch below only turns on what
		// it needs. A payStatus outside 01, 02 and 03 leaves all of them hidden and the status
		// text unchanged.
		spacing.setVisibility(View.GONE);
		btnCancel.setVisibility(View.GONE);
		btnBuy.setVisibility(View.GONE);
		
		// The coupon line appears only for a non-empty, non-zero amount. For example, "5.00" shows
		// "优惠劵抵扣5.00元", while "0" or "" clears the text.
		if (couponDedBal != null && !couponDedBal.equals("")
				&& Float.parseFloat(couponDedBal) != 0) {
			txtCpnInfo.setText("优惠劵抵扣" + couponDedBal + "元");
		} else {
			txtCpnInfo.setText("");
		}
		
		// 未支付
		if (payStatus.equals("01")) {
			// When the order is unpaid but its business status is 04, only the buy-again button is
			// shown.
			if (busiStatus.equals("04")) {
				orderStatus.setText(payStatusName + "");
				btnPay.setVisibility(View.GONE);
				spacing.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				btnBuy.setVisibility(View.VISIBLE);
			} else {
				btnBuy.setVisibility(View.GONE);
				btnPay.setVisibility(View.VISIBLE);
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
			orderStatus.setText(payStatusName + "");
		}

		// The field now points to the server's list, and the adapter gets the same reference
		// below. This keeps the popup's item-click index aligned with orderMarchList. The first
		// entry's time becomes the default departure date.
		orderMarchList = qryBusOrderDet.getOrderMarchList();
		if (orderMarchList != null && orderMarchList.size() != 0) {
			String setTimeUnit = setTimeUnit(orderMarchList.get(0).getMarchTime()+"");
			txtOrderGoTime.setText(setTimeUnit);
		}
		
		// orderMarchAdapter exists only after initPop has run, which is why initData calls initPop
		// before qry.
		orderMarchAdapter.setList(orderMarchList);
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		//注册广播接收者
		registerBoradcastReceiver();
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_intercity_ticket_order);
		// appNo must be read here, before initData's qry, because the query sends appNo + "" and
		// would otherwise send "null".
		appNo = getIntent().getStringExtra("appNo");
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		btnPay = (Button) findViewById(R.id.btn_pay);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnBuy = (Button) findViewById(R.id.btn_buy);
		txtAppNo = (TextView) findViewById(R.id.txt_app_no);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtUpName = (TextView) findViewById(R.id.txt_up_name);
		txtDownName = (TextView) findViewById(R.id.txt_down_name);
		txtAmt = (TextView) findViewById(R.id.txt_amt);
		txtLicenseNo = (TextView) findViewById(R.id.txt_license_no);
		txtEmployMobile = (TextView) findViewById(R.id.txt_employ_mobile);
		ticketTypeName = (TextView) findViewById(R.id.ticket_type_name);
		txtBuyNum = (TextView) findViewById(R.id.txt_buy_num);
		orderStatus = (TextView) findViewById(R.id.order_detail_order_status_txt);
		rlTime = (RelativeLayout) findViewById(R.id.rl_time);
		txtOrderGoTime = (TextView) findViewById(R.id.txt_order_go_time);
		spacing = (TextView) findViewById(R.id.spacing);
		txtCpnInfo = (TextView) findViewById(R.id.txt_cpn_info);
	}

	@Override
	public void initData() {
		setTitle("订单详情");

		initPop();
		// 查询订单的详情
		qry();
	}

	/**
	 * 查询订单的详情
	 */
	private void qry() {
		// A new request object is built here; it does not replace the qryBusOrderDet field, which
		// only the handler sets.
		QryBusOrderDet qryBusOrderDet = new QryBusOrderDet();
		qryBusOrderDet.setAppNo(appNo + "");
		QryService.qryBusOrderDet(this, handler, qryBusOrderDet, 0);
	}

	@Override
	public void setListener() {
		btnPay.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		txtEmployMobile.setOnClickListener(this);
		rlTime.setOnClickListener(this);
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
		// 取消
		case R.id.btn_cancel:
			showAlerDialog("提示", "是否取消订单", new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
					CancelBusOrder cancelBusOrder = new CancelBusOrder();
					cancelBusOrder.setAppNo(appNo);
					// The mobile number comes from the "Auto" preferences and defaults to "" when
					// none is stored. The request asks for business status 04, and its reply
					// arrives as message code 2.
					SharedPreferences settings = getSharedPreferences("Auto",
							Context.MODE_PRIVATE);
					String mobile = settings.getString("mobile", "");
					cancelBusOrder.setMobile(mobile);
					cancelBusOrder.setBusOrderStatus("04");
					QryService.cancelBusOrder(PortAirportOrderActivity.this,
							handler, cancelBusOrder, 2);
				}
			}, new PromptDialog.OnClickListener() {
				@Override
				public void onClick(Dialog dialog, int which) {
					dialog.dismiss();
				}
			});
			break;
			
		// 付款
		case R.id.btn_pay:
			Intent intent = new Intent();
			intent.setClass(PortAirportOrderActivity.this, WXPayEntryActivity.class);
			intent.putExtra("appNO", appNo+"");
			// Passes the amount as it is displayed, which is the server's orderAmt text, along
			// with the flag that WXPayEntryActivity receives.
			intent.putExtra("money", txtAmt.getText().toString() + "");
			intent.putExtra("flag", "10008");
			startActivity(intent);
			break;
			
		// 班次时间
		case R.id.rl_time:
			// The shift popup opens only once a lookup has supplied at least one shift. Before
			// that, taps on the time row do nothing.
			if(popupWindow != null && orderMarchList != null && orderMarchList.size() != 0){
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
			break;
			
		// 购买
		case R.id.btn_buy:
			if(qryBusOrderDet != null){
				Calendar calendar = Calendar.getInstance();
				Intent search = new Intent();
				search.putExtra("date", calendar);
				Station toStation = new Station();
				Station fromStation = new Station();
				// All four coordinates must be present to be used. If any one is missing, both
				// stations get 0.0/0.0 instead. A non-numeric value would make Double.valueOf
				// throw.
				if (qryBusOrderDet.getUpLat() != null && qryBusOrderDet.getDownLat() != null && qryBusOrderDet.getUpLon() != null && qryBusOrderDet.getDownLon() != null) {
					fromStation.setLatitude(Double.valueOf(qryBusOrderDet.getUpLat()));
					fromStation.setLongitude(Double.valueOf(qryBusOrderDet.getUpLon()));
					toStation.setLatitude(Double.valueOf(qryBusOrderDet.getDownLat()));
					toStation.setLongitude(Double.valueOf(qryBusOrderDet.getDownLon()));
				} else {
					fromStation.setLatitude(0.00);
					fromStation.setLongitude(0.00);
					toStation.setLatitude(0.00);
					toStation.setLongitude(0.00);
				}
				search.putExtra("toStation", toStation);
				search.putExtra("fromStation", fromStation);
				search.setClass(this, PortAirportShiftResultActivity.class);
				// The result comes back in onActivityResult, where result code 188 also closes
				// this screen.
				startActivityForResult(search, 0);
			}
			break;
			
		case R.id.txt_employ_mobile:
			String number = txtEmployMobile.getText().toString();
            // ACTION_CALL dials immediately, without the dialer confirmation step, and needs the
            // CALL_PHONE permission.
            Intent phonetent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + number));
            startActivity(phonetent);
            break;
			
		// 关闭弹窗
		case R.id.btn_dismiss:
			// btnDismiss lives inside the popup, and initPop registers this activity as its
			// listener, so this case closes the popup.
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private PopupWindow popupWindow = null;
	private ListView listview;
	private Button btnDismiss;
	private OrderMarchAdapter orderMarchAdapter;
	private List<OrderMarch> orderMarchList;

	/**
	 * 初始化popuwindow
	 */
	private void initPop() {
		// Builds the shift-selection popup once, with an empty list. setUi later swaps in the
		// server's shifts through orderMarchAdapter.setList.
		View view = getLayoutInflater().inflate(
				R.layout.pop_select_ticket_time, null);
		listview = (ListView) view.findViewById(R.id.listview);
		btnDismiss = (Button) view.findViewById(R.id.btn_dismiss);
		orderMarchList = new ArrayList<OrderMarch>();
		orderMarchAdapter = new OrderMarchAdapter(this, orderMarchList);
		listview.setAdapter(orderMarchAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped row in the adapter and shows that shift's date in the time row.
				// The index refers to orderMarchList, which shares its reference with the adapter.
				orderMarchAdapter.setSelectPos(position);
					
				String setTimeUnit = setTimeUnit(orderMarchList.get(position).getMarchTime()+"");
				txtOrderGoTime.setText(setTimeUnit);
				
			}
		});
		btnDismiss.setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that, together with outside-touchable and focusable,
		// taps outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	/**
	 * 设置时间格式
	 * @param time
	 */
	private String setTimeUnit(String time) {
		String setTime = "";
		
		try {
			// Expects at least eight characters in yyyyMMdd order, so "yyyyMMddHHmm" becomes
			// "yyyy-MM-dd". Shorter input, including "null" from a null march time, throws inside
			// the try and yields "".
			String year = time.substring(0, 4);
			String month = time.substring(4, 6);
			String day = time.substring(6, 8);
			setTime = year + "-" + month + "-" + day;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return setTime;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 188 from the shift-result screen closes this order screen; any other
		// result leaves it open.
		if (resultCode == 188) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
