/*
 * Lets a signed-in user change the account password and, from a second control, request an SMS
 * verification code with a 60-second resend countdown. Clicking submit first checks the three
 * fields with isAllWrite. Then submit builds a POST to the changeAcctPassToFront endpoint, passing
 * both passwords through RegisterActivity.getMd5_16. Network callbacks and the countdown thread
 * never touch views directly; they post numbered messages to the handler field, which does all UI
 * work on the thread that created the activity. On success refreshUI writes the new password to
 * the "Auto" preferences, opens MainActivity and finishes.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PswModifyActivity extends BaseFinalActivity implements View.OnClickListener{

	private EditText oldPswEdit;
	private EditText newPswEdit;
	private EditText confirmPswEdit;
	private Button submitBtn;
	/**
	 * Shared with the handler, this holds the seconds shown on hqyzm. Each message 4 lowers it by
	 * one and message 5 resets it to 60, so it must start at 60 for the label to run from 59 down
	 * to 1.
	 */
	private int count = 60;
	private String flag = "";
	private EditText secureCode;
	private EditText mobile;
	private TextView hqyzm;
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		getIntent().getStringExtra("");
	}
	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_psw_modify);
	}
	@Override
	public void initComponent(Bundle savedInstanceState) {
		oldPswEdit = (EditText)findViewById(R.id.psw_modify_old_psw_edit);
		newPswEdit = (EditText)findViewById(R.id.psw_modify_new_psw_edit);
		confirmPswEdit = (EditText)findViewById(R.id.psw_modify_confirm_psw_edit);
		submitBtn = (Button)findViewById(R.id.psw_modify_submit_btn);
	    mobile = (EditText) findViewById(R.id.register_phone_edit);
	    secureCode= (EditText) findViewById(R.id.register_secure_code_edit);
	}

	@Override
	public void initData() {
		setTitle("修改密码");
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

	
	@Override
	public void submit() {
		
		
		// The anonymous CommonServices supplies request building, JSON parsing and the result
		// callbacks, and exeuce at the end starts it. The callbacks only post messages, so the
		// handler decides what the user sees.
		CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(
				this) {

			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// The mobile number comes from the cached account info; when none is cached, the
				// body is sent without it.
				if(JdaApplication.acctResultInfo!=null){
					parame.put("mobile", JdaApplication.acctResultInfo.getMobile());
				}
				
		        String oldPsw = oldPswEdit.getText().toString();
		        String newPsw = newPswEdit.getText().toString();
		        try {
		        	oldPsw = RegisterActivity.getMd5_16(oldPsw);
		        	newPsw = RegisterActivity.getMd5_16(newPsw);
				} catch (NoSuchAlgorithmException e) {
					Toast.makeText(PswModifyActivity.this, "密码格式不正确", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
				// Both passwords go out as getMd5_16 digests rather than as typed text, and
				// passwordType is always "01".
				parame.put("passwordType", "01");
				parame.put("oldPassword", oldPsw);
				parame.put("newPassword", newPsw);
				
				// 组装Url
				String urlString = Content.URL + "iface/cust/changeAcctPassToFront";
				// 组装参数
				WebConnectInfo webConnectInfo = new WebConnectInfo(
						WebConnectInfo.POST, urlString, null,
						JdaApplication.gson.toJson(parame));
				return webConnectInfo;
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				// A success return code posts message 0 with the ResultInfo, and any other code
				// posts message 1 with the server's message. A null result posts nothing, so the
				// screen stays as it was.
				if (data != null
						&& ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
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
			public ResultInfo JsonToBean(String jsonResult)
					throws JsonSyntaxException, JsonParseException {
		        // Parses the raw response into ResultInfo through GsonUtils. JsonSyntaxException
		        // and JsonParseException propagate to CommonServices.
		        ResultInfo resultInfo = (ResultInfo) GsonUtils.getMutileBean(jsonResult, new TypeToken<ResultInfo>(){}.getType());
		        return resultInfo;
			}
		};

		// 执行异步任务
		commonServices.exeuce();
	}


	
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		case R.id.psw_modify_submit_btn:
			// Nothing is sent unless every field passes isAllWrite, which shows its own dialog for
			// the first failure it finds.
			if(isAllWrite()){
				submit();
			}
			break;
			case R.id.hqyzm:
				//获取验证码
				String mobileString = mobile.getText().toString();
				// Only the length is checked, so any 11-character entry passes. A 10-digit entry,
				// for example, shows the alert and starts no countdown.
				if(mobileString.length()==11){

					
					Map<String, Object> parame = new HashMap<String, Object>();
				    parame.put("mobile", "" + mobileString);
				    parame.put("verifyType", "01");
				    PublicService.queryIdentifyCode(this, handler, parame);
					
					// The countdown starts as soon as the request is handed to PublicService,
					// without waiting for its reply.
					sethqyzm();
				}else{
					showAlerDialog("提示", "请输入正确的手机号码", null);
				}

			break;
		}
	}
	
	
	/**
	 * 等待60秒重新获取
	 */
	private void sethqyzm() {
		
		// The label is disabled and greyed so that a second countdown thread cannot start while
		// one is running.
		hqyzm.setClickable(false);
		hqyzm.setTextColor(getResources().getColor(R.color.app_edit_hint));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This local counter is separate from the count field. For thread counts 60 to 2
				// it sends message 4, which is 59 messages taking the field from 60 to 1. At 1 it
				// sends message 5, so the label reads 59 down to 1 and then resets about 60
				// seconds later. An interrupt ends the loop without sending 5, which leaves the
				// label disabled.
				int count = 60;
				while (count > 0) {
					try {
						if (count == 1) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(4);
						}
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
					count--;
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			    ResultInfo resultInfo = (ResultInfo)msg.obj;
				refreshUI(resultInfo);
				break;
			case 1:
				String message = (String)msg.obj;
				CommonTip.commonFailurePrompt(message, PswModifyActivity.this);
				break;
			case 4:
				count--;
				hqyzm.setText(count + "秒后重新获取");
				break;
			case 5:
				count = 60;
				hqyzm.setText("获取验证码");
				hqyzm.setTextColor(getResources().getColor(R.color.app_color));
				hqyzm.setClickable(true);
				break;
			case 1000:
				IdentifyCodeInfo info = (IdentifyCodeInfo)msg.obj;
				Utils.showToast(info.getReturnMsg());
				break;
			case 1001:
				IdentifyCodeVerify identifyCodeVerify = (IdentifyCodeVerify)msg.obj;
				// A check state of "0" shows the server's message and stops there; any other value
				// goes on to submit.
				if("0".equals(identifyCodeVerify.getIfoCheckState())){
					showAlerDialog("温馨提示", identifyCodeVerify.getReturnMsg(), null);
				}else{
					submit();
				}
				break;
			default:
				break;
			}

		}
	};
	private void refreshUI(ResultInfo resultInfo){
		Toast.makeText(PswModifyActivity.this, "修改成功", 3000).show();
		    //更新本地登陆密码
			SharedPreferences sharedPreferences = getSharedPreferences("Auto", MODE_PRIVATE); 
			SharedPreferences.Editor edit = sharedPreferences.edit();
			// Stores the typed new password under "password" in the "Auto" preferences, not the
			// digest that was sent.
			edit.putString("password", newPswEdit.getText().toString()+"");
			edit.commit();
			
            // The activity finishes after starting MainActivity, so pressing back does not return
            // to this form.
            Intent intent = new Intent(PswModifyActivity.this, MainActivity.class);
            startActivity(intent);
            PswModifyActivity.this.finish();
	}
	
	
	public boolean isAllWrite() {
		boolean flag = false;
		if (Utils.isNull(oldPswEdit.getText().toString())) {
			this.showAlerDialog("提示", "旧密码不能为空！", null);
		} else if (Utils.isNull(newPswEdit.getText().toString())) {
			this.showAlerDialog("提示", "新密码不能为空！", null);
		} else if (Utils.isNull(confirmPswEdit.getText().toString())) {
			this.showAlerDialog("提示", "确认新密码不能为空！", null);
		}  else if (!confirmPswEdit.getText().toString().equals(newPswEdit.getText().toString()) ) {
			this.showAlerDialog("提示", "新密码和确认密码不同，请确认！", null);
		} else {
			flag = true;
		}
		return flag;
	}
	

	
	
}
