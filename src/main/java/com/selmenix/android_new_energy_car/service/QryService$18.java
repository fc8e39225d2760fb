/*
 * Requests the handling record of one delivery order, identified by mobile and application number,
 * and passes the result to a Handler. getWebConnectInfo builds the JSON POST body from the deal
 * bean stored at construction. JsonToBean parses the reply into a QueryDeliverOrderDeal.
 * onLoadSuccess forwards the bean under the caller's code or the server message under code 1.
 * onLoadFailure also posts code 1 with the raw response content.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.QueryDeliverOrderDeal;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$18
extends CommonServices<QueryDeliverOrderDeal> {
    private final QueryDeliverOrderDeal deal;
    private final Handler handler;
    /**
     * Success code supplied by the caller. Both error paths post code 1 instead.
     */
    private final int what;

    QryService$18(Context physicalContext, QueryDeliverOrderDeal deal, Handler handler, int what) {
        super(physicalContext);
        this.deal = deal;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        parame.put("mobile", this.deal.getMobile());
        // The two keys mobile and appNo are the whole request; no other field of the bean is sent.
        parame.put("appNo", this.deal.getAppNo());
        String JSON = JdaApplication.gson.toJson(parame);
        // This endpoint sits under the logOrder path, not the ticket path used by the bus queries.
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/logOrder/queryDeliverOrderDeal", null, JSON);
    }

    @Override
    public void onLoadSuccess(QueryDeliverOrderDeal billOrders) {
        // The bean is forwarded only when it is non-null and ReturnCodeUtil accepts its return
        // code.
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // A load failure and a rejected reply both arrive as code 1 with a String payload.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public QueryDeliverOrderDeal JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        // Parsing goes through GsonUtils with the anonymous TypeToken's type, and the result is
        // cast to the bean.
        QueryDeliverOrderDeal bean = (QueryDeliverOrderDeal)GsonUtils.getMutileBean(json, new QryService$18$1(this).getType());
        return bean;
    }
}
