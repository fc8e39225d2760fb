/*
 * Posts a paraCode to the qryParaValueByCode endpoint and forwards the parsed ParaValueByCode to a
 * Handler. The body carries no mobile number, only the paraCode taken from the template, and the
 * reply is parsed with the QryService$26$1 type token.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ParaValueByCode;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询配置项查询对象
 */
class QryService$26 extends CommonServices<ParaValueByCode> {

	private final ParaValueByCode paraValueByCode;
	private final Handler handler;
	private final int what;

	QryService$26(Context context, ParaValueByCode code, Handler handler,
			int what) {
		super(context);
		this.paraValueByCode = code;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		// A null paraCode is handed to Gson as a null map value; how it appears in the JSON
		// depends on how JdaApplication.gson is configured.
		parame.put("paraCode", paraValueByCode.getParaCode());
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/stat/qryParaValueByCode", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(ParaValueByCode data) {
		// A success code posts data under what, other codes post the return message under code 1,
		// and null data posts nothing.
		if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
			handler.obtainMessage(what, data).sendToTarget();
		else if (data != null)
			handler.obtainMessage(1, data.getReturnMsg())
					.sendToTarget();
	}

	@Override
	public void onLoadFailure(String error) {
	}

	@Override
	public ParaValueByCode JsonToBean(String json) throws JsonSyntaxException,
			JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$26$1(this).getType());
	}

}
