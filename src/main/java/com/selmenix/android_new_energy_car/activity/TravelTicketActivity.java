/*
 * Runs the screen for buying tickets on a tour line, using the line number passed in the intent.
 * initData queries the line's stops (handler code 0). That reply fills the horizontal stop grid
 * and then requests the current month's schedule (code 2), which feeds the calendar and, when
 * isOpenCoupon is true, triggers a coupon query (code 5). Confirming a date reads that day's
 * ticket and insurance tariffs, computes a local total and asks the server for the payable amount
 * (code 4). Submission sends the order (code 3) and hands the returned number and amount to the
 * payment screen. Failures arrive as code 1.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android.energycar.wxapi.WXPayEntryActivity;
import com.selmenix.android_new_energy_car.adapter.HorizontalShiftDetailsAdapter;
import com.selmenix.android_new_energy_car.domain.BusLineDetail;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.BusLineMarch;
import com.selmenix.android_new_energy_car.domain.BusLineMarchQry;
import com.selmenix.android_new_energy_car.domain.Coupon;
import com.selmenix.android_new_energy_car.domain.OrderMarch;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.domain.QryAccountCoupon;
import com.selmenix.android_new_energy_car.domain.QryBusPrepayAmt;
import com.selmenix.android_new_energy_car.domain.Site;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;
import com.selmenix.android_new_energy_car.domain.Tariff;
import com.selmenix.android_new_energy_car.interfaceclass.OnClickCalendarDateListener;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.CouponUtils;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarGridViewAdapter;
import com.selmenix.android_new_energy_car.widget.BuyTicketCalendarSelector;
import com.selmenix.android_new_energy_car.widget.dialog.PromptDialog;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 线路旅游购票
 */
