/*
 * Submits a bus ticket order and reports the server's verdict through a Handler. Every request
 * field comes from the order bean given to the constructor. getWebConnectInfo copies fourteen of
 * those fields into a single JSON POST body, including the march, passenger and coupon lists.
 * JsonToBean parses the reply into a SubmitBusOrder. onLoadSuccess then posts it under the
 * caller's message code, while both a rejected reply and a load failure post code 1 with a String
 * payload.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.SubmitBusOrder;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$14
extends CommonServices<SubmitBusOrder> {
    private final SubmitBusOrder submitBusOrder;
    private final Handler handler;
    /**
     * Success code chosen by the caller. It is used only when the reply passes the return-code
     * check, so it should not be 1, which is the error code.
     */
    private final int what;

    QryService$14(Context physicalContext, SubmitBusOrder submitBusOrder, Handler handler, int what) {
        super(physicalContext);
        this.submitBusOrder = submitBusOrder;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        parame.put("mobile", this.submitBusOrder.getMobile());
        parame.put("orderType", this.submitBusOrder.getOrderType());
        parame.put("orderMode", this.submitBusOrder.getOrderMode());
        parame.put("upSiteNo", this.submitBusOrder.getUpSiteNo());
        parame.put("lineNo", this.submitBusOrder.getLineNo());
        parame.put("downSiteNo", this.submitBusOrder.getDownSiteNo());
        parame.put("ticketType", this.submitBusOrder.getTicketType());
        parame.put("buyNum", this.submitBusOrder.getBuyNum());
        parame.put("prepayTBal", this.submitBusOrder.getPrepayTBal());
        parame.put("insureFlag", this.submitBusOrder.getInsureFlag());
        // The three list values are put in as objects, so Gson writes each one as a nested JSON
        // value inside the body rather than as a string.
        parame.put("orderMarchList", this.submitBusOrder.getOrderMarchList());
        parame.put("orderBusPassengerList", this.submitBusOrder.getOrderBusPassengerList());
        parame.put("couponList", this.submitBusOrder.getCouponList());
        parame.put("oldAmt", this.submitBusOrder.getOldAmt());
        // The shared gson instance in JdaApplication does the serialization, so any settings made
        // on it also shape this body.
        String JSON = JdaApplication.gson.toJson(parame);
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/submitBusOrder", null, JSON);
    }

    @Override
    public void onLoadSuccess(SubmitBusOrder billOrders) {
        // The returned bean itself becomes the message object, so the handler must cast msg.obj to
        // SubmitBusOrder. A null bean matches neither branch and posts nothing.
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            // On a rejected reply only the server's return message text is passed on, not the
            // bean.
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // This uses the same code 1 as a rejected reply, so the handler cannot tell a load failure
        // from a server error by code alone; both payloads are Strings.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public SubmitBusOrder JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        SubmitBusOrder bean = (SubmitBusOrder)GsonUtils.getMutileBean(json, new QryService$14$1(this).getType());
        return bean;
    }
}
