/*
 * Extends a rental in two server steps tied to one chosen time. pickTime and setTime turn a date
 * and a time of day into reletTime, drop any earlier quote and ask for the prepayment. The reply
 * on handler code 2 stores rentRelet and shows the amount. The submit button works only when both
 * a time and its quote exist. It copies the quote's charge lists and total into the relet request,
 * whose reply on code 3 refreshes the order list and reopens the order detail.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.RentRelet;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.UploadServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 续租: extends the rental order "appNo" (from OrderDetailActivity) to a new return time. The
 * prepayment for the new time is asked first (qryReletPrepayAmt) and shown; the relet is then
 * submitted with that quote (submitRentRelet), and the order detail opens again.
 */
public class ReletActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView appNoTxt; //订单编号
	private TextView backTimeTxt; //续租还车时间
	private TextView prepayTxt; //续租预付款
	private Button submitBtn; //提交续租

	private String appNo;
	/**
	 * Empty means no time has been chosen yet; onClick tests for exactly that.
	 */
	private String reletTime = "";
	/**
	 * The quote for reletTime; null until it arrives, and cleared when the time changes.
	 */
	private RentRelet rentRelet;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 1 is an error text, 2 the prepayment quote, and 3 the placed relet.
			switch (msg.what) {
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, ReletActivity.this);
				break;
			case 2:
				RentRelet quote = (RentRelet) msg.obj;
				refreshUI(quote);
				break;
			case 3:
				RentRelet result = (RentRelet) msg.obj;
				toResult(result);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		appNo = getIntent().getStringExtra("appNo");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_relet);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		appNoTxt = (TextView) findViewById(R.id.relet_app_no_txt);
		backTimeTxt = (TextView) findViewById(R.id.relet_back_time_txt);
		prepayTxt = (TextView) findViewById(R.id.relet_prepay_txt);
		submitBtn = (Button) findViewById(R.id.relet_submit_btn);
	}

	@Override
	public void initData() {
		setTitle("续租");
		appNoTxt.setText(appNo);
	}

	@Override
	public void setListener() {
		backTimeTxt.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	/**
	 * 续租预付款查询 for the chosen return time.
	 */
	@Override
	public void query() {
		CommonServices<RentRelet> commonServices = new CommonServices<RentRelet>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("appNo", appNo);
				// Sent in the same yyyy-MM-dd HH:mm form that setTime writes.
				parame.put("reletPrtrcTime", reletTime);
				return new WebConnectInfo(WebConnectInfo.POST, Content.URLQRYRELETPREPAYAMT, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(RentRelet data) {
				// A success code posts the quote as 2, and any other code posts its message as 1.
				// A null reply posts nothing, so rentRelet stays null.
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
			public RentRelet JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (RentRelet) GsonUtils.getMutileBean(json, new TypeToken<RentRelet>() {
				}.getType());
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	@Override
	public void freshUI() {

	}

	/**
	 * 下续租订单 with the quote's charge lists and prepayment.
	 */
	@Override
	public void submit() {
		RentRelet relet = new RentRelet();
		relet.setAppNo(appNo);
		relet.setReletPrtrcTime(reletTime);
		// rentRelet is set here, because onClick calls submit only after the quote has arrived.
		relet.setPrcChargeList(rentRelet.getPrcChargeList());
		relet.setPrcChargeDetList(rentRelet.getPrcChargeDetList());
		relet.setPrepayTBal(rentRelet.getPrepayTBal());
		UploadServices.submitRentRelet(this, handler, relet, 3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relet_back_time_txt:
			pickTime();
			break;
		case R.id.relet_submit_btn:
			// The time is checked before the quote because an empty time also leaves the quote
			// null, and that case needs a different prompt.
			if ("".equals(reletTime)) {
				showAlerDialog("提示", "请选择续租还车时间", null);
			} else if (rentRelet == null) {
				showAlerDialog("提示", "正在查询续租费用，请稍候", null);
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The new return time: a date, then a time of day; it must lie ahead of now.
	 */
	private void pickTime() {
		// The pickers open on the current date and time, and the same Calendar collects both
		// choices.
		final Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, month);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				new TimePickerDialog(ReletActivity.this, new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						calendar.set(Calendar.MINUTE, minute);
						// Seconds are zeroed, but milliseconds keep the value they had when the
						// Calendar was created.
						calendar.set(Calendar.SECOND, 0);
						setTime(calendar);
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Takes a picked return time in "yyyy-MM-dd HH:mm" form and asks its prepayment.
	 */
	private void setTime(Calendar calendar) {
		// Picking today at the current minute is rejected: at 19:30:20, a pick of 19:30 gives
		// 19:30:00, which is not after now.
		if (!calendar.after(Calendar.getInstance())) {
			showAlerDialog("提示", "续租还车时间须晚于当前时间", null);
			return;
		}
		// Only minutes are kept in the text, matching the zeroed seconds.
		reletTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
		backTimeTxt.setText(reletTime);
		// The old quote belongs to the old time, so it is dropped before asking again; a submit in
		// between gets the waiting prompt.
		rentRelet = null;
		prepayTxt.setText("");
		query();
	}

	private void refreshUI(RentRelet quote) {
		rentRelet = quote;
		prepayTxt.setText(quote.getPrepayTBal() + "元");
	}

	/**
	 * The relet is placed: the order list refreshes and the order detail shows the order again.
	 */
	private void toResult(RentRelet result) {
		Toast.makeText(this, "续租成功", Toast.LENGTH_SHORT).show();
		sendBroadcast(new Intent("com.selmenix.android.fragment.order"));
		Intent it = new Intent(this, OrderDetailActivity.class);
		it.putExtra("appNo", appNo);
		start_Activity(it);
		// This screen is closed, so going back from the detail does not return to a relet that is
		// already placed.
		finish();
	}
}
