/*
 * Shows one cluster charging order, named by the "appNo" intent extra, and lets the user pay for
 * it or cancel it. initData hides the content and starts an asynchronous detail query tagged with
 * code 0. The shared handler routes each reply: code 0 fills the screen through
 * toResult(ConolyOrderDet), code 3 (cancel reply) broadcasts a refresh and queries again, and code
 * 1 shows a failure prompt. The fee list adapter reads prcChargeDetList and intPrepayTBal, which
 * toResult resets. Toggling optional fees changes both, and the pay button sends the displayed
 * total on.
 */
package com.selmenix.android_new_energy_car.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CancelColonyOrder;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.Charging;
import com.selmenix.android_new_energy_car.domain.ConolyOrderDet;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ClusterOrderDetailsActivity extends BaseFinalActivity {

	/**
	 * Inflated root layout; setContentView must assign it before initComponent looks up any child
	 * view.
	 */
	View view = null;
	private ListViewForSV list_amt_lv;
	TextView licenseNo;// 车牌号
	TextView address;// 集群地址
	TextView tariffType;

	Button ljzf;// 立即支付
	/**
	 * Not part of the inflated layout: initComponent takes the base class's home button, which
	 * setQx turns into a cancel button.
	 */
	Button qxdd;// 取消订单
	private ImageView go;

	TextView status;// 状态
	private ImageView headImv;// 车的图像
	TextView yysd;// 预约时段
	TextView scdl;// 实充电量
	TextView ycdl;// 预充电量
	TextView fy;// 费用
	String appNo;
	private String clusterAddr;

	/**
	 * Both lists are replaced wholesale by each detail reply in toResult.
	 */
	private List<Charging> prcChargeList = new ArrayList<Charging>();

	private List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>();// 费用列表
	/**
	 * Running fee total. toResult seeds it from the fee text, and optional fee toggles in
	 * AmtAdapter add or subtract item amounts.
	 */
	private double intPrepayTBal;
	/**
	 * Coordinates of the last detail reply, null until the first reply arrives, passed on as route
	 * planning extras.
	 */
	private Double rtLat;
	private Double rtLon;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		view = getLayoutInflater().inflate(
				R.layout.activity_cluster_order_details, null);
		setContainerView(view);

	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		licenseNo = (TextView) view
				.findViewById(R.id.order_detail_car_name_txt);
		address = (TextView) view.findViewById(R.id.order_detail_address_txt);
		tariffType = (TextView) view.findViewById(R.id.tariff_type);
		status = (TextView) view
				.findViewById(R.id.order_detail_order_status_txt);
		headImv = (ImageView) view.findViewById(R.id.order_detail_car_imgv);
		yysd = (TextView) view.findViewById(R.id.yysd);
		scdl = (TextView) view.findViewById(R.id.scdl);
		ycdl = (TextView) view.findViewById(R.id.plan_charging_pq);
		fy = (TextView) view.findViewById(R.id.fy);
		ljzf = (Button) view.findViewById(R.id.ljzf);
		list_amt_lv = (ListViewForSV) view.findViewById(R.id.list_amt_lv);
		go = (ImageView) view.findViewById(R.id.go);
		qxdd = getHomeBtn();
	}

	@Override
	public void initData() {

		setTitle("订单详情");

		// Content stays hidden until toResult makes it visible, so empty placeholder fields are
		// never shown.
		view.setVisibility(View.INVISIBLE);

		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.default_colony);

		headImv.setImageBitmap(DecorationImageUtil.toRoundCorner(bitmap, 2.0F));

		Intent intent = getIntent();
		appNo = intent.getStringExtra("appNo");

		ConolyOrderDet conolyOrderDet = new ConolyOrderDet();
		conolyOrderDet.setAppNo(appNo);
		// The adapter is attached before the query so that the reply's notifyDataSetChanged has a
		// target.
		amtAdapter = new AmtAdapter();
		list_amt_lv.setAdapter(amtAdapter);
		// The final 0 is the message code that the handler maps to toResult(ConolyOrderDet).
		DownloadService.qryConolyOrderDet(this, handler, conolyOrderDet, 0);
	}

	// 跳转到路线规划页面,并传递该地点经纬度和地址
	private void go(Double enLat, Double enLon, String address) {
		Intent it;
		it = new Intent(this, RoutePlanActivity.class);
		it.putExtra("enLat", enLat);
		it.putExtra("enLon", enLon);
		it.putExtra("address", address);
		start_Activity(it);

	}

	@Override
	public void setListener() {

		go.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping before the first reply passes null coordinates and address.
				go(rtLat, rtLon, clusterAddr);

			}
		});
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

	/**
	 * Created with no explicit Looper, so it runs on the thread that builds the activity. Both the
	 * detail and cancel calls deliver their replies here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 取消集群订单
			case 3:
				// The cancel reply's contents are not read; the reply only triggers a refresh.
				CancelColonyOrder resultInfo2 = (CancelColonyOrder) msg.obj;
				toResult(resultInfo2);
				break;
			case 0:
				ConolyOrderDet resultInfo = (ConolyOrderDet) msg.obj;
				toResult(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message,
						ClusterOrderDetailsActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the home button as "cancel order". After the prompt is confirmed, it sends appNo, the
	 * account mobile and colony status "04", with the reply tagged code 3. String concatenation
	 * turns a null appNo or mobile into the text "null".
	 */
	private void setQx() {
		qxdd.setVisibility(View.VISIBLE);
		qxdd.setBackgroundDrawable(null);
		qxdd.setText("取消订单");
		qxdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showAlerDialog("提示", "是否取消订单", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						CancelColonyOrder cancelColonyOrder = new CancelColonyOrder();
						cancelColonyOrder.setAppNo(""+appNo);
						cancelColonyOrder
								.setMobile(""+JdaApplication.acctResultInfo
										.getMobile());
						cancelColonyOrder.setColonyStatus("04");
						UploadServices.cancelColonyOrder(
								ClusterOrderDetailsActivity.this, handler,
								cancelColonyOrder, 3);
						dialog.dismiss();
					}
				}, new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {

						dialog.dismiss();
					}
				});

			}
		});
	}

	/**
	 * The broadcast action lets other order screens refresh. Querying the same appNo again with
	 * code 0 then redraws this screen with the new status.
	 */
	private void toResult(CancelColonyOrder resultInfo) {
		ConolyOrderDet conolyOrderDet = new ConolyOrderDet();
		conolyOrderDet.setAppNo(""+appNo);
		Intent intent = new Intent("com.selmenix.android.fragment.order");
		sendBroadcast(intent);
		DownloadService.qryConolyOrderDet(ClusterOrderDetailsActivity.this,
				handler, conolyOrderDet, 0);
	}

	/**
	 * payStatus is compared by calling equals on it directly, so the reply must carry a non-null
	 * pay status. Each call resets buttons, fee list and total, so a repeated reply redraws
	 * everything.
	 */
	private void toResult(ConolyOrderDet resultInfo) {

		view.setVisibility(View.VISIBLE);
		String payStatus = resultInfo.getPayStatus(); // 支付状态
		String payStatusName = resultInfo.getPayStatusName(); // 支付状态名
		String colonyStatus = resultInfo.getColonyStatus(); // 集群预约状态
		String colonyStatusName = resultInfo.getColonyStatusName(); // 集群预约状态名
		rtLat = resultInfo.getRtLat();// 纬度
		rtLon = resultInfo.getRtLon();// 经度
		clusterAddr = resultInfo.getColonyAddr();// 集群地址
		/*
		 * 根据状态显示按钮
		 * 
		 * 支付状态 1.未支付 2.已支付 集群预约状态 1.待确认 2.待分桩 3.待充电 4.充电中 5.已完成 6.已取消
		 */
		ljzf.setVisibility(View.GONE);
		// Both buttons are hidden first so that only the matching status branch shows them again,
		// which matters when a refresh follows a cancel.
		qxdd.setVisibility(View.GONE);
		// 待支付
		if (payStatus.equals("01")) {
			status.setText(payStatusName);
			ljzf.setVisibility(View.VISIBLE);
			ljzf.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 发动微信支付
					Intent intent = new Intent(ClusterOrderDetailsActivity.this, WXPayEntryActivity.class);
					// The extra key is "appNO" with a capital NO. The amount is read from the fee
					// text when tapped, so fee toggles made before the tap are included.
					intent.putExtra("appNO", appNo+"");
					intent.putExtra("flag", "10003");
					intent.putExtra("money", fy.getText().toString());
					startActivity(intent);
					finish();
				}
			});
			setQx();
		} else if (payStatus.equals("02")) {
			status.setText(colonyStatusName); 
			// 已支付
			if ("01".equals(colonyStatus)) { // 待确认
			      qxdd.setVisibility(View.VISIBLE);
			      setQx();			
			} else if ("02".equals(colonyStatus)) { // 待分桩
			
			} else if ("03".equals(colonyStatus)) { // 待充电
			
			} else if ("04".equals(colonyStatus)) { // 充电中
			
			} else if ("05".equals(colonyStatus)) { // 已完成
			
			} else if ("06".equals(colonyStatus)) { // 已取消
			
			}
		} else {
			status.setText(payStatusName);
		}

		/*
		 * 设置状态的显示颜色
		 */
		if ("01".equals(payStatus)) { // 待支付
			status.setBackgroundColor(getResources().getColor(
					R.color.status_color_nopay));
		} else if ("02".equals(payStatus)) { // 已支付
			if ("01".equals(colonyStatus) || "02".equals(colonyStatus)) { // 待确认或者待分桩
				status.setBackgroundColor(getResources().getColor(
						R.color.status_color_other));
			} else {
				status.setBackgroundColor(getResources().getColor(
						R.color.status_color_end));
			}
		} else {
			status.setBackgroundColor(getResources().getColor(
					R.color.status_color_end));
		}

		licenseNo.setText(resultInfo.getLicenseNo() + ""); // 车牌号
		address.setText(resultInfo.getColonyAddr() + ""); // 地址
		String tariffTypeString = resultInfo.getTariffType();
		// Any tariff code other than 01 to 03, including null, is shown as charge-until-full.
		if ("01".equals(tariffTypeString)) {
			tariffType.setText("电量计费");  //电量: 01;
		} else if ("02".equals(tariffTypeString)) { 
			tariffType.setText("时间计费");//时间: 02;
		} else if ("03".equals(tariffTypeString)) { 
			tariffType.setText("金额计费");//金额: 03;
		} else { 
			tariffType.setText("充满为止"); //充满为止
		}
		 
		String colonyBgnTime = resultInfo.getColonyBgnTime();
		String colonyEndTime = resultInfo.getColonyEndTime();
		// The times must be at least 12 characters. If either is shorter or null, all five parts
		// stay null and the period shows "null" text.
		String[] startTime = timeChange(colonyBgnTime);
		String[] endTime = timeChange(colonyEndTime);

		// 日期
		yysd.setText(startTime[0] + "年" + startTime[1] + "月" + startTime[2]
				+ "日　" + startTime[3] + ":" + startTime[4] + "~" + endTime[3]
				+ ":" + endTime[4]); // 充电时间
		String chargingAmt = resultInfo.getChargingAmt();
		// An actual charged amount takes priority; the order amount is the fallback when it is
		// null or empty.
		if (chargingAmt == null || chargingAmt.equals("")) {
			fy.setText(resultInfo.getOrderAmt() + ""); // 订单金额
			// 显示预充金额
		} else {
			fy.setText(chargingAmt + "");
		}
		// The fee text must parse as a number, or Double.valueOf throws NumberFormatException.
		// Resetting here discards earlier fee toggles.
		intPrepayTBal = Double.valueOf(fy.getText().toString());
		String chargingPq = resultInfo.getChargingPq();
		if (chargingPq == null || chargingPq.equals("")) {
			ycdl.setText(resultInfo.getPlanChargingPq() + "kw/h"); // 预充电量
		} else {
			ycdl.setText(chargingPq + "kw/h");
		}

		// The adapter reads this field on every call, so replacing the reference and notifying is
		// enough to show the new rows.
		prcChargeDetList = resultInfo.getPrcChargeDetList();
		prcChargeList = resultInfo.getPrcChargeList();
		// 加载费用adapter数据
		amtAdapter.notifyDataSetChanged();
	}

	/**
	 * Splits the text into 4, 2, 2, 2 and 2 characters as year, month, day, hour and minute. Any
	 * substring failure is swallowed before assignment, so the array is then all nulls.
	 */
	private String[] timeChange(String str) {
		String[] time = new String[5];
		try {
			String year = str.substring(0, 4); // 年
			String month = str.substring(4, 6); // 月
			String day = str.substring(6, 8); // 日
			String hour = str.substring(8, 10); // 时
			String minute = str.substring(10, 12); // 分

			time[0] = year;
			time[1] = month;
			time[2] = day;
			time[3] = hour;
			time[4] = minute;
		} catch (Exception e) {

		}

		return time;

	}

	private AmtAdapter amtAdapter;

	/**
	 * Draws one row per prcChargeDetList entry; getItem and getItemId return fixed placeholders.
	 */
	class AmtAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return prcChargeDetList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh row is inflated on every call, without reusing convertView, so each row's
			// click listener closes over its own option icon.
			View view = getLayoutInflater()
					.inflate(R.layout.listview_item_amt, null);

			TextView fymc = (TextView) view.findViewById(R.id.fymc);
			TextView fyje = (TextView) view.findViewById(R.id.fyje);
			final ImageView option = (ImageView) view
					.findViewById(R.id.option);
			option.setVisibility(View.INVISIBLE);
			final int positionFlag = position;

			String amtTypeName = prcChargeDetList.get(position).getItemName();// 费用名称
			String prepayAmt = prcChargeDetList.get(position).getPricingAmt();// 费用金额
			String needFlag = prcChargeDetList.get(position).getNeedFlag();// 是否选择

			option.setVisibility(View.GONE);
			// needFlag "1" shows a fixed mandatory-fee icon, "0" shows a toggle reflecting
			// chosenFlag, and any other value hides the icon.
			if (needFlag != null && needFlag.equals("1")) {
				option.setVisibility(View.VISIBLE);
				option.setImageResource(R.drawable.amt_base);
			} else if (needFlag != null && needFlag.equals("0")) {
				option.setVisibility(View.VISIBLE);
				option.setImageResource("1".equals(prcChargeDetList.get(position)
						.getChosenFlag()) ? R.drawable.amt_select
						: R.drawable.amt_no_select);
				option.setClickable(true);

				option.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String chosenFlag = prcChargeDetList.get(positionFlag)
								.getChosenFlag();// 0, 1

						// The choice is stored on the list item, so a redrawn row shows it again.
						// BigDecimal.valueOf keeps decimal sums exact: 0.1 plus 0.2 gives 0.3, not
						// 0.30000000000000004.
						if (chosenFlag != null && chosenFlag.equals("1")) {
							prcChargeDetList.get(positionFlag)
									.setChosenFlag("0");
							option.setImageResource(R.drawable.amt_no_select);
							String pricingAmt = prcChargeDetList.get(
									positionFlag).getPricingAmt();
							double amt = Double.valueOf(pricingAmt);
							intPrepayTBal = BigDecimal.valueOf(intPrepayTBal)
									.subtract(BigDecimal.valueOf(amt)).doubleValue();
							fy.setText(intPrepayTBal + "");
						} else {
							prcChargeDetList.get(positionFlag)
									.setChosenFlag("1");
							option.setImageResource(R.drawable.amt_select);
							String pricingAmt = prcChargeDetList.get(
									positionFlag).getPricingAmt();
							double amt = Double.valueOf(pricingAmt);
							intPrepayTBal = BigDecimal.valueOf(intPrepayTBal)
									.add(BigDecimal.valueOf(amt)).doubleValue();
							fy.setText(intPrepayTBal + "");
						}

					}
				});

			} else {
				option.setVisibility(View.GONE);
			}

			fymc.setText(amtTypeName + "");
			fyje.setText(prepayAmt + "元");

			View line = view.findViewById(R.id.line);
			// The last row hides its divider.
			if (position == prcChargeDetList.size() - 1) {
				line.setVisibility(View.INVISIBLE);
			}
			return view;
		}
	}
}
