/*
 * Sends a passenger maintenance request for one account by posting mobile, maintFlag, passengerId,
 * passengerType, certTypeCode, certName, certNo and contactMobile as a JSON body to
 * passengerMaint. The reply is parsed into PassengerMaint through QryService$9$1 and routed to the
 * caller's Handler. An accepted return code sends the bean under the caller's what; any other
 * outcome sends a message string under what 1.
 */
package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.selmenix.android_new_energy_car.common.Content;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.PassengerMaint;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

class QryService$9 extends CommonServices<PassengerMaint> {
    private final PassengerMaint passengerMaint;
    private final Handler handler;
    private final int what;

    QryService$9(Context context, PassengerMaint passengerMaint, Handler handler, int what) {
        super(context);
        this.passengerMaint = passengerMaint;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public WebConnectInfo getWebConnectInfo() {
        // All eight fields are put even when a getter returns null; whether a null then appears in
        // the JSON depends on how JdaApplication.gson is configured.
        Map<String, Object> parame = new HashMap();
        parame.put("mobile", passengerMaint.getMobile());
        parame.put("maintFlag", passengerMaint.getMaintFlag());
        parame.put("passengerId", passengerMaint.getPassengerId());
        parame.put("passengerType", passengerMaint.getPassengerType());
        parame.put("certTypeCode", passengerMaint.getCertTypeCode());
        parame.put("certName", passengerMaint.getCertName());
        parame.put("certNo", passengerMaint.getCertNo());
        parame.put("contactMobile", passengerMaint.getContactMobile());
        return new WebConnectInfo(WebConnectInfo.POST, Content.URL + "iface/ticket/passengerMaint", null, JdaApplication.gson.toJson(parame));
    }

    @Override
    public void onLoadSuccess(PassengerMaint result) {
        // A null parse result sends no message, so a caller waiting on the Handler gets no reply
        // for that request.
        if (result == null || !ReturnCodeUtil.isResultSuccess(result.getReturnCode())) {
            if (result != null) {
                this.handler.obtainMessage(1, result.getReturnMsg()).sendToTarget();
            }
        } else {
            // On success, obj holds the parsed reply bean, not the request bean stored in
            // passengerMaint.
            this.handler.obtainMessage(this.what, result).sendToTarget();
        }
    }

    @Override
    public void onLoadFailure(String result) {
        this.handler.obtainMessage(1, result).sendToTarget();
    }

    @Override
    public PassengerMaint JsonToBean(String result) throws JsonSyntaxException, JsonParseException {
        return (PassengerMaint) GsonUtils.getMutileBean(result, new QryService$9$1(this).getType());
    }
}
