package com.selmenix.android_new_energy_car.service;

import android.content.Context;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selmenix.android_new_energy_car.common.JdaApplication;
import com.selmenix.android_new_energy_car.domain.DIYColony;
import com.selmenix.android_new_energy_car.domain.WebConnectInfo;
import com.selmenix.android_new_energy_car.util.GsonUtils;
import com.selmenix.android_new_energy_car.util.ReturnCodeUtil;

import java.util.HashMap;
import java.util.Map;

//创建DIY电站
class DownloadService$6 extends CommonServices<DIYColony>
{
    /**
     * Holds the new station's fields; what is the success code and 1 the error code.
     */
    private final DIYColony diyColony;
    private final Handler handler;
    private final int what;
    
    DownloadService$6(final Context context, final DIYColony diyColony, final Handler handler, final int what) {
        super(context);
        this.diyColony = diyColony;
        this.handler = handler;
        this.what = what;
    }
    
    @Override
    public WebConnectInfo getWebConnectInfo() {
        final Map<String, Object> parame = new HashMap<String, Object>();
        // Values are put without the "" prefix, so nulls stay null and rtLat and rtLon keep the
        // JSON type of their getters; numbers stay numbers if the getters return them.
        parame.put("colonyType", this.diyColony.getColonyType());
        parame.put("colonyAddr", this.diyColony.getColonyAddr());
        parame.put("colonyName", this.diyColony.getColonyName());
        parame.put("city", this.diyColony.getCity());
        parame.put("county", this.diyColony.getCounty());
        parame.put("rtLat", this.diyColony.getRtLat());
        parame.put("rtLon", this.diyColony.getRtLon());
        return new WebConnectInfo(WebConnectInfo.POST, "https://203.0.113.10:8443/amber2_server/iface/colonyApp/createDIYColony", null, JdaApplication.gson.toJson((Object)parame));
    }
    
    @Override
    public void onLoadFailure(final String s) {
        // Transport failure text is posted under code 1.
        this.handler.obtainMessage(1, (Object)s).sendToTarget();
    }
    
    @Override
    public void onLoadSuccess(final DIYColony diyColony) {
        // Only a success return code counts as created; other codes forward the server's message
        // under code 1, and a null result posts nothing.
        if (diyColony != null && ReturnCodeUtil.isResultSuccess(diyColony.getReturnCode())) {
            this.handler.obtainMessage(this.what, (Object)diyColony).sendToTarget();
        }
        else if (diyColony != null) {
            this.handler.obtainMessage(1, (Object)diyColony.getReturnMsg()).sendToTarget();
        }
    }
    
    @Override
    public DIYColony JsonToBean(final String s) throws JsonSyntaxException, JsonParseException {
        return (DIYColony) GsonUtils.getMutileBean(s, new TypeToken<DIYColony>() {}.getType());
    }
}
