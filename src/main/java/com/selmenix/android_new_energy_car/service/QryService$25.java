/*
 * Posts a mobile number to the queryCardList endpoint and forwards the parsed QryChargeCardInfo to
 * a Handler. The qryChargeCardInfo template supplies only the mobile number. The reply is parsed
 * through the QryService$25$1 type token and posted under what when its return code is a success.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QryChargeCardInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询充值卡信息查询对象
 */
class QryService$25 extends CommonServices<QryChargeCardInfo> {

	/**
	 * Template whose getMobile value becomes the sole request key.
	 */
	private final QryChargeCardInfo qryChargeCardInfo;
	private final Handler handler;
	private final int what;

	QryService$25(Context context, QryChargeCardInfo info, Handler handler,
			int what) {
		super(context);
		this.qryChargeCardInfo = info;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile", qryChargeCardInfo.getMobile());
		// The endpoint path is joined to Content.URL by plain concatenation, so the base must end
		// where the path begins.
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/elec/queryCardList", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(QryChargeCardInfo data) {
		// A non-success code posts the server's return message under code 1 instead, and null data
		// posts nothing.
		if (data != null
				&& ReturnCodeUtil.isResultSuccess(data.getReturnCode()))
			handler.obtainMessage(what, data).sendToTarget();
		else if (data != null)
			handler.obtainMessage(1, data.getReturnMsg())
					.sendToTarget();
	}

	@Override
	public void onLoadFailure(String error) {
	}

	@Override
	public QryChargeCardInfo JsonToBean(String json)
			throws JsonSyntaxException, JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$25$1(this).getType());
	}

}
