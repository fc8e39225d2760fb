package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargingPrepayAmt;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//充电预授权金额查询
class DownloadService$4 extends CommonServices<ChargingPrepayAmt>
{
    /**
     * This object is only read to build the request; the response arrives as a separate object in
     * onLoadSuccess.
     */
    private final ChargingPrepayAmt chargingPrepayAmt;
    private final Handler handler;
    private final int what;
    
    DownloadService$4(final Context context, final ChargingPrepayAmt chargingPrepayAmt, final Handler handler, final int what) {
        super(context);
        this.chargingPrepayAmt = chargingPrepayAmt;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // Each value is prefixed with "" so every field is a string; a null city, for example, is
        // sent as "null".
        parame.put("city", "" + this.chargingPrepayAmt.getCity());
        parame.put("county", "" + this.chargingPrepayAmt.getCounty());
        parame.put("elecMode", "" + this.chargingPrepayAmt.getElecMode());
        parame.put("tariffType", "" + this.chargingPrepayAmt.getTariffType());
        // planChargingPara also becomes text if its getter returns a number, so 30 is sent as
        // "30".
        parame.put("planChargingPara", "" + this.chargingPrepayAmt.getPlanChargingPara());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/pile/qryChargingPrepayAmt", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Code 1 carries both transport failures and server-reported errors to the handler.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final ChargingPrepayAmt chargingPrepayAmt) {
        // Posts under what only for a non-null result with a success return code; a null result
        // posts nothing.
        if (chargingPrepayAmt != null && ReturnCodeUtil.isResultSuccess(chargingPrepayAmt.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)chargingPrepayAmt).sendToTarget();
        }
        else if (chargingPrepayAmt != null) {
            this.handler.obtainMessage(1, (Object)chargingPrepayAmt.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public ChargingPrepayAmt JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        return (ChargingPrepayAmt) GsonUtils.getMutileBean(s, new TypeToken<ChargingPrepayAmt>() {}.getType());
    }
}
