/*
 * Posts only a mobile number to the queryDeliverAddressList endpoint and forwards the returned
 * QueryDeliverAddressList to a Handler. The same type serves both as the request template and as
 * the parsed reply, which JsonToBean builds with the QryService$22$1 type token.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QueryDeliverAddressList;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 供货地址查询对象
 */
class QryService$22 extends CommonServices<QueryDeliverAddressList> {

	/**
	 * Only getMobile is read from this template; its other contents are not sent.
	 */
	private final QueryDeliverAddressList list;
	private final Handler handler;
	private final int what;

	QryService$22(Context context, QueryDeliverAddressList list,
			Handler handler, int what) {
		super(context);
		this.list = list;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile", list.getMobile());
		// The path is appended to Content.URL with nothing in between, so any separator must
		// already end the base URL.
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/logistics/queryDeliverAddressList", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(QueryDeliverAddressList data) {
		// A success code sends data under what, other codes send the return message under code 1,
		// and null data sends nothing.
		if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
			handler.obtainMessage(what, data).sendToTarget();
		else if (data != null)
			handler.obtainMessage(1, data.getReturnMsg())
					.sendToTarget();
	}

	@Override
	public void onLoadFailure(String error) {
		handler.obtainMessage(1, error).sendToTarget();
	}

	@Override
	public QueryDeliverAddressList JsonToBean(String json)
			throws JsonSyntaxException, JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$22$1(this).getType());
	}

}
