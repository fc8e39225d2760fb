/*
 * Sends a full address record plus a maintFlag and a mobile number to the deliverAddressMaint
 * endpoint and forwards the reply to a Handler. Eleven fields are copied from the maint template
 * into a map that Gson turns into the POST body. The reply is parsed into a DeliverAddressMaint
 * and posted under what on success, or as its return message under code 1 otherwise.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DeliverAddressMaint;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护供货地址查询对象
 */
class QryService$23 extends CommonServices<DeliverAddressMaint> {

	/**
	 * Source of every request field; it is read when getWebConnectInfo runs, not at construction.
	 */
	private final DeliverAddressMaint maint;
	private final Handler handler;
	private final int what;

	QryService$23(Context context, DeliverAddressMaint maint, Handler handler,
			int what) {
		super(context);
		this.maint = maint;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
		Map<String, Object> parame = new HashMap<>();
		parame.put("mobile", maint.getMobile());
		// maintFlag travels in the same body as the address fields; the map has the same eleven
		// keys whatever its value.
		parame.put("maintFlag", maint.getMaintFlag());
		parame.put("addressId", maint.getAddressId());
		parame.put("addressName", maint.getAddressName());
		parame.put("contactName", maint.getContactName());
		parame.put("contactTel", maint.getContactTel());
		parame.put("addressProvince", maint.getAddressProvince());
		parame.put("addressCity", maint.getAddressCity());
		parame.put("addressCountry", maint.getAddressCountry());
		parame.put("addressLatitude", maint.getAddressLatitude());
		parame.put("addressLongitude", maint.getAddressLongitude());
		return new WebConnectInfo(WebConnectInfo.POST,
				Content.URL + "iface/logistics/deliverAddressMaint", null,
				JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(DeliverAddressMaint data) {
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
		// The error text goes under code 1, the same code a non-success reply uses.
		handler.obtainMessage(1, error).sendToTarget();
	}

	@Override
	public DeliverAddressMaint JsonToBean(String json)
			throws JsonSyntaxException, JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$23$1(this).getType());
	}

}
