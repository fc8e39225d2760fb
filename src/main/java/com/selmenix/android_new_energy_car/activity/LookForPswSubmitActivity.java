/*
 * This is the last step of password recovery. The user types the new password twice. It is sent
 * with the phone number and the code verified on the earlier screen, and a success closes this
 * screen and hands the phone number and password back to the caller. submit builds a one-off
 * CommonServices whose callbacks report through handler: code 0 for success and 1 for an error
 * text. onClick allows submit only after isAllWrite passes, so the request never goes out with
 * empty or unequal fields.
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
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码-设置新密码. Started by LookForPswPhoneActivity with the verified "phone" and
 * "identifyCode"; on success it returns RESULT_OK with "phone" and the new plain password "psw".
 */
public class LookForPswSubmitActivity extends BaseFinalActivity implements View.OnClickListener {

	private TextView phoneTxt; //手机号
	private EditText pswEdit; //新密码
	private EditText surePswEdit; //确认密码
	private Button submitBtn; //确定

	private String phone;
	private String identifyCode;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 0 is a successful reset; 1 is any error text, whether from the server's message or
			// from a load failure.
			switch (msg.what) {
			case 0:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String result = (String) msg.obj;
				CommonTip.commonFailurePrompt(result, LookForPswSubmitActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		// Both come from the previous step. The code is not asked for again here and is only
		// forwarded in submit.
		phone = getIntent().getStringExtra("phone");
		identifyCode = getIntent().getStringExtra("identifyCode");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_look_for_psw_submit);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		phoneTxt = (TextView) findViewById(R.id.psw_submit_phone_txt);
		pswEdit = (EditText) findViewById(R.id.psw_submit_new_psw_edit);
		surePswEdit = (EditText) findViewById(R.id.psw_submit_sure_new_psw_edit);
		submitBtn = (Button) findViewById(R.id.psw_submit_submit_btn);
	}

	@Override
	public void initData() {
		setTitle("设置新密码");
		phoneTxt.setText(phone);
	}

	@Override
	public void setListener() {
		submitBtn.setOnClickListener(this);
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

	/**
	 * 忘记密码: the new login password (passwordType 01), hashed, with the code the phone screen
	 * verified.
	 */
	@Override
	public void submit() {
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", phone);
				String password = pswEdit.getText().toString();
				try {
					// Uses RegisterActivity's hash, so both screens send a password in the same
					// 16-digit form.
					password = RegisterActivity.getMd5_16(password);
				} catch (NoSuchAlgorithmException e) {
					Toast.makeText(LookForPswSubmitActivity.this, "不支持的密码格式", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				parame.put("password", password);
				parame.put("passwordType", "01");
				parame.put("verifyCode", identifyCode);
				return new WebConnectInfo(WebConnectInfo.POST, Content.URLFORGETPSW, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				// A success return code posts the reply as 0, and any other code posts its message
				// as 1. A null reply posts nothing, so the screen stays as it is.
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
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.psw_submit_submit_btn:
			if (isAllWrite()) {
				submit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure, so only one alert shows: new password
	 * empty, then confirmation empty, then the two differing.
	 */
	private boolean isAllWrite() {
		if (Utils.isNull(pswEdit.getText().toString())) {
			showAlerDialog("提示", "新密码不能为空！", null);
			return false;
		} else if (Utils.isNull(surePswEdit.getText().toString())) {
			showAlerDialog("提示", "确认密码不能为空！", null);
			return false;
		} else if (!pswEdit.getText().toString().equals(surePswEdit.getText().toString())) {
			showAlerDialog("提示", "密码和确认密码不同，请检查！", null);
			return false;
		}
		return true;
	}

	private void refreshUI(ResultInfo resultInfo) {
		Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
		Intent it = new Intent();
		it.putExtra("phone", phone);
		// The typed text is returned, not the hash that was sent to the server.
		it.putExtra("psw", pswEdit.getText().toString());
		setResult(RESULT_OK, it);
		finish_Activity();
	}
}
