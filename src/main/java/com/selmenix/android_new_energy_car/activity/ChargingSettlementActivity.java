/*
 * onAfterInit calls query, which posts the customer's mobile with order type 03 and flag 0 to the
 * order-list URL; a success arrives as what 2, an error as what 1. refreshUI(OrderResultInfo)
 * takes the first order's appNo and requests its detail, which returns as what 3 and fills the
 * body. The body and the no-order text both start hidden, so until an answer comes the screen
 * shows neither. The submit button, labelled from the pay status, opens WXPayEntryActivity with
 * the amount or the cluster order detail, and either way this screen closes.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.ConolyOrderDet;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充电结算 of the group charge in progress, after ClusterChargingActivity (no extras): the
 * customer's unfinished group order (order type 03) is looked up, and its detail shows what was
 * charged and what it costs. An unpaid order is paid in the pay centre; a paid one opens its
 * order detail.
 */
public class ChargingSettlementActivity extends BaseFinalActivity implements View.OnClickListener {

	private LinearLayout bodyLilayout; //结算内容
	private TextView noOrderTxt; //无订单
	private TextView statusTxt; //状态
	private TextView addressTxt; //集群地点
	private TextView licenseTxt; //车牌号
	private TextView timeTxt; //预约时段
	private TextView planPqTxt; //预充电量
	private TextView chargingPqTxt; //已充电量
	private TextView chargingAmtTxt; //充电费用
	private LinearLayout chargeDetLilayout; //费用明细
	private TextView orderAmtTxt; //应付金额
	private Button submitBtn; //立即支付 / 查看订单

	/**
	 * The first unfinished order's application number, set before its detail is requested and
	 * passed on to the pay or detail screen.
	 */
	private String appNo;
	/**
	 * Null until the detail arrives; taps on the submit button are ignored until then.
	 */
	private ConolyOrderDet orderDet;

