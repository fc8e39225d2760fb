/*
 * Confirms locking the car of a rental order passed in by the caller. The order is read in
 * onBeforeInit, and initData shows its car model, licence number, rent mode and outlet name. The
 * confirm button calls submit, which posts the order number, licence number and a fixed control
 * flag to the door endpoint. The network callbacks hand results to the handler. A successful
 * return code shows the server message and closes the screen; a failure shows a prompt and leaves
 * it open.
 */
package com.selmenix.android_new_energy_car.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android.energycar.R;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.RentOrderInfo;
import com.selmenix.android_new_energy_car.domain.ResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.service.CommonServices;
import com.selmenix.android_new_energy_car.util.CommonTip;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;
import com.selmenix.android_new_energy_car.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class LockActivity extends BaseFinalActivity implements OnClickListener{

	private TextView carNameTxt;
	private TextView carNOTxt;
	private TextView rentTypeTxt;
	private TextView dotNameTxt;
	private Button sureBtn;
	/**
	 * Null when the intent carries no RentOrderInfo extra; initData and submit then skip the order
	 * values.
	 */
	private RentOrderInfo orderInfo;
	@Override
	public void onBeforeInit(Bundle savedInstanceState) {
		orderInfo =(RentOrderInfo)getIntent().getSerializableExtra("RentOrderInfo");
	}

	@Override
	public void setContentView() {
		setContainerView(R.layout.activity_lock);
	}

	@Override
	public void initComponent(Bundle savedInstanceState) {
		carNameTxt =(TextView)findViewById(R.id.lock_car_name_txt);
		carNOTxt =(TextView)findViewById(R.id.lock_car_no_txt);
		rentTypeTxt =(TextView)findViewById(R.id.lock_rent_type_txt);
		dotNameTxt =(TextView)findViewById(R.id.lock_dot_name_txt);
		sureBtn =(Button)findViewById(R.id.lock_sure_btn);
	}

	@Override
	public void initData() {
		setTitle("锁门");
		if(orderInfo!=null){
			carNameTxt.setText(orderInfo.getAutoTypeName());
			carNOTxt.setText(orderInfo.getLicenseNo());
			rentTypeTxt.setText(orderInfo.getCrwModeName());
			dotNameTxt.setText(orderInfo.getRtName());
		}
	}

	@Override
	public void setListener() {
		sureBtn.setOnClickListener(this);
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
		// The anonymous service builds the request, parses the reply into ResultInfo and reports
		// through handler, so UI work happens in handleMessage rather than in the callbacks.
		CommonServices<ResultInfo> server =new CommonServices<ResultInfo>(this) {
			@Override
			public WebConnectInfo getWebConnectInfo() {
				Map<String, Object> parame = new HashMap<String, Object>();
				// Without an order only ctrlFlag is sent.
				if(orderInfo!=null){
					parame.put("appNo", orderInfo.getAppNo());
					parame.put("licenseNo", orderInfo.getLicenseNo());
				}
				parame.put("ctrlFlag", "0");
				return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/rentCheck/openOrCloseDoor", null, JdaApplication.gson.toJson(parame));
			}

			@Override
			public void onLoadSuccess(ResultInfo data) {
				// A reply counts as success only when ReturnCodeUtil accepts its code. A null
				// reply sends no message, so the screen stays open with no prompt.
				if(null!=data&&ReturnCodeUtil.isResultSuccess(data.getReturnCode())){
					handler.obtainMessage(0, data).sendToTarget();
				}else {
					if(data!=null)
						handler.obtainMessage(1, data.getReturnMsg()).sendToTarget();
				}
			}

			@Override
			public ResultInfo JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
				ResultInfo info =(ResultInfo)GsonUtils.getMutileBean(json, new TypeToken<ResultInfo>(){}.getType());
				return info;
			}

			// Failures reported by the service share message 1 with rejected return codes.
			@Override
			public void onLoadFailure(String error) {
				handler.obtainMessage(1, error).sendToTarget();
			}
		};
		server.exeuce();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.lock_sure_btn:
				submit();
				break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ResultInfo resultInfo = (ResultInfo) msg.obj;
				refreshUI(resultInfo);
				break;

			case 1:
				String val=(String) msg.obj;
				CommonTip.commonFailurePrompt(val, LockActivity.this);
				break;
			}
		};
	};

	/**
	 * Reached only for successful replies; it shows the server's message, then closes the lock
	 * screen.
	 */
	private void refreshUI(ResultInfo resultInfo) {
		Utils.showToast(resultInfo.getReturnMsg());
		finish();
	}
}
