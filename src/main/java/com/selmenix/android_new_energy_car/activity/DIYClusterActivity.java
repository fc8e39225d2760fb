/*
 * Collects a self-service cluster charging order and submits it. The fields are a time window, a
 * charge amount, a location, fee items and a licence plate. A time-wheel popup fills the start and
 * end labels through the shared saveTime/viewTime strings. Each edit of the amount field, or any
 * selection in the spinner, calls qryAmt, whose reply arrives on the handler as code 3; toResult3
 * then fills the fee list and total. The location arrives through the static setDIYInfo methods.
 * Tapping ljyy runs checkSubmit, then sumitDiyColony, whose reply comes back as code 0 and opens
 * the payment screen through toResult.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selmenix.android_new_energy_car.domain.Charging;
import com.selmenix.android_new_energy_car.domain.ColonyChargePrepayAmt;
import com.selmenix.android_new_energy_car.domain.ColonyOrderInfo;
import com.selmenix.android_new_energy_car.domain.DIYColonyOrder;
import com.selmenix.android_new_energy_car.jurisdiction.Jurisdiction;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker.OnDateTimeChangedListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DIYClusterActivity extends BaseFinalActivity implements OnClickListener {

	View view = null;
	private String viewTime = "";
	private String saveTime = "";
	/**
	 * True while the time popup was opened from xzkssj, so the confirm button writes the start
	 * label; false writes the end label instead.
	 */
	private boolean isKssj = true;
	private Calendar mDate = Calendar.getInstance();
	private long time2;
	private DateTimePicker mDateTimePicker;
	private PopupWindow popupWindow;
	private LinearLayout xzkssj;
	private LinearLayout xzjssj;
	private TextView kssj_tv;
	private TextView jssj_tv;
	private Spinner jffs;
	private EditText jfxmnr;
	private RelativeLayout xzdd;
	private TextView ljyy;
	private Button qd;
	/**
	 * Static so the static setDIYInfo methods can write it without an instance. Those calls
	 * therefore require initComponent to have assigned it first.
	 */
	private static TextView dd;

	/**
	 * Location state shared through the static setDIYInfo methods. qryAmt needs city and district,
	 * ljyy needs a non-empty address, and sumitDiyColony sends all of it with the order.
	 */
	private static String city = "";
	private static String district = "";
	private static String street = "";
	private static String streetNumber = "";
	private static String address = "";
	private static Double rtLon = null;
	private static Double rtLat = null;
	private TextView jfxm;
	private TextView ycdl;
	private TextView ysfy;

	private String startTimeString = "";
	private String endTimeString = "";
	private String orderTimeString = "";

	/**
	 * Tariff code placed in the fee query and the order. The spinner listener sets it to "03",
	 * which the branch comments in sumitDiyColony label as charging by amount.
	 */
	private String jffsCode = "03";

	private String[] jffsList;
	/**
	 * Sent as the order's surcharge flag. The sfjj click toggles it between "0" and "1", and
	 * toggling the fee item coded "0304" sets it back to "0".
	 */
	private String isIMEFlag = "0"; // 是否自动加价

	private DIYColonyOrder diyColonyOrder = new DIYColonyOrder();

	private ListViewForSV list_amt_lv;
	/**
	 * Replaced wholesale by toResult3 and by the empty-amount branches. AmtAdapter reads this
	 * field on each call, so notifyDataSetChanged after reassigning it is enough to show the new
	 * list.
	 */
	private List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>();
	private List<Charging> prcChargeList = new ArrayList<Charging>();
	private AmtAdapter amtAdapter;
	private ImageView sfjj = null; // 是否加价确认

	private EditText bcdz; // 补充地址
	private TextView xzcph; // 选择车牌号
	private EditText cph; // 手动输入车牌号
	/**
	 * Running prepaid total. toResult3 parses it from the server reply, and each fee-item toggle
	 * in AmtAdapter adds or subtracts that item's price.
	 */
	private double intPrepayTBal; // 费用总金额
	private CheckBox tyxy;// 同意协议
	private TextView argement;

	private PopupWindow popupCar;
	private List<CarInfo> dataList;
	private ListView carList;
	private CarAdapter adapter;

	/**
	 * The what codes match the ones passed to the services: 0 for the order submission and 3 for
	 * the fee query. Code 1 carries an error text shown by CommonTip.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 订单提交返回
			case 0:
				DIYColonyOrder resultInfo = (DIYColonyOrder) msg.obj;
				toResult(resultInfo);
				break;
			// 出错提示
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message, DIYClusterActivity.this);
				break;
			// 查询各项费用信息返回
			case 3:
				ColonyChargePrepayAmt resultInfo3 = (ColonyChargePrepayAmt) msg.obj;
				toResult3(resultInfo3);
				break;

			default:
				break;
			}
		}

	};
	ColonyChargePrepayAmt colonyChargePrepayAmt; // 查询预缴费用

	/**
	 * Set when a start time is confirmed, one minute before that moment with seconds zeroed.
	 * checkTime measures the four-hour lead from this value, not from the time of submission.
	 */
	private String nowTimeString = "";

	/**
	 * Copies form state into diyColonyOrder and submits it with code 0. When jffsCode is "03", it
	 * needs colonyChargePrepayAmt to have been stored by an earlier toResult3.
	 */
	private void sumitDiyColony() {
		String sjhm = "";
		if (JdaApplication.acctResultInfo != null) {
			sjhm = JdaApplication.acctResultInfo.getMobile();
		}
		// 登录手机号码
		diyColonyOrder.setMobile("" + sjhm);
		// 集群城市
		diyColonyOrder.setCity(city);
		// 集群类型
		diyColonyOrder.setColonyType("02");
		// 集群所在区县
		diyColonyOrder.setCounty(district);

		// The same string serves as both the cluster name and the address. For example, street
		// plus number plus the supplementary text typed in bcdz.
		String colonyOrderName = street + streetNumber
				+ bcdz.getText().toString();

		// 集群充电站名称
		diyColonyOrder.setColonyName("" + colonyOrderName);
		// 集群充电站地址
		diyColonyOrder.setColonyAddr("" + colonyOrderName);
		// 集群充电站纬度
		diyColonyOrder.setRtLat(rtLat);
		// 集群充电站经度
		diyColonyOrder.setRtLon(rtLon);
		// 订单类型
		diyColonyOrder.setOrderType("03");
		// 订单模式
		diyColonyOrder.setOrderMode("01");
		// 加价标志
		diyColonyOrder.setImerengecyFlag(isIMEFlag);
		// 集群开始时间
		diyColonyOrder.setColonyBgnTime(startTimeString);
		// 集群结束时间
		diyColonyOrder.setColonyEndTime(endTimeString);
		// 订单时间
		diyColonyOrder.setOrderTime(orderTimeString);
		// 集群时间有效性
		diyColonyOrder.setColonyTimeExistsFlag("0");
		// 集群车辆车牌
		String ph = cph.getText().toString();
		// 字母转大写
		ph = ph.toUpperCase();
		// AllCapTransformationMethod only changes how cph is displayed, so the stored text is
		// uppercased here before it is sent.
		diyColonyOrder.setLicenseNo("" + ph);
		// 充电方式
		diyColonyOrder.setElecMode("01");
		// 付费方式
		diyColonyOrder.setTariffType("" + jffsCode);

		// 充电计划-》充电参数
		// 按电量充电
		if (jffsCode.equals("01")) {
			diyColonyOrder.setPlanChargingAmt("0");
			diyColonyOrder.setPlanChargingPq("" + jfxmnr.getText().toString());
			diyColonyOrder.setPlanChargingTimes("0");
			// 按次充电
		} else if (jffsCode.equals("02")) {
			diyColonyOrder.setPlanChargingAmt("0");
			diyColonyOrder.setPlanChargingPq("0");
			diyColonyOrder.setPlanChargingTimes("" + jfxmnr.getText().toString());
			// 按金额计费
		} else if (jffsCode.equals("03")) {
			// The typed amount goes in as the plan amount, and the estimated quantity comes from
			// the last fee query reply.
			diyColonyOrder.setPlanChargingAmt("" + jfxmnr.getText().toString());
			diyColonyOrder.setPlanChargingPq(""
					+ colonyChargePrepayAmt.getPlanChargingPq());
			diyColonyOrder.setPlanChargingTimes("0");
		}
		// 本次预缴费用
		diyColonyOrder.setPrepayTBal("" + intPrepayTBal);

		// 选中的费用 // 选中的和需要的
		List<ChargeDet> returnChargeDetList = new ArrayList<ChargeDet>();
		// needFlag "1" items are always sent. Other items are sent only when their chosenFlag is
		// "1", which AmtAdapter toggles.
		for (int i = 0; i < prcChargeDetList.size(); i++) {
			String chosenFlag = prcChargeDetList.get(i).getChosenFlag();
			String needFlag = prcChargeDetList.get(i).getNeedFlag();
			if (needFlag != null && needFlag.equals("1")) {
				returnChargeDetList.add(prcChargeDetList.get(i));
			}

			else if (chosenFlag != null && chosenFlag.equals("1")) {
				returnChargeDetList.add(prcChargeDetList.get(i));
			}
		}
		diyColonyOrder.setPrcChargeDetList(returnChargeDetList);

		// 选中的消费总类
		diyColonyOrder.setPrcChargeList(prcChargeList);
		// The reply is expected back on handler with what 0, which leads to toResult.
		UploadServices.submitDIYColonyOrder(this, handler, diyColonyOrder, 0);
	}

	/**
	 * A flag of "0" means no unfinished order exists. It opens the payment screen with the order
	 * number and the amount shown in ysfy. Any other value, including null, shows the
	 * unfinished-order dialog.
	 */
	private void toResult(DIYColonyOrder resultInfo) {
		String existsUndoAppFlag = resultInfo.getExistsUndoAppFlag();
		if (existsUndoAppFlag != null && existsUndoAppFlag.equals("0")) {
			String appNo = resultInfo.getAppNo();
			Intent intent = new Intent(DIYClusterActivity.this,
					WXPayEntryActivity.class);
			intent.putExtra("flag", "10003");
			intent.putExtra("appNO", "" + appNo);
			intent.putExtra("money", "" + ysfy.getText());
			intent.putExtra("show", true);
			start_Activity(intent);

			// After finishing, it broadcasts the order action so that any receiver registered for
			// it can refresh.
			this.finish();
			Intent intent2 = new Intent("com.selmenix.android.fragment.order");
			sendBroadcast(intent2);

		} else {
			showAlerDialog("提示", "您有未完成订单", null);
		}
	}

	private void toResult2(ColonyOrderInfo resultInfo) {
		String appNo = resultInfo.getAppNo();
		Intent intent = new Intent(DIYClusterActivity.this,
				WXPayEntryActivity.class);
		intent.putExtra("flag", "10003");
		intent.putExtra("appNO", "" + appNo);
		intent.putExtra("money", "" + ysfy.getText());
		intent.putExtra("show", true);
		start_Activity(intent);
		this.finish();
	}

	/**
	 * Stores the whole reply, because sumitDiyColony later reads its planChargingPq. It then
	 * replaces both fee lists and sets the estimated quantity and the total.
	 */
	private void toResult3(ColonyChargePrepayAmt resultInfo) {
		colonyChargePrepayAmt = resultInfo;
		String prepayTBal = resultInfo.getPrepayTBal(); // 费用金额
		String planChargingPq = resultInfo.getPlanChargingPq(); // 预估电量
		prcChargeDetList = resultInfo.getPrcChargeDetList(); // 费用清单
		prcChargeList = resultInfo.getPrcChargeList(); // 消费总类

		// A null detail list becomes empty so that AmtAdapter.getCount does not dereference null.
		// prcChargeList is left as received and may be null, which the toggle code checks for.
		if (prcChargeDetList == null) {
			prcChargeDetList = new ArrayList<ChargeDet>();
		}

		// Double.valueOf throws NumberFormatException if the reply's total is null or not numeric.
		intPrepayTBal = Double.valueOf(resultInfo.getPrepayTBal());

		ysfy.setText(resultInfo.getPrepayTBal());

		amtAdapter.notifyDataSetChanged();
		ycdl.setText("" + planChargingPq + "KWH");
		ysfy.setText("" + prepayTBal);
	}

	/**
	 * Clears the label and all static location fields. The ljyy click then refuses to submit until
	 * an address is set again.
	 */
	public static void setDIYInfo() {
		dd.setText("");
		city = "";
		district = "";
		street = "";
		streetNumber = "";
		address = "";
		rtLon = null;
		rtLat = null;
	}

	/**
	 * The province argument is not stored. The label falls back to the placeholder text when
	 * street and streetNumber are both empty.
	 */
	public static void setDIYInfo(String city, String province, String street,
			String streetNumber, String district, String address, Double rtLon,
			Double rtLat) {
		String ddString = street + streetNumber;
		if (ddString.equals("")) {

			dd.setText("选择地点");
		} else {
			dd.setText("" + ddString);
		}
		DIYClusterActivity.city = city;
		DIYClusterActivity.district = district;
		DIYClusterActivity.street = street;
		DIYClusterActivity.streetNumber = streetNumber;
		DIYClusterActivity.address = address;
		DIYClusterActivity.rtLon = rtLon;
		DIYClusterActivity.rtLat = rtLat;

	}

	/**
	 * Slices a compact 12-character time into five parts: for a saveTime ending in "030709 00",
	 * that is month "03", day "07", hour "09" and minute "00". Shorter input throws inside the
	 * try, and slots from the failure point onward stay null.
	 */
	private String[] timeChange(String time) {
		String[] result = new String[5];
		try {
			String year = time.substring(0, 4);
			String month = time.substring(4, 6);
			String day = time.substring(6, 8);
			String hour = time.substring(8, 10);
			String minute = time.substring(10, 12);
			result[0] = year;
			result[1] = month;
			result[2] = day;
			result[3] = hour;
			result[4] = minute;

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Builds both forms of the picked hour. For month 3, day 7 and hour 9 in year y, saveTime
	 * becomes y followed by "0307" and "0900", and viewTime becomes "y-03-07 09:00". Minutes are
	 * always written as "00".
	 */
	private void updateText(long date, int year, int month, int day, int hour) {

		time2 = date;

		saveTime = "" + year;
		viewTime = year + "-";

		if (month < 10) {
			saveTime += ("0" + month);
			viewTime += "0" + month + "-";
		} else {
			saveTime += ("" + month);
			viewTime += "" + month + "-";
		}

		if (day < 10) {
			saveTime += ("0" + day);
			viewTime += "0" + day + " ";
		} else {
			saveTime += ("" + day);
			viewTime += "" + day + " ";
		}

		if (hour < 10) {
			saveTime += ("0" + hour);
			viewTime += "0" + hour + ":";
		} else {
			saveTime += ("" + hour);
			viewTime += "" + hour + ":";
		}

		saveTime += "00";
		viewTime += "00";
		Log.e("Long", saveTime);
	}

	/**
	 * The checks run in a fixed order, and only the first failure is reported: agreement, start
	 * label, end label, time window, empty amount, minimum amount, then plate length. A plate is
	 * accepted only when it has exactly 7 characters.
	 */
	private boolean checkSubmit() {

		boolean isOk = true;
		// 如果没选中同意协议
		if (!tyxy.isChecked()) {
			Toast.makeText(this, "请确认服务协议", Toast.LENGTH_SHORT).show();
			isOk = false;

			// 检查开始时间
		} else if (kssj_tv.getText().equals("选择时间")) {
			Toast.makeText(this, "开始时间未选择", Toast.LENGTH_SHORT).show();
			isOk = false;

			// 检查结束时间
		} else if (jssj_tv.getText().equals("选择时间")) {
			Toast.makeText(this, "结束时间未选择", Toast.LENGTH_SHORT).show();
			isOk = false;

		} else if (!checkTime()) {
			isOk = false;
			// 校验充值金额
		} else if (jfxmnr.getText().toString().equals("")) {
			Toast.makeText(this, "请输入充电金额", Toast.LENGTH_SHORT).show();
			isOk = false;

		} else if (!checkAmount()) {
			isOk = false;

		} else {
			// 校验车牌号码
			String license = cph.getText().toString();

			if (license.length() != 7) {
				Toast.makeText(this, "请输入正确的车牌号", Toast.LENGTH_SHORT).show();
				isOk = false;
			}
		}

		return isOk;
	}

	/**
	 * Used when the wheel was never moved, so that confirming still yields the current whole hour
	 * in the same two formats as updateText.
	 */
	private void setSaveTime() {
		Date date = new Date(System.currentTimeMillis());

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int y = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to produce calendar months 1 to 12.
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DATE);
		int h = calendar.get(Calendar.HOUR_OF_DAY);

		viewTime = "" + y + "-";
		saveTime = "" + y;

		if (m < 10) {
			saveTime += ("0" + m);
			viewTime += ("0" + m + "-");

		} else {
			saveTime += ("" + m);
			viewTime += ("" + m + "-");
		}

		if (d < 10) {
			saveTime += ("0" + d);
			viewTime += ("0" + d + " ");
		} else {
			saveTime += ("" + d);
			viewTime += ("" + d + " ");
		}

		if (h < 10) {
			saveTime += ("0" + h);
			viewTime += ("0" + h + ":");

		} else {
			saveTime += ("" + h);
			viewTime += ("" + h + ":");
		}

		saveTime += "00";
		viewTime += "00";

	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView() {
		view = this.getLayoutInflater().inflate(
				R.layout.activity_diy_cluster2, null);
		setContainerView(view);

	}

	/**
	 * Relies on view having been inflated by setContentView, because every lookup searches inside
	 * it.
	 */
	@Override
	public void initComponent(Bundle savedInstanceState) {
		xzkssj = (LinearLayout) view.findViewById(R.id.xzkssj);
		xzjssj = (LinearLayout) view.findViewById(R.id.xzjssj);
		kssj_tv = (TextView) view.findViewById(R.id.kssj_tv);
		jssj_tv = (TextView) view.findViewById(R.id.jssj_tv);
		jffs = (Spinner) view.findViewById(R.id.jffs);
		jfxmnr = (EditText) view.findViewById(R.id.jfxmnr);
		jfxm = (TextView) view.findViewById(R.id.jfxm);
		xzdd = (RelativeLayout) view.findViewById(R.id.xzdd);
		dd = (TextView) view.findViewById(R.id.dd_tv);
		ljyy = (TextView) view.findViewById(R.id.ljyy);
		ycdl = (TextView) view.findViewById(R.id.ycdl);
		ysfy = (TextView) view.findViewById(R.id.ysfy);
		cph = (EditText) view.findViewById(R.id.qsrcph);
		list_amt_lv = (ListViewForSV) view.findViewById(R.id.list_amt_lv);
		sfjj = (ImageView) view.findViewById(R.id.sfjj);
		bcdz = (EditText) view.findViewById(R.id.bcdz);
		xzcph = (TextView) view.findViewById(R.id.xzcph);
		tyxy = (CheckBox) view.findViewById(R.id.tyxy);
		/* 协议 */
		argement = (TextView) view.findViewById(R.id.agreement);
	}

	private String getState(boolean state) {
		return state ? "开" : "关";
	}

	@Override
	public void initData() {

		setTitle("集群DIY");
		// The same popup view and confirm button serve both the start and end times, and isKssj
		// selects the target.
		View popView = this.getLayoutInflater().inflate(
				R.layout.popup_window_time_wheel, null);

		mDateTimePicker = (DateTimePicker) popView.findViewById(R.id.date);
		mDateTimePicker.setVisibility(View.VISIBLE);

		qd = (Button) popView.findViewById(R.id.qd);

		qd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (isKssj) {

					// saveTime persists between popups. Confirming without moving the wheel reuses
					// the last picked value, or the current hour if nothing has been picked yet.
					if (saveTime.equals("")) {
						setSaveTime();
					}

					kssj_tv.setText(viewTime);
					startTimeString = saveTime;
					String[] order = timeChange(saveTime);
					// orderTimeString keeps only the year, month and day parts, for example y +
					// "03" + "07".
					orderTimeString = order[0] + order[1] + order[2];
					
					Calendar setTimeCalendar = Calendar.getInstance();	
					setTimeCalendar.setTime(new Date());
					setTimeCalendar.add(Calendar.MINUTE, -1);
					setTimeCalendar.set(Calendar.SECOND, 0);
					Date nowTime = setTimeCalendar.getTime();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				    nowTimeString = formatter.format(nowTime);
				} else {
					if (saveTime.equals("")) {
						setSaveTime();
					}

					jssj_tv.setText(viewTime);
					endTimeString = saveTime;
				}
				popupWindow.dismiss();
			}
		});
		View rl2 = popView.findViewById(R.id.rl2);
		View rl3 = popView.findViewById(R.id.rl3);
		rl2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		rl3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Both -1 values are MATCH_PARENT, so the popup covers the screen. rl2 and rl3 act as
		// dismiss areas.
		popupWindow = new PopupWindow(popView, -1, -1);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		mDateTimePicker
				.setOnDateTimeChangedListener(new OnDateTimeChangedListener() {
					@Override
					public void onDateTimeChanged(DateTimePicker view,
							int year, int month, int day, int hour, int minute) {
						// The picker reports months zero-based, the same as Calendar, so month + 1
						// is passed to updateText. Minutes are forced to 0, which limits times to
						// whole hours.
						mDate.set(Calendar.YEAR, year);
						mDate.set(Calendar.MONTH, month);
						mDate.set(Calendar.DAY_OF_MONTH, day);
						mDate.set(Calendar.HOUR_OF_DAY, hour);
						mDate.set(Calendar.MINUTE, 0);
						mDate.set(Calendar.SECOND, 0);

						updateText(mDate.getTimeInMillis(), year, month + 1,
								day, hour);
					}
				});

		// There is only one tariff option, so any selection sets the amount labels and jffsCode to
		// "03" and queries fees.
		jffsList = new String[] { "金额计费" };

		ArrayAdapter<String> jffsArrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, jffsList);
		jffsArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jffs.setAdapter(jffsArrayAdapter);

		jffs.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				if (DIYClusterActivity.this.jffs.getSelectedItem().equals(
						DIYClusterActivity.this.jffsList[0])) {
					jfxm.setText("金额");
					jfxmnr.setHint("请输入金额（单位：元）");
					jffsCode = "03";

					// 查询预缴费用
					qryAmt();

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		jfxmnr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Each edit triggers a fee query, so every keystroke can send a request. Clearing the
			// field resets the list and shows "0" in both totals.
			@Override
			public void afterTextChanged(Editable s) {

				// 查询预缴费用
				if (DIYClusterActivity.this.jfxmnr.getText().toString()
						.equals("")) {
					prcChargeDetList = new ArrayList<ChargeDet>();
					amtAdapter.notifyDataSetChanged();
					ycdl.setText("0");
					ysfy.setText("0");
				} else {
					qryAmt();
				}

			}

		});

		amtAdapter = new AmtAdapter();
		list_amt_lv.setAdapter(amtAdapter);

		dataList = new ArrayList<CarInfo>();
		// Only changes the display; see the uppercasing in sumitDiyColony.
		cph.setTransformationMethod(new AllCapTransformationMethod());

	}

	/**
	 * Needs city and district from setDIYInfo; otherwise it only shows a toast. With an empty
	 * amount it clears the list and blanks both totals instead of querying.
	 */
	private void qryAmt() {
		// 如果地址没获取到
		if (city == null || district == null || city.equals("")
				|| district.equals("")) {
			Toast.makeText(DIYClusterActivity.this, "请先获取地址", Toast.LENGTH_SHORT)
					.show();

		} else {

			// 如果充电金额/度数 为空
			if (jfxmnr.getText().toString().equals("")) {
				prcChargeDetList = new ArrayList<ChargeDet>();
				amtAdapter.notifyDataSetChanged();
				ycdl.setText("");
				ysfy.setText("");
			} else {
				ColonyChargePrepayAmt colonyChargePrepayAmt = new ColonyChargePrepayAmt();
				// 充电方式
				colonyChargePrepayAmt.setElecMode("01");

				// 付费方式
				colonyChargePrepayAmt.setTariffType("" + jffsCode);

				// 充电参数
				String xm = jfxmnr.getText().toString();
				colonyChargePrepayAmt.setPlanChargingPara("" + xm);
				colonyChargePrepayAmt.setColonyType("02");

				colonyChargePrepayAmt.setCity(city);
				colonyChargePrepayAmt.setCounty(district);
				// The reply is expected on handler with what 3, which leads to toResult3.
				DownloadService.qryColonyChargePrepayAmt(this, handler,
						colonyChargePrepayAmt, 3);
			}

		}

	}

	/**
	 * Rebuilds the popup and adapter on every call over the current dataList. Picking a row copies
	 * its plate into cph.
	 */
	private void setCarPop() {
		View view = getLayoutInflater().inflate(R.layout.pop_car, null);
		RelativeLayout mb = (RelativeLayout) view.findViewById(R.id.mb);
		mb.setOnClickListener(new OnClickListener() {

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
		popupCar = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		carList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				cph.setText("" + dataList.get(position).getLicenseNo());
				if (popupCar != null) {
					popupCar.dismiss();
				}

			}
		});
	}

	@Override
	public void setListener() {
		xzkssj.setOnClickListener(this);
		xzjssj.setOnClickListener(this);
		xzdd.setOnClickListener(this);
		ljyy.setOnClickListener(this);
		sfjj.setOnClickListener(this);
		xzcph.setOnClickListener(this);
		argement.setOnClickListener(this);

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
	 * Resets the wheel and mDate to now before each popup, but does not clear saveTime.
	 */
	private void setTime() {
		Date date = new Date(System.currentTimeMillis());
		time2 = System.currentTimeMillis();
		mDate.setTime(date);
		mDateTimePicker.setDate(date);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.xzkssj:
			isKssj = true;
			setTime();
			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;
		case R.id.xzjssj:
			setTime();
			isKssj = false;

			popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			break;

		case R.id.ljyy:

			// address is checked before checkSubmit, so a missing location is reported ahead of
			// any other field.
			if (address.equals("")) {
				Toast.makeText(this, "请设置地址", Toast.LENGTH_SHORT).show();
			} else {
				// 检查订单信息
				if (checkSubmit()) {
					sumitDiyColony();
				}
			}
			break;
		case R.id.xzdd:
			Intent intent = new Intent();
			intent.setClass(this, DIYClusterPointMapActivity.class);
			startActivity(intent);
			break;
		case R.id.xzcph:

			// 如果已获取账户信息
			if (JdaApplication.acctResultInfo != null) {
				// The account's car list is copied into dataList, or an empty list when absent.
				// The popup opens only when at least one car exists. With no account info the
				// click does nothing.
				Log.e("Long", "----------");
				List<CarInfo> dataList = JdaApplication.acctResultInfo
						.getQueryList2();
				if (dataList == null || dataList.size() == 0) {
					this.dataList = new ArrayList<CarInfo>();
				} else {
					this.dataList = dataList;
				}

				if (this.dataList == null || this.dataList.size() == 0) {
					Toast.makeText(this, "您还未维护车牌号", Toast.LENGTH_SHORT).show();
				} else {
					setCarPop();
					popupCar.showAtLocation(v, Gravity.CENTER, 0, 0);
				}
			}

			break;

		case R.id.sfjj:

			// Toggles the surcharge flag and swaps the icon to match.
			if (isIMEFlag.equals("0")) {
				isIMEFlag = "1";
				sfjj.setImageResource(R.drawable.order_detail_open);
			} else {
				isIMEFlag = "0";
				sfjj.setImageResource(R.drawable.order_detail_close);
			}

			break;
		case R.id.agreement:
			/** 协议 */
			Intent intent0 = new Intent(DIYClusterActivity.this,
					AgreementActivity.class);
			intent0.putExtra("argee", AgreementActivity.colony);
			start_Activity(intent0);
			break;
		}

	}

	/**
	 * Parses the displayed labels, not saveTime. It reads nowTimeString with the same minute
	 * pattern; SimpleDateFormat.parse(String) ignores the trailing ":ss". An empty nowTimeString
	 * fails to parse and shows the format toast.
	 */
	private boolean checkTime() {

		String kssj = kssj_tv.getText().toString();
		String jssj = jssj_tv.getText().toString();

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date1;
		Date date2;
		Date date3;

		try {
			date1 = df.parse(kssj);
			date2 = df.parse(jssj);
			date3 = df.parse(nowTimeString);

		} catch (ParseException e) {
			e.printStackTrace();
			Toast.makeText(this, "时间格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		}

		long startTime = date1.getTime();
		long endTime = date2.getTime();
		long nowTime = date3.getTime();

		// The lead must be at least 4 hours, or 14,400,000 ms. With now at 10:00, a start of 13:00
		// is rejected and a start of 14:00 passes.
		if (startTime-nowTime < 4 * 60 * 60 * 1000) {
			Toast.makeText(this, "开始时间须大于当前时间4小时", Toast.LENGTH_SHORT).show();
			return false;
		}

		if (endTime <= startTime) {
			Toast.makeText(this, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
			return false;
		}


		// The window may be at most 6 hours, or 21,600,000 ms. A start of 14:00 with an end of
		// 20:00 passes, while an end of 21:00 fails.
		if (endTime - startTime > 6 * 60 * 60 * 1000) {
			Toast.makeText(this, "时间间隔不能大于6小时", Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	/**
	 * 验证金额 预缴费用不能小于最低集群金额
	 * 
	 * @return
	 */
	private boolean checkAmount() {
		boolean flag = true;// 验证是否通过

		// Runs only when the limit switch is on and a minimum is configured. It compares the total
		// shown in ysfy, so that text must be numeric for Double.valueOf to parse it.
		if (Jurisdiction.isLimitMinColonyAmount
				&& JdaApplication.minColony != null
				&& !JdaApplication.minColony.equals("")) {
			String PartakeAmount = ysfy.getText().toString();
			String minColonyAmount = JdaApplication.minColony;
			double partAmount = Double.valueOf(PartakeAmount);
			double minAmount = Double.valueOf(minColonyAmount);
			if (partAmount < minAmount) {
				showAlerDialog("温馨提示", "提交金额不能小于" + minColonyAmount
						+ "元", null);
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * Shows prcChargeDetList rows with name and price. needFlag "1" rows get a fixed icon.
	 * needFlag "0" rows get a toggle that edits chosenFlag and the running total. Any other value
	 * hides the icon.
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

		/**
		 * Inflates a fresh row on every call. positionFlag and option are final so that the click
		 * listener can use them.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.listview_item_amt, null);

			TextView fymc;
			TextView fyje;

			fymc = (TextView) view.findViewById(R.id.fymc);
			fyje = (TextView) view.findViewById(R.id.fyje);

			String amtTypeName = prcChargeDetList.get(position).getItemName();
			String prepayAmt = prcChargeDetList.get(position).getPricingAmt();

			final ImageView option = (ImageView) view.findViewById(R.id.option);

			final int positionFlag = position;
			option.setVisibility(View.GONE);
			String needFlag = prcChargeDetList.get(position).getNeedFlag();

			if (needFlag != null && needFlag.equals("1")) {
				option.setVisibility(View.VISIBLE);
				option.setImageResource(R.drawable.amt_base);
			} else if (needFlag != null && needFlag.equals("0")) {

				option.setVisibility(View.VISIBLE);
				option.setImageResource("1".equals(prcChargeDetList.get(position)
						.getChosenFlag()) ? R.drawable.amt_select
						: R.drawable.amt_no_select);
				option.setClickable(true);

				option.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						String chosenFlag = prcChargeDetList.get(positionFlag)
								.getChosenFlag();
						if (chosenFlag != null && chosenFlag.equals("1")) {
							prcChargeDetList.get(positionFlag).setChosenFlag(
									"0");
							option.setImageResource(R.drawable.amt_no_select);

							String pricingAmt = prcChargeDetList
									.get(positionFlag).getPricingAmt();
							double amt = Double.valueOf(pricingAmt);
							// BigDecimal keeps decimal sums exact. For example, 0.1 plus 0.2 as
							// doubles gives 0.30000000000000004, while BigDecimal.valueOf gives
							// 0.3.
							intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).subtract(BigDecimal.valueOf(amt)).doubleValue();
							ysfy.setText("" + intPrepayTBal);
							if (prcChargeList != null) {
								// The first element of prcChargeList receives the new total. The
								// list is only checked for null, so it is assumed to be non-empty.
								prcChargeList.get(0).setPricingAmt(
										intPrepayTBal);
							}

							// Either toggle of the item coded "0304" sets isIMEFlag to "0".
							// getChargeItemCode must not be null here.
							if (prcChargeDetList
									.get(positionFlag).getChargeItemCode().equals("0304")) {
								isIMEFlag = "0";
							}
						} else {

							prcChargeDetList.get(positionFlag).setChosenFlag(
									"1");
							option.setImageResource(R.drawable.amt_select);

							String pricingAmt = prcChargeDetList
									.get(positionFlag).getPricingAmt();

							double amt = Double.valueOf(pricingAmt);
							intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).add(BigDecimal.valueOf(amt)).doubleValue();
							ysfy.setText("" + intPrepayTBal);
							if (prcChargeList != null) {
								prcChargeList.get(0).setPricingAmt(
										intPrepayTBal);
							}
							if (prcChargeDetList
									.get(positionFlag).getChargeItemCode().equals("0304")) {
								isIMEFlag = "0";
							}
						}
					}
				});

			} else {
				option.setVisibility(View.GONE);
			}
			fymc.setText("" + amtTypeName);
			fyje.setText("" + prepayAmt);

			View line = view.findViewById(R.id.line);
			// Hides the divider under the last row only.
			if (position == prcChargeDetList.size() - 1) {
				line.setVisibility(View.INVISIBLE);
			}

			return view;

		}
	}
}
