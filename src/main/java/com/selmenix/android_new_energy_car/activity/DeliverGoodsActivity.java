/*
 * Screen for publishing a goods shipment order: it collects the pickup and drop-off addresses, the
 * pickup and arrival times, the vehicle type, the driver requirements, optional insurance, an
 * optional appointed carrier, the fee and a remark, then uploads them as a SubmitDeliverOrder.
 * Addresses come back from SelectMapActivity through onActivityResult into deliverPerson and
 * arrivePerson. Times come from a wheel popup, which writes selectTime; its confirm button copies
 * that value into one of the two time TextViews. onClick runs checkSumbit before sumbit, and the
 * submit outcome reaches the UI through handler, which opens the order screen and finishes this
 * one.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.domain.OrderResultInfo;
import com.selmenix.android_new_energy_car.domain.SubmitDeliverOrder;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.PopupWindowManagement;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/***
 * 发布Activity
 * 
 * @ClassName: DeliverGoodsActivity
 */
public class DeliverGoodsActivity extends BaseFinalActivity implements OnClickListener {

	/**
	 * Request code for picking the pickup address; onActivityResult uses it to route the returned
	 * address into deliverPerson.
	 */
	public static final int BACK_DATA_DELIVER = 1000;

	/**
	 * Request code for picking the drop-off address; onActivityResult uses it to route the
	 * returned address into arrivePerson.
	 */
	public static final int BACK_DATA_ADDRIVE = 1001;
	public static final int EDIT_ADDRIVE = 1002;
	public static final int ADD_ADDRIVE = 1003;
	public static final int RETURN_ADDRIVE = 1004;

	/**
	 * Tells showTimePop which TextView its confirm button writes: 0 targets the pickup time, 1
	 * targets the arrival time.
	 */
	private final int SET_TIME_TYPE_DELIVER = 0;
	private final int SET_TIME_TYPE_ARRIVE = 1;

	/**
	 * Message "what" for a finished submit; it shares the value 1000 with BACK_DATA_DELIVER, but
	 * one is a handler code and the other a request code, so they never meet.
	 */
	private static final int HANDLER_CODE_SUMBIT = 1000;

	private ImageView setArriveTime;
	private ImageView setDeliverTime;
	private ImageView isInsured;
	private View lineInsured;
	private RelativeLayout insuredLayout;

	private TextView txtDeliverTime;
	private TextView txtArriveTime;

	private TextView txtArriveAddress;
	private TextView txtDeliverAddress;
	private ImageView setArriveAddress;
	private ImageView setDeliverAddress;
	private EditText editItemInformation, editAppointMobile, editAmt, editInsured, remark;

	private RadioGroup radioYear, radioStart;
	private Button sumbit;
	/**
	 * Toggled in onClick; when true, checkSumbit validates the insured amount and sumbit sends
	 * insureFlag "1".
	 */
	private boolean isInsuredFlag = false;
	/**
	 * Set only in onActivityResult; sumbit reads many fields from both, so they must be non-null
	 * by then.
	 */
	private DeliverAddressMaint deliverPerson, arrivePerson;
	/**
	 * Vehicle code sent as vehicleRequire; it stays "03" unless a car-type icon is tapped, and
	 * setCarTypeImv then sets "01" to "04".
	 */
	private String carType = "03";
	private ImageView carType1, carType2, carType3, carType4;

