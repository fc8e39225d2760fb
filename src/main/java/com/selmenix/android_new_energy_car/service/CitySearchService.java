/*
 * Looks up rental cities matching a city name and hands the result to a Handler. The request is a
 * JSON POST carrying the name from the supplied City, and the reply is parsed into a City through
 * CitySearchTypeToken.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.City;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询租车城市获取城市列表信息
 */
class CitySearchService extends CommonServices<City> {
	private final City city;
	private final Handler handler;
	private final int what;

	CitySearchService(Context context, City city, Handler handler, int what) {
		super(context);
		this.city = city;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		// Concatenating with an empty string turns a null name into the literal text "null" rather
		// than leaving the value null.
		parame.put("cityName", city.getCityName() + "");
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/rental/citySearch", null, JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(City data) {
		// A reply whose return code fails the check posts nothing here; only load failures reach
		// code 1.
		if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode())) {
			handler.obtainMessage(what, data).sendToTarget();
		}
	}

	@Override
	public void onLoadFailure(String error) {
		handler.obtainMessage(1, error).sendToTarget();
	}

	@Override
	public City JsonToBean(String jsonStr) throws JsonSyntaxException, JsonParseException {
		return (City) GsonUtils.getMutileBean(jsonStr, new CitySearchTypeToken().getType());
	}
}
