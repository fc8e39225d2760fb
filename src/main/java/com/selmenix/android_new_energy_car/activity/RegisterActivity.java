/*
 * Registration takes two requests. A tap on the code label checks only the phone number, asks for
 * an SMS code and starts a 60-second countdown. The register button checks every field and asks
 * the server to verify the code. On handler code 1001 with state 1, it sends the registration.
 * Replies and countdown ticks all come back through handler, so the field count only changes on
 * the main thread. The static getMd5_16 needs no screen state and is also used by
 * LookForPswSubmitActivity.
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
import com.selmenix.android_new_energy_car.domain.IdentifyCodeInfo;
import com.selmenix.android_new_energy_car.domain.IdentifyCodeVerify;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.service.PublicService;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册: mobile, SMS code and password. The code is issued and checked first, then the account is
 * registered; the caller gets the mobile and the plain password back as "userName" and "userPass"
 * with RESULT_OK. Also holds the password hashing (getMd5_16) and the character-code helper
 * (stringToAscii) that the password screens share.
 */
public class RegisterActivity extends BaseFinalActivity implements View.OnClickListener {

	private EditText phoneEdit; //手机号
	private EditText identifyCodeEdit; //验证码
	private TextView identifyCodeTxt; //获取验证码
	private EditText pswEdit; //密码
	private EditText surePswEdit; //确认密码
	private Button registerBtn; //注册

