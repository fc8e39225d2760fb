/*
 * Posts an appNo to the qryRentOrderDet endpoint and forwards the parsed OrderDetailResultInfo to
 * a Handler. It takes the appNo as a plain String rather than a request object, and the reply type
 * differs from anything passed in.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.OrderDetailResultInfo;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情查询对象
 */
class QryService$28 extends CommonServices<OrderDetailResultInfo> {

	/**
	 * Sole request value. For example, appNo "A1" yields the body {"appNo":"A1"}, and a null here
	 * is passed to Gson as a null map value.
	 */
	private final String appNo;
	private final Handler handler;
	private final int what;

	QryService$28(Context context, String appNo, Handler handler, int what) {
		super(context);
		this.appNo = appNo;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public WebConnectInfo getWebConnectInfo() {
        Map<String,Object> parame=new HashMap<String,Object>();
        parame.put("appNo", appNo);
        return new WebConnectInfo(WebConnectInfo.POST,Content.URL + "iface/orderApp/qryRentOrderDet", null,  JdaApplication.gson.toJson(parame));
	}

	@Override
	public void onLoadSuccess(OrderDetailResultInfo data) {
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
	public OrderDetailResultInfo JsonToBean(String json)
			throws JsonSyntaxException, JsonParseException {
		return GsonUtils.getMutileBean(json,
				new QryService$28$1(this).getType());
	}

}
