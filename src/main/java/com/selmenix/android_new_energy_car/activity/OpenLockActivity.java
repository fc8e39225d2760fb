/*
 * Unlocks the car of the order passed in the intent once the user confirms an SMS code. Tapping
 * the code label requests a code for the account's mobile number. A handler message with what 1000
 * then starts a 60-second countdown on the label, driven by a background thread through the shared
 * handler. The sure button checks the typed code with submitVerify; a passing check calls submit,
 * which posts the open-door request. Its success goes to refreshUI, which moves on to
 * CheckCarActivity in take-car mode and closes this screen either way. Server replies and timer
 * ticks reach the views only as handler messages.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.IdentifyCodeInfo;
import com.selmenix.android_new_energy_car.domain.IdentifyCodeVerify;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开锁界面
 * 
 * 
 */
public class OpenLockActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView carNameTxt, carNOTxt, rentTypeTxt, dotNameTxt, secureCodeTxt;
	private EditText secureCodeEdit;
	private Button sureBtn;
	private OrderDetailResultInfo orderInfo;
	/**
	 * Read from the "isTakeCar" extra and false when absent; refreshUI uses it to decide whether
	 * to continue to CheckCarActivity.
	 */
	private boolean isTakeCar;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		orderInfo = (OrderDetailResultInfo) getIntent().getSerializableExtra("OrderDetailResultInfo");
		isTakeCar = getIntent().getBooleanExtra("isTakeCar", false);
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_open_lock);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		carNameTxt = (TextView) findViewById(R.id.open_lock_car_name_txt);
		carNOTxt = (TextView) findViewById(R.id.open_lock_car_no_txt);
		rentTypeTxt = (TextView) findViewById(R.id.open_lock_rent_type_txt);
		dotNameTxt = (TextView) findViewById(R.id.open_lock_dot_name_txt);
		secureCodeTxt = (TextView) findViewById(R.id.open_lock_secure_code_txt);
		secureCodeEdit = (EditText) findViewById(R.id.open_lock_secure_code_edit);
		sureBtn = (Button) findViewById(R.id.open_lock_sure_btn);

	}

	@Override
	public void initData() {
		setTitle("开锁");
		if (orderInfo != null) {
			carNameTxt.setText(orderInfo.getAutoTypeName());
			carNOTxt.setText(orderInfo.getLicenseNo());
			rentTypeTxt.setText(orderInfo.getCrwModeName());
			dotNameTxt.setText(orderInfo.getQcRtName());
		}
	}

	@Override
	public void setListener() {
		sureBtn.setOnClickListener(this);
		secureCodeTxt.setOnClickListener(this);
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
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// Without an order, only ctrlFlag "1" is sent, and the request still goes out.
				if (orderInfo != null) {
					parame.put("appNo", orderInfo.getAppNo());
					parame.put("licenseNo", orderInfo.getLicenseNo());

				}
				parame.put("ctrlFlag", "1");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/rentCheck/openOrCloseDoor", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				// A null result posts nothing; a success posts what 0, which leads to refreshUI.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public ResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (ResultInfo) GsonUtils.getMutileBean(json, new TypeToken<ResultInfo>() {
				}.getType());
			}

		};
		commonServices.exeuce();

	}

	/* 计时器 */
	private int count = 60;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String error = (String) msg.obj;
				CommonTip.commonFailurePrompt(error, OpenLockActivity.this);
				break;
			case 4:
				count--;
				secureCodeTxt.setText(count + "秒后重新获取");
				break;
			case 5:
				count = 60;
				secureCodeTxt.setText("获取验证码");

				secureCodeTxt.setTextColor(getResources().getColor(R.color.app_color));
				secureCodeTxt.setClickable(true);
				break;
			case 1000:
				IdentifyCodeInfo resultInfo1 = (IdentifyCodeInfo) msg.obj;

				Utils.showToast(resultInfo1.getReturnMsg());
				/* 读秒处理 */
				sethqyzm();
				break;
			case 1001:
				IdentifyCodeVerify code = (IdentifyCodeVerify) msg.obj;
				// With ifoCheckState "0", the server message is shown in a dialog and submit is
				// not called; any other value, null included, shows a toast and sends the
				// open-door request.
				if ("0".equals(code.getIfoCheckState())) {
					showAlerDialog("温馨提示", code.getReturnMsg(), null);
				} else {
					Utils.showToast(code.getReturnMsg());
					submit();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Disables and greys the code label so no second countdown can start, then leaves the ticking
	 * to a thread that only posts messages, because views may not be changed off the main thread.
	 */
	private void sethqyzm() {
		secureCodeTxt.setClickable(false);
		secureCodeTxt.setTextColor(getResources().getColor(R.color.app_edit_hint));
		// 新建一个线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				int time = 60;
				while (time > 0) {
					try {
						// For time 60 down to 2 it sends 4, which is 59 ticks taking count from 60
						// to 1, the first one at once; at time 1 it sends 5, which resets the
						// label and makes it clickable about 59 seconds after the start.
						if (time == 1) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(4);
						}
						Thread.sleep(1000);
						time--;

					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open_lock_secure_code_txt:
			// With no logged-in account, no code is requested; verifyType "02" is the same value
			// submitVerify sends.
			if (JdaApplication.acctResultInfo != null) {
				Map<String, Object> parame = new HashMap<String, Object>();
				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				parame.put("verifyType", "02");
				PublicService.queryIdentifyCode(this, handler, parame);
			}
			break;
		case R.id.open_lock_sure_btn:
			// An empty code is rejected locally with a dialog, and no request is made.
			if (Utils.isNotNull(secureCodeEdit.getText().toString())) {
				submitVerify();
			} else {
				showAlerDialog("温馨提示", "验证码不能为空", null);
			}
			break;
		default:
			break;
		}
	}

	// 刷新界面
	private void refreshUI(ResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		// Only the take-car path goes on to CheckCarActivity, with openLockAndLock true and the
		// same order; both paths close this screen.
		if (isTakeCar) {
			Intent it = new Intent(this, CheckCarActivity.class);
			it.putExtra("OrderDetailResultInfo", orderInfo);
			it.putExtra("openLockAndLock", true);
			start_Activity(it);
		}
		finish();
	}

	/**
	 * 开锁验证码校验
	 * 
	 */
	public void submitVerify() {
		CommonServices<IdentifyCodeVerify> commonServices = new CommonServices<IdentifyCodeVerify>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();

				if (JdaApplication.acctResultInfo != null) {
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				// Sends the typed code as remark, together with the mobile number, the order
				// number and rentStatus "03".
				parame.put("remark", secureCodeEdit.getText().toString());
				parame.put("verifyType", "02");
				if (orderInfo != null) {
					parame.put("appNo", orderInfo.getAppNo());
				}
				parame.put("rentStatus", "03");
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "channel/smsApp/verifyTackCarSms", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(IdentifyCodeVerify data) {
				// A success posts what 1001 so the handler checks ifoCheckState before unlocking;
				// a non-success code posts what 1 with the server message.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(1001, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public IdentifyCodeVerify JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (IdentifyCodeVerify) GsonUtils.getMutileBean(json, new TypeToken<IdentifyCodeVerify>() {
				}.getType());
			}

		};
		commonServices.exeuce();
	}
}
