/*
 * Posts a mobile number, a cardNo and a maintFlag to the cardMaint endpoint and forwards the
 * parsed CardMaint reply to a Handler. The request map is filled from the cardMaint template, and
 * the reply is parsed with the QryService$24$1 type token.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CardMaint;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值卡维护查询对象
 */
class QryService$24 extends CommonServices<CardMaint> {

	private final CardMaint cardMaint;
	private final Handler handler;
	private final int what;

	/**
	 * The maint argument is kept as cardMaint, the only template getWebConnectInfo reads.
	 */
	QryService$24(Context context, CardMaint maint, Handler handler, int what) {
		super(context);
		this.cardMaint = maint;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		// Three keys, for example {"mobile":…,"cardNo":…,"maintFlag":…}, in whatever order the
		// HashMap yields.
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile", cardMaint.getMobile());
		parame.put("cardNo", cardMaint.getCardNo());
		parame.put("maintFlag", cardMaint.getMaintFlag());
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/elec/cardMaint", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(CardMaint data) {
		// A success code posts data under what, other codes post getReturnMsg under code 1, and
		// null data posts nothing.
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
	public CardMaint JsonToBean(String json) throws JsonSyntaxException,
			JsonParseException {
		return GsonUtils.getMutileBean(json, new QryService$24$1(this).getType());
	}

}
