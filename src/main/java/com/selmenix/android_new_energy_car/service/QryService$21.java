/*
 * Posts a mobile number and an appNo to the qryDeliverOrderDet endpoint and reports the parsed
 * QryDeliverOrderDet to a Handler. The request body is built from the det template, the reply is
 * parsed with the QryService$21$1 type token, and results and errors reach the handler as
 * Messages.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryDeliverOrderDet;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 供货订单详情查询对象
 */
class QryService$21 extends CommonServices<QryDeliverOrderDet> {

	/**
	 * Request template; only getMobile and getAppNo are read from it, when getWebConnectInfo runs.
	 */
	private final QryDeliverOrderDet det;
	private final Handler handler;
	private final int what;

	QryService$21(Context context, QryDeliverOrderDet det, Handler handler,
			int what) {
		super(context);
		this.det = det;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile", det.getMobile());
		parame.put("appNo", det.getAppNo());
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/logOrder/qryDeliverOrderDet", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(QryDeliverOrderDet data) {
		// A success return code sends data under what, any other code sends the server's return
		// message under code 1, and null data sends nothing.
		if (data != null && ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
			handler.obtainMessage(what, data).sendToTarget();
		else if (data != null)
			handler.obtainMessage(1, data.getReturnMsg())
					.sendToTarget();
	}

	@Override
	public void onLoadFailure(String error) {
		// The error text is posted under code 1, the same code used for a non-success return
		// message.
		handler.obtainMessage(1, error).sendToTarget();
	}

	@Override
	public QryDeliverOrderDet JsonToBean(String json)
			throws JsonSyntaxException, JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$21$1(this).getType());
	}

}
