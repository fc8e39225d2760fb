/*
 * Lets the signed-in user submit an appeal on a record identified by the "appNo" intent extra.
 * initData shows the account name and mobile number. Tapping the submit button checks that a
 * reason was typed, then builds a ReturnFaultFeeApp and posts it to the fault-fee appeal endpoint.
 * On success the handler shows a toast, closes the screen and sends three broadcasts. On failure
 * it shows a prompt.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ReturnFaultFeeApp;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 申诉反馈
 *
 */
public class AppealActivity extends BaseFinalActivity implements View.OnClickListener{

	private TextView cust_name;
	private TextView mobile;
	private EditText et_explain;
	private Button tjss;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(android.os.Message msg) {
			// Case 0 means the server accepted the appeal, and case 1 carries an error string for
			// the prompt.
			switch (msg.what) {
			case 0:
				
				Toast.makeText(AppealActivity.this, "申诉成功", Toast.LENGTH_SHORT).show();
				AppealActivity.this.finish();
				// One Intent is reused with its action changed before each send, so three separate
				// broadcasts go out, one per action.
				Intent intent = new Intent();
				intent.setAction("com.selmenix.android_new_energy_car.activity.ExpenseRecognitActivity");
				sendBroadcast(intent);
				intent.setAction("com.selmenix.android_new_energy_car.activity.OrderDetailActivity");
				sendBroadcast(intent);
				intent.setAction("com.selmenix.android.fragment.order");
				sendBroadcast(intent);
				break;
			case 1:
				String message=(String) msg.obj;
	 			CommonTip.commonFailurePrompt(message, AppealActivity.this);
					
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_appeal);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		cust_name = (TextView) findViewById(R.id.cust_name);
		mobile = (TextView) findViewById(R.id.mobile);

		et_explain = (EditText) findViewById(R.id.et_explain);
		tjss = (Button) findViewById(R.id.tjss);
		
	}

	@Override
	public void initData() {
		setTitle("申诉反馈");
		String mobileString = JdaApplication.acctResultInfo.getMobile();
		String custName=JdaApplication.acctResultInfo.getCustName();
		// Prefixing with "" shows a null value as the text null instead of throwing.
		cust_name.setText(""+custName);
		mobile.setText(""+mobileString);
	}

	@Override
	public void setListener() {
		tjss.setOnClickListener(this);
		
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
	 * 申诉
	 */
	public void qryReturnFaultFeeApp(final ReturnFaultFeeApp returnFaultFeeApp){
		// The request body holds three keys: mobile, appNo and appealRemakr.
		CommonServices<ReturnFaultFeeApp> commonServices = new CommonServices<ReturnFaultFeeApp>(
				this) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", returnFaultFeeApp.getMobile());
				parame.put("appNo", returnFaultFeeApp.getAppNO());
				parame.put("appealRemakr", returnFaultFeeApp.getAppealRemakr());
				WebConnectInfo webConnectInfo = new WebConnectInfo(
						WebConnectInfo.POST,
						Content.URL + "iface/carApp/qryReturnFaultFeeApp", null,
						JdaApplication.gson.toJson(parame));
				return webConnectInfo;
			}

			@Override
			public void onLoadSuccess(ReturnFaultFeeApp data) {
				// A success code routes to case 0, and any other code sends the server's message
				// as case 1. A null reply sends nothing, so the screen stays open with no
				// feedback.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg())
							.sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public ReturnFaultFeeApp JsonToBean(String json)
					throws JsonSyntaxException, JsonParseException {
				return (ReturnFaultFeeApp) GsonUtils.getMutileBean(json,
						new TypeToken<ReturnFaultFeeApp>() {
						}.getType());
			}
		};
		commonServices.exeuce();
	}

	
	@Override
	public void onClick(View v) {
		ReturnFaultFeeApp returnFaultFeeApp;
		String string;
		switch (v.getId()) {
		case R.id.tjss:
			string = et_explain.getText().toString();
			// Only an exactly empty reason is rejected. A reason made only of spaces is still
			// submitted.
			if("".equals(string)){
				showAlerDialog("温馨提示", "请填写申诉原因", null);
			}else{
				
				 returnFaultFeeApp = new ReturnFaultFeeApp();
				returnFaultFeeApp.setMobile(JdaApplication.acctResultInfo.getMobile());
				// If the "appNo" extra is missing, the concatenation sends the text null as the
				// number.
				returnFaultFeeApp.setAppNO(""+getIntent().getStringExtra("appNo"));
				returnFaultFeeApp.setAppealRemakr(""+string);
				qryReturnFaultFeeApp(returnFaultFeeApp);
			}
			break;

		default:
			break;
		}
	}

}
