/*
 * Posts an appKey and a versionNo to the qryNewAPPVersion endpoint and forwards the parsed
 * APPVersion to a Handler. The same type acts as the request template, read in getWebConnectInfo,
 * and as the reply built by JsonToBean.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.APPVersion;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询新版本查询对象
 */
class QryService$27 extends CommonServices<APPVersion> {

	/**
	 * Template read when getWebConnectInfo runs; only its appKey and versionNo are sent.
	 */
	private final APPVersion appVersion;
	private final Handler handler;
	private final int what;

	QryService$27(Context context, APPVersion version, Handler handler,
			int what) {
		super(context);
		this.appVersion = version;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		// The getter is getAppkey with a lower-case k, while the JSON key is appKey.
		parame.put("appKey", appVersion.getAppkey());
		parame.put("versionNo", appVersion.getVersionNo());
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/appVersion/qryNewAPPVersion", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(APPVersion data) {
		// A success return code posts data under what, other codes post the return message under
		// code 1, and null data posts nothing.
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
	public APPVersion JsonToBean(String json) throws JsonSyntaxException,
			JsonParseException {
		return GsonUtils.getMutileBean(json, new QryService$27$1(this).getType());
	}

}
