package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.ColonyChargePrepayAmt;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//电站充电金额预授权
class DownloadService$5 extends CommonServices<ColonyChargePrepayAmt>
{
    /**
     * The request is built from colonyChargePrepayAmt; the result or the error text is posted to
     * handler.
     */
    private final ColonyChargePrepayAmt colonyChargePrepayAmt;
    private final Handler handler;
    private final int what;
    
    DownloadService$5(final Context context, final ColonyChargePrepayAmt colonyChargePrepayAmt, final Handler handler, final int what) {
        super(context);
        this.colonyChargePrepayAmt = colonyChargePrepayAmt;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // These three are forced to strings with "", so a null becomes the text "null".
        parame.put("elecMode", "" + this.colonyChargePrepayAmt.getElecMode());
        parame.put("tariffType", "" + this.colonyChargePrepayAmt.getTariffType());
        parame.put("planChargingPara", "" + this.colonyChargePrepayAmt.getPlanChargingPara());
        // city, county and colonyType are put as they are, so their JSON type follows the getters
        // and a null stays null rather than becoming "null".
        parame.put("city", this.colonyChargePrepayAmt.getCity());
        parame.put("county", this.colonyChargePrepayAmt.getCounty());
        parame.put("colonyType", this.colonyChargePrepayAmt.getColonyType());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/colonyApp/qryColonyChargePrepayAmt", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Every error goes out under code 1, so what must differ from 1 for the handler to tell
        // the cases apart.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final ColonyChargePrepayAmt colonyChargePrepayAmt) {
        // A null result posts no message.
        if (colonyChargePrepayAmt != null && ReturnCodeUtil.isResultSuccess(colonyChargePrepayAmt.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)colonyChargePrepayAmt).sendToTarget();
        }
        else if (colonyChargePrepayAmt != null) {
            this.handler.obtainMessage(1, (Object)colonyChargePrepayAmt.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public ColonyChargePrepayAmt JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        return (ColonyChargePrepayAmt) GsonUtils.getMutileBean(s, new TypeToken<ColonyChargePrepayAmt>() {}.getType());
    }
}
