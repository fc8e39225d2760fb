/*
 * Shows a payment result page with the order number and amount passed in the Intent, and closes it
 * after three seconds or when the user presses back, with result code 188. When the page is
 * destroyed, the "flag" extra decides what happens next. A charge order fires a query for the
 * user's reserved charging orders, whose reply reaches handler on the main thread and opens the
 * next screen. A group-customer order starts ClusterChargingActivity, and the ticket and delivery
 * flags send a named broadcast. The order-fragment broadcast is sent for every flag, including a
 * missing one.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeProgressInfo;
import com.selmenix.android_new_energy_car.domain.OrderInfo;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayEndActivity extends BaseFinalActivity{
	View view = null;
	private TextView appNo ,je;
	/**
	 * Copied from the "flag" extra and compared with the flagType constants in onDestroy.
	 * flagTypeRent and flagTypeOther match no branch, so those orders get only the generic order
	 * broadcast.
	 */
	private String flag;
	// 充电订单
	public final static String flagTypeCharge = "10001";
	// 租车订单
	public final static String flagTypeRent = "10002";
	// 集团客户
	public final static String flagTypeColony = "10003";
	// 其他订单
	public final static String flagTypeOther = "10004";
	// 物流公司
	public final static String flagTypeDeliver = "10005";
	// 汽车票务 上
	public final static String flagTypeBuyTiceketShang = "10006";
	// 汽车票务 路
	public final static String flagTypeBuyTiceketLu = "10007";
	// 汽车票务 乘
	public final static String flagTypeBuyTiceketCheng = "10008";
	/**
	 * Set to true in initData and cleared at the start of onDestroy, so the delayed close thread
	 * does not finish a page that is already being destroyed.
	 */
	private boolean islast = false;
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		// Kept in the view field because initComponent looks up its children through it, so this
		// must run first.
		view = getLayoutInflater().inflate(R.layout.activity_order_end, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		appNo = (TextView) view.findViewById(R.id.app_no);
		je = (TextView) view.findViewById(R.id.je);
	}

	@Override
	public void initData() {
		setTitle("支付结果");
		String appNoString = getIntent().getStringExtra("appNO");
		// With no "appNO" extra the label keeps its layout text, while the "money" extra is shown
		// as given.
		if (appNoString != null)
			appNo.setText("订单号：" + appNoString);
		je.setText(getIntent().getStringExtra("money"));
		flag = getIntent().getStringExtra("flag");
		islast = true;
		// 3秒后自动关闭结果页
		new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					// Checked after the three-second sleep, so a back press inside that window
					// ends the page through onDestroy and this branch is skipped.
					if(islast)
					{
						// Same code as the back button and back key, so the caller sees one result
						// however the page closes.
						setResult(188);
						finish();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}				
			}
			
		}).start();
		getBackBtn().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setResult(188);
				finish();
			}
		});
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void query() {

	}

	/** 刷新UI */
	@Override
	public void freshUI() {

	}

	/** 提交 */
	@Override
	public void submit() {
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(188);
			finish();
			// Returning true consumes the key, so the default back handling does not run as well.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Cleared before the flag dispatch so the sleeping thread stops treating the page as live.
		islast = false;
		if(flag != null){
			if(flag.equals(flagTypeCharge)) {
				// The request outlives the page, and its reply goes through handler to refreshUI3,
				// which starts the next activity.
				queryChargeOrder();
			}
			else if(flag.equals(flagTypeColony)) {
				startActivity(new Intent(this, ClusterChargingActivity.class));
			}
			else if(flag.equals(flagTypeDeliver)) {
				Intent intent = new Intent("com.selmenix.android.activity.DeliverGoodsOrderActivity");
				sendBroadcast(intent);
			}
			else if(flag.equals(flagTypeBuyTiceketShang)){
				Intent intent = new Intent("com.selmenix.android.activity.TicketsOrderActivity");
				sendBroadcast(intent);
			}
			else if(flag.equals(flagTypeBuyTiceketLu)){
				Intent intent = new Intent("com.selmenix.android.activity.TourismOrderActivity");
				sendBroadcast(intent);
			}
			else if(flag.equals(flagTypeBuyTiceketCheng)){
				Intent intent = new Intent("com.selmenix.android.activity.IntercityOrderActivity");
				sendBroadcast(intent);
			}
		}
		// Sent after any flag-specific action, whatever the flag.
		Intent intent = new Intent("com.selmenix.android.fragment.order");
		sendBroadcast(intent);
		super.onDestroy();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries an OrderResultInfo and what 1 carries a String message, matching the
			// two posts in queryChargeOrder.
			switch (msg.what) {
			case 0:
				OrderResultInfo orderResultInfo = (OrderResultInfo)msg.obj;
				refreshUI3(orderResultInfo);
				break;
			case 1:
				String message = (String)msg.obj;
				CommonTip.commonFailurePrompt(message, PayEndActivity.this);
				break;
			}
		}
	};
	/**
	 * 根据充电订单状态跳转
	 */
	protected void refreshUI3(OrderResultInfo resultInfo) {
		List<OrderInfo> dataList = resultInfo.getQueryList();
		// A null or empty order list goes to PromptActivity with type 8, the same screen as when
		// no order is reserved or charging.
		if(dataList == null || dataList.isEmpty()){
			Intent intent3 = new Intent(PayEndActivity.this,
					PromptActivity.class);
			intent3.putExtra("type", 8);
			startActivity(intent3);
			return;
		}
		//=====================检查是否有充电订单===========================
		String busiStatus = "";
		String appNo = "";
		int whatType = 0;  //0：空闲中   1：已预约   2：充电中
		// The first order with status "01" or "02" decides the outcome. For example, statuses [00,
		// 02, 01] give whatType 2 with the second order's appNo.
		for(int i=0;i<dataList.size();i++){
			OrderInfo orderInfo = dataList.get(i);
			// 01已预约
			// 02充电中
			busiStatus = orderInfo.getBusiStatus();
			Log.e("Long","busiStatus:"+busiStatus);
			if(busiStatus != null && busiStatus.equals("01")){  //已预约
				whatType = 1;
				appNo = orderInfo.getAppNo();
				break;
			}else if(busiStatus != null && busiStatus.equals("02")){  //充电中
				whatType = 2;
				appNo = orderInfo.getAppNo();
				break;
			}
		}
		
		switch (whatType) {
		case 0:  //空闲中或数据刷新不及时
			Intent intent3 = new Intent(PayEndActivity.this,PromptActivity.class);
			intent3.putExtra("type", 8);
			startActivity(intent3);
			break;
		case 1:  //已预约
			Intent intent = new Intent(PayEndActivity.this,ChargeScheduleActivity.class);
			// If getAppNo returned null, the concatenation passes the text "null".
			intent.putExtra("appNo", ""+appNo);
			intent.putExtra("flag", "01");
			startActivity(intent);
			break;
		case 2: //充电中
			Intent intent2 = new Intent(PayEndActivity.this,ChargeScheduleActivity.class);
			intent2.putExtra("appNo", ""+appNo);
			intent2.putExtra("flag", "02");
			startActivity(intent2);
			break;
		}
	}
	/**
	 * 转跳
	 */
	private void toResult(ChargeProgressInfo chargeProgressInfo) {
		// Statuses "01" and "02" both open ChargeScheduleActivity without extras, and any other
		// status, including null, only shows the toast.
		String chargeStatus = chargeProgressInfo.getChargeStatus();
		if(chargeStatus != null && chargeStatus.equals("01")){
			Intent intent = new Intent(PayEndActivity.this,ChargeScheduleActivity.class);
			startActivity(intent);
		}else if(chargeStatus != null && chargeStatus.equals("02")){
			Intent intent = new Intent(PayEndActivity.this,ChargeScheduleActivity.class);
			startActivity(intent);
		}else{
			Toast.makeText(this, "后端数据更新中，请稍等，可直接从主页充电进度中开启充电", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 查询我的预约充电订单
	 */
	public void queryChargeOrder() {
		CommonServices<OrderResultInfo> req = new CommonServices<OrderResultInfo>(
				this) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				// Posts the JSON body {mobile, orderType "02", orderFlag "0"}.
				// JdaApplication.acctResultInfo must be set, because getMobile is called on it.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", JdaApplication.acctResultInfo.getMobile());		
				parame.put("orderType", "02");
				parame.put("orderFlag", "0");
				String URL = Content.URL + "iface/orderApp/qryMyOrderList";
				return new WebConnectInfo(WebConnectInfo.POST, URL,null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				// A null reply posts nothing, so neither a prompt nor any navigation follows.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0,data).sendToTarget();
				}
				else if(data != null){
					handler.obtainMessage(1,data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String erroInfo) {
				handler.obtainMessage(1,erroInfo).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String data)
					throws JsonSyntaxException, JsonParseException {
				// Parses the raw reply into OrderResultInfo, which onLoadSuccess then checks for a
				// success return code.
				return GsonUtils.getMutileBean(data,
						new TypeToken<OrderResultInfo>() {
						}.getType());
			}
		};
		// Runs without a loading dialog because the request starts while the page is being
		// destroyed.
		req.setShowDialog(false);
		req.exeuce();
	}
}
