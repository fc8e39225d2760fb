/*
 * Logs a customer in with mobile and password and reports the result to a Handler. The two strings
 * are sent as a JSON POST body, and the reply is parsed into a UserResultInfo through
 * UserLoginTypeToken. The callbacks then turn that reply into Handler messages.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.UserResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录
 */
class UserLoginService extends CommonServices<UserResultInfo>{
	
	/**
	 * Kept as given and read only when the request body is built.
	 */
	private final String mobile;
	private final String password;
	private final Handler handler;

    /**
     * No what code is taken here, unlike the other services; success is always posted as message
     * 0.
     */
    UserLoginService(Context context, String mobile,String password,Handler handler) {
        super(context);
        this.mobile = mobile;
        this.password = password;
        this.handler = handler;
    }

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile",mobile);
		parame.put("password", password);
		return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/cust/custLogin",null,JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(UserResultInfo data) {
		if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
			handler.obtainMessage(0, data).sendToTarget();
		} else if(data != null){
			// A rejected login and a load failure both use message 1 with a text, so the receiver
			// handles them alike.
			handler.obtainMessage(1
					, data.getReturnMsg()).sendToTarget();
		}
	}

	@Override
	public void onLoadFailure(String error) {
		handler.obtainMessage(1, error).sendToTarget();
	}

	@Override
    public UserResultInfo JsonToBean(String jsonStr) throws JsonSyntaxException,
            JsonParseException {
        return (UserResultInfo) GsonUtils.getMutileBean(jsonStr, new UserLoginTypeToken().getType());
    }

}
