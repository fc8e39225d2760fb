/*
 * Signs a user in by mobile number and password and, on success, publishes the session across the
 * app. initData pre-fills the fields from the private "Auto" preferences, the text watchers show
 * or hide the clear icons, and the login button runs isAllWrite and then submit. submit posts the
 * request through CommonServices, whose callbacks hand the outcome to handler as message 0
 * (success) or message 1 (error text). Message 0 stores the tokens and calls refreshUI, which
 * saves credentials when auto-login is on, sets JdaApplication state, broadcasts refresh intents,
 * registers the JPush alias through mHandler and finishes the activity.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.AccessTokenResultInfo;
import com.selmenix.android_new_energy_car.domain.AppInfo;
import com.selmenix.android_new_energy_car.domain.UserResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.ExampleUtil;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends BaseFinalActivity implements View.OnClickListener {
	private EditText mobileEdit;
	private EditText passwordEdit;
	private TextView forgetPasswordTxt;
	private Button loginBtn;
	private TextView registerTxt;
	private CheckBox auto;
	private ImageView clearMobile;
	private ImageView clearPassword;

	/**
	 * Request codes passed to start_ActivityForResult; onActivityResult switches on them to tell
	 * the password-recovery result from the registration result.
	 */
	private final int CODELOOKFORPSW = 0;
	private final int CODEREGISTER = 1;

	private static final String TAG = "Long";

	/**
	 * Message codes for mHandler; only MSG_SET_ALIAS leads to work, while MSG_SET_TAGS is accepted
	 * and ignored.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	/**
	 * Makes the JPush alias call on the thread that created the activity; the delayed retry from
	 * mAliasCallback also arrives here, so every attempt goes through the same path.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				Log.d(TAG, "Set alias in handler.");
				JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
				break;

			case MSG_SET_TAGS:
				break;

			default:
				Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

	/**
	 * Receives the result of each setAliasAndTags call made in mHandler; only code 6002 leads to
	 * another attempt, and every other code is just logged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.e(TAG, "logs:" + logs);
				break;

			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.e(TAG, "logs:" + logs);
				// Retries only when a connection is present: the same alias goes back to mHandler
				// after 1000 * 60 = 60 000 ms, so while timeouts continue the call repeats about
				// once a minute.
				if (ExampleUtil.isConnected(getApplicationContext())) {
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				} else {
					Log.e(TAG, "logs:" + logs);
				}
				break;

			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, "logs:" + logs);
			}

		}
	};

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {

	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_login);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		mobileEdit = (EditText) findViewById(R.id.login_name_edit);
		passwordEdit = (EditText) findViewById(R.id.login_password_edit);
		forgetPasswordTxt = (TextView) findViewById(R.id.login_forget_password_txt);
		loginBtn = (Button) findViewById(R.id.login_login_btn);
		registerTxt = (TextView) findViewById(R.id.login_free_register_txt);
		auto = (CheckBox) findViewById(R.id.automatic_login);
		clearMobile = (ImageView) findViewById(R.id.login_name_clear);
		clearPassword = (ImageView) findViewById(R.id.login_password_clear);
	}

	@Override
	public void initData() {
		setTitle("登录");
		// isAuto defaults to true, so on first launch the box starts checked and the stored mobile
		// and password, defaulting to empty, are copied into the fields.
		SharedPreferences sharedPreferences = getSharedPreferences("Auto", MODE_PRIVATE);
		boolean isAuto = sharedPreferences.getBoolean("isAuto", true);
		auto.setChecked(isAuto);
		if (isAuto) {
			String mobile = sharedPreferences.getString("mobile", "");
			String password = sharedPreferences.getString("password", "");
			mobileEdit.setText(mobile + "");
			passwordEdit.setText(password + "");
		}
		// Runs after the pre-fill so it wins: when MainActivity sets isStopAutoLogin, both the
		// shown password and the stored one are blanked, while the stored mobile is kept.
		if (MainActivity.isStopAutoLogin) {
			passwordEdit.setText("");
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("password", "");
			editor.commit();
		}

		// The text watchers only fire on later edits, so the clear icons are set once here to
		// match whatever text was pre-filled.
		if (mobileEdit.getText().toString().equals("")) {
			clearMobile.setVisibility(View.GONE);
		} else {
			clearMobile.setVisibility(View.VISIBLE);
		}
		if (passwordEdit.getText().toString().equals("")) {
			clearPassword.setVisibility(View.GONE);
		} else {
			clearPassword.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Skips empty aliases and those ExampleUtil rejects; otherwise the JPush call is queued on
	 * mHandler rather than made directly, the same path the timeout retry uses.
	 */
	private void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		if (!ExampleUtil.isValidTagAndAlias(alias)) {
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	@Override
	public void setListener() {
		// Only afterTextChanged does anything: the clear icon is visible exactly while the field
		// holds text, which also hides it after onClick empties the field through that icon.
		mobileEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					clearMobile.setVisibility(View.GONE);
				} else {
					clearMobile.setVisibility(View.VISIBLE);
				}

			}
		});

		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					clearPassword.setVisibility(View.GONE);
				} else {
					clearPassword.setVisibility(View.VISIBLE);
				}

			}
		});
		forgetPasswordTxt.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		registerTxt.setOnClickListener(this);
		clearMobile.setOnClickListener(this);
		clearPassword.setOnClickListener(this);
		// Persists the checkbox at once; unchecking also blanks the saved mobile and password, so
		// turning auto-login off drops the stored credentials without waiting for a new login.
		auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SharedPreferences sharedPreferences = getSharedPreferences("Auto", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (auto.isChecked()) {
					editor.putBoolean("isAuto", true);
				} else {
					editor.putBoolean("isAuto", false);
					editor.putString("mobile", "");
					editor.putString("password", "");
				}
				editor.commit();
			}
		});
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
		// The anonymous CommonServices supplies the request, the JSON parser and both callbacks;
		// submit itself only turns on the progress dialog and starts the call.
		CommonServices<UserResultInfo> commonServices = new CommonServices<UserResultInfo>(this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				parame.put("mobile", mobileEdit.getText().toString());
				parame.put("", "");
				// The password is sent as the RegisterActivity.getMd5_16 digest of the typed text;
				// if the digest algorithm is unavailable a toast is shown and the request is still
				// built.
				String password = passwordEdit.getText().toString();
				try {
					password = RegisterActivity.getMd5_16(password);
				} catch (NoSuchAlgorithmException e) {
					Toast.makeText(LoginActivity.this, "不支持的密码格式", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				parame.put("password", password);
				return new WebConnectInfo(WebConnectInfo.POST,
						Content.URL + "iface/cust/custLogin", null,
						JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(UserResultInfo data) {
				// A success return code posts message 0 with the whole result, any other code
				// posts message 1 with the server's text, and a null result posts nothing, so no
				// dialog appears.
				if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
					handler.obtainMessage(0, data).sendToTarget();
				} else if (data != null) {
					handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public void onLoadFailure(String error) {
				// Transport or parse errors share message 1 with server-side refusals, so both end
				// in the same alert.
				handler.obtainMessage(1, error).sendToTarget();
			}

			@Override
			public UserResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				return (UserResultInfo) GsonUtils.getMutileBean(json, new TypeToken<UserResultInfo>() {
				}.getType());
			}
		};
		commonServices.setShowDialog(true);
		commonServices.exeuce();
	}

	/**
	 * Message 0 carries a UserResultInfo and message 1 a String; the tokens are copied into a
	 * fresh AccessTokenResultInfo before refreshUI, so they are already set when its broadcasts go
	 * out.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UserResultInfo resultInfo = (UserResultInfo) msg.obj;
				JdaApplication.accessTokenResultInfo = new AccessTokenResultInfo();
				JdaApplication.accessTokenResultInfo.setxAccessToken(resultInfo.getxAccessToken());
				JdaApplication.accessTokenResultInfo.setxAccessRefreshToken(resultInfo.getxAccessRefreshToken());
				refreshUI(resultInfo);
				break;

			case 1:
				String message = (String) msg.obj;
				showAlerDialog("提示", message, null);
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_name_clear:
			mobileEdit.setText("");
			break;

		case R.id.login_password_clear:
			passwordEdit.setText("");
			break;

		case R.id.login_forget_password_txt:
			Intent passwordModifyIntent = new Intent(LoginActivity.this, LookForPswPhoneActivity.class);
			start_ActivityForResult(passwordModifyIntent, CODELOOKFORPSW);
			break;

		case R.id.login_free_register_txt:
			Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
			start_ActivityForResult(registerIntent, CODEREGISTER);
			break;

		case R.id.login_login_btn:
			// submit runs only when isAllWrite passes; that check stops at the first empty field
			// and shows a single alert, so an empty mobile hides an empty password.
			if (isAllWrite()) {
				submit();
			}
			break;

		default:
			break;
		}
	}

	private boolean isAllWrite() {
		if (Utils.isNull(mobileEdit.getText().toString())) {
			showAlerDialog("提示", "手机号码不能为空", null);
			return false;
		} else if (Utils.isNull(passwordEdit.getText().toString())) {
			showAlerDialog("提示", "密码不能为空", null);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Order matters: credentials are saved only when the stored isAuto flag (default true) is set,
	 * loginMobile is assigned before init() reads it for the alias, and finish() comes last so the
	 * screen closes only after everything is published.
	 */
	private void refreshUI(UserResultInfo resultInfo) {
		SharedPreferences sharedPreferences = getSharedPreferences("Auto", MODE_PRIVATE);
		boolean isAuto = sharedPreferences.getBoolean("isAuto", true);
		if (isAuto) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			String mobile = mobileEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			editor.putString("mobile", mobile + "");
			editor.putString("password", password + "");
			editor.commit();
		}

		Utils.showToast(resultInfo.getReturnMsg());
		JdaApplication.userResultInfo = resultInfo;
		JdaApplication.isLogin = true;
		JdaApplication.loginMobile = mobileEdit.getText().toString() + "";//设置登录账户
		Log.e(TAG, "登录后写入账号：" + JdaApplication.loginMobile);
		// 登陆后，通知各页面刷新
		Intent intent = new Intent("com.selmenix.android.fragment.home");
		sendBroadcast(intent);
		AppInfo.mapUser = mobileEdit.getText().toString();
		Intent map = new Intent("com.selmenix.android.fragment.near.reSearch");
		sendBroadcast(map);
		Intent refreshMine = new Intent("com.selmenix.main");
		refreshMine.putExtra("whatTab", "mine");
		sendBroadcast(refreshMine);
		Intent qryOrder = new Intent("com.selmenix.android.fragment.order");
		sendBroadcast(qryOrder);
		// 初始化JPush并设置别名
		init();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Recovery copies phone and psw whenever data is present, whatever the resultCode;
		// registration requires RESULT_OK and then copies userName and userPass.
		switch (requestCode) {
		case CODELOOKFORPSW:
			if (data != null) {
				mobileEdit.setText("" + data.getStringExtra("phone"));
				passwordEdit.setText("" + data.getStringExtra("psw"));
			}
			break;

		case CODEREGISTER:
			if (resultCode == RESULT_OK) {
				mobileEdit.setText("" + data.getStringExtra("userName"));
				passwordEdit.setText("" + data.getStringExtra("userPass"));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * JPushInterface.init runs on every successful login, just before the alias is set to the
	 * logged-in mobile.
	 */
	private void init() {
		JPushInterface.init(getApplicationContext());
		setAlias(JdaApplication.loginMobile);
	}
}
