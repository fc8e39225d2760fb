/*
 * Queries the schedule of one bus line for a given month and hands the reply to a Handler.
 * getWebConnectInfo posts the line number, month and mobile as JSON. JsonToBean parses the reply
 * into a BusLineMarchQry. On success, onLoadSuccess copies the requested line number into the
 * reply before posting it under the caller's code. Rejected replies and load failures both post
 * code 1 with text.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineMarchQry;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$15
extends CommonServices<BusLineMarchQry> {
    private final BusLineMarchQry busLineMarchQry;
    private final Handler handler;
    /**
     * Message code for a successful reply. The error paths always use code 1.
     */
    private final int what;

    QryService$15(Context physicalContext, BusLineMarchQry busLineMarchQry, Handler handler, int what) {
        super(physicalContext);
        this.busLineMarchQry = busLineMarchQry;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        // The request bean is read only here and in onLoadSuccess, and the instance never changes
        // it.
        parame.put("lineNo", this.busLineMarchQry.getLineNo());
        parame.put("marchMonth", this.busLineMarchQry.getMarchMonth());
        parame.put("mobile", this.busLineMarchQry.getMobile());
        String JSON = JdaApplication.gson.toJson(parame);
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/busLineMarchQry", null, JSON);
    }

    @Override
    public void onLoadSuccess(BusLineMarchQry billOrders) {
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
        	// Concatenating with "" turns the request's line number into a String, whatever its
        	// type. The posted bean then carries the queried line number no matter what the server
        	// put in that field.
        	billOrders.setLineNo(this.busLineMarchQry.getLineNo()+"");
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            // Only the server's message text goes to the handler; the partly filled bean is
            // dropped.
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // The raw response content is posted under the same code 1 used for rejected replies.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public BusLineMarchQry JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        BusLineMarchQry bean = (BusLineMarchQry)GsonUtils.getMutileBean(json, new QryService$15$1(this).getType());
        return bean;
    }
}
