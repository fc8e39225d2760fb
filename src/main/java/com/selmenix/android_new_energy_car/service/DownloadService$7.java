package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ChargeOrderDet;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//充电订单明细查询
class DownloadService$7 extends CommonServices<ChargeOrderDet>
{
    /**
     * Only appNo is read from this object to build the request.
     */
    private final ChargeOrderDet chargeOrderDet;
    private final Handler handler;
    private final int what;
    
    DownloadService$7(final Context context, final ChargeOrderDet chargeOrderDet, final Handler handler, final int what) {
        super(context);
        this.chargeOrderDet = chargeOrderDet;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // appNo is put without "", so a null appNo stays null in the map instead of becoming the
        // text "null".
        parame.put("appNo", this.chargeOrderDet.getAppNo());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/pile/qryChargeOrderDet", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Code 1 is shared with server-side errors, so what must not be 1.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final ChargeOrderDet chargeOrderDet) {
        // A null result sends no message at all.
        if (chargeOrderDet != null && ReturnCodeUtil.isResultSuccess(chargeOrderDet.getReturnCode())) {
            // The whole parsed detail object is passed as msg.obj.
            this.handler.obtainMessage(this.what, (Object)chargeOrderDet).sendToTarget();
        }
        else if (chargeOrderDet != null) {
            this.handler.obtainMessage(1, (Object)chargeOrderDet.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public ChargeOrderDet JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        return (ChargeOrderDet) GsonUtils.getMutileBean(s, new TypeToken<ChargeOrderDet>() {}.getType());
    }
}
