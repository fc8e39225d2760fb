/*
 * Shows one car rental order and drives its next step, in one of two modes fixed at start-up. With
 * an appNo extra it loads an existing order through query() and rebuilds the screen from the
 * order's pay status and rent status. Without one it previews a new order from the car, the
 * pick-up and return points and the param extras, fetches the prepaid amounts with queryPrePay()
 * and sends the order with submit(). Each network callback posts a message code to handler, and
 * handler hands the result to a matching refreshUI overload on the main thread. The invoice switch
 * and the optional-fee toggles keep intPrepayTBal, prcChargeDetList and the first prcChargeList
 * entry in step, and submit() sends that state.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AutoCarImgInfo;
import com.selmenix.android_new_energy_car.domain.AutoCarInfo;
import com.selmenix.android_new_energy_car.domain.AutoDriveInfo;
import com.selmenix.android_new_energy_car.domain.CancelRentOrder;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.Charging;
import com.selmenix.android_new_energy_car.domain.DotInfo;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.OrderSubmitResultInfo;
import com.selmenix.android_new_energy_car.domain.PrePayResultInfo;
import com.selmenix.android_new_energy_car.domain.ReturnFaultFeeConfirm;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.jurisdiction.Jurisdiction;
import com.selmenix.android_new_energy_car.listener.ImageLoadSuccessListener;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.DecorationImageUtil;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ImageUtil;
import com.selmenix.android_new_energy_car.util.LogUtil;
import com.selmenix.android_new_energy_car.util.ProjUtil;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the views wired in setListener and initData; buttons set up later by
 * refreshUI get their own anonymous listeners, which replace it.
 */
