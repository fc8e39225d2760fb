/*
 * Builds and submits a charging order for the pile and gun passed in the launching Intent. Each
 * edit of the amount field makes qryAmt request a prepay quote; the reply comes back on handler as
 * what 2, and toResult2 keeps it in chargingPrepayAmt and fills the fee list shown by AmtAdapter.
 * Tapping tjdd runs checkSubmit and then tjdd(), which copies the form and the last quote into
 * chargeOrderInfo and uploads it. handler then routes the reply to payment, an existing order, the
 * scanner screen or an error prompt. Submitting relies on a quote having already arrived.
 */
package com.selmenix.android_new_energy_car.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.adapter.CarAdapter;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CarInfo;
import com.selmenix.android_new_energy_car.domain.ChargeDet;
import com.selmenix.android_new_energy_car.domain.ChargeOrderInfo;
import com.selmenix.android_new_energy_car.domain.ChargeOrderInfoMX;
import com.selmenix.android_new_energy_car.domain.Charging;
import com.selmenix.android_new_energy_car.domain.ChargingPrepayAmt;
import com.selmenix.android_new_energy_car.domain.TimeListInfo;
import com.selmenix.android_new_energy_car.jurisdiction.Jurisdiction;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class SubmitChargeOrderActivity extends BaseFinalActivity {
	View view = null;
	TextView tjdd = null;

	EditText cdcph_et;
	TextView cdzbh_tv;
	TextView cdqbh_tv;
	TextView cdfs_tv;
	EditText je_et;
	TextView zddl_tv;
	TextView edgl_tv;
	/**
	 * Set true when an order reply with what 0 arrives and false on what 7 or 10001; checkSubmit
	 * declares its own local of the same name and does not touch this field.
	 */
	boolean isOk = false;
	private ChargeAmtListAdapter chargeAmtListAdapter;
	private ListViewForSV chargeAmtLv;
	/**
	 * One order object for the screen's life: initData fills pile, gun, voltage, power and
	 * current, and tjdd() adds the rest just before each upload.
	 */
	private ChargeOrderInfo chargeOrderInfo = new ChargeOrderInfo();

	private String stationNo = "";
	private String elecMode = "";
	private String pileNo = "";
	/**
	 * Tariff type code; the spinner's only entry sets "03", and tjdd() uses "01", "02" or "03" to
	 * pick which planned field receives the typed value.
	 */
	private String jffsCode = "03";
	private String city = "";
	private String county = "";
	/**
	 * Fee lines from the latest quote, read by AmtAdapter by position, so it is always replaced
	 * with an empty list rather than left null.
	 */
	private List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>();
	private List<Charging> prcChargeList = new ArrayList<Charging>();
	/**
	 * Time-period price rows taken from the Intent extra "data" and shown by ChargeAmtListAdapter.
	 */
	private List<TimeListInfo> mainViewList = new ArrayList<TimeListInfo>();
	// 选择车牌号
	private TextView xzcph;
	private ListView carList;
	private CarAdapter adapter;
	private List<CarInfo> dataList;
	private PopupWindow popupCar;
	private EditText jfxmnr;// 充电金额
	private Spinner jffs;
	String[] jffsList;
	private TextView jfxm;// 充电金额
	private TextView ycdl;// 预充电量
	private TextView ysje;// 应收金额
	private ListViewForSV list_amt_lv;
	private AmtAdapter amtAdapter;
	/**
	 * Latest quote reply, stored by toResult2; null until the first what-2 message arrives, and
	 * read by tjdd() and toResult.
	 */
	ChargingPrepayAmt chargingPrepayAmt;


	/**
	 * Receives replies posted by UploadServices and DownloadService under the what codes below; it
	 * is created while the activity is constructed, so its messages run on the main thread and may
	 * touch views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// what 1 carries an error text shown through CommonTip.
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, SubmitChargeOrderActivity.this);
				break;
			// what 2 is the quote reply; qryAmt passes 2 as the code to DownloadService.
			case 2:
				ChargingPrepayAmt resultInfo2 = (ChargingPrepayAmt) msg.obj;
				toResult2(resultInfo2);
				break;
			// what 0 means the order was accepted; toResult then chooses between payment and the
			// pending-order prompt.
			case 0:
				isOk = true;
				ChargeOrderInfo resultInfo = (ChargeOrderInfo) msg.obj;
				toResult(resultInfo);
				break;
			// what 7 means the order was refused. Only an exact match of the unpaid-order message
			// opens ChargeOrderDetailsActivity with that order's appNo; any other message leads
			// back to ActivityCapture. Both paths close this screen once the dialog is confirmed.
			case 7:
				isOk = false;
				ChargeOrderInfo resultInfo02 = (ChargeOrderInfo) msg.obj;
				final String returnMsg02 = resultInfo02.getReturnMsg();
				final String appNo2 = resultInfo02.getAppNo();
				if (returnMsg02.equals("您存在未支付的充电订单，请优先处理！")) {
					showAlerDialog("提示", returnMsg02, new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							Intent it = new Intent(
									SubmitChargeOrderActivity.this,
									ChargeOrderDetailsActivity.class);
							it.putExtra("appNo", appNo2);
							start_Activity(it);
							finish();
						}
					});
				} else {
					showAlerDialog("提示", returnMsg02, new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							Intent intent = new Intent(SubmitChargeOrderActivity.this, ActivityCapture.class);
							start_Activity(intent);
							finish();
						}
					});

				}
				break;
			// what 10001 is another refusal; after the prompt the user always returns to
			// ActivityCapture and this screen closes.
			case 10001:
				isOk = false;
				ChargeOrderInfo resultInfo10002 = (ChargeOrderInfo) msg.obj;
				final String returnMsg10002 = resultInfo10002.getReturnMsg();
				final String appNo10002 = resultInfo10002.getAppNo();
				showAlerDialog("提示", returnMsg10002, new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						Intent it = new Intent(
								SubmitChargeOrderActivity.this,
								ActivityCapture.class);
						start_Activity(it);
						finish();
					}
				});

				break;
			}
		}
	};


	/**
	 * Checks run in order and stop at the first failure, each showing its own message: amount not
	 * empty, then checkAmount on the quoted total, then a plate of exactly 7 characters, so a 6-
	 * or 8-character plate is rejected.
	 */
	private boolean checkSubmit() {
		boolean isOk = true;
		if (jfxmnr.getText().toString().equals("")) {
			Toast.makeText(this, "请输入充电金额", Toast.LENGTH_SHORT).show();
			isOk = false;
		} else if (!checkAmount()) {
			isOk = false;
		} else {

			String license = cdcph_et.getText().toString();
			if (license.length() != 7) {
				Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
				isOk = false;
			}

		}

		return isOk;

	}


	/**
	 * Keeps the whole reply for tjdd() and toResult, and swaps null lists for empty ones so the
	 * adapter and the upload never see null. Planned energy is shown with a "KWH" suffix, and the
	 * prepay total goes into ysje, which checkAmount later parses. Only the fee list is refreshed,
	 * since the time-period rows do not depend on the quote.
	 */
	private void toResult2(ChargingPrepayAmt resultInfo) {
		chargingPrepayAmt = resultInfo;
		String planChargingPq = resultInfo.getPlanChargingPq();
		String prepayTBal = resultInfo.getPrepayTBal();
		prcChargeDetList = resultInfo.getPrcChargeDetList();
		if (prcChargeDetList == null) {
			prcChargeDetList = new ArrayList<ChargeDet>();
		}

		prcChargeList = resultInfo.getPrcChargeList();

		if (prcChargeList == null) {
			prcChargeList = new ArrayList<Charging>();
		}

		if (planChargingPq != null) {
			ycdl.setText(planChargingPq + "KWH");

		}
		if (prepayTBal != null) {
			ysje.setText(prepayTBal + "");
		}


		amtAdapter.notifyDataSetChanged();

	}

	/**
	 * When existsUndoAppFlag is "0", this opens WXPayEntryActivity for a result, passing appNo and
	 * the quoted prepay total, and then broadcasts the order action. Any other flag only shows a
	 * prompt and leaves the screen open.
	 */
	private void toResult(ChargeOrderInfo resultInfo) {
				String existsUndoAppFlag = resultInfo.getExistsUndoAppFlag();
				if (existsUndoAppFlag.equals("0")) { // 0不存在，1存在
					String appNo = resultInfo.getAppNo();
					Log.e("Long", "" + appNo);
					Intent intent = new Intent();
					intent.putExtra("flag", "10001");
					intent.putExtra("appNO", "" + appNo);
					intent.putExtra("money", "" + chargingPrepayAmt.getPrepayTBal());
					intent.putExtra("show", true);
					intent.setClass(this, WXPayEntryActivity.class);
					Log.e("Long", "步骤5：");
					// Request code 0; onActivityResult looks only at the result code, not at this
					// value.
					startActivityForResult(intent, 0);

				// The broadcast goes out right after the payment screen is started, before the
				// payment has finished.
				Intent intent3=new Intent("com.selmenix.android.fragment.order");
				sendBroadcast(intent3);
				} else {
			String appNo = resultInfo.getAppNo();
			showAlerDialog("提示", "您有未完成订单", null);
		}

	}

	/**
	 * 提交订单
	 */
	private void tjdd() {
		// The mobile number comes from the logged-in account; without account info an empty string
		// is sent.
		String sjhm = "";
		if(JdaApplication.acctResultInfo!=null){
			sjhm = JdaApplication.acctResultInfo
					.getMobile();
		}
		chargeOrderInfo.setMobile(sjhm + "");
		// Order type, order mode and charging type are fixed values for every order sent from this
		// screen.
		chargeOrderInfo.setOrderType("02");
		chargeOrderInfo.setOrderMode("01");
		chargeOrderInfo.setStationNo(stationNo);
		chargeOrderInfo.setElecMode(elecMode);

		chargeOrderInfo.setChargingType("01");
		chargeOrderInfo.setTariffType(jffsCode + "");
		String jfxm = jfxmnr.getText().toString();
		// An empty input sets all three planned values to "0". For "01" the input goes into
		// energy, and for "02" into times. For "03" it goes into amount, and energy is taken from
		// the last quote: typing "50" sends PlanChargingAmt "50" and the quoted PlanChargingPq.
		if (jfxm.equals("")) {
			chargeOrderInfo.setPlanChargingAmt("0");
			chargeOrderInfo.setPlanChargingPq("0");
			chargeOrderInfo.setPlanChargingTimes("0");
		} else if (jffsCode.equals("01")) {
			chargeOrderInfo.setPlanChargingPq("" + jfxm);
			chargeOrderInfo.setPlanChargingTimes("0");
			chargeOrderInfo.setPlanChargingAmt("0");
		} else if (jffsCode.equals("02")) {
			chargeOrderInfo.setPlanChargingTimes("" + jfxm);
			chargeOrderInfo.setPlanChargingPq("0");
			chargeOrderInfo.setPlanChargingAmt("0");
		} else if (jffsCode.equals("03")) {
			chargeOrderInfo.setPlanChargingAmt("" + jfxm);
			chargeOrderInfo.setPlanChargingPq("" + chargingPrepayAmt.getPlanChargingPq());
			chargeOrderInfo.setPlanChargingTimes("0");
		}

		chargeOrderInfo.setPileNo("" + pileNo);
		ChargeOrderInfoMX chargeOrderInfoMX = new ChargeOrderInfoMX("总费用", "500");
		List<ChargeOrderInfoMX> prepayBalList = new ArrayList<ChargeOrderInfoMX>();
		prepayBalList.add(chargeOrderInfoMX);


		String cdcph = cdcph_et.getText().toString();
		// The plate is sent in upper case, so a lower-case entry submits the same value as an
		// upper-case one.
		cdcph = cdcph.toUpperCase();
		chargeOrderInfo.setLicenseNo(cdcph);
		// The prepay total and both fee lists come from the last quote, so they match the amount
		// that quote was requested for.
		chargeOrderInfo.setPrepayTBal(chargingPrepayAmt.getPrepayTBal());

		chargeOrderInfo.setPrcChargeDetList(prcChargeDetList);
		chargeOrderInfo.setPrcChargeList(prcChargeList);


		// The reply arrives later on handler as what 0, 1, 7 or 10001.
		UploadServices.submitChargeOrder(this, handler, chargeOrderInfo);
	}

	@Override
	public void onAfterInit() {

	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Called here because Android requires window features to be requested before content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// city and county are sent with every quote request; they stay null if the extras are
		// absent.
		city = getIntent().getStringExtra("city");
		county = getIntent().getStringExtra("county");
		Log.e("Long", "city" + city);
		Log.e("Long", "county" + county);
	}

	@Override
	public void query() {

	}

	@Override
	public void setContentView() {
		// The inflated view is kept because initComponent looks up every widget from it, so this
		// must run first.
		view = getLayoutInflater().inflate(R.layout.activity_submit_orders2,
				null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

		tjdd = (TextView) view.findViewById(R.id.qr);
		cdzbh_tv = (TextView) view.findViewById(R.id.cdzbh);
		cdqbh_tv = (TextView) view.findViewById(R.id.cdqbh);
		cdfs_tv = (TextView) view.findViewById(R.id.cdfs);
		cdcph_et = (EditText) view.findViewById(R.id.cdcph);
		jfxmnr = (EditText) view.findViewById(R.id.jfxmnr);
		jffs = (Spinner) view.findViewById(R.id.jffs);

		jfxm = (TextView) view.findViewById(R.id.jfxm);
		ycdl = (TextView) view.findViewById(R.id.ycdl);
		ysje = (TextView) view.findViewById(R.id.ysje);
		zddl_tv = (TextView) view.findViewById(R.id.zddl);
		edgl_tv = (TextView) view.findViewById(R.id.edgl);
		list_amt_lv = (ListViewForSV)view.findViewById(R.id.list_amt_lv);

		xzcph = (TextView) view.findViewById(R.id.xzcph);

		chargeAmtLv = (ListViewForSV) view.findViewById(R.id.charge_amt_lv);



	}

	@Override
	public void initData() {
		// The spinner has one entry. Selecting it, including the selection a Spinner reports after
		// its adapter is set, fixes jffsCode to "03" and asks for a quote; qryAmt does nothing
		// while the amount is empty.
		jffsList = new String[] {"金额计费"};
		ArrayAdapter<String> jffsArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jffsList);
		jffsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jffs.setAdapter(jffsArrayAdapter);
		jffs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if (jffs.getSelectedItem().equals(jffsList[0])) {
					jfxm.setText("金额");
					jfxmnr.setHint("请输入金额（单位：元）");
					jffsCode = "03";
					qryAmt();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		setTitle("提交订单");
		// stationNo goes into the order; elecMode goes into both the order and every quote
		// request.
		stationNo = getIntent().getStringExtra("充电站编号");
		elecMode = getIntent().getStringExtra("充电方式");

		tjdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkSubmit()) {
					tjdd();
				}

			}
		});
		Intent intent = getIntent();
		String cdzbh = intent.getStringExtra("充电桩编号");
		pileNo = cdzbh;
		String cdqbh = intent.getStringExtra("充电枪编号");
		String xn = intent.getStringExtra("性能");
		String cdfs = intent.getStringExtra("充电方式");
		String cdfs2 = "快充";
		// "01" is shown as fast charging; any other value, null included, is shown as slow.
		if ("01".equals(cdfs)) {
			cdfs2 = "快充";
		} else {
			cdfs2 = "慢充";

		}

		// The pile number is stored in the order here and again from pileNo in tjdd().
		cdzbh_tv.setText(cdzbh + "号电桩");
		chargeOrderInfo.setPileNo(cdzbh);
		cdqbh_tv.setText(cdqbh);
		chargeOrderInfo.setGunNo(cdqbh);
		String dy = intent.getStringExtra("电压");
		chargeOrderInfo.setChargeVolt(dy);

		String gl = intent.getStringExtra("功率");
		chargeOrderInfo.setPowerRating(gl);
		String zddl = intent.getStringExtra("最大电流");
		chargeOrderInfo.setMaxCurrent(zddl);

		edgl_tv.setText(gl + "kw");
		zddl_tv.setText(zddl + "A");

		cdfs_tv.setText(cdfs2);

		jfxmnr.addTextChangedListener(new TextWatcher() {



			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			// Every edit requests a new quote. Clearing the field instead empties the fee list and
			// shows "0" for both totals without a server call.
			public void afterTextChanged(Editable s) {
				if (jfxmnr.getText().toString().equals("")){
					prcChargeDetList = new ArrayList<ChargeDet>();
					amtAdapter.notifyDataSetChanged();
					ycdl.setText("0");
					ysje.setText("0");
				} else {
						qryAmt();

				}

			}
		});
		amtAdapter = new AmtAdapter();
		list_amt_lv.setAdapter(amtAdapter);
		chargeAmtListAdapter = new ChargeAmtListAdapter();
		chargeAmtLv.setAdapter(chargeAmtListAdapter);
		// A missing "data" extra yields an empty list, so ChargeAmtListAdapter shows no rows.
		mainViewList = (List<TimeListInfo>)getIntent().getSerializableExtra("data");
		if (mainViewList==null){
			mainViewList = new ArrayList<TimeListInfo>();
		}
		chargeAmtListAdapter.notifyDataSetChanged();

		// 选择车牌号
		xzcph.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// The car list is read from the account on each tap. An empty or missing list
				// shows a toast and no popup, and nothing happens at all when no account info is
				// held.
				if(JdaApplication.acctResultInfo!=null){
					List<CarInfo> dataList = JdaApplication.acctResultInfo
							.getQueryList2();
					if(dataList!=null && dataList.size()!=0){
						SubmitChargeOrderActivity.this.dataList=dataList;
					}else {
						SubmitChargeOrderActivity.this.dataList=new ArrayList<CarInfo>();
					}

					if(SubmitChargeOrderActivity.this.dataList==null || SubmitChargeOrderActivity.this.dataList.size()==0){
						Toast.makeText(SubmitChargeOrderActivity.this, "您还未维护车牌号",
								Toast.LENGTH_SHORT).show();
					}else {
						// A new popup is built on every tap from the current dataList.
						setCarPop();
						popupCar.showAtLocation(v, Gravity.CENTER, 0, 0);
					}

				}
			}

		});

	};

	/**
	 * 支付页面返回结果码为0时，设置结果码188并关闭本页面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 equals Activity.RESULT_CANCELED, which Android also delivers when the
		// payment screen finishes without setting a result, so that path closes this screen too.
		if (resultCode == 0) {
			setResult(188);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void freshUI() {

	}

	@Override
	public void setListener() {
		// Applies the display transformation to the plate field; tjdd() upper-cases the text
		// itself before sending.
		cdcph_et.setTransformationMethod(new AllCapTransformationMethod());
	}

	@Override
	public void submit() {

	}

	/**
	 * 设置设置车牌号的弹出窗口
	 */
	private void setCarPop() {

		// The popup spans the full width; tapping the mb background dismisses it, and picking a
		// row copies that car's licenseNo into cdcph_et.
		View view = getLayoutInflater().inflate(R.layout.pop_car, null);
		RelativeLayout mb = (RelativeLayout) view.findViewById(R.id.mb);

		mb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupCar != null) {
					popupCar.dismiss();
				}
			}
		});

		carList = (ListView) view.findViewById(R.id.car_list);
		adapter = new CarAdapter(this, dataList);
		carList.setAdapter(adapter);
		popupCar = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);



		carList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				cdcph_et.setText(dataList.get(position).getLicenseNo() + "");
				if (popupCar != null) {
					popupCar.dismiss();
				}
			}
		});

	}

	/**
	 * 查询预付金额
	 */
	private void qryAmt() {
		// Skips empty input; otherwise it sends elecMode, jffsCode, the typed value, city and
		// county, and the reply is posted to handler as what 2.
		String jfxm = jfxmnr.getText().toString();
		if (!jfxm.equals("")) {
			ChargingPrepayAmt chargingPrepayAmt = new ChargingPrepayAmt();
			chargingPrepayAmt.setElecMode("" + elecMode);
			chargingPrepayAmt.setTariffType("" + jffsCode);
			chargingPrepayAmt.setPlanChargingPara("" + jfxm);
			chargingPrepayAmt.setCity(city);
			chargingPrepayAmt.setCounty(county);
			DownloadService.qryChargingPrepayAmt(this, handler, chargingPrepayAmt, 2);
		}
	}


	/**
	 * Only enforced when Jurisdiction.isLimitMinChargeAmount is set, and a null or empty minCharge
	 * passes. It compares the quoted total shown in ysje, not the typed amount: with minCharge
	 * "10" and ysje "8.5" it shows the dialog and returns false.
	 */
	private boolean checkAmount() {
		boolean result = true;

		Log.e("Long", "JdaApplication.minCharge" + JdaApplication.minCharge);
		if (Jurisdiction.isLimitMinChargeAmount) {
			if (JdaApplication.minCharge == null) {
				return true;
			} else if (JdaApplication.minCharge.equals("")){
				return true;
			}
			String enterAmount = ysje.getText().toString();
			String minChargeAmount = JdaApplication.minCharge;

			// Double.valueOf throws NumberFormatException if ysje holds non-numeric text.
			double amount = Double.valueOf(enterAmount);
			double minAmount = Double.valueOf(minChargeAmount);
			if (amount < minAmount) {
				showAlerDialog("温馨提示", "提交金额不能小于"
						+ minChargeAmount + "元", null);
				result = false;
			}
		}
		return result;
	}

	/**
	 * One row per fee line, inflated fresh on each call. Lines with needFlag "1" get the fixed
	 * base icon; the others get a clickable icon. The last row hides its divider.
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
			View view = getLayoutInflater().inflate(R.layout.listview_item_amt,
					null);

			TextView fymc = (TextView) view.findViewById(R.id.fymc);
			TextView fyje = (TextView) view.findViewById(R.id.fyje);
			final ImageView option = (ImageView) view.findViewById(R.id.option);
			String amtTypeName = prcChargeDetList.get(position).getItemName();
			String prepayAmt = prcChargeDetList.get(position).getPricingAmt();
			String needFlag = prcChargeDetList.get(position).getNeedFlag();
			fymc.setText(amtTypeName+"");
			fyje.setText(prepayAmt+"元");
			View line = view.findViewById(R.id.line);
			final int positionFlag = position;
			if (needFlag.equals("1")) {
				option.setImageResource(R.drawable.amt_base);
			}else {
				option.setImageResource(R.drawable.amt_no_select);

				option.setClickable(true);
				option.setOnClickListener(

						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Marks the fee line itself, and tjdd() sends that same list
								// object with the order.
								prcChargeDetList.get(positionFlag).setChosenFlag("0");
								option.setImageResource(R.drawable.amt_no_select);
							}
						});
			}

			if (position == prcChargeDetList.size() -1) {
				line.setVisibility(View.INVISIBLE);
			}


			return view;
		}

	}

	/**
	 * One row per time period, showing "start~end" and each of the two rates followed by its unit
	 * name; each row is inflated fresh, without reusing convertView.
	 */
	class ChargeAmtListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mainViewList.size();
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
			View view = getLayoutInflater().inflate(R.layout.listview_item_charge_amt,
					null);

			TextView sj_tv = (TextView) view.findViewById(R.id.sj_tv);
			TextView df_tcv = (TextView) view.findViewById(R.id.df_tcv);
			TextView fwf_tv = (TextView) view.findViewById(R.id.fwf_tv);


			String startTime = mainViewList.get(position).startTime;
			String endTime = mainViewList.get(position).endTime;
			String dfScaledRateValue = mainViewList.get(position).dfScaledRateValue;
			String dfUnitName = mainViewList.get(position).dfUnitName;
			String fwfScaledRateValue = mainViewList.get(position).fwfScaledRateValue;
			String fwfUnitName = mainViewList.get(position).fwfUnitName;


			sj_tv.setText(startTime+"~"+endTime);
			df_tcv.setText(dfScaledRateValue+dfUnitName);
			fwf_tv.setText(fwfScaledRateValue+fwfUnitName);

			return view;
		}

	}

}
