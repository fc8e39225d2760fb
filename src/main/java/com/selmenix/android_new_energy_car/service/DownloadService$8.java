package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ConolyOrderDet;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//电站充电订单明细
class DownloadService$8 extends CommonServices<ConolyOrderDet>
{
    /**
     * Only appNo is read from conolyOrderDet; the reply comes back as a separate object.
     */
    private final ConolyOrderDet conolyOrderDet;
    private final Handler handler;
    private final int what;
    
    DownloadService$8(final Context context, final ConolyOrderDet conolyOrderDet, final Handler handler, final int what) {
        super(context);
        this.conolyOrderDet = conolyOrderDet;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // appNo is put as it is, so its JSON type follows the getter and a null is not turned into
        // "null".
        parame.put("appNo", this.conolyOrderDet.getAppNo());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/colonyApp/qryConolyOrderDet", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Load failures post their text under code 1, like server-side errors.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final ConolyOrderDet conolyOrderDet) {
        // A success return code is required before posting under what; a null result posts
        // nothing.
        if (conolyOrderDet != null && ReturnCodeUtil.isResultSuccess(conolyOrderDet.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)conolyOrderDet).sendToTarget();
        }
        else if (conolyOrderDet != null) {
            // The server's return message is the error text, not its return code.
            this.handler.obtainMessage(1, (Object)conolyOrderDet.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public ConolyOrderDet JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        return (ConolyOrderDet) GsonUtils.getMutileBean(s, new TypeToken<ConolyOrderDet>() {}.getType());
    }
}
