/*
 * Loads the details of one charter order and hands them to a Handler. The constructor keeps the
 * query bean, handler and success code. getWebConnectInfo posts the mobile and application number
 * as JSON to the charter endpoint. JsonToBean parses the reply into a GetCharterOrderDet.
 * onLoadSuccess forwards the bean or, on a rejected return code, the server message under code 1.
 * onLoadFailure also posts code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.GetCharterOrderDet;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$2
extends CommonServices<GetCharterOrderDet> {
    private final GetCharterOrderDet getCharterOrderDet;
    private final Handler handler;
    /**
     * Caller's success code. It is not used on either error path.
     */
    private final int what;

    QryService$2(Context physicalContext, GetCharterOrderDet getCharterOrderDet, Handler handler, int what) {
        super(physicalContext);
        this.getCharterOrderDet = getCharterOrderDet;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        parame.put("mobile", this.getCharterOrderDet.getMobile());
        // Only mobile and appNo are sent, so the reply depends on just these two keys.
        parame.put("appNo", this.getCharterOrderDet.getAppNo());
        String JSON = JdaApplication.gson.toJson(parame);
        // The endpoint is built by appending a charter path to the shared base URL in Content.URL.
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/charter/getCharterOrderDet", null, JSON);
    }

    @Override
    public void onLoadSuccess(GetCharterOrderDet billOrders) {
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
            // The whole parsed bean goes to the handler as msg.obj.
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            // A non-null bean with a rejected code yields only its return message. A null bean
            // yields no message at all.
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // The raw response content goes out under code 1, the same code as a rejection.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public GetCharterOrderDet JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        GetCharterOrderDet bean = (GetCharterOrderDet)GsonUtils.getMutileBean(json, new QryService$2$1(this).getType());
        return bean;
    }
}
