/*
 * Builds and submits an intercity bus ticket order for one chosen run and date, then hands off to
 * payment. Startup reads the line number, date, run and city from the intent, loads the line
 * detail, and chains asynchronous QryService calls whose results all return to one Handler keyed
 * by code: 0 for line detail, 5 for account coupons, 4 for the coupon-adjusted total and 3 for a
 * submitted order. The settleBal text is the shared amount: local math fills it when no coupon is
 * chosen, the price query overwrites it when one is, and both submission and the payment screen
 * read it back.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineDetail;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.BusLineMarch;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;
import com.selmenix.android_new_energy_car.domain.Tariff;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.CouponUtils;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubmitIntercityOrderActivity extends BaseFinalActivity implements View.OnClickListener{

	
	private TextView txtUpName;
	private TextView txtDownName;
	private TextView txtUpTime;
	private TextView txtDownTime;
	private TextView txtAmt;
	private TextView txtSub;
	private TextView txtAdd;
	private EditText txtTel;
	private EditText txtPeople;
	private TextView txtPeopleNum;
	private Button toDay;
	private Button btnSubmit;
	private ImageView imvAgree;
	private TextView settleBal;
	private LinearLayout rlCoupon;
	private TextView txtCpnNmae;
	
	/**
	 * Single callback for every QryService request made here; the last argument of each request
	 * picks the case that handles its result.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// Only the first entry of the detail list is used, so the list is expected to be
				// non-empty.
				BusLineDetailQry busLineDetailQry = (BusLineDetailQry) msg.obj;
				List<BusLineDetail> queryList = busLineDetailQry.getQueryList();
				BusLineDetail busLineDetail = queryList.get(0);
				// setUi runs before the coupon query so that oldAmt already holds the pre-coupon
				// total when case 5 auto-selects a coupon against it.
				setUi(busLineDetail);
				QryAccountCoupon qry = new QryAccountCoupon();
				qry.setMobile(mobile+"");
				qry.setGetChannel("01");
				qry.setpBe("");
				qry.setLineType("03");
				QryService.qryAccountCoupon(SubmitIntercityOrderActivity.this, handler, qry, 5);
				break;
			case 1:
				// Case 1 carries a plain String message; one exact message text leads to a dialog
				// that broadcasts a switch to the order tab and closes this screen with result
				// 188, while any other text gets the generic failure prompt.
				String message = (String) msg.obj;
				if ("您存在未支付的购票订单，请先支付！".equals(message+"")) {
					showAlerDialog("提示", message,
							new PromptDialog.OnClickListener() {
								@Override
								public void onClick(Dialog dialog,
										int which) {
									Intent in = new Intent(
											"com.selmenix.main");
									in.putExtra("whatTab",
											"order");
									sendBroadcast(in);
									setResult(188);
									finish();
								}
							});
				} else {
					CommonTip.commonFailurePrompt(message, SubmitIntercityOrderActivity.this);
				}
				break;
			case 3:
				// Submission succeeded: the payment screen gets the order number and the amount
				// currently shown in settleBal, then this screen finishes with result 188 and
				// broadcasts so the order list can react.
				SubmitBusOrder submitBusOrder = (SubmitBusOrder) msg.obj;
				String appNo = submitBusOrder.getAppNo();
				Intent intent = new Intent();
				intent.setClass(SubmitIntercityOrderActivity.this,
						WXPayEntryActivity.class);
				intent.putExtra("appNO", appNo+"");
				String amt = settleBal.getText().toString();
				intent.putExtra("money", amt+"");
				intent.putExtra("flag", "10008");
				intent.putExtra("show", true);
				startActivity(intent);
				setResult(188);
				finish();
				Intent br = new Intent("com.selmenix.android.fragment.order");
				sendBroadcast(br);
				break;
				
			case 4:
				QryBusPrepayAmt qryBusPrepayAmt = (QryBusPrepayAmt) msg.obj;
				// Server-computed total with the chosen coupon applied; it replaces the locally
				// computed amount shown in settleBal.
				String allAmt = qryBusPrepayAmt.getPrepayTBal();
				settleBal.setText(allAmt + "");
				break;
			case 5:
				QryAccountCoupon qryAccountCoupon = (QryAccountCoupon) msg.obj;
				List<Coupon> allAccountCouponList = qryAccountCoupon
						.getAccountCouponList();
				// Qualifying coupons are appended to ableUseCouponList; only when that list is
				// non-empty is one picked against oldAmt and priced through doUseCoupon.
				if (allAccountCouponList != null
						&& allAccountCouponList.size() > 0) {
					setAbleUseCoupon(allAccountCouponList);
				}
				if (ableUseCouponList.size() > 0) {
					useCoupon = CouponUtils.autoSelectCoupon(
							ableUseCouponList, oldAmt);
					doUseCoupon();
				}
				break;
			}

		}
	};
	/**
	 * Coupons that passed the type and status filter in setAbleUseCoupon; the pool for automatic
	 * selection.
	 */
	private List<Coupon> ableUseCouponList = new ArrayList<Coupon>();
	/**
	 * Unit price as text from the line detail; setPeopleNum parses it as a float.
	 */
	private String price = "";
	private String upSiteNo = "";
	private String downSiteNo = "";
	/**
	 * When false, changing the passenger count drops any chosen coupon instead of repricing it.
	 */
	private boolean isOpenCoupon = false;
	private String mobile = "";
	private Calendar calendar;
	private BusLineMarch selectBusMarch;
	private List<OrderMarch> orderMarchList;
	private String lineNo = "";
	private TextView spacing;
	private TextView ticketTypeName;
	private TextView txtBuyNum;
	private TextView txtLicenseNo;
	private TextView txtOrderGoTime;
	private TextView orderStatus;
	private Button btnPay;
	private Button btnCancel;
	private TextView txtEmployMobile;
	private String city = "";
	private int peopleNum = 1;
	/**
	 * Pre-coupon total, price times passenger count rounded to two decimals; passed to the coupon
	 * picker screen.
	 */
	private float prepayTBal = 0;
	/**
	 * The same total formatted with two decimals; sent as the order's original amount and used for
	 * automatic coupon selection.
	 */
	private String oldAmt = "";
	
	private boolean isAgree = true;
	/**
	 * Coupon currently applied, or null; set by automatic selection or by the coupon picker
	 * result.
	 */
	private Coupon useCoupon = null;
	
	/**
	 * Keeps only coupons whose pBe is "07" and whose useStatus is "01".
	 */
	private void setAbleUseCoupon(List<Coupon> allAccountCouponList) {
		for (int i = 0; i < allAccountCouponList.size(); i++) {
			Coupon coupon = allAccountCouponList.get(i);
			if (coupon.getpBe().equals("07")) {
				if (coupon.getUseStatus().equals("01"))
					ableUseCouponList.add(coupon);
			}
		}

	}
	
	/**
	 * Fills the route from the site list: a site of type "01" becomes the boarding stop and one of
	 * type "04" the alighting stop; if several share a type, the last one wins.
	 */
	private void setUi(BusLineDetail qryBusOrderDet){
		List<Site> siteList = qryBusOrderDet.getSiteList();
		for (int i = 0; i < siteList.size(); i++) {
			Site site = siteList.get(i);
			String siteType = site.getSiteType();
			if (siteType.equals("01")){
				txtUpName.setText(site.getSiteName()+"" );
				upSiteNo = site.getSiteNo();
			}else if (siteType.equals("04")){
				downSiteNo = site.getSiteNo();
				txtDownName.setText(site.getSiteName()+"");
			}
		}
		txtUpTime.setText(qryBusOrderDet.getLeaveTime()+"");
		txtDownTime.setText(qryBusOrderDet.getArriveTime()+"");
		price = qryBusOrderDet.getPrice();
		txtAmt.setText(qryBusOrderDet.getPrice() + "");
		// Recomputes the totals now that the price is known.
		setPeopleNum();
	}
	
	
	

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Trip context comes from the launching intent; initData reads calendar and the submit
		// path reads selectBusMarch, so both must be present.
		lineNo = getIntent().getStringExtra("lineNo");
		calendar = (Calendar) getIntent().getSerializableExtra("date");
		selectBusMarch = (BusLineMarch) getIntent().getSerializableExtra(
				"busLineMarch");
		city = getIntent().getStringExtra("city");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_intercity_order);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		txtUpName = (TextView) findViewById(R.id.txt_up_name);
		txtDownName = (TextView) findViewById(R.id.txt_down_name);
		txtUpTime = (TextView) findViewById(R.id.txt_up_time);
		txtDownTime = (TextView) findViewById(R.id.txt_down_time);
		txtAmt = (TextView) findViewById(R.id.txt_amt);
		txtSub = (TextView) findViewById(R.id.txt_sub);
		txtAdd = (TextView) findViewById(R.id.txt_add);
		txtTel = (EditText) findViewById(R.id.txt_tel);
		txtPeople = (EditText) findViewById(R.id.txt_people);
		txtPeopleNum = (TextView) findViewById(R.id.txt_people_num);
		toDay = (Button) findViewById(R.id.to_day);
		imvAgree = (ImageView) findViewById(R.id.imv_agree);
		settleBal = (TextView) findViewById(R.id.settle_bal);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		rlCoupon = (LinearLayout) findViewById(R.id.rl_coupon);
		txtCpnNmae = (TextView) findViewById(R.id.txt_cpn_nmae);
	}

	@Override
	public void initData() {
		setTitle("城际购票");
		
		// Calendar numbers days from Sunday as 1 to Saturday as 7, which the switch maps to
		// weekday labels.
		int week  = calendar.get(Calendar.DAY_OF_WEEK);
		String weekDay = "";
		switch (week) {
		case 1:
			weekDay = "星期日";
			break;
		case 2:
			weekDay = "星期一";
			break;
		case 3:
			weekDay = "星期二";
			break;
		case 4:
			weekDay = "星期三";
			break;
		case 5:
			weekDay = "星期四";
			break;
		case 6:
			weekDay = "星期五";
			break;
		case 7:
			weekDay = "星期六";
			break;

		}
		// MONTH is zero-based, hence the plus one; for example 5 March shows month 3.
		toDay.setText(calendar.get(Calendar.YEAR) + "年"
				+ (calendar.get(Calendar.MONTH) + 1) + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH) + "日　" + weekDay );
		
		// The logged-in mobile number is read from the "Auto" preferences and serves as the order
		// account and default contact number.
		mobile = getSharedPreferences("Auto", 0)
				.getString("mobile", "");
		BusLineDetailQry busLineDetailQry = new BusLineDetailQry();
		busLineDetailQry.setLineNo(lineNo+"");
		busLineDetailQry.setMobile(mobile+"");
		// Starts the load chain; its result arrives as case 0 of the handler.
		QryService.busLineDetailQry(this, handler, busLineDetailQry, 0);
		
		txtTel.setText(mobile+"");
		if (JdaApplication.acctResultInfo != null) {
			String custName = JdaApplication.acctResultInfo
					.getCustName();
			txtPeople.setText(custName+"");
		}
	}

	
	private void qry() {
		
	}

	@Override
	public void setListener() {
		txtSub.setOnClickListener(this);
		txtAdd.setOnClickListener(this);
		imvAgree.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		rlCoupon.setOnClickListener(this);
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
	 * Example: price "12.5" with 3 passengers gives 37.5, rounded via 3750 / 100 to 37.5 and
	 * formatted "37.50". settleBal is written only without a coupon, since with one the server
	 * query sets it.
	 */
	private void setPeopleNum() {
		txtPeopleNum.setText(peopleNum + "");
		float amt = Float.parseFloat(price);
		// total rounded to two decimals
		prepayTBal = Math.round(amt * peopleNum * 100) / 100f;
		DecimalFormat format = new DecimalFormat("##0.00");
		oldAmt = format.format(prepayTBal);
		if (useCoupon == null) {
			settleBal.setText(format.format(prepayTBal) + "");
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The order carries one run entry whose price comes from the first tariff with billing
		// mode "0701" and charge item "0401"; if none matches, no price is set on the entry.
		case R.id.btn_submit:	
			if(checkData()){
				SubmitBusOrder submitBusOrder = new SubmitBusOrder();
				submitBusOrder.setMobile(mobile+"");
				submitBusOrder.setOrderType("07");
				submitBusOrder.setOrderMode("01");
				submitBusOrder.setLineNo(lineNo+"");
				submitBusOrder.setUpSiteNo(upSiteNo+"");
				submitBusOrder.setDownSiteNo(downSiteNo+"");
				submitBusOrder.setTicketType("0701");
				submitBusOrder.setBuyNum(peopleNum+"");
				submitBusOrder.setInsureFlag("0");
				submitBusOrder.setOldAmt(oldAmt+"");
				
				List<OrderMarch> transformationList = new ArrayList<OrderMarch>();
				OrderMarch orderMarch = new OrderMarch();
				orderMarch.setMarchId(selectBusMarch.getMarchId()+"");
				orderMarch.setMarchTime(selectBusMarch.getMarchTime()+"");
				orderMarch.setLineNo(selectBusMarch.getLineNo()+"");
				orderMarch.setBuyNum(peopleNum+"");
				List<Tariff> tariffList = selectBusMarch.getTariffList();
				for (int j = 0; j < tariffList.size(); j++) {
					Tariff tariff = tariffList.get(j);
					String billingMode = tariff.getBillingMode();
					String chargeItemCode = tariff.getChargeItemCode();
					if (billingMode.equals("0701")
							&& chargeItemCode.equals("0401")) {
						orderMarch.setPrice(tariff.getScaledRateValue()
								+ "");
						break;
					}
				}
				if (useCoupon != null) {
					List<Coupon> couponList = new ArrayList<Coupon>();
					couponList.add(useCoupon);
					submitBusOrder.setCouponList(couponList);
				}
				
				transformationList.add(orderMarch);
				submitBusOrder.setOrderMarchList(transformationList);
				// The amount charged is the text shown in settleBal, so it reflects the latest
				// coupon pricing response if one has arrived.
				String amt = settleBal.getText().toString();
				submitBusOrder.setPrepayTBal(amt+"");
				
				QryService.submitBusOrder(SubmitIntercityOrderActivity.this, handler,
						submitBusOrder, 3);
			}
			
			break;
		case R.id.rl_coupon:
			// The coupon picker opens only once a total is shown; it returns through
			// onActivityResult.
			if (settleBal.getText().toString().equals("")
					|| settleBal.getText().toString().equals("0")) {
				showAlerDialog("提示", "请选择行程", null);
			} else {
				Intent it = new Intent();
				it.putExtra("lineType", "03");
				it.putExtra("lineNo", lineNo);
				it.putExtra("oldAmt", prepayTBal  +"");
				it.putExtra("city", city);
				it.setClass(this, CouponActivity.class);
				startActivityForResult(it,
						0);
			}
			break;
		case R.id.txt_sub:
			// The passenger count never goes below 1.
			if(peopleNum !=1){
				peopleNum -- ;
			}
			if (isOpenCoupon) {
				if (useCoupon != null) {
					doUseCoupon();
				} else {
					useCoupon = null;
					txtCpnNmae.setText("");
				}
			} else {
				useCoupon = null;
				txtCpnNmae.setText("");
			}
			// Runs after any coupon repricing request, so oldAmt is updated at once while the
			// coupon total arrives later as handler case 4.
			setPeopleNum();
			break;
		case R.id.txt_add:
			peopleNum ++ ;
			if (isOpenCoupon) {
				if (useCoupon != null) {
					doUseCoupon();
				} else {
					useCoupon = null;
					txtCpnNmae.setText("");
				}
			} else {
				useCoupon = null;
				txtCpnNmae.setText("");
			}
			setPeopleNum();
			break;
		// Toggles agreement to the terms; checkData blocks submission while it is off.
		case R.id.imv_agree:
			if(isAgree){
				imvAgree.setImageResource(R.drawable.choose_2);
			}else{
				imvAgree.setImageResource(R.drawable.choose_1);
			}
			isAgree = !isAgree;
			break;
		}
	}
	
	/**
	 * Reports only the first failing check: an empty amount first, then missing agreement.
	 */
	private boolean checkData() {

		boolean flag = true;
		if (settleBal.getText().toString().equals("")) {
			showAlerDialog("温馨提示", "提交金额不能为空", null);
			flag = false;
		} else if (!isAgree) {
			showAlerDialog("温馨提示", "请确认合同条款", null);
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Shows the chosen coupon's name, or clears it, and then requests the priced total.
	 */
	private void doUseCoupon() {

		if (useCoupon != null) {
			String cpnName = useCoupon.getCpnName();
			txtCpnNmae.setText(cpnName + "");
		} else {
			txtCpnNmae.setText("");
		}
		calculationAmtCoupon();
	}
	
	/**
	 * Asks the server for the total for the selected run, ticket type and passenger count; the
	 * coupon list is empty when none is chosen. The result arrives as handler case 4.
	 */
	private void calculationAmtCoupon() {
		QryBusPrepayAmt qryBusPrepayAmt = new QryBusPrepayAmt();
		qryBusPrepayAmt.setMarchId(selectBusMarch.getMarchId());
		qryBusPrepayAmt.setMarchTime(selectBusMarch.getMarchTime());
		qryBusPrepayAmt.setLineNo(selectBusMarch.getLineNo());
		qryBusPrepayAmt.setTicketType("0701");
		qryBusPrepayAmt.setBuyNum(peopleNum+"");

		List<Coupon> list = new ArrayList<Coupon>();
		if (useCoupon != null) {
			list.add(useCoupon);
		}
		qryBusPrepayAmt.setCouponList(list);
		QryService.qryBusPrepayAmt(SubmitIntercityOrderActivity.this, handler, qryBusPrepayAmt,
				4);
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data) {
	// Result 188 from a later screen closes this one too and passes 188 on; result 1900 returns
	// the coupon chosen in the picker, which is applied and repriced.
	if (resultCode == 188) {
		setResult(188);
		finish();
	} else if (resultCode == 1900) {
		
		useCoupon = (Coupon) data
				.getSerializableExtra("coupon");
		
		doUseCoupon();
	}
	super.onActivityResult(requestCode, resultCode, data);
}

}