	/**
	 * Replaced with a fresh Calendar at each showTimePop call; the picker listener edits whichever
	 * instance the field holds when it fires.
	 */
	private Calendar mDate = Calendar.getInstance();
	private PopupWindow popupWindow; // 弹出窗口
	/**
	 * Formatted "yyyy-MM-dd HH:mm:ss" time shared between the picker callbacks and the confirm
	 * button, which copies it into a time TextView.
	 */
	private String selectTime;
	private DateTimePicker2 mDateTimePicker;
	private long time;
	private PopupWindowManagement management;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_deliver_goods);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		setArriveTime = (ImageView) findViewById(R.id.set_arrive_time);
		setArriveAddress = (ImageView) findViewById(R.id.set_arrive_address);
		setDeliverAddress = (ImageView) findViewById(R.id.set_deliver_address);
		setDeliverTime = (ImageView) findViewById(R.id.set_deliver_time);
		isInsured = (ImageView) findViewById(R.id.is_insured);
		txtDeliverTime = (TextView) findViewById(R.id.txt_deliver_time);
		txtArriveTime = (TextView) findViewById(R.id.txt_arrive_time);
		txtArriveAddress = (TextView) findViewById(R.id.txt_arrive_address);
		txtDeliverAddress = (TextView) findViewById(R.id.txt_deliver_address);
		lineInsured = findViewById(R.id.line_insured);
		insuredLayout = (RelativeLayout) findViewById(R.id.insured_layout);
		editItemInformation = (EditText) findViewById(R.id.edit_itemInformation);
		editAppointMobile = (EditText) findViewById(R.id.edit_appoint_mobile);
		carType1 = (ImageView) findViewById(R.id.car_type_1);
		carType2 = (ImageView) findViewById(R.id.car_type_2);
		carType3 = (ImageView) findViewById(R.id.car_type_3);
		carType4 = (ImageView) findViewById(R.id.car_type_4);
		sumbit = (Button) findViewById(R.id.sumbit);
		editAmt = (EditText) findViewById(R.id.edit_amt);
		editInsured = (EditText) findViewById(R.id.edit_insured);
		radioYear = (RadioGroup) findViewById(R.id.radio_year);
		radioStart = (RadioGroup) findViewById(R.id.radio_start);
		remark = (EditText) findViewById(R.id.remark);
	}

	@Override
	public void initData() {
		getTitleTxt().setText("货源信息");
		// 查询运单列表
		queryOrders();

		// Pre-fills the pickup time with the current moment, so checkSumbit passes that field even
		// if the user never opens the picker.
		Date date = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		selectTime = formatter.format(date);
		txtDeliverTime.setText("" + selectTime);
	}

	/**
	 * 查询运单列表
	 */
	public void queryOrders() {
		// 检查是否登陆
		if (!JdaApplication.isLogin || JdaApplication.acctResultInfo == null
				|| JdaApplication.acctResultInfo.getMobile() == null) {
			// Skips the query entirely unless a logged-in account with a mobile number exists.
			return;
		}

		CommonServices<OrderResultInfo> commonServices = new CommonServices<OrderResultInfo>(
				DeliverGoodsActivity.this) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				// The request body is JSON carrying the account mobile and orderFlag "0", posted
				// to the order-list endpoint.
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				parame.put("orderFlag", "0");

				WebConnectInfo webConnectInfo = new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/orderApp/qryMyOrderList", null,
						JdaApplication.gson.toJson(parame));
				return webConnectInfo;
			}

			// A successful result changes nothing on this screen; only failures are surfaced.
			@Override
			public void onLoadSuccess(OrderResultInfo orderResultInfo) {
			}

			@Override
			public void onLoadFailure(String failMsg) {
				// Failure text is posted to handler with what 1, so the prompt is shown through
				// the handler rather than directly inside the callback.
				handler.obtainMessage(1, failMsg).sendToTarget();
			}

			@Override
			public OrderResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				OrderResultInfo o = (OrderResultInfo) GsonUtils.getMutileBean(json,
						new TypeToken<OrderResultInfo>() {}.getType());
				return o;
			}
		};
		// Runs without a progress dialog, so the background query does not block the form.
		commonServices.setShowDialog(false);
		commonServices.exeuce();
	}

	/**
	 * Handler
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String errormsg = (String) msg.obj;
				CommonTip.commonFailurePrompt(errormsg, DeliverGoodsActivity.this);
				break;
			case HANDLER_CODE_SUMBIT:
				// This branch expects msg.obj to be the SubmitDeliverOrder whose appNo identifies
				// the new order.
				SubmitDeliverOrder submitDeliverOrder = (SubmitDeliverOrder) msg.obj;
				Toast.makeText(DeliverGoodsActivity.this, "发布成功", 0).show();
				DeliverGoodsActivity.this.finish();

				// Opens the order screen for the new appNo in "pull" mode, then broadcasts the
				// order action, presumably so order lists elsewhere can refresh.
				Intent it = new Intent(DeliverGoodsActivity.this, DeliverGoodsOrderActivity.class);
				it.putExtra("appNo", submitDeliverOrder.getAppNo());
				it.putExtra("type", "pull");
				start_Activity(it);
				Intent intent2 = new Intent("com.selmenix.android.fragment.order");
				DeliverGoodsActivity.this.sendBroadcast(intent2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setListener() {
		setArriveTime.setOnClickListener(this);
		setArriveAddress.setOnClickListener(this);
		setDeliverAddress.setOnClickListener(this);
		setDeliverTime.setOnClickListener(this);
		txtDeliverTime.setOnClickListener(this);
		txtArriveTime.setOnClickListener(this);
		txtArriveAddress.setOnClickListener(this);
		txtDeliverAddress.setOnClickListener(this);
		isInsured.setOnClickListener(this);
		carType1.setOnClickListener(this);
		carType2.setOnClickListener(this);
		carType3.setOnClickListener(this);
		carType4.setOnClickListener(this);
		sumbit.setOnClickListener(this);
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
		// The text and the icon beside each field share one case, so tapping either opens the same
		// picker.
		case R.id.txt_deliver_address:
		case R.id.set_deliver_address:
			Intent deliver = new Intent();
			deliver.setClass(this, SelectMapActivity.class);
			// The TYPE extra carries the same value as the request code, and onActivityResult
			// tells pickup from drop-off by that request code.
			deliver.putExtra("TYPE", "1000");
			start_ActivityForResult(deliver, BACK_DATA_DELIVER);
			break;
		case R.id.txt_arrive_address:
		case R.id.set_arrive_address:
			Intent arrive = new Intent();
			arrive.setClass(this, SelectMapActivity.class);
			arrive.putExtra("TYPE", "1001");
			start_ActivityForResult(arrive, BACK_DATA_ADDRIVE);
			break;
		case R.id.txt_deliver_time:
		case R.id.set_deliver_time:
			showTimePop(v, SET_TIME_TYPE_DELIVER);
			break;
		case R.id.txt_arrive_time:
		case R.id.set_arrive_time:
			this.showTimePop(v, SET_TIME_TYPE_ARRIVE);
			break;
		case R.id.is_insured:
			// Flipping the flag also shows or hides the insured-amount row, so the amount can only
			// be typed while insurance is on.
			isInsuredFlag = !isInsuredFlag;
			if (isInsuredFlag) {
				isInsured.setImageResource(R.drawable.order_detail_open);
				lineInsured.setVisibility(View.VISIBLE);
				insuredLayout.setVisibility(View.VISIBLE);
			} else {
				isInsured.setImageResource(R.drawable.order_detail_close);
				lineInsured.setVisibility(View.GONE);
				insuredLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.car_type_1:
		case R.id.car_type_2:
		case R.id.car_type_3:
		case R.id.car_type_4:

			setCarTypeImv(v.getId());

			break;

		case R.id.sumbit:
			// Nothing is uploaded unless every check passes; each failing check shows its own
			// toast.
			if (checkSumbit()) {
				sumbit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first problem, so only one toast appears per
	 * tap. A field fails only if its text is exactly empty; whitespace passes.
	 */
	private boolean checkSumbit() {
		if (!doToast(txtDeliverTime.getText().toString(), "发货时间"))
			return false;
		if (!doToast(txtDeliverAddress.getText().toString(), "发货地址"))
			return false;
		if (!doToast(txtArriveTime.getText().toString(), "送达时间"))
			return false;
		if (!doToast(txtArriveAddress.getText().toString(), "送达地址"))
			return false;
		if (!doToast(editItemInformation.getText().toString(), "货源信息"))
			return false;
		if (!doToast(editAmt.getText().toString(), "费用"))
			return false;

		if (isInsuredFlag) {
			String insureAmt = editInsured.getText().toString();
			if (insureAmt.equals("")) {
				Toast.makeText(this, "请填写保价金额", 0).show();
				return false;
			}
			// Integer.parseInt accepts only whole numbers within int range: "12.5" or an over-long
			// number throws and gives the "enter a correct amount" toast, while "0" gives the
			// zero-amount toast.
			try {
				int parseInt = Integer.parseInt(insureAmt);
				if (parseInt == 0) {
					Toast.makeText(this, "保价金额不能为0", 0).show();
					return false;
				}

			} catch (Exception e) {
				Toast.makeText(this, "请填写正确的保价金额", 0).show();
				return false;
			}
		}

		// 判断指定承运人是否和发货人一样
		String appointMobile = editAppointMobile.getText().toString();
		// Emptiness is judged on the trimmed text, but the comparison with the stored account
		// mobile uses the raw text.
		if (!appointMobile.trim().equals("")) {
			// The signed-in mobile is read from the "Auto" shared preferences; "" is used when
			// none is stored.
			String mobile = getSharedPreferences("Auto", Context.MODE_PRIVATE).getString("mobile", "");
			if (appointMobile.equals(mobile)) {
				Toast.makeText(this, "指定承运人不能是发货人", 0).show();
				return false;
			}
		}

		return true;
	}

	/**
	 * Shows "请填写" followed by the field title and returns false when str is empty; otherwise
	 * returns true.
	 */
	private boolean doToast(String str, String title) {
		if (str.equals("")) {
			Toast.makeText(this, "请填写" + title, 0).show();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Builds the upload payload from the form, the two picked addresses and the radio selections.
	 * Prefixing "" turns every value into a String, so a null getter result is sent as the text
	 * "null".
	 */
	private void sumbit() {
		String mobile = getSharedPreferences("Auto", Context.MODE_PRIVATE).getString("mobile", "");
		SubmitDeliverOrder submitDeliverOrder = new SubmitDeliverOrder();
		submitDeliverOrder.setMobile("" + mobile); // 手机号码
		submitDeliverOrder.setDeliverTime("" + txtDeliverTime.getText().toString()); // 发货时间
		submitDeliverOrder.setDeliverTel("" + deliverPerson.getContactTel()); // 发货人电话
		submitDeliverOrder.setDeliverName("" + deliverPerson.getContactName()); // 发货人姓名
		submitDeliverOrder.setDeliverAddress("" + deliverPerson.getAddressName()); // 发货地址
		submitDeliverOrder.setDeliverAddressCity("" + deliverPerson.getAddressCity()); // 发货城市
		submitDeliverOrder.setDeliverAddressCountry("" + deliverPerson.getAddressCountry()); // 发货县
		submitDeliverOrder.setDeliverAddressProvince("" + deliverPerson.getAddressProvince()); // 发货省份
		submitDeliverOrder.setDeliverAddressLatitude("" + deliverPerson.getAddressLatitude()); // 发货纬度
		submitDeliverOrder.setDeliverAddressLongitude("" + deliverPerson.getAddressLongitude()); // 发货经度
		submitDeliverOrder.setArriveAddress("" + arrivePerson.getAddressName()); // 送达地址
		submitDeliverOrder.setArriveAddressCity("" + arrivePerson.getAddressCity()); // 送达城市
		submitDeliverOrder.setArriveAddressCountry("" + arrivePerson.getAddressCountry()); // 送达县
		submitDeliverOrder.setArriveAddressProvince("" + arrivePerson.getAddressProvince()); // 送达省份
		submitDeliverOrder.setArriveAddressLatitude("" + arrivePerson.getAddressLatitude()); // 送达纬度
		submitDeliverOrder.setArriveAddressLongitude("" + arrivePerson.getAddressLongitude()); // 送达经度
		submitDeliverOrder.setArriveName("" + arrivePerson.getContactName()); // 送达人姓名
		submitDeliverOrder.setArriveTel("" + arrivePerson.getContactTel()); // 送达人电话
		submitDeliverOrder.setArriveTime("" + txtArriveTime.getText().toString()); // 送达时间
		submitDeliverOrder.setItemInformation("" + editItemInformation.getText().toString());// 货源信息
		submitDeliverOrder.setVehicleRequire("" + carType);// 车型要求
		// Joins the two radio codes with a comma; for example, the 3-year option with
		// radio_start_4 gives "0102,0203".
		submitDeliverOrder.setDriverRequire(getDriverRequireYear() + "," + getDriverRequireStart());// 司机要求
		// 是否指定承运人, 指定承运人电话
		String appointMobile = editAppointMobile.getText().toString().trim();
		// An empty appointed mobile means no appointed carrier: flag "0" with an empty number,
		// otherwise flag "1" with the trimmed number.
		if (appointMobile.equals("")) {
			submitDeliverOrder.setAppointFlag("0");
			submitDeliverOrder.setAppointMobile("");
		} else {
			submitDeliverOrder.setAppointFlag("1");
			submitDeliverOrder.setAppointMobile("" + appointMobile);
		}

		// 是否保险 ，保额
		if (isInsuredFlag) {
			submitDeliverOrder.setInsureFlag("1");
			submitDeliverOrder.setInsureAmt("" + editInsured.getText().toString());
		} else {
			submitDeliverOrder.setInsureFlag("0");
			submitDeliverOrder.setInsureAmt("");
		}
		submitDeliverOrder.setRemark("" + remark.getText().toString()); // 备注
		// The planned fee and the prepaid balance are both taken from the same fee field.
		submitDeliverOrder.setPlanDeliverAmt("" + editAmt.getText().toString()); // 预估金额
		submitDeliverOrder.setPrepayTBal("" + editAmt.getText().toString()); // 预付金额
		submitDeliverOrder.setOrderType("04"); // 订单类型
		submitDeliverOrder.setOrderMode("APP"); // 下单方式

		// 提交发布信息
		UploadServices.submitDeliverOrder(this, handler, submitDeliverOrder, HANDLER_CODE_SUMBIT);
	}

	private String getDriverRequireYear() {
		// Falls back to "0101" when no button is checked (id -1) or the id is unknown, which is
		// the same code as the "none" option.
		String year = "0101";
		int checkedRadioButtonId = radioYear.getCheckedRadioButtonId();
		switch (checkedRadioButtonId) {
		case R.id.radio_year_none:
			year = "0101";
			break;
		case R.id.radio_year_3:
			year = "0102";
			break;
		case R.id.radio_year_5:
			year = "0103";
			break;
		default:
			break;
		}
		return year;
	}

	private String getDriverRequireStart() {
		// Same scheme as the year requirement: "0201" is both the "none" code and the fallback.
		String start = "0201";
		int checkedRadioButtonId = radioStart.getCheckedRadioButtonId();
		switch (checkedRadioButtonId) {
		case R.id.radio_start_none:
			start = "0201";
			break;
		case R.id.radio_start_3:
			start = "0202";
			break;
		case R.id.radio_start_4:
			start = "0203";
			break;
		default:
			break;
		}
		return start;
	}

	/**
	 * Resets all four icons to their unselected images first, so exactly one is highlighted
	 * afterwards; an id that matches no case leaves all four unselected and carType unchanged.
	 */
	private void setCarTypeImv(int res) {
		carType1.setImageResource(R.drawable.car1_2);
		carType2.setImageResource(R.drawable.car2_2);
		carType3.setImageResource(R.drawable.car3_2);
		carType4.setImageResource(R.drawable.car4_2);

		switch (res) {
		case R.id.car_type_1:
			carType1.setImageResource(R.drawable.car1_1);
			carType = "01";
			break;
		case R.id.car_type_2:
			carType2.setImageResource(R.drawable.car2_1);
			carType = "02";
			break;
		case R.id.car_type_3:
			carType3.setImageResource(R.drawable.car3_1);
			carType = "03";
			break;
		case R.id.car_type_4:
			carType4.setImageResource(R.drawable.car4_1);
			carType = "04";
			break;

		default:
			break;
		}

	}

	/**
	 * Updates only selectTime, not any TextView; the popup's confirm button does that copy.
	 */
	private void updateText(Calendar date) {
		Date date2 = date.getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		selectTime = formatter.format(date2);
	}

	// 精确选择时间
	private void showTimePop(View vi, final int what) {
		// A new popup and a new picker are inflated on every call, so nothing carries over from an
		// earlier opening.
		View popView = this.getLayoutInflater().inflate(R.layout.popup_window_time_wheel2, null);

		mDateTimePicker = (DateTimePicker2) popView.findViewById(R.id.date);

		Button qd = (Button) popView.findViewById(R.id.qd);
		qd.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Writes the same shared selectTime into the field chosen by what; the field only
				// changes on confirm.
				if (what == SET_TIME_TYPE_DELIVER) {
					txtDeliverTime.setText("" + selectTime);
				} else if (what == SET_TIME_TYPE_ARRIVE) {
					txtArriveTime.setText("" + selectTime);
				}
				DeliverGoodsActivity.this.popupWindow.dismiss();
			}
		});
		// Tapping rl2 or rl3 closes the popup without touching either time field.
		View rl2 = popView.findViewById(R.id.rl2);
		View rl3 = popView.findViewById(R.id.rl3);

		rl2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DeliverGoodsActivity.this.popupWindow.dismiss();
			}
		});

		rl3.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DeliverGoodsActivity.this.popupWindow.dismiss();
			}
		});

		mDateTimePicker.setVisibility(View.VISIBLE);
		mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker2.OnDateTimeChangedListener() {
			@Override
			public void onDateTimeChanged(DateTimePicker2 view, int year, int month, int day, int hour, int minute) {
				// The numeric fields are Calendar.YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE
				// and SECOND; seconds are forced to 0.
				mDate.set(1, year);
				mDate.set(2, month);
				mDate.set(5, day);
				mDate.set(11, hour);
				mDate.set(12, minute);
				mDate.set(13, 0);
				updateText(mDate);
			}
		});
		// Resets the picker to the current time with seconds zeroed and stores it in selectTime,
		// so confirming without scrolling yields the current moment. The listener above reads this
		// new mDate because it looks the field up when it fires.
		mDate = Calendar.getInstance();
		time = mDate.getTimeInMillis();
		mDate.set(13, 0);
		Date date = mDate.getTime();
		mDateTimePicker.setDate(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		selectTime = formatter.format(date);

		// -1 by -1 makes the popup fill the window, and gravity 17 centres it on the screen.
		popupWindow = new PopupWindow(popView, -1, -1);
		// A background drawable is set along with outside-touch and focus, so touches outside the
		// content and the back key can close the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(vi, 17, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// resultCode is not examined; any non-null returned Intent is read as a
		// DeliverAddressMaint under "data", and it replaces the earlier choice for that side.
		if (requestCode == BACK_DATA_DELIVER) {
			if (data != null) {
				DeliverAddressMaint d = (DeliverAddressMaint) data.getSerializableExtra("data");
				txtDeliverAddress.setText("" + d.getAddressName());
				deliverPerson = d;
			}
		} else if (requestCode == BACK_DATA_ADDRIVE) {
			if (data != null) {
				DeliverAddressMaint d = (DeliverAddressMaint) data.getSerializableExtra("data");
				txtArriveAddress.setText("" + d.getAddressName());
				arrivePerson = d;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
