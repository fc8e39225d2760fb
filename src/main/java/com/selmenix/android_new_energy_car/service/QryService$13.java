/*
 * Sends a bus line group search to the ticket service and reports the result through an Android
 * Handler. The constructor stores the query bean, the target handler and a success code.
 * getWebConnectInfo turns the query's mobile, city and line type into a JSON POST body. JsonToBean
 * parses the reply back into the same bean type, and onLoadSuccess or onLoadFailure turn the
 * outcome into a handler message.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineGroupListSearch;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

class QryService$13 extends CommonServices<BusLineGroupListSearch> {
	private final BusLineGroupListSearch busLineGroupListSearch;
	private final Handler handler;
	/**
	 * Code for the success message only. A rejected reply goes out as code 1 and a load failure as
	 * code 6, so the receiving handler has to handle all three codes.
	 */
	private final int what;

	QryService$13(Context physicalContext, BusLineGroupListSearch busLineGroupListSearch, Handler handler, int what) {
		super(physicalContext);
		this.busLineGroupListSearch = busLineGroupListSearch;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<String, Object>();
		parame.put("mobile", busLineGroupListSearch.getMobile());
		parame.put("city", busLineGroupListSearch.getCity());
		parame.put("lineType", busLineGroupListSearch.getLineType());
		// Gson writes the map as one flat JSON object. HashMap fixes no iteration order, so the
		// key order in the body can differ from the order of the puts.
		String JSON = JdaApplication.gson.toJson(parame);
		return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/busLineGroupListSearch", null, JSON);
	}

	@Override
	public void onLoadSuccess(BusLineGroupListSearch billOrders) {
		// Success needs both a parsed bean and a return code that ReturnCodeUtil accepts. A null
		// bean matches neither branch, so no message is posted at all.
		if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
			handler.obtainMessage(what, billOrders).sendToTarget();
		} else if (billOrders != null) {
			handler.obtainMessage(1, billOrders.getReturnMsg()).sendToTarget();
		}
	}

	@Override
	public void onLoadFailure(String responseContent) {
		handler.obtainMessage(6, responseContent).sendToTarget();
	}

	@Override
	public BusLineGroupListSearch JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
		// The anonymous TypeToken subclass keeps the generic target type at runtime, and the
		// result is cast back to the bean type.
		BusLineGroupListSearch bean = (BusLineGroupListSearch) GsonUtils.getMutileBean(json, new QryService$13$1(this).getType());
		return bean;
	}
}
