/*
 * Screen for creating or joining a cluster (colony) charging reservation. Intent extras pick the
 * mode: with "Flag" equal to "0" the start and end times are fixed and the user joins, and
 * otherwise createJq sets up pickers so the user can choose times. Typing an amount asks the
 * server for a fee quote (handler code 3), and the fee list and totals are rebuilt from the reply.
 * On create, the server is first asked whether an overlapping colony exists (code 2). That answer
 * either submits a new order or opens a list of existing colonies to join. Every submission goes
 * through newTjyydd (code 0), and success moves on to payment.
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
import android.view.Display;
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
import com.selmenix.android_new_energy_car.domain.ExistColony;
import com.selmenix.android_new_energy_car.domain.ExistColonyListInfo;
import com.selmenix.android_new_energy_car.domain.FixedColonyOrder;
import com.selmenix.android_new_energy_car.jurisdiction.Jurisdiction;
import com.selmenix.android_new_energy_car.service.DownloadService;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.widget.ListViewForSV;
import com.su.wheelview.WheelMain;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker.OnDateTimeChangedListener;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The base activity's hooks share state through fields. setContentView fills view before
 * initComponent looks up widgets through it. initData must run createJq before any code path
 * touches popupWindowCzhq or adapter.
 */
public class ClusterReservationActivity extends BaseFinalActivity {
	/**
	 * Root of the inflated layout. All widget lookups in initComponent go through it, so it must
	 * be set first.
	 */
	View view = null;
	private TextView kssj_tv, jssj_tv, ljyy, bzj, ysfy, ycdl, jbzj, jfxm,dd_tv,xzcph;
	private EditText jfxmnr;
	private LinearLayout xzkssj, xzjssj;
	private Spinner jffs;
	private CheckBox tyxy;
	private EditText cph;
	private ListViewForSV list_amt_lv;
	private ListView yczjq_lv;
	private ListView carList;
	private TextView argement;
	
	private CarAdapter carAdapter;

	private ColonyOrderInfo colonyOrderInfo = new ColonyOrderInfo();
	/**
	 * Reused for every submission. newTjyydd overwrites each field it sends before uploading.
	 */
	private FixedColonyOrder fixedColonyOrder = new FixedColonyOrder();
	private String colonyNo = "";
	/**
	 * Compact timestamps of the form yyyyMMddHHmm (picked times end in "00"). timeChange splits
	 * them by fixed offsets.
	 */
	private String startTimeString = "";
	private String endTimeString = "";
	/**
	 * Only the date part (first eight characters) of the start time, sent as the order date.
	 */
	private  String orderTimeString = "";
	/**
	 * Empty until a start time is confirmed in the picker. While empty, checkTime skips its
	 * four-hour lead check, which is the case on the join path.
	 */
	private String nowTimeString = "";
	private JqAdapter adapter;
	private String address;
	private String city;
	private String county;
	private String colonyType;
	
	//时间选择控件
	private WheelMain wheelMain;
	
