/*
 * Resets the wallet payment password on one screen through SMS verification. The user requests a
 * code for the phone number, then enters the code and a new six-digit password twice. The code is
 * verified before the new password is posted. Server replies reach the handler by message code,
 * which routes each one to a refreshUI overload on the main thread. A background thread drives the
 * 60-second resend countdown through the same handler and the shared count field. The reset is
 * sent by submitLookFor only after verification replies with message 1001 and state "1".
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
import com.selmenix.android_new_energy_car.domain.UserResultInfo;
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

/**
* @ClassName: LookForPayPswPhoneActivity
* @Description: 找回支付密码
*/
public class LookForPayPswPhoneActivity extends BaseFinalActivity implements View.OnClickListener{
	
	private EditText phoneEdit; //手机号
	private EditText identifyCodeEdit; //验证码
	private TextView identifyCodeTxt; //获取验证码文字
	private Button nextStepBtn; //下一步
	private EditText pswEdit; //密码
	private EditText surePswEdit; //确认密码
	
	/**
	 * Runs on the main thread and routes by message code: 1 shows a failure text, 6 carries the
	 * reset result, 1000 the code request reply and 1001 the code check reply, while 4 and 5 come
	 * from the countdown thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				CommonTip.commonFailurePrompt(result, LookForPayPswPhoneActivity.this);
				break;
			case 6:
				ResultInfo resultInfo2 = (ResultInfo) msg.obj;
				refreshUI(resultInfo2);
				break;
			case 1000:
				IdentifyCodeInfo resultInfo = (IdentifyCodeInfo) msg.obj;
				refreshUI(resultInfo);
				break;
			case 1001:
				IdentifyCodeVerify identifyCodeVerify = (IdentifyCodeVerify) msg.obj;
				refreshUI(identifyCodeVerify);
				break;
			case 4:
				// Each tick lowers count by one, so with count starting at 60 the label reads 59,
				// 58 and on down to 1.
				count--;
				identifyCodeTxt.setText(count + "秒后重新获取");
				break;
			case 5:
				// The final message restores count to 60 and re-enables the label, so the next
				// request starts a fresh countdown.
				count = 60;
				identifyCodeTxt.setText("获取验证码");
				identifyCodeTxt.setTextColor(getResources().getColor(R.color.app_color));
				identifyCodeTxt.setClickable(true);
			}

		}
		
	};
	/**
	 * Seconds left in the resend countdown; it is read and changed only in handleMessage, so only
	 * the main thread touches it.
	 */
	private int count = 60;

	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_look_for_pay_psw_phone);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		phoneEdit = (EditText) findViewById(R.id.psw_phone_phone_edit);
		identifyCodeEdit = (EditText) findViewById(R.id.psw_identify_code_identify_code_edit);
		identifyCodeTxt = (TextView) findViewById(R.id.psw_identify_code_identify_code_txt);
		nextStepBtn = (Button) findViewById(R.id.psw_phone_next_step_btn);
		pswEdit = (EditText) findViewById(R.id.psw_submit_psw_edit);
		surePswEdit = (EditText) findViewById(R.id.psw_submit_sure_psw_edit);
	}

	@Override
	public void initData() {
		setTitle("重置钱包密码");
	}

	@Override
	public void setListener() {
		nextStepBtn.setOnClickListener(this);
		identifyCodeTxt.setOnClickListener(this);
	}
	
	@Override
	public void onAfterInit() {
		
	}

	@Override
	public void query() {
		Map<String, Object> parame = new HashMap<String, Object>();
		parame.put("mobile", phoneEdit.getText().toString());
		parame.put("verifyType", "03");
		PublicService.queryIdentifyCode(this, handler, parame);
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
		case R.id.psw_identify_code_identify_code_txt: //获取验证码
			// Only the phone number is needed to request a code, so the code field is not checked
			// here.
			if(isAllWrite(false)){
				query();
				// The label stays locked until message 5 arrives, whatever the request's reply is.
				sethqyzm();
			}
			break;
		case R.id.psw_phone_next_step_btn: //下一步
			// The code must be filled in and the new password must pass isAllOk before the code is
			// sent for verification; the reset itself waits for the verify reply.
			if(isAllWrite(true)){
				if(isAllOk()){
					PublicService.verifyIdentifyCode(this, handler, phoneEdit.getText().toString(), identifyCodeEdit.getText().toString());
				}
			}
			break;
		}
	}
	
	//获取验证码倒计时；
	private void sethqyzm(){
		// 设置一分钟倒计时，不允许再次获取验证码。一秒发送一次消息。
		identifyCodeTxt.setClickable(false);
		// Greys out the label; message 5 restores the app colour.
		identifyCodeTxt.setTextColor(getResources().getColor(R.color.app_edit_hint));
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 每秒发送一次消息，一分钟
				for (int i = 60; i > 0; i--) {
					try {
						// For i = 60 down to 1 this sends 59 tick messages (4) for i = 60..2, then
						// the reset message (5) at i = 1, one second apart.
						if(i == 1){
							handler.sendEmptyMessage(5);
						}else{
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 brings back phone and psw extras, which are passed on unchanged as this
		// screen's result before it closes.
		switch (requestCode) {
		case 0:
			if(resultCode == RESULT_OK){
				Intent it = new Intent();
				it.putExtra("phone", data.getStringExtra("phone"));
				it.putExtra("psw", data.getStringExtra("psw"));
				setResult(RESULT_OK, it);
				finish_Activity();
			}
			break;
		}
	}
	
	/**
	 * Reached only through message 6, which submitLookFor posts when the reset call returns a
	 * success code; the argument itself is not read.
	 */
	private void refreshUI(ResultInfo resultInfo){
		Toast.makeText(this, "重置密码成功", Toast.LENGTH_SHORT).show();
		finish_Activity();
	}
	
	/**
	* @Description: 获取验证码
	*/
	private void refreshUI(IdentifyCodeInfo resultInfo){
		Utils.showToast(resultInfo.getReturnMsg());
	}
	
	/**
	* @Description: 验证验证码
	*/
	private void refreshUI(IdentifyCodeVerify resultInfo){
		// Any state other than "1" shows the server's message and leaves the form as it is, so the
		// user can correct the code.
		if("1".equals(resultInfo.getIfoCheckState())){ //1—验证成功
			submitLookFor();
		}else{
			showAlerDialog("提示", resultInfo.getReturnMsg(), null);
		}
	}

	public boolean isAllWrite(boolean isAll) {
		// The phone number is checked in both modes. isAll adds the code check, so false is passed
		// when requesting a code and true before verifying.
		if (Utils.isNull(phoneEdit.getText().toString())) {
			showAlerDialog("提示", "手机号码不能为空！" , null);
			return false;
		}
		
		if(isAll){
			if (Utils.isNull(identifyCodeEdit.getText().toString())) {
				showAlerDialog("提示", "验证码不能为空！" , null);
				return false;
			}
		}
		
		return true;
	}
	 public void submitLookFor() {
	    	// The request body is built inside getWebConnectInfo, so the field values are read
	    	// when the service asks for it, after the code has been verified.
	    	CommonServices<ResultInfo> commonServices = new CommonServices<ResultInfo>(this) {

	    		@Override
	    		public WebConnectInfo getWebConnectInfo() {
	    			Map<String, Object> parame = new HashMap<String, Object>();
	    			parame.put("mobile", phoneEdit.getText().toString());
		    		String password = pswEdit.getText().toString();
		    		try {
						// The password goes into the body as the value of
						// RegisterActivity.getMd5_16, not as typed.
						password = RegisterActivity.getMd5_16(password);
					} catch (NoSuchAlgorithmException e) {
						Toast.makeText(LookForPayPswPhoneActivity.this, "不支持的密码格式", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} 
	    			parame.put("password", password);
	    			parame.put("passwordType", "02");
	    			parame.put("verifyCode", identifyCodeEdit.getText().toString());
	    			return new WebConnectInfo(WebConnectInfo.POST,
	    					 Content.URL + "iface/cust/forgetAcctPass", null, JdaApplication.gson.toJson(parame));
	    			
	    		}

	    		@Override
	    		public void onLoadSuccess(ResultInfo data) {
	    			// Success goes to message 6, and a non-success code sends its return message
	    			// as failure message 1. A null result posts nothing, so the user sees no
	    			// reply.
	    			if(data!=null&&ReturnCodeUtil.isResultSuccess(data.getReturnCode())){
	    				handler.obtainMessage(6, data).sendToTarget();
	    			}else if(data!=null){
	    			      handler.obtainMessage(1,data.getReturnMsg()).sendToTarget();	
	    			}
	    			
	    		}

	    		@Override
	    		public void onLoadFailure(String error) {
	    			// Transport errors use the same failure message 1 as a rejected result.
	    			handler.obtainMessage(1,error).sendToTarget();	
	    		        }

	    		@Override
					public ResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
						ResultInfo info = (ResultInfo) GsonUtils.getMutileBean(json, new TypeToken<UserResultInfo>() {
						}.getType());
						return info;
					}
	    	};
	    	commonServices.exeuce();

		}
	    
		/**
		 * The checks run in order and stop at the first failure, each with its own dialog:
		 * password empty, length not 6, a non-digit character, confirmation empty, and mismatch.
		 * For example "12a456" passes the length check and fails at checkPassword.
		 */
		public boolean isAllOk() {
			if(Utils.isNull(pswEdit.getText().toString())){
				showAlerDialog("提示", "密码不能为空！", null);
				return false;
			}else if(pswEdit.getText().toString().length() != 6){
				showAlerDialog("提示", "支付密码为6位数字", null);
				return false;
			}else if(!checkPassword()){
				showAlerDialog("提示", "不支持的密码格式", null);
				return false;
			}else if(Utils.isNull(surePswEdit.getText().toString())){
				showAlerDialog("提示", "确认密码不能为空！",null);
				return false;
			}else if(!pswEdit.getText().toString().equals(surePswEdit.getText().toString())){
				showAlerDialog("提示", "密码和确认密码不同，请检查！", null);
				return false;
			}
			return true;
		}
		/**
		 * The output of stringToAscii is split on commas and each part is parsed as a character
		 * code. Only codes 48 to 57, the ASCII digits 0 to 9, pass, and empty text has already
		 * been rejected in isAllOk.
		 */
		private boolean checkPassword() {
			String password = pswEdit.getText().toString(); //密码
			String tempAscii = RegisterActivity.stringToAscii(password);
			String[] split = tempAscii.split(",");
			for(int i=0; i<split.length; i++){
				int c = Integer.valueOf(split[i] + "");
				if(c<48 || c>57){ //非数字
					return false;
				}
			}
			return true;
		}
}
