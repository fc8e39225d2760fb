/*
 * Fetches the details of one bus line and passes them to a Handler. The constructor keeps the
 * query bean, and getWebConnectInfo sends its line number and mobile as a JSON POST body.
 * JsonToBean parses the reply into a BusLineDetailQry. onLoadSuccess posts the bean under the
 * caller's code when the return code is accepted, and posts the server message under code 1
 * otherwise. Load failures also use code 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.BusLineDetailQry;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;

class QryService$16
extends CommonServices<BusLineDetailQry> {
    private final BusLineDetailQry busLineDetailQry;
    private final Handler handler;
    /**
     * Code for the success message. Pick a value other than 1 so the handler can tell success from
     * errors.
     */
    private final int what;

    QryService$16(Context physicalContext, BusLineDetailQry busLineDetailQry, Handler handler, int what) {
        super(physicalContext);
        this.busLineDetailQry = busLineDetailQry;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        HashMap<String, Object> parame = new HashMap<String, Object>();
        parame.put("lineNo", this.busLineDetailQry.getLineNo());
        parame.put("mobile", this.busLineDetailQry.getMobile());
        // Gson turns the two-entry map into a JSON object such as {"lineNo":…,"mobile":…}. Key
        // order is not fixed because the map is a HashMap.
        String JSON = JdaApplication.gson.toJson(parame);
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/busLineDetailQry", null, JSON);
    }

    @Override
    public void onLoadSuccess(BusLineDetailQry billOrders) {
        if (billOrders != null && ReturnCodeUtil.isResultSuccess(billOrders.getReturnCode())) {
            // msg.obj is the whole parsed bean, so the receiver casts it back to BusLineDetailQry.
            this.handler.obtainMessage(this.what, (Object)billOrders).sendToTarget();
        } else if (billOrders != null) {
            this.handler.obtainMessage(1, (Object)billOrders.getReturnMsg()).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String responseContent) {
        // Unlike a rejected reply, which carries the server's message, this payload is the raw
        // response content.
        this.handler.obtainMessage(1, (Object)responseContent).sendToTarget();
    }

    @Override
    public BusLineDetailQry JsonToBean(String json) throws JsonSyntaxException, JsonParseException {
        // The TypeToken subclass supplies the runtime type that the parser needs.
        BusLineDetailQry bean = (BusLineDetailQry)GsonUtils.getMutileBean(json, new QryService$16$1(this).getType());
        return bean;
    }
}