	/**
	 * Seconds left in the countdown. Message 4 lowers it, and message 5 sets it back to 60 for the
	 * next request.
	 */
	private int count = 60;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 0 is registration done, 1 an error text, 4 and 5 a countdown tick and its end, 1000
			// the code request reply, and 1001 the code check reply.
			switch (msg.what) {
			case 0:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String result = (String) msg.obj;
				CommonTip.commonFailurePrompt(result, RegisterActivity.this);
				break;
			case 4:
				count--;
				identifyCodeTxt.setText(count + "秒后重新获取");
				break;
			case 5:
				count = 60;
				identifyCodeTxt.setText("获取验证码");
				identifyCodeTxt.setTextColor(getResources().getColor(R.color.app_color));
				identifyCodeTxt.setClickable(true);
				break;
			case 1000:
				IdentifyCodeInfo identifyCodeInfo = (IdentifyCodeInfo) msg.obj;
				// Shows the server's message whatever the outcome of the code request.
				Utils.showToast(identifyCodeInfo.getReturnMsg());
				break;
			case 1001:
				IdentifyCodeVerify identifyCodeVerify = (IdentifyCodeVerify) msg.obj;
				if ("1".equals(identifyCodeVerify.getIfoCheckState())) { //1—验证成功
					// The registration request only goes out after this check passes, so a
					// rejected code never reaches it.
					submit();
				} else {
					showAlerDialog("提示", identifyCodeVerify.getReturnMsg(), null);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The 16-character MD5 of a password, as the server stores it: the middle 16 hex digits (8 to
	 * 24) of the 32-digit lower-case MD5 of its UTF-8 bytes.
	 */
	public static String getMd5_16(String str) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// UTF-8 is named explicitly, so the digest does not depend on the device's default
		// charset.
		byte[] digest = md5.digest(str.getBytes(Charset.forName("UTF-8")));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff makes each byte 0 to 255, and %02x pads it to two digits, so the
			// string is always 32 characters and the substring below always has its range.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.substring(8, 24);
	}

	/**
	 * The character codes of a string, joined by commas: "a1" gives "97,49". An empty string gives
	 * "".
	 */
	public static String stringToAscii(String value) {
		StringBuilder codes = new StringBuilder();
		// A null value throws NullPointerException at value.length(). Each char is written as its
		// UTF-16 code, so a character outside the Basic Multilingual Plane gives two numbers.
		for (int i = 0; i < value.length(); i++) {
			if (i > 0) {
				codes.append(",");
			}
			codes.append((int) value.charAt(i));
		}
		return codes.toString();
	}

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_register);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		phoneEdit = (EditText) findViewById(R.id.register_mobile_edit);
		identifyCodeEdit = (EditText) findViewById(R.id.register_identify_code_edit);
		identifyCodeTxt = (TextView) findViewById(R.id.register_identify_code_txt);
		pswEdit = (EditText) findViewById(R.id.register_psw_edit);
		surePswEdit = (EditText) findViewById(R.id.register_sure_psw_edit);
		registerBtn = (Button) findViewById(R.id.register_register_btn);
	}

	@Override
	public void initData() {
		setTitle("注册");
	}

	@Override
	public void setListener() {
		identifyCodeTxt.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
	}

	@Override
	public void onAfterInit() {

	}

	/**
	 * 获取验证码
	 */
	@Override
	public void query() {
		Map<String, Object> parame = new HashMap<String, Object>();
		parame.put("mobile", phoneEdit.getText().toString());
		parame.put("verifyType", "01");
		PublicService.queryIdentifyCode(this, handler, parame);
	}

	@Override
	public void freshUI() {

	}

	/**
	 * 注册: runs once the code has been checked.
	 */
	@Override
	public void submit() {
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", phoneEdit.getText().toString());
				String password = pswEdit.getText().toString();
				try {
					password = getMd5_16(password);
				} catch (NoSuchAlgorithmException e) {
					Toast.makeText(RegisterActivity.this, "不支持的密码格式", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				parame.put("password", password);
				// The code typed earlier is sent again with the registration, after
				// verifyIdentifyCode has already accepted it.
				parame.put("verifyCode", identifyCodeEdit.getText().toString());
				return new WebConnectInfo(WebConnectInfo.POST, Content.URLREGISER, null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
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
		case R.id.register_identify_code_txt: //获取验证码
			// Only the phone number is checked here, since the code and passwords are not needed
			// to ask for a code.
			if (isAllWrite(false)) {
				query();
				// The countdown starts as soon as the request is sent, not when the reply arrives,
				// so the label is locked either way.
				sethqyzm();
			}
			break;
		case R.id.register_register_btn: //注册
			if (isAllWrite(true)) {
				PublicService.verifyIdentifyCode(this, handler, phoneEdit.getText().toString(),
						identifyCodeEdit.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	//获取验证码倒计时
	private void sethqyzm() {
		// The label stays unclickable until message 5, so only one countdown thread runs at a
		// time.
		identifyCodeTxt.setClickable(false);
		identifyCodeTxt.setTextColor(getResources().getColor(R.color.app_edit_hint));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 每秒发送一次消息，一分钟
				for (int i = 60; i > 0; i--) {
					try {
						if (i == 1) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(4);
						}
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
			}
		}).start();
	}

	private boolean isAllWrite(boolean isAll) {
		if (Utils.isNull(phoneEdit.getText().toString())) {
			showAlerDialog("提示", "手机号码不能为空！", null);
			return false;
		}
		// Exactly 11 characters are required; the content is not checked for digits here.
		if (phoneEdit.getText().toString().length() != 11) {
			showAlerDialog("提示", "请输入正确的手机号码", null);
			return false;
		}
		if (isAll) {
			if (Utils.isNull(identifyCodeEdit.getText().toString())) {
				showAlerDialog("提示", "验证码不能为空！", null);
				return false;
			} else if (Utils.isNull(pswEdit.getText().toString())) {
				showAlerDialog("提示", "密码不能为空！", null);
				return false;
			} else if (Utils.isNull(surePswEdit.getText().toString())) {
				showAlerDialog("提示", "确认密码不能为空！", null);
				return false;
			} else if (!pswEdit.getText().toString().equals(surePswEdit.getText().toString())) {
				showAlerDialog("提示", "密码和确认密码不同，请检查！", null);
				return false;
			}
		}
		return true;
	}

	/**
	 * 注册成功: the login screen gets the new account to log in with.
	 */
	private void refreshUI(ResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		Intent it = new Intent();
		it.putExtra("userName", phoneEdit.getText().toString());
		// The plain typed password is handed back, not the hashed form sent in submit.
		it.putExtra("userPass", pswEdit.getText().toString());
		setResult(RESULT_OK, it);
		finish_Activity();
	}
}
