/*
 * Posts a mobile number and a position to the qryCompeteDeliverOrderNotice endpoint and relays the
 * reply to a Handler. getWebConnectInfo builds the JSON request body, JsonToBean parses the
 * response into a CompeteDeliverOrderNotice through a TypeToken, and the two load callbacks turn
 * the outcome into Messages.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.CompeteDeliverOrderNotice;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 供货抢单通知查询对象
 */
class QryService$20 extends CommonServices<CompeteDeliverOrderNotice> {

	private final CompeteDeliverOrderNotice notice;
	private final Handler handler;
	/**
	 * Message code for a successful reply. Errors in this class always go out under code 1, so the
	 * caller's handler can tell the two apart only if this value differs from 1.
	 */
	private final int what;

	QryService$20(Context context, CompeteDeliverOrderNotice notice,
			Handler handler, int what) {
		super(context);
		this.notice = notice;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		// A HashMap keeps no key order, so the key order in the resulting JSON text is not fixed.
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile", notice.getMobile());
		parame.put("positionLat", notice.getPositionLat());
		parame.put("positionLon", notice.getPositionLon());
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/logOrder/qryCompeteDeliverOrderNotice", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(CompeteDeliverOrderNotice data) {
		// Null data sends no message at all.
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
	public CompeteDeliverOrderNotice JsonToBean(String json)
			throws JsonSyntaxException, JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$20$1(this).getType());
	}

}