public class TravelTicketActivity extends BaseFinalActivity implements
		View.OnClickListener {
	/** 购票日期选择 */
	private RelativeLayout rlCalendarBg;
	/**
	 * Tapping this row makes rlCalendarBg visible, which is the only way the date picker is shown.
	 */
	private RelativeLayout rlSelectTime;
	/** 减少人数按钮 */
	private TextView txtSub;
	/** 增加人数按钮 */
	private TextView txtAdd;
	/** 购票的时间 */
	private TextView txtTime;
	/** 购票人数 */
	private TextView txtPeopleNum;
	/** 保险人数 */
	private TextView txtInsuranceNum;
	/** 联系电话 */
	private EditText txtTel;
	/** 购票日期选择框的确定按钮 */
	private Button btnOk;
	/** 上下车点的清单列表 */
	private GridView gridView;
	/** 上下车点的清单列表的适配器 */
	private HorizontalShiftDetailsAdapter adapter;
	/** 保险的布局 */
	private LinearLayout llInsurance;
	/** 保险的金额 */
	private TextView txtInsuranceAmt;
	/** 添加旅客信息的布局 */
	private LinearLayout llAddPassenger;
	/** 旅客信息人数布局 */
	private LinearLayout llPassengerNum;
	/** 剩余显示的旅客信息 */
	private TextView txtPassengerTop;
	/** 剩余旅客信息数量 */
	private TextView txtPassengerNum;
	/** 旅客信息tips */
	private TextView txtTips;
	/** 购票日期选择控件 */
	private BuyTicketCalendarSelector calendarSelector;
	/** 结算的金额 */
	private TextView settleBal;
	/** 同意的按钮 */
	private ImageView imvAgree;
	/** 提交按钮 */
	private Button btnSubmit;
	/** 优惠券的Layout */
	private LinearLayout llCoupon;
	/** 优惠券名称 */
	private TextView txtCpnNmae;
	/** 城市 */
	private String city;
	/** 上下车点集合 */
	private List<Site> list;
	/** 总金额 */
	private float totalAmt;
	/** 优惠券 */
	private Coupon useCoupon;
	/**
	 * Number of tickets being bought; starts at 1, the minus button never takes it below 1 and the
	 * plus button has no upper bound.
	 */
	private int peopleNum = 1;
	/** 旅客信息集合 */
	private ArrayList<PassengerMaint> passengerList = new ArrayList<>();
	/** 手机号 */
	private String mobile = "";
	/** 线路月排期数据集合 */
	private List<BusLineMarch> dataList = new ArrayList<>();
	/**
	 * Every QryService call in this class passes this handler plus a what code (0, 2, 3, 4 or 5),
	 * and case 1 carries a failure message string, so all network replies are dispatched here in
	 * one switch.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 上下车点的接口
			case 0:
				BusLineDetailQry busLineDetailQry = (BusLineDetailQry) msg.obj;
				List<BusLineDetail> queryList = busLineDetailQry.getQueryList();
				// Only the first BusLineDetail of the reply is read; its site list becomes the
				// stop list for both the grid and order submission.
				BusLineDetail busLineDetail = queryList.get(0);
				List<Site> siteList = busLineDetail.getSiteList();
				// A null site list empties the existing list rather than keeping stale stops;
				// otherwise the field is replaced by the reply's list object itself.
				if (siteList == null) {
					list.clear();
				} else {
					list = siteList;
				}
				int size = list.size();
				int length = 60;
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				// The grid is one row wide enough for every stop: with 5 stops at 60 dp and
				// density 2.0, the width is 5*60*2 = 600 px and each column is 120 px.
				int gridviewWidth = (int) (size * (length) * density);
				int itemWidth = (int) (length * density);
				// 找出最长的站点名，用于测量条目高度
				String maxName = "";
				for (int i = 0; i < list.size(); i++) {
					String siteName = list.get(i).getSiteName();
					if (maxName.length() < siteName.length()) {
						maxName = siteName;
					}
				}
				// Inflates a throwaway item holding the longest stop name and measures it
				// unconstrained, so the height passed to the adapter fits the tallest label for
				// every column.
				View view = getLayoutInflater().inflate(
						R.layout.listview_horizontal_shift_details_item, null);
				TextView textView = (TextView) view
						.findViewById(R.id.txt_site_name);
				textView.setText(maxName + "");
				int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				view.measure(widthSpec, heightSpec);
				int height = view.getMeasuredHeight();
				// Setting the grid's own width to the summed column widths, with NO_STRETCH and
				// one column per stop, keeps all stops in a single horizontal row.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
				gridView.setLayoutParams(params);
				gridView.setColumnWidth(itemWidth);
				gridView.setStretchMode(GridView.NO_STRETCH);
				gridView.setNumColumns(size);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				adapter = new HorizontalShiftDetailsAdapter(
						TravelTicketActivity.this, list);
				adapter.setHeight(height);
				// 默认选择第一个站点
				if (size > 0) {
					// The first stop starts selected, so checkData's selection test passes unless
					// the site list was empty.
					adapter.setSelectPos(0);
				}
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						/** 上下车点的点选事件 */
						Site site = list.get(position);
						String siteType = site.getSiteType();
						// Only stops whose siteType is "01" or "02" can be picked as the boarding
						// point; taps on any other stop leave the selection unchanged.
						if (siteType != null
								&& (siteType.equals("01") || siteType
										.equals("02"))) {
							adapter.setSelectPos(position);
							adapter.notifyDataSetChanged();
						}
					}
				});
				/** 线路排期接口 */
				BusLineMarchQry busLineMarchQry = new BusLineMarchQry();
				busLineMarchQry.setLineNo(lineNo + "");
				// Only the schedule for the month containing today is requested. The US locale
				// keeps the yyyyMM digits in ASCII regardless of device language.
				busLineMarchQry.setMarchMonth(new SimpleDateFormat("yyyyMM", Locale.US).format(new Date()));
				busLineMarchQry.setMobile(mobile + "");
				// The schedule query is chained from the stop reply, so dataList stays empty until
				// both replies have arrived.
				QryService.busLineMarchQry(TravelTicketActivity.this,
						TravelTicketActivity.this.handler, busLineMarchQry, 2);
				break;
			// 线路月排期接口
			case 2:
				busLineMarchInfo(msg);
				break;
			// 购票订单提交接口
			case 3:
				busLineInfo(msg);
				break;
			case 4:
				busLineDetailInfo(msg);
				break;
			// 账户优惠券查询接口
			case 5:
				accountCouponInfo(msg);
				break;
			case 1:
				String message = (String) msg.obj;
				// This one exact server message means an unpaid order already exists; the dialog's
				// button broadcasts a request for the main screen to switch to its order tab,
				// returns 188 and closes this screen. Every other message gets the generic failure
				// prompt.
				if ("您存在未支付的购票订单，请先支付！"
						.equals(message + "")) {
					showAlerDialog("提示", message, new PromptDialog.OnClickListener() {
						@Override
						public void onClick(Dialog dialog, int which) {
							// 通知主界面切换到订单页
							Intent in = new Intent("com.selmenix.main");
							in.putExtra("whatTab", "order");
							sendBroadcast(in);
							TravelTicketActivity.this.setResult(188);
							finish();
						}
					});
				} else {
					CommonTip.commonFailurePrompt(message, TravelTicketActivity.this);
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Ticket-only total (price times people, insurance excluded) as text, written by
	 * calculationAmt. It is sent as the order's oldAmt and used for automatic coupon selection; it
	 * stays "" until a date with both tariffs has been confirmed.
	 */
	private String oldAmt = "";
	/**
	 * Read from the "lineNo" intent extra in onBeforeInit; used by every query and the order,
	 * concatenated with "" so a missing extra becomes the text "null".
	 */
	private String lineNo;
	/** 可用使用的优惠券集合 */
	private List<Coupon> ableUseCouponList = new ArrayList<>();
	private boolean isClick = false;
	/** 保险金额 */
	private String insuranceAmt = "";
	/** 车票金额 */
	private String ticketAmt = "";
	/** 开通优惠券的开关 默认关闭 false */
	private boolean isOpenCoupon = false;
	/** 是否点击同意 */
	private boolean isAgree = true;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		lineNo = getIntent().getStringExtra("lineNo");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_travel_ticket);
		rlCalendarBg = (RelativeLayout) findViewById(R.id.rl_calendar_bg);
		rlSelectTime = (RelativeLayout) findViewById(R.id.rl_select_time);
		txtSub = (TextView) findViewById(R.id.txt_sub);
		txtAdd = (TextView) findViewById(R.id.txt_add);
		txtTime = (TextView) findViewById(R.id.txt_time);
		txtPeopleNum = (TextView) findViewById(R.id.txt_people_num);
		txtInsuranceNum = (TextView) findViewById(R.id.txt_insurance_num);
		txtTel = (EditText) findViewById(R.id.txt_tel);
		btnOk = (Button) findViewById(R.id.btn_ok);
		txtSub = (TextView) findViewById(R.id.txt_sub);
		llInsurance = (LinearLayout) findViewById(R.id.ll_insurance);
		txtInsuranceAmt = (TextView) findViewById(R.id.txt_insurance_amt);
		llPassengerNum = (LinearLayout) findViewById(R.id.ll_passenger_num);
		txtPassengerTop = (TextView) findViewById(R.id.txt_passenger_top);
		txtPassengerNum = (TextView) findViewById(R.id.txt_passenger_num);
		txtTips = (TextView) findViewById(R.id.txt_tips);
		settleBal = (TextView) findViewById(R.id.settle_bal);
		imvAgree = (ImageView) findViewById(R.id.imv_agree);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		llCoupon = (LinearLayout) findViewById(R.id.ll_coupon);
		txtCpnNmae = (TextView) findViewById(R.id.txt_cpn_nmae);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initComponent(Bundle savedInstanceState) {
		gridView = (GridView) findViewById(R.id.list_shift_details);
		llAddPassenger = (LinearLayout) findViewById(R.id.ll_add_passenger);
		calendarSelector = (BuyTicketCalendarSelector) findViewById(R.id.selector);
		calendarSelector.setContext(this);
		// Puts the calendar selector in mode 3; onDestroy resets the adapter's static mode.
		calendarSelector.setMode(3);
	}

	@Override
	public void initData() {
		setTitle("旅游购票");
		list = new ArrayList<Site>();
		// The phone number comes from the "Auto" preferences, defaulting to "". It pre-fills the
		// contact field and is sent on every request.
		mobile = getSharedPreferences("Auto", Context.MODE_PRIVATE).getString(
				"mobile", "");
		// 上下车点的接口
		BusLineDetailQry busLineDetailQry = new BusLineDetailQry();
		busLineDetailQry.setLineNo(lineNo + "");
		busLineDetailQry.setMobile(mobile + "");
		txtTel.setText("" + mobile);
		// Starts the reply chain; the stop grid, schedule and coupons all depend on this reply
		// arriving as code 0.
		QryService.busLineDetailQry(TravelTicketActivity.this, handler, busLineDetailQry, 0);
	}

	private void setAbleUseCoupon(List<Coupon> allAccountCouponList) {
		// Appends, without clearing first, each coupon whose pBe is "07" and useStatus is "01" to
		// ableUseCouponList; getpBe or getUseStatus returning null would throw here.
		for (int i = 0; i < allAccountCouponList.size(); i++) {
			Coupon coupon = allAccountCouponList.get(i);
			// 按来源和使用状态筛选可用的优惠券
			if (coupon.getpBe().equals("07")
					&& coupon.getUseStatus().equals("01")) {
				ableUseCouponList.add(coupon);
			}
		}
	}

	@Override
	public void setListener() {
		llAddPassenger.setOnClickListener(this);
		llCoupon.setOnClickListener(this);
		rlCalendarBg.setOnClickListener(this);
		rlSelectTime.setOnClickListener(this);
		// The calendar's own date-click callback does nothing; dates take effect only when btnOk
		// is pressed.
		calendarSelector.setOnClickCalendarDateListener(new OnClickCalendarDateListener() {
			@Override
			public void onClick() {
			}
		});
		txtSub.setOnClickListener(this);
		txtAdd.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		imvAgree.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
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
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_submit:
			/** 线路票的购票提交接口 */
			if (checkData()) {
				// Builds the order only after checkData passes, so adapter is non-null and a stop
				// is selected when it is read below.
				SubmitBusOrder submitBusOrder = new SubmitBusOrder();
				submitBusOrder.setMobile(mobile + "");
				submitBusOrder.setOrderType("07");
				submitBusOrder.setOrderMode("01");
				submitBusOrder.setLineNo(lineNo + "");
				int selectPos = adapter.getSelectPos();
				Site site = list.get(selectPos);
				submitBusOrder.setUpSiteNo(site.getSiteNo() + "");
				// The boarding stop is the grid selection, while the alighting stop is always the
				// last stop in the list.
				Site site1 = list.get(list.size() - 1);
				submitBusOrder.setDownSiteNo(site1.getSiteNo() + "");
				submitBusOrder.setTicketType("0701");
				submitBusOrder.setBuyNum(peopleNum + "");
				submitBusOrder.setOldAmt(oldAmt + "");
				submitBusOrder.setInsureFlag("1");
				// Every date selected in the calendar is matched against the month schedule; dates
				// without a schedule entry are dropped from the order.
				List<Calendar> calSelects = calendarSelector.getCalSelectList();
				// dataList线路排期的数据集合，calSelects 排期中购票日期的集合
				List<OrderMarch> transformationList = transformationList(
						calSelects, dataList);
				submitBusOrder.setOrderMarchList(transformationList);
				submitBusOrder.setOrderBusPassengerList(passengerList);
				// The amount sent is whatever settleBal shows, whether set locally by
				// calculationAmt or by the server's prepay reply.
				String amt = settleBal.getText().toString();
				submitBusOrder.setPrepayTBal(amt + "");
				if (useCoupon != null) {
					List<Coupon> couponList = new ArrayList<Coupon>();
					couponList.add(useCoupon);
					submitBusOrder.setCouponList(couponList);
				}
				QryService.submitBusOrder(TravelTicketActivity.this, handler,
						submitBusOrder, 3);
			}
			break;
		case R.id.txt_sub:
			// The net effect of the branches below is that the coupon is kept and repriced only
			// when coupons are enabled and one is already chosen; otherwise the coupon and its
			// label are cleared.
			if (peopleNum != 1) {
				peopleNum--;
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
			setPeopleNum();
			break;
		case R.id.txt_add:
			// Same coupon handling as the minus button. Note that doUseCoupon fires its prepay
			// request before setPeopleNum recalculates, and the later server reply overwrites
			// settleBal.
			peopleNum++;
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
		/** 选择可用优惠券 */
		case R.id.ll_coupon:
			/** 选择优惠券 */
			if (settleBal.getText().toString().equals("")
					|| settleBal.getText().toString().equals("0")) {
				// An empty or "0" total means no date has been priced yet, so the coupon list is
				// not opened.
				showAlerDialog("提示", "请选择行程", null);
			} else {
				// 跳转至优惠券列表
				Intent it = new Intent();
				// 优惠券类型
				it.putExtra("lineType", "02");
				it.putExtra("lineNo", lineNo);
				/** 金额的计算问题 */
				float ticketAmtf = Float.parseFloat(ticketAmt);
				// Rounds to four decimals before multiplying: a ticket of 35.5 for 3 people gives
				// 106.5, passed as text in "oldAmt".
				ticketAmtf = (float) (Math.round(ticketAmtf * 10000) / 10000.0);
				float oldAmt = ticketAmtf * peopleNum;
				it.putExtra("oldAmt", oldAmt + "");
				it.putExtra("city", city);
				it.setClass(this, CouponActivity.class);
				startActivityForResult(it, 0);
			}
			break;
		case R.id.imv_agree:
			// Toggles the agreement icon and flag; isAgree starts true, so the first tap turns
			// agreement off.
			if (isAgree) {
				imvAgree.setImageResource(R.drawable.choose_2);
			} else {
				imvAgree.setImageResource(R.drawable.choose_1);
			}
			isAgree = !isAgree;
			break;
		case R.id.rl_calendar_bg:
			rlCalendarBg.setVisibility(View.GONE);
			break;
		case R.id.btn_ok:
			rlCalendarBg.setVisibility(View.GONE);
			// Closes the picker first, then uses only the first selected date for the displayed
			// date and prices.
			List<Calendar> calSelectList = calendarSelector.getCalSelectList();
			if (calSelectList.size() == 0) {
				showAlerDialog("温馨提示", "未选择行程日期", null);
			} else {
				Calendar calendar = calSelectList.get(0);
				int iYear = calendar.get(Calendar.YEAR);
				int iMonth = calendar.get(Calendar.MONTH);
				int iDay = calendar.get(Calendar.DAY_OF_MONTH);
				//月排期数据清单获取算出相应的价格
				txtTime.setText(iYear+"年"+(iMonth+1)+"月"+iDay+"日");
				llInsurance.setVisibility(View.VISIBLE);
				// Finds the schedule entry whose yyyyMMdd marchTime equals the chosen day and
				// takes prices from its tariffs; billing mode "0701" with charge item "0402" gives
				// the insurance amount and "0401" gives the ticket price.
				for (int i = 0; i < dataList.size(); i++) {
					BusLineMarch busLineMarch = dataList.get(i);
					String marchTime = busLineMarch.getMarchTime();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");		
					Date date = null;
					try {
						date = simpleDateFormat.parse(marchTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					Calendar calendarData = Calendar.getInstance();
					calendarData.setTime(date);
					int year = calendarData.get(Calendar.YEAR);
					int month = calendarData.get(Calendar.MONTH);
					int day = calendarData.get(Calendar.DAY_OF_MONTH);
					if (iYear == year && iMonth == month && iDay == day) {
						List<Tariff> tariffList = busLineMarch.getTariffList();
						for (int j = 0; j < tariffList.size(); j++) {
							Tariff tariff = tariffList.get(j);
							String billingMode = tariff.getBillingMode();
							String chargeItemCode = tariff.getChargeItemCode();
							if (billingMode.equals("0701")&&chargeItemCode.equals("0402")) {
								txtInsuranceAmt.setText(""+tariff.getScaledRateValue());
								insuranceAmt = tariff.getScaledRateValue();
							}
							if (billingMode.equals("0701")&& chargeItemCode.equals("0401")) {
								ticketAmt = tariff.getScaledRateValue();
							}
						}
						// Stops at the first matching schedule entry. If none matches, ticketAmt
						// and insuranceAmt keep their earlier values.
						break;
					}
				}
				// Computes oldAmt and, when no coupon is in use, the local total, before the
				// coupon step that depends on oldAmt.
				calculationAmt();
				// 自动选择优惠券
				if (ableUseCouponList.size() > 0 && !oldAmt.equals("")) {
					// Auto-selection needs both a non-empty coupon list and a computed oldAmt.
					useCoupon = CouponUtils.autoSelectCoupon(ableUseCouponList, oldAmt);
					doUseCoupon();
				} else {
					// Both branches call doUseCoupon, so confirming a date always asks the server
					// to recompute the payable amount.
					doUseCoupon();
				}
			}
			break;
		case R.id.rl_select_time:
			rlCalendarBg.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_add_passenger:
			Intent data = new Intent();
			data.setClass(this, CommonPassengerActivity.class);
			// Both this screen and the coupon list use request code 0, so onActivityResult tells
			// their results apart only by result code.
			data.putExtra("data", passengerList);
			startActivityForResult(data, 0);
			break;
		}
		if (intent != null)
			start_Activity(intent);
	}

	/**
	 * 月排期下选择的班次按照日期提取新的排期
	 * 
	 * @param calSelects
	 * @param dataList
	 * @return
	 */
	private List<OrderMarch> transformationList(List<Calendar> calSelects,
			List<BusLineMarch> dataList) {
		// Builds one OrderMarch per selected date that has a schedule entry, in calendar selection
		// order, each carrying peopleNum and the "0401" ticket price.
		List<OrderMarch> orderMarchList = new ArrayList<>();
		
		List<BusLineMarch> selectBusLineMarchList = new ArrayList<>();
		for (int i = 0; i < calSelects.size(); i++) {
			Calendar calendar = calSelects.get(i);
			int iYear = calendar.get(Calendar.YEAR);
			int iMonth = calendar.get(Calendar.MONTH);
			int iDay = calendar.get(Calendar.DAY_OF_MONTH);
			// Linear search per selected date: each marchTime is parsed as yyyyMMdd and compared
			// on year, month and day, and the first match wins.
			for (int j = 0; j < dataList.size(); j++) {
				BusLineMarch busLineMarch = dataList.get(j);
				String marchTime = busLineMarch.getMarchTime();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");		
				Date date = null;
				try {
					date = simpleDateFormat.parse(marchTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar calendarData = Calendar.getInstance();
				calendarData.setTime(date);
				int year = calendarData.get(Calendar.YEAR);
				int month = calendarData.get(Calendar.MONTH);
				int day = calendarData.get(Calendar.DAY_OF_MONTH);
				if (iYear==year&&iMonth==month&&iDay==day) {
					selectBusLineMarchList.add(busLineMarch);
					break;
				}
			}
		}
		for (int i = 0; i < selectBusLineMarchList.size(); i++) {
			BusLineMarch busLineMarch = selectBusLineMarchList.get(i);
			OrderMarch orderMarch = new OrderMarch();
			orderMarch.setMarchId(busLineMarch.getMarchId()+"");
			orderMarch.setMarchTime(busLineMarch.getMarchTime()+"");
			orderMarch.setLineNo(busLineMarch.getLineNo()+"");
			// Every date gets the same passenger count, so a two-date selection for 3 people
			// orders 3 tickets on each date.
			orderMarch.setBuyNum(peopleNum+"");
			List<Tariff> tariffList = busLineMarch.getTariffList();
			for (int j = 0; j < tariffList.size(); j++) {
				Tariff tariff = tariffList.get(j);
				String billingMode = tariff.getBillingMode();
				String chargeItemCode = tariff.getChargeItemCode();
				// If no tariff has billing mode "0701" with charge item "0401", the entry's price
				// is left unset.
				if (billingMode.equals("0701")&&chargeItemCode.equals("0401")) {
					orderMarch.setPrice(tariff.getScaledRateValue()+"");
					break;
				}
			}
			orderMarchList.add(orderMarch);
		}
		return orderMarchList;
	}

	/**
	 * 数据检验
	 */
	private boolean checkData() {
		// Checks run in order and only the first failing rule shows a dialog. The passenger count
		// must equal peopleNum exactly.
		boolean flag = true;
		if (txtTime.getText().toString().equals("")) {
			showAlerDialog("温馨提示", "请选择行程日期", null);
			flag = false;
		} else if (passengerList.size() != peopleNum) {
			showAlerDialog("温馨提示", "旅客信息和人数须保持一致", null);
			flag = false;
		} else if (settleBal.getText().toString().equals("")) {
			showAlerDialog("温馨提示", "提交金额不能为空", null);
			flag = false;
		} else if (adapter == null) {
			showAlerDialog("温馨提示", "请选择上车点", null);
			flag = false;
		} else if (adapter.getSelectPos() == -1) {
			// An adapter exists once the stop reply arrived, but a selection position of -1 means
			// no stop is chosen.
			showAlerDialog("温馨提示", "请选择上车点", null);
			flag = false;
		} else if (!isAgree) {
			showAlerDialog("温馨提示", "请确认合同条款", null);
			flag = false;
		}
		return flag;
	}

	/**
	 * 金额的计算
	 */
	private void calculationAmt() {
		// Does nothing until both tariffs have been read from a confirmed date.
		Log.e("Long", "insuranceAmt:"+insuranceAmt+"ticketAmt:"+ticketAmt);
		if (insuranceAmt!=null&&!insuranceAmt.equals("")&&ticketAmt!=null&&!ticketAmt.equals("")) {
			float insurancef = Float.parseFloat(insuranceAmt);
			insurancef = (float) (Math.round(insurancef * 10000) / 10000.0);

			float ticketAmtf = Float.parseFloat(ticketAmt);
			ticketAmtf = (float) (Math.round(ticketAmtf * 10000) / 10000.0);

			// Total includes insurance per person: ticket 35.5 plus insurance 2 for 3 people gives
			// 112.5.
			totalAmt = (insurancef + ticketAmtf) * peopleNum;

			// Ticket-only amount, 106.5 in the same example, kept for coupon pricing.
			oldAmt = (peopleNum * ticketAmtf) + "";

			Log.e("Long", "useCoupon:" + useCoupon);
			// With a coupon selected, settleBal is left to the server's prepay reply instead of
			// the local sum.
			if (useCoupon == null) {
				settleBal.setText(totalAmt + "");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// mode is a static field on the calendar adapter class, so its value outlives this
		// activity; it is set back to 0 as the screen is destroyed.
		BuyTicketCalendarGridViewAdapter.mode=0;
		super.onDestroy();
	}

	/**
	 * 根据人数 判断旅客信息的显示情况
	 */
	private void setPeopleNum() {
		// Refreshes both counters and compares the passenger list with the ticket count: for 3
		// tickets and 1 passenger it shows "还需添加" with 2, for equal counts the confirmation tip,
		// and for 4 passengers "已超出" with 1.
		txtPeopleNum.setText(peopleNum + "");
		txtInsuranceNum.setText(peopleNum + "");
		int passengerInfoNum = passengerList.size();

		//旅客信息小于人数
		if (passengerInfoNum < peopleNum) {
			llPassengerNum.setVisibility(View.VISIBLE);
			txtTips.setVisibility(View.GONE);
			int num = peopleNum - passengerInfoNum;
			txtPassengerTop.setHint("还需添加");
			txtPassengerNum.setText(num + "");
		} else if (passengerInfoNum == peopleNum) {
			//旅客信息等于人数
			llPassengerNum.setVisibility(View.GONE);
			txtTips.setVisibility(View.VISIBLE);
			txtTips.setText("乘客信息已符合人数");
		} else {
			//旅客信息大于人数
			int num = passengerInfoNum - peopleNum;
			llPassengerNum.setVisibility(View.VISIBLE);
			txtTips.setVisibility(View.GONE);
			txtPassengerTop.setHint("已超出");
			txtPassengerNum.setText(num + "");
		}
		calculationAmt();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1111 comes back with the full passenger list, which replaces the current one; an empty
		// or missing list leaves it empty. The display logic repeats setPeopleNum's but does not
		// recompute the amount.
		if (resultCode == 1111) {
			passengerList.clear();
			@SuppressWarnings("unchecked")
			ArrayList<PassengerMaint> list = (ArrayList<PassengerMaint>) data
					.getSerializableExtra("data");
			if (list != null && list.size() != 0) {
				passengerList.addAll(list);
			}
			int passengerInfoNum = passengerList.size();
			if (passengerInfoNum < peopleNum) {
				llPassengerNum.setVisibility(View.VISIBLE);
				txtTips.setVisibility(View.GONE);
				int num = peopleNum - passengerInfoNum;
				txtPassengerTop.setHint("还需添加");
				txtPassengerNum.setText(num + "");
			} else if (passengerInfoNum == peopleNum) {
				llPassengerNum.setVisibility(View.GONE);
				txtTips.setVisibility(View.VISIBLE);
				txtTips.setText("乘客信息已符合人数");
			} else {
				int num = passengerInfoNum - peopleNum;
				llPassengerNum.setVisibility(View.VISIBLE);
				txtTips.setVisibility(View.GONE);
				txtPassengerTop.setHint("已超出");
				txtPassengerNum.setText(num + "");
			}
		} else if (resultCode == 188) {
			// 188 is passed on to this screen's caller and the screen closes.
			this.setResult(188);
			finish();
		} else if (resultCode == 1900) {
			// 1900 returns the chosen coupon, which is then shown and priced through the server.
			useCoupon = (Coupon) data.getSerializableExtra("coupon");
			doUseCoupon();
		}
	}

	/**
	 * 使优惠券
	 */
	private void doUseCoupon() {
		// Updates the coupon label, then always requests a server-side price, with or without a
		// coupon.
		if (useCoupon != null) {
			String cpnName = useCoupon.getCpnName();
			txtCpnNmae.setText("" + cpnName);
		} else {
			txtCpnNmae.setText("");
		}
		calculationAmtCoupon();
	}

	/**
	 * 用于计算使用优惠券后的支付金额
	 */
	private void calculationAmtCoupon() {
		// The prepay query uses the first matched schedule entry from the selected dates; the
		// reply is handled as code 4.
		QryBusPrepayAmt qryBusPrepayAmt = new QryBusPrepayAmt();
		List<Calendar> calSelectList = calendarSelector.getCalSelectList();
		List<OrderMarch> transformationList = transformationList(
				calSelectList, dataList);

		// No selected date matched the schedule, so no price request is sent and a failure dialog
		// is shown instead.
		if (transformationList != null && transformationList.size() > 0) {
			OrderMarch orderMarch = transformationList.get(0);
			qryBusPrepayAmt.setMarchId(orderMarch.getMarchId());
			qryBusPrepayAmt.setMarchTime(orderMarch.getMarchTime());
			qryBusPrepayAmt.setLineNo(orderMarch.getLineNo());
			qryBusPrepayAmt.setTicketType("0701");
			qryBusPrepayAmt.setBuyNum(peopleNum + "");
			List<Coupon> list = new ArrayList<Coupon>();
			if (useCoupon != null) {
				list.add(useCoupon);
			}
			qryBusPrepayAmt.setCouponList(list);
			QryService.qryBusPrepayAmt(this, handler, qryBusPrepayAmt, 4);
		} else {
			showAlerDialog("提示", "操作失败", null);
		}
	}

	/**
	 * 线路月排期接口的处理方法
	 * @param msg
	 */
	private void busLineMarchInfo(Message msg) {
		// The reply also supplies the city, later passed to the coupon list screen.
		BusLineMarchQry qry = (BusLineMarchQry) msg.obj;
		List<BusLineMarch> BusLineMarchList = qry.getQueryList();
		city = qry.getCity();
		if (BusLineMarchList != null) {
			// A null list keeps the previous schedule; otherwise the calendar receives the same
			// list so it can mark bookable days.
			dataList = BusLineMarchList;
			/** 将线路排期数据传递过去 用于计算排期 */
			calendarSelector.setDataList(dataList);
		}
		// 查询账户下的优惠券 是否启用优惠券的功能
		if (isOpenCoupon) {
			// Queries account coupons through channel "01" for line type "02", with an empty pBe,
			// and handles the reply as code 5.
			QryAccountCoupon qryC = new QryAccountCoupon();
			qryC.setMobile(mobile + "");
			qryC.setGetChannel("01");
			qryC.setpBe("");
			qryC.setLineType("02");
			QryService.qryAccountCoupon(TravelTicketActivity.this, handler,
					qryC, 5);
		}
	}

	/**
	 * 购票订单提交接口的处理方法
	 * @param msg
	 */
	private void busLineInfo(Message msg) {
		SubmitBusOrder submitBusOrder = (SubmitBusOrder) msg.obj;
		// 获取到交易流水号进入微信支付界面
		String appNo = submitBusOrder.getAppNo();
		// Opens the payment screen with the order's appNo, the displayed amount, flag "10007" and
		// show set to true.
		Intent intent = new Intent();
		intent.setClass(this, WXPayEntryActivity.class);
		intent.putExtra("appNO", appNo + "");
		String amt = settleBal.getText().toString();
		Log.e("Long", "amt:::" + amt);
		intent.putExtra("money", amt + "");
		intent.putExtra("flag", "10007");
		intent.putExtra("show", true);
		startActivityForResult(intent, 0);
		// Returns 188 to the caller, closes this screen and broadcasts so the order page can
		// refresh.
		TravelTicketActivity.this.setResult(188);
		TravelTicketActivity.this.finish();
		// 通知订单页面
		Intent br = new Intent("com.selmenix.android.fragment.order");
		TravelTicketActivity.this.sendBroadcast(br);
	}

	private void busLineDetailInfo(Message msg) {
		// Server-computed payable amount replaces whatever settleBal showed, including the local
		// total from calculationAmt.
		QryBusPrepayAmt qryBusPrepayAmt = (QryBusPrepayAmt) msg.obj;
		String allAmt = qryBusPrepayAmt.getPrepayTBal();
		settleBal.setText(allAmt + "");
	}

	/**
	 * 账户优惠券查询接口处理方法
	 * @param msg
	 */
	private void accountCouponInfo(Message msg) {
		List<Coupon> allAccountCouponList = ((QryAccountCoupon) msg.obj).getAccountCouponList();
		// Only a non-empty account coupon list is filtered into ableUseCouponList; a null or empty
		// reply leaves it as it was.
		if (allAccountCouponList != null && allAccountCouponList.size() > 0) {
			setAbleUseCoupon(allAccountCouponList);
		}
	}
}