public class OrderDetailActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView carNameTxt;
	private TextView personNumTxt;
	private TextView addressTxt;
	private TextView totalTimeTxt;
	private TextView orderStatusTxt, spacing;
	private TextView takeCarTimeTxt;
	private TextView backCarTimeTxt;
	private TextView takeCarDotNameTxt;
	private TextView backCarDotNameTxt;
	private TextView ensureMoneyTxt;
	private TextView prepareMoneyTxt;
	private ImageView carImgv;
	private Button submitBtn;
	private Button openBtn;
	private LinearLayout goLilayout;
	private LinearLayout bodyInfo;
	private LinearLayout llPrompt;
	private Button btnCancel;
	private Button btnQcyc;
	private Button qxdd;
	private Button xz;
	private ListViewForSV list_amt_lv;
	// 发票信息有关UI
	private ImageView btn_sfkjfp;
	private LinearLayout body_fp;
	private TextView zw_sfkjfp;
	private EditText invoice_title, post_code, mail_addr, recipients, phone_no;

	/**
	 * Toggled by openBtn; the only effect is the button's background image.
	 */
	private boolean isOpen;
	/**
	 * Order number read from the intent; after a successful submit it takes the server's new
	 * number so that query() loads the order just created.
	 */
	private String appNo;
	/**
	 * Last order detail loaded by query(); the route click in query mode reads the pick-up point's
	 * coordinates from it.
	 */
	private OrderDetailResultInfo resultInfo;
	private AutoCarInfo selectAutoCarInfo;
	/**
	 * Index 2 is the pick-up time and index 5 the return time. Requests also read index 6, the
	 * planned mileage, but only when the list has exactly seven entries.
	 */
	private List<String> param;
	private DotInfo takeDotInfo;
	private DotInfo backDotInfo;
	private String city = "";
	private String county = "";
	/**
	 * True when the launch intent carried an appNo; it selects between loading an existing order
	 * and previewing or submitting a new one.
	 */
	private boolean isQuery;
	
	/**
	 * Set only by the prepay response; until it arrives submit() sends no amounts or fee lists.
	 */
	private PrePayResultInfo prePayResultInfo;
	private LinearLayout bodyBottom,llGo;
	private LinearLayout llTakeTheCarInspection, llPay;
	private TextView orderDetailLicense,txtSoc,txtLicheng;
	/**
	 * Root of the inflated layout. It stays invisible until there is data to show.
	 */
	private View view;
	private AmtAdapter amtAdapter;
	private String autoType;
	private String autoModel;
	private String pttrcTime;
	private String prtrcTime;
	private String crwMode;

	/**
	 * Running total shown in prepareMoneyTxt. The server sets it, and the invoice switch and the
	 * fee toggles then add or subtract item prices through BigDecimal.
	 */
	private double intPrepayTBal; // 费用总和
	/**
	 * Only index 0 is touched here: it receives intPrepayTBal after every toggle.
	 */
	private List<Charging> prcChargeList = new ArrayList<Charging>(); // 费用汇总 [后台返回]
	/**
	 * The list the adapter renders and that submit() filters; refreshUI overloads either replace
	 * it or refill it.
	 */
	private List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>();   // 各项费用
	/**
	 * Full fee list from the prepay response, including the charge item coded 0108 that the
	 * invoice switch controls.
	 */
	private List<ChargeDet> yLprcChargeDetList = new ArrayList<ChargeDet>(); // 预览相应费用

	/**
	 * The 0108 entry found in the prepay list, or null when the response has none; in that case
	 * the invoice switch changes no amounts.
	 */
	private ChargeDet chargeDet; // 发票费用
	private LinearLayout linearLayout_actual_mile;
	private TextView takeMile;
	private TextView backMile;
	private TextView actualMile;

	/**
	 * Action string the receiver listens for; other screens send it with an optional "type" extra.
	 */
	public static final String ACTION_NAME = "com.selmenix.android_new_energy_car.activity.OrderDetailActivity";

	/**
	 * Called from initData and paired with the unregister in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	// 注销广播
	public void unregisterReceiver() {
		// The platform throws if the receiver was never registered, so initData must have run
		// before onDestroy.
		this.unregisterReceiver(mBroadcastReceiver);
	}

	// 广播接收器
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_NAME)) {
				// A "query" type reloads the order in place; any other or missing type closes the
				// screen.
				String type = intent.getStringExtra("type");
				if (type != null && type.equals("query")) {
					query();
				} else {
					finish();
				}
			}
		}
	};
	/**
	 * State of the invoice switch; it decides whether invoice fields are checked and sent on
	 * submit.
	 */
	private boolean isOpenFp = false; // true--为开 | false--为关

	/**
	 * The next three fields are copied from the loaded order in refreshUI for the ll_go route
	 * button; they stay null until an order has loaded.
	 */
	private String qtRcName;
	private Double rtLat;
	private Double rtLon;

	/**
	 * Opens route planning to the given point; the caller passes the saved pick-up coordinates and
	 * name.
	 */
	private void go(Double enLat, Double enLon, String address) {
		Intent it = new Intent(OrderDetailActivity.this, RoutePlanActivity.class);
		it.putExtra("enLat", enLat);
		it.putExtra("enLon", enLon);
		it.putExtra("address", address);
		start_Activity(it);
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		city = getIntent().getStringExtra("city");
		county = getIntent().getStringExtra("county");
		// A non-null appNo switches the screen into query mode below.
		appNo = getIntent().getStringExtra("appNo");
		
		if(Utils.isNotNull(appNo)){
			isQuery = true;
		}
		
		// Pick-up and return points chosen on the previous screen; only preview mode and its
		// requests read them.
		takeDotInfo = (DotInfo) getIntent().getSerializableExtra("takeDotInfo");
		Log.e("Long", "takeDotInfo" + takeDotInfo);
		backDotInfo = (DotInfo) getIntent().getSerializableExtra("backDotInfo");
		Log.e("Long", "backDotInfo" + backDotInfo);
		selectAutoCarInfo = (AutoCarInfo) getIntent().getSerializableExtra("selectAutoCarInfo");
		param = getIntent().getStringArrayListExtra("param");
	}

	@Override
	public void setContentView() {
		// Inflated without a parent and handed to the base class container; kept in view so
		// visibility can be toggled as a whole.
		view =  getLayoutInflater().inflate(R.layout.activity_order_detail, null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		carNameTxt = (TextView) findViewById(R.id.order_detail_car_name_txt);
		takeMile = (TextView) findViewById(R.id.take_mile);
		backMile = (TextView) findViewById(R.id.back_mile);
		orderStatusTxt = (TextView) findViewById(R.id.order_detail_order_status_txt);
		bodyInfo = (LinearLayout) findViewById(R.id.body_info);

		personNumTxt = (TextView) findViewById(R.id.order_detail_person_num_txt);
		addressTxt = (TextView) findViewById(R.id.order_detail_address_txt);
		totalTimeTxt = (TextView) findViewById(R.id.order_detail_total_time_txt);
		goLilayout = (LinearLayout) findViewById(R.id.order_detail_go_lilayout);
		takeCarTimeTxt = (TextView) findViewById(R.id.order_detail_take_car_time_txt);
		backCarTimeTxt = (TextView) findViewById(R.id.order_detail_back_car_time_txt);
		takeCarDotNameTxt = (TextView) findViewById(R.id.order_detail_take_car_dot_name_txt);
		backCarDotNameTxt = (TextView) findViewById(R.id.order_detail_back_car_dot_name_txt);
		ensureMoneyTxt = (TextView) findViewById(R.id.order_detail_ensure_money_txt);
		prepareMoneyTxt = (TextView) findViewById(R.id.order_detail_prepare_money_txt);
		submitBtn = (Button) findViewById(R.id.order_detail_submit_btn);
		openBtn = (Button) findViewById(R.id.order_detail_open_imgv);
		carImgv = (ImageView) findViewById(R.id.order_detail_car_imgv);
		actualMile = (TextView) findViewById(R.id.actual_mile);
		linearLayout_actual_mile = (LinearLayout) findViewById(R.id.linearLayout_actual_mile);
		xz = (Button) findViewById(R.id.xz);
		// Reuses the base class's home button; initData and refreshUI keep it hidden.
		qxdd = getHomeBtn();
		list_amt_lv = (ListViewForSV) findViewById(R.id.list_amt_lv);

		btn_sfkjfp = (ImageView) findViewById(R.id.option_sfkjfp);
		invoice_title = (EditText) findViewById(R.id.invoice_title);
		post_code = (EditText) findViewById(R.id.post_code);
		mail_addr = (EditText) findViewById(R.id.mail_addr);
		recipients = (EditText) findViewById(R.id.recipients);
		phone_no = (EditText) findViewById(R.id.phone_no);
		body_fp = (LinearLayout) findViewById(R.id.body_fp);
		zw_sfkjfp = (TextView) findViewById(R.id.zw_sfkjfp);
		go = (ImageView) findViewById(R.id.go);

		btnCancel = (Button) findViewById(R.id.btn_cancel);
		
		//先隐藏全部，等数据加载完后再显示
		view.setVisibility(View.INVISIBLE);
		
		llGo = (LinearLayout) findViewById(R.id.ll_go);

		orderDetailLicense = (TextView) findViewById(R.id.order_detail_license);
		bodyBottom = (LinearLayout) findViewById(R.id.body_bottom);
		llTakeTheCarInspection = (LinearLayout) findViewById(R.id.ll_take_the_car_inspection);
		btnQcyc = (Button) findViewById(R.id.btn_qcyc);

		llPrompt = (LinearLayout) findViewById(R.id.ll_prompt);
		spacing = (TextView) findViewById(R.id.spacing);
		txtSoc = (TextView) findViewById(R.id.txt_soc);
		llPay = (LinearLayout) findViewById(R.id.ll_pay);
		txtLicheng = (TextView) findViewById(R.id.txt_licheng);
	}

	private ImageView go;

	/**
	 * Checks the fields in a fixed order and stops at the first empty one with a toast, so only
	 * one message shows per tap. Only an exactly empty string fails; whitespace passes.
	 */
	private boolean checkInvoice() {
		String invoice_title_string = invoice_title.getText().toString();
		String post_code_string = post_code.getText().toString();
		String mail_addr_string = mail_addr.getText().toString();
		String recipients_string = recipients.getText().toString();
		String phone_no_string = phone_no.getText().toString();
		if (invoice_title_string.equals("")) {
			Toast.makeText(this, "发票抬头未填写", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (post_code_string.equals("")) {
			Toast.makeText(this, "邮编未填写", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (mail_addr_string.equals("")) {
			Toast.makeText(this, "邮编地址未填写", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (recipients_string.equals("")) {
			Toast.makeText(this, "收件人未填写", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (phone_no_string.equals("")) {
			Toast.makeText(this, "手机号码未填写", Toast.LENGTH_SHORT).show();
			return false;
		}

		// Also refuses to submit before an amount is on screen, that is, before the prepay
		// response has filled prepareMoneyTxt.
		if (prepareMoneyTxt.getText().toString().equals("")) {
			Toast.makeText(this, "金额未获取", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * Flips the invoice switch and moves the 0108 fee in or out of both the list and the total.
	 * Example: total 100.5 and an invoice fee of 10 give 110.5 when the switch opens and 100.5
	 * again when it closes. Only preview mode can reach it, because loading an order hides the
	 * switch.
	 */
	private void clickFpBtn() {
		if (isOpenFp) {
			isOpenFp = false;
			btn_sfkjfp.setImageResource(R.drawable.order_detail_close);
			zw_sfkjfp.setText("否");

			body_fp.setVisibility(View.GONE);
			if (chargeDet != null) {
				chargeDet.setChosenFlag("0");
				// Removes only the first 0108 entry, and the break stops the loop before the
				// shifted indexes are read.
				for(int j = 0; j< prcChargeDetList.size(); j++){
					String chargeItemCode = prcChargeDetList.get(j).getChargeItemCode();
					if(chargeItemCode != null && chargeItemCode.equals("0108")){
						prcChargeDetList.remove(j);
						break;
					}
				}
				
				// 修改金额
				double amt = Double.valueOf(chargeDet.getPricingAmt());
				// BigDecimal.valueOf uses the double's shortest decimal form, so 110.5 minus 10
				// gives exactly 100.5 rather than a binary rounding residue.
				intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).subtract(BigDecimal.valueOf(amt)).doubleValue();
				prepareMoneyTxt.setText(intPrepayTBal + "元");
				if (prcChargeList != null) {
					// Keeps the summary entry equal to the displayed total, since submit sends the
					// lists the fees came from.
					prcChargeList.get(0).setPricingAmt(intPrepayTBal);
				}
			}
			amtAdapter.notifyDataSetChanged();

		} else {
			isOpenFp = true;
			btn_sfkjfp.setImageResource(R.drawable.order_detail_open);
			zw_sfkjfp.setText("是");

			body_fp.setVisibility(View.VISIBLE);
			if (chargeDet != null) {
				chargeDet.setChosenFlag("1");
				// The invoice fee is appended, so it appears as the last row of the fee list.
				prcChargeDetList.add(chargeDet);
				// 修改金额
				double amt = Double.valueOf(chargeDet.getPricingAmt());
				intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).add(BigDecimal.valueOf(amt)).doubleValue();
				prepareMoneyTxt.setText(intPrepayTBal + "元");
				if (prcChargeList != null) {
					prcChargeList.get(0).setPricingAmt(intPrepayTBal);
				}
			}
			amtAdapter.notifyDataSetChanged();

		}
		// Clears the five invoice fields on every toggle, so reopening the switch starts with an
		// empty form.
		initBody();
	}

	/**
	 * body刷新
	 */
	private void initBody() {
		invoice_title.setText("");
		post_code.setText("");
		mail_addr.setText("");
		recipients.setText("");
		phone_no.setText("");
	}

	@Override
	protected void onDestroy() {
		// Receiver is dropped before the base teardown so no broadcast reaches a destroyed
		// activity.
		unregisterReceiver();
		super.onDestroy();
	}

	@Override
	public void initData() {

		// Registered here, so broadcasts sent before initData runs are not seen.
		registerBoradcastReceiver();
		
		setTitle("订单详情");

		isOpen = true;

		// Preview mode fills the header from the intent extras; query mode leaves this to
		// refreshUI.
		if(!isQuery){
			if (selectAutoCarInfo != null) {
				
				linearLayout_actual_mile.setVisibility(View.GONE);
				carNameTxt.setText("型号：" + selectAutoCarInfo.getAutoModelName());
				personNumTxt.setText("荷载人数：" + selectAutoCarInfo.getLoadNum());
				if (selectAutoCarInfo.getCarImgList() != null && !selectAutoCarInfo.getCarImgList().isEmpty()) {
					AutoCarImgInfo autoCarImgInfo = selectAutoCarInfo.getCarImgList().get(0);
					if (Utils.isNotNull(autoCarImgInfo.getCarImgUrl()) && Utils.isNotNull(autoCarImgInfo.getFileName())) {
						// Image URL is the attachment endpoint with the stored id, then "&" and
						// the file name.
						String url = Content.URL + "iface/attach/qryAttachInfo?id="
								+ autoCarImgInfo.getCarImgUrl() + "&" + autoCarImgInfo.getFileName();
						LogUtil.e("url:" + url);
						// After the image lands, the drawable is read back as a bitmap and given
						// 2-pixel rounded corners; the cast expects a BitmapDrawable.
						ImageUtil.asyncImageLoad(carImgv, url, Content.SDCARDIMAGE, new ImageLoadSuccessListener() {
							
							@Override
							public void onLoadSuccess(Uri uri) {
								Bitmap bmp = DecorationImageUtil.toRoundCorner(((BitmapDrawable)carImgv.getDrawable()).getBitmap(), 2f);
								carImgv.setImageBitmap(bmp);
							}
						});
					}
				}
			}
	
			if (takeDotInfo != null) {
				addressTxt.setText("地址:" + takeDotInfo.getColonyName());
			}
	
			// Display needs at least six entries: indexes 2 and 5 are shown as the times, and 3 and
			// 1 give the duration.
			if (param != null && param.size() >= 6) {
				takeCarTimeTxt.setText(param.get(2));
				Log.e("Long", "param:" + param.get(5));
				backCarTimeTxt.setText(param.get(5));
				totalTimeTxt.setText("约" + Utils.getTimeSubtraction(param.get(3), param.get(1)));
			}
	
			if (takeDotInfo != null) {
				takeCarDotNameTxt.setText(takeDotInfo.getColonyName());
			}
	
			if (backDotInfo != null) {
				Log.e("Long", "backDotInfo.getColonyName():" + backDotInfo.getColonyName());
				backCarDotNameTxt.setText(backDotInfo.getColonyName());
			}
		}

		// The adapter reads the prcChargeDetList field on each call, so reassigning that field and
		// then notifying is enough to refresh the rows.
		amtAdapter = new AmtAdapter();
		list_amt_lv.setAdapter(amtAdapter);

		Log.e("Long", "isQuery:" + isQuery);
		// Query mode stays invisible until the order detail arrives.
		if (!isQuery) {
			view.setVisibility(View.VISIBLE);
		}
		qxdd.setVisibility(View.GONE);

		llGo.setOnClickListener(this);
		
		getBackBtn().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Result code 188 goes back to the caller, matching the hardware back key in
				// onKeyDown.
				setResult(188);
				finish();
			}
		});
	}

	@Override
	public void setListener() {
		submitBtn.setOnClickListener(this);
		openBtn.setOnClickListener(this);
		goLilayout.setOnClickListener(this);
		btn_sfkjfp.setOnClickListener(this);
		go.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {
		// Query mode loads the order itself; preview mode only needs the prepaid amounts.
		if (isQuery)
			query();
		else
			queryPrePay();
	}

	@Override
	public void query() {
		// Loads one order by appNo. Success posts code 0 with the detail, a server refusal or a
		// transport error posts code 1 with text, and a null response posts nothing.
		CommonServices<OrderDetailResultInfo> commonServices = new CommonServices<OrderDetailResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("appNo", appNo);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryRentOrderDet", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderDetailResultInfo data) {
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderDetailResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				// Gson parses the body through a TypeToken of the result class.
				OrderDetailResultInfo resultInfo = GsonUtils.getMutileBean(json,
						new TypeToken<OrderDetailResultInfo>() {
						}.getType());
				return resultInfo;
			}
		};
		commonServices.exeuce();
	}

	@Override
	public void freshUI() {

	}

	/**
	 * Builds the new-order request from the preview state and posts it; order, mode, rent and
	 * crwMode codes are fixed values, and licenseNo is sent empty.
	 */
	@Override
	public void submit() {
		CommonServices<OrderSubmitResultInfo> commonServices = new CommonServices<OrderSubmitResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				if (JdaApplication.acctResultInfo != null)
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				parame.put("orderType", "01");
				parame.put("orderMode", "01");
				parame.put("rentType", "02");
				if (selectAutoCarInfo != null) {
					parame.put("autoType", selectAutoCarInfo.getAutoType());
					parame.put("autoModel", selectAutoCarInfo.getAutoModel());
				}

				if (takeDotInfo != null) {
					parame.put("qcRtNo", takeDotInfo.getColonyNo());
				}

				if (backDotInfo != null) {
					parame.put("hcRtNo", backDotInfo.getColonyNo());
				}
				parame.put("crwMode", "07");
				parame.put("licenseNo", "");
				// Times and planned mileage are sent only when param holds exactly seven entries;
				// otherwise those keys are absent.
				if (param != null && param.size() == 7) {
					parame.put("pttrcTime", param.get(2));
					parame.put("prtrcTime", param.get(5));
					parame.put("planMile", param.get(6));
				}

				// Amounts and fee lists are sent only after the prepay response arrived; the total
				// sent is the client-side intPrepayTBal after any toggles.
				if (prePayResultInfo != null) {
					parame.put("prepayTBal", intPrepayTBal + "");
					parame.put("earnestBal", prePayResultInfo.getEarnestBal());

					// 提交必选及已选的费用项
					ArrayList<ChargeDet> returnChargeDetList = new ArrayList<ChargeDet>();
					// Keeps entries flagged as needed or chosen; an entry with neither flag set to
					// "1" is left out.
					for(int i = 0; i < prcChargeDetList.size(); i++){
						String chosenFlag = prcChargeDetList.get(i).getChosenFlag();
						String needFlag = prcChargeDetList.get(i).getNeedFlag();
						if(needFlag != null && needFlag.equals("1")){
							returnChargeDetList.add(prcChargeDetList.get(i));
						}
						if(chosenFlag != null && chosenFlag.equals("1")){
							returnChargeDetList.add(prcChargeDetList.get(i));
						}
					}
					parame.put("prcChargeDetList", returnChargeDetList);
					parame.put("prcChargeList", prePayResultInfo.getPrcChargeList());
				}

				// 发票信息
				if (isOpenFp) {
					parame.put("invoiceFlag", "1");
					parame.put("invoiceTitle", invoice_title.getText().toString());
					parame.put("invoiceTitle", invoice_title.getText().toString());
					parame.put("postCode", post_code.getText().toString());
					parame.put("mailAddr", mail_addr.getText().toString());
					parame.put("recipients", recipients.getText().toString());
					parame.put("phoneNo", phone_no.getText().toString());
					if (chargeDet != null)
						parame.put("invoiceMailAmt", chargeDet.getPricingAmt() + "");
				} else {
					parame.put("invoiceFlag", "0");
				}

				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/submitRentOrder", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(OrderSubmitResultInfo data) {
				// Success posts code 3; a server refusal posts code 6, whose dialog offers a
				// recharge, and a transport error posts code 1.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(3, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(6, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public OrderSubmitResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				OrderSubmitResultInfo resultInfo = GsonUtils.getMutileBean(json,
						new TypeToken<OrderSubmitResultInfo>() {
						}.getType());
				return resultInfo;
			}
		};
		// Unlike the other requests here, submit asks CommonServices to show its dialog while it
		// runs.
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper and all UI work from
	 * callbacks happens there. Codes: 0 order detail, 1 error text, 2 prepay amounts, 3 submit
	 * result, 4 cancel result, 6 refusal text, 7 battery state, 8 fee confirmation.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 订单详情请求成功
				OrderDetailResultInfo resultInfo = (OrderDetailResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, OrderDetailActivity.this);
				break;
			case 2:
				PrePayResultInfo payResultInfo = (PrePayResultInfo) msg.obj;
				refreshUI(payResultInfo);
				break;
			case 3:// 提交订单成功
				OrderSubmitResultInfo orderSsultInfo = (OrderSubmitResultInfo) msg.obj;
				refreshUI(orderSsultInfo);
				break;
			case 4:// 取消订单成功
				CancelRentOrder cancelRentOrder = (CancelRentOrder) msg.obj;
				refreshUI(cancelRentOrder);
				break;
			case 6:
				String message1 = (String) msg.obj;// 提示信息
				// The confirm button opens the payment screen in recharge mode; the other button
				// only closes the dialog.
				showAlerDialog("提示", message1, new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						// 跳到充值界面
						Intent intent = new Intent(OrderDetailActivity.this, WXPayEntryActivity.class);
						intent.putExtra("isRecharge", true);
						start_Activity(intent);
					}
				}, new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				});
				break;
			case 7:// 查询soc
				AutoDriveInfo autoDriveInfo = (AutoDriveInfo) msg.obj;
				String soc = autoDriveInfo.getSoc();
				// Only a digits-only value gets a percent sign; for example 85.5 fails the check
				// and shows "--".
				if(TextUtils.isDigitsOnly(soc)){
					txtSoc.setText("剩余电量："+autoDriveInfo.getSoc()+"%");
				}else{
					txtSoc.setText("剩余电量："+"--");
				}
				break;
			case 8:// 车损费用确认成功，刷新订单
				Toast.makeText(OrderDetailActivity.this, "已确认车损费用", Toast.LENGTH_SHORT).show();
				// Reloads the order and tells the order list screen to refresh.
				query();
				Intent intent = new Intent();
				intent.setAction("com.selmenix.android.fragment.order");
				sendBroadcast(intent);
				break;

			default:
				break;
			}

		};
	};

	/**
	 * After a cancel, the order list refreshes and this screen reloads the order to show its new
	 * status.
	 */
	private void refreshUI(CancelRentOrder cancelRentOrder) {
		Intent intent = new Intent("com.selmenix.android.fragment.order");
		sendBroadcast(intent);
		query();
	}

	/**
	 * Shows the cancel button; confirming sends a cancel with rent status "07", and its result
	 * comes back to handler as code 4.
	 */
	private void setQxdd() {
		btnCancel.setVisibility(View.VISIBLE);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlerDialog("温馨提示", "是否取消订单", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						CancelRentOrder cancelRentOrder = new CancelRentOrder();
						// Reads the signed-in account's mobile number; the account info must be
						// loaded by then.
						cancelRentOrder.setMobile("" + JdaApplication.acctResultInfo.getMobile());
						cancelRentOrder.setAppNo(appNo + "");
						cancelRentOrder.setRentStatus("07");
						UploadServices.cancelRentOrder(OrderDetailActivity.this, handler, cancelRentOrder, 4);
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
	 * Relabels and shows submitBtn with an empty listener; refreshUI replaces that listener right
	 * after this call with the fee confirmation request.
	 */
	private void setFyqr(final OrderDetailResultInfo resultInfo) {
		getHomeBtn().setVisibility(View.GONE);
		submitBtn.setText("费用确认");
		submitBtn.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Shows the xz button; confirming closes this screen and opens ReletActivity with the same
	 * appNo.
	 */
	private void setXz() {
		xz.setVisibility(View.VISIBLE);
		xz.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAlerDialog("温馨提示", "是否续租", new PromptDialog.OnClickListener() {

					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						finish();
						Intent intent = new Intent();
						intent.putExtra("appNo", appNo);
						intent.setClass(OrderDetailActivity.this, ReletActivity.class);
						start_Activity(intent);
						finish();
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
	 * Rebuilds the screen from one order. It resets the shared views, then picks panels and
	 * buttons by payStatus and rentStatus, colors the status label, and fills the common fields.
	 * Only the views reset at the top are restored on each call; other panels keep the visibility
	 * an earlier call gave them.
	 */
	private void refreshUI(final OrderDetailResultInfo resultInfo) {
		
		view.setVisibility(View.VISIBLE);
		bodyInfo.setVisibility(View.VISIBLE);
		list_amt_lv.setVisibility(View.VISIBLE);
		this.resultInfo = resultInfo;
		carNameTxt.setText(resultInfo.getAutoModelName());
		String payStatus = resultInfo.getPayStatus();
		String payStatusName = resultInfo.getPayStatusName();
		String rentStatus = resultInfo.getRentStatus();
		String rentStatusName = resultInfo.getRentStatusName();
		resultInfo.getReletStatus();
		String settleBal = resultInfo.getOrderAmt();// 本次结算
		String actual_Mile = resultInfo.getActualMile();
		resultInfo.getPlanMile();
		String vehicleKm = resultInfo.getVehicleKm();
		String ehicleKm = resultInfo.getEhicleKm();
		resultInfo.getIsAt();
		if(actual_Mile != null && !actual_Mile.equals("")){
			linearLayout_actual_mile.setVisibility(View.VISIBLE);
		} else {
			linearLayout_actual_mile.setVisibility(View.GONE);
		}

		// 新增车牌号展示
		String licenseNo = resultInfo.getLicenseNo();
		orderDetailLicense.setText("车牌号：" + licenseNo);

		// 保存租赁点经纬度，用于路线规划
		rtLat = resultInfo.getRtLat();
		rtLon = resultInfo.getRtLon();
		qtRcName = resultInfo.getQcRtName();
		qxdd.setVisibility(View.GONE);
		xz.setVisibility(View.GONE);

		// 隐藏发票信息段头
		zw_sfkjfp.setVisibility(View.GONE);
		submitBtn.setVisibility(View.GONE);

		// Default handler is the activity's onClick, which in query mode opens payment; the
		// branches below replace it where a different action is needed.
		submitBtn.setOnClickListener(OrderDetailActivity.this);

		// Both branches load orderAmt into intPrepayTBal and the amount label; only payStatus "01"
		// also labels the button as a payment.
		if (("01").equals(resultInfo.getPayStatus())) {
			submitBtn.setText("立即支付");
			if (resultInfo.getOrderAmt() != null) {
				intPrepayTBal = Double.valueOf(resultInfo.getOrderAmt());
			}
			prepareMoneyTxt.setText(resultInfo.getOrderAmt() + "元");
		} else {
			if (resultInfo.getOrderAmt() != null) {
				intPrepayTBal = Double.valueOf(resultInfo.getOrderAmt());
			}
			prepareMoneyTxt.setText(resultInfo.getOrderAmt() + "元");
		}
		
		if (settleBal != null) {
			prepareMoneyTxt.setText(settleBal + "元");
		}

		// Status label text, chosen from the pay or rent status name by the branches below.
		String rentStatusShow;
		// For payStatus "02" the pay status name is shown, except rentStatus "06", which shows the
		// rent status name; the bottom button returns to the main screen.
		if (("02").equals(payStatus)) {
			rentStatusShow = payStatusName;
			if (rentStatus.equals("06")) {
				rentStatusShow = rentStatusName;
			}
			bodyInfo.setVisibility(View.GONE);
			bodyBottom.setVisibility(View.GONE);
			llPay.setVisibility(View.VISIBLE);
			submitBtn.setText("返回");
			submitBtn.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Broadcasts the main-screen action before closing, so that screen can react.
					Intent intent = new Intent();
					intent.setAction("com.selmenix.main");
					sendBroadcast(intent);
					finish();
				}
			});
			submitBtn.setVisibility(View.VISIBLE);

			// Mileage fields are filled only when the server sent a non-empty value, so the layout
			// defaults remain otherwise.
			if (rentStatus.equals("06")) {
				if(vehicleKm != null && !vehicleKm.equals("")) takeMile.setText(vehicleKm+"");
				if(ehicleKm != null && !ehicleKm.equals(""))backMile.setText(ehicleKm+"");
				if(actual_Mile != null && !actual_Mile.equals("")) actualMile.setText(actual_Mile+"");
			}

		} else if (("01").equals(payStatus)) {
			rentStatusShow = rentStatusName;
			// Status "01" offers the cancel button and hides the details and the fee list.
			if (rentStatus.equals("01")) {
				setQxdd();
				bodyInfo.setVisibility(View.GONE);
				list_amt_lv.setVisibility(View.GONE);

			} else if (rentStatus.equals("02")) {
				// 进入取车验车
				llPrompt.setVisibility(View.VISIBLE);
				txtSoc.setVisibility(View.GONE);
				txtLicheng.setText("*请检查车辆是否正常");
				xz.setVisibility(View.GONE);
				bodyInfo.setVisibility(View.GONE);
				list_amt_lv.setVisibility(View.GONE);
				bodyBottom.setVisibility(View.GONE);
				llTakeTheCarInspection.setVisibility(View.VISIBLE);
				// Opens the inspection screen with the whole order object and the flags that
				// screen reads.
				btnQcyc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(OrderDetailActivity.this, CheckCarActivity.class);
						it.putExtra("OrderDetailResultInfo", resultInfo);
						it.putExtra("isAt", "否");
						it.putExtra("openLockAndLock", true); // 开门关门
						start_Activity(it);
					}
				});

			} else if (rentStatus.equals("03")) {
				// 进入用车状态
				bodyInfo.setVisibility(View.GONE);
				list_amt_lv.setVisibility(View.GONE);
				llPrompt.setVisibility(View.VISIBLE);
				txtSoc.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				setXz();
				querySoc(licenseNo);
			} else if (rentStatus.equals("10")) {
				// 进入费用确认
				setFyqr(resultInfo);
				bodyInfo.setVisibility(View.GONE);
				bodyBottom.setVisibility(View.GONE);
				llPay.setVisibility(View.VISIBLE);
				
				Log.e("Long", "vehicleKm:"+vehicleKm);
				Log.e("Long", "ehicleKm:"+ehicleKm);
				Log.e("Long", "actual_Mile:"+actual_Mile);

				if(vehicleKm != null && !vehicleKm.equals("")) takeMile.setText(vehicleKm+"");
				if(ehicleKm != null && !ehicleKm.equals(""))backMile.setText(ehicleKm+"");
				if(actual_Mile != null && !actual_Mile.equals("")) actualMile.setText(actual_Mile+"");
				
				submitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 确认车损费用
						ReturnFaultFeeConfirm returnFaultFeeConfirm = new ReturnFaultFeeConfirm();
						returnFaultFeeConfirm.setMobile("" + JdaApplication.acctResultInfo.getMobile());
						returnFaultFeeConfirm.setAppNo(appNo + "");
						returnFaultFeeConfirm(returnFaultFeeConfirm);
					}
				});
				llPrompt.setVisibility(View.VISIBLE);
				txtSoc.setVisibility(View.GONE);
			} else if (rentStatus.equals("06")) {
				rentStatusShow = payStatusName;
				submitBtn.setVisibility(View.VISIBLE);
				submitBtn.setText("立即支付");
				bodyInfo.setVisibility(View.GONE);
				bodyBottom.setVisibility(View.GONE);
				llPay.setVisibility(View.VISIBLE);
				
				Log.e("Long", "vehicleKm:"+vehicleKm);
				Log.e("Long", "ehicleKm:"+ehicleKm);
				Log.e("Long", "actual_Mile:"+actual_Mile);

				if(vehicleKm != null && !vehicleKm.equals("")) takeMile.setText(vehicleKm+"");
				if(ehicleKm != null && !ehicleKm.equals(""))backMile.setText(ehicleKm+"");
				if(actual_Mile != null && !actual_Mile.equals("")) actualMile.setText(actual_Mile+"");
				
				llPrompt.setVisibility(View.VISIBLE);
				txtSoc.setVisibility(View.GONE);

			} else if (rentStatus.equals("04")) {
				if(vehicleKm != null && !vehicleKm.equals("")) takeMile.setText(vehicleKm+"");
				if(ehicleKm != null && !ehicleKm.equals(""))backMile.setText(ehicleKm+"");
				if(actual_Mile != null && !actual_Mile.equals("")) actualMile.setText(actual_Mile+"");

				bodyInfo.setVisibility(View.GONE);
				list_amt_lv.setVisibility(View.GONE);
				llPrompt.setVisibility(View.VISIBLE);
				spacing.setVisibility(View.GONE);
				llGo.setVisibility(View.GONE);
				txtSoc.setText("请等待工作人员核查车辆状态");
				linearLayout_actual_mile.setVisibility(View.VISIBLE);

				btnCancel.setText("返回");
				btnCancel.setBackgroundResource(R.drawable.bg_btn_rent);
				btnCancel.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("com.selmenix.main");
						sendBroadcast(intent);
						finish();
					}
				});
			} else if (rentStatus.equals("09")) {
				Log.e("Long", "vehicleKm:"+vehicleKm);
				Log.e("Long", "ehicleKm:"+ehicleKm);
				Log.e("Long", "actual_Mile:"+actual_Mile);

				if(vehicleKm != null && !vehicleKm.equals("")) takeMile.setText(vehicleKm+"");
				if(ehicleKm != null && !ehicleKm.equals(""))backMile.setText(ehicleKm+"");
				if(actual_Mile != null && !actual_Mile.equals("")) actualMile.setText(actual_Mile+"");
				
				bodyInfo.setVisibility(View.GONE);
				bodyBottom.setVisibility(View.GONE);
				
			} else {
				bodyInfo.setVisibility(View.GONE);
				bodyBottom.setVisibility(View.GONE);
			}

		} else {
			bodyInfo.setVisibility(View.GONE);
			list_amt_lv.setVisibility(View.GONE);
			rentStatusShow = payStatusName;
		}

		orderStatusTxt.setText(rentStatusShow);
		orderStatusTxt.setVisibility(View.VISIBLE);

		// Picks the label color. An unpaid "06" gets the unpaid color, paid "06" or "07" the end
		// color, and a payStatus that is neither "01" nor "02" the end color with the cancel
		// button hidden.
		if (payStatus != null) {
			if (("01").equals(payStatus)) {
				if (rentStatus != null && rentStatus.equals("06")) {
					orderStatusTxt.setBackgroundColor(getResources().getColor(R.color.status_color_nopay));
				} else {
					orderStatusTxt.setBackgroundColor(getResources().getColor(R.color.status_color_other));
				}
			} else if (("02").equals(payStatus)) {
				if ("06".equals(rentStatus) || "07".equals(rentStatus)) {
					orderStatusTxt.setBackgroundColor(getResources().getColor(R.color.status_color_end));
				} else {
					orderStatusTxt.setBackgroundColor(getResources().getColor(R.color.status_color_other));
				}
			} else {
				spacing.setVisibility(View.GONE);
				btnCancel.setVisibility(View.GONE);
				orderStatusTxt.setBackgroundColor(getResources().getColor(R.color.status_color_end));
			}
		}

		personNumTxt.setText("荷载人数：" + resultInfo.getLoadNum());
		addressTxt.setText("租赁点：" + resultInfo.getQcRtName());

		// Times pass through ProjUtil.subTime for display; the duration is the return time minus
		// the pick-up time.
		takeCarTimeTxt.setText(ProjUtil.subTime(resultInfo.getPttrcTime()));
		backCarTimeTxt.setText(ProjUtil.subTime(resultInfo.getPrtrcTime()));
		totalTimeTxt.setText("约" + Utils.getTimeSubtraction(resultInfo.getPrtrcTime(), resultInfo.getPttrcTime()));
		takeCarDotNameTxt.setText(resultInfo.getQcRtName());
		backCarDotNameTxt.setText(resultInfo.getHcRtName());
		ensureMoneyTxt.setText(resultInfo.getEarnestBal() + "元");

		if (Utils.isNotNull(resultInfo.getAutoModelImgUrl()) && Utils.isNotNull(resultInfo.getAutoModelFileName())) {
			String url = Content.URL + "iface/attach/qryAttachInfo?id="
					+ resultInfo.getAutoModelImgUrl() + "&" + resultInfo.getAutoModelFileName();
			LogUtil.e("url:" + url);
			ImageUtil.asyncImageLoad(carImgv, url, Content.SDCARDIMAGE, new ImageLoadSuccessListener() {
				
				@Override
				public void onLoadSuccess(Uri uri) {
					Bitmap bmp = DecorationImageUtil.toRoundCorner(((BitmapDrawable)carImgv.getDrawable()).getBitmap(), 2f);
					carImgv.setImageBitmap(bmp);
				}
			});
		}
		
		// Replaces the adapter's list with the server's fee entries for this order.
		prcChargeDetList = resultInfo.getPrcChargeDetList();
		amtAdapter.notifyDataSetChanged();

		autoType = resultInfo.getAutoType();
		autoModel = resultInfo.getAutoModel();
		crwMode = resultInfo.getCrwMode();
		pttrcTime = resultInfo.getPttrcTime();
		prtrcTime = resultInfo.getPrtrcTime();

		resultInfo.getInvoiceFlag();
		String invoiceFlagName = resultInfo.getInvoiceFlagName();
		// The invoice switch is hidden for a loaded order; only the stored flag name is shown.
		btn_sfkjfp.setVisibility(View.GONE);
		zw_sfkjfp.setText("" + invoiceFlagName);
		zw_sfkjfp.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the prepay response, finds its 0108 invoice fee, and builds the visible fee list
	 * according to the invoice switch.
	 */
	private void refreshUI(PrePayResultInfo resultInfo) {
		prePayResultInfo = resultInfo;

		prcChargeList = resultInfo.getPrcChargeList();
		yLprcChargeDetList = resultInfo.getPrcChargeDetList();

		// Reset first so that a response without a 0108 entry leaves no fee from an earlier
		// response.
		chargeDet = null;

		for (int i = 0; i < yLprcChargeDetList.size(); i++) {
			String chargeItemCode = yLprcChargeDetList.get(i).getChargeItemCode();
			if (chargeItemCode != null && chargeItemCode.equals("0108")) {
				chargeDet = yLprcChargeDetList.get(i);
				break;
			}
		}

		// With the switch on, the server list is used as is; otherwise it is copied without 0108
		// entries. Example: codes 0101, 0108, 0105 with the switch off show 0101 and 0105.
		if (isOpenFp) {
			prcChargeDetList = resultInfo.getPrcChargeDetList();
		} else {
			prcChargeDetList.clear();
			for (int i = 0; i < yLprcChargeDetList.size(); i++) {
				String chargeItemCode = yLprcChargeDetList.get(i).getChargeItemCode();
				if (chargeItemCode == null || !chargeItemCode.equals("0108")) {
					prcChargeDetList.add(yLprcChargeDetList.get(i));
				}
			}
		}
		amtAdapter.notifyDataSetChanged();

		// The server total replaces the running total.
		intPrepayTBal = Double.valueOf(resultInfo.getPrepayTBal());
		prepareMoneyTxt.setText(resultInfo.getPrepayTBal() + "元");
	}

	/**
	 * Flag "0" switches to the newly created order: it takes the new appNo, reloads, and tells the
	 * order list to refresh. Any other flag opens PromptActivity with type 4 instead.
	 */
	private void refreshUI(OrderSubmitResultInfo resultInfo) {
		if(resultInfo.getExistsUndoAppFlag().equals("0")){
			appNo = resultInfo.getAppNo();
			query();
			Intent intent = new Intent();
			intent.setAction("com.selmenix.android.fragment.order");
			sendBroadcast(intent);
		}else{
			Intent intent = new Intent(this,PromptActivity.class);
			intent.putExtra("type", 4);
			start_Activity(intent);
		}
	}

	/**
	 * Asks for the prepaid amounts of the chosen car and times; success posts code 2, and a
	 * refusal or error posts code 1.
	 */
	public void queryPrePay() {
		CommonServices<PrePayResultInfo> commonServices = new CommonServices<PrePayResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("city", city + "");
				parame.put("county", county + "");
				parame.put("autoType", selectAutoCarInfo.getAutoType() + "");
				if (selectAutoCarInfo != null) {
					parame.put("autoModel", selectAutoCarInfo.getAutoModel());
				}

				parame.put("crwMode", "07");
				// Same seven-entry rule as submit(): the times and planned mileage are sent only
				// when param has exactly seven entries.
				if (param != null && param.size() == 7) {
					parame.put("pttrcTime", param.get(2));
					parame.put("prtrcTime", param.get(5));
					parame.put("planMile", param.get(6));
				}
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/rental/prepayAmtQry", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(PrePayResultInfo data) {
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
			public PrePayResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				PrePayResultInfo resultInfo = GsonUtils.getMutileBean(json,
						new TypeToken<PrePayResultInfo>() {
						}.getType());
				return resultInfo;
			}
		};
		commonServices.exeuce();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Only toggles the button's background; nothing else reads isOpen here.
		case R.id.order_detail_open_imgv:
			if (isOpen) {
				isOpen = false;
				openBtn.setBackgroundResource(R.drawable.order_detail_close);
			} else {
				isOpen = true;
				openBtn.setBackgroundResource(R.drawable.order_detail_open);
			}
			break;
		case R.id.order_detail_go_lilayout:
			// Query mode routes to the loaded order's pick-up point and preview mode to the chosen
			// pick-up point. Both need a known current location and coordinates, or the tap does
			// nothing.
			if (isQuery) {
				if (JdaApplication.location != null && resultInfo != null && Utils.isNotNull(resultInfo.getRtLat())
						&& Utils.isNotNull(resultInfo.getRtLon())) {
					Intent it = new Intent(OrderDetailActivity.this, RoutePlanActivity.class);
					it.putExtra("enLat", resultInfo.getRtLat());
					it.putExtra("enLon", resultInfo.getRtLon());
					it.putExtra("address", resultInfo.getQcRtName());
					start_Activity(it);
				}
			} else {
				if (JdaApplication.location != null && takeDotInfo != null && Utils.isNotNull(takeDotInfo.getRtLat())
						&& Utils.isNotNull(takeDotInfo.getRtLon())) {
					Intent it = new Intent(OrderDetailActivity.this, RoutePlanActivity.class);
					it.putExtra("enLat", takeDotInfo.getRtLat());
					it.putExtra("enLon", takeDotInfo.getRtLon());
					it.putExtra("address", takeDotInfo.getColonyName());
					start_Activity(it);
				}
			}

			break;
		case R.id.order_detail_submit_btn:
			// When renting is switched off, a notice shows and nothing else happens.
			if(!Jurisdiction.isAbleRentCar) {
				showAlerDialog("温馨提示", "亲，此功能暂未开放，敬请期待哦", null);
				break;
			}
			
			// Query mode opens payment with flag "10002" and the shown amount without its suffix,
			// for example "120.5元" becomes "120.5".
			if (isQuery) {
				Intent it = new Intent(OrderDetailActivity.this, WXPayEntryActivity.class);
				it.putExtra("flag", "10002");
				it.putExtra("appNO", appNo);
				String money = prepareMoneyTxt.getText().toString().replace("元", "");
				it.putExtra("money", money);
				start_Activity(it);

			} else {
				// Preview mode submits directly, or first validates the invoice form when the
				// switch is on.
				if (isOpenFp) {
					if (checkInvoice())
						submit();
				} else {
					submit();
				}
			}
			break;
		case R.id.option_sfkjfp:
			clickFpBtn();
			break;
		case R.id.ll_go:
			// Uses the coordinates saved by refreshUI; they are null until an order has loaded.
			go(rtLat, rtLon, qtRcName);
			break;
		default:
			break;
		}
	}

	/**
	 * Fetches the battery state for a plate; success posts code 7, and a refusal or error posts
	 * code 1.
	 */
	public void querySoc(final String licenseNo) {
		CommonServices<AutoDriveInfo> commonServices = new CommonServices<AutoDriveInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("licenseNo", licenseNo);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "channel/carnet/qryRentAutoSOC", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(AutoDriveInfo data) {
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(7, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public AutoDriveInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				AutoDriveInfo resultInfo = GsonUtils.getMutileBean(json,
						new TypeToken<AutoDriveInfo>() {
						}.getType());
				return resultInfo;
			}
		};
		commonServices.exeuce();
	}

	/**
	 * Confirms the fee for this order; success posts code 8, which reloads the order, and a
	 * refusal or error posts code 1.
	 */
	public void returnFaultFeeConfirm(final ReturnFaultFeeConfirm returnFaultFeeConfirm) {
		CommonServices<ReturnFaultFeeConfirm> commonServices = new CommonServices<ReturnFaultFeeConfirm>(this) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", returnFaultFeeConfirm.getMobile());
				parame.put("appNo", returnFaultFeeConfirm.getAppNo());
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/carApp/returnFaultFeeConfirm",
						null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ReturnFaultFeeConfirm data) {
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(8, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public ReturnFaultFeeConfirm JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				ReturnFaultFeeConfirm resultInfo = GsonUtils.getMutileBean(json,
						new TypeToken<ReturnFaultFeeConfirm>() {
						}.getType());
				return resultInfo;
			}
		};
		commonServices.exeuce();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns result 188 and closes the screen without passing the key to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(188);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Renders prcChargeDetList one row per entry and reads the outer field on each call; getItem
	 * and getItemId carry no data.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so no state from a recycled row carries over.
			convertView = getLayoutInflater().inflate(R.layout.listview_item_amt, null);
			TextView fymc = (TextView) convertView.findViewById(R.id.fymc);
			TextView fyje = (TextView) convertView.findViewById(R.id.fyje);
			final ImageView option = (ImageView) convertView.findViewById(R.id.option);

			String amtTypeName = prcChargeDetList.get(position).getItemName();
			String prepayAmt = prcChargeDetList.get(position).getPricingAmt();

			final String needFlag = prcChargeDetList.get(position).getNeedFlag();
			final String chargeItemCode = prcChargeDetList.get(position).getChargeItemCode();

			final int positionFlag = position;

			option.setVisibility(View.GONE);
			// Needed items show a fixed icon. Optional 0108 items also show a fixed icon because
			// the invoice switch controls them. Other optional items get a toggle, and any other
			// needFlag hides the icon.
			if (needFlag != null && needFlag.equals("1")) {
				option.setVisibility(View.VISIBLE);
				option.setImageResource(R.drawable.amt_base);
			} else if (needFlag != null && needFlag.equals("0")) {
				if (chargeItemCode != null && chargeItemCode.equals("0108")) {
					option.setVisibility(View.VISIBLE);
					option.setImageResource(R.drawable.amt_base);
				} else {
					option.setVisibility(View.VISIBLE);
					option.setImageResource("1".equals(prcChargeDetList.get(position).getChosenFlag())
							? R.drawable.amt_select : R.drawable.amt_no_select);
					option.setClickable(true);

					option.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Each tap flips chosenFlag and moves the price in or out of the
							// total. Example: total 200 with a chosen item of 30 drops to 170, and
							// a second tap restores 200.
							String chosenFlag = prcChargeDetList.get(positionFlag).getChosenFlag();
							if (chosenFlag != null && chosenFlag.equals("1")) {
								// 修改金额
								prcChargeDetList.get(positionFlag).setChosenFlag("0");
								option.setImageResource(R.drawable.amt_no_select);

								String pricingAmt = prcChargeDetList.get(positionFlag).getPricingAmt();
								double amt = Double.valueOf(pricingAmt);
								intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).subtract(BigDecimal.valueOf(amt)).doubleValue();
								prepareMoneyTxt.setText(intPrepayTBal + "元");
								if (prcChargeList != null) {
									prcChargeList.get(0).setPricingAmt(intPrepayTBal);
								}
							} else {
								// 修改金额
								prcChargeDetList.get(positionFlag).setChosenFlag("1");
								option.setImageResource(R.drawable.amt_select);

								String pricingAmt = prcChargeDetList.get(positionFlag).getPricingAmt();
								double amt = Double.valueOf(pricingAmt);
								intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).add(BigDecimal.valueOf(amt)).doubleValue();
								prepareMoneyTxt.setText(intPrepayTBal + "元");
								if (prcChargeList != null) {
									prcChargeList.get(0).setPricingAmt(intPrepayTBal);
								}
							}
						}
					});
				}
			} else {
				option.setVisibility(View.GONE);
			}

			fymc.setText("" + amtTypeName);
			fyje.setText(prepayAmt + "元");

			View line = convertView.findViewById(R.id.line);
			// Only the last row hides its divider; earlier rows keep the divider from the layout.
			if (position == prcChargeDetList.size() - 1) {
				line.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
}