	/**
	 * The cases follow the numbers this class uses: 2 the order list from query, 3 the detail from
	 * qryConolyOrderDet, 1 error text.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, ChargingSettlementActivity.this);
				break;
			case 2:
				OrderResultInfo orderResultInfo = (OrderResultInfo) msg.obj;
				refreshUI(orderResultInfo);
				break;
			case 3:
				ConolyOrderDet conolyOrderDet = (ConolyOrderDet) msg.obj;
				refreshUI(conolyOrderDet);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_charging_settlement);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		bodyLilayout = (LinearLayout) findViewById(R.id.settlement_body_lilayout);
		noOrderTxt = (TextView) findViewById(R.id.settlement_no_order_txt);
		statusTxt = (TextView) findViewById(R.id.settlement_status_txt);
		addressTxt = (TextView) findViewById(R.id.settlement_address_txt);
		licenseTxt = (TextView) findViewById(R.id.settlement_license_txt);
		timeTxt = (TextView) findViewById(R.id.settlement_time_txt);
		planPqTxt = (TextView) findViewById(R.id.settlement_plan_pq_txt);
		chargingPqTxt = (TextView) findViewById(R.id.settlement_charging_pq_txt);
		chargingAmtTxt = (TextView) findViewById(R.id.settlement_charging_amt_txt);
		chargeDetLilayout = (LinearLayout) findViewById(R.id.settlement_charge_det_lilayout);
		orderAmtTxt = (TextView) findViewById(R.id.settlement_order_amt_txt);
		submitBtn = (Button) findViewById(R.id.settlement_submit_btn);
	}

	@Override
	public void initData() {
		setTitle("充电结算");
		// Both stay hidden until an answer. The body appears when a detail arrives, and the
		// no-order text when there is no account or no order.
		bodyLilayout.setVisibility(View.GONE);
		noOrderTxt.setVisibility(View.GONE);
	}

	@Override
	public void setListener() {
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		query();
	}

	/**
	 * 未完成的集群订单
	 */
	@Override
	public void query() {
		// Without a logged-in account nothing is sent, and the no-order text shows at once.
		if (JdaApplication.acctResultInfo == null) {
			noOrderTxt.setVisibility(View.VISIBLE);
			return;
		}
		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				// This map becomes the JSON request body through the shared Gson instance, with
				// the three fields mobile, orderType and orderFlag.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				parame.put("orderType", "03");
				parame.put("orderFlag", "0");// 订单未完成标志
				return new WebConnectInfo(WebConnectInfo.POST, Content.URLQRYORDERLIST, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderResultInfo data) {
				// Only a successful return code moves on to the order list; any other code shows
				// the server's returnMsg through what 1.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(2, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				// The anonymous TypeToken subclass carries OrderResultInfo as a runtime Type for
				// the parser.
				return GsonUtils.getMutileBean(json, new TypeToken<OrderResultInfo>() {
				}.getType());
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void submit() {

	}

	private void refreshUI(OrderResultInfo orderResultInfo) {
		// A null or empty list means the customer has no unfinished group order.
		if (orderResultInfo.getQueryList() == null || orderResultInfo.getQueryList().isEmpty()) {
			noOrderTxt.setVisibility(View.VISIBLE);
			return;
		}
		// Only the first order is used; when several are unfinished, the rest are not shown.
		appNo = orderResultInfo.getQueryList().get(0).getAppNo();
		ConolyOrderDet conolyOrderDet = new ConolyOrderDet();
		conolyOrderDet.setAppNo(appNo);
		DownloadService.qryConolyOrderDet(this, handler, conolyOrderDet, 3);
	}

	private void refreshUI(ConolyOrderDet resultInfo) {
		orderDet = resultInfo;
		bodyLilayout.setVisibility(View.VISIBLE);
		// An unpaid order (01) shows its pay-status name; any other shows the group charge's own
		// status name.
		statusTxt.setText("01".equals(resultInfo.getPayStatus()) ? resultInfo.getPayStatusName()
				: resultInfo.getColonyStatusName());
		addressTxt.setText(resultInfo.getColonyAddr());
		licenseTxt.setText(resultInfo.getLicenseNo());
		timeTxt.setText(resultInfo.getColonyBgnTime() + " ~ " + resultInfo.getColonyEndTime());
		// A planned amount of 30 shows as 30KWH; the charged amounts below fall back to "0" when
		// empty.
		planPqTxt.setText(resultInfo.getPlanChargingPq() + "KWH");
		// Nothing is charged yet while the order has no charged energy and amount.
		chargingPqTxt.setText((Utils.isNull(resultInfo.getChargingPq()) ? "0" : resultInfo.getChargingPq()) + "KWH");
		chargingAmtTxt.setText((Utils.isNull(resultInfo.getChargingAmt()) ? "0" : resultInfo.getChargingAmt()) + "元");
		orderAmtTxt.setText(resultInfo.getOrderAmt() + "元");

		// Rows from an earlier detail are removed first, so a second answer does not double the
		// list.
		chargeDetLilayout.removeAllViews();
		List<ChargeDet> chargeDets = resultInfo.getPrcChargeDetList();
		if (chargeDets != null) {
			for (ChargeDet chargeDet : chargeDets) {
				View row = getLayoutInflater().inflate(R.layout.listview_settlement_charge_det_item, null);
				((TextView) row.findViewById(R.id.settlement_item_name_txt)).setText(chargeDet.getItemName());
				((TextView) row.findViewById(R.id.settlement_item_amt_txt)).setText(chargeDet.getPricingAmt() + "元");
				chargeDetLilayout.addView(row);
			}
		}
		// 支付状态 01 未支付
		submitBtn.setText("01".equals(resultInfo.getPayStatus()) ? "立即支付" : "查看订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settlement_submit_btn:
			if (orderDet == null) {
				break;
			}
			// Pay status 01 goes to payment with flag 10003, the appNo and the amount as text; any
			// other status opens the order detail by appNo.
			if ("01".equals(orderDet.getPayStatus())) {
				Intent intent = new Intent(this, WXPayEntryActivity.class);
				intent.putExtra("flag", "10003");
				intent.putExtra("appNO", appNo + "");
				intent.putExtra("money", orderDet.getOrderAmt() + "");
				start_Activity(intent);
			} else {
				Intent intent = new Intent(this, ClusterOrderDetailsActivity.class);
				intent.putExtra("appNo", appNo);
				start_Activity(intent);
			}
			// This screen closes after either choice, so going back from the next screen skips it.
			finish();
			break;
		default:
			break;
		}
	}
}