	// 系统当前时间
	private Calendar mDate = Calendar.getInstance();
	/**
	 * Tells the shared time popup's confirm button whether to write the start or the end field. It
	 * is set just before the popup is shown.
	 */
	private boolean isKssj = true;
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(long date);
	}

	/**
	 * viewTime is the display form "yyyy-MM-dd HH:00" and saveTime is the server form
	 * "yyyyMMddHH00". Both are written together by updateText or setSaveTime.
	 */
	private String viewTime = "";
	private String saveTime = "";
	/**
	 * Existing colonies in the requested window, filled by toResult2 and rendered by JqAdapter.
	 */
	private List<ExistColony> queryList = new ArrayList<ExistColony>();

	/**
	 * Set to "0" only on the create path, so toResult shows "created" rather than "joined".
	 */
	private String tjFlag = "";
	/**
	 * Latest fee quote. It is null until the first code 3 reply, and while it is null newTjyydd
	 * refuses a tariff "03" submission.
	 */
	private ColonyChargePrepayAmt chargePrepayAmt;
	/**
	 * Tariff type sent to the server. The spinner offers only the amount option, so it stays "03".
	 */
	private String jffsCode = "03";
	private AmtAdapter amtAdapter;

	private PopupWindow popupWindow;
	private PopupWindow popupWindowCzhq;
	private PopupWindow popupCar;
	/**
	 * Handler message codes: 0 carries a submission result and 1 carries an error text. The
	 * literal cases 2 and 3 carry the existence query and the fee quote.
	 */
	static final int tOne = 0;
	static final int tTwo = 1;

	/**
	 * Running prepay total. It starts from the quote and is adjusted by optional fee toggles
	 * through BigDecimal, so, for example, 0.1 + 0.2 gives 0.3 rather than 0.30000000000000004.
	 */
	private double intPrepayTBal;

	private DateTimePicker mDateTimePicker;
	private long time2;
	private Button qd;
	/**
	 * Chooses the picker: 0 uses the wheel and any other value uses DateTimePicker. initData sets
	 * 1 before createJq reads it.
	 */
	private int whitchTimer;

	/**
	 * The account's cars, copied in by the xzcph click just before setCarPop builds its list from
	 * it.
	 */
	private List<CarInfo> dataList;

	
	/**
	 * Builds a new car popup on each call, with a fresh adapter over dataList. Tapping the
	 * backdrop closes it, and picking a row copies that car's license number into cph before
	 * closing.
	 */
	private void setCarPop()
	{
		
		View view = (View) getLayoutInflater().inflate(
				R.layout.pop_car, null);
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
		carAdapter = new CarAdapter(this,dataList);
		carList.setAdapter(carAdapter);
		popupCar = new PopupWindow(
				view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		carList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cph.setText(dataList.get(position).getLicenseNo()+"");
				if (popupCar != null) {
					popupCar.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// A window feature has to be requested before the content view is set, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        address = getIntent().getStringExtra("address");
	}
	@Override
	public void setContentView() {
		city = getIntent().getStringExtra("city");
		county = getIntent().getStringExtra("county");
		colonyType = getIntent().getStringExtra("colonyType");
		Log.e("Long","colonyType:"+colonyType);
		// Inflated into the view field, which initComponent then uses for every findViewById.
		view  = getLayoutInflater().inflate(R.layout.activity_cluster_reservation3,null);
		setContainerView(view);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		kssj_tv = (TextView) view.findViewById(R.id.kssj_tv);
		jssj_tv = (TextView) view.findViewById(R.id.jssj_tv);
		ljyy = (TextView) view.findViewById(R.id.ljyy);
		xzkssj = (LinearLayout) view.findViewById(R.id.xzkssj);
		xzjssj = (LinearLayout) view.findViewById(R.id.xzjssj);
		jffs = (Spinner) view.findViewById(R.id.jffs);
		jfxmnr = (EditText) view.findViewById(R.id.jfxmnr);
		jfxm = (TextView) view.findViewById(R.id.jfxm);
		ycdl = (TextView) view.findViewById(R.id.ycdl);
		jbzj = (TextView) view.findViewById(R.id.jbzj);
		ysfy = (TextView) view.findViewById(R.id.ysfy);
		bzj = (TextView) view.findViewById(R.id.bzj);
		tyxy = (CheckBox) view.findViewById(R.id.tyxy);
		cph = (EditText) view.findViewById(R.id.qsrcph);
		list_amt_lv = (ListViewForSV) view.findViewById(R.id.list_amt_lv);
		dd_tv = (TextView) view.findViewById(R.id.dd_tv);
		xzcph = (TextView) view.findViewById(R.id.xzcph);
		argement = (TextView) view.findViewById(R.id.agreement);
	}

	@Override
	public void initData() {
		setTitle("集群预约");
		whitchTimer = 1;
		// "0" means join with the intent's times. Any other value means create with user-picked
		// times.
		flag = getIntent().getStringExtra("Flag");
		startTimeString = getIntent().getStringExtra("startTime");
		endTimeString = getIntent().getStringExtra("endTime");
		colonyNo = getIntent().getStringExtra("colonyNo");
		// Splits the start timestamp into year, month, day, hour and minute. Concatenating the
		// first three keeps the eight-character yyyyMMdd date.
		String[] startTime = timeChange(startTimeString);
		orderTimeString = startTime[0] + startTime[1] + startTime[2];
		String[] endTime = timeChange(endTimeString);
		if (flag.equals("0")) {
			Log.e("Long","flag"+flag);
			JoinJq(startTime,endTime);
		}else {
			Log.e("Long","flag"+flag);
			createJq();
		}
		// Submit checks run in order: agreement checkbox, then minimum amount. The join path then
		// validates and submits with join flag "02". The create path instead asks the server about
		// overlapping colonies, and toResult2 continues from there.
		ljyy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean checked = tyxy.isChecked();
				if (checked) {
					if (checkAmount()) {
						if (flag.equals("0")) {
							if (checkSubmit()) {
								newTjyydd("02");
							}
						}else {
							pdsjdsfjj();
						}
					}
				} else {
					Toast.makeText(ClusterReservationActivity.this, "请先同意服务协议",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Only one tariff entry exists, so any selection sets code "03" and requests a quote.
		// qryAmt returns at once while the amount field is empty.
		jffsList = new String[] { "金额计费" };
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				ClusterReservationActivity.this,
				android.R.layout.simple_spinner_item, jffsList);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		jffs.setAdapter(spinnerArrayAdapter);
		jffs.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				if (jffs.getSelectedItem().equals(jffsList[0])) {
					jfxm.setText("金额");
					jfxmnr.setHint("请输入金额（单位：元）");
					jffsCode = "03";
					qryAmt();

				}
			}

			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		// Each edit re-quotes. Clearing the field instead swaps in an empty fee list and zeroes
		// the displayed kWh and total without contacting the server.
		jfxmnr.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (jfxmnr.getText().toString().equals("")) {
					prcChargeDetList = new ArrayList<ChargeDet>();
					amtAdapter.notifyDataSetChanged();
					ycdl.setText("0");
					ysfy.setText("0");
				} else {

					qryAmt();
				}
			}
		});

		dd_tv.setText(""+address);
		amtAdapter = new AmtAdapter();
		list_amt_lv.setAdapter(amtAdapter);
		xzcph.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nothing happens when no account info is loaded. An empty or missing car list
				// shows a toast instead of the popup.
				if (JdaApplication.acctResultInfo != null) {
					List<CarInfo> dataList = JdaApplication.acctResultInfo
							.getQueryList2();
					if (dataList == null || dataList.size() == 0) {

						
						ClusterReservationActivity.this.dataList = new ArrayList<CarInfo>();
					} else {
						ClusterReservationActivity.this.dataList = dataList;
					}
					if (ClusterReservationActivity.this.dataList == null || ClusterReservationActivity.this.dataList.size() == 0) {
						Toast.makeText(ClusterReservationActivity.this, "您还未维护车牌号", Toast.LENGTH_SHORT).show();
					}else {
					setCarPop();
					
					popupCar.showAtLocation(v, Gravity.CENTER, 0, 0);
					}

				}
				
			}
		});
	}

	/**
	 * Applies only when the minimum-amount rule is on and a minimum is configured. It compares the
	 * displayed total, not the typed amount: a total of 30 against a minimum of 50 shows a dialog
	 * and returns false.
	 */
	private boolean checkAmount() {
		boolean flag = true;
		if (Jurisdiction.isLimitMinColonyAmount) {
			if (JdaApplication.minColony != null
					&& !JdaApplication.minColony.equals("")) // 金额限制
			{
			
				String enterAmount = ysfy.getText().toString();
				String minAmount = JdaApplication.minColony;
				double amount = Double.valueOf(enterAmount);
				double minColony = Double.valueOf(minAmount);
				if (amount < minColony) {
					showAlerDialog("温馨提示", "提交金额不能小于" + minAmount + "元", null);
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * Parses the two displayed times as "yyyy-MM-dd HH:mm". nowTimeString carries trailing
	 * seconds, which parse(String) ignores. The start must be at least four hours after
	 * nowTimeString, the end must be after the start, and the span may not exceed four hours.
	 */
	private boolean checkTime() {
		String kssj = kssj_tv.getText().toString();
		String jssj = jssj_tv.getText().toString();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date1;
		Date date2;
		Date nowTime = null;
		try {
			date1 = df.parse(kssj);
			date2 = df.parse(jssj);
			if (nowTimeString != null && !nowTimeString.equals("")) {
				nowTime = df.parse(nowTimeString);
			}
		} catch (ParseException e) {
			e.printStackTrace();
			Toast.makeText(ClusterReservationActivity.this, "时间格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		}
		long startTime = date1.getTime();
		long endTime = date2.getTime();
		if (nowTimeString != null && !nowTimeString.equals("")) {
			long nowTimes = nowTime.getTime();
			// 4*60*60*1000 is 14,400,000 ms and fits in an int. With a now time of 09:59, a 14:00
			// start passes and a 13:00 start fails.
			if (startTime - nowTimes<4*60*60*1000) {
				Toast.makeText(ClusterReservationActivity.this, "开始时间须大于当前时间4小时", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		if (endTime - startTime <= 0) {
			Toast.makeText(ClusterReservationActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
			return false;
		} else if (endTime-startTime > 4*60*60*1000) {
			Toast.makeText(ClusterReservationActivity.this, "时间间隔不能大于4小时", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Both lists are replaced rather than cleared by toResult3 and the text watcher. The adapters
	 * read these fields on each call, so they always see the current list.
	 */
	List<ChargeDet> prcChargeDetList = new ArrayList<ChargeDet>();
	List<Charging> prcChargeList = new ArrayList<Charging>();

	/**
	 * One row per fee item. needFlag "1" marks a mandatory item with a fixed icon, "0" marks an
	 * optional item the user toggles, and any other value shows no icon.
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
			View view = getLayoutInflater().inflate(
					R.layout.listview_item_amt, null);
			TextView fymc = (TextView) view.findViewById(R.id.fymc);
			TextView fyje = (TextView) view.findViewById(R.id.fyje);
			final ImageView option = (ImageView) view.findViewById(R.id.option);
			String amtTypeName = prcChargeDetList.get(position).getItemName();
			final String prepayAmt = prcChargeDetList.get(position)
					.getPricingAmt();
			final String needFlag = prcChargeDetList.get(position).getNeedFlag();
			fymc.setText("" + amtTypeName);
			fyje.setText("" + prepayAmt);
			final View line = view.findViewById(R.id.line);
			 // Copied into a local the click listener can capture, so the toggle updates the row
			 // it was bound to.
			 int positionFlag = position;
			option.setVisibility(View.GONE);
			if (needFlag != null && needFlag.equals("1")) {
				option.setVisibility(View.VISIBLE);
				option.setImageResource(R.drawable.amt_base);
			} else if (needFlag != null && needFlag.equals("0") ) {
				option.setVisibility(View.VISIBLE);
				option.setImageResource("1".equals(prcChargeDetList.get(position)
						.getChosenFlag()) ? R.drawable.amt_select
						: R.drawable.amt_no_select);
				option.setClickable(true);
				option.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggling moves the item's pricingAmt in or out of intPrepayTBal. It also
						// mirrors the new total into ysfy and the first prcChargeList entry: with
						// a total of 100, checking a 5 item gives 105 and unchecking it returns
						// 100.
						String chosenFlag = prcChargeDetList.get(positionFlag)
								.getChosenFlag();
						if (chosenFlag != null && chosenFlag.equals("1")) {
							prcChargeDetList.get(positionFlag).setChosenFlag("0");
							option.setImageResource(R.drawable.amt_no_select);
							String pricingAmt = prcChargeDetList.get(positionFlag)
									.getPricingAmt();
							double amt = Double.valueOf(pricingAmt);
							intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).subtract(BigDecimal.valueOf(amt)).doubleValue();
							ysfy.setText(intPrepayTBal+"");
							prcChargeList.get(0).setPricingAmt(intPrepayTBal);
						}else {
							prcChargeDetList.get(positionFlag).setChosenFlag("1");
							String pricingAmt = prcChargeDetList.get(positionFlag)
									.getPricingAmt();
							option.setImageResource(R.drawable.amt_select);
							double amt = Double.valueOf(pricingAmt);
							intPrepayTBal = BigDecimal.valueOf(intPrepayTBal).add(BigDecimal.valueOf(amt)).doubleValue();
							ysfy.setText(intPrepayTBal+"");
							prcChargeList.get(0).setPricingAmt(intPrepayTBal);
							
						}

					}
				});
			}else {
				option.setVisibility(View.GONE);
			}
		
			// The last row hides its divider line.
			if (position == prcChargeDetList.size() - 1) {
				line.setVisibility(View.INVISIBLE);
			}
			return view;
		}

	}

	/**
	 * Requests a quote for the typed amount with elecMode "01", the current tariff code,
	 * colonyType, city and county. The reply arrives as handler code 3. Empty input sends nothing.
	 */
	private void qryAmt() {
		// 计费参数 (电量、次数等)
		String xm = jfxmnr.getText().toString();
		if (xm == null || xm.equals("")) {
			return;
		} else {
			ColonyChargePrepayAmt colonyChargePrepayAmt = new ColonyChargePrepayAmt();
			colonyChargePrepayAmt.setElecMode("01");
			colonyChargePrepayAmt.setTariffType("" + jffsCode);
			colonyChargePrepayAmt.setPlanChargingPara("" + xm);
			colonyChargePrepayAmt.setColonyType(""+colonyType);
			colonyChargePrepayAmt.setCity(city);
			colonyChargePrepayAmt.setCounty(county);
			DownloadService.qryColonyChargePrepayAmt(
					ClusterReservationActivity.this, handler,
					colonyChargePrepayAmt, 3);
		}

	}

	String[] jffsList;

	/**
	 * Join mode hides both time choosers and shows the fixed times as "yyyy-MM-dd HH:mm", the
	 * format checkTime parses.
	 */
	private void JoinJq(String[] startTime, String[] endTime) {
		findViewById(R.id.ll_kssj).setVisibility(View.GONE);
		findViewById(R.id.ll_jssj).setVisibility(View.GONE);
		kssj_tv.setText(startTime[0] + "-" + startTime[1] + "-" + startTime[2]
				+ " " + startTime[3] + ":" + startTime[4]);
		jssj_tv.setText(endTime[0] + "-" + endTime[1] + "-" + endTime[2] + " "
				+ endTime[3] + ":" + endTime[4]);

	}

	private View timePicker1;

	/**
	 * Builds one time popup shared by the start and end choosers, plus the existing-colony popup
	 * with its adapter. These must exist before pdsjdsfjj's reply reaches toResult2.
	 */
	private void createJq() {

		

		View popView = getLayoutInflater().inflate(
				R.layout.popup_window_time_wheel, null);
		timePicker1 = (View) popView.findViewById(R.id.timePicker1);
		mDateTimePicker = (DateTimePicker) popView.findViewById(R.id.date);
		qd = (Button) popView.findViewById(R.id.qd);
		qd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no picker movement yet, saveTime defaults to the current whole hour.
				// saveTime is shared, so confirming the end without moving the picker reuses the
				// last value picked.
				if (isKssj) {
					if (saveTime.equals("")) {
						setSaveTime();
					}
					kssj_tv.setText(viewTime);
					startTimeString = saveTime;
					String[] timeList = timeChange(saveTime);
					orderTimeString = timeList[0]+timeList[1]+timeList[2];
					// Records the confirm moment minus one minute with seconds zeroed, which gives
					// checkTime's four-hour lead one minute of slack.
					Calendar calendar = Calendar.getInstance();
					
					calendar.setTime(new Date());
					calendar.add(Calendar.MINUTE, -1);//分钟-1, 
					calendar.set(Calendar.SECOND, 0);
					Date date = calendar.getTime();
					SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					nowTimeString = formatter.format(date);
					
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
		
		// The wheel is sized from the shorter screen side: a 1080-pixel side gives (1080 - 460) /
		// 7.2 = 86.1, truncated to 86.
		if (whitchTimer==0) {
			timePicker1.setVisibility(View.VISIBLE);
			mDateTimePicker.setVisibility(View.GONE);
			Display mDisplay = getWindowManager().getDefaultDisplay();
			int W = mDisplay.getWidth();
			int H = mDisplay.getHeight();
			wheelMain = new WheelMain(timePicker1);
			if (W > H) {
				W = H;
			}
			int size = (int) ((W - 460) / 7.2);
			wheelMain.size = size;
			
		}else {
			timePicker1.setVisibility(View.GONE);
			mDateTimePicker.setVisibility(View.VISIBLE);
			// Minutes and seconds are forced to zero, so picked times are whole hours. The
			// picker's month goes straight into Calendar.MONTH, so it is zero-based, hence the +1
			// for the text.
			mDateTimePicker.setOnDateTimeChangedListener(new OnDateTimeChangedListener() {
				
				@Override
				public void onDateTimeChanged(DateTimePicker view, int year, int month,
						int day, int hour, int minute) {
					mDate.set(Calendar.YEAR, year);
					mDate.set(Calendar.MONTH, month);
					mDate.set(Calendar.DAY_OF_MONTH, day);
					mDate.set(Calendar.HOUR_OF_DAY, hour);
					mDate.set(Calendar.MINUTE, 0);
					mDate.set(Calendar.SECOND, 0);
					updateText(mDate.getTimeInMillis(), year, month + 1, day, hour);
				}
			});
		}
		Date date= new Date(System.currentTimeMillis()); 
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int yearInt = cal.get(Calendar.YEAR);
		int monthInt = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Both pickers start at today's date.
		if (whitchTimer==0) {
		wheelMain.initDateTimePicker(yearInt, monthInt, day);
		}else {
			time2 = System.currentTimeMillis();
			mDate.setTime(date);
			mDateTimePicker.setDate(date);
		}
		// The background drawable lets outside touches and the back key dismiss the popup.
		// Focusable lets it receive those key events.
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		xzkssj.setVisibility(View.VISIBLE);
		xzjssj.setVisibility(View.VISIBLE);

		// Each chooser sets isKssj before showing the shared popup, so confirm writes to the
		// matching field.
		xzkssj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isKssj = true;
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		xzjssj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isKssj = false;
				popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
			}
		});
		// The existing-colony popup. fh only closes it and does not clear queryList.
		View czjqView = getLayoutInflater().inflate(
				R.layout.popup_window_czjq, null);
		fh = (Button) czjqView.findViewById(R.id.fh);
		fh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindowCzhq.dismiss();
			}
		});
		yczjq_lv = (ListView) czjqView.findViewById(R.id.yczjq_lv);
		popupWindowCzhq = new PopupWindow(czjqView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupWindowCzhq.setBackgroundDrawable(new BitmapDrawable());
		popupWindowCzhq.setOutsideTouchable(true);
		popupWindowCzhq.setFocusable(true);
		adapter = new JqAdapter();
		yczjq_lv.setAdapter(adapter);
	}

	private Button fh;

	/**
	 * Builds both time strings with zero-padded fields and minutes fixed to "00". Month 3, day 7
	 * and hour 9 give saveTime ending "03070900" and viewTime ending "-03-07 09:00".
	 */
	private void updateText(long date, int year, int month, int day, int hour) {
		time2 = date;
		saveTime = year + "";
		viewTime = year + "-";
		if (month < 10) {
			saveTime = saveTime + "" + "0" + month;
			viewTime = viewTime + "" + "0" + month + "-";
		} else {
			saveTime = saveTime + "" + month;
			viewTime = viewTime + "" + month + "-";
		}
		if (day < 10) {
			saveTime = saveTime + "" + "0" + day;
			viewTime = viewTime + "" + "0" + day + " ";
		} else {
			saveTime = saveTime + "" + day;
			viewTime = viewTime + "" + day + " ";
		}
		if (hour < 10) {
			saveTime = saveTime + "" + "0" + hour;
			viewTime = viewTime + "" + "0" + hour + ":";
		} else {
			saveTime = saveTime + "" + hour;
			viewTime = viewTime + "" + hour + ":";
		}
		saveTime = saveTime + "" + "00";
		viewTime = viewTime + "" + "00";
		Log.e("Long", saveTime);
	}

	/**
	 * Same formatting as updateText from the current time. Calendar months are zero-based, hence
	 * the +1, and minutes are dropped, so 14:37 becomes 14:00.
	 */
	private void setSaveTime() {
		Date date = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int moth = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		viewTime = year + "-";
		saveTime = year + "";
		if (moth < 10) {
			saveTime = saveTime + "" + "0" + moth;
			viewTime = viewTime + "" + "0" + moth + "-";
		} else {
			saveTime = saveTime + "" + moth;
			viewTime = viewTime + "" + moth + "-";
		}
		if (day < 10) {
			saveTime = saveTime + "" + "0" + day;
			viewTime = viewTime + "" + "0" + day + " ";
		} else {
			saveTime = saveTime + "" + day;
			viewTime = viewTime + "" + day + " ";
		}
		if (hour < 10) {
			saveTime = saveTime + "" + "0" + hour;
			viewTime = viewTime + "" + "0" + hour + ":";
		} else {
			saveTime = saveTime + "" + hour;
			viewTime = viewTime + "" + hour + ":";
		}
		saveTime = saveTime + "" + "00";
		viewTime = viewTime + "" + "00";
	}

	// 接收数据

	private void toResult3(ColonyChargePrepayAmt resultInfo) {
		// Stores the quote, replaces the fee list (null becomes empty) and resets the running
		// total to the quoted prepay. Any earlier optional toggles are thereby discarded.
		chargePrepayAmt = resultInfo;
		String prepayTBal = resultInfo.getPrepayTBal();
		String planChargingAmt = resultInfo.getPlanChargingPq();
		prcChargeDetList = resultInfo.getPrcChargeDetList();
		prcChargeList = resultInfo.getPrcChargeList();
		if (prcChargeDetList == null) {
			prcChargeDetList = new ArrayList<ChargeDet>();
		}
		intPrepayTBal = Double.valueOf(prepayTBal);
		ysfy.setText(prepayTBal);
		ycdl.setText(planChargingAmt + "KWH");
		amtAdapter.notifyDataSetChanged();

	}

	/**
	 * "0" means no colony overlaps, so the form is validated and a new colony is created with join
	 * flag "01". "1" opens the list of overlapping colonies to join. Anything else is reported as
	 * bad server data.
	 */
	private void toResult2(ExistColonyListInfo resultInfo) {
		
		String isExists = resultInfo.getColonyTimeExists();
		if (isExists != null && isExists.equals("0")) {
			if (checkSubmit()) {

				// 提交预约订单
				tjFlag = "0";
				newTjyydd("01");
			}
		} else if (isExists != null && isExists.equals("1")) {
			popupWindowCzhq.showAtLocation(ljyy, Gravity.CENTER, 0, 0);
			queryList = resultInfo.getDetaillist();
			Log.e("Long","queryList"+queryList);
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(ClusterReservationActivity.this, "服务端传回的数据有误",
					Toast.LENGTH_SHORT).show();
		}
	}

	private String  flag = "";

	/**
	 * existsUndoAppFlag "0" means the order was accepted. The app then opens the payment screen
	 * with the order number and the displayed total, closes itself and broadcasts so the order
	 * list can refresh. Any other value means an unfinished order blocks this one.
	 */
	private void toResult(FixedColonyOrder resultInfo) {
		Log.e("Long","resultInfo:"+resultInfo);
		String existsUndoAppFlag = resultInfo.getExistsUndoAppFlag();
		if (existsUndoAppFlag != null && existsUndoAppFlag.equals("0")) {
			if (tjFlag.equals("0")) {
				Toast.makeText(ClusterReservationActivity.this, "已创建集群点",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(ClusterReservationActivity.this, "已加入集群点",
						Toast.LENGTH_SHORT).show();
			}
			
			Intent intent = new Intent();
			intent.setClass(ClusterReservationActivity.this, WXPayEntryActivity.class);
			intent.putExtra("flag", "10003");
			
			intent.putExtra("appNO", ""+resultInfo.getAppNo());
			intent.putExtra("show", true); 
			String string = ysfy.getText().toString();
			intent.putExtra("money", ""+string); 
			start_Activity(intent);
			ClusterReservationActivity.this.finish();
			Intent orderIntent = new Intent("com.selmenix.android.fragment.order");
			sendBroadcast(orderIntent);
		}else {

			showAlerDialog("提示", "您有未完成订单", null);

		}
	}

	/**
	 * Asks the server for colonies overlapping the picked window. The reply arrives as handler
	 * code 2.
	 */
	private void pdsjdsfjj() {
		ExistColonyListInfo existColonyListInfo = new ExistColonyListInfo();
		existColonyListInfo.setColonyNo(colonyNo);
		existColonyListInfo.setStartTime(startTimeString);
		existColonyListInfo.setEndTime(endTimeString);
		existColonyListInfo.setOrderTime(orderTimeString);
		DownloadService.qryExistColonyList(ClusterReservationActivity.this,
				handler, existColonyListInfo, 2);
	}

	/**
	 * Created on the main thread during construction, so every reply is handled there and may
	 * update views directly.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case tOne:
				// 结果信息实体
				FixedColonyOrder resultInfo = (FixedColonyOrder) msg.obj;
				// 获得结果
				toResult(resultInfo);
				break;
			case tTwo:
				String message = (String) msg.obj;
				// 获取异常信息提醒
				CommonTip.commonFailurePrompt(message,
						ClusterReservationActivity.this);
				break;
			case 2:
				// 结果信息实体
				ExistColonyListInfo resultInfo2 = (ExistColonyListInfo) msg.obj;
				// 获得结果
				toResult2(resultInfo2);
				break;
			case 3:
				ColonyChargePrepayAmt resultInfo3 = (ColonyChargePrepayAmt) msg.obj;
				toResult3(resultInfo3);
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Stops at the first failure and shows its own toast. The order is agreement, start chosen
	 * (the placeholder "选择时间" still showing means not chosen), end chosen, checkTime, a non-empty
	 * amount, then a license of exactly seven characters.
	 */
	private boolean checkSubmit() {
		boolean b = true;
		if (!tyxy.isChecked()) {
			Toast.makeText(ClusterReservationActivity.this, "请确认服务协议",
					Toast.LENGTH_SHORT).show();
			b = false;
		} else if (kssj_tv.getText().equals("选择时间")) {
			Toast.makeText(ClusterReservationActivity.this, "开始时间未选择",
					Toast.LENGTH_SHORT).show();
			b = false;
		}  else if (jssj_tv.getText().equals("选择时间")) {
			Toast.makeText(ClusterReservationActivity.this, "结束时间未选择",
					Toast.LENGTH_SHORT).show();
			b = false;
		}else if (!checkTime()) {
			b = false;
		}else if (jfxmnr.getText().toString().equals("")) {
			Toast.makeText(ClusterReservationActivity.this, "请输入充电金额",
					Toast.LENGTH_SHORT).show();
			b = false;
		} else {
			String license = cph.getText().toString();
			if (license.length() != 7) {
				Toast.makeText(ClusterReservationActivity.this, "请输入正确的车牌号",
						Toast.LENGTH_SHORT).show();
				b = false;
			}
		}

		return b;
	}

	/**
	 * The argument is the join flag, "01" to create and "02" to join. The tariff code decides
	 * which planned value carries the input, and the others are sent as "0".
	 */
	private void newTjyydd(String string) {
		String sjhm = "";
		if (JdaApplication.acctResultInfo != null) {
			sjhm = JdaApplication.acctResultInfo
					.getMobile();
		}
		fixedColonyOrder.setJoinFlag(string);
		fixedColonyOrder.setMobile("" + sjhm);
		fixedColonyOrder.setOrderType("03");
		fixedColonyOrder.setOrderMode("01");
		fixedColonyOrder.setColonyNo(colonyNo);
		fixedColonyOrder.setColonyBgnTime(startTimeString);
		fixedColonyOrder.setColonyEndTime(endTimeString);
		fixedColonyOrder.setOrderTime(orderTimeString);
		String licenseNo = cph.getText().toString();
		// The field only displays uppercase, so the stored text is uppercased here before sending.
		licenseNo = licenseNo.toUpperCase();
		fixedColonyOrder.setLicenseNo("" + licenseNo);
		fixedColonyOrder.setElecMode("01");
		fixedColonyOrder.setTariffType("" + jffsCode);
		
		//根据计费变化设置   其他为零
		if (jffsCode.equals("01")) {
			fixedColonyOrder.setPlanChargingAmt("0");
			fixedColonyOrder.setPlanChargingPq("" + jfxmnr.getText().toString());
			fixedColonyOrder.setPlanChargingTimes("0");
		}else if (jffsCode.equals("02")) {
			fixedColonyOrder.setPlanChargingAmt("0");
			fixedColonyOrder.setPlanChargingPq("0");
			fixedColonyOrder.setPlanChargingTimes(""+jfxmnr.getText().toString());
		}else if (jffsCode.equals("03")) {
			if (chargePrepayAmt == null) {
				Toast.makeText(ClusterReservationActivity.this, "请等待费用计算完成",
						Toast.LENGTH_SHORT).show();
				return;
			}
			fixedColonyOrder.setPlanChargingAmt(""+jfxmnr.getText().toString());
			fixedColonyOrder.setPlanChargingPq(""+chargePrepayAmt.getPlanChargingPq());
			fixedColonyOrder.setPlanChargingTimes("0");
		}
		// Sends the running total, so optional items toggled since the quote are included.
		fixedColonyOrder.setPrepayTBal("" + intPrepayTBal);
		ArrayList<ChargeDet> returnChargeDetList = new ArrayList<ChargeDet>();
		// Sends every mandatory item plus each optional item whose chosenFlag is "1".
		for (int i = 0; i < prcChargeDetList.size(); i++) {
			String chosenFlag = prcChargeDetList.get(i).getChosenFlag();
			String flag = prcChargeDetList.get(i).getNeedFlag();
			if (flag != null && flag.equals("1") ) {
				returnChargeDetList.add(prcChargeDetList.get(i));
			}
			else if (chosenFlag != null && chosenFlag.equals("1")) {
				returnChargeDetList.add(prcChargeDetList.get(i));
			}
		}
		fixedColonyOrder.setPrcChargeDetList(returnChargeDetList);
		fixedColonyOrder.setPrcChargeList(prcChargeList);
		fixedColonyOrder.setImerengecyFlag("0");
		UploadServices.submitFixedColonyOrder(ClusterReservationActivity.this,
				handler, fixedColonyOrder, 0);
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
	public void setListener() {
		// A transformation method changes only how the text is shown, not the text itself.
		cph.setTransformationMethod(new AllCapTransformationMethod());
		argement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClusterReservationActivity.this,AgreementActivity.class);
				intent.putExtra("argee", AgreementActivity.colony);
				start_Activity(intent);
			}
		});

	}
	/**
	 * Splits a yyyyMMddHHmm string by fixed offsets. A string too short or null stops at the
	 * failing substring, and the remaining entries stay null.
	 */
	private String[] timeChange(String time){
		String[] result = new String[5];
		try {
			String year = time.substring(0, 4);
			String month = time.substring(4, 6);
			String date = time.substring(6, 8);
			String hour = time.substring(8, 10);
			String min = time.substring(10, 12);
			result[0] = year;
			result[1] = month;
			result[2] = date;
			result[3] = hour;
			result[4] = min;
			
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Lists the overlapping colonies. Each row shows month, day and hours, for example "03月07日
	 * 09:00~13:00", plus the join count.
	 */
	class JqAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return queryList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.listview_cluster_point_details, null);
			TextView sj = (TextView) view.findViewById(R.id.sj);
			TextView rs = (TextView) view.findViewById(R.id.rs);
			TextView ljjr = (TextView) view.findViewById(R.id.ljjr);
			final String kssj = queryList.get(position).getColonyBgnTime();
			Log.e("Long","kssj"+kssj);
			final String jssj = queryList.get(position).getColonyEndTime();
			Log.e("Long","jssj"+jssj);
			final String jrrs = queryList.get(position).getJoinNumber();
			final String[] startTime = timeChange(kssj);
			String[] endTime = timeChange(jssj);
			sj.setText(startTime[1]+"月"+startTime[2]+"日　"+startTime[3]+":"+startTime[4]+"~"+endTime[3]+":"+endTime[4]);
			rs.setText("(已加入" + jrrs + "人)");
			ljjr.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Joining adopts this colony's times and date before validating, then submits
					// with join flag "02".
					startTimeString = kssj;
					endTimeString = jssj;
					orderTimeString = startTime[0]+startTime[1]+startTime[2];
					if (checkSubmit()) {

						// 提交预约订单
						newTjyydd("02");
					}

				}
			});
			return view;
		}

	}

}
