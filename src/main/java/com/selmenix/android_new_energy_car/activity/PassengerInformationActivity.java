/*
 * Collects a passenger's name, ID number and phone number and saves them as a passenger record,
 * using the home button relabelled as save. Clicking it checks that all three fields are filled.
 * It then builds a PassengerMaint with fixed codes and the account mobile stored in shared
 * preferences, and hands it to QryService with this activity's handler. The handler closes the
 * screen with result code 1111 on message 0 and shows the error text on message 1.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.service.QryService;
import com.selmenix.android_new_energy_car.util.CommonTip;

public class PassengerInformationActivity extends BaseFinalActivity implements View.OnClickListener {
	private EditText txtName;
	private EditText txtTel;
	private EditText txtId;
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_passenger_information);
		// Views are looked up right after the layout is set here, not in initComponent, so they
		// exist before the save click can read them.
		txtName = (EditText) findViewById(R.id.txt_name);
		txtTel = (EditText) findViewById(R.id.txt_tel);
		txtId = (EditText) findViewById(R.id.txt_id);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {

	}

	@Override
	public void initData() {
		setTitle("乘客信息");
		// The shared home button is reused as the save button; only its visibility and text
		// change.
		getHomeBtn().setVisibility(View.VISIBLE);
		getHomeBtn().setText("保存");
	}

	@Override
	public void setListener() {
		getHomeBtn().setOnClickListener(this);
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

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				PassengerMaint obj = (PassengerMaint) msg.obj;
				// Result code 1111 tells the calling activity that the save went through, and
				// finish returns to it.
				setResult(1111);
		        finish();
				break;
			case 1:
				String message = (String) msg.obj;
				CommonTip.commonFailurePrompt(message,
						PassengerInformationActivity.this);
				break;
			}
		}
	};


	/**
	 * Checks the fields in the order name, ID, phone and stops at the first blank one, showing a
	 * single dialog for it. A field of only spaces, such as "  ", trims to empty and counts as
	 * blank.
	 */
	private boolean checkData() {
		boolean flag = true;
		String name = txtName.getText().toString();
		String tel = txtTel.getText().toString();
		String id = txtId.getText().toString();
		if (name.trim().equals("")) {
			showAlerDialog("温馨提示", "请填入乘客名称", null);
			flag = false;
		} else if (id.trim().equals("")) {
			showAlerDialog("温馨提示", "请填入身份证号", null);
			flag = false;
		} else if (tel.trim().equals("")) {
			showAlerDialog("温馨提示", "请填入联系方式", null);
			flag = false;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
       switch (v.getId()) {
       case R.id.basefinal_home_btn:
		if (checkData()) {
			// The values are read again untrimmed, so surrounding spaces pass through to the
			// request.
			String name = txtName.getText().toString();
			String tel = txtTel.getText().toString();
			String id = txtId.getText().toString();
			PassengerMaint passengerMaint = new PassengerMaint();
			SharedPreferences pref = this.getSharedPreferences("Auto",
					Activity.MODE_PRIVATE);
			// Mobile number of the account, read from the Auto preferences. It is an empty string
			// when nothing is stored.
			String mobile = pref.getString("mobile", "");
			passengerMaint.setMobile(mobile);
			// Maintenance flag, passenger type and certificate type are all fixed at 01, and
			// passengerId is left empty.
			passengerMaint.setMaintFlag("01");
			passengerMaint.setPassengerId("");
			passengerMaint.setPassengerType("01");
			passengerMaint.setCertTypeCode("01");
			passengerMaint.setCertName(name);
			passengerMaint.setCertNo(id);
			passengerMaint.setContactMobile(tel);
			// The outcome reaches handleMessage through the handler passed here, together with the
			// final argument 0.
			QryService.passengerMaint(PassengerInformationActivity.this, handler, passengerMaint, 0);
		}
		break;

	}
}}
