/*
 * Collects the options for a long-term car rental: city, lease length, pick-up date, brand, car
 * type, model and quantity. Each select_* row opens a chooser, and the chosen value is shown in
 * the matching txt_* view. The city comes back from SelectCityActivity through onActivityResult,
 * while lease length, brand, type and model come from PopupWindowManagement lists filled by
 * GetCodeService. The date and the quantity use popups built in this class.
 */
package com.selmenix.android_new_energy_car.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.CodeBean;
import com.selmenix.android_new_energy_car.service.GetCodeService;
import com.selmenix.android_new_energy_car.util.PopupWindowManagement;
import com.ycf.blog_05_chinesechoosedemo.datedialog.DateTimePicker4;

import java.util.Calendar;
import java.util.Date;

/**
 * 长期租车activity
 * 
 */
public class LongRentActivity extends BaseFinalActivity implements View.OnClickListener {
	/**
	 * Callback handler given to PopupWindowManagement; its switch has no cases, so every message
	 * it receives is ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};
	private PopupWindowManagement management;
	private PopupWindow popupWindow, selectPopupWindow, selectNumber;
	private Calendar mDate;
	private DateTimePicker4 mDateTimePicker;
	private TextView selectCity, selectRentTime, selectGetCarTime, selectBrand, selectCarType, selectAutoModel,
			selectAutoQuantity;
	private TextView txtCity, txtRentTime, txtGetCarTime, txtBrand, txtCarType, txtAutoModel, txtAutoQuantity;
	private String nowTimeString;
	private long time;
	/**
	 * One CodeBean per list popup, passed to getSelectPopupWindow together with the txt_* view to
	 * update; because they are fields, each popup gets the same instance every time it opens.
	 */
	private CodeBean rentTimeCode = new CodeBean();
	private CodeBean brandCode = new CodeBean();
	private CodeBean carTypeCode = new CodeBean();
	private CodeBean autoModelCode = new CodeBean();

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, which is why it is in
		// onBeforeInit; the handler is attached here, before any popup can be built.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		management = new PopupWindowManagement();
		management.setCallBackHandler(handler);
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_long_rent);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		selectCity = (TextView) findViewById(R.id.select_city);
		selectRentTime = (TextView) findViewById(R.id.select_rent_time);
		selectGetCarTime = (TextView) findViewById(R.id.select_get_car_time);
		selectBrand = (TextView) findViewById(R.id.select_brand);
		selectCarType = (TextView) findViewById(R.id.select_car_type);
		selectAutoModel = (TextView) findViewById(R.id.select_auto_model);
		selectAutoQuantity = (TextView) findViewById(R.id.select_auto_quantity);
		txtCity = (TextView) findViewById(R.id.txt_city);
		txtRentTime = (TextView) findViewById(R.id.txt_rent_time);
		txtGetCarTime = (TextView) findViewById(R.id.txt_get_car_time);
		txtBrand = (TextView) findViewById(R.id.txt_brand);
		txtCarType = (TextView) findViewById(R.id.txt_car_type);
		txtAutoModel = (TextView) findViewById(R.id.txt_auto_model);
		txtAutoQuantity = (TextView) findViewById(R.id.txt_auto_quantity);
	}

	@Override
	public void initData() {
		getTitleTxt().setText("长期租车");
	}

	@Override
	public void setListener() {
		selectCity.setOnClickListener(this);
		selectRentTime.setOnClickListener(this);
		selectGetCarTime.setOnClickListener(this);
		selectBrand.setOnClickListener(this);
		selectCarType.setOnClickListener(this);
		selectAutoModel.setOnClickListener(this);
		selectAutoQuantity.setOnClickListener(this);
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
		case R.id.select_city:
			Intent intentCity = new Intent(LongRentActivity.this, SelectCityActivity.class);
			startActivityForResult(intentCity, 0);
			break;

		case R.id.select_get_car_time:
			showTimePop();
			break;

		// All list popups share selectPopupWindow, so that field only ever refers to the most
		// recently opened one; each is anchored at the top, using the title view as its parent.
		case R.id.select_rent_time:
			selectPopupWindow = management.getSelectPopupWindow(LongRentActivity.this, txtRentTime,
					"租期", GetCodeService.getOrderMonthsCode(), rentTimeCode);
			selectPopupWindow.showAtLocation(getTitleTxt(), Gravity.TOP, 0, 0);
			break;

		case R.id.select_brand:
			selectPopupWindow = management.getSelectPopupWindow(LongRentActivity.this, txtBrand, "品牌",
					GetCodeService.getBrandCode(), brandCode);
			selectPopupWindow.showAtLocation(getTitleTxt(), Gravity.TOP, 0, 0);
			break;

		case R.id.select_car_type:
			selectPopupWindow = management.getSelectPopupWindow(LongRentActivity.this, txtCarType, "车型",
					GetCodeService.getCarTypeCode(), carTypeCode);
			selectPopupWindow.showAtLocation(getTitleTxt(), Gravity.TOP, 0, 0);
			break;

		case R.id.select_auto_model:
			selectPopupWindow = management.getSelectPopupWindow(LongRentActivity.this, txtAutoModel, "型号",
					GetCodeService.getAutoModelCode(), autoModelCode);
			selectPopupWindow.showAtLocation(getTitleTxt(), Gravity.TOP, 0, 0);
			break;

		case R.id.select_auto_quantity:
			showNumberPop();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the chosen instant in time and shows the date as year-month-day, padding month and
	 * day below 10 with a leading zero: month 3 and day 7 become "03" and "07", while 12 stays
	 * "12". month must already be 1-based, which is why the caller adds 1 to Calendar.MONTH.
	 */
	private void updateText(long date, int year, int month, int day) {
		time = date;
		String monthString;
		String dayString;

		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = "" + month;
		}
		if (day < 10) {
			dayString = "0" + day;
		} else {
			dayString = "" + day;
		}

		String timeString = "" + year + "-" + monthString + "-" + dayString;

		txtGetCarTime.setText("" + timeString);
	}

	/**
	 * Builds a new full-screen quantity popup on every open: sub and add step the number only when
	 * the field holds digits, save copies it to txtAutoQuantity, and both save and cancel dismiss
	 * it.
	 */
	private void showNumberPop() {
		View popView = getLayoutInflater().inflate(R.layout.layout_select_number, null);
		Button sub = (Button) popView.findViewById(R.id.sub);
		Button add = (Button) popView.findViewById(R.id.add);
		Button save = (Button) popView.findViewById(R.id.select_save);
		Button cancel = (Button) popView.findViewById(R.id.select_cancel);
		final EditText number = (EditText) popView.findViewById(R.id.number);

		sub.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = number.getText().toString();
				if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
					Integer n = Integer.valueOf(num);
					// Decrement stops at zero: 1 becomes 0, and 0 is left as it is, so this button
					// never produces a negative count.
					if (n > 0)
						number.setText("" + (n - 1));
				}
			}
		});

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = number.getText().toString();
				if (!TextUtils.isEmpty(num) && TextUtils.isDigitsOnly(num)) {
					// Increment has no upper bound here; 4 becomes 5.
					Integer n = Integer.valueOf(num);
					number.setText("" + (n + 1));
				}
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = number.getText().toString();
				// TextUtils.isDigitsOnly returns true for an empty string, so saving an empty
				// field writes empty text to txtAutoQuantity; the popup is dismissed whether or
				// not text was copied.
				if (TextUtils.isDigitsOnly(num)) {
					txtAutoQuantity.setText("" + num);
				}
				selectNumber.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectNumber.dismiss();
			}
		});

		selectNumber = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		selectNumber.setFocusable(true);
		selectNumber.showAtLocation(getTitleTxt(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Builds a fresh date popup on every open. mDate starts at the current moment and is handed to
	 * the picker, the change listener writes the picked year, month and day into mDate, and qd
	 * passes mDate to updateText. rl2 and rl3 only dismiss, leaving txtGetCarTime unchanged.
	 */
	private void showTimePop() {
		View popView = getLayoutInflater().inflate(R.layout.popup_window_time_wheel_ymd, null);
		mDateTimePicker = (DateTimePicker4) popView.findViewById(R.id.date);
		Button qd = (Button) popView.findViewById(R.id.qd);
		qd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 设置日期,
				updateText(mDate.getTimeInMillis(), mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH) + 1,
						mDate.get(Calendar.DAY_OF_MONTH));
				popupWindow.dismiss();
			}
		});
		View rl2 = popView.findViewById(R.id.rl2);
		View rl3 = popView.findViewById(R.id.rl3);
		rl2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		rl3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		mDateTimePicker.setVisibility(View.VISIBLE);

		mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker4.OnDateTimeChangedListener() {
			@Override
			public void onDateTimeChanged(DateTimePicker4 view, int year, int month, int day) {
				// The picker's month is stored as given into Calendar.MONTH, and qd adds 1 for
				// display, so a stored 2 shows as 03. Seconds are zeroed, while hours and minutes
				// keep the values from when the popup opened.
				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, month);
				mDate.set(Calendar.DAY_OF_MONTH, day);

				mDate.set(Calendar.SECOND, 0);
			}
		});
		// mDate is created after the listener is registered but before the picker receives its
		// date, so any later callback has an instance to write into.
		mDate = Calendar.getInstance();
		time = mDate.getTimeInMillis();
		Date date = mDate.getTime();
		mDateTimePicker.setDate(date);

		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// PopupWindow needs a background drawable for outside touches to dismiss it, so this empty
		// BitmapDrawable goes together with setOutsideTouchable below.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击popupwindow外屏幕其它地方消失
		popupWindow.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(getTitleTxt(), Gravity.CENTER, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 3 is treated as a chosen city, whatever the requestCode; the city name
		// is then shown in txtCity.
		if (resultCode == 3) {
			String cityName = data.getStringExtra("city");
			String cityCode = data.getStringExtra("cityCode");
			txtCity.setText("" + cityName);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
